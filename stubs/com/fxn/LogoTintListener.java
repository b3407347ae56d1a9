// Stand-in for the bubble tab bar library's page listener (outside code not served): tints the
// logo with the colour of the selected page.
package com.fxn;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

public class LogoTintListener extends ViewPager.SimpleOnPageChangeListener {
    private final int[] colors;
    private final ImageView logo;

    public LogoTintListener(int[] colors, ImageView logo, ViewPager pager) {
        this.colors = colors;
        this.logo = logo;
        logo.setColorFilter(colors[pager.getCurrentItem()]);
    }

    @Override
    public void onPageSelected(int position) {
        logo.setColorFilter(colors[position]);
    }
}
