/*
 * Finds the device's IPv4 address as dotted text and keeps the last result in a static field.
 * getIPAddress tries the Wi-Fi connection info first and then walks the network interfaces.
 * getPhoneIp only returns what the last getIPAddress call stored, so getIPAddress has to run
 * first.
 */
package com.sdk.drarotia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sdk.douyou.util.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 获取手机ip. getIPAddress works the address out and caches it; getPhoneIp returns the cached one.
 */
public class DraroTiaNetWorkUtils {
    /**
     * Shared by both public methods. Every getIPAddress call overwrites it, with "" when nothing
     * was found or an exception was thrown.
     */
    private static String phoneIp = "";

    /**
     * The Wi-Fi address when on Wi-Fi, otherwise the first non-loopback IPv4 address of the
     * network interfaces (mobile data). "" when there is none.
     */
    public static String getIPAddress(Context context) {
        String ip = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // WifiInfo is used only for an active, connected Wi-Fi network; a zero address from
            // WifiInfo means none, and the code falls through to the interface scan.
            if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
                if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                    ip = intIP2StringIP(wifiInfo.getIpAddress());
                }
            }
            if (ip.length() == 0) {
                ip = getInterfaceIp();
            }
        } catch (Exception e) {
            LogUtil.debug("获取ip失败 " + e.getMessage());
        }
        phoneIp = ip;
        return ip;
    }

    /**
     * The address found by the last getIPAddress call ("" before any).
     */
    public static String getPhoneIp() {
        return phoneIp;
    }

    private static String getInterfaceIp() throws Exception {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces != null && interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
            while (addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        }
        return "";
    }

    // WifiInfo gives the address as a little-endian int.
    private static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
