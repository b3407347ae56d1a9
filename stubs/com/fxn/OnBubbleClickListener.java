// Stand-in for the bubble tab bar library's click listener (outside code not served).
package com.fxn;

public interface OnBubbleClickListener {
    /** Called with the id of the tab that was clicked. */
    void onBubbleClick(int id);
}
