/*
 * Shows transaction report rows in a RecyclerView. The constructor copies the given list,
 * updateView replaces the contents and redraws every row, and onBindViewHolder fills each row and
 * decides whether the receipt and complaint views appear. Row, receipt and complaint clicks all go
 * to the one listener passed in, together with the adapter position and the row's model. A row
 * whose trans_status equals PENDING opens nothing; a whole-row click shows a toast instead.
 */
package misavia.com.aeps_lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AEPSAdapterReport extends RecyclerView.Adapter<AEPSAdapterReport.MyViewHolder> {

    private Context context;
    /**
     * The adapter owns this list, and the constructor and updateView copy elements into it. Later
     * changes to the caller's list do not show until updateView is called again.
     */
    private ArrayList<Aeps_Report_Model> txnHistory = new ArrayList<Aeps_Report_Model>();
    private RecyclerViewItemClickListener itemClickListener;
    private String partner_logo;

    public AEPSAdapterReport(Context context, ArrayList<Aeps_Report_Model> txnHistory, String partner_logo,RecyclerViewItemClickListener itemClickListener) {
        this.context = context;
        this.txnHistory.addAll(txnHistory);
        this.partner_logo = partner_logo;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Clears the list, refills it and reports a full data change, so every visible row rebinds. A
     * null argument throws from addAll after the list has already been cleared.
     */
    public void updateView(ArrayList<Aeps_Report_Model> bankDetails, boolean isClear) {
        txnHistory.clear();
        txnHistory.addAll(bankDetails);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aeps_report_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Aeps_Report_Model txnDetail = txnHistory.get(position);
        holder.date.setText(txnDetail.getDate());
        holder.transno.setText(txnDetail.getSnd_Trans_No());
        holder.adhaarno.setText(txnDetail.getAadhaar());
        holder.amount.setText(txnDetail.getAmount());
        holder.tvService.setText(txnDetail.getService());
        holder.trans_status.setText(txnDetail.getTrans_status());
        holder.credit_date.setText(txnDetail.getCredit_date());
        holder.tvBankName.setText(txnDetail.getBank());
        // getResponse and getTrans_status must not return null here. The PENDING check is
        // case-sensitive, so a status of "pending" still shows the receipt.
        if (txnDetail.getResponse().isEmpty() || txnDetail.getTrans_status().equals("PENDING")) {
            holder.receipt.setVisibility(View.GONE);
        } else {
            holder.receipt.setVisibility(View.VISIBLE);
        }
        // Setting N/A explicitly keeps a recycled holder from showing the previous row's number.
        if (txnDetail.getCustomerMobileNumber() != null&&!txnDetail.getCustomerMobileNumber().isEmpty()) {
            holder.customerMobileNo.setText(txnDetail.getCustomerMobileNumber());
        } else {
            holder.customerMobileNo.setText("N/A");
        }

        // INVISIBLE keeps the complaint view's space, so the layout does not shift between rows
        // that have it and rows that do not.
        if (txnDetail.isManualComplaintAllowed()) {
            holder.complaintLetter.setVisibility(View.VISIBLE);
        } else {
            holder.complaintLetter.setVisibility(View.INVISIBLE);
        }
        // Listeners are attached again on every bind, so each closure captures this row's model
        // and not the one the holder showed before.
        holder.bindView(txnDetail,null);
    }

    @Override
    public int getItemCount() {
        return txnHistory.size();
    }

   public interface RecyclerViewItemClickListener {
       void onRecyclerItemClick(View view, int position, Aeps_Report_Model data);
    }

   interface callItem
   {
       void itemClick(Aeps_Report_Model data);
   }
    class MyViewHolder extends RecyclerView.ViewHolder  {
        private TextView date, transno, adhaarno, amount, tvService, trans_status, credit_date, customerMobileNo, complaintLetter, receipt, tvBankName;
        View view;
        private LinearLayout llMain;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            llMain = view.findViewById(R.id.llMain);
            date = view.findViewById(R.id.date);
            transno = view.findViewById(R.id.transno);
            adhaarno = view.findViewById(R.id.adhaarno);
            amount = view.findViewById(R.id.amount);
            tvService = view.findViewById(R.id.tvService);
            trans_status = view.findViewById(R.id.trans_status);
            credit_date = view.findViewById(R.id.credit_date);
            customerMobileNo = view.findViewById(R.id.customerMobileNo);
            complaintLetter = view.findViewById(R.id.complaintLetter);
            receipt = view.findViewById(R.id.receipt);
            tvBankName = view.findViewById(R.id.tvBankName);
        }

        /**
         * All three listeners pass the same position and model, so the receiver must tell them
         * apart by the view argument. getAdapterPosition is read at click time and can be
         * NO_POSITION (-1) if the row was removed before the click is handled.
         */
        void bindView(Aeps_Report_Model data, callItem callItem)
        {
            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!data.getTrans_status().equals("PENDING")) {
                        itemClickListener.onRecyclerItemClick(view, getAdapterPosition(), data);
                    } else {
                        Toast.makeText(context, "This transaction is in progress, unable to view receipt.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            receipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the row click, a receipt click on a PENDING row does nothing at all;
                    // onBindViewHolder also hides the receipt for such rows.
                    if (!data.getTrans_status().equals("PENDING")) {
                        itemClickListener.onRecyclerItemClick(view, getAdapterPosition(), data);
                    }
                }
            });
            complaintLetter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No status check here, so a complaint click fires even for PENDING rows
                    // whenever isManualComplaintAllowed made the view visible.
                    itemClickListener.onRecyclerItemClick(view, getAdapterPosition(), data);
                }
            });
        }

    }
}
