package com.dravero.easyanyrouteradmin193;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;

    @Before
    public void boot() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.boot(app);
    }

    MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsWithSevenPagesAndWelcomeUntilOk() throws Exception {
        Device.connectWifi(app, -50, 144, 2437);
        MainActivity activity = launch();
        assertEquals(7, activity.viewPager.getAdapter().getCount());
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(7, activity.tabBar.getChildCount());
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome !", shadowOf(welcome).getTitle());
        assertTrue(shadowOf(welcome).getMessage().toString().contains("1.9.3"));
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowAlertDialog.reset();
        launch();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void opensOnNetworkPageWithoutWifi() {
        Device.disconnectWifi(app);
        assertEquals(3, launch().viewPager.getCurrentItem());
    }
}
