/*
 * Shows the web admin page of the router at the Wi‑Fi gateway address inside a WebView, fills in
 * stored login presets and estimates the distance to the access point from signal strength.
 * onCreateView inflates the layout, reads SharedPreferences and labels the preset spinner.
 * onViewCreated then wires the spinner, the reload button and the back key, and loads the gateway
 * URL through loadRouterPage. The two inner clients drive the page: each finished page and each
 * HTTP auth request re-runs applyPreset, which sets the shared username and password fields. Those
 * credentials are injected only into pages whose host matches routerURL. loadFailed and
 * loginattempts are shared state that reloads reset and the error handler sets.
 */
package app.wifi;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dravero.easyanyrouteradmin193.R;

import java.text.DecimalFormat;
import java.util.List;

public class RouterAdminFragment extends Fragment {
    public NetworkInfo networkInfo;
    public WebView webView;
    public SharedPreferences prefs;
    public Spinner spinner;
    /**
     * Credentials injected into router pages and HTTP auth; applyPreset overwrites them from the
     * chosen preset, and they stay "admin" when no preset value is stored.
     */
    public String username = "admin";
    public String password = "admin";
    public TextView distanceWV;
    public WifiManager wm;
    public DhcpInfo dhcpInfo;
    public WifiInfo wifiInfo;
    /**
     * Counts finished router pages while autologin is on; login buttons are clicked only while it
     * is below 2, and reloads or a new spinner selection reset it to 0.
     */
    public int loginattempts = 0;
    public ProgressBar progressBar;
    public String routerURL = "";
    /**
     * Set by onReceivedError; it tells the reload button to rebuild the page from the gateway
     * address instead of reloading the error page, and picks a short rather than long toast when
     * offline.
     */
    public boolean loadFailed = false;
    public ImageView logoImage;

