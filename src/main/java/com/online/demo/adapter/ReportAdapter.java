/*
 * Renders ledger entries in report_list_layout rows: transaction detail, request date, credit,
 * debit and the resulting balance. Each bind reads the LedgerReport at the row's position from the
 * list held by reference, and the count follows that list's size. Rows are display-only, with no
 * click handling.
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
import com.online.demo.model.responsemodels.report.LedgerReport;

import java.util.ArrayList;

public class ReportAdapter extends  RecyclerView.Adapter<ReportAdapter.ReportViewHolder>{
    ArrayList<LedgerReport> ledgerReportArrayList;
    private Context mContext;

    public ReportAdapter(Context context, ArrayList<LedgerReport> ledgerReportArrayList) {
        this.ledgerReportArrayList = ledgerReportArrayList;
        mContext = context;
    }


    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_list_layout, parent, false);
        return new ReportViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {

        final LedgerReport ledgerReport = ledgerReportArrayList.get(position);
        // The detail text may carry HTML line breaks; each "<br/>" becomes a newline so the
        // TextView shows the parts on separate lines.
        holder.tvTransType.setText(ledgerReport.getTransactionDetail().replace("<br/>", "\n"));
        holder.tvTransDate.setText(ledgerReport.getRequestDate());
        // The plus sign is stripped from the credit before the rupee symbol from resources is
        // prepended, so "+250" shows as the rupee sign followed by "250". An empty credit clears
        // the field explicitly so a recycled row does not keep a previous entry's amount.
        if (!ledgerReport.getCredit().equals("")) {
            holder.tvCreditAmount.setText(mContext.getString(R.string.rupee) + ledgerReport.getCredit().replace("+", ""));
        } else {
            holder.tvCreditAmount.setText("");
        }

        // Debits follow the same pattern, removing every "-" so "-100" shows as the rupee sign and
        // "100"; an empty debit clears the field.
        if (!ledgerReport.getDebit().equals("")) {
            holder.tvDebitAmount.setText(mContext.getString(R.string.rupee) + ledgerReport.getDebit().replace("-", ""));
        } else {
            holder.tvDebitAmount.setText("");
        }

        holder.tvNewBalance.setText(ledgerReport.getActualAmount());

    }

    @Override
    public int getItemCount() {
        return ledgerReportArrayList.size();
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder{

        TextView tvTransType, tvTransDate, tvCreditAmount, tvDebitAmount, tvNewBalance;

        public ReportViewHolder(View itemView) {
            super(itemView);

            tvTransType = itemView.findViewById(R.id.textView_transaction_type);
            tvTransDate = itemView.findViewById(R.id.textView_transaction_date);
            tvCreditAmount = itemView.findViewById(R.id.textView_credit_amount);
            tvDebitAmount = itemView.findViewById(R.id.textView_debit_amount);
            tvNewBalance = itemView.findViewById(R.id.textView_user_new_balance);
        }
    }
}
