package com.online.demo.model;

/**
 * One tile of a home screen grid: its title and icon.
 */
public class IconData {
    private String title;
    private int icon;

    public IconData(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
