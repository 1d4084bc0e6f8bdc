/*
 * Shows one category of prepaid plans from a PlanData as a vertical list. newInstance stores the
 * tab position and the PlanData in the fragment's arguments, and onCreateView reads them back. By
 * position it picks one of seven adapters, each given this fragment as its row click listener. A
 * row click is only logged.
 */
package com.online.demo.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.online.demo.OnRowClickListener;
import com.online.demo.R;
import com.online.demo.adapter.ComboAdapter;
import com.online.demo.adapter.RateCutterAdapter;
import com.online.demo.adapter.RomaingAdapter;
import com.online.demo.adapter.SmsAdapter;
import com.online.demo.adapter.TopupAdapter;
import com.online.demo.adapter._2GAdapter;
import com.online.demo.adapter._3G4gAdapter;
import com.online.demo.model.responsemodels.prepaidplans.PlanData;
import com.online.demo.utils.CustomRecyclerView;

public class DynamicFragment extends Fragment implements OnRowClickListener {

    /**
     * Read from the arguments that newInstance sets, so each instance keeps its own position and
     * PlanData, also when the system recreates it. onCreateView reads them when the view is built.
     */
    int pos;
    View view;
    PlanData mPlanData;

    /**
     * The system recreates fragments through this public no-argument constructor. That is why the
     * position and data travel in the arguments, not in constructor parameters.
     */
    public DynamicFragment() {
    }

    /**
     * The only way these fields get set. PlanData goes in with putSerializable, so it has to
     * implement Serializable.
     */
    public static DynamicFragment newInstance(int position, PlanData planData) {
        DynamicFragment f = new DynamicFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        args.putSerializable("planData", planData);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        // Assumes the fragment was made by newInstance. Without arguments, getArguments() returns
        // null and this line throws.
        pos = getArguments().getInt("pos");
        mPlanData = (PlanData) getArguments().getSerializable("planData");
        CustomRecyclerView recyclerView = view.findViewById(R.id.recycler_view_plans);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider is added once per view creation, and the view is freshly inflated each time.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(llm);

        // Positions map to categories: 0 top-up, 1 3G/4G, 2 rate cutter, 3 2G, 4 SMS, 5 roaming, 6
        // combo. Example: position 4 lists getSMS(). Any other position binds no adapter, and the
        // list stays empty.
        switch (pos) {
            case 0:
                TopupAdapter topupadapter = new TopupAdapter(getActivity().getBaseContext(), mPlanData.getTOPUP(), this::onRowItemClick);
                recyclerView.setAdapter(topupadapter);
                break;
            case 1:
                _3G4gAdapter _3g4gAdapter = new _3G4gAdapter(getActivity().getBaseContext(), mPlanData.get3G4G(), this::onRowItemClick);
                recyclerView.setAdapter(_3g4gAdapter);
                break;
            case 2:
                RateCutterAdapter rateCutterAdapter = new RateCutterAdapter(getActivity().getBaseContext(), mPlanData.getRATECUTTER(), this::onRowItemClick);
                recyclerView.setAdapter(rateCutterAdapter);
                break;
            case 3:
                _2GAdapter _2gadapter = new _2GAdapter(getActivity().getBaseContext(), mPlanData.get2G(), this::onRowItemClick);
                recyclerView.setAdapter(_2gadapter);
                break;
            case 4:
                SmsAdapter smsAdapter = new SmsAdapter(getActivity().getBaseContext(), mPlanData.getSMS(), this::onRowItemClick);
                recyclerView.setAdapter(smsAdapter);
                break;
            case 5:
                RomaingAdapter romaingAdapter = new RomaingAdapter(getActivity().getBaseContext(), mPlanData.getRomaing(), this::onRowItemClick);
                recyclerView.setAdapter(romaingAdapter);
                break;
            case 6:
                recyclerView = view.findViewById(R.id.recycler_view_plans);
                ComboAdapter comboAdapter = new ComboAdapter(getActivity().getBaseContext(), mPlanData.getCOMBO(), this::onRowItemClick);
                recyclerView.setAdapter(comboAdapter);
                break;

        }
        return view;
    }

    /**
     * Logs the selected row's string under an empty tag. Nothing goes back to the host activity or
     * to other fragments.
     */
    @Override
    public void onRowItemClick(String selectedStr) {
        Log.e("", selectedStr);
    }
}
