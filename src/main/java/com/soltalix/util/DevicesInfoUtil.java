/*
 * Collects device values sent with requests: an installation id kept in preferences, the Android
 * id, a local IPv4 address, the network operator name and a network type word.
 */
package com.soltalix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device facts sent with requests and statistics.
 */
public class DevicesInfoUtil {

    /** An id made once per installation and kept in the app's preferences. */
    public static String fetchDeviceID(Context context) {
        // The id lives in its own preference file, "device_info", so it lasts until the app's data
        // is cleared and is made again after that.
        SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            // A random UUID with the dashes removed, 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String fetchAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The first non-loopback IPv4 address of the device, or "" if none. */
    public static String fetchIP(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them. The
            // first IPv4 address that is not loopback wins, so an IPv6 address is never returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces ends the search with the empty result.
            e.printStackTrace();
        }
        return "";
    }

    public static String fetchCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the carrier is empty.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** "none", "wifi" or "mobile". */
    public static String fetchNetworkType(Context context) {
        // The state from NetUtil is used as an array index: 0 gives "none", 1 "wifi", 2 "mobile";
        // any other value throws.
        return new String[]{"none", "wifi", "mobile"}[NetUtil.getNetworkState(context)];
    }
}
