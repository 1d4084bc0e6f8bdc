/*
 * Shows a list of Topup plan entries in a vertical RecyclerView with dividers, and records the row
 * the user taps. newInstance stores a copy of the list in the fragment arguments. onCreateView
 * reads it back and hands it to TopupAdapter, with onRowItemClick as the row callback. A tap
 * stores the chosen string in preferences and dismisses the enclosing ViewPlansFragment.
 */
package com.online.demo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.online.demo.OnRowClickListener;
import com.online.demo.R;
import com.online.demo.adapter.TopupAdapter;
import com.online.demo.model.responsemodels.prepaidplans.Topup;
import com.online.demo.utils.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TopupFragment extends BaseFragment implements OnRowClickListener{

    /**
     * Read from the arguments that newInstance sets, so each instance keeps its own list, also when
     * the system recreates it.
     */
    List<Topup> mPlanData;
    /**
     * Create instances only through this factory, since the list reaches the fragment solely
     * through its arguments.
     */
    public static TopupFragment newInstance(List<Topup> topupList) {
        TopupFragment f = new TopupFragment();
        Bundle args = new Bundle();
        // Wrapped in an ArrayList because putSerializable needs a Serializable type rather than
        // the List interface. Topup elements must be serializable for the bundle to be saved.
        args.putSerializable("plans", new ArrayList<>(topupList));
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_list, container, false);
        // Relies on newInstance having set the arguments, otherwise getArguments is null.
        mPlanData = (List<Topup>) getArguments().getSerializable("plans");

        CustomRecyclerView mRecyclerView = view.findViewById(R.id.recycler_view_plans);
        mRecyclerView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(llm);

        TopupAdapter mAdapter = new TopupAdapter(getActivity().getBaseContext(), mPlanData, TopupFragment.this::onRowItemClick);
        mRecyclerView.setAdapter(mAdapter);


        return view;
    }

    @Override
    public void onRowItemClick(String selectedStr) {
        // Stored before the dismiss. The cast requires the parent to be a ViewPlansFragment.
        this.getPref().setUserSelectedPlan(selectedStr);
        ((ViewPlansFragment) getParentFragment()).dismiss();
    }

}
