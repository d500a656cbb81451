/* Stand-in (stubs/) for the aggregation framework that loads the channel plug-in. */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/** The framework's base class of a channel plug-in, and the listeners that the game hands in. */
public abstract class PoolProxy {
    public interface PoolSdkCallBackListener {
        void poolSdkCallBack(int code, String msg);
    }

    public interface PoolLoginListener {
        void onLoginSuccess(PoolLoginInfo loginInfo);

        void onLoginFailed(String errorMsg);
    }

    public interface PoolLogoutListener {
        void onLogoutSuccess();
    }

    public interface PoolPayListener {
        void onPayFailed(String custom, String msg);
    }

    public interface PoolExitDialogListener {
        void onDialogResult(int code, String msg);
    }

    protected PoolSdkCallBackListener callBackListener;
    protected PoolLoginListener loginListener;
    protected PoolLogoutListener logoutListener;
    protected PoolPayListener payListenter;
    protected PoolExitDialogListener exitDialogListener;
    protected String sdkUserId;

    public void setCallBackListener(PoolSdkCallBackListener listener) {
        callBackListener = listener;
    }

    public void setLoginListener(PoolLoginListener listener) {
        loginListener = listener;
    }

    public void setLogoutListener(PoolLogoutListener listener) {
        logoutListener = listener;
    }

    public void setPayListener(PoolPayListener listener) {
        payListenter = listener;
    }

    public void setExitDialogListener(PoolExitDialogListener listener) {
        exitDialogListener = listener;
    }

    protected PoolLoginInfo createLoginInfo() {
        return new PoolLoginInfo();
    }

    /** The framework server's create-order address, from the game's settings. */
    protected String createPayCreateOrderUrl() {
        return PoolSdkConfig.getConfigByKey("payCreateOrderUrl");
    }

    public abstract void onCreate(Activity activity);

    public abstract void activityOnCreate(Activity activity, Bundle bundle);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void login(Activity activity, String custom);

    public abstract void pay(Activity activity, PoolPayInfo payInfo);

    public abstract void showExitDialog(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void getChannelParams();

    public abstract void submitRoleData(Activity activity, PoolRoleInfo roleInfo);

    public abstract boolean hasExitDialog();

    public abstract boolean hasLogout();

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
