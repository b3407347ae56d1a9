// Stand-in for the rate-this-app library (outside code not served): the prompt's state, as read
// from the "RateThisApp" preferences.
package f.e.a;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

public class f_2 {
    /** Install date. */
    public static Date a;
    /** Launch count. */
    public static int b;
    /** Opted out. */
    public static boolean c;
    /** Ask-later date. */
    public static Date d;
    /** The prompt on screen. */
    public static WeakReference<AlertDialog> f;
}
