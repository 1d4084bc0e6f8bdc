/*
 * Shows a list of Provider objects as rows built from provider_list_layout, each row displaying
 * the provider's name. The list passed to the constructor is kept by reference and read on every
 * bind and count, so changes to it appear only after the adapter is notified. Tapping a name hands
 * that row's Provider to the OnItemClickListener given at construction.
 */
package com.online.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.online.demo.R;
import com.online.demo.model.responsemodels.provider.Provider;

import java.util.ArrayList;

public class ProviderAdapter extends  RecyclerView.Adapter<ProviderAdapter.ProviderViewHolder>{
    ArrayList<Provider> providerArrayList;
    private Context mContext;
    private OnItemClickListener mListener;

    public ProviderAdapter(Context context, ArrayList<Provider> providerArrayList, OnItemClickListener onItemClickListener) {
        this.providerArrayList = providerArrayList;
        mContext = context;
        mListener = onItemClickListener;
    }


    @NonNull
    @Override
    public ProviderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.provider_list_layout, parent, false);
        return new ProviderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProviderViewHolder holder, int position) {

        final Provider provider = providerArrayList.get(position);
        holder.textview_provider_name.setText(provider.getName());
        // A fresh listener is set on every bind, so a recycled holder reports the Provider now at
        // its position rather than the one it showed before; only the name text view reacts to
        // taps, not the rest of the row.
        holder.textview_provider_name.setOnClickListener(view -> {
            mListener.onItemClick(provider);
        });

    }

    @Override
    public int getItemCount() {
        return providerArrayList.size();
    }

    public class ProviderViewHolder extends RecyclerView.ViewHolder{

        TextView textview_provider_name;

        public ProviderViewHolder(View itemView) {
            super(itemView);

            textview_provider_name = itemView.findViewById(R.id.textview_provider_name);

        }
    }

    public interface OnItemClickListener{
        void onItemClick(Provider provider);
    }
}
