/*
 * Reads the line number and subscriber ID from the system telephony service, and sorts the
 * subscriber ID into one of three int constants by its leading digits.
 */
package com.melvenor.game.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {

	private String IMSI;
	private TelephonyManager telephonyManager;

	public static final int CHINA_TELECOM = 1;
	public static final int CHINA_MOBIL = 2;
	public static final int CHINA_UNICOM = 3;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getNativePhoneNumber() {
		// A null number becomes an empty string. Otherwise every occurrence of +86 is removed,
		// leaving only the digits after the prefix.
		String NativePhoneNumber = telephonyManager.getLine1Number();
		if (NativePhoneNumber == null) {
			NativePhoneNumber = "";
		} else if (NativePhoneNumber.startsWith("+86")) {
			NativePhoneNumber = NativePhoneNumber.replace("+86", "");
		}
		return NativePhoneNumber;
	}

	public int getProvidersName() {
		// Returns 0 when the subscriber ID is null or matches none of the four prefixes. For
		// example, an ID starting 46002 gives 2 and one starting 46003 gives 1. The ID read here
		// is also kept in the IMSI field.
		int rst = 0;
		IMSI = telephonyManager.getSubscriberId();
		if (IMSI != null) {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				rst = CHINA_MOBIL;
			} else if (IMSI.startsWith("46001")) {
				rst = CHINA_UNICOM;
			} else if (IMSI.startsWith("46003")) {
				rst = CHINA_TELECOM;
			}
		}
		return rst;
	}
	public String getIMSI(){
		return telephonyManager.getSubscriberId();
	}
}
