/* Stand-in (stubs/) for the aggregation framework that loads the channel plug-in. */
package com.sybevio.app.sdk.framework;

public class PoolSdkHelper {
    public static boolean hasInit;
}
