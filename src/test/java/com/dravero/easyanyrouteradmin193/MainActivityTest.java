/*
 * Robolectric tests for the main activity's pager, tab bar, dialogs, ads, analytics logging, back
 * handling and its simpler pages. Every test boots the simulated device and connects WiFi with
 * fixed values before launching, and tests needing other conditions change the device afterwards.
 * The static helpers launch, click, page, fragment and title are shared with the other test
 * classes. click and page also idle the main looper so posted work has run before assertions.
 */
package com.dravero.easyanyrouteradmin193;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Process;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import app.wifi.AboutFragment;
import app.wifi.NetworkFragment;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;

    @Before
    public void boot() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.boot(app);
        Device.connectWifi(app, -50, 144, 2437);
    }

    /**
     * setup() drives the activity through create, start, resume and becoming visible, so its pager
     * and first page exist on return.
     */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idles after the click so any dialog or permission request the button posts is in place when
     * the caller checks.
     */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static void page(MainActivity activity, int page) {
        // Passing false jumps straight to the page without a scroll animation, so pages in between
        // are skipped.
        activity.viewPager.setCurrentItem(page, false);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Returns the first attached fragment of the type, or null when none is attached, for example
     * a page the pager has not created yet.
     */
    static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        return null;
    }

    static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void startsWithSevenPagesAndWelcomeUntilOk() {
        MainActivity activity = launch();
        assertEquals(7, activity.viewPager.getAdapter().getCount());
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(7, activity.tabBar.getChildCount());
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome !", shadowOf(welcome).getTitle());
        assertTrue(shadowOf(welcome).getMessage().toString().contains("1.9.3"));
        // Clears the recorded latest dialog so the next check sees only what the next launch
        // shows.
        ShadowAlertDialog.reset();
        launch();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowAlertDialog.reset();
        // After OK was pressed on an earlier launch, a fresh launch must show no welcome at all,
        // so the choice outlives the activity.
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void opensOnNetworkPageWithoutWifi() {
        // Disconnecting before launch makes the activity open on the Network page, index 3,
        // instead of page 0.
        Device.disconnectWifi(app);
        MainActivity activity = launch();
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertEquals("Network info", title(activity));
        assertTrue(fragment(activity, NetworkFragment.class).networkText.getText().toString().startsWith("Not connected"));
    }

    @Test
    public void tabsOpenPagesWithTheirTitleButtonAndLogoColour() {
        MainActivity activity = launch();
        // These arrays are indexed by page number. A 0 in shownButton matches none of the four
        // button IDs, so none of them may be visible on that page.
        int[] tabs = {R.id.Router, R.id.Wifi, R.id.whos, R.id.network, R.id.setting, R.id.Passwords, R.id.about};
        String[] titles = {"Admin Page", "WiFi Channel Details", "Who's using my WiFi", "Network info", "Settings", "Default Login/pass", "About"};
        int[] shownButton = {R.id.reloadweview, R.id.reloadwifi, 0, R.id.reloadnet, 0, R.id.ratefab, R.id.ratefab};
        int[] colors = {R.color.documents, R.color.logger, R.color.documents, R.color.settings, R.color.app_snackbar_color, R.color.blueetooth_color, R.color.orange2};
        // Visiting page 0 last makes its tab click a real change from page 6, since page 0 is
        // already current right after launch.
        for (int page : new int[]{1, 2, 3, 4, 5, 6, 0}) {
            activity.findViewById(tabs[page]).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(page, activity.viewPager.getCurrentItem());
            assertEquals(titles[page], title(activity));
            for (int button : new int[]{R.id.ratefab, R.id.reloadweview, R.id.reloadwifi, R.id.reloadnet}) {
                assertEquals(button == shownButton[page], activity.findViewById(button).getVisibility() == View.VISIBLE);
            }
            assertTrue(activity.findViewById(tabs[page]).isSelected());
            assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(activity, colors[page]), PorterDuff.Mode.SRC_ATOP), activity.logoView.getColorFilter());
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void networkAndAboutPagesSendAnalyticsHits() {
        MainActivity activity = launch();
        // Drops log lines from launch so only the two page changes below are judged.
        ShadowLog.clear();
        page(activity, 3);
        page(activity, 6);
        String hits = ShadowLog.getLogsForTag("Analytics").toString();
        assertTrue(hits.contains("&cd=Network info, &ea=Network info, &ec=Action, &t=event"));
        assertTrue(hits.contains("&cd=About, &t=screenview"));
        // Jumping from page 3 to page 6 passes over Settings, which must log nothing.
        assertFalse(hits.contains("&cd=Settings"));
    }

    @Test
    public void interstitialsShowOnlyWhereTheRulesSay() {
        MainActivity activity = launch();
        // With an ad loaded, going from page 2 to 0 shows nothing, going from 1 to 0 shows one,
        // and reaching page 3 shows the next. lastAdTime is in seconds: the About ad is held back
        // 20 s after the last ad and shown after 26 s, so the limit lies between the two.
        page(activity, 2);
        activity.interstitialAd.loaded = true;
        page(activity, 0);
        assertEquals("page 0 from page 2", 0, activity.interstitialAd.shown);
        page(activity, 1);
        page(activity, 0);
        assertEquals("page 0 from page 1", 1, activity.interstitialAd.shown);
        activity.interstitialAd.loaded = true;
        page(activity, 3);
        assertEquals(2, activity.interstitialAd.shown);
        activity.lastAdTime = System.currentTimeMillis() / 1000 - 20;
        page(activity, 6);
        assertEquals("20 s after the last", 0, activity.aboutInterstitialAd.shown);
        activity.lastAdTime = System.currentTimeMillis() / 1000 - 26;
        page(activity, 5);
        page(activity, 6);
        assertEquals("26 s after the last", 1, activity.aboutInterstitialAd.shown);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals("Press BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press only warns again, and a third,
        // immediate press ends the process.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        activity.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void rateButtonThanksThenOpensTheStore() {
        MainActivity activity = launch();
        page(activity, 5);
        activity.findViewById(R.id.ratefab).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Thanks for Rating", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        // Right after the click only the snackbar is shown. The store opens later, within the 500
        // ms of looper time idled below.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.dravero.easyanyrouteradmin193", store.getDataString());
    }

    @Test
    public void settingsHelpOnFirstVisitAsksForLocation() {
        MainActivity activity = launch();
        // Drops the welcome dialog from launch so the latest dialog is the settings help.
        ShadowAlertDialog.reset();
        page(activity, 4);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("AutoLogin Help", shadowOf(help).getTitle());
        // Accepting the help leads to a permission prompt whose OK requests location with code
        // 789. A denial then gives a warning toast, and returning to Settings later shows no help
        // again.
        click(help, DialogInterface.BUTTON_POSITIVE);
        AlertDialog permission = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need permission", shadowOf(permission).getTitle());
        click(permission, DialogInterface.BUTTON_POSITIVE);
        assertEquals(789, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(789, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Auto select feature will not work.", ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.reset();
        page(activity, 3);
        page(activity, 4);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void networkPageShowsDhcpAddressesAndReloads() throws Exception {
        MainActivity activity = launch();
        page(activity, 3);
        TextView text = fragment(activity, NetworkFragment.class).networkText;
        // Each DHCP address is shown in dotted-decimal form, and a zero address such as the unset
        // second DNS server prints as 0.0.0.0.
        assertEquals("IP address: 127.0.0.3\nGateway: 127.0.0.2\nNetmask: 255.255.255.0\nDNS 1: 127.0.0.53\nDNS 2: 0.0.0.0\nDHCP server: 127.0.0.2\nLease time: 86400 s", text.getText().toString());
        Device.disconnectWifi(app);
        // The reload click updates the text at once, with no looper idle needed.
        activity.findViewById(R.id.reloadnet).performClick();
        assertTrue(text.getText().toString().startsWith("Not connected"));
    }

    @Test
    public void aboutPageShowsNameAndVersion() {
        MainActivity activity = launch();
        page(activity, 6);
        TextView about = (TextView) fragment(activity, AboutFragment.class).getView();
        assertEquals("Router Admin\nVersion 1.9.3", about.getText().toString());
    }

    @Test
    public void pageScrollsTakeTheGivenDuration() throws Exception {
        MainActivity activity = launch();
        // ViewPager keeps its Scroller in a private field, so reflection is used to inspect it.
        Field field = ViewPager.class.getDeclaredField("mScroller");
        field.setAccessible(true);
        activity.viewPager.setDurationScroll(300);
        // Read after setDurationScroll so the test sees whichever scroller the pager holds at that
        // point.
        Scroller scroller = (Scroller) field.get(activity.viewPager);
        // A requested 5000 ms scroll must still last the 300 ms set on the pager.
        scroller.startScroll(0, 0, 1000, 0, 5000);
        assertEquals(300, scroller.getDuration());
    }
}
