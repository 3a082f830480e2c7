// Stand-in for the swipe-menu list library (not served by any registry): fills the menu of a new row.
package com.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
