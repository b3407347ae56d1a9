// Stand-in for the rate-this-app library (outside code not served): cancelling the prompt counts
// as "Later".
package com.kobakei.ratethisapp;

import android.content.Context;
import android.content.DialogInterface;

public class PromptCancelListener implements DialogInterface.OnCancelListener {
    private final Context context;

    public PromptCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        new LaterClickListener(context).onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
