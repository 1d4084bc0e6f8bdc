/*
 * Builds the home screen: two auto-cycling image sliders, five icon grids of services and a row of
 * shortcut tiles, and sends taps on them to other screens through the host activity. onCreateView
 * inflates the layout, configures both sliders, puts items into the first slider's adapter, fills
 * each grid from its list, then attaches the grid and tile listeners. Each grid listener maps the
 * tapped position back to an IconData title and switches on that string to pick the fragment
 * passed to HomeActivity.replaceFragment. The AEPS icon instead reads the stored user JSON and
 * opens the AEPS library screen with encrypted extras. Each resume asks the host activity to
 * reload user info.
 */
package com.online.demo.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.online.demo.R;
import com.online.demo.activity.HomeActivity;
import com.online.demo.adapter.ImageAdapter;
import com.online.demo.adapter.SliderAdapterExample;
import com.online.demo.model.IconData;
import com.online.demo.model.SliderItem;
import com.online.demo.model.responsemodels.UserModel;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import misavia.com.aeps_lib.AepsHome;
import misavia.com.aeps_lib.Utility;

/**
 * Every listener and onResume casts getActivity() to HomeActivity, so this fragment only works
 * when hosted by that activity.
 */
public class HomeFragment extends BaseFragment {
    private SliderView sliderView, sliderView2;
    private SliderAdapterExample adapter;
    private SliderAdapterExample adapter2;
    LinearLayout layout_add_money, layout_kyc, layout_passbook, layout_notification;
    Gson gson;

    /**
     * Each grid is paired with the list of the same name below; the list given to a grid's adapter
     * is the one its click listener reads.
     */
    GridView mGridViewServiceAndPayment, mGridViewAepsAndBanking,
            mGridViewTravels, mGridViewUtilities, mGridViewEntertainment;
    /**
     * Click listeners look up the tapped item by position in these lists, so an entry's index must
     * match its place in the grid.
     */
    ArrayList<IconData> listServiceAndPayment = new ArrayList<>();
    ArrayList<IconData> listAepsAndBanking = new ArrayList<>();
    ArrayList<IconData> listTravels = new ArrayList<>();
    ArrayList<IconData> listUtilities = new ArrayList<>();
    ArrayList<IconData> listEntertainment = new ArrayList<>();
    /**
     * Cached in onCreateView and used as the Context for the AEPS toast.
     */
    HomeActivity parentActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
        gson = new Gson();
        sliderView = view.findViewById(R.id.imageSlider);
        adapter = new SliderAdapterExample(getActivity());

        // Throws ClassCastException if the host is not a HomeActivity.
        parentActivity = (HomeActivity) getActivity();
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        // Slides advance every 3 seconds, reversing direction at each end because of the
        // back-and-forth cycle mode.
        sliderView.setScrollTimeInSec(3);
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();
        sliderView2 = view.findViewById(R.id.imageSlider2);
        adapter2 = new SliderAdapterExample(getActivity());

        sliderView2.setSliderAdapter(adapter);
        sliderView2.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView2.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView2.setScrollTimeInSec(3);
        sliderView2.setAutoCycle(true);
        sliderView2.startAutoCycle();

        // Fresh lists each time the view is created, so addDataInGridView starts from empty and a
        // recreated view does not show every icon twice.
        listServiceAndPayment = new ArrayList<>();
        listAepsAndBanking = new ArrayList<>();
        listTravels = new ArrayList<>();
        listUtilities = new ArrayList<>();
        listEntertainment = new ArrayList<>();

        mGridViewServiceAndPayment = view.findViewById(R.id.gridView_service_and_payment);
        mGridViewAepsAndBanking = view.findViewById(R.id.gridView_aeps_and_banking);
        mGridViewTravels = view.findViewById(R.id.gridView_travels);
        mGridViewUtilities = view.findViewById(R.id.gridView_utilities);
        mGridViewEntertainment = view.findViewById(R.id.gridView_entertainment);

