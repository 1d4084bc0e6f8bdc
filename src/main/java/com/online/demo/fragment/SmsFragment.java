/*
 * Shows a list of SmsModel plan entries in a vertical RecyclerView with dividers, and records the
 * row the user taps. newInstance stores a copy of the list in the fragment arguments. onCreateView
 * reads it back and passes it to SmsAdapter, with onRowItemClick as the row callback. A tap writes
 * the chosen string to preferences and closes the parent ViewPlansFragment.
 */
package com.online.demo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.online.demo.OnRowClickListener;
import com.online.demo.R;
import com.online.demo.adapter.SmsAdapter;
import com.online.demo.model.responsemodels.prepaidplans.SmsModel;
import com.online.demo.utils.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SmsFragment extends BaseFragment implements OnRowClickListener {

    /**
     * Read from the arguments that newInstance sets, so each instance keeps its own list, also when
     * the system recreates it.
     */
    List<SmsModel> mPlanData;

    /**
     * Use this factory instead of the constructor, because the list is delivered only through the
     * arguments bundle.
     */
    public static SmsFragment newInstance(List<SmsModel> smsModelList) {
        SmsFragment f = new SmsFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList so it can go through putSerializable, which the List interface
        // alone does not satisfy. SmsModel elements must also be serializable when the bundle is
        // saved.
        args.putSerializable("plans", new ArrayList<>(smsModelList));
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Non-null arguments are expected here, which only newInstance guarantees.
        mPlanData = (List<SmsModel>) getArguments().getSerializable("plans");

        CustomRecyclerView mRecyclerView = view.findViewById(R.id.recycler_view_plans);
        mRecyclerView.setHasFixedSize(false);
        // Turns off nested scrolling for this list, so its scrolls are not dispatched to a
        // nested-scrolling parent, unlike the other plan lists.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(llm);

        SmsAdapter mAdapter = new SmsAdapter(getActivity().getBaseContext(), mPlanData, SmsFragment.this::onRowItemClick);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onRowItemClick(String selectedStr) {
        // Saves before dismissing. The parent fragment must be a ViewPlansFragment, or the cast
        // throws.
        this.getPref().setUserSelectedPlan(selectedStr);
        ((ViewPlansFragment) getParentFragment()).dismiss();
    }
}
