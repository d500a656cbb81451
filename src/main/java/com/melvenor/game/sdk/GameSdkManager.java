/*
 * Runs the SDK for a game through one shared instance. initSDK stores the setting, and login and
 * pay start SDKActivity and keep the listener; the screens there answer later through
 * onLoginResult and onPayResult. mLoggedIn and mNotAutoLogin carry login state between calls, so
 * the game must call initSDK first. It must also forward its activity's onPause, onResume and
 * onDestroy so the floating logout button follows the screen. Logging out, by logOut or the
 * button, turns auto login off until the next initSDK.
 */
package com.melvenor.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.melvenor.game.sdk.activity.SDKActivity;
import com.melvenor.game.sdk.bulletin.BulletinDialog;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.platform.PayData;
import com.melvenor.game.sdk.server.SdkServer;

public class GameSdkManager {

    public static final String SboRanSdkTag = "SboRanSdkTag";

    /**
     * Created lazily by defaultSDK and kept for the process, so login and pay state outlives any
     * one activity.
     */
    private static GameSdkManager instance;

    /**
     * Starts empty and is replaced by initSDK. getBoRanSdkSetting hands out this same object, so
     * later calls such as onLoginResult see changes the caller makes to it.
     */
    private GameSdkSetting mSetting = new GameSdkSetting();
    /**
     * The activity passed to login; the bulletin shown after a login opens over it.
     */
    private Activity mGameActivity;
    private CallBackListener mLoginListener;
    private CallBackListener mLogoutListener;
    private CallBackListener mPayListener;
    /**
     * Set by a 210 login result and cleared by endLogin; onResume shows the floating button only
     * while it is true.
     */
    private boolean mLoggedIn;
    /**
     * Sent with each login as KEY_IS_NOT_AUTO_LOGIN. It becomes true after a logout, so the login
     * screen ignores the saved auto code, and false again after initSDK.
     */
    private boolean mNotAutoLogin;
    private Button mFloatingButton;

    /**
     * Synchronized so that two threads asking at the same time still get one instance.
     */
    public static synchronized GameSdkManager defaultSDK() {
        if (instance == null) {
            instance = new GameSdkManager();
        }
        return instance;
    }

    public GameSdkSetting getBoRanSdkSetting() {
        return mSetting;
    }

    /**
     * 101 when the setting has an appid and an appkey, 102 with the reason when not.
     */
    public void initSDK(Activity activity, GameSdkSetting setting, CallBackListener listener)
            throws SDKCallbackListenerNullException {
        checkListener(listener);
        mSetting = setting;
        // A new run: auto login holds again until the player logs out.
        mNotAutoLogin = false;
        // isEmpty treats null and "" alike, so an unset appid also gives 102.
        if (TextUtils.isEmpty(setting.getAppid()) || TextUtils.isEmpty(setting.getAppkey())) {
            listener.callBack(102, "appid or appkey is empty");
        } else {
            listener.callBack(101, "init success");
        }
    }

    public void setOnLogoutListener(CallBackListener listener) {
        mLogoutListener = listener;
    }

    public void login(Activity activity, CallBackListener listener) throws SDKCallbackListenerNullException {
        checkListener(listener);
        mGameActivity = activity;
        mLoginListener = listener;
        // Position 1 asks SDKActivity for login; the result comes back later through
        // onLoginResult, not from this call.
        activity.startActivity(new Intent(activity, SDKActivity.class)
                .putExtra("KEY_POSITION", 1)
                .putExtra("KEY_IS_NOT_AUTO_LOGIN", mNotAutoLogin));
    }

    /**
     * The login screen's result: 210 with the login JSON, or another code with the reason. A login
     * is followed by the game's bulletin over the game's activity.
     */
    public void onLoginResult(int code, String msg) {
        // The game hears every code, including 211 when the screen closes without a login, and
        // hears it before any bulletin opens.
        mLoginListener.callBack(code, msg);
        if (code == 210) {
            mLoggedIn = true;
            // The bulletin address is built from the appid of the current setting.
            new BulletinDialog(mGameActivity, SdkServer.bulletinUrl(mSetting.getAppid())).show();
        }
    }

