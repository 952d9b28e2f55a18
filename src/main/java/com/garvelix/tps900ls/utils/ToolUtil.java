/*
 * Finds an IPv4 address of this device that is not loopback.
 */
package com.garvelix.tps900ls.utils;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class ToolUtil {
    //本机第一个非回环 IPv4 地址
    public static String getLocalIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("ToolUtil", "getLocalIp: " + e.getMessage());
        }
        // Reached when no address matches or listing fails.
        return null;
    }
}
