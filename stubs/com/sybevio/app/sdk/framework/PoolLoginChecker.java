/* Stand-in (stubs/) for the aggregation framework that loads the channel plug-in. */
package com.sybevio.app.sdk.framework;

import android.text.TextUtils;

import com.sybevio.app.sdk.framework.PoolProxy.PoolLoginListener;

/** The framework server's token check, done in-process. */
public class PoolLoginChecker {
    private final PoolLoginInfo loginInfo;
    private final PoolLoginListener listener;

    public PoolLoginChecker(PoolLoginInfo loginInfo, PoolLoginListener listener) {
        this.loginInfo = loginInfo;
        this.listener = listener;
    }

    public void startCheck() {
        if (TextUtils.isEmpty(loginInfo.getToken())) {
            listener.onLoginFailed("login check failed: empty token");
        } else {
            listener.onLoginSuccess(loginInfo);
        }
    }
}
