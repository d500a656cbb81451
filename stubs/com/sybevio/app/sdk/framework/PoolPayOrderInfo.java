/* Stand-in (stubs/) for the aggregation framework that loads the channel plug-in. */
package com.sybevio.app.sdk.framework;

public class PoolPayOrderInfo {
    private final String queryId;
    private final String postAmount;
    private final String serverID;

    public PoolPayOrderInfo(String queryId, String postAmount, String serverID) {
        this.queryId = queryId;
        this.postAmount = postAmount;
        this.serverID = serverID;
    }

    public String getQueryId() {
        return queryId;
    }

    public String getPostAmount() {
        return postAmount;
    }

    public String getServerID() {
        return serverID;
    }
}
