/*
 * Shows a web-based notice in a centred dialog sized from the screen width and the SDK
 * orientation, unless the user chose to hide it for the current day. The constructor checks a
 * stored date first. On a match it reports close at once, marks the dialog hidden and skips all
 * view setup, so show() then does nothing. Otherwise the close listener fires on dismiss. Links
 * tapped in the notice open in a second, full-screen dialog. A checkbox stores or clears today's
 * date, which suppresses the notice for later constructions on the same day.
 */
package com.melvenor.game.sdk.bulletin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BulletinDialog extends Dialog {

    //公告webView
    private WebView mWvContent;
    /**
     * Header and footer containers whose heights are set as fractions of the dialog height.
     */
    private RelativeLayout mRlTopContainer;
    private FrameLayout mFlFooterContainer;
    /**
     * Rebuilt on each link tap, so the close button dismisses whichever details dialog was created
     * last.
     */
    private Dialog mNoticeDetailsDialog;

    //用于设置不在显示
    private SharedPreferences mSharedPreferences;
    /**
     * Holds the yyyy-MM-dd date on which the user ticked the checkbox. The key is absent when the
     * box is unticked.
     */
    private static final String SP_KEY_NOT_SHOW_TIME = "not_show_time";
    private SimpleDateFormat mSdf;

    //activity上下文
    private Context mContext;
    /**
     * Called once, either from the constructor when the notice is hidden or on dismiss.
     */
    private OnCloseListener mOnCloseListener;

    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * In portrait mode, mode=1 is appended to this URL before it is loaded.
     */
    private String mBulletinUrl;

    public BulletinDialog(Context context, String bulletinUrl) {
        this(context, bulletinUrl, null);
    }

    /**
     * 公告dialog
     *
     * @param context            上下文对象
     * @param bulletinUrl        公告链接地址
     */
    public BulletinDialog(Context context, String bulletinUrl, OnCloseListener onCloseListener) {
        super(context, R.style.nzw_dialog_login);
        mContext = context;
        mSharedPreferences = context.getSharedPreferences("ll_bulletin_date", Context.MODE_PRIVATE);
        mSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String notShowTime = mSdf.format(new Date());
        String spNotShowTime = mSharedPreferences.getString(SP_KEY_NOT_SHOW_TIME, null);
        // Only an exact match with today's date suppresses the notice, so a date stored on any
        // other day is ignored and the notice returns the next day.
        if (notShowTime.equals(spNotShowTime)) {
            if (onCloseListener != null) {
                onCloseListener.onClose();
            }
            // The early return leaves the web view and the listener fields unset. show() relies on
            // this flag so that a dialog with no content is never displayed.
            isNotShow = true;
            return;
        }
        mOnCloseListener = onCloseListener;
        mBulletinUrl = bulletinUrl;
        View view = View.inflate(context, R.layout.melvenor_dialog_bulletin, null);
        setContentView(view);
        // initView must run before the sizing below, because the sizing reads mRlTopContainer and
        // mFlFooterContainer.
        initView(view);
        DisplayMetrics mDM = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(mDM);
        mScreenWidth = mDM.widthPixels;
        mScreenHeight = mDM.heightPixels;
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置完全透明
        window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams layoutParams = window.getAttributes(); // 获取对话框当前的参数值
        // Orientation 0 takes the landscape branch, and any other value is treated as portrait.
        if (GameSdkManager.defaultSDK().getBoRanSdkSetting().getOrientation() == 0) {
            //横屏
            layoutParams.width = (int) (mScreenWidth * 0.64f);
            layoutParams.height = (int) (layoutParams.width * 0.64f);
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) mRlTopContainer.getLayoutParams();
            layoutParams1.height = (int) (layoutParams.height * 0.14f);
            mRlTopContainer.setLayoutParams(layoutParams1);
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) mFlFooterContainer.getLayoutParams();
            layoutParams2.height = (int) (layoutParams.height * 0.11f);
            mFlFooterContainer.setLayoutParams(layoutParams2);
        } else {
            //竖屏
            layoutParams.width = (int) (mScreenWidth * 0.715f);
            layoutParams.height = (int) (layoutParams.width * 1.4f);
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) mRlTopContainer.getLayoutParams();
            layoutParams1.height = (int) (layoutParams.height * 0.096f);
            mRlTopContainer.setLayoutParams(layoutParams1);
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) mFlFooterContainer.getLayoutParams();
            layoutParams2.height = (int) (layoutParams.height * 0.076f);
            mFlFooterContainer.setLayoutParams(layoutParams2);
            // Picks & or ? depending on whether the URL already has a query string, keeping the
            // URL well formed either way.
            if (mBulletinUrl.contains("?")) {
                mBulletinUrl += "&mode=1";
            } else {
                mBulletinUrl += "?mode=1";
            }
        }
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        // Runs on every dismiss, including the close hot spot, so the caller hears about each
        // close exactly once per shown dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
        if (GameSdkManager.defaultSDK().getBoRanSdkSetting().isDEBUG()) {
            Log.i(GameSdkManager.SboRanSdkTag, "mBulletinUrl > " + mBulletinUrl);
        }
        // Loaded last, once the portrait suffix has been added.
        mWvContent.loadUrl(mBulletinUrl);
    }

    /**
     * Field defaults are in place before the constructor body runs, so the early-return path can
     * set this flag even though it is declared below.
     */
    private boolean isNotShow;

    @Override
    public void show() {
        if (isNotShow) {
            return;
        }
        super.show();
    }

    private void initView(View view) {
        mWvContent = view.findViewById(R.id.wv_bulletinContent);
        mRlTopContainer = view.findViewById(R.id.rl_topContainer);
        mFlFooterContainer = view.findViewById(R.id.fl_footerContainer);
        // JavaScript is enabled for the notice page.
        mWvContent.getSettings().setJavaScriptEnabled(true);
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (GameSdkManager.defaultSDK().getBoRanSdkSetting().isDEBUG()) {
                    Log.i(GameSdkManager.SboRanSdkTag, "shouldOverrideUrlLoading > url > " + url);
                }
                View detailsView = View.inflate(mContext, R.layout.melvenor_dialog_bulletin_details, null);
                final TextView tvTitle = detailsView.findViewById(R.id.ll_tv_dialog_bulletin_title);
                detailsView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mNoticeDetailsDialog.dismiss();
                    }
                });
                WebView contentWebView = detailsView.findViewById(R.id.wv_content);
                contentWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Inside the details dialog, links are loaded into the same view.
                        view.loadUrl(url);
                        return true;
                    }
                });
                contentWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // The header text follows the page title as the web view reports it.
                        tvTitle.setText(title);
                    }
                });
                contentWebView.loadUrl(url);
                mNoticeDetailsDialog = new Dialog(mContext, R.style.nzw_dialog_login);
                mNoticeDetailsDialog.setContentView(detailsView);
                WindowManager.LayoutParams layoutParams = mNoticeDetailsDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                // Uses the full screen size captured in the constructor, so the details dialog
                // covers the screen.
                layoutParams.width = mScreenWidth;
                layoutParams.height = mScreenHeight;
                mNoticeDetailsDialog.getWindow().setAttributes(layoutParams);
                mNoticeDetailsDialog.show();
                return true;
            }
        });
        CheckBox cbPrompt = view.findViewById(R.id.cb_prompt);
        cbPrompt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking stores today's date and unticking removes it. Either change matters only
                // when a later BulletinDialog is constructed, not for the one already open.
                if (isChecked) {
                    mSharedPreferences.edit()
                            .putString(SP_KEY_NOT_SHOW_TIME, mSdf.format(new Date())).commit();
                } else {
                    mSharedPreferences.edit().remove(SP_KEY_NOT_SHOW_TIME).commit();
                }
            }
        });
        //关闭
        view.findViewById(R.id.view_closeHotSpot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Callback the host implements to learn when the notice is closed or skipped.
     */
    public static interface OnCloseListener {

        public void onClose();
    }

}
