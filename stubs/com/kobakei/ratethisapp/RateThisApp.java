// Stand-in for the rate-this-app library (outside code not served): the prompt's state, as read
// from the "RateThisApp" preferences.
package com.kobakei.ratethisapp;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

public class RateThisApp {
    /** Install date. */
    public static Date installDate;
    /** Launch count. */
    public static int launchTimes;
    /** Opted out. */
    public static boolean optOut;
    /** Ask-later date. */
    public static Date askLaterDate;
    /** The prompt on screen. */
    public static WeakReference<AlertDialog> dialogRef;
}
