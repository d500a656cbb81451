/*
 * Dialog base whose only addition is requiring a theme resource in its constructor.
 */
package com.melvenor.game.sdk.widget;

import android.app.Dialog;
import android.content.Context;

public class SdkDialog extends Dialog {

    public SdkDialog(Context context, int theme) {
        super(context, theme);
    }
}
