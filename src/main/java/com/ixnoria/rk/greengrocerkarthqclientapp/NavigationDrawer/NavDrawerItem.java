package com.ixnoria.rk.greengrocerkarthqclientapp.NavigationDrawer;

/**
 * One drawer entry. MainActivity picks the screen by this title, so it must match a case there.
 */
public class NavDrawerItem {

    private String title;

    public NavDrawerItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
