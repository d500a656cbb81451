/*
 * Turns dp into whole pixels by screen density; 16dp at density 1.5 gives 24.
 */
package com.melvenor.game.common.util;

import android.content.Context;

public class UtilDPI {

	/**
	 * dp to pixels, rounded to the nearest pixel.
	 */
	public static int getInt(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
