/* Stand-in (stubs/) for the aggregation framework that loads the channel plug-in; not the real framework. */
package com.sybevio.app.sdk.framework;

public interface PoolLoginListener {
    void onLoginSuccess(PoolLoginInfo loginInfo);

    void onLoginFailed(String errorMsg);
}
