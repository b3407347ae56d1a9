// Stand-in for the rate-this-app library (outside code not served): "Later" asks again after the
// waiting time, counting launches from zero.
package com.kobakei.ratethisapp;

import android.content.Context;
import android.content.DialogInterface;

public class LaterClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    public LaterClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
                .putLong("rta_ask_later_date", System.currentTimeMillis())
                .putInt("rta_launch_times", 0)
                .apply();
    }
}
