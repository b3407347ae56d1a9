/*
 * Updates a distance label on each frame of a float ValueAnimator, showing the animated value as
 * "~ N m" and coloring it by the final distance.
 */
package app.wifi;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.widget.TextView;

import com.dravero.easyanyrouteradmin193.R;

import java.text.DecimalFormat;

public class DistanceUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final WifiFragment fragment;
    public final DecimalFormat format;
    public final Activity activity;
    public final TextView distanceView;
    /**
     * Final target distance, not the animated value, so the text color stays the same on every
     * frame: above 5 m is red, 5 m or less is green.
     */
    public final float distance;

    public DistanceUpdater(WifiFragment fragment, DecimalFormat format, Activity activity, TextView distanceView, float distance) {
        this.fragment = fragment;
        this.format = format;
        this.activity = activity;
        this.distanceView = distanceView;
        this.distance = distance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Frames that arrive after the fragment detaches are skipped, because getResources needs
        // an attached fragment.
        if (this.fragment.isAdded() && this.activity != null) {
            this.distanceView.setText("~ " + this.format.format(animation.getAnimatedValue()) + " m");
            if (this.distance > 5.0F) {
                this.distanceView.setTextColor(this.fragment.getResources().getColor(R.color.dark_red));
            } else {
                this.distanceView.setTextColor(this.fragment.getResources().getColor(R.color.dark_parrot_green));
            }

        }
    }
}
