// Stand-in for the rate-this-app library (outside code not served): "No" asks no more.
package com.kobakei.ratethisapp;

import android.content.Context;
import android.content.DialogInterface;

public class NeverClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    public NeverClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        optOut(context);
    }

    static void optOut(Context context) {
        context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
                .putBoolean("rta_opt_out", true).apply();
    }
}
