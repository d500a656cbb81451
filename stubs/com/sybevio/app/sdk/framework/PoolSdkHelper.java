/* Stand-in (stubs/) for the aggregation framework that loads the channel plug-in; not the real framework. */
package com.sybevio.app.sdk.framework;

public class PoolSdkHelper {
    public static boolean hasInit;
}
