package com.dravero.easyanyrouteradmin193;

import android.os.Process;

/**
 * Ends the app.
 */
public class AppExit {

    /** Kills the app's own process. */
    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
