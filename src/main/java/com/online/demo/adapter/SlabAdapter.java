/*
 * Displays commission slabs, one commission_structure_item row per Slab, showing its
 * getRetCommission value and the operator name. Rows are display-only with no click handling. The
 * list is held by reference, and both the row count and each bind read it directly.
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
import com.online.demo.model.responsemodels.commissionStructure.Slab;

import java.util.ArrayList;

public class SlabAdapter extends RecyclerView.Adapter<SlabAdapter.SlabViewHolder>{
    ArrayList<Slab> mSlabList;
    Context context;

    public SlabAdapter(Context context, ArrayList<Slab> mSlabList) {
        this.context = context;
        this.mSlabList = mSlabList;
    }

    @NonNull
    @Override
    public SlabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.commission_structure_item, parent, false);
       return new SlabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SlabViewHolder holder, int position) {

        final Slab slab = mSlabList.get(position);

        // Both values are set as text straight from the model with no formatting, so the string
        // the slab carries appears unchanged.
        holder.textviewCommission.setText(slab.getRetCommission());

        holder.textViewoperatorName.setText(slab.getOperatorName());

    }

    @Override
    public int getItemCount() {
        return mSlabList.size();
    }

    public class SlabViewHolder extends RecyclerView.ViewHolder{

        TextView textviewCommission, textViewoperatorName;

        public SlabViewHolder(View itemView) {
            super(itemView);

            textviewCommission = itemView.findViewById(R.id.textviewCommission);
            textViewoperatorName = itemView.findViewById(R.id.textViewoperatorName);

        }
    }
}
