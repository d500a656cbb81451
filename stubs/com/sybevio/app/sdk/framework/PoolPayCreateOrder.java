/* Stand-in (stubs/) for the aggregation framework that loads the channel plug-in. */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import java.util.UUID;

/** The framework server's order creation, done in-process. */
public class PoolPayCreateOrder {
    private final PoolPayInfo payInfo;

    public PoolPayCreateOrder(PoolPayInfo payInfo, String userId, String url) {
        this.payInfo = payInfo;
    }

    public void createOrder(Activity activity, PoolPayOrderListener listener) {
        String amount = payInfo.getAmount();
        try {
            if (Float.parseFloat(amount) > 0) {
                listener.onCreateOrderSuccess(new PoolPayOrderInfo(UUID.randomUUID().toString(), amount, payInfo.getServerID()));
                return;
            }
        } catch (NumberFormatException | NullPointerException e) {
            // reported below
        }
        listener.onCreateOrderFailed("create order failed: invalid amount " + amount);
    }
}
