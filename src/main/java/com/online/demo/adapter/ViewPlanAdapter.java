/*
 * Builds plan rows from plan_list_design for a list of PlanLists shown inside a dialog; the row
 * count follows the list's size. Each view holder looks up its description, amount and select
 * views once, and tapping the select view dismisses the Dialog given to the constructor.
 */
package com.online.demo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.online.demo.R;
import com.online.demo.model.responsemodels.prepaidplans.PlanLists;

import java.util.List;

public class ViewPlanAdapter extends RecyclerView.Adapter<ViewPlanAdapter.ViewHolder> {
    List<PlanLists> planList;
    Dialog viewPlanDialog;
    Context context;
    EditText amountEdt;

    /**
     * The Dialog is kept so each holder's select handler can close it, and it must not be null
     * because dismiss is called on it directly.
     */
    public ViewPlanAdapter(Context context, List<PlanLists> planLists, EditText amountEdt, Dialog dialog) {
        this.context = context;
        this.planList = planLists;
        this.amountEdt = amountEdt;
        this.viewPlanDialog = dialog;
    }

    @NonNull
    @Override
    public ViewPlanAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_list_design, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPlanAdapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return planList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView planDesc, rechargeAmount, selectBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            planDesc=itemView.findViewById(R.id.plan_desc_text);
            rechargeAmount=itemView.findViewById(R.id.recharge_amount_text);
            selectBtn=itemView.findViewById(R.id.select_plan_text);
            // The listener is set once per holder, not per bind, so it carries no position and
            // acts the same for every row that reuses this holder.
            selectBtn.setOnClickListener(v -> {
                viewPlanDialog.dismiss();

            });

        }
    }
}
