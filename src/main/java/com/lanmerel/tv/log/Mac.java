/*
 * Walks the network interfaces and formats each six-byte hardware address as upper-case hex pairs
 * joined by colons. It returns wlan0's address at once, or else the first one found; UNKNOWN is
 * returned when none is found or enumeration fails first.
 */
package com.lanmerel.tv.log;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's MAC address: wlan0's if it has one, else the first other interface's.
 */
public final class Mac {

    /**
     * What Android reports when no address can be read.
     */
    private static final String UNKNOWN = "02:00:00:00:00:00";

    private Mac() {
    }

    public static String get() {
        String found = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = ni.getHardwareAddress();
                // Interfaces without a six-byte address, such as loopback, are skipped.
                if (address == null || address.length != 6) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    // %02X formats a negative byte as unsigned, so bytes 0 and -85 give 00 and AB.
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
                }
                if ("wlan0".equals(ni.getName())) {
                    return sb.toString();
                }
                if (found == null) {
                    found = sb.toString();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return found != null ? found : UNKNOWN;
    }
}
