// Stand-in for the Google Mobile Ads interstitial (ad service, not rebuilt): loading marks it
// loaded, showing logs the show and unloads it until the next load.
package f.d.b.a.a;

import android.content.Context;
import android.util.Log;

public class k {
    public String unitId;
    public boolean loaded;
    public int shown;

    public k(Context context) {
    }

    /** Sets the ad unit id. */
    public void c(String unitId) {
        this.unitId = unitId;
    }

    /** Loads an ad for the request. */
    public void b(e_2 request) {
        loaded = true;
    }

    /** Tells whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void e() {
        Log.i("Ads", "interstitial shown: " + unitId);
        shown++;
        loaded = false;
    }
}
