/*
 * Robolectric tests for the router admin page: how its WebView loads the gateway, injects login
 * scripts, answers HTTP authentication, reports load errors, estimates distance and handles
 * progress, the back key and visibility. Every test boots the device with WiFi connected and
 * writes settings into the routeradmin preferences. open() launches the activity and captures the
 * page, its WebView and the WebViewClient, so preferences the page reads at start must be written
 * before open().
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

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.wifi.RouterAdminFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class RouterAdminFragmentTest {
    Application app;
    SharedPreferences prefs;
    MainActivity activity;
    RouterAdminFragment page;
    WebView webView;
    WebViewClient client;

    @Before
    public void boot() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("routeradmin", Context.MODE_PRIVATE);
        Device.boot(app);
        Device.connectWifi(app, -50, 144, 2437);
    }

    void open() {
        activity = launch();
        page = fragment(activity, RouterAdminFragment.class);
        webView = page.webView;
        client = shadowOf(webView).getWebViewClient();
    }

    ShadowWebView web() {
        return shadowOf(webView);
    }

    /** An authentication request that remembers what it was answered, and whether the server refused the last answer. */
    static class AuthRequest extends HttpAuthHandler {
        /**
         * Holds "username/password" once proceed is called, and stays null while the request still
         * waits for the user.
         */
        String answer;
        boolean refused;

        @Override
        public void proceed(String username, String password) {
            answer = username + "/" + password;
        }

        @Override
        public boolean useHttpAuthUsernamePassword() {
            return !refused;
        }
    }

    @Test
    public void loadsTheRouterAndFillsOnlyItsPages() {
        prefs.edit().putString("login0", "root").putString("pass0", "it's").apply();
        open();
        assertEquals("http://127.0.0.2", web().getLastLoadedUrl());
        assertFalse(webView.getSettings().getAllowFileAccess());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        client.onPageFinished(webView, "http://127.0.0.2/login.html");
        // The fill script runs only after a finished load on the gateway host. The stored
        // password's quote is escaped, so it's becomes it\'s inside the script.
        assertTrue(web().getLastLoadedUrl().contains("inputs[i].value = 'it\\'s'"));
        webView.loadUrl("about:blank");
        client.onPageFinished(webView, "http://127.0.0.9/login.html");
        // A finished load on another host injects nothing, so the last loaded URL stays
        // about:blank.
        assertEquals("about:blank", web().getLastLoadedUrl());
    }

    @Test
    public void customPortIsAddedWhenLongerThanOneCharacter() {
        open();
        // Written after open() and still applied, since loadRouterPage reads the port on each
        // call. A one-character port is ignored.
        prefs.edit().putString("port", "8").apply();
        page.loadRouterPage("http://127.0.0.2");
        assertEquals("http://127.0.0.2", web().getLastLoadedUrl());
        prefs.edit().putString("port", "8080").apply();
        page.loadRouterPage("http://127.0.0.2");
        // A longer port is appended after a colon.
        assertEquals("http://127.0.0.2:8080", web().getLastLoadedUrl());
    }

    @Test
    public void autologinClicksLoginTwiceAtMost() {
        prefs.edit().putBoolean("autologin", true).apply();
        open();
        // Three finished loads of the same page: the first two inject a login click and the third
        // does not.
        for (int attempt = 1; attempt <= 3; attempt++) {
            client.onPageFinished(webView, "http://127.0.0.2/");
            assertEquals("attempt " + attempt, attempt <= 2, web().getLastLoadedUrl().contains(".click()"));
        }
    }

    @Test
    public void httpAuthProceedsAtOnceOnlyForTheRouterWithAutologin() {
        open();
        AuthRequest request = new AuthRequest();
        // Without autologin, the gateway's request opens an Authentication dialog prefilled with
        // admin and is not answered yet.
        client.onReceivedHttpAuthRequest(webView, request, "127.0.0.2", "router");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Authentication", shadowOf(dialog).getTitle());
        assertEquals("admin", ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).getText().toString());
        assertNull(request.answer);

        prefs.edit().putBoolean("autologin", true).apply();
        ShadowAlertDialog.reset();
        // With autologin on, another host still gets the dialog, but with an empty username.
        client.onReceivedHttpAuthRequest(webView, request, "127.0.0.9", "elsewhere");
        assertEquals("", ((EditText) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0)).getText().toString());
        assertNull(request.answer);

        ShadowAlertDialog.reset();
        // The gateway with autologin is answered at once with admin/admin and no dialog.
        client.onReceivedHttpAuthRequest(webView, request, "127.0.0.2", "router");
        assertEquals("admin/admin", request.answer);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AuthRequest again = new AuthRequest();
        // Marks the stored credentials as rejected, which must send the request back to the user
        // through the dialog.
        again.refused = true;
        client.onReceivedHttpAuthRequest(webView, again, "127.0.0.2", "router");
        assertNull("refused logins go to the user", again.answer);
        assertEquals("admin", ((EditText) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void loadErrorShowsTheErrorPageAndReloadLoadsTheRouterAgain() {
        open();
        // Error code -6 with its description. The page must toast the description, flag the
        // failure, show the logo and load a base64 data error page.
        client.onReceivedError(webView, -6, "net::ERR_CONNECTION_REFUSED", "http://127.0.0.2/");
        assertEquals("Can't access Router page: net::ERR_CONNECTION_REFUSED", ShadowToast.getTextOfLatestToast());
        assertTrue(page.loadFailed);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mylogo).getVisibility());
        assertEquals("base64", web().getLastLoadData().encoding);

        // Reload with WiFi loads the gateway again and clears the failure flag.
        activity.findViewById(R.id.reloadweview).performClick();
        assertEquals("http://127.0.0.2", web().getLastLoadedUrl());
        assertFalse(page.loadFailed);

        // Without WiFi, reload only toasts and sets the distance label to None.
        Device.disconnectWifi(app);
        activity.findViewById(R.id.reloadweview).performClick();
        assertEquals("Connect to a Router's Wifi first !", ShadowToast.getTextOfLatestToast());
        assertEquals("None", ((TextView) activity.findViewById(R.id.tv_routerdistancewv)).getText().toString());
    }

    @Test
    public void distanceFollowsFreeSpacePathLoss() {
        open();
        page.applyPreset(0);
        // 10 ^ ((27.55 - 20 log10(2437 MHz) + 50 dBm) / 20)
        assertEquals(3.095, page.estimateDistance(-50), 0.001);
        // Here 20 log10(2437) is about 67.74, so -50 gives an exponent of 0.491 and a distance of
        // 3.095. Another 20 dB of loss adds 1 to the exponent, so -70 gives 30.95.
        assertEquals(30.95, page.estimateDistance(-70), 0.01);
    }

    @Test
    public void progressBarHidesAtFullAndBackGoesBackInThePage() throws Exception {
        open();
        // Below 100 the progress bar stays visible, and at 100 it is hidden.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        web().setCanGoBack(true);
        // The WebView's key listener is held in View's private listener info, so reflection
        // fetches it to deliver a BACK key press.
        Method listeners = View.class.getDeclaredMethod("getListenerInfo");
        listeners.setAccessible(true);
        Object info = listeners.invoke(webView);
        Field keyListener = info.getClass().getDeclaredField("mOnKeyListener");
        keyListener.setAccessible(true);
        ((View.OnKeyListener) keyListener.get(info)).onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With history available, BACK goes back in the WebView exactly once.
        assertEquals(1, web().getGoBackInvocations());
        // Losing the visible hint hides the WebView.
        page.setUserVisibleHint(false);
        assertEquals(View.GONE, webView.getVisibility());
        // Drains any work still queued on the main looper before the test ends.
        shadowOf(getMainLooper()).idle();
    }
}
