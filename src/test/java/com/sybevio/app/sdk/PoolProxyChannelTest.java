/*
 * Robolectric tests that drive the PoolProxyChannel instance through a game's calls: init, the
 * login form, auto login, billing, role reports, the exit dialog, logout and the floating button.
 * setUp writes appId and appKey, hands in listeners that each append one formatted string to
 * heard, then calls onCreate and onResume on a plain Activity standing in as the game. Each test
 * triggers a channel call and reads the newest entry through last(), which first runs the main
 * looper's queued tasks. Activities the channel asks for are not launched by Robolectric, so
 * startSdkActivity builds SDKActivity from the recorded intent. The in-memory SdkServer marks
 * orders paid and returns reported roles.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.melvenor.game.common.util.UtilSharedPreferences;
import com.melvenor.game.sdk.activity.SDKActivity;
import com.melvenor.game.sdk.server.SdkServer;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolProxy.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoolProxyChannelTest {

    /**
     * Every listener writes one line here, in arrival order, so a test compares plain strings such
     * as "11 success" or "logout".
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The same instance is shared by every test; setUp hands in fresh listeners each time, so no
     * test hears another test's listeners.
     */
    private final PoolProxyChannel channel = PoolProxyChannel.getInstance();
    private Activity game;

    @Before
    public void setUp() {
        // The object is dropped, so only its constructor's effect matters; it runs before the
        // channel's onCreate.
        new UtilSharedPreferences(RuntimeEnvironment.getApplication());
        // setup() takes the Activity through create, start and resume; it has no content view, so
        // anything in its content frame was added by the channel.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // setUp rewrites both keys before every test, so the null appKey set in the init test does
        // not reach later tests.
        PoolSdkConfig.setConfig("appId", "1001");
        PoolSdkConfig.setConfig("appKey", "key");
        channel.setCallBackListener((code, msg) -> heard.add(code + " " + msg));
        channel.setLoginListener(new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                // Records the token's length, not the token, because SdkServer hands out a random
                // UUID; its string form is always 36 characters, hence "login c1 36".
                heard.add("login " + info.getCustom() + " " + info.getToken().length());
            }

            @Override
            public void onLoginFailed(String msg) {
                heard.add(msg);
            }
        });
        channel.setLogoutListener(() -> heard.add("logout"));
        channel.setPayListener((custom, msg) -> heard.add(custom + " " + msg));
        channel.setExitDialogListener((code, msg) -> heard.add("exit " + code + " " + msg));
        channel.onCreate(game);
        channel.onResume(game);
    }

    private String last() {
        // Runs callbacks the channel posted to the main thread first; if heard is still empty,
        // get(-1) throws IndexOutOfBoundsException.
        shadowOf(Looper.getMainLooper()).idle();
        return heard.get(heard.size() - 1);
    }

    private SDKActivity startSdkActivity() {
        // Takes the oldest recorded start and removes it from the queue, so a later call sees only
        // newer starts, or null.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
    }

    /** The root view in a window's content: the login form holds account, password, tip, login, close. */
    public static ViewGroup root(ViewGroup content) {
        return (ViewGroup) content.getChildAt(0);
    }

    private static ViewGroup loginForm() {
        // The login form is looked up in the newest dialog, so this must run before any other
        // dialog, such as the bulletin, opens.
        return root(ShadowDialog.getLatestDialog().findViewById(android.R.id.content));
    }

    private SDKActivity loginByForm() {
        channel.login(game, "c1");
        SDKActivity sdk = startSdkActivity();
        ViewGroup form = loginForm();
        ((EditText) form.getChildAt(0)).setText("player");
        ((EditText) form.getChildAt(1)).setText("secret");
        // Child 3 is the login button; children 0 and 1 are account and password.
        form.getChildAt(3).performClick();
        return sdk;
    }

    private View floatingButton() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // Null means the channel has removed its button, since the game's content frame is
        // otherwise empty.
        return content.getChildCount() == 0 ? null : content.getChildAt(0);
    }

    private static PoolRoleInfo role(String callType) {
        PoolRoleInfo role = new PoolRoleInfo();
        role.setCallType(callType);
        // Each call type gets its own role ID, for example "r2", so SdkServer keeps one entry per
        // type.
        role.setRoleID("r" + callType);
        role.setDiamond("12.5");
        role.setPower("900");
        return role;
    }

    private static PoolPayInfo payInfo(String amount) {
        PoolPayInfo info = new PoolPayInfo();
        // Passed as text so that a value like "abc" can fail to parse when the order is created.
        info.setAmount(amount);
        info.setExchange("10");
        info.setCustom("c2");
        info.setServerID("s1");
        return info;
    }

    @Test
    public void initReportsSuccessAndFailsWithoutAppKey() {
        // The entry comes from the onCreate already run in setUp.
        assertEquals("11 success", last());
        PoolSdkConfig.setConfig("appKey", null);
        channel.onCreate(game);
        assertEquals("-11 fail:appid or appkey is empty", last());
    }

    @Test
    public void loginChecksTheTokenShowsFloatingButtonAndBulletin() {
        SDKActivity sdk = loginByForm();
        // "c1" is the custom string passed to login, and 36 is the token length.
        assertEquals("login c1 36", last());
        assertTrue(sdk.isFinishing());
        assertTrue(floatingButton().isShown());
        // The newest dialog is now the bulletin, not the login form.
        assertTrue("bulletin", ShadowDialog.getLatestDialog().isShowing());

        channel.login(game, "again");
        assertTrue(startSdkActivity().isFinishing());
        // No form is filled in, yet the login succeeds and the new custom "again" is reported.
        assertEquals("auto login with the saved code", "login again 36", last());
    }

    @Test
    public void closingTheLoginScreenFailsTheLogin() {
        channel.login(game, "c1");
        SDKActivity sdk = startSdkActivity();
        // Child 4 is the close button.
        loginForm().getChildAt(4).performClick();
        assertEquals("login error:login cancelled", last());
        assertTrue(sdk.isFinishing());
        assertNull(floatingButton());
    }

    @Test
    public void payOpensTheBillingPageAndHearsTheAnswerOrTheOrderFailure() {
        channel.submitRoleData(game, role("1"));
        channel.pay(game, payInfo("6"));
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The order ID travels in the intent; marking it paid before SDKActivity is built lets the
        // paid result show when the page closes.
        String orderId = intent.getStringExtra("KEY_ORDER_ID");
        SdkServer.markPaid(orderId);
        SDKActivity sdk = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        ViewGroup page = root(sdk.findViewById(android.R.id.content));
        // The amount "6" is read as a float, and 6.0f prints as "6.0"; the host part is
        // SdkServer's default, used while "sdk.server.url" is unset.
        assertEquals("http://localhost:8080/pay?order=" + orderId + "&money=6.0",
                shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());
        // Child 0 closes the page; the result is only logged under the "PoolSdk" tag, with code
        // 220, and the pay listener hears nothing.
        page.getChildAt(0).performClick();
        assertTrue(sdk.isFinishing());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PoolSdk");
        assertEquals("pay result:220--msg:paid", logs.get(logs.size() - 1).msg);

        channel.pay(game, payInfo("abc"));
        // The pay listener gets the custom "c2" and the failure text; the first intent was already
        // taken, so null proves no second start.
        assertEquals("c2 create order failed: invalid amount abc", last());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void roleCallTypesMapToUploadTypes() {
        for (String type : new String[]{"1", "2", "3", "9"}) {
            channel.submitRoleData(game, role(type));
        }
        assertEquals(2, SdkServer.getRole("r1").getUploadType());
        assertEquals(3, SdkServer.getRole("r2").getUploadType());
        assertEquals(4, SdkServer.getRole("r3").getUploadType());
        // Call types 1, 2 and 3 map to upload types 2, 3 and 4; type 9 is never reported.
        assertNull(SdkServer.getRole("r9"));
    }

    @Test
    public void exitDialogGivesResultOnlyOnConfirm() {
        channel.showExitDialog(game);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling adds nothing, so the newest entry is still the init result from setUp.
        assertEquals("11 success", last());
        channel.showExitDialog(game);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("exit 1 success", last());
    }

    @Test
    public void logoutFromFloatingButtonOrChannelTurnsAutoLoginOff() {
        loginByForm();
        floatingButton().performClick();
        assertEquals("logout", last());
        assertNull(floatingButton());
        // Cleared so that the next "logout" can only come from channel.logout.
        heard.clear();
        channel.logout(game);
        assertEquals("logout", last());
        channel.login(game, "c3");
        // After a logout, the next login asks SDKActivity to skip auto login through this extra.
        assertTrue(shadowOf(game).getNextStartedActivity().getBooleanExtra("KEY_IS_NOT_AUTO_LOGIN", false));
    }

    @Test
    public void floatingButtonFollowsTheGameActivity() {
        loginByForm();
        channel.onPause(game);
        // The view stays attached while paused but is hidden; only onDestroy removes it.
        assertFalse(floatingButton().isShown());
        channel.onResume(game);
        assertTrue(floatingButton().isShown());
        channel.onDestroy(game);
        assertNull(floatingButton());
    }
}
