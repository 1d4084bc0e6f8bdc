/*
 * Adapts a list of IconData items to tiles by inflating a given layout and filling its image_icon
 * and text_title views with each item's icon resource and title. The public constructor uses the
 * grid item layout. The package-level one lets a subclass supply its own row layout, which must
 * contain the same two view ids.
 */
package com.online.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.demo.R;
import com.online.demo.model.IconData;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of a home screen grid: the icon over its title.
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The wildcard lets a list of any IconData subtype be passed, as the drawer adapter does.
     */
    private List<? extends IconData> iconList;
    private int layout;

    public ImageAdapter(Context context, ArrayList<IconData> iconList) {
        this(context, iconList, R.layout.grid_item_layout);
    }

    ImageAdapter(Context context, List<? extends IconData> iconList, int layout) {
        this.context = context;
        this.iconList = iconList;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return iconList.size();
    }

    @Override
    public Object getItem(int position) {
        return iconList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and only a missing one is inflated; both views are looked up
        // again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ImageView imageIcon = convertView.findViewById(R.id.image_icon);
        TextView textTitle = convertView.findViewById(R.id.text_title);
        imageIcon.setImageResource(iconList.get(position).getIcon());
        textTitle.setText(iconList.get(position).getTitle());
        return convertView;
    }
}
