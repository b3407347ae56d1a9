/*
 * Hosts the main screen, where a bubble tab bar and a paging view are kept in step. A tap on a
 * bubble moves the pager, and each page selection sets the title, shows or hides four floating
 * buttons, and may send analytics hits or show one of two interstitial ads. onCreate wires
 * everything in a fixed order: views, tab bar, adapter, logo tint, tracker, the page listener, the
 * rate button, the first-run welcome dialog, ad loading, and a jump to the network page when Wi-Fi
 * is not connected. Ad pacing uses shared state: static lastPage remembers the previous page and
 * lastAdTime holds seconds since the epoch. Back must be pressed twice within two seconds to exit.
 */
package com.dravero.easyanyrouteradmin193;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.fxn.BubbleTabBar;
import com.fxn.LogoTintListener;
import com.fxn.OnBubbleClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.AnalyticsService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.TrackerConfig;
import com.google.android.gms.analytics.TrackerConfigReader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.wifi.admin.LocationPermissionListener;
import app.wifi.RouterAdminFragment;
import app.wifi.admin.TabPagerAdapter;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public class MainActivity extends AppCompatActivity {
    public BubbleTabBar tabBar;
    /**
     * Starts at 20, outside the page range 0 to 6, so before the first selection no page counts as
     * the previous one. Being static, it keeps its value across activity instances in the same
     * process.
     */
    public static int lastPage = 20;
    public AppCompatImageView logoView;
    public PresentationViewPager viewPager;
    public SharedPreferences firstRunPrefs = null;
    public InterstitialAd interstitialAd, aboutInterstitialAd;
    /**
     * Seconds, not milliseconds. It is set at the end of onCreate and whenever page 3 shows an ad,
     * and page 6 subtracts it from the current time.
     */
    public Long lastAdTime;
    public Tracker analyticsTracker;
    /**
     * Set by a first back press and cleared by a delayed task two seconds later.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set calls AppExit.exit().
        if (backPressedOnce) {
            AppExit.exit();
        } else {
            backPressedOnce = true;
            try {
                // A BadTokenException from showing the toast is swallowed, so the flag stays set
                // and the reset is still scheduled.
                Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show();
            } catch(WindowManager.BadTokenException e) {
                // ignored
            }
            // onBackPressed runs on the UI thread, so this Handler posts to the main looper. After
            // 2000 ms the flag resets, so presses further apart than that never exit.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        TextView title = findViewById(R.id.title);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        // The display size is read only to be logged here.
        Log.e("height", "-> " + heightPixels);
        Log.e("width", "-> " + widthPixels);
        View dv = getWindow().getDecorView();
        // Hides the status bar for the whole window.
        dv.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        logoView = this.findViewById(R.id.iv);
        viewPager = this.findViewById(R.id.viewpager);
        tabBar = findViewById(R.id.bubbleTabBar);
        final FloatingActionButton ratefab = findViewById(R.id.ratefab);
        final FloatingActionButton reloadweview = findViewById(R.id.reloadweview);
        final FloatingActionButton reloadwifi = findViewById(R.id.reloadwifi);
        final FloatingActionButton reloadnet = findViewById(R.id.reloadnet);

        tabBar.setOnBubbleClickListener(new OnBubbleClickListener() {
            @Override
            public void onBubbleClick(int tabId) {
                // Maps each tab id to a page index from 0 to 6, in the same order as the titles
                // and colors below. Unknown ids leave the pager where it is.
                switch (tabId) {
                    case R.id.Router:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.Wifi:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.whos:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.network:
                        viewPager.setCurrentItem(3);
                        break;
                    case R.id.setting:
                        viewPager.setCurrentItem(4);
                        break;
                    case R.id.Passwords:
                        viewPager.setCurrentItem(5);
                        break;
                    case  R.id.about:
                        viewPager.setCurrentItem(6);
                        break;
                    default:
                        break;
                }
            }
        });
        tabBar.setupBubbleTabBar(viewPager);
        tabBar.setDividerPadding(1);
        // Duration of the page scroller
        viewPager.setDurationScroll(1);


        FragmentManager fm = getSupportFragmentManager();
        TabPagerAdapter adap;
        ArrayList<Object> fragments = new ArrayList<>();
        fragments.add(new RouterAdminFragment());
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Router");
        titles.add("Wifi info");
        titles.add("Who's");
        titles.add("Network");
        titles.add("Settings");
        titles.add("Passwords");
        titles.add("About");
        // The adapter is built from the fragment manager alone. Its titles list is then replaced
        // with the seven labels above, in page order.
        adap = new TabPagerAdapter(fm);
        // Any existing titles list is cleared before the swap. If clear throws
        // ConcurrentModificationException, the assignment is skipped and the old list stays.
        try {
            ArrayList<String> oldTitles = adap.titles;
            if (oldTitles != null) {
                oldTitles.clear();
            }
            adap.titles = titles;
        } catch (ConcurrentModificationException e) {
            // ignored
        }
        viewPager.setAdapter(adap);
        // Keeps up to two pages on each side of the current one alive instead of the default one.
        viewPager.setOffscreenPageLimit(2);
        // Colors for each fragment
        int[] colors =
                {
                        ContextCompat.getColor(this, R.color.documents),
                        ContextCompat.getColor(this, R.color.logger),
                        ContextCompat.getColor(this, R.color.documents),
                        ContextCompat.getColor(this, R.color.settings),
                        ContextCompat.getColor(this, R.color.app_snackbar_color),
                        ContextCompat.getColor(this, R.color.blueetooth_color),
                        ContextCompat.getColor(this, R.color.orange2),
                };
        // colors is indexed by page, one entry for each of pages 0 to 6. It is passed with the
        // logo and the pager to LogoTintListener, which is registered as a page-change listener.
        LogoTintListener logoTint = new LogoTintListener(colors, logoView, viewPager);
        viewPager.addOnPageChangeListener(logoTint);

        // Creates the tracker only once per activity instance. While the analytics object is
        // locked, the tracker is created, configured from R.xml.app_tracker when that resource
        // yields a config (otherwise its defaults stay), and initialized.
        synchronized (this) {
            if (analyticsTracker == null) {
                GoogleAnalytics analytics = AnalyticsService.getInstance(this).getAnalytics();
                Tracker tracker;
                synchronized (analytics) {
                    tracker = new Tracker(analytics.service, null);
                    TrackerConfig trackerConfig = new TrackerConfigReader(analytics.service).read(R.xml.app_tracker);
                    if (trackerConfig != null) {
                        tracker.applyConfig(trackerConfig);
                    }
                    tracker.initialize();
                }
                analyticsTracker = tracker;
            }
        }

        // The &cd screen name is set on the tracker itself, so it applies to later hits until
        // another page changes it. A screen view and an Action/main event follow.
        analyticsTracker.set("&cd", "Router Admin");
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        HitBuilders.EventBuilder mainEvent = new HitBuilders.EventBuilder();
        mainEvent.set("&ec", "Action");
        mainEvent.set("&ea", "main");
        analyticsTracker.send(mainEvent.build());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            // For each page this sets the title and calls show() on at most one of the four floating
            // buttons and hide() on the others. Pages 2 and 4 call show() on none of them.
            @Override
            public void onPageSelected(int pos) {
                switch (pos) {
                    case 0:
                        title.setText("Admin Page");
                        ratefab.hide();
                        reloadweview.show();
                        reloadwifi.hide();
                        reloadnet.hide();
                        if (interstitialAd.isLoaded()) {
                            // On page 0, interstitialAd.show() runs only when arriving directly from
                            // page 1.
                            if (lastPage == 1)
                                interstitialAd.show();
                        }
                        break;
                    case 1:
                        title.setText("WiFi Channel Details");
                        ratefab.hide();
                        reloadweview.hide();
                        reloadwifi.show();
                        reloadnet.hide();
                        break;
                    case 2:
                        title.setText("Who's using my WiFi");
                        ratefab.hide();
                        reloadweview.hide();
                        reloadwifi.hide();
                        reloadnet.hide();
                        break;
                    case 3:
                        title.setText("Network info");
                        ratefab.hide();
                        reloadweview.hide();
                        reloadwifi.hide();
                        reloadnet.show();

                        // The screen name is switched before this page's screen view and event so
                        // that both carry it. Page 6 does the same below.
                        analyticsTracker.set("&cd", "Network info");
                        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        HitBuilders.EventBuilder networkEvent = new HitBuilders.EventBuilder();
                        networkEvent.set("&ec", "Action");
                        networkEvent.set("&ea", "Network info");
                        analyticsTracker.send(networkEvent.build());

                        // Page 3 records lastAdTime, in seconds, whenever it calls
                        // interstitialAd.show(). Page 6 measures its gap from that time.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            lastAdTime = System.currentTimeMillis() / 1000;
                        }
                        break;
                    case 4:
                        title.setText("Settings");
                        ratefab.hide();
                        reloadweview.hide();
                        reloadwifi.hide();
                        reloadnet.hide();
                        //This is the autofill Help
                        firstRunPrefs = getSharedPreferences("setting_firstrun", 0);
                        // The help dialog reappears each time page 4 is selected until its OK is
                        // pressed. Dismissing it by back or an outside tap leaves the flag true.
                        if (firstRunPrefs.getBoolean("setting_firstrun", true)) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                            alert.setTitle("AutoLogin Help");
                            alert.setMessage(R.string.settings_txt);
                            alert.setCancelable(true);
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Clears the flag first. If fine location is not yet granted,
                                    // a second dialog explains why and hands its OK to
                                    // LocationPermissionListener. Otherwise a toast says it is
                                    // already granted.
                                    firstRunPrefs.edit().putBoolean("setting_firstrun", false).apply();
                                    //Get PERMISSION
                                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        // build alert dialog
                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                                        // set title
                                        dialogBuilder.setTitle("Need permission");

                                        // set dialog message
                                        dialogBuilder
                                                .setMessage("Starting from Android 10, the Android system require location permission to get the WiFi name.\n" +
                                                        "And so this App need this permission to get the WiFi name wich is used in the Auto-Fill system (Also please make sure that the Location is enabled) .\nWe don't use, save or send any location of your device, we use this permission ONLY to get the wifi SSID name !")
                                                .setPositiveButton("OK", new LocationPermissionListener(MainActivity.this));

                                        // create alert dialog
                                        AlertDialog permsdialog = dialogBuilder.create();

                                        // show alert dialog
                                        permsdialog.show();

                                    } else {
                                        Toast.makeText(MainActivity.this, "Permission already allowed.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            AlertDialog dialog = alert.create();
                            dialog.show();
                        }


                        break;
                    case 5:
                        title.setText("Default Login/pass");
                        ratefab.show();
                        reloadweview.hide();
                        reloadwifi.hide();
                        reloadnet.hide();
                        break;
                    case 6:
                        title.setText("About");
                        ratefab.show();
                        reloadweview.hide();
                        reloadwifi.hide();
                        reloadnet.hide();
                        if (aboutInterstitialAd.isLoaded()) {
                            // The result is in whole seconds. Example: if lastAdTime was set 20 s
                            // ago, diff is 20, which is not above 25, so aboutInterstitialAd.show()
                            // is skipped. At 26 s it runs.
                            long diff = System.currentTimeMillis() / 1000 - lastAdTime;
                            if (diff > 25) {
                                aboutInterstitialAd.show();
                            }
                        }

                        analyticsTracker.set("&cd", "About");
                        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        HitBuilders.EventBuilder aboutEvent = new HitBuilders.EventBuilder();
                        aboutEvent.set("&ec", "Action");
                        aboutEvent.set("&ea", "About");
                        analyticsTracker.send(aboutEvent.build());
                        break;
                    default:
                        break;
                }
                // Stored only after the switch, so the cases above still see the page the user
                // came from.
                lastPage = pos;
            }
        });

        final ConstraintLayout layout = findViewById(R.id.mainlayout);
        ratefab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a thank-you snackbar, and 500 ms later opens the app's store listing
                // through the market scheme. If no activity handles that scheme, the web listing
                // is opened, but only when something can resolve it.
                Snackbar s = Snackbar.make(layout, "Thanks for Rating", Snackbar.LENGTH_SHORT);
                s.getView().setBackgroundColor(Color.parseColor("#FF3F51B5"));
                TextView tv = s.getView().findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.parseColor("#ffffff"));
                s.show();

                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            if (webIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(webIntent);
                            }
                        }
                    }
                }, 500);


            }
        });

        // Welcome dialog on the first start
        firstRunPrefs = getSharedPreferences("firstrun", 0);
        // The welcome dialog shows on every launch until its OK stores firstrun as false. The text
        // shows 3.0 when the package info lookup fails.
        if (firstRunPrefs.getBoolean("firstrun", true)) {
            String versionName = "3.0";
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String welcomeText = getString(R.string.firstrun, versionName);
            AlertDialog.Builder welcome = new AlertDialog.Builder(this);
            welcome.setTitle("Welcome !");
            welcome.setMessage(welcomeText);
            welcome.setCancelable(true);
            welcome.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    firstRunPrefs.edit().putBoolean("firstrun", false).apply();
                }
            });
            welcome.create().show();
        }

        // Both interstitials start loading here. The page listener shows one only after isLoaded()
        // reports true, so early page changes simply skip it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // second interstitial, used on the about page
        aboutInterstitialAd = new InterstitialAd(this);
        aboutInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        aboutInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Load an ad into the AdMob banner view
        AdView adView = dv.findViewById(R.id.main_adView);
        // The banner view is found through the decor view and gets its own separate request.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // With no Wi-Fi connection the pager opens on page 3. Changing the current item runs the
        // page-3 case of the listener above, including its possible ad.
        if (!((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())
            viewPager.setCurrentItem(3);

        //update last Ad Time
        lastAdTime = System.currentTimeMillis() / 1000;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the results of the pages' own requests on to them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 789 is handled. A grant only checks the permission again. An empty
        // result array or a denial shows a toast.
        switch (requestCode) {
            // If request is cancelled, the result arrays are empty.
            case 789:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                else
                    Toast.makeText(MainActivity.this, "Auto select feature will not work.", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