        // One hand-built slide is added first, then renewItems passes the adapter a five-item
        // list; what the slider finally shows depends on how the adapter handles these two calls
        // in this order.
        addNewItem(sliderView);
        renewItems(sliderView);
        addDataInGridView();
        gridViewListeners();
        actionListeners(view);
        return view;
    }

    private void actionListeners(View view) {
        // Only the add-money, notification and passbook tiles get listeners below; the kyc tile is
        // looked up but no listener is attached to it.
        layout_add_money = view.findViewById(R.id.layout_add_money);
        layout_kyc = view.findViewById(R.id.layout_kyc);
        layout_passbook = view.findViewById(R.id.layout_passbook);
        layout_notification = view.findViewById(R.id.layout_notification);
        // Each tile tap swaps in a new fragment instance through the host, so no fragment state
        // carries over between taps.
        layout_add_money.setOnClickListener(v -> ((HomeActivity) getActivity()).replaceFragment(new RequestMoneyFragment()));
        layout_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).replaceFragment(new NotificationFragment());
            }
        });
        layout_passbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).replaceFragment(new PassbookFragment());
            }
        });

    }

    /**
     * Titles here are also the switch keys in gridViewListeners, so a title must match its case
     * string exactly. For example "Free Payment" is shown with the fees_payment drawable and
     * matched as "Free Payment". The grids get 6, 6, 5, 8 and 2 icons.
     */
    private void addDataInGridView() {
        listServiceAndPayment.add(new IconData("Prepaid", R.drawable.prepaid));
        listServiceAndPayment.add(new IconData("Postpaid", R.drawable.postpaid));
        listServiceAndPayment.add(new IconData("DTH", R.drawable.dth));
        listServiceAndPayment.add(new IconData("Electricity", R.drawable.electricity));
        listServiceAndPayment.add(new IconData("LIC", R.drawable.lic));
        listServiceAndPayment.add(new IconData("Insurance", R.drawable.insurance));

        listAepsAndBanking.add(new IconData("DTM", R.drawable.dtm));
        listAepsAndBanking.add(new IconData("AEPS", R.drawable.ic_aeps));
        listAepsAndBanking.add(new IconData("Pay Out Settlement", R.drawable.payout_settlement));
        listAepsAndBanking.add(new IconData("Pan Card", R.drawable.pan_card));
        listAepsAndBanking.add(new IconData("Loan EMI", R.drawable.loan_emi));
        listAepsAndBanking.add(new IconData("Credit Card Bill Payment", R.drawable.credit_card_bill_payment));

        listTravels.add(new IconData("FastTag", R.drawable.fast_tag));
        listTravels.add(new IconData("Bus Ticket", R.drawable.bus_ticket));
        listTravels.add(new IconData("Flight Ticket", R.drawable.flight_ticket));
        listTravels.add(new IconData("Metro Booking", R.drawable.metro_booking));
        listTravels.add(new IconData("Traffic Challan", R.drawable.traffic_challan));

        listUtilities.add(new IconData("Gas Payment", R.drawable.gas_payment));
        listUtilities.add(new IconData("Broadband", R.drawable.broadband));
        listUtilities.add(new IconData("Landline", R.drawable.landline));
        listUtilities.add(new IconData("Water", R.drawable.water));
        listUtilities.add(new IconData("Piped Gas", R.drawable.piped_gas));
        listUtilities.add(new IconData("Municipal Tax", R.drawable.municipal_tax));
        listUtilities.add(new IconData("Cable Tv", R.drawable.cable_tv));
        listUtilities.add(new IconData("Free Payment", R.drawable.fees_payment));

        listEntertainment.add(new IconData("Movie Ticket", R.drawable.movie_ticket));
        listEntertainment.add(new IconData("DTH Connection", R.drawable.dth));

        // Each ImageAdapter gets the same list object the listener later indexes, which keeps grid
        // positions and list positions in step.
        mGridViewServiceAndPayment.setAdapter(new ImageAdapter(getActivity(), listServiceAndPayment));
        mGridViewAepsAndBanking.setAdapter(new ImageAdapter(getActivity(), listAepsAndBanking));
        mGridViewTravels.setAdapter(new ImageAdapter(getActivity(), listTravels));
        mGridViewUtilities.setAdapter(new ImageAdapter(getActivity(), listUtilities));
        mGridViewEntertainment.setAdapter(new ImageAdapter(getActivity(), listEntertainment));
    }

    /**
     * Builds five items described "Slider Item 0" to "Slider Item 4" and hands them to the first
     * slider's adapter in one call. The view argument is not read.
     */
    public void renewItems(View view) {
        List<SliderItem> sliderItemList = new ArrayList<>();
        //dummy data
        for (int i = 0; i < 5; i++) {
            SliderItem sliderItem = new SliderItem();
            sliderItem.setDescrption("Slider Item " + i);
            // Both branches set the same drawable, so every one of the five items shows the logo
            // whatever the parity of i.
            if (i % 2 == 0) {
                sliderItem.setImage(R.drawable.logo);
            } else {
                sliderItem.setImage(R.drawable.logo);
            }
            sliderItemList.add(sliderItem);
        }
        adapter.renewItems(sliderItemList);
    }

    public void addNewItem(View view) {
        // Adds a single item straight to the adapter, unlike renewItems, which hands over a
        // complete list.
        SliderItem sliderItem = new SliderItem();
        sliderItem.setDescrption("Slider Item Added Manually");
        sliderItem.setImage(R.drawable.logo);
        adapter.addItem(sliderItem);
    }

    private void gridViewListeners() {
        mGridViewServiceAndPayment.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped position gives the title. A title whose case only breaks, such as "LIC",
            // does nothing on tap, and so would any title with no case.
            switch (listServiceAndPayment.get(position).getTitle()) {
                case "Postpaid":
                    ((HomeActivity) getActivity()).replaceFragment(new PostpaidFragment());
                    break;
                case "Prepaid":
                    ((HomeActivity) getActivity()).replaceFragment(new PrepaidFragment());
                    break;
                case "DTH":
                    ((HomeActivity) getActivity()).replaceFragment(new DTHFragment());
                    break;
                case "Electricity":
                    ((HomeActivity) getActivity()).replaceFragment(new ElectricityFragment());
                    break;
                case "LIC":
                    break;
                case "Insurance":
                    ((HomeActivity) getActivity()).replaceFragment(new InsuranceFragment());
                    break;
            }

        });

        mGridViewAepsAndBanking.setOnItemClickListener((parent, view, position, id) -> {
            // Only "AEPS" and "Loan EMI" act; the other cases break without doing anything.
            switch (listAepsAndBanking.get(position).getTitle()) {
                case "Pan Card":
                    break;
                case "AEPS":
                    // The stored user data is a JSON string decoded into UserModel on every tap,
                    // so it reflects the latest saved profile.
                    UserModel userModel = gson.fromJson(getPref().getUserData(), UserModel.class);
                    // A missing user model or a null agent id ends the tap silently, while an
                    // empty agent id shows the toast below.
                    if(userModel!=null && userModel.getAeps_agent_id() != null) {
                        if (!userModel.getAeps_agent_id().isEmpty()) {
                            Intent intent = new Intent(getActivity(), AepsHome.class);
                            Utility mUtility = Utility.getInstance();
                            // Header and body JSON are encrypted with the library Utility
                            // singleton, using the header and body keys that this class inherits.
                            // "receipt" set to true is passed to AepsHome as a plain extra.
                            intent.putExtra("header", mUtility.encryptHeader(getHeaderJson(), headerKey));
                            intent.putExtra("body", mUtility.encryptBody(getBodyJson(userModel.getMobile(), userModel.getEmail(), userModel.getAeps_agent_id()), bodyKey));
                            intent.putExtra("receipt", true);
                            // Started for a result, so the AEPS screen's reply comes back tagged
                            // with REQ_CODE_AEPS.
                            startActivityForResult(intent, REQ_CODE_AEPS);
                        } else {
                            Toast.makeText(parentActivity, "Your Agent Id is not activate Please Contact Administrator", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case "DTM":
                    break;
                case "Credit Card Bill Payment":
                    break;
                case "Loan EMI":
                    ((HomeActivity) getActivity()).replaceFragment(new LoanFragment());
                    break;
            }
        });

        mGridViewTravels.setOnItemClickListener((parent, view, position, id) -> {
            // Only "FastTag" opens a screen; the other travel titles break without action.
            switch (listTravels.get(position).getTitle()) {
                case "FastTag":
                    ((HomeActivity) getActivity()).replaceFragment(new FastTagFragment());
                    break;
                case "Flight Ticket":
                    break;
                case "Metro Booking":
                    break;
                case "Traffic Challan":
                    break;
                case "Bus Ticket":
                    break;
            }
        });

        mGridViewUtilities.setOnItemClickListener((parent, view, position, id) -> {
            // "Gas Payment", "Water" and "Broadband" open screens; the remaining utility titles
            // break without action.
            switch (listUtilities.get(position).getTitle()) {
                case "Gas Payment":
                    ((HomeActivity) getActivity()).replaceFragment(new GasFragment());
                    break;
                case "Water":
                    ((HomeActivity) getActivity()).replaceFragment(new WaterFragment());
                    break;
                case "Landline":
                    break;
                case "Piped Gas":
                    break;
                case "Municipal Tax":
                    break;
                case "Broadband":
                    ((HomeActivity) getActivity()).replaceFragment(new BroadBandFragment());
                    break;
                case "Cable Tv":
                    break;
                case "Free Payment":
                    break;
            }
        });

        mGridViewEntertainment.setOnItemClickListener((parent, view, position, id) -> {
            // Both entertainment titles have cases that only break, so taps in this grid have no
            // effect.
            switch (listEntertainment.get(position).getTitle()) {
                case "Movie Ticket":
                    break;
                case "DTH Connection":
                    break;
            }
        });
    }

    /**
     * Runs on every return to this screen, including after the AEPS screen closes, so the host
     * refreshes user info each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).getUserInfo();

    }
}
