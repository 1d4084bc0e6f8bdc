/*
 * Lists prepaid plans in a RecyclerView, one row per _3G4G entry showing its price, validity and
 * description. Tapping the amount serialises that plan to a JSON string with Gson and hands it to
 * the OnRowClickListener given at construction. The receiver therefore gets the whole plan, not a
 * position.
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
import com.online.demo.model.responsemodels.prepaidplans._3G4G;

import java.util.List;

public class _3G4gAdapter extends RecyclerView.Adapter<_3G4gAdapter.PlansViewHolder> {
    Context context;
    /**
     * The caller's list is kept as is; size and rows come from it on every call, so changes to it
     * need a notify call.
     */
    List<_3G4G> mList;
    private OnRowClickListener mListener;

    public _3G4gAdapter(Context context, List<_3G4G> list, OnRowClickListener onRowClickListener) {
        this.context = context;
        this.mList = list;
        this.mListener = onRowClickListener;
    }

    @Override
    public PlansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_plans_list_item, parent, false);
        return new PlansViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PlansViewHolder holder, final int position) {
        final _3G4G obj = mList.get(position);
        // The price appears twice: raw here, and prefixed with the rupee sign in textAmount below.
        holder.textViewRs.setText(obj.getRs());
        holder.textViewValiditiy.setText(obj.getValidity());
        holder.text_desc.setText(obj.getDesc());
        holder.textAmount.setText("\u20B9 " +obj.getRs());
        // Set on every bind, so a recycled row's old listener is replaced and the click captures
        // the plan at this position.
        holder.textAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a plan whose getRs is "199" is sent as a JSON object that includes
                // that field, named after the model's serialised properties.
                mListener.onRowItemClick(new Gson().toJson(obj));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Equals the list size, so an empty list shows no rows.
        return mList.size();
    }

    /**
     * Inner (non-static) holder; it finds the four text views once per inflated row.
     */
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
