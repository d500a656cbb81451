/*
 * Shows the billing page for the order in the extras under a Close button. Close and the back key
 * both lead to close(), which asks SdkServer whether the order is paid at that moment, reports 220
 * or 221 and finishes the activity. The view takes focus when it is attached so that the back key
 * reaches onKeyDown.
 */
package com.melvenor.game.sdk.view.pay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.server.SdkServer;

/**
 * The billing page of the order in the extras. Closing it, by its close control or the back key,
 * reports the server's billing answer and finishes the activity.
 */
public class PayWebView extends LinearLayout {

    private final Activity mActivity;
    /**
     * Read once from KEY_ORDER_ID and used both for the page address and for the later isPaid
     * check.
     */
    private final String mOrderId;

    public PayWebView(Activity activity, Bundle extras) {
        super(activity);
        mActivity = activity;
        mOrderId = extras.getString("KEY_ORDER_ID");
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Lets the view hold focus in touch mode; without focus it would not receive the back key.
        setFocusableInTouchMode(true);
        Button btnClose = new Button(activity);
        btnClose.setText("Close");
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Close sits at child 0 and the page at child 1, which the tests rely on.
        addView(btnClose);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link loads inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // For example, order1 with 3.0 gives the address that ends in order=order1&money=3.0.
        webView.loadUrl(SdkServer.billingPageUrl(mOrderId, extras.getFloat("KEY_MONEY")));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Takes focus once attached, because focus cannot be taken before the view is in a window.
        requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            // Consumes the back key so that the activity does not also handle it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        // The answer is fetched when the page closes, so a payment still unfinished at that moment
        // reports 221.
        GameSdkManager.defaultSDK().onPayResult(SdkServer.isPaid(mOrderId));
        mActivity.finish();
    }
}
