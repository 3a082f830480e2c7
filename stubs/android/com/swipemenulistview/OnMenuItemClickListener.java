// Stand-in for the swipe-menu list library (not served by any registry): told when a row's menu item is tapped.
package com.swipemenulistview;

public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
