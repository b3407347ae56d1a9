/*
 * Drives the scan page and the rating prompt through full app launches under Robolectric, with the
 * phone's WiFi joined or left through Device, and checks the MAC-vendor look-ups and a ping
 * directly on fresh objects. Each test starts from boot, which joins the WiFi at -50 dBm, 144 Mbps
 * and 2437 MHz and clears the prompt's static dialog reference. The rating tests steer the prompt
 * by writing the RateThisApp preference keys before each launch, then look for the shown
 * AlertDialog afterwards.
 */
package com.dravero.easyanyrouteradmin193;

import static android.os.Looper.getMainLooper;
import static com.dravero.easyanyrouteradmin193.MainActivityTest.fragment;
import static com.dravero.easyanyrouteradmin193.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.kobakei.ratethisapp.RateThisApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.wifi.ScanFragment;
import app.wifi.VendorDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {
    /**
     * One day in milliseconds, 86,400,000, used to date the install and the "ask later" choice
     * back from now.
     */
    static final long DAY = TimeUnit.DAYS.toMillis(1);
    Application app;
    /**
     * The preference file the rating prompt keeps its counters and dates in; tests write its keys
     * before a launch to choose whether the prompt appears.
     */
    SharedPreferences rate;

    @Before
    public void boot() throws Exception {
        app = RuntimeEnvironment.getApplication();
        rate = app.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        Device.boot(app);
        Device.connectWifi(app, -50, 144, 2437);
        // dialogRef is static, so a prompt recorded by an earlier launch would otherwise carry
        // into this test.
        RateThisApp.dialogRef = null;
    }

    /**
     * Returns the first dialog Robolectric has seen shown that is an AlertDialog and is still
     * showing, or null; a dismissed prompt no longer counts.
     */
    AlertDialog ratePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void scanListsNotConnectedThenTheHostsOfTheSubnet() throws Exception {
        MainActivity activity = launch();
        ScanFragment page = fragment(activity, ScanFragment.class);
        Button scan = page.scanButton;
        Device.disconnectWifi(app);
        scan.performClick();
        // Row 0 of the host list carries the status text, so the failed scan is checked there.
        assertEquals("NOT CONNECTED TO WI-FI !\nTry again later.", page.hostListView.getAdapter().getItem(0));

        Device.connectWifi(app, -50, 144, 2437);
        scan.performClick();
        assertEquals(View.GONE, scan.getVisibility());
        assertEquals("Scanning Router's Network...", page.hostListView.getAdapter().getItem(0));
        // Polls in 100 ms steps, at most 600 of them (60 s of settled time), until the scan button
        // comes back, which marks the end of the scan.
        for (int i = 0; i < 600 && scan.getVisibility() != View.VISIBLE; i++) {
            Device.settle(100);
        }
        assertEquals("Scan again", scan.getText().toString());
        ListAdapter hosts = page.hostListView.getAdapter();
        // The count in the header leaves out row 0 itself, so with the header and two hosts the
        // adapter holds 3 rows and the text reads "2 Device(s)...".
        assertEquals(hosts.getCount() - 1 + " Device(s) Connected to the Router.", hosts.getItem(0));
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < hosts.getCount(); i++) {
            rows.add(hosts.getItem(i));
        }
        assertTrue(rows.contains("Device IP: 127.0.0.2\n★Main Router★  \n Mac: " + Device.BSSID.toUpperCase()));
    }

    @Test
    public void ratePromptAfterTenLaunchesOrSevenDays() throws Exception {
        // With 8 launches already stored, the next two launches are the ninth and tenth, as the
        // assertion messages count them.
        rate.edit().putInt("rta_launch_times", 8).apply();
        launch();
        assertNull("9 launches", ratePrompt());
        launch();
        assertTrue("10 launches", ratePrompt().isShowing());

        // reset forgets earlier dialogs, so ratePrompt cannot find the prompt of the tenth launch
        // again.
        ShadowDialog.reset();
        RateThisApp.dialogRef = null;
        long now = System.currentTimeMillis();
        // The app was installed 8 days ago but the user asked to be reminded later only 1 day ago,
        // so that choice holds the prompt back despite the install age.
        rate.edit().putInt("rta_launch_times", 0).putLong("rta_install_date", now - 8 * DAY).putLong("rta_ask_later_date", now - DAY).apply();
        launch();
        assertNull("asked later 1 day ago", ratePrompt());
        rate.edit().putInt("rta_launch_times", 0).putLong("rta_ask_later_date", now - 8 * DAY).apply();
        launch();
        assertTrue("8 days", ratePrompt().isShowing());

        ShadowDialog.reset();
        RateThisApp.dialogRef = null;
        rate.edit().putBoolean("rta_opt_out", true).apply();
        launch();
        assertNull("opted out", ratePrompt());
    }

    @Test
    public void ratePromptButtonsRateLaterAndNo() throws Exception {
        rate.edit().putInt("rta_launch_times", 20).apply();
        MainActivity activity = launch();
        // Neutral is "later": it restarts the launch count at 0 and stamps ask_later_date with the
        // current time, checked to be within the last 60 seconds.
        ratePrompt().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs the work the click posted before the preferences are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, rate.getInt("rta_launch_times", -1));
        assertTrue(System.currentTimeMillis() - rate.getLong("rta_ask_later_date", 0) < 60000);
        assertNull("dismissed", RateThisApp.dialogRef);

        rate.edit().putInt("rta_launch_times", 20).apply();
        launch();
        // Cancelling without a button must behave like "later" and restart the count.
        ratePrompt().cancel();
        shadowOf(getMainLooper()).idle();
        assertEquals("cancel counts as later", 0, rate.getInt("rta_launch_times", -1));

        rate.edit().putInt("rta_launch_times", 20).apply();
        launch();
        ratePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(rate.getBoolean("rta_opt_out", false));

        rate.edit().putBoolean("rta_opt_out", false).apply();
        activity = launch();
        // Positive both opts out and opens the app's store page by its package id.
        ratePrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(rate.getBoolean("rta_opt_out", false));
        assertEquals("market://details?id=com.dravero.easyanyrouteradmin193", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void vendorDatabaseAndOnlineLookUp() throws Exception {
        VendorDatabase database = new VendorDatabase(app);
        database.createDatabase();
        database.db = SQLiteDatabase.openDatabase(VendorDatabase.dbPath, null, 16);
        assertEquals("Raspberry Pi Foundation", database.getVendor("B8:27:EB"));
        // The database answers an unknown prefix with text containing "unknown", while
        // lookupVendor on a full lower-case address returns an empty string for the same prefix; a
        // one-digit octet such as "1" still matches.
        assertTrue(database.getVendor("FE:FF:FF").contains("unknown"));
        ScanFragment scan = new ScanFragment();
        assertEquals("Raspberry Pi Foundation", scan.lookupVendor("b8:27:eb:1:2:3"));
        assertEquals("", scan.lookupVendor("fe:ff:ff:00:00:01"));
    }

    @Test
    public void failedPingIsFalse() {
        // The test expects pingHost to report false for the loopback address under Robolectric.
        assertFalse(new ScanFragment().pingHost("127.0.0.1"));
    }
}
