package com.online.demo.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.online.demo.R;
import com.online.demo.adapter.PlansPagerAdapter;
import com.online.demo.model.responsemodels.prepaidplans.PlanData;

/**
 * Bottom sheet with one tab per plan category. A plan tab stores the tapped plan in prefs and
 * dismisses this sheet; the listener then runs, however the sheet was closed.
 */
public class ViewPlansFragment extends BottomSheetDialogFragment {

    public interface OnPlansDismissListener {
        void onDismiss();
    }

    private PlanData planData;
    private OnPlansDismissListener listener;

    public static ViewPlansFragment newInstance(PlanData planData, OnPlansDismissListener listener) {
        ViewPlansFragment fragment = new ViewPlansFragment();
        fragment.planData = planData;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_plans, container, false);
        if (planData == null) {
            // Recreated by the system: the plans and the callback are gone, so just close.
            dismissAllowingStateLoss();
            return view;
        }
        ViewPager viewPager = view.findViewById(R.id.view_pager_plans);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout_plans);
        viewPager.setAdapter(new PlansPagerAdapter(getChildFragmentManager(), getContext(), planData));
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
