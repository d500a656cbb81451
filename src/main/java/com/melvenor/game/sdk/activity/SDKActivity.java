/*
 * Acts as a host screen whose content is chosen by the int extra KEY_POSITION: 1 opens the login
 * dialog, 2 the payment flow, and 4 a plain web page. Any other value leaves the activity with no
 * content set. Activity results are passed on to the web view only in the web page case, since
 * that is the only path that creates it.
 */
package com.melvenor.game.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.melvenor.game.common.util.UtilDPI;
import com.melvenor.game.sdk.R;
import com.melvenor.game.sdk.view.CommonWebView;
import com.melvenor.game.sdk.view.center.LoginHomeDialog;
import com.melvenor.game.sdk.view.pay.PayGameUserEnterView;
import com.melvenor.game.sdk.view.pay.PayWebView;
import com.melvenor.game.sdk.widget.SdkDialog;

public class SDKActivity extends Activity {
	
	public final static String INTENT_KEY_WEB_VIEW_URL = "intent_key_web_view_url";
	
	private CommonWebView mCommonWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// getInt returns 0 when the key is absent, and 0 matches no case.
		int position = extras.getInt("KEY_POSITION");
		switch (position) {
		case 1: //登录
			boolean isNotAutoLogin = extras.getBoolean("KEY_IS_NOT_AUTO_LOGIN");
			new LoginHomeDialog(this, isNotAutoLogin).show();
			
			return;
		case 2: //充值
			float money = extras.getFloat("KEY_MONEY");
			Log.d("nzw_game", "" + money);
			// A zero or negative amount shows PayGameUserEnterView inside a
			// non-cancelable-by-outside-touch dialog. A positive amount loads the payment web view
			// in portrait instead.
			if (money <= 0f) {
				SdkDialog dialog = new SdkDialog(this,
						R.style.nzw_dialog_login);
				View view = new PayGameUserEnterView(this,
						dialog, extras);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				// The width comes from UtilDPI.getInt(this, 460) and is applied to the window once
				// the dialog is showing.
				WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
				attrs.width = UtilDPI.getInt(this, 460);
				dialog.getWindow().setAttributes(attrs);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				PayWebView mPayWebView = new PayWebView(this, extras);
				setContentView(mPayWebView);
			}
			return;
		case 4: //加载普通url
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mCommonWebView = new CommonWebView(this, extras.getString(INTENT_KEY_WEB_VIEW_URL));
			setContentView(mCommonWebView);
			return;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// mCommonWebView is set only in case 4, so results arriving for the other cases are
		// dropped.
		if (mCommonWebView != null) {
			mCommonWebView.onActivityResult(requestCode, resultCode, data);
		}
	}
}
