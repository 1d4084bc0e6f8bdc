/*
 * Main signed-in screen: a toolbar with a navigation drawer whose rows swap fragments into one
 * container or open other screens, plus a header filled from a user-info request. onCreate builds
 * the drawer, requests user info and shows HomeFragment; the same request runs again on onRestart
 * and onResume, caching the response through PrefHelper. Fragments go through replaceFragment,
 * which keys back-stack entries by class name so reselecting a screen returns to its existing
 * entry. Back pops fragments until one entry remains, then needs a second press within two seconds
 * to close.
 */
package com.online.demo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.online.demo.R;
import com.online.demo.adapter.NavDrawerListAdapter;
import com.online.demo.api.ApiUtils;
import com.online.demo.customviews.CustomDialog;
import com.online.demo.fragment.AepsReportsFragment;
import com.online.demo.fragment.AllReportsFragment;
import com.online.demo.fragment.ChangePasswordFragment;
import com.online.demo.fragment.CommissionStructureFragment;
import com.online.demo.fragment.FullReportFragment;
import com.online.demo.fragment.HomeFragment;
import com.online.demo.internetconnection.HttpUtils;
import com.online.demo.model.NavDrawerItem;
import com.online.demo.model.responsemodels.UserModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity {
    private ActionBarDrawerToggle mDrawerToggle;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter mNavigationAdapter;
    DrawerLayout mDrawerLayout;
    Toolbar toolbar;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; being static, it
     * starts at zero and is shared by every instance of this activity.
     */
    private static long ON_BACK_PRESSED;


    public HomeActivity() {
        navDrawerItems = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initNavigationDrawer();
        // The request is asynchronous, so HomeFragment is placed without waiting for it.
        getUserInfo();

        replaceFragment(new HomeFragment());


    }

    /**
     * Needs mDrawerLayout already assigned, since the toggle built here attaches to it; this local
     * toggle colors the drawer arrow white and listens for drawer events.
     */
    void setupToolbar() {
        toolbar = findViewById(R.id.my_awesome_toolbar);


        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);
        mDrawerLayout.addDrawerListener(mDrawerToggle);

    }

    private void initNavigationDrawer() {

        mDrawerLayout = findViewById(R.id.my_drawer_layout);
        // setting the drawer listener
        setupToolbar();
        // The field toggle rebuilds the options menu whenever the drawer fully opens or closes.
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Posted so syncState runs after the layout pass, when the drawer's open or closed state
        // is known, keeping the toolbar icon in step with it.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        mDrawerLayout.addDrawerListener(mDrawerToggle);

        ListView mDrawerList = findViewById(R.id.list_slidermenu);
        // adding drawer items

        navDrawerItems.add(new NavDrawerItem("Home", R.drawable.ic_home));
        navDrawerItems.add(new NavDrawerItem("Profile", R.drawable.name));
        navDrawerItems.add(new NavDrawerItem("Change Password", R.drawable.name));
        navDrawerItems.add(new NavDrawerItem("Commission Structure", R.drawable.ic_comission_chart));
        navDrawerItems.add(new NavDrawerItem("Recharge Report", R.drawable.recharge_report));
        navDrawerItems.add(new NavDrawerItem("Reports", R.drawable.account_statement));
        navDrawerItems.add(new NavDrawerItem("Money Transfer Reports", R.drawable.money_transfer));
        navDrawerItems.add(new NavDrawerItem("Account Statement", R.drawable.account_statement));
        navDrawerItems.add(new NavDrawerItem("Payment Request Reports", R.drawable.payment_request_report));
        navDrawerItems.add(new NavDrawerItem("Complaint History ", R.drawable.complaint_history));
        navDrawerItems.add(new NavDrawerItem("AEPS Transaction History", R.drawable.recharge_report));
        navDrawerItems.add(new NavDrawerItem("About Us", R.drawable.about_us));
        navDrawerItems.add(new NavDrawerItem("Contact Us", R.drawable.contact_us));
        navDrawerItems.add(new NavDrawerItem("Invite", R.drawable.invite));
        navDrawerItems.add(new NavDrawerItem("Share Feedback", R.drawable.share_feedback));
        navDrawerItems.add(new NavDrawerItem("Logout", R.drawable.logdout));
        mNavigationAdapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);// Setting the NavView Adapter
        mDrawerList.setAdapter(mNavigationAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
    }

    /**
     * Closes the drawer in every branch, then either swaps in a fragment, opens ProfileActivity,
     * or asks to log out.
     */
    private void selectItem(int position) {

        // The title, not the position, picks the action, so renaming a row needs its case label
        // changed too; titles with no case, such as About Us or the trailing-space Complaint
        // History entry, fall to default and only close the drawer.
        String titleText = navDrawerItems.get(position).getTitle();


        switch (titleText) {
            case "Home":
                mDrawerLayout.closeDrawers();
                replaceFragment(new HomeFragment());
                break;
            case "Profile":
                mDrawerLayout.closeDrawers();
                Intent intents = new Intent(HomeActivity.this, ProfileActivity.class);
                startActivity(intents);
                break;
            case "Logout":
                mDrawerLayout.closeDrawers();
                logout();
                break;
            case "Recharge Report":
                mDrawerLayout.closeDrawers();
                replaceFragment(new FullReportFragment());
                break;
            case "Change Password":
                mDrawerLayout.closeDrawers();
                replaceFragment(new ChangePasswordFragment());
                break;
            case "Share":
                mDrawerLayout.closeDrawers();
                break;
            case "Commission Structure":
                mDrawerLayout.closeDrawers();
                replaceFragment(new CommissionStructureFragment());
                break;
            case "Reports":
                mDrawerLayout.closeDrawers();
                replaceFragment(new AllReportsFragment());
                break;
            case "AEPS Transaction History":
                mDrawerLayout.closeDrawers();
                replaceFragment(new AepsReportsFragment());
                break;
            default:
                mDrawerLayout.closeDrawers();
                break;
        }
    }

    private void logout() {
        // The negative button has no listener, so it just dismisses; only the positive button
        // starts the sign-out.
        new AlertDialog.Builder(this)
                .setTitle("Logout?")
                .setMessage("Are you sure you want to logout?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    Handler handler = new Handler();
                    // After a 2000 ms delay the saved preferences are cleared, this activity
                    // finishes and SplashActivity starts.
                    handler.postDelayed(() -> {
                        getPref().clearPref();
                        finish();
                        Intent intent = new Intent(this, SplashActivity.class);
                        startActivity(intent);
                    }, 2000);
                }).create().show();
    }

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position indexes navDrawerItems directly because the adapter is built
            // over that same list.
            selectItem(position);

        }
    }

    /**
     * Uses the fragment's class name as both tag and back-stack name; popBackStackImmediate with
     * flags 0 pops down to the newest entry with that name and returns true, and then the passed
     * instance is discarded. Example: stack Home, Reports, Change Password; choosing Reports pops
     * Change Password and leaves Reports on top.
     */
    public void replaceFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped) { //fragment not in back stack, create it.

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            ft.replace(R.id.fragment_container, fragment, backStateName);
            // Recording every replacement is what lets later calls and onBackPressed find entries
            // by name.
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }


    /**
     * Relies on setupToolbar having installed the toolbar as the support action bar.
     */
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // With more than one entry, back pops the top fragment; the first entry, HomeFragment from
        // onCreate, is not popped here, so at that level back goes to the exit check instead.
        if (getSupportFragmentManager()
                .getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            Log.d("test", "Count of Back Stack Entry inside else: " + getSupportFragmentManager()
                    .getBackStackEntryCount());
            pressAgainToExit();
            mDrawerLayout.closeDrawers();


        }
    }

    /**
     * Fetches the signed-in user's details by the stored user id and fills the drawer header and
     * toolbar balance; called from onCreate, onRestart and onResume so figures refresh when the
     * screen returns.
     */
    public void getUserInfo() {
        TextView text_name = findViewById(R.id.text_name);
        TextView text_aeps_balance = findViewById(R.id.text_aeps_balance);
        TextView toolbar_available = findViewById(R.id.textview_available_balance);
        TextView text_available_balance = findViewById(R.id.text_available_balance);
        CircleImageView profile_image = findViewById(R.id.profile_image);
        if (HttpUtils.isOnline(HomeActivity.this)) {
            CustomDialog customDialog = CustomDialog.showDialog(HomeActivity.this);
            Call<UserModel> componentCall = ApiUtils.getAPIService().getUserInfo("YOUR_API_USERNAME", "YOUR_API_PASSWORD", getPref().getUserId());
            componentCall.enqueue(new Callback<UserModel>() {
                @Override
                public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                    customDialog.dismiss();
                    // Stops before touching views or preferences once the activity is finishing,
                    // such as when a response arrives for a closed screen.
                    if (isFinishing()) return;
                    // Success needs an HTTP success, a body, and a message equal to "fetch user
                    // info" ignoring case; anything else leaves the screen as it was with no
                    // message.
                    if (response.isSuccessful() && response.body() != null && response.body().getErrorMsg().toLowerCase().equals("fetch user info")) {
                        Gson gson = new Gson();
                        // The whole response is serialized with Gson and saved through
                        // PrefHelper.setUserData.
                        String jsonInString = gson.toJson(response.body());
                        getPref().setUserData(jsonInString);
                        // A missing agent id is stored as an empty string.
                        if (response.body().getAeps_agent_id() != null) {
                            getPref().setUserAgentId(response.body().getAeps_agent_id());
                        } else {
                            getPref().setUserAgentId("");
                        }

                        // Labels, name and photo update only when the amount balance is present;
                        // otherwise the stored data changes but the views keep their previous
                        // text.
                        if (response.body().getAmountBalance() != null) {
                            text_available_balance.setText(response.body().getAmountBalance());
                            text_aeps_balance.setText(response.body().getAepsBalance());

                            toolbar_available.setText(response.body().getAmountBalance());
                            text_name.setText(response.body().getName());

                            String userimageUrl;
                            if (response.body().getMyProfilePic() != null && !response.body().getMyProfilePic().contains("://")) {
                                userimageUrl = "http://" + response.body().getMyProfilePic();
                            } else {
                                userimageUrl = response.body().getMyProfilePic();
                            }

                            Glide.with(HomeActivity.this)
                                    .load(userimageUrl)
                                    .placeholder(R.drawable.portfolio)
                                    .error(R.drawable.portfolio)
                                    .into(profile_image);
                        }


                    }

                }

                @Override
                public void onFailure(Call<UserModel> call, Throwable t) {
                    Log.e("onFailure: ", t.toString());
                    // Network failures only log and close the dialog; the header keeps whatever it
                    // showed before.
                    customDialog.dismiss();
                }
            });
        } else {
            // Offline: no request is made, so the header keeps its current values.
            Toast.makeText(HomeActivity.this, R.string.internet_connection_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finishes if the previous exit toast came under 2000 ms ago; otherwise shows the toast and
     * records the time. Example: a press at 10000 ms stores 10000, a press at 11500 finishes since
     * 12000 > 11500, while one at 12500 shows the toast again.
     */
    public void pressAgainToExit() {
        if ((ON_BACK_PRESSED + 2000 > System.currentTimeMillis())) {
            finish();
        } else {
            Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();
            ON_BACK_PRESSED = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getUserInfo();
    }
}
