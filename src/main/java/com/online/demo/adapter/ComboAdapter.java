/*
 * Lists combo plans in a RecyclerView, showing each plan's price, validity and description.
 * Tapping the amount view serializes that plan to JSON with Gson and passes the string to the row
 * listener, so the receiver has to parse it back into a plan.
 */
package com.online.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.online.demo.OnRowClickListener;
import com.online.demo.R;
import com.online.demo.model.responsemodels.prepaidplans.COMBO;

import java.util.List;

public class ComboAdapter extends RecyclerView.Adapter<ComboAdapter.PlansViewHolder> {

    /**
     * Rows read plans by position on each bind, so the list must not change unless the owner
     * notifies the adapter.
     */
    List<COMBO> mList;
    Context context;
    private OnRowClickListener mListener;

    public ComboAdapter(Context context, List<COMBO> list, OnRowClickListener listener) {
        this.context = context;
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public PlansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_plans_list_item, parent, false);
        return new PlansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlansViewHolder holder, int position) {
        // Captured by the click listener below; each bind creates a new listener for the plan now
        // in this row.
        final COMBO obj = mList.get(position);
        holder.textViewRs.setText(obj.getRs());
        holder.textViewValiditiy.setText(obj.getValidity());
        holder.text_desc.setText(obj.getDesc());
        // The price appears twice: raw in textViewRs, and here with a rupee prefix, so a price of
        // "199" reads "₹ 199".
        holder.textAmount.setText("₹ " + obj.getRs());

        // Only the amount view gets a listener here, so taps elsewhere on the row are not
        // reported.
        holder.textAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRowItemClick(new Gson().toJson(obj));
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class PlansViewHolder extends RecyclerView.ViewHolder {

        TextView textViewRs, textViewValiditiy, textAmount, text_desc;

        public PlansViewHolder(View itemView) {
            super(itemView);
            textViewRs = itemView.findViewById(R.id.textViewRs);
            textViewValiditiy = itemView.findViewById(R.id.textViewValiditiy);
            textAmount = itemView.findViewById(R.id.textAmount);
            text_desc = itemView.findViewById(R.id.text_desc);
        }
    }
}
