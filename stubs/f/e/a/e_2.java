// Stand-in for the rate-this-app library (outside code not served): a dismissed prompt is
// forgotten, so a later one may show.
package f.e.a;

import android.content.DialogInterface;

public class e_2 implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        f_2.f = null;
    }
}
