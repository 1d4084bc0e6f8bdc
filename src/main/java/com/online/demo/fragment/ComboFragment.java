/*
 * Shows a list of COMBO plans as a child of ViewPlansFragment. newInstance copies the list into
 * the arguments, and onCreateView reads it back and binds it to a ComboAdapter. A row click saves
 * the selected string to preferences and closes the parent. It must be built through newInstance,
 * since the arguments are read without a null check, and hosted in ViewPlansFragment for the cast
 * on click.
 */
package com.online.demo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.online.demo.OnRowClickListener;
import com.online.demo.R;
import com.online.demo.adapter.ComboAdapter;
import com.online.demo.model.responsemodels.prepaidplans.COMBO;
import com.online.demo.utils.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ComboFragment extends BaseFragment implements OnRowClickListener {

    /**
     * Read from the arguments that newInstance sets, so each instance keeps its own list, also when
     * the system recreates it.
     */
    List<COMBO> mPlanData;


    public static ComboFragment newInstance(List<COMBO> dataList) {
        ComboFragment f = new ComboFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because the bundle needs a Serializable value and List itself
        // is not one.
        args.putSerializable("plans", new ArrayList<>(dataList));
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // An unchecked cast back to the list that newInstance stored under "plans".
        mPlanData = (List<COMBO>) getArguments().getSerializable("plans");
        CustomRecyclerView mRecyclerView = view.findViewById(R.id.recycler_view_plans);
        mRecyclerView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(llm);

        ComboAdapter mAdapter = new ComboAdapter(getActivity().getBaseContext(), mPlanData, this::onRowItemClick);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onRowItemClick(String selectedStr) {
        // Stores the selection before dismissing, so the parent can read it from preferences.
        // getParentFragment must be a ViewPlansFragment, or the cast throws.
        getPref().setUserSelectedPlan(selectedStr);
        ((ViewPlansFragment) getParentFragment()).dismiss();
    }

}
