/*
 * Raised by checkListener before any SDK state changes, so a rejected call has no effect.
 */
package com.melvenor.game.sdk;

/** Thrown by the SDK calls that need a listener when none is given. */
public class SDKCallbackListenerNullException extends Exception {
    public SDKCallbackListenerNullException() {
        super("CallBackListener is null");
    }
}
