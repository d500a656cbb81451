/*
 * Wraps one private preferences file behind a lazily created shared instance, with string and
 * boolean getters and setters plus flags that last one calendar day. The preferences handle is a
 * static field set by the constructor, so every instance reads and writes the same file.
 * getInstance builds a new wrapper when either the instance or that handle is missing. Saves use
 * commit, so each write finishes before the method returns. Most getters return null or false when
 * the handle is unset, while the save methods use it directly.
 */
package com.melvenor.game.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilSharedPreferences {
	private static UtilSharedPreferences instance;
	private static SharedPreferences sharedPreferences;

	/**
	 * Synchronized so that two threads cannot both see a null instance and each build a wrapper.
	 */
	public static synchronized UtilSharedPreferences getInstance(Context context){
		if(instance == null || sharedPreferences == null){
			instance = new UtilSharedPreferences(context);
		}
		return instance;
	}
	
	public UtilSharedPreferences(Context mContext){
		sharedPreferences = mContext.getSharedPreferences("NZWGAMESDKSP", Context.MODE_PRIVATE);
	}
	public void savaStatsUserLog(Context mContext,String mPkgversion){
		sharedPreferences.edit().putString("nzw_game_sdk_userstatslog", mPkgversion).commit();
	}
	public String getStatsUserLog(){
		String log="";
		// Returns null for an unset handle but an empty string for a missing key, so callers can
		// tell the two cases apart.
		if(sharedPreferences==null){
			return null;
		}
		log=sharedPreferences.getString("nzw_game_sdk_userstatslog", "");
		return log;
	}
	public void savaDeviceId(Context mContext,String deviceId){
		sharedPreferences.edit().putString("nzw_game_sdk_deviceId", deviceId).commit();
	}
	public String getDeviceId(){
		String deviceId="";
		if(sharedPreferences==null){
			return null;
		}
		deviceId=sharedPreferences.getString("nzw_game_sdk_deviceId", "");
		return deviceId;
	}
	public void saveAutoCode(Context mContext,String mCode){
		sharedPreferences.edit().putString("nzw_game_sdk_autoCode", mCode).commit();
	}
	public String getAutoCode(){
		String mCode="";
		if(sharedPreferences==null){
			return null;
		}
		mCode=sharedPreferences.getString("nzw_game_sdk_autoCode", "");
		return mCode;
	}
	public void savaXiaomiNotify(Context mContext){
		sharedPreferences.edit().putBoolean("nzw_game_sdk_xiaomi_notify", true).commit();
	}
	public boolean getXiaomiNotify(){
		if(sharedPreferences!=null){
			return sharedPreferences.getBoolean("nzw_game_sdk_xiaomi_notify", false);
		}
		return false;
	}
public void setSplashPicUrl(boolean isPortrait, String url) {
		
		// Portrait and landscape URLs use separate keys, so each orientation keeps its own value.
		String key = isPortrait ? "splash_pic_url_p" : "splash_pic_url_h";
		sharedPreferences.edit().putString(key, url).commit();
		
	}
	
	public String getSplashPicUrl(boolean isPortrait) {
		String key = isPortrait ? "splash_pic_url_p" : "splash_pic_url_h";
		// Returns null when no URL has been saved for that orientation.
		return sharedPreferences.getString(key, null);
	}
	
	
	/**
	 * 记录当天显示身份证实名验证提醒
	 * 
	 */
	public void saveDayIdentifyNotify(String account) {
		// The key is the prefix, then the two-digit year, month and day joined by underscores,
		// then the account. A flag saved on one local day therefore reads false on the next.
		long mTime=System.currentTimeMillis();
    	Date d =new Date(mTime);
    	SimpleDateFormat sdf=new SimpleDateFormat("yy_MM_dd");
    	String mDate= sdf.format(d);
		sharedPreferences.edit().putBoolean("nzw_id_show_"+mDate+"_"+account, true).commit();
	}
	
	public boolean getDayIdentifyNotify(String account) {
		boolean result=false;
		if(sharedPreferences!=null){
			long mTime=System.currentTimeMillis();
	    	Date d =new Date(mTime);
	    	SimpleDateFormat sdf=new SimpleDateFormat("yy_MM_dd");
	    	String mDate= sdf.format(d);
			// Must build the key exactly as saveDayIdentifyNotify does, otherwise a flag saved
			// earlier today is not found.
			result=sharedPreferences.getBoolean("nzw_id_show_"+mDate+"_"+account, false);
		}
		return result;
	}
	/**
	 * 记录当天悬浮球权限提醒
	 * 
	 */
	public void saveDayFloatPermissionShow() {
		long mTime=System.currentTimeMillis();
    	Date d =new Date(mTime);
    	SimpleDateFormat sdf=new SimpleDateFormat("yy_MM_dd");
    	String mDate= sdf.format(d);
		// Uses the same per-day key scheme but with no account part, so a single flag covers all
		// accounts for the day.
		sharedPreferences.edit().putBoolean("nzw_float_show_"+mDate, true).commit();
	}
	
	public boolean getDayFloatPermissionShow() {
		boolean result=false;
		if(sharedPreferences!=null){
			long mTime=System.currentTimeMillis();
	    	Date d =new Date(mTime);
	    	SimpleDateFormat sdf=new SimpleDateFormat("yy_MM_dd");
	    	String mDate= sdf.format(d);
			result=sharedPreferences.getBoolean("nzw_float_show_"+mDate, false);
		}
		return result;
	}
}
