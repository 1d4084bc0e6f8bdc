package com.online.demo.adapter;

import android.content.Context;

import com.online.demo.R;
import com.online.demo.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer list: each item's icon and title.
 */
public class NavDrawerListAdapter extends ImageAdapter {

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        super(context, navDrawerItems, R.layout.drawer_list_item);
    }
}