    /**
     * Tapping the floating button logs the player out from the SDK's side: 216 to the listener of
     * setOnLogoutListener.
     */
    public void showFloatingButton(Activity activity) {
        // A view can belong to only one activity's window. A new activity therefore gets a new
        // button, while the same activity reuses its button across pause and resume.
        if (mFloatingButton == null || mFloatingButton.getContext() != activity) {
            removeFloatingButton();
            mFloatingButton = new Button(activity);
            mFloatingButton.setText("Log out");
            mFloatingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endLogin();
                    if (mLogoutListener != null) {
                        mLogoutListener.callBack(216, "logout from floating button");
                    }
                }
            });
            // The button is laid over the activity's content at the start edge, centred
            // vertically.
            activity.addContentView(mFloatingButton, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.START | Gravity.CENTER_VERTICAL));
        }
        // Needed on reuse, because onPause hides the button with GONE.
        mFloatingButton.setVisibility(View.VISIBLE);
    }

    private void removeFloatingButton() {
        if (mFloatingButton != null) {
            ((ViewGroup) mFloatingButton.getParent()).removeView(mFloatingButton);
            mFloatingButton = null;
        }
    }

    /**
     * Shared by logOut and the floating button so that both leave the same state: logged out, no
     * button, and the next login shown without auto login.
     */
    private void endLogin() {
        mLoggedIn = false;
        mNotAutoLogin = true;
        removeFloatingButton();
    }

    public void logOut(Activity activity, CallBackListener listener) throws SDKCallbackListenerNullException {
        checkListener(listener);
        endLogin();
        listener.callBack(215, "logout success");
    }

    public void pay(Activity activity, PayData payData, CallBackListener listener)
            throws SDKCallbackListenerNullException {
        checkListener(listener);
        // Kept until the payment screen calls onPayResult; a second pay call before then replaces
        // it.
        mPayListener = listener;
        // Position 2 asks for payment. extInfo travels as the order id, and an amount of 0 leads
        // to the amount entry screen.
        activity.startActivity(new Intent(activity, SDKActivity.class)
                .putExtra("KEY_POSITION", 2)
                .putExtra("KEY_MONEY", payData.getMoney())
                .putExtra("KEY_ORDER_ID", payData.getExtInfo()));
    }

    /**
     * The payment screen's result once it closes: 220 when the order is paid, 221 when not.
     */
    public void onPayResult(boolean paid) {
        // Called once for each closed payment screen. PayWebView passes the server's answer, and
        // cancelling the amount entry passes false.
        mPayListener.callBack(paid ? 220 : 221, paid ? "paid" : "unpaid");
    }

    /**
     * For the back key, an exit dialog: confirming gives 241, cancelling 242.
     */
    public void exitGame(Activity activity, int keyCode, KeyEvent event, final CallBackListener listener) {
        // Any other key returns at once, with no dialog and no callback.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return;
        }
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button, or any other button value, gives 242. Closing the dialog
                // without pressing a button gives no callback.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.callBack(241, "exit");
                } else {
                    listener.callBack(242, "cancel");
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", onClick)
                .setNegativeButton("Cancel", onClick)
                .show();
    }

    public void reportGameRole(Activity activity, GameRoleInfo roleInfo, CallBackListener listener)
            throws SDKCallbackListenerNullException {
        checkListener(listener);
        // 250 follows as soon as reportRole returns, whatever the server made of the report.
        SdkServer.reportRole(roleInfo);
        listener.callBack(250, "role reported");
    }

    private static void checkListener(CallBackListener listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException();
        }
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    /**
     * Hides the button rather than removing it, so onResume can show the same button again.
     */
    public void onPause(Activity activity) {
        if (mFloatingButton != null) {
            mFloatingButton.setVisibility(View.GONE);
        }
    }

    public void onResume(Activity activity) {
        // Shown only while logged in; if a different activity resumes, showFloatingButton moves
        // the button to it.
        if (mLoggedIn) {
            showFloatingButton(activity);
        }
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Drops the button so that it does not stay attached to the destroyed activity.
        removeFloatingButton();
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
    }
}
