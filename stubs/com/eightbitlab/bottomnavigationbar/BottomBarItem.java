// Stand-in for BottomBarItem (com.eightbitlab:bottomnavigationbar), which the registry does not serve: the icon and
// title of one tab of BottomNavigationBar.
package com.eightbitlab.bottomnavigationbar;

public class BottomBarItem {

    final int iconRes;
    final int titleRes;

    /** Either resource may be 0 for none. */
    public BottomBarItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}
