// Stand-in for the rate-this-app library (outside code not served): a dismissed prompt is
// forgotten, so a later one may show.
package com.kobakei.ratethisapp;

import android.content.DialogInterface;

public class PromptDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        RateThisApp.dialogRef = null;
    }
}
