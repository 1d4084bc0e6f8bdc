/*
 * Shows a list of 3G/4G prepaid plans inside ViewPlansFragment and reports the tapped plan.
 * newInstance stores a copy of the list in the arguments under "plans", which onCreateView reads
 * back and gives to the adapter. Tapping a row saves the selected string in preferences and closes
 * the parent.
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
import com.online.demo.adapter._3G4gAdapter;
import com.online.demo.model.responsemodels.prepaidplans._3G4G;
import com.online.demo.utils.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class _3G4GFragment extends BaseFragment implements OnRowClickListener {

    /**
     * Read from the arguments that newInstance sets, so each instance keeps its own list, also when
     * the system recreates it.
     */
    List<_3G4G> mPlanData;

    public static _3G4GFragment newInstance(List<_3G4G> list) {
        _3G4GFragment fragment = new _3G4GFragment();
        // onCreateView reads this list back from the arguments and hands it to the adapter.
        Bundle args = new Bundle();
        // An ArrayList copy is Serializable whatever List type the caller gives, and it cuts the
        // link to the caller's list.
        args.putSerializable("plans", new ArrayList<>(list));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Works only for instances built with newInstance; any other instance has null arguments
        // here.
        mPlanData = (List<_3G4G>) getArguments().getSerializable("plans");

        CustomRecyclerView mRecyclerView = view.findViewById(R.id.recycler_view_plans);
        mRecyclerView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(llm);
        // Row taps come back through onRowItemClick by way of this callback.
        _3G4gAdapter mAdapter = new _3G4gAdapter(getActivity().getBaseContext(), mPlanData,this::onRowItemClick);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }


    @Override
    public void onRowItemClick(String selectedStr) {
        // Saving comes first so the choice is in preferences when the parent dismisses; the parent
        // must be a ViewPlansFragment for the cast.
        getPref().setUserSelectedPlan(selectedStr);
        ((ViewPlansFragment)getParentFragment()).dismiss();
    }

}
