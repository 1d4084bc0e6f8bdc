package com.online.demo.model;

/**
 * One entry of the navigation drawer: its title and icon, as a home grid tile has them.
 */
public class NavDrawerItem extends IconData {

    public NavDrawerItem(String title, int icon) {
        super(title, icon);
    }
}
