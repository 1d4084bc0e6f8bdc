/*
 * Shows a list of strings as tappable rows and reports the tapped string to the listener that the
 * owner passes in.
 */
package com.online.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.demo.R;

import java.util.ArrayList;

public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.CircleViewHolder> {


    ArrayList<String> stringArrayList;
    private Context mContext;
    /**
     * Must be non-null, since every tap on a row's text calls it.
     */
    private OnItemClickListener mListener;

    public CircleAdapter(Context context, ArrayList<String> stringArrayList, OnItemClickListener listener) {
        this.stringArrayList = stringArrayList;
        mContext = context;
        mListener = listener;
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Rows reuse the provider list layout; the holder looks up its provider-name text view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.provider_list_layout, parent, false);

        return new CircleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CircleViewHolder holder, int position) {

        holder.textview_circle_name.setText(stringArrayList.get(position));
        // Each bind replaces the row's previous listener, so a recycled row reports the string at
        // the position it was last bound to.
        holder.textview_circle_name.setOnClickListener(view -> {
            mListener.onItemClick(stringArrayList.get(position));
        });

    }

    @Override
    public int getItemCount() {
        return stringArrayList.size();
    }

    /**
     * Receives the row's string itself, not its index.
     */
    public interface OnItemClickListener {
        void onItemClick(String circle);
    }

    public class CircleViewHolder extends RecyclerView.ViewHolder {

        TextView textview_circle_name;

        public CircleViewHolder(View itemView) {
            super(itemView);
            textview_circle_name = itemView.findViewById(R.id.textview_provider_name);
        }
    }
}
