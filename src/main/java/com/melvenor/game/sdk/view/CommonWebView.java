/*
 * Lets a file request from a page make a round trip through the hosting activity.
 * onShowFileChooser keeps the page's callback and starts the chooser for a result. The activity
 * must forward its result to onActivityResult, which answers the callback once and then clears it.
 */
package com.melvenor.game.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A page with JavaScript on that keeps its links inside itself. A page's file chooser is started
 * for a result, which onActivityResult hands back to the page.
 */
public class CommonWebView extends WebView {

    /**
     * Marks this view's chooser results; results with any other request code are ignored.
     */
    private static final int REQUEST_FILE_CHOOSER = 4001;

    private ValueCallback<Uri[]> mFilePathCallback;

    public CommonWebView(final Activity activity, String url) {
        super(activity);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this view
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A second chooser request before a result arrives replaces the earlier callback,
                // which then never hears back.
                mFilePathCallback = filePathCallback;
                activity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
                return true;
            }
        });
        loadUrl(url);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Also returns early when no chooser is pending, for example on a repeated result.
        if (requestCode != REQUEST_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        // A cancelled chooser, or a result with no data, gives a null uri.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        // The page gets null for "no file", or an array with the one uri from getData.
        mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so that the same callback is never answered twice.
        mFilePathCallback = null;
    }
}
