/*
 * Robolectric tests for two utilities. UtilSharedPreferences is checked by writing every kind of
 * value through one instance and reading it back through getInstance. SIMCardInfo is checked
 * against a shadow telephony service whose number and subscriber id the test sets.
 */
package com.melvenor.game.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesComeBackUnderTheirKeysAndDailyRemindersPerAccount() {
        UtilSharedPreferences prefs = new UtilSharedPreferences(app);
        // A code that was never saved reads as the empty string, not null.
        assertEquals("", prefs.getAutoCode());
        prefs.saveAutoCode(app, "code");
        prefs.savaDeviceId(app, "device");
        prefs.savaStatsUserLog(app, "1.0");
        prefs.savaXiaomiNotify(app);
        prefs.setSplashPicUrl(true, "p.png");
        // Values written through the instance built above must be readable through getInstance.
        UtilSharedPreferences same = UtilSharedPreferences.getInstance(app);
        assertEquals("code", same.getAutoCode());
        assertEquals("device", same.getDeviceId());
        assertEquals("1.0", same.getStatsUserLog());
        assertTrue(same.getXiaomiNotify());
        assertEquals("p.png", same.getSplashPicUrl(true));
        // Only the key for true was written, so the key for false still reads null.
        assertNull(same.getSplashPicUrl(false));

        // Daily flags read false until they are saved.
        assertFalse(prefs.getDayFloatPermissionShow());
        prefs.saveDayFloatPermissionShow();
        prefs.saveDayIdentifyNotify("alice");
        assertTrue(prefs.getDayFloatPermissionShow());
        assertTrue(prefs.getDayIdentifyNotify("alice"));
        // The daily notice is kept per account, so saving it for one account leaves another
        // account false.
        assertFalse(prefs.getDayIdentifyNotify("bob"));
    }

    @Test
    public void simInfoDropsCountryCodeAndNamesProvider() {
        // Grants the phone permissions first, so the reads below reach the telephony service.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PHONE_NUMBERS");
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        SIMCardInfo sim = new SIMCardInfo(app);
        // With nothing set, the number reads empty and the provider code reads 0.
        assertEquals("", sim.getNativePhoneNumber());
        assertEquals(0, sim.getProvidersName());
        telephony.setLine1Number("+8613800000000");
        // The number comes back without its leading +86.
        assertEquals("13800000000", sim.getNativePhoneNumber());
        // Each subscriber id is paired with the provider code that getProvidersName must return
        // for it.
        String[][] providers = {{"460021", "2"}, {"460011", "3"}, {"460031", "1"}, {"310260", "0"}};
        for (String[] imsi : providers) {
            telephony.setSubscriberId(imsi[0]);
            // The subscriber id is used as the assertion message, so a failure names the id that
            // broke.
            assertEquals(imsi[0], Integer.parseInt(imsi[1]), sim.getProvidersName());
        }
        // getIMSI returns the subscriber id that was set last.
        assertEquals("310260", sim.getIMSI());
    }
}
