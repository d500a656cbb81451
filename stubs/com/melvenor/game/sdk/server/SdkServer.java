/*
 * Stand-in (stubs/) for the SDK's own server: account sign-in, billing, bulletins and role reports.
 * That server is not rebuilt here; this keeps its state in memory. Its pages are addressed under the
 * system property "sdk.server.url", this machine by default.
 */
package com.melvenor.game.sdk.server;

import android.net.Uri;
import android.text.TextUtils;

import com.melvenor.game.sdk.data.bean.GameRoleInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class SdkServer {
    private static final String BASE_URL = System.getProperty("sdk.server.url", "http://localhost:8080");
    private static final Map<String, String> accountsByAutoCode = new HashMap<>();
    private static final Set<String> paidOrders = new HashSet<>();
    private static final Map<String, GameRoleInfo> roles = new HashMap<>();

    /** Signs an account in and gives its auto code, or null when the account or password is empty. */
    public static synchronized String login(String account, String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return null;
        }
        String autoCode = UUID.randomUUID().toString();
        accountsByAutoCode.put(autoCode, account);
        return autoCode;
    }

    /** A new token for an auto code that login gave, else null. */
    public static synchronized String token(String autoCode) {
        return accountsByAutoCode.containsKey(autoCode) ? UUID.randomUUID().toString() : null;
    }

    public static String billingPageUrl(String orderId, float money) {
        return BASE_URL + "/pay?order=" + Uri.encode(orderId) + "&money=" + money;
    }

    public static String bulletinUrl(String appId) {
        return BASE_URL + "/bulletin?appid=" + Uri.encode(appId);
    }

    /** Every order is unpaid unless a test's own call marks it paid. */
    public static synchronized boolean isPaid(String orderId) {
        return paidOrders.contains(orderId);
    }

    public static synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public static synchronized void reportRole(GameRoleInfo role) {
        roles.put(role.getRoleId(), role);
    }

    public static synchronized GameRoleInfo getRole(String roleId) {
        return roles.get(roleId);
    }
}
