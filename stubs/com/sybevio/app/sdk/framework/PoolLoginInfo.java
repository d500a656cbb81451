/* Stand-in (stubs/) for the aggregation framework that loads the channel plug-in. */
package com.sybevio.app.sdk.framework;

public class PoolLoginInfo {
    private String token;
    private String timestamp;
    private String openId;
    private String custom;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getCustom() {
        return custom;
    }
}
