/*
 * Exercises the router settings page, reached as page 4 of the launched app, and the password
 * generator activity it opens. boot marks the first run as done, joins the WiFi and launches the
 * app, then clears recorded dialogs so dialog() only returns one opened by the test's own tap.
 * type fills a field without running the looper, while tap clicks and then idles the main looper,
 * so a check right after a tap sees the dialog, toast or preference write the click posted.
 * Presets are checked in the "routeradmin" preferences, where linking a WiFi writes keys in both
 * directions between the quoted SSID and the preset index.
 */
package com.dravero.easyanyrouteradmin193;

import static android.os.Looper.getMainLooper;
import static com.dravero.easyanyrouteradmin193.MainActivityTest.click;
import static com.dravero.easyanyrouteradmin193.MainActivityTest.fragment;
import static com.dravero.easyanyrouteradmin193.MainActivityTest.launch;
import static com.dravero.easyanyrouteradmin193.MainActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.wifi.RouterSettingsFragment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The SSID in double quotes, the form WifiConfiguration holds it in and the form used as a
     * preference key when a WiFi is linked to a preset.
     */
    static final String SSID = "\"" + Device.SSID + "\"";
    Application app;
    SharedPreferences prefs;
    MainActivity activity;
    RouterSettingsFragment settings;

    @Before
    public void boot() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("routeradmin", Context.MODE_PRIVATE);
        // Written before the launch so the activity finds the flag already set on its first start.
        app.getSharedPreferences("setting_firstrun", 0).edit().putBoolean("setting_firstrun", false).apply();
        Device.boot(app);
        Device.connectWifi(app, -50, 144, 2437);
        activity = launch();
        page(activity, 4);
        settings = fragment(activity, RouterSettingsFragment.class);
        // The launch may have shown dialogs; resetting makes getLatestAlertDialog return null
        // until a test opens one.
        ShadowAlertDialog.reset();
    }

    /**
     * Clicks a view of the settings page, then runs all work pending on the main looper.
     */
    void tap(int id) {
        settings.getView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sets the text only; the page reads it when a later tap saves.
     */
    void type(int id, String text) {
        ((EditText) settings.getView().findViewById(id)).setText(text);
    }

    AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void settingsPageStoresFastModePortAndPresets() {
        Switch fastmode = settings.getView().findViewById(R.id.fastmode);
        assertTrue(fastmode.isChecked());
        fastmode.setChecked(false);
        // The switch writes its preference as soon as it changes, with no save tap.
        assertFalse(prefs.getBoolean("fastmode", true));

        type(R.id.port, "8");
        tap(R.id.save_port);
        // A one-character port opens no confirmation dialog, so nothing is saved; a four-digit
        // port asks first and is saved on the positive button.
        assertNull("one character", dialog());
        type(R.id.port, "8080");
        tap(R.id.save_port);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("8080", prefs.getString("port", ""));
        assertEquals("Port 8080 saved !", ShadowToast.getTextOfLatestToast());
        tap(R.id.clear_port);
        // Clearing stores an empty string rather than removing the key, since the null default is
        // not returned.
        assertEquals("", prefs.getString("port", null));

        prefs.edit().putString("login2", "root").apply();
        // Choosing preset index 2 loads login2 into the login field; pass2 was never written, so
        // the password field shows the default "admin".
        settings.spinner.setSelection(2);
        shadowOf(getMainLooper()).idle();
        assertEquals("root", settings.login_text.getText().toString());
        assertEquals("admin", settings.pass_text.getText().toString());

        tap(R.id.toggleautologin);
        tap(R.id.toggleautoselect);
        assertTrue(prefs.getBoolean("autologin", false));
        assertTrue(prefs.getBoolean("autoselect", false));
    }

    @Test
    public void saveOffersToLinkTheWifiOnceThenClearUnlinks() {
        type(R.id.login, "root");
        type(R.id.pass, "secret");
        tap(R.id.save);
        assertEquals("Save Router's Wifi?", shadowOf(dialog()).getTitle());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Linking writes both directions: the quoted SSID key holds preset index 0 and key "0"
        // holds the quoted SSID, beside the credentials login0 and pass0.
        assertEquals(0, prefs.getInt(SSID, -1));
        assertEquals(SSID, prefs.getString("0", ""));
        assertEquals("root", prefs.getString("login0", ""));
        assertEquals("secret", prefs.getString("pass0", ""));
        // Spinner labels count presets from 1, so index 0 reads "Preset 1".
        assertEquals("Preset 1: " + SSID, settings.spinner.getAdapter().getItem(0));
        assertEquals("Router's Wifi " + SSID + " is Linked/saved to this preset", settings.auto_login_ssid_status.getText().toString());

        ShadowAlertDialog.reset();
        tap(R.id.save);
        // A preset already linked to this WiFi saves without asking again and only shows a toast.
        assertNull("already linked", dialog());
        assertTrue(ShadowToast.showedToast("Router's Wifi " + SSID + " saved to preset 0."));

        tap(R.id.clear);
        assertEquals("Clear Preset ?", shadowOf(dialog()).getTitle());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Clearing puts the login back to "admin" and removes both link keys.
        assertEquals("admin", prefs.getString("login0", ""));
        assertFalse(prefs.contains("0"));
        assertFalse(prefs.contains(SSID));
        assertEquals("No Wifi linked/saved to this Preset.", settings.auto_login_ssid_status.getText().toString());
    }

    @Test
    public void justSaveKeepsTheWifiUnlinked() {
        type(R.id.login, "root");
        tap(R.id.save);
        // The negative button still saves the credentials but leaves the WiFi unlinked.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("root", prefs.getString("login0", ""));
        assertFalse(prefs.contains(SSID));
    }

    @Test
    public void permissionRequestGoesThroughThePage() {
        // Without location permission, the status line reports the auto-login system as off.
        assertEquals("AutoLogin System status: OFF (Please Allow location permission), tap to Update.", settings.auto_status.getText().toString());
        tap(R.id.permission);
        assertEquals("Need permission", shadowOf(dialog()).getTitle());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // When a fragment asks for a permission, the activity adds bits above the low 16 of the
        // request code, so only the low 16 bits are compared with 789.
        assertEquals(789, request.requestCode & 0xffff);
        // The permission is granted in the shadow before the result is delivered, so any
        // permission check inside the callback also sees it granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("AutoLogin System status: ON", settings.auto_status.getText().toString());

        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Results for request code 788 are ignored, so no toast appears.
        settings.onRequestPermissionsResult(788, location, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull("another request", ShadowToast.getLatestToast());
        // For 789, an empty result array counts as not granted and shows the warning toast.
        settings.onRequestPermissionsResult(789, location, new int[0]);
        assertEquals("Auto select feature will not work.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void generatePasswordOpensTheGenerator() {
        tap(R.id.generatepass);
        // The tap starts the password activity by its class.
        assertEquals(password.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordGeneratorMakesCopiesAndHidesControls() {
        password generator = Robolectric.buildActivity(password.class).setup().get();
        // The characters a generated password may use; Pattern.quote inside the brackets keeps
        // '*', '.' and '+' literal.
        String alphabet = "ABC*DE.F012GHI*JKL345.MNOPQR678ST.UVW*XYZ9zrofbpsm+fgravd";
        String first = generator.passwordField.getText().toString();
        assertTrue(first.matches("[" + java.util.regex.Pattern.quote(alphabet) + "]{10}"));
        // The large view mirrors the editable field, also when the user types into it.
        assertEquals(first, generator.passwordView.getText().toString());
        generator.findViewById(R.id.generate).performClick();
        assertEquals(10, generator.passwordField.length());
        generator.passwordField.setText("typed");
        assertEquals("typed", generator.passwordView.getText().toString());

        generator.passwordField.requestFocus();
        // Copy takes the field's current text, here the typed text rather than the generated
        // password.
        generator.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("typed", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Password copied!", ShadowToast.getTextOfLatestToast());

        // After 3.5 s with no tap, the controls and the action bar have hidden themselves.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("hidden by themselves", View.GONE, generator.controlsView.getVisibility());
        assertFalse(generator.getSupportActionBar().isShowing());
        generator.mainView.performClick();
        // Showing the controls again takes effect only after time passes, so 400 ms are idled;
        // hiding them on the next tap is immediate.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, generator.controlsView.getVisibility());
        assertTrue(generator.getSupportActionBar().isShowing());
        generator.mainView.performClick();
        assertEquals(View.GONE, generator.controlsView.getVisibility());
        assertFalse(generator.getSupportActionBar().isShowing());
    }
}
