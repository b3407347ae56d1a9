// Stand-in for the Google Mobile Ads banner view (ad service, not rebuilt): a plain bar that
// shows "Ad" once a request is loaded into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /** Loads the request: the banner shows a placeholder text. */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner loaded");
        setText("Ad");
    }
}
