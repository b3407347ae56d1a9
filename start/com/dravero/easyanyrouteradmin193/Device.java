package com.dravero.easyanyrouteradmin193;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import macvendors.MacVendorServer;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;

/**
 * The phone the app runs on under Robolectric: its install time and its WiFi, connected to a
 * network whose addresses are all on loopback, or not connected.
 */
public final class Device {
    public static final String SSID = "HomeNet";
    public static final String BSSID = "02:11:22:33:44:55";

    private Device() {
    }

    /**
     * Installs the app, now or as many days ago as the setting installed gives, with the MAC-vendor
     * stand-in answering its look-ups on this machine.
     */
    public static void boot(Context context) throws Exception {
        if (System.getProperty("macvendors.url") == null) {
            MacVendorServer.start("src/main/assets/vendors.csv");
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        info.firstInstallTime = System.currentTimeMillis() - Long.getLong("installed", 0) * 86400000L;
        shadowOf(pm).installPackage(info);
    }

    /** Joins the WiFi network HomeNet: this device 127.0.0.3, its router 127.0.0.2. */
    public static void connectWifi(Context context, int rssi, int linkSpeed, int frequency) throws Exception {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + SSID + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID(SSID);
        shadowInfo.setBSSID(BSSID);
        shadowInfo.setRssi(rssi);
        shadowInfo.setLinkSpeed(linkSpeed);
        shadowInfo.setFrequency(frequency);
        shadowInfo.setNetworkId(wifi.addNetwork(config));
        shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
        shadowInfo.setInetAddress(InetAddress.getByName("127.0.0.3"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = address(3);
        dhcp.gateway = address(2);
        dhcp.netmask = 0x00FFFFFF;
        dhcp.dns1 = address(53);
        dhcp.serverAddress = address(2);
        dhcp.leaseDuration = 86400;
        shadowOf(wifi).setDhcpInfo(dhcp);
        setWifiState(context, NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
    }

    /** Leaves the WiFi network: as on a phone, the DHCP details then read as zeros. */
    public static void disconnectWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        setWifiState(context, NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
    }

    private static void setWifiState(Context context, NetworkInfo.DetailedState detailed, NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /** 127.0.0.n as DhcpInfo holds it, first byte lowest. */
    private static int address(int n) {
        return 127 | n << 24;
    }

    /** Lets the given time pass on the main thread and on the clock, background work included. */
    public static void settle(long millis) throws InterruptedException {
        for (long passed = 0; passed < millis; passed += 50) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
