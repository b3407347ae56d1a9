/*
 * Runs the whole app once under Robolectric as a scripted session, prints each screen as text and
 * draws the last one to a PNG. start boots the device, sets the WiFi from the wifi property,
 * launches MainActivity and settles. Then, for each name in tap, it acts through tap, settles
 * again and stops if the app killed its own process; otherwise it moves to any app activity the
 * action started through follow and prints the screen through show. show and writePng both find
 * the topmost open dialog through shownDialog, and print walks the view tree to pick the texts,
 * gauges, lists and web pages. toastsSeen carries across calls so each toast is printed once.
 */
package com.dravero.easyanyrouteradmin193;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.anastr.speedviewlib.ProgressiveGauge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Starts the app as a phone would, under Robolectric, and prints what the screen shows. Settings
 * (system properties): wifi=on|off, tap=view ids to tap in turn (a tab such as Wifi, a button such
 * as scan_hosts, or a dialog button: button1 positive, button2 negative, button3 neutral; id=text
 * types into a field or chooses a spinner's item; back presses the back key, closing a dialog
 * first; allow or deny answers the last permission request), wait=seconds to let pass after each
 * tap, installed=days since the app was installed, png=where the picture of the window goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class Start {
    /**
     * How many toasts Robolectric had shown when one was last printed; a higher count means there
     * is a new toast to print.
     */
    static int toastsSeen;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.boot(app);
        if ("off".equals(System.getProperty("wifi", "on"))) {
            Device.disconnectWifi(app);
        } else {
            Device.connectWifi(app, -50, 144, 2437);
        }
        // The wait setting is in seconds, two by default, turned into milliseconds for
        // Device.settle.
        long wait = Long.parseLong(System.getProperty("wait", "2")) * 1000;
        // setup runs the activity through create, start and resume, so its first screen exists
        // before the first settle.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle(wait);
        show(activity, "start");
        // An empty tap setting splits into one empty name, which the check below skips, so only
        // the start screen is printed.
        for (String id : System.getProperty("tap", "").split(",")) {
            if (!id.isEmpty()) {
                tap(activity, id);
                Device.settle(wait);
                // Once the app has ended its own process there is no screen left to print or draw,
                // so the run stops without a picture.
                if (ShadowProcess.wasKilled(Process.myPid())) {
                    System.out.println("== the app ended its own process");
                    return;
                }
                // The current activity becomes any app activity the tap started, so later taps act
                // on that one.
                activity = follow(activity);
                show(activity, "tap " + id);
            }
        }
        writePng(activity, System.getProperty("png", "target/screen.png"));
    }

    /** Prints what the last tap started, and opens the app's own activity as the phone would. */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity activity) throws Exception {
        Activity next = activity;
        // Drains every intent the activity started since the last call and prints each one. Only
        // intents aimed at a class in the app's own package are built and set up, and the last of
        // them becomes the result; store pages and system settings are only printed.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("Started: " + started);
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(activity.getPackageName())) {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
                next = Robolectric.buildActivity(type, started).setup().get();
                Device.settle(500);
            }
        }
        return next;
    }

    static void tap(Activity activity, String name) {
        // Back goes to the topmost dialog when one is showing, as a phone closes a dialog before
        // leaving the screen.
        if (name.equals("back")) {
            System.out.println("== pressing back");
            Dialog dialog = shownDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
            return;
        } else if (name.equals("allow") || name.equals("deny")) {
            answer(activity, name.equals("allow"));
            return;
        }
        // The split stops at the first '=', so typed text may itself contain '='.
        String[] choice = name.split("=", 2);
        name = choice[0];
        Dialog dialog = shownDialog();
        // A showing dialog has its own window, so the ids are searched there rather than in the
        // activity.
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        // getIdentifier gives 0 when the app has no id of that name; the lookup then tries the
        // platform's ids, where dialog buttons are named button1, button2 and button3.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id != 0 ? root.findViewById(id) : null;
        if (view == null) {
            view = root.findViewById(activity.getResources().getIdentifier(name, "id", "android"));
        }
        System.out.println("== tapping " + name + (choice.length > 1 ? " = " + choice[1] : "") + (view == null ? ": not on screen" : ""));
        // A Spinner is an AdapterView, so a value chooses its item by position; this test must
        // come before the TextView one. EditText and Button are both TextViews, so a value given
        // for a button sets its text instead of clicking it.
        if (view instanceof AdapterView && choice.length > 1) {
            ((AdapterView<?>) view).setSelection(Integer.parseInt(choice[1]));
        } else if (view instanceof TextView && choice.length > 1) {
            ((TextView) view).setText(choice[1]);
        } else if (view != null) {
            view.performClick();
        }
    }

    /** Answers the app's last permission request as the phone's permission dialog does. */
    static void answer(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            System.out.println("== no permission was asked");
            return;
        }
        System.out.println("== " + (allow ? "allowing " : "denying ") + String.join(", ", request.requestedPermissions) + " (request code " + request.requestCode + ")");
        int[] results = new int[request.requestedPermissions.length];
        // Every permission in the request gets the same answer.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting in the shadow application first means later permission checks by the app
            // agree with the result delivered next.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The result is delivered to the activity, the path a phone uses, so a fragment that asked
        // receives it from there.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The dialog on top of the screen, or null; one shown earlier is back once a later one closes. */
    static Dialog shownDialog() {
        // Dialogs are listed in the order they were shown, so the last one still showing is on
        // top; a closed one is skipped and the one under it counts again.
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            top = dialog.isShowing() ? dialog : top;
        }
        return top;
    }

    static void show(Activity shown, String when) {
        System.out.println("== screen after " + when);
        // Other activities are printed whole; MainActivity gets its title, tabs and current page
        // printed.
        if (!(shown instanceof MainActivity)) {
            System.out.println("Activity: " + shown.getClass().getSimpleName());
            print(shown.getWindow().getDecorView(), "  ");
        } else {
            showMain((MainActivity) shown);
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // Only a toast shown since the last print is printed, and only the latest one if several
        // appeared.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    static void showMain(MainActivity activity) {
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.title)).getText());
        StringBuilder tabs = new StringBuilder();
        ViewGroup tabBar = activity.tabBar;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            TextView tab = (TextView) tabBar.getChildAt(i);
            // The selected tab is shown in brackets.
            tabs.append(tab.isSelected() ? " [" + tab.getText() + "]" : " " + tab.getText());
        }
        System.out.println("Tabs:" + tabs);
        System.out.println("Page " + activity.viewPager.getCurrentItem() + ":");
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments marked visible to the user that have a view are printed, so pages the
            // pager keeps loaded off screen are left out.
            if (page.getUserVisibleHint() && page.getView() != null) {
                print(page.getView(), "  ");
            }
        }
        // These floating buttons are named only while visible.
        for (int id : new int[]{R.id.ratefab, R.id.reloadweview, R.id.reloadwifi, R.id.reloadnet}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                System.out.println("Floating button: " + activity.getResources().getResourceEntryName(id));
            }
        }
    }

    /** Prints the texts, lists and gauges that are on screen. */
    static void print(View view, String indent) {
        // A view that is not visible hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ProgressiveGauge) {
            ProgressiveGauge gauge = (ProgressiveGauge) view;
            System.out.println(indent + "gauge " + gauge.speed + " / " + gauge.maxSpeed);
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses, and empty text with no hint prints
            // nothing; every line of a multi-line text keeps the indent.
            if (text.length() > 0 || text.getHint() != null) {
                System.out.println(indent + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")").toString().replace("\n", "\n" + indent));
            }
        } else if (view instanceof WebView) {
            System.out.println(indent + "web page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof Spinner) {
            System.out.println(indent + "[" + ((Spinner) view).getSelectedItem() + "]");
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Every item of the adapter is printed, not only the rows laid out on screen, and a
            // null adapter prints nothing.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "- " + String.valueOf(list.getAdapter().getItem(i)).replace("\n", "\n" + indent + "  "));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    /** Draws the window, and a dialog on it, into a PNG. */
    static void writePng(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Relies on the native graphics mode and the fixed 400 by 780 dp screen from the class
        // annotations for real pixels and a laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            // A dialog draws in its own window, outside the activity's view tree, so it is drawn
            // on top, centred by moving the canvas by half the difference in size.
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture of the window: " + path);
    }
}
