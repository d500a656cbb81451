/*
 * Connects the framework's PoolProxy calls to the channel SDK, reached through
 * GameSdkManager.defaultSDK(). onCreate stores the activity and starts SDK setup from config
 * values, and the result goes to callBackListener; activity lifecycle calls are passed straight
 * on. On login, the channel token goes through loginCheck to PoolLoginChecker. pay first creates a
 * server order with PoolPayCreateOrder and then builds the channel PayData, taking balance, VIP
 * level and party from the role stored by the last submitRoleData, so that call must come before
 * pay. mContext is shared state: onCreate and onResume set it, and callbacks that get no activity
 * use it.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.SDKCallbackListenerNullException;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.platform.PayData;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolProxyChannel extends PoolProxy
{
    /**
     * Created lazily by getInstance and returned to every caller after that.
     */
    private static PoolProxyChannel instance;

    /**
     * The first null test skips the lock once the object exists; the second test, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static PoolProxyChannel getInstance()
    {
        if (instance == null)
        {
            synchronized (PoolProxyChannel.class)
            {
                if (instance == null)
                {
                    instance = new PoolProxyChannel();

                }
            }
        }
        return instance;
    }

    /**
     * The last activity passed to onCreate or onResume. Methods that get no activity argument use
     * it, and so do the exit dialog, the role report and the floating button, so it is null until
     * onCreate runs.
     */
    private Activity mContext;
    /**
     * Kept from login so the asynchronous success callback can copy it into the login info in
     * loginCheck.
     */
    private String loginCustomString;
    /**
     * Set on each submitRoleData call; pay reads diamond, VIP level and party name from it.
     */
    private PoolRoleInfo mRoleInfo;

    private int permissionRequestCode = 198;

    PoolProxyChannel() {
    }

    /**
     * Goes straight to sdkInit with the stored activity; no permission is requested here.
     */
    private void requestPermissionAndInitSdk() {

        sdkInit(mContext);
    }


    /**
     * Builds the SDK settings from PoolSdkConfig, starts init, and then registers the logout
     * listener that reports channel-initiated logouts.
     */
    private void sdkInit(Activity activity)
    {
        try{
            GameSdkSetting sboranSdkSetting = new GameSdkSetting();
            String appId = PoolSdkConfig.getConfigByKey("appId");
            String appKey = PoolSdkConfig.getConfigByKey("appKey");
            // Only the exact value "1" turns debug on; any other value, a missing one included,
            // leaves it off.
            boolean isDebug = "1".equals(PoolSdkConfig.getConfigByKey("debug"));
            // Orientation is 1 when config "orientation" is "1", otherwise 0.
            int landscape = 0;
            if ("1".equals(PoolSdkConfig.getConfigByKey("orientation")))
                landscape = 1;
            sboranSdkSetting.setAppid(appId);
            sboranSdkSetting.setAppkey(appKey);
            sboranSdkSetting.setDEBUG(isDebug);
            sboranSdkSetting.setOrientation(landscape);
            GameSdkManager.defaultSDK().initSDK(activity, sboranSdkSetting, new CallBackListener() {
                @Override
                public void callBack(int code, String s) {
                    // Any code other than 101 goes to the framework as -11 with the SDK message
                    // prefixed by "fail:", and is logged; 101 goes out as 11, "success".
                    if (code != 101) {
                        if (PoolProxyChannel.this.callBackListener != null)
                            PoolProxyChannel.this.callBackListener.poolSdkCallBack(-11, "fail:" + s);
                        PoolSdkLog.logError("init error:" + s);
                    }else {
                        if (PoolProxyChannel.this.callBackListener != null)
                            PoolProxyChannel.this.callBackListener.poolSdkCallBack(11, "success");
                    }
                }
            });

        }catch (SDKCallbackListenerNullException e){
            // If the SDK refuses the listener, the init result never reaches callBackListener;
            // only the stack trace is printed.
            e.printStackTrace();
        }


        // This is registered after the init attempt whether init succeeded or not. Codes 215 and
        // 216 both call onLogoutSuccess, and other codes are ignored.
        GameSdkManager.defaultSDK().setOnLogoutListener(new CallBackListener() {
            @Override
            public void callBack(int code, String s) {
                if (code == 215) {
                    if (PoolProxyChannel.this.logoutListener != null)
                        PoolProxyChannel.this.logoutListener.onLogoutSuccess();
                }else if (code == 216){
                    if (PoolProxyChannel.this.logoutListener != null)
                        PoolProxyChannel.this.logoutListener.onLogoutSuccess();
                }
            }
        });
    }


    @Override
    public void onCreate(Activity activity) {
        mContext = activity;
        // The flag is set before init has reported back, because SDK init finishes asynchronously.
        PoolSdkHelper.hasInit = true;
        requestPermissionAndInitSdk();
    }

    @Override
    public void activityOnCreate(Activity activity, Bundle bundle) {
        GameSdkManager.defaultSDK().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        GameSdkManager.defaultSDK().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        GameSdkManager.defaultSDK().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        GameSdkManager.defaultSDK().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // Refreshed so later calls without an activity argument use the activity now in front.
        mContext = activity;
        GameSdkManager.defaultSDK().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        GameSdkManager.defaultSDK().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        GameSdkManager.defaultSDK().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        GameSdkManager.defaultSDK().onNewIntent(activity,intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The framework signature carries no activity, so the stored one is passed.
        GameSdkManager.defaultSDK().onActivityResult(mContext,requestCode,resultCode,data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        GameSdkManager.defaultSDK().onRequestPermissionsResult(mContext,requestCode,permissions,grantResults);
    }

    @Override
    public void login(Activity activity, String custom) {

        PoolSdkLog.logInfo("channel login");
        // Saved before the asynchronous login so the callback can attach it to the login info.
        loginCustomString = custom;
        try {
            GameSdkManager.defaultSDK().login(activity, new CallBackListener() {
                @Override
                public void callBack(int code, String result) {
                    // Only code 210 counts as success: the result string is parsed as JSON and the
                    // floating button is shown on mContext. Every other code calls onLoginFailed
                    // with the SDK message prefixed by "login error:".
                    if (code == 210) {
                        loginCheck(result);
                        GameSdkManager.defaultSDK().showFloatingButton(mContext);
                    } else{
                        if (PoolProxyChannel.this.loginListener != null)
                            PoolProxyChannel.this.loginListener.onLoginFailed("login error:" + result);
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e){
            if (PoolProxyChannel.this.loginListener != null)
                PoolProxyChannel.this.loginListener.onLoginFailed("login error:" + e.getMessage());
        }

    }

    @Override
    public void pay(Activity activity, PoolPayInfo poolPayInfo)
    {
        // sdkUserId comes from the base class; after a login through loginCheck it is the empty
        // string.
        PoolPayCreateOrder createOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId, createPayCreateOrderUrl());
        createOrder.createOrder(activity, new PoolPayOrderListener() {
            @Override
            public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo) {
                PayData mPayData = new PayData();
                // The order's amount string is parsed as a float, e.g. "6.00" gives 6.0f;
                // non-numeric text throws inside this callback.
                mPayData.setMoney(Float.parseFloat(poolOrderInfo.getPostAmount()));
                mPayData.setProductName(poolPayInfo.getProductName());
                mPayData.setProductDec(poolPayInfo.getProductDesc());
                mPayData.setProductId(poolPayInfo.getProductID());
                // Each order is sent as a single unit of the product.
                mPayData.setProductCount(1);
                mPayData.setCurrencyName(PoolSdkConfig.getConfigByKey("currencyName"));
                // The exchange value must be an integer string, e.g. "10" gives 10; "10.5" throws
                // NumberFormatException.
                mPayData.setExchangeRate(Integer.parseInt(poolPayInfo.getExchange()));
                // The server order's query id goes in as extra info, linking the channel payment
                // to the order created above.
                mPayData.setExtInfo(poolOrderInfo.getQueryId());
                mPayData.setServerId(poolOrderInfo.getServerID());
                mPayData.setServerName(poolPayInfo.getServerName());
                mPayData.setRoleId(poolPayInfo.getRoleID());
                mPayData.setRoleName(poolPayInfo.getRoleName());
                mPayData.setRoleLevel(poolPayInfo.getRoleLevel());
                // These three values come from the role stored by submitRoleData, not from the pay
                // info.
                mPayData.setBalance(Float.parseFloat(mRoleInfo.getDiamond()));
                mPayData.setRoleVip(mRoleInfo.getVipLevel());
                mPayData.setPartyName(mRoleInfo.getPartyName());
                try {
                    GameSdkManager.defaultSDK().pay(activity, mPayData, new CallBackListener() {
                        @Override
                        public void callBack(int code, String msg) {
                            // The payment result is only logged; payListenter is not told of
                            // channel success or failure here.
                            PoolSdkLog.logInfo("pay result:" + code + "--msg:" + msg);
                        }
                    });
                } catch (SDKCallbackListenerNullException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onCreateOrderFailed(String errorMsg) {
                // Only a failed order creation reaches payListenter, with the caller's custom
                // value handed back.
                if (PoolProxyChannel.this.payListenter != null) {
                    PoolProxyChannel.this.payListenter.onPayFailed(poolPayInfo.getCustom(), errorMsg);
                }
            }
        });
    }

    /**
     * Turns the SDK login result into a PoolLoginInfo and hands it to PoolLoginChecker, which
     * reports to loginListener.
     */
    private void loginCheck(String result){

        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws when "token" is absent; the catch below only prints, so
            // loginListener then hears nothing.
            String token = jsonObject.getString("token");
            // The user id and open id are set empty, so the checker gets the token, timestamp and
            // custom string.
            sdkUserId = "";
            PoolLoginInfo info = createLoginInfo();
            info.setToken(token);
            // Seconds since the epoch, cut to int; e.g. 1700000000123 ms gives 1700000000.
            int time = (int)(System.currentTimeMillis() / 1000);
            info.setTimestamp(""+time);
            info.setOpenId("");
            info.setCustom(loginCustomString);
            PoolLoginChecker loginCheck = new PoolLoginChecker(info, loginListener);
            loginCheck.startCheck();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showExitDialog(Activity activity) {
        // A back-key down event is built here and handed to exitGame with KEYCODE_BACK.
        KeyEvent mEvent = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
        GameSdkManager.defaultSDK().exitGame(mContext,KeyEvent.KEYCODE_BACK,mEvent, new CallBackListener() {
            @Override
            public void callBack(int code, String s) {
                // Codes 241 and 243 both report 1, "success"; any other code produces no dialog
                // result.
                if (code == 241)
                    exitDialogListener.onDialogResult(1, "success");
                else if (code == 243)
                    exitDialogListener.onDialogResult(1, "success");
            }
        });


    }

    @Override
    public void logout(Activity activity) {
        try {
            GameSdkManager.defaultSDK().logOut(activity, new CallBackListener() {
                @Override
                public void callBack(int code, String s) {
                    // Same handling as the listener set in sdkInit: 215 or 216 means success, and
                    // other codes are dropped.
                    if ((code == 215) || (code == 216)){
                        if (PoolProxyChannel.this.logoutListener != null)
                            PoolProxyChannel.this.logoutListener.onLogoutSuccess();
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e){
            e.printStackTrace();
        }


    }

    @Override
    public void getChannelParams() {

    }

    /**
     * Copies the pool role into a GameRoleInfo and reports it; type becomes the SDK upload type.
     */
    private void submitSdkRoleInfo(int type, PoolRoleInfo poolRoleInfo){
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerId(poolRoleInfo.getServerID());
        gameRoleInfo.setServerName(poolRoleInfo.getServerName());
        gameRoleInfo.setRoleId(poolRoleInfo.getRoleID());
        gameRoleInfo.setRoleName(poolRoleInfo.getRoleName());
        gameRoleInfo.setRoleLevel(poolRoleInfo.getRoleLevel());
        gameRoleInfo.setRoleCTime(poolRoleInfo.getRoleCTime());
        // The diamond string is parsed as a float, e.g. "120" gives 120.0f; a non-numeric value
        // throws before the report is sent.
        gameRoleInfo.setBalance(Float.parseFloat(poolRoleInfo.getDiamond()));
        gameRoleInfo.setRoleVip(poolRoleInfo.getVipLevel());
        gameRoleInfo.setReincarnation(poolRoleInfo.getReborn());
        gameRoleInfo.setFightingCapacity(""+poolRoleInfo.getPower()); //需要是字符串
        gameRoleInfo.setPartyName(poolRoleInfo.getPartyName());
        gameRoleInfo.setUploadType(type);
        try {
            // The report result is ignored.
            GameSdkManager.defaultSDK().reportGameRole(mContext, gameRoleInfo, new CallBackListener() {
                @Override
                public void callBack(int i, String s) {

                }
            });
        } catch (SDKCallbackListenerNullException e){
            e.printStackTrace();
        }

    }


    @Override
    public void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo) {

        // Call type "1" is sent as 2, "2" as 3 and "3" as 4; any other call type is stored but not
        // reported.
        String type = poolRoleInfo.getCallType();
        // Stored before the branch, so every call, unmapped types included, updates the role that
        // pay reads.
        mRoleInfo = poolRoleInfo;
        // Map the pool call type to the channel SDK upload type
        if ("2".equals(type)) {
            submitSdkRoleInfo(3,poolRoleInfo);
        } else if ("1".equals(type)) {
            mRoleInfo = poolRoleInfo;
            submitSdkRoleInfo(2,poolRoleInfo);
        } else if ("3".equals(type)) {
            mRoleInfo = poolRoleInfo;
            submitSdkRoleInfo(4,poolRoleInfo);
        }

    }

    @Override
    public boolean hasExitDialog() {
        // true tells the framework the channel supplies its own exit dialog through
        // showExitDialog.
        return true;
    }

    @Override
    public boolean hasLogout() {
        // true tells the framework the channel supports logout through logout.
        return true;
    }

    private int mKeyCode = -1;
    private KeyEvent mEvent = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The latest key code and event are recorded before the base class handles the key.
        mKeyCode = keyCode;
        mEvent = event;

        return super.onKeyDown(keyCode, event);
    }
}
