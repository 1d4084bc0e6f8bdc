/*
 * Lists AEPS transaction reports in a RecyclerView, one inflated row per item holding date,
 * amount, transaction id, type and status. The status text turns green for a status of "Success"
 * in any letter case and black otherwise.
 */
package com.online.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.demo.OnRowClickListener;
import com.online.demo.R;
import com.online.demo.model.aeps.AepsTransReport;

import java.util.ArrayList;

public class AepsAdapter extends RecyclerView.Adapter<AepsAdapter.AepsViewHolder> {

    /**
     * The constructor assigns the caller's list directly, so changes made to it show up only after
     * the owner calls a RecyclerView notify method.
     */
    ArrayList<AepsTransReport> mList;
    Context context;
    private OnRowClickListener mListener;


    public AepsAdapter(Context context, ArrayList<AepsTransReport> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public AepsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aeps_row_layout, parent, false);
        return new AepsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AepsViewHolder holder, int position) {
        AepsTransReport obj = mList.get(position);

        holder.textview_date.setText(obj.getAepsDate());
        // The amount is shown after a rupee sign and a space, so "500" reads "₹ 500".
        holder.textview_amount.setText("₹ " + obj.getAepsAmount());
        holder.textview_transaction_id.setText(obj.getAepsTransId());
        holder.textview_txntype.setText(obj.getTxntype());
        holder.textview_status.setText(obj.getAepsStatus());

        // Both branches set a color because rows are recycled; without the black branch, a reused
        // row could stay green for an item that did not succeed.
        if (obj.getAepsStatus().equalsIgnoreCase("Success")) {
            holder.textview_status.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.textview_status.setTextColor(context.getResources().getColor(android.R.color.black));
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the five text views once per inflated row, so binding only sets text and color and
     * does not search the view tree again.
     */
    public class AepsViewHolder extends RecyclerView.ViewHolder {
        TextView textview_date, textview_amount, textview_transaction_id, textview_txntype, textview_status;

        public AepsViewHolder(View itemView) {
            super(itemView);

            textview_date = itemView.findViewById(R.id.textview_date);
            textview_amount = itemView.findViewById(R.id.textview_amount);
            textview_transaction_id = itemView.findViewById(R.id.textview_transaction_id);
            textview_txntype = itemView.findViewById(R.id.textview_txntype);
            textview_status = itemView.findViewById(R.id.textview_status);
        }
    }
}
