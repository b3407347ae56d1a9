// Stand-in for the bubble tab bar library (outside code not served): a row whose child views are
// the tabs. A click on a tab reports its id; the selected tab follows the pager.
package com.fxn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class BubbleTabBar extends LinearLayout {
    private OnBubbleClickListener listener;

    public BubbleTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View tab) {
                    if (listener != null) {
                        listener.onBubbleClick(tab.getId());
                    }
                }
            });
        }
        select(0);
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        this.listener = listener;
    }

    /** Marks the tab of the pager's page as selected, now and on each page change. */
    public void setupBubbleTabBar(ViewPager pager) {
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
