/*
 * Shows fund-received transactions as RecyclerView rows, each with a serial number, amount,
 * comment, date, transaction type, and the balance before and after. Each bind copies strings
 * straight from the AllTransaction item into its text views.
 */
package com.online.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.demo.R;
import com.online.demo.model.responsemodels.fundreceived.AllTransaction;

import java.util.List;

public class FundReceivedAdapterAdapter extends RecyclerView.Adapter<FundReceivedAdapterAdapter.MyViewHolder> {

    /**
     * Read by position on every bind; the constructor keeps the caller's list itself, not a copy.
     */
    List<AllTransaction> transactionList;
    Context context;

    public FundReceivedAdapterAdapter(Context context, List<AllTransaction> list) {
        this.context = context;
        transactionList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fund_received_cell_design, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The serial number is the adapter position plus one, so the first row shows "1"; it
        // follows list order, not any id in the data.
        holder.tvSno.setText(String.valueOf(position + 1));
        // The amount goes to tvFunDemand and the old balance to tvRemainPre, with the new balance
        // in tvNewBalance.
        holder.tvFunDemand.setText(transactionList.get(position).getAmount());
        holder.tvRemark.setText(transactionList.get(position).getComment());
        holder.tvDate.setText(transactionList.get(position).getTransactionDate());
        holder.tvPaymentMode.setText(transactionList.get(position).getTransactionType());
        holder.tvNewBalance.setText(transactionList.get(position).getUserNewBalance());
        holder.tvRemainPre.setText(transactionList.get(position).getUserOldBalance());
    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }

    /**
     * Finds all nine text views once per inflated row, so binding afterwards only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvSno, tvTransactionId, tvFunDemand, tvPaymentMode, tvDate, tvReference, tvRemark, tvRemainPre, tvNewBalance;

        public MyViewHolder(View view) {
            super(view);

            tvSno = view.findViewById(R.id.tvSno);
            tvTransactionId = view.findViewById(R.id.tvTransactionId);
            tvDate = view.findViewById(R.id.tvDate);
            tvRemainPre = view.findViewById(R.id.tvRemainPre);
            tvFunDemand = view.findViewById(R.id.tvFunDemand);
            tvNewBalance = view.findViewById(R.id.tvNewBalance);
            tvPaymentMode = view.findViewById(R.id.tvPaymentMode);
            tvReference = view.findViewById(R.id.tvReference);
            tvRemark = view.findViewById(R.id.tvRemark);

        }
    }

}
