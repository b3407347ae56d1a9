/*
 * Animator listener that, when an animation ends, rewrites a label with a distance range built
 * from the stored distance; the start, repeat and cancel callbacks do nothing.
 */
package app.wifi;

import android.animation.Animator;
import android.widget.TextView;

import java.text.DecimalFormat;

public class RangeAnimationListener implements Animator.AnimatorListener {

    public final float distance;
    public final TextView label;
    public final DecimalFormat format;

    public RangeAnimationListener(WifiFragment wifiFragment, float distance, TextView label, DecimalFormat format) {
        this.distance = distance;
        this.label = label;
        this.format = format;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The range runs from two thirds of the distance up to the distance itself: 30 gives
        // bounds 20 and 30, printed through the given format. A distance of 15 or less leaves the
        // label unchanged.
        if (this.distance > 15) {
            this.label.setText("~ " + this.format.format(this.distance - this.distance / 3) + " m" + " to " + this.format.format(this.distance) + " m");
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
