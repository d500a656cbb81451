/*
 * Builds the login form in code and runs one login attempt. show() first tries the saved auto
 * code. The Log in button checks the fields, asks SdkServer for an auto code, saves it and
 * exchanges it for a token. loginDone then reports 210. mLoggedIn is set before any dismiss, so
 * the dismiss listener, which every visible close goes through, reports 211 only when no login
 * happened.
 */
package com.melvenor.game.sdk.view.center;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenor.game.common.util.UtilDPI;
import com.melvenor.game.common.util.UtilSharedPreferences;
import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.R;
import com.melvenor.game.sdk.server.SdkServer;
import com.melvenor.game.sdk.widget.SdkDialog;

import org.json.JSONObject;

import java.util.Collections;

/**
 * The login screen over SDKActivity. It reports 210 with {"token": …} to GameSdkManager, or 211
 * when it closes without a login, and finishes the activity either way.
 */
public class LoginHomeDialog extends SdkDialog {

    private final Activity mActivity;
    private final boolean mIsNotAutoLogin;
    private final EditText mEtAccount;
    private final EditText mEtPassword;
    private final TextView mTvTip;
    /**
     * Becomes true in loginDone before the dialog is dismissed, which stops the dismiss listener
     * from also reporting 211.
     */
    private boolean mLoggedIn;

    public LoginHomeDialog(Activity activity, boolean isNotAutoLogin) {
        super(activity, R.style.nzw_dialog_login);
        mActivity = activity;
        // Taken from GameSdkManager's KEY_IS_NOT_AUTO_LOGIN; when it is true, show() skips the
        // saved auto code.
        mIsNotAutoLogin = isNotAutoLogin;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Converts 16dp to pixels; at density 2.0 this gives 32px on every side.
        int padding = UtilDPI.getInt(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        // The child order is account, password, tip, Log in and Close (indexes 0 to 4), which the
        // tests rely on.
        mEtAccount = new EditText(activity);
        mEtAccount.setHint("Account");
        layout.addView(mEtAccount);
        mEtPassword = new EditText(activity);
        mEtPassword.setHint("Password");
        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(mEtPassword);
        mTvTip = new TextView(activity);
        mTvTip.setTextColor(Color.RED);
        layout.addView(mTvTip);
        Button btnLogin = new Button(activity);
        btnLogin.setText("Log in");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        layout.addView(btnLogin);
        Button btnClose = new Button(activity);
        btnClose.setText("Close");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(btnClose);
        setContentView(layout);
        // Only the two buttons can close the form; a touch outside it does nothing.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!mLoggedIn) {
                    GameSdkManager.defaultSDK().onLoginResult(211, "login cancelled");
                }
                // Runs after any dismiss, successful or not, so SDKActivity never outlives the
                // form.
                mActivity.finish();
            }
        });
    }

    /**
     * Unless auto login is off, a saved auto code that the server still takes logs in at once and
     * the screen is never shown.
     */
    @Override
    public void show() {
        String autoCode = UtilSharedPreferences.getInstance(mActivity).getAutoCode();
        // token stays null when auto login is off, when no code is saved, or when SdkServer.token
        // returns null; in each case the form is shown.
        String token = mIsNotAutoLogin || TextUtils.isEmpty(autoCode) ? null : SdkServer.token(autoCode);
        if (token != null) {
            loginDone(token);
            return;
        }
        super.show();
    }

    private void login() {
        // Only the account is trimmed; spaces in the password are kept as typed.
        String account = mEtAccount.getText().toString().trim();
        String password = mEtPassword.getText().toString();
        // Either field empty shows the tip and keeps the form open, with no callback.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            mTvTip.setText("Enter your account and password");
            return;
        }
        String autoCode = SdkServer.login(account, password);
        // The code is saved before it is exchanged, so the next show() can try it even on a fresh
        // run.
        UtilSharedPreferences.getInstance(mActivity).saveAutoCode(mActivity, autoCode);
        loginDone(SdkServer.token(autoCode));
    }

    private void loginDone(String token) {
        mLoggedIn = true;
        GameSdkManager.defaultSDK().onLoginResult(210,
                new JSONObject(Collections.singletonMap("token", token)).toString());
        // After an auto login from show(), the dialog was never shown and no dismiss listener will
        // fire, so the activity is finished here instead.
        if (isShowing()) {
            dismiss();
        } else {
            mActivity.finish();
        }
    }
}
