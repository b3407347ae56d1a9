// Stand-in for the rate-this-app library (outside code not served): cancelling the prompt counts
// as "Later".
package f.e.a;

import android.content.Context;
import android.content.DialogInterface;

public class d_2 implements DialogInterface.OnCancelListener {
    private final Context context;

    public d_2(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        new b(context).onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
