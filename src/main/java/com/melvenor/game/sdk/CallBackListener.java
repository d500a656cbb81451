/*
 * Receives every SDK result as a numeric code plus a message.
 */
package com.melvenor.game.sdk;

public interface CallBackListener {
    void callBack(int code, String msg);
}
