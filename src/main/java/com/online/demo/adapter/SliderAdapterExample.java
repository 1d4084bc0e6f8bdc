/*
 * Supplies pages to the auto image slider. Each page inflates image_slider_layout_item, and
 * onBindViewHolder sets the SliderItem's description text and image resource on it. The item list
 * can be swapped whole or extended one item at a time. Both paths notify the slider so it redraws
 * its pages.
 */
package com.online.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.demo.R;
import com.online.demo.model.SliderItem;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a home screen slider: each item's image with its caption over it.
 */
public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {
    private Context context;
    /**
     * Starts empty, so the slider shows zero pages until items are added or renewed.
     */
    private List<SliderItem> mSliderItems = new ArrayList<>();

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    /**
     * Replaces every page with the given items.
     */
    public void renewItems(List<SliderItem> sliderItems) {
        // The caller's list is stored itself, not copied. A later addItem appends to that same
        // list, so it must support add.
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    public void addItem(SliderItem sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The slider asks for this count to decide how many pages to create; an empty list gives
        // zero.
        return mSliderItems.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_slider_layout_item, parent, false);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        SliderItem sliderItem = mSliderItems.get(position);
        viewHolder.textViewDescription.setText(sliderItem.getDescription());
        // The image is a resource id, not a URL, so it loads synchronously from the app's
        // resources.
        viewHolder.imageViewBackground.setImageResource(sliderItem.getImage());
    }

    /**
     * Caches the two views found once per inflated page, so binding does not search the layout
     * again.
     */
    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imageViewBackground;
        TextView textViewDescription;

        SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
        }
    }
}
