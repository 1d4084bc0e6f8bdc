/*
 * Lists notifications in a RecyclerView, showing each message and coloring a marker image by
 * whether the item's read flag equals "Yes" in any letter case. On API 23 and up the color becomes
 * the image background through Context.getColor. Below that it is applied as a color filter
 * through Resources.getColor, the form those versions offer.
 */
package com.online.demo.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.demo.R;
import com.online.demo.model.responsemodels.notification.Notification;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    ArrayList<Notification> notificationArrayList;
    Context context;

    public NotificationAdapter(Context context, ArrayList<Notification> list) {
        this.notificationArrayList = list;
        this.context = context;
    }


    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {

        // Text is set on every bind, and both the read and unread branches set the marker, so a
        // recycled row is repainted for its new item.
        holder.textview_notification.setText(notificationArrayList.get(position).getNotification());
        // read notifications get a transparent marker, unread ones a green one
        if (notificationArrayList.get(position).getIsRead().equalsIgnoreCase("Yes")) {
            // Context.getColor exists only from API 23, so both branches split on the version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.image.setBackgroundColor(context.getColor(R.color.trans));
            } else {
                // The older path tints the image content with a color filter instead of painting
                // its background, so the marker can look different across versions.
                holder.image.setColorFilter(context.getResources().getColor(R.color.trans));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.image.setBackgroundColor(context.getColor(R.color.notification_color_green));
            } else {

                holder.image.setColorFilter(context.getResources().getColor(R.color.notification_color_green));
            }
        }


    }

    @Override
    public int getItemCount() {
        return notificationArrayList.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView textview_notification;
        ImageView image;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            textview_notification = itemView.findViewById(R.id.textview_notification);
            image = itemView.findViewById(R.id.image);
        }
    }
}
