// Stand-in for the swipe-menu list library (not served by any registry): told when a row's horizontal drag starts and ends.
package com.swipemenulistview;

public interface OnSwipeListener {
    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
