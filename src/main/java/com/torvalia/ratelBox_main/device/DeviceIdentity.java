/*
 * Builds a user token the first time one is needed and stores it through ApiClient. The token is
 * the MD5 hex digest of a string made of the package name, the current time in milliseconds, any
 * hardware identifiers the system returns and a random UUID. Each build therefore gives a
 * different value, and ensureUserToken only builds one when no token is stored.
 */
package com.torvalia.ratelBox_main.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.StringUtils;
import com.torvalia.ratelBox_main.MainApp;
import com.torvalia.ratelBox_main.controlsync.ApiClient;

import java.util.UUID;

public class DeviceIdentity {
    private static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    // Combines package name, timestamp and available hardware identifiers into one digested string.
    private static String buildDeviceId(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getPackageName()).append(";")
                .append("a").append(";");
        sb.append(System.currentTimeMillis()).append(";");
        // If any system lookup throws, for example from a missing permission or a null service,
        // the identifiers not yet added are skipped. A fresh UUID is appended instead, and the
        // parts added before the failure stay in the string.
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String wm = info.getMacAddress();
            if (!StringUtils.isEmpty(wm)) {
                sb.append("wifi").append(wm);
            }

            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telManager.getDeviceId();
            if (!StringUtils.isEmpty(deviceId)) {
                sb.append("imei").append(deviceId);
            }

            String sn = telManager.getSimSerialNumber();
            if (!StringUtils.isEmpty(sn)) {
                sb.append("sn").append(sn);
            }
            String uuid = randomUuid();
            // A UUID string is never empty, so this branch is always taken.
            if (!StringUtils.isEmpty(uuid)) {
                sb.append("id").append(uuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sb.append("id").append(randomUuid());
        }
        // The result is a 32-character hex string, whatever the length of the input.
        return EncryptUtils.encryptMD5ToString(sb.toString());
    }

    public static void ensureUserToken() {
        // The stored token is kept once it exists, because a rebuilt one would never match: it
        // depends on the time and on a random UUID.
        if (StringUtils.isEmpty(ApiClient.getInstance().getUserToken())) {
            ApiClient.getInstance().setUserToken(buildDeviceId(MainApp.getInstance()));
        }
    }
}
