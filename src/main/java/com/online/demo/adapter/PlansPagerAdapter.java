/*
 * Feeds a seven-tab pager of prepaid plan categories. Each position builds a fragment from the
 * matching list in PlanData and takes its title from the string resource at the same index. The
 * getItem switch and the TAB_TITLES order must stay aligned, since the page count comes from the
 * array length.
 */
package com.online.demo.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.online.demo.R;
import com.online.demo.fragment.ComboFragment;
import com.online.demo.fragment.RateCutterFragment;
import com.online.demo.fragment.RomaingFragment;
import com.online.demo.fragment.SmsFragment;
import com.online.demo.fragment.TopupFragment;
import com.online.demo.fragment._2GFragment;
import com.online.demo.fragment._3G4GFragment;
import com.online.demo.model.responsemodels.prepaidplans.PlanData;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class PlansPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index i names tab i; adding a title without a matching switch case would make getItem return
     * null for that position.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_one, R.string.tab_text_two,
            R.string.tab_text_three, R.string.tab_text_four, R.string.tab_text_five, R.string.tab_text_six, R.string.tab_text_seven};
    private final Context mContext;
    PlanData planData;

    public PlansPagerAdapter(FragmentManager fm, Context context, PlanData planData) {
        super(fm);
        mContext = context;
        this.planData = planData;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position yet, so each page receives its plan list when it is first created.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = TopupFragment.newInstance(planData.getTOPUP());
                break;
            case 1:
                fragment = _3G4GFragment.newInstance(planData.get3G4G());
                break;
            case 2:
                fragment = RateCutterFragment.newInstance(planData.getRATECUTTER());
                break;
            case 3:
                fragment = _2GFragment.newInstance(planData.get2G());
                break;
            case 4:
                fragment = SmsFragment.newInstance(planData.getSMS());
                break;
            case 5:
                fragment = RomaingFragment.newInstance(planData.getRomaing());
                break;
            case 6:
                fragment = ComboFragment.newInstance(planData.getCOMBO());
                break;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // position stays within 0 to 6 because getCount bounds it by the same array.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
