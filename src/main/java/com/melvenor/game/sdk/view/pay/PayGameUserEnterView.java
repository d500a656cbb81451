/*
 * Builds the amount entry that fills a dialog owned by the caller, and takes over that dialog's
 * cancel handling. Pay parses the amount and refuses anything that is not above 0. It then stores
 * the amount in the shared extras, dismisses the dialog and replaces the activity's content with
 * PayWebView. Cancelling reports unpaid and finishes the activity, so every path ends with either
 * a billing page or a 221.
 */
package com.melvenor.game.sdk.view.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenor.game.common.util.UtilDPI;
import com.melvenor.game.sdk.GameSdkManager;

/**
 * The amount entry for an order without an amount. A positive amount goes on to the payment page;
 * cancelling reports unpaid and finishes the activity.
 */
public class PayGameUserEnterView extends LinearLayout {

    public PayGameUserEnterView(final Activity activity, final Dialog dialog, final Bundle extras) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = UtilDPI.getInt(activity, 16);
        setPadding(padding, padding, padding, padding);
        // Children are the amount, the tip, Pay and Cancel (indexes 0 to 3), which the tests rely
        // on.
        final EditText etMoney = new EditText(activity);
        etMoney.setHint("Amount");
        etMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addView(etMoney);
        final TextView tvTip = new TextView(activity);
        tvTip.setTextColor(Color.RED);
        addView(tvTip);
        Button btnPay = new Button(activity);
        btnPay.setText("Pay");
        btnPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 0 when parsing fails, so an empty or unreadable entry falls into the
                // refusal below.
                float money = 0f;
                try {
                    money = Float.parseFloat(etMoney.getText().toString());
                } catch (NumberFormatException e) {
                    // an empty or unreadable amount is refused below
                }
                // The negated test also refuses NaN, which fails every comparison. For example,
                // "-1" gives -1 and is refused, while "3" gives 3.0 and goes on.
                if (!(money > 0f)) {
                    tvTip.setText("Enter an amount above 0");
                    return;
                }
                // Overwrites the 0 that the order arrived with, so PayWebView reads the typed
                // amount from the same extras.
                extras.putFloat("KEY_MONEY", money);
                // dismiss rather than cancel, so the cancel listener does not report unpaid for a
                // payment that is going ahead.
                dialog.dismiss();
                // Switches to portrait before the billing page becomes the activity's content.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.setContentView(new PayWebView(activity, extras));
            }
        });
        addView(btnPay);
        Button btnCancel = new Button(activity);
        btnCancel.setText("Cancel");
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the dialog's cancel listener below, the same path as any other
                // cancel of the dialog.
                dialog.cancel();
            }
        });
        addView(btnCancel);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Reports 221 without asking the server, because no billing page was opened.
                GameSdkManager.defaultSDK().onPayResult(false);
                activity.finish();
            }
        });
    }
}