    public RouterAdminFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView stays null when inflation throws, for example when no WebView implementation is
        // installed; the toast appears only if the exception message mentions "webview".
        View rootView = null;
        try {

            rootView = inflater.inflate(R.layout.fragment_router, container, false);
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().contains("webview")) {
                Toast.makeText(getContext(), "No webview plugin installed!", Toast.LENGTH_SHORT).show();
            }
        }

        // Preferences and the gateway DHCP info are read before the null check, so prefs and
        // dhcpInfo are set even when no view is returned.
        prefs = getContext().getSharedPreferences("routeradmin", Context.MODE_PRIVATE);

        wm = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        dhcpInfo = wm.getDhcpInfo();
        // Returning null here skips the spinner setup, and the fragment then has no view for
        // onViewCreated.
        if (rootView == null) return null;
        spinner = (Spinner) rootView.findViewById(R.id.spinner_router);


        // Every entry except the last is relabelled when a preset name longer than one character
        // is stored under its index key ("0", "1", …); for example a stored "Home" at key "1"
        // shows as "Preset 2: Home".
        String[] array = getResources().getStringArray(R.array.preset_array);
        for (int i = 0; i < array.length - 1; i++) {
            if (prefs.getString("" + i, "").length() > 1) {
                array[i] = "Preset " + (i + 1) + ": " + prefs.getString("" + i, "");
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);


        return rootView;
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before being destroyed, and the field is cleared
        // so later callbacks that check for null skip it.
        if (webView != null) {
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            viewGroup.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView.setVisibility(View.GONE);
            webView = null;
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        if (webView != null)
            webView.onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        if (webView != null)
            webView.onResume();

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @SuppressLint("MissingPermission")

    public void applyPreset(int sel) {
        String ssid = "";
        Activity act = getActivity();
        assert act != null;
        final WifiManager manager = (WifiManager) act.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiInfo = manager.getConnectionInfo();


        // A NullPointerException while reading the SSID leaves ssid as "" and falls through to the
        // preset lookup.
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                ssid = findSsid(manager, wifiInfo);
            } else {
                WifiManager w = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (w.isWifiEnabled()) {
                    WifiInfo info = w.getConnectionInfo();
                    if (info != null) {

                        NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(info.getSupplicantState());
                        if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                            ssid = info.getSSID();
                        } else {
                            ssid = "None";
                        }
                    } else {
                        ssid = "None";
                    }
                } else {
                    ssid = "None";
                }
            }
        } catch (NullPointerException ex) {
        }

        // Example: with sel 0 and the int 3 stored under the current SSID, the switch reads
        // "login3" and "pass3".
        if (prefs.getBoolean("autoselect", true) && prefs.getInt("" + ssid, -10) > -2) {
            sel = prefs.getInt(ssid, sel);
        }
        switch (sel) {
            case 0:
                username = prefs.getString("login" + 0, "admin");
                password = prefs.getString("pass" + 0, "admin");
                break;
            case 1:
                username = prefs.getString("login" + 1, "admin");
                password = prefs.getString("pass" + 1, "admin");
                break;
            case 2:
                username = prefs.getString("login" + 2, "admin");
                password = prefs.getString("pass" + 2, "admin");
                break;
            case 3:
                username = prefs.getString("login" + 3, "admin");
                password = prefs.getString("pass" + 3, "admin");
                break;
            case 4:
                username = prefs.getString("login" + 4, "admin");
                password = prefs.getString("pass" + 4, "admin");
                break;
            default:
                username = "admin";
                password = "admin";
        }
    }

    @Override
    public void onLowMemory() {
        Log.d("TAG_MEMORY", "Memory is Low");
        super.onLowMemory();
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {

        webView = root.findViewById(R.id.webviewadmin);

        ImageView helpdistance = root.findViewById(R.id.helpdistance);
        logoImage = root.findViewById(R.id.mylogo);
        distanceWV = root.findViewById(R.id.tv_routerdistancewv);
        distanceWV.setText("None");

        // Here an absent autoselect flag counts as false. With autoselect on, the spinner only
        // shows the saved selection and gets no listener, so the preset is chosen in applyPreset
        // from the SSID.
        if (prefs.getBoolean("autoselect", false)) {

            spinner.setSelection(prefs.getInt("selected", 0));
            spinner.setEnabled(false);
            spinner.setBackgroundColor(Color.WHITE);
            spinner.setAlpha(0.5f);
        } else {

            spinner.setSelection(prefs.getInt("selected", 0));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                    // The index saved under "selected" is what onPageFinished and
                    // onReceivedHttpAuthRequest later pass to applyPreset.
                    prefs.edit().putInt("selected", i).apply();

                    ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // Before reloading, the old page is blanked (clearView below API 18,
                    // about:blank from then on) and loginattempts is reset, so autologin can fire
                    // again on the new load.
                    if (networkInfo.isConnected()) {

                        if (webView != null) {

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                webView.clearView();
                            } else {
                                webView.loadUrl("about:blank");
                            }
                            webView.removeAllViews();
                            loginattempts = 0;
                        }
                        webView = null;
                        webView = root.findViewById(R.id.webviewadmin);
                        progressBar = root.findViewById(R.id.progressBar);

                        wm = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        dhcpInfo = wm.getDhcpInfo();
                        // intToIp turns the DHCP gateway into the dotted address that becomes
                        // routerURL, the host that credential injection is matched against.
                        routerURL = "http://" + intToIp(dhcpInfo.gateway);
                        loadRouterPage(routerURL);
                        // The estimate is divided by 3 before display; with -60 dBm at 2412 MHz,
                        // estimateDistance gives about 9.9 m and the label counts up to about 3.3
                        // m.
                        if (wifiInfo != null)
                            animateDistance(distanceWV, (float) estimateDistance(wifiInfo.getRssi()) / 3f);

                        loadFailed = false;
                    } else {
                        // When Wi‑Fi is not connected and no load has failed yet, the page is
                        // still loaded from the gateway after the toast, so onReceivedError can
                        // set loadFailed; once a load has failed, only the short toast is shown.
                        if (loadFailed) {

                            if (getActivity() != null) {
                                Toast.makeText(getContext(), "Connect to a Router's Wifi first !", Toast.LENGTH_SHORT).show();
                            }
                            distanceWV.setText("None");

                        } else {

                            if (getActivity() != null) {
                                Toast.makeText(getContext(), "Connect to a Router's Wifi first !", Toast.LENGTH_LONG).show();
                                distanceWV.setText("None");
                                wm = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                dhcpInfo = wm.getDhcpInfo();
                                routerURL = "http://" + intToIp(dhcpInfo.gateway);
                                loadRouterPage(routerURL);

                            }
                        }
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }


        // The initial load happens in both spinner modes, using the dhcpInfo read in onCreateView.
        routerURL = "http://" + intToIp(dhcpInfo.gateway);
        loadRouterPage(routerURL);

        androidx.fragment.app.FragmentActivity act = getActivity();

        assert act != null;
        // The reload button lives in the activity layout rather than the fragment's view, so it is
        // looked up through the activity.
        act.findViewById(R.id.reloadweview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo.isConnected()) {

                    if (webView != null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            webView.clearView();

                        } else {
                            webView.loadUrl("about:blank");

                        }
                        webView.removeAllViews();
                        loginattempts = 0;
                    }

                    // After a failure the view holds the error data page, so reload() would only
                    // redisplay it; the page is rebuilt from the current gateway instead.
                    if (loadFailed) {
                        webView = null;
                        webView = root.findViewById(R.id.webviewadmin);
                        progressBar = root.findViewById(R.id.progressBar);

                        wm = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        dhcpInfo = wm.getDhcpInfo();
                        routerURL = "http://" + intToIp(dhcpInfo.gateway);
                        loadRouterPage(routerURL);
                    } else {
                        webView.reload();
                    }

                    if (wifiInfo != null)
                        animateDistance(distanceWV, (float) estimateDistance(wifiInfo.getRssi()) / 3f);
                    loadFailed = false;
                } else {
                    if (!loadFailed) {
                        if (getActivity() != null)
                            Toast.makeText(getContext(), "Connect to a Router's Wifi first !", Toast.LENGTH_LONG).show();
                    } else {
                        if (getActivity() != null)
                            Toast.makeText(getContext(), "Connect to a Router's Wifi first !", Toast.LENGTH_SHORT).show();
                    }
                    distanceWV.setText("None");


                }

            }
        });


        // After 200 ms, and only while Wi‑Fi is connected, the distance label animates to
        // WifiFragment.routerDistance; a NullPointerException there is swallowed.
        new android.os.Handler().postDelayed(
                new Runnable() {

                    @SuppressLint("MissingPermission")
                    public void run() {

                        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                        networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (networkInfo.isConnected()) {
                            try {
                                animateDistance(distanceWV, WifiFragment.routerDistance);

                            } catch (NullPointerException ee) {

                            }
                        }

                    }
                },
                200);

        // Back is consumed whenever the WebView has history, but it navigates back only while
        // Wi‑Fi is connected; otherwise the press does nothing.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView wv = (WebView) v;
                    if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {

                        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (networkInfo.isConnected()) {
                            wv.goBack();
                        }
                        return true;
                    }
                }

                return false;
            }
        });

        helpdistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Router Distance ?")
                        .setMessage("This is the distance between you and the current connected router based on a regular house obstacles and walls.\nSo if you have large/multiple walls or obstacles the reported distance might be wrong or higher!")
                        .setCancelable(false)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.show();
            }
        });


    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);

        if (!isFragmentVisible_ && webView != null) {

            webView.setVisibility(View.GONE);
            webView.onPause();

        }
        if (isFragmentVisible_ && webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.onResume();


        }


    }

    /**
     * Finds the SSID of the current connection by matching its network id against the configured
     * networks. Returns "" with a toast when fine location permission is missing, the configured
     * SSID on a match, and "None" when nothing matches or a NullPointerException occurs.
     */
    public final String findSsid(WifiManager manager, WifiInfo info) {
        String ssid = "";
        try {
            int fineLocationPermissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (fineLocationPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "Location Permission Required!", Toast.LENGTH_SHORT).show();
                return ssid;
            }


            // getConfiguredNetworks may return null, in which case the loop is skipped and "None"
            // is returned.
            List<WifiConfiguration> list = manager.getConfiguredNetworks();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    WifiConfiguration wifi = list.get(i);
                    if (info != null) {

                        if (wifi.networkId == info.getNetworkId()) {

                            return wifi.SSID;
                        }
                    }
                }
            }


        } catch (NullPointerException ex) {
            ssid = "None";
            return ssid;
        }
        return "None";
    }

    /**
     * Solves free-space path loss for distance: exp = (27.55 − 20·log10(freq) − rssi) / 20, and
     * the result is 10^exp metres. Example: 2412 MHz and -60 dBm give exp ≈ (27.55 − 67.65 + 60) /
     * 20 ≈ 0.995, about 9.9 m. When wifiInfo is null or the SDK is below Lollipop, freq stays 1,
     * so the log term is 0.
     */
    public final double estimateDistance(int rssi) {

        double freq = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (wifiInfo != null)
                freq = wifiInfo.getFrequency();
        }

        // Free-space path loss: distance in metres from frequency (MHz) and signal level (dBm)
        double exp = (27.55 - (20 * Math.log10(freq)) - rssi) / 20.0;
        return Math.pow(10.0, exp);
    }

    /**
     * Attaches the two clients, applies the WebView settings and loads the URL; nothing happens
     * while webView is null.
     */
    public void loadRouterPage(String url) {

        if (webView != null) {

            webView.setWebChromeClient(new RouterChromeClient());
            webView.setWebViewClient(new RouterWebClient());
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowContentAccess(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setUserAgentString("AnyRouter");
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            if (prefs.getString("port", "").length() > 1)
                url += ":" + prefs.getString("port", "").toString();
            if (webView != null)
                webView.loadUrl(url);
            // enabling the use of Flash
            webSettings.setPluginState(WebSettings.PluginState.ON);

            // Hardware layers are used from KitKat on, software layers on Jelly Bean up to KitKat,
            // and no layer before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            }

        }
    }

    public String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    // Tells whether a host is the router that this fragment opened
    private boolean isRouterHost(String host) {
        // Hosts compare case-insensitively and without a port, since Uri.getHost drops it. A null
        // host or an empty routerURL never matches, so nothing is injected before routerURL is
        // set.
        if (host == null || routerURL == null || routerURL.isEmpty()) {
            return false;
        }
        String routerHost = Uri.parse(routerURL).getHost();
        return routerHost != null && routerHost.equalsIgnoreCase(host);
    }

    private boolean isRouterPage(String url) {
        return url != null && isRouterHost(Uri.parse(url).getHost());
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private static String jsString(String value) {
        // Backslashes are escaped first so the ones added for quotes and line breaks are not
        // doubled: a'b\c becomes a\'b\\c. A null value returns null, which string concatenation
        // turns into "null".
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Counts the label from 0 to distance over 5 seconds, formatted to at most two decimals (3.316
     * shows as "3.32"), and skips updates once the fragment is detached. For distances above 15
     * the final text becomes a range starting at two-thirds of the value: 30 shows "~ 20 m to 30
     * m".
     */
    public final void animateDistance(final TextView distanceWV, final float distance) {
        final DecimalFormat formatter = new DecimalFormat("#.##");
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, distance);
        valueAnimator.setDuration(5000);


        final Activity activity = getActivity();

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                formatter.format(valueAnimator.getAnimatedValue());

                if (isAdded() && activity != null) {
                    distanceWV.setText("~ " + formatter.format(valueAnimator.getAnimatedValue()) + " m");
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                if (distance > 15)
                    distanceWV.setText("~ " + formatter.format(distance - (distance / 3.0f)) + " m to " + formatter.format(distance) + " m");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        valueAnimator.start();
    }

    /**
     * Chrome callbacks hide the progress bar at 100%, log window closes and handle JavaScript
     * confirm and prompt dialogs.
     */
    public final class RouterChromeClient extends WebChromeClient {


        public void onProgressChanged(WebView view, int progress) {

            try {

                if (getActivity() != null) {

                    if (progress == 100) {

                        // The progress bar is looked up through the activity each time; if it is
                        // missing, the resulting NullPointerException is swallowed.
                        progressBar = getActivity().findViewById(R.id.progressBar);
                        progressBar.setVisibility(View.GONE);
                    }
                }

            } catch (NullPointerException ex) {

            }
        }


        @Override
        public void onCloseWindow(WebView window) {

            Log.d("onCloseWindow", "called");
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            // Returning true tells WebView the prompt is handled, so no default prompt dialog
            // appears.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

            // Shows its own dialog and returns true; OK and Cancel map to confirm() and cancel(),
            // which settle the page's pending confirm call.
            new AlertDialog.Builder(getActivity())
                    .setTitle("#Any Router Admin#")
                    .setMessage(message)
                    .setIcon(R.drawable.bg)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            }).setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    }).create().show();


            return true;
        }

    }

    /**
     * Keeps every navigation inside this WebView and does the credential work: autofill and
     * automatic clicks on finished router pages, HTTP auth handling and an inline error page.
     */
    public class RouterWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same view rather than handed to another app.
            view.loadUrl(url);
            return true; // The URL is already loaded above
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            logoImage.setVisibility(View.GONE);
            try {
                // applyPreset runs on every finished page, so the credentials follow the current
                // SSID and spinner choice.
                applyPreset(prefs.getInt("selected", 0));
            } catch (NullPointerException ex) {

            }
            // Pages on other hosts only get the zoom reset; credentials are injected only when the
            // page host matches the gateway.
            if (!isRouterPage(url)) {
                view.zoomOut();
                view.setInitialScale(100);
                super.onPageFinished(view, url);
                return;
            }
            // Each field id is tried in its own script, so a page lacking one id throws only in
            // that script and the others still run.
            view.loadUrl("javascript:(function() { document.getElementById('txt_Username').value = '" + jsString(username) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('txt_username').value = '" + jsString(username) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('username').value = '" + jsString(username) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('user').value = '" + jsString(username) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('index_username').value = '" + jsString(username) + "'; })()");

            view.loadUrl("javascript:(function() { document.getElementById('txt_Password').value = '" + jsString(password) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('txt_password').value = '" + jsString(password) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('password').value = '" + jsString(password) + "'; })()");
            view.loadUrl("javascript:(function() { document.getElementById('index_password').value = '" + jsString(password) + "'; })()");

            // Also fills every input of type password, covering login forms whose field ids are
            // not in the list above.
            view.loadUrl("javascript:(function() { var inputs = document.getElementsByTagName('input');\n" +
                    "for(var i = 0; i < inputs.length; i++) {\n" +
                    "    if(inputs[i].type.toLowerCase() == 'password') {\n" +
                    "        inputs[i].value = '" + jsString(password) + "';\n" +
                    "    }\n" +
                    "}})()");


            if (prefs.getBoolean("autologin", false)) {

                // Clicks are tried only on the first two finished router pages after a reset
                // (loginattempts 0 and 1). The counter keeps growing afterwards, so later pages
                // are filled but not submitted until a reload or a new selection resets it.
                if (loginattempts < 2) {
                    view.loadUrl("javascript:(function() { var z = document.getElementById('btnLogin').click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementById('btnlogin').click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementById('loginBtn').click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementById('loginbtn').click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementById('LoginBtn').click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementById('Loginbtn').click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementsByName('ok')[0].click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementsByName('OK')[0].click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementsByName('Login')[0].click(); })()");
                    view.loadUrl("javascript:(function() { var z = document.getElementsByName('login')[0].click(); })()");
                    view.loadUrl("javascript:(function() { var y = document.getElementsByClassName('btn button ripple default')[0].click(); })()");
                    view.loadUrl("javascript:(function() { document.querySelector('.btn button ripple default').click(); })()");
                }
                loginattempts++;
            }

            view.zoomOut();
            view.setInitialScale(100);
            super.onPageFinished(view, url);


        }


        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, String host, String realm) {

            try {
                // The preset is refreshed first so the prefilled fields and the automatic answer
                // use the credentials for the current network.
                applyPreset(prefs.getInt("selected", 0));
            } catch (NullPointerException ex) {

            }
            // The dialog is built every time, but it is shown only when autologin cannot answer
            // the request directly.
            final EditText userBox = new EditText(getContext());
            userBox.setHint("Username");
            final EditText passBox = new EditText(getContext());
            passBox.setHint("Password");
            passBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(userBox);
            linearLayout.addView(passBox);

            // Stored credentials are prefilled only for the gateway host; other hosts get empty
            // fields.
            final boolean routerHost = isRouterHost(host);
            if (routerHost) {
                userBox.setText(username);
                passBox.setText(password);
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext())
                    .setTitle("Authentication")
                    .setView(linearLayout)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String showUsername = userBox.getText().toString();
                            String showPassword = passBox.getText().toString();
                            handler.proceed(showUsername, showPassword);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            view.stopLoading();
                        }
                    });
            if (view != null) {
                // With autologin on, a matching host and useHttpAuthUsernamePassword() true, the
                // stored preset is sent without asking. Otherwise the user answers the dialog, and
                // Cancel stops the load.
                if (prefs.getBoolean("autologin", false) && routerHost && handler.useHttpAuthUsernamePassword()) {
                    handler.proceed(username, password);
                } else {
                    dialogBuilder.show();
                }
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getContext(), "Can't access Router page: " + description, Toast.LENGTH_LONG).show();
            // The failing page is replaced by an inline HTML message, base64-encoded for loadData.
            String content = "<html><body><b style='font-size:40px; color:#388e3c; position: absolute; top: 12%; left: 9%; right: 10%; '><center>" + "Error, Make sure you are connected to a Router's Wifi!</br>" + description + "</center></b></body></html>";

            view.loadData(Base64.encodeToString(content.getBytes(), Base64.NO_PADDING), "text/html", "base64");

            // loadFailed makes the next reload rebuild the page from the gateway, and the logo
            // hidden by onPageFinished is shown again.
            loadFailed = true;
            logoImage.setVisibility(View.VISIBLE);
        }
    }
}
