/*
 * Holds the values the game hands to initSDK: appid and appkey, which must both be non-empty for a
 * 101, plus a debug flag and an orientation. All of them can be read back later through
 * getBoRanSdkSetting.
 */
package com.melvenor.game.sdk;

public class GameSdkSetting {
    private String appid;
    private String appkey;
    private boolean DEBUG;
    private int orientation;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public boolean isDEBUG() {
        return DEBUG;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
