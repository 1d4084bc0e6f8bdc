/*
 * Shows transaction history rows from last_history_item: details, amount, date, a status icon and
 * the provider's image loaded with Glide. Each bind reads one AllHistory from the list held by
 * reference, and the row count follows its size. No click handling is attached.
 */
package com.online.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.online.demo.R;
import com.online.demo.model.AllHistory;

import java.util.ArrayList;

public class TransactionRecyclerAdapter extends RecyclerView.Adapter<TransactionRecyclerAdapter.TransactionViewHolder> {

    private Context context;
    ArrayList<AllHistory> allHistories;

    public TransactionRecyclerAdapter(Context context, ArrayList<AllHistory> transactionList) {
        this.context = context;
        this.allHistories = transactionList;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.last_history_item, parent, false);
        return new TransactionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {

        AllHistory allHistory = allHistories.get(position);
        holder.paidTo.setText(allHistory.getTransactionDetails());
        // An empty amount shows as the rupee sign followed by "0" instead of a bare symbol.
        if (!allHistory.getAmount().isEmpty())
            holder.paidAmt.setText(context.getString(R.string.rupee)+allHistory.getAmount());
        else holder.paidAmt.setText(context.getString(R.string.rupee)+"0");

        holder.rechargeTime.setText(allHistory.getTransactionDate());
        // Status matching is exact and case-sensitive; a value other than "Failed", "Pending" or
        // "Success" leaves the icon untouched.
        if (allHistory.getStatus().equals("Failed")) {
            holder.status.setImageResource(R.drawable.cancel);
        } else if (allHistory.getStatus().equals("Pending")){
            holder.status.setImageResource(R.drawable.processing);
        } else   if (allHistory.getStatus().equals("Success")) {
            holder.status.setImageResource(R.drawable.checked);
        }
        String serviceProviderUrl = !allHistory.getProvider_image().contains("http://") && !allHistory.getProvider_image().contains("https://") ?
                "http://"+allHistory.getProvider_image() : allHistory.getProvider_image();
        // The logo drawable shows while loading and also replaces an image that fails to load, so
        // the provider slot is never left blank.
        Glide.with(context).load(serviceProviderUrl)
                  .placeholder(R.drawable.logo)
                  .error(R.drawable.logo)
                  .into(holder.provider);
    }

    @Override
    public int getItemCount() {
        return allHistories.size();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder{

        ImageView provider, status;
        TextView paidTo, paidAmt, rechargeTime;

        public TransactionViewHolder(View v){
            super(v);
            provider = v.findViewById(R.id.provider);
            status = v.findViewById(R.id.status);
            paidTo = v.findViewById(R.id.paidTo);
            paidAmt = v.findViewById(R.id.paidAmt);
            rechargeTime = v.findViewById(R.id.rechargeTime);
        }
    }
}
