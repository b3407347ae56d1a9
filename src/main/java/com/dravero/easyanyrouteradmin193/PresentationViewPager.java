package com.dravero.easyanyrouteradmin193;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A pager whose page scroll always lasts a fixed duration, whatever distance or duration the pager
 * asks for.
 */
public class PresentationViewPager extends ViewPager {

    public PresentationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This swaps the superclass's private scroller field "mScroller" through reflection. If the field is
     * missing or not assignable, the stack trace is printed and the default scroller stays in
     * place.
     */
    public final void setDurationScroll(int duration) {
        try {
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            Context context = getContext();
            DurationScroller mScroller = new DurationScroller(context, duration);
            f.set(this, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class DurationScroller extends Scroller {

        public int duration;

        public DurationScroller(Context context, int duration) {
            super(context, new DecelerateInterpolator());
            this.duration = duration;
        }

        @Override
        public void startScroll(int x, int y, int dx, int dy, int duration) {
            super.startScroll(x, y, dx, dy, this.duration);
        }
    }

}
