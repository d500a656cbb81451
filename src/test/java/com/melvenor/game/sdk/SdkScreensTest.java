/*
 * Robolectric tests that drive the SDK's screens as a player would. Each test starts from the game
 * activity and follows the intent that GameSdkManager fires into a real SDKActivity. It clicks
 * views by their child index and checks the codes the shared listener heard. setUp runs initSDK
 * again on the singleton, so every test starts with auto login on, appid 1001, orientation 1 and
 * an empty record of callbacks.
 */
package com.melvenor.game.sdk;

import static com.sybevio.app.sdk.PoolProxyChannelTest.root;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenor.game.common.util.UtilSharedPreferences;
import com.melvenor.game.sdk.activity.SDKActivity;
import com.melvenor.game.sdk.bulletin.BulletinDialog;
import com.melvenor.game.sdk.platform.PayData;
import com.melvenor.game.sdk.view.CommonWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

    /**
     * Each callback is recorded as "code msg", for example "221 unpaid".
     */
    private final List<String> heard = new ArrayList<>();
    private final CallBackListener listener = (code, msg) -> heard.add(code + " " + msg);
    /**
     * The singleton carries over between tests, which is why setUp runs initSDK again before each
     * one.
     */
    private final GameSdkManager sdk = GameSdkManager.defaultSDK();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Prepares UtilSharedPreferences for the application before any screen reads the auto
        // code.
        new UtilSharedPreferences(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GameSdkSetting setting = new GameSdkSetting();
        setting.setAppid("1001");
        setting.setAppkey("key");
        setting.setOrientation(1);
        // Also clears any logout from an earlier test, and the 101 it reports is wiped just below.
        sdk.initSDK(game, setting, listener);
        heard.clear();
    }

    private SDKActivity startSdkActivity() {
        // Builds SDKActivity from the intent that the last login or pay call started.
        return Robolectric.buildActivity(SDKActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private SDKActivity startPay(float money) throws Exception {
        PayData payData = new PayData();
        payData.setMoney(money);
        // Becomes the order id that appears in the billing page address.
        payData.setExtInfo("order1");
        sdk.pay(game, payData, listener);
        return startSdkActivity();
    }

    @Test(expected = SDKCallbackListenerNullException.class)
    public void callsWithoutListenerThrow() throws Exception {
        // Throws before any activity is started.
        sdk.login(game, null);
    }

    @Test
    public void loginFormRefusesEmptyFields() throws Exception {
        sdk.login(game, listener);
        startSdkActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup form = root(dialog.findViewById(android.R.id.content));
        ((EditText) form.getChildAt(0)).setText("player");
        // Child 3 is Log in; with the password empty, it only sets the tip.
        form.getChildAt(3).performClick();
        assertEquals("Enter your account and password", ((TextView) form.getChildAt(2)).getText().toString());
        assertTrue(dialog.isShowing());
        // No callback, because the form is still open.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void amountEntryRefusesNonPositiveThenOpensTheBillingPage() throws Exception {
        // An amount of 0 opens the amount entry instead of the billing page.
        SDKActivity activity = startPay(0f);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup entry = root(dialog.findViewById(android.R.id.content));
        ((EditText) entry.getChildAt(0)).setText("-1");
        // Child 2 is Pay; "-1" is refused and the tip is shown.
        entry.getChildAt(2).performClick();
        assertEquals("Enter an amount above 0", ((TextView) entry.getChildAt(1)).getText().toString());
        ((EditText) entry.getChildAt(0)).setText("3");
        entry.getChildAt(2).performClick();
        // A valid amount dismisses the entry and puts PayWebView in its place.
        assertFalse(dialog.isShowing());
        ViewGroup page = root(activity.findViewById(android.R.id.content));
        // The float amount 3 is written as 3.0 in the address.
        assertEquals("http://localhost:8080/pay?order=order1&money=3.0",
                shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());
        // Runs posted work so that the page is attached and focused before the key is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // Back goes through close(); the order is not paid, so 221 is reported.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[221 unpaid]", heard.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingAmountEntryReportsUnpaid() throws Exception {
        SDKActivity activity = startPay(0f);
        // Child 3 is Cancel, which leads to the dialog's cancel listener.
        root(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[221 unpaid]", heard.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageHandsThePickedFileToThePage() {
        // Position 4 with a URL makes SDKActivity show a CommonWebView as its only content.
        Intent intent = new Intent(game, SDKActivity.class).putExtra("KEY_POSITION", 4)
                .putExtra(SDKActivity.INTENT_KEY_WEB_VIEW_URL, "http://localhost:8080/help");
        SDKActivity activity = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        CommonWebView page = (CommonWebView) activity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals("http://localhost:8080/help", shadowOf(page).getLastLoadedUrl());
        final Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        // Calls the chooser hook directly, as a page would, so the chooser intent is started for a
        // result.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        });
        Uri file = Uri.parse("content://files/1");
        // The result delivered to the activity must reach the page's callback as a one-element
        // array.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
    }

    @Test
    public void bulletinLoadsInPortraitModeAndOpensLinksInDetails() {
        BulletinDialog bulletin = new BulletinDialog(game, "http://localhost:8080/bulletin?appid=1001");
        bulletin.show();
        WebView page = bulletin.findViewById(R.id.wv_bulletinContent);
        // Orientation 1 from setUp makes the bulletin add &mode=1 to its address.
        assertEquals("http://localhost:8080/bulletin?appid=1001&mode=1", shadowOf(page).getLastLoadedUrl());
        // A link from the bulletin opens a separate details dialog instead of loading in place.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost:8080/news");
        Dialog details = ShadowDialog.getLatestDialog();
        WebView detailsPage = details.findViewById(R.id.wv_content);
        assertEquals("http://localhost:8080/news", shadowOf(detailsPage).getLastLoadedUrl());
        // The details title follows the page title that the page reports.
        shadowOf(detailsPage).getWebChromeClient().onReceivedTitle(detailsPage, "News");
        assertEquals("News", ((TextView) details.findViewById(R.id.ll_tv_dialog_bulletin_title)).getText().toString());
        details.findViewById(R.id.iv_close).performClick();
        assertFalse(details.isShowing());

        // Changes the live setting object that BulletinDialog reads; with orientation 0 the
        // address stays unchanged.
        sdk.getBoRanSdkSetting().setOrientation(0);
        page = new BulletinDialog(game, "http://localhost:8080/b").findViewById(R.id.wv_bulletinContent);
        assertEquals("landscape adds no mode", "http://localhost:8080/b", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void bulletinIsSkippedForTheDayAfterDontShowToday() {
        // The third argument runs when the bulletin closes or is skipped.
        BulletinDialog bulletin = new BulletinDialog(game, "http://localhost:8080/b", () -> heard.add("closed"));
        bulletin.show();
        ((CheckBox) bulletin.findViewById(R.id.cb_prompt)).setChecked(true);
        bulletin.findViewById(R.id.view_closeHotSpot).performClick();
        // Runs posted work from the close before the callback is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[closed]", heard.toString());
        BulletinDialog skipped = new BulletinDialog(game, "http://localhost:8080/b", () -> heard.add("skipped"));
        skipped.show();
        // A skipped bulletin is never shown, yet it still runs its callback.
        assertFalse(skipped.isShowing());
        assertEquals("[closed, skipped]", heard.toString());
    }
}
