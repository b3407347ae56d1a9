/*
 * Checks how the WiFi page turns the phone's connection into gauges, texts and colours. Each test
 * chooses the RSSI, link speed and frequency. open joins the network with them and then launches
 * the app, so the first display uses them. refresh changes them on the running page and calls
 * updateWifiInfo directly, with no new launch, and the page's fields are read from its rootView,
 * gauges by their speed, maxSpeed and color.
 */
package com.dravero.easyanyrouteradmin193;

import static com.dravero.easyanyrouteradmin193.MainActivityTest.fragment;
import static com.dravero.easyanyrouteradmin193.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.anastr.speedviewlib.ProgressiveGauge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import app.wifi.ArpTable;
import app.wifi.WifiFragment;

@RunWith(RobolectricTestRunner.class)
public class WifiFragmentTest {
    Application app;
    MainActivity activity;
    WifiFragment page;

    @Before
    public void boot() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.boot(app);
    }

    /**
     * Joins the network before launching, so the page's first read of the connection sees these
     * values.
     */
    void open(int rssi, int linkSpeed, int frequency) throws Exception {
        Device.connectWifi(app, rssi, linkSpeed, frequency);
        activity = launch();
        page = fragment(activity, WifiFragment.class);
    }

    /**
     * Replaces the connection info and redraws the page at once through updateWifiInfo, leaving
     * the activity as it is.
     */
    void refresh(int rssi, int linkSpeed, int frequency) throws Exception {
        Device.connectWifi(app, rssi, linkSpeed, frequency);
        page.updateWifiInfo(page.rootView);
    }

    String text(int id) {
        return ((TextView) page.rootView.findViewById(id)).getText().toString();
    }

    ProgressiveGauge gauge(int id) {
        return page.rootView.findViewById(id);
    }

    @Test
    public void showsTheLinkOfTheConnectedNetwork() throws Exception {
        open(-50, 144, 2437);
        // Gives the page a second of main-thread and clock time, background work included, before
        // its values are read.
        Device.settle(1000);
        // The signal gauge shows the level on a 0 to 100 scale, as WifiManager computes it from
        // the RSSI.
        assertEquals(WifiManager.calculateSignalLevel(-50, 100), gauge(R.id.wifigaugesignal).speed, 0);
        assertEquals(144, gauge(R.id.wifigaugespeed).speed, 0);
        assertEquals("\"HomeNet\"", text(R.id.tv_ssid));
        assertEquals("~2.4Ghz WiFi/802.11n", text(R.id.tv_wifitype));
        assertEquals("2437.0 Mhz", text(R.id.tv_freq));
        // 2437 MHz is channel 6 of the 2.4 GHz band.
        assertEquals("6", text(R.id.tv_channel_id));
        assertEquals("144 Mbps", text(R.id.tv_wifimaxspeed));
        assertEquals("-50", text(R.id.tv_rssi));
        assertEquals(Device.BSSID.toUpperCase(), text(R.id.tv_routermac));
        assertTrue(text(R.id.wifiinfo).contains("WPA_PSK: true\n"));
        assertTrue(text(R.id.wifiinfo).contains("RSN: true\n"));
        assertEquals("-----", text(R.id.tv_wifi_chip));
        // With no chip found, the page shows dashes and stores an empty string under "wifichip" in
        // its static prefs.
        assertEquals("", WifiFragment.prefs.getString("wifichip", null));
        // For -50 dBm at 2437 MHz, 10 ^ ((27.55 - 67.74 + 50) / 20) is 3.09 m, and a third of it
        // is 1.03 m; this near, a single value is shown instead of a range.
        assertEquals("~ 1.03 m", text(R.id.tv_routerdistance));
    }

    @Test
    public void signalColourAndSpeedScaleFollowTheLevels() throws Exception {
        open(-50, 144, 2437);
        // For a 144 Mbps link the speed gauge's scale is 154, while the 100 Mbps link below gets a
        // scale of exactly 100.
        assertEquals(154, gauge(R.id.wifigaugespeed).maxSpeed, 0);
        // Robolectric then reports this fraction as the signal level whatever the RSSI, so the
        // colour follows the level alone: 0.1 red, 0.3 yellow, 0.9 dark green.
        ShadowWifiManager.setSignalLevelInPercent(0.3f);
        refresh(-50, 100, 2437);
        assertEquals(ContextCompat.getColor(app, R.color.yellow), gauge(R.id.wifigaugesignal).color);
        assertEquals(100, gauge(R.id.wifigaugespeed).maxSpeed, 0);
        ShadowWifiManager.setSignalLevelInPercent(0.1f);
        refresh(-50, 100, 2437);
        assertEquals(ContextCompat.getColor(app, R.color.red), gauge(R.id.wifigaugesignal).color);
        ShadowWifiManager.setSignalLevelInPercent(0.9f);
        refresh(-50, 100, 2437);
        assertEquals(ContextCompat.getColor(app, R.color.dark_parrot_green), gauge(R.id.wifigaugesignal).color);
    }

    @Test
    public void bandFollowsTheLinkSpeedAndChannelTheFrequency() throws Exception {
        open(-50, 54, 2412);
        // At 54 Mbps the label is still 802.11n, while 53 reads 802.g, 10 reads 802.b and 300 goes
        // back to 802.11n.
        assertEquals("~2.4Ghz WiFi/802.11n", text(R.id.tv_wifitype));
        assertEquals("1", text(R.id.tv_channel_id));
        // 2484 MHz is channel 14, which sits 12 MHz above channel 13 rather than 5; 5180 MHz,
        // outside the 2.4 GHz band, gives -1 while the band label still says 2.4Ghz.
        refresh(-50, 53, 2484);
        assertEquals("~2.4Ghz WiFi/802.g", text(R.id.tv_wifitype));
        assertEquals("14", text(R.id.tv_channel_id));
        refresh(-50, 10, 5180);
        assertEquals("~2.4Ghz WiFi/802.b", text(R.id.tv_wifitype));
        assertEquals("-1", text(R.id.tv_channel_id));
        refresh(-50, 300, 2437);
        assertEquals("~2.4Ghz WiFi/802.11n", text(R.id.tv_wifitype));
    }

    @Test
    public void farRoutersShowRedWithARange() throws Exception {
        open(-80, 144, 2437);
        Device.settle(5200);
        // 10 ^ ((27.55 - 20 log10(2437) + 80) / 20) / 3 = 32.62 m, two thirds of it 21.75 m
        assertEquals("~ 21.75 m to 32.62 m", text(R.id.tv_routerdistance));
        // At this range the distance is drawn in dark red; back at -50 dBm it becomes a single
        // value in dark green.
        assertEquals(ContextCompat.getColor(app, R.color.dark_red), ((TextView) page.rootView.findViewById(R.id.tv_routerdistance)).getCurrentTextColor());
        refresh(-50, 144, 2437);
        Device.settle(5200);
        assertEquals("~ 1.03 m", text(R.id.tv_routerdistance));
        assertEquals(ContextCompat.getColor(app, R.color.dark_parrot_green), ((TextView) page.rootView.findViewById(R.id.tv_routerdistance)).getCurrentTextColor());
    }

    @Test
    public void tapsCopyTheMacAndOpenSettingsAndStore() throws Exception {
        open(-50, 144, 2437);
        // Tapping the router MAC copies it, in upper case, to the clipboard.
        page.rootView.findViewById(R.id.tv_routermac).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Device.BSSID.toUpperCase(), clipboard.getText().toString());
        assertEquals("MAC Copied to clipboard", ShadowToast.getTextOfLatestToast());
        page.rootView.findViewById(R.id.tv_ssid).performClick();
        // A tap on the SSID opens the system WiFi settings, and the QR code image opens a store
        // page.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        page.rootView.findViewById(R.id.imageViewqrcode).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id="));
    }

    @Test
    public void withoutWifiShowsPlaceholdersAndReloadRefreshes() throws Exception {
        open(-50, 144, 2437);
        Device.disconnectWifi(app);
        // The reload button on the activity refreshes the page after the WiFi was left, so it
        // reads the placeholders and a zero speed.
        activity.findViewById(R.id.reloadwifi).performClick();
        assertEquals("Connect to WiFi..", text(R.id.tv_ssid));
        assertEquals("Wifi Off", text(R.id.tv_freq));
        assertEquals("Not Connected to a Router", text(R.id.tv_routermac));
        assertEquals("None", text(R.id.tv_routerdistance));
        assertEquals(0, gauge(R.id.wifigaugespeed).speed, 0);
    }

    @Test
    public void arpLookUpOfAnUnlistedAddressIsNull() {
        // An address with no entry in the ARP table gives null rather than an empty string.
        assertNull(ArpTable.getMacAddress("127.0.0.250"));
    }
}
