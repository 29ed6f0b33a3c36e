/*
 * Runs one searchable pick-list screen for three flows, chosen by the "TAG" string in the
 * "searchInfo" bundle extra: a source or destination station for the main search, a boarding and
 * then a dropping point for a chosen bus service, or a net-banking bank for payment. onCreate
 * reads the bundle, fills the lists and binds an adapter. onCreateOptionsMenu builds the
 * SearchView, whose text changes run filterByQuery to put filtered lists into the adapters. The
 * click listeners map the tapped row back to the unfiltered list by name, write the choice into
 * searchData, and then either return it with setResult or start ABPassengerInfoActivity.
 * sourceTag, searchView and the list the boarding adapter currently holds are the state these
 * paths share.
 */
package com.zensavel.mobile.operator;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.operator.datamodel.ABBoardingOrDroppingInfo;
import com.zensavel.mobile.operator.datamodel.ABPaymentCardType;
import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABSeatListResponse;
import com.zensavel.mobile.operator.datamodel.ABServiceDetails;
import com.zensavel.mobile.operator.datamodel.ABServiceListResponse;
import com.zensavel.mobile.operator.datamodel.ABStation;
import com.zensavel.mobile.operator.datamodel.AbStationsResponse;
import com.zensavel.mobile.operator.utils.CustomTextView;
import com.app.brstravels.R;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.ui.adapter.BoardingPointAdapter;
import app.ui.adapter.CityListAdapter;
import app.ui.adapter.GroupedCityAdapter;
import app.ui.adapter.MonthListAdapter;
import app.util.AppUtils;

/**
 * Stations come from the application's shared instance, or from the stations.json asset through
 * StationLoadTask when that instance holds none.
 */
public class ABRightNavigationActivity extends BaseActivity {

    /**
     * sourceTag selects the flow in every handler. searchType is matched against the
     * R.string.source and R.string.destination texts to decide which end of the journey a picked
     * station fills.
     */
    String sourceTag, searchType ,sourceId, destinationId, destinationName = "", sourceName;
    ABServiceListResponse serviceList;
    ListView cityListView;
    CustomTextView  popularCityText;
    public ArrayList<String> popularCities;
    /**
     * validBoardingPoints keeps the service's boarding points whose time is not before the booking
     * cut-off, in sorted order. The searched lists hold the current query's matches. Handlers
     * compare the boarding adapter's items by reference against these lists to tell whether the
     * boarding step or the dropping step is on screen.
     */
    public ArrayList<ABBoardingOrDroppingInfo> boardingPoints, validBoardingPoints, searchedBoardingPoints, droppingPoints, searchedDroppingPoints;
    /**
     * Station names matching the current query; the flat list's clicked position indexes into it
     * while a query is typed.
     */
    public ArrayList<String> filteredStationNames;
    public ArrayList<String> searchedCities;
    MonthListAdapter paymentCardAdapter;
    BoardingPointAdapter boardingPointAdapter;
    private GroupedCityAdapter cityExpandableAdapter;
    private CityListAdapter cityListAdapter;
    ExpandableListView expandableCityList;
    private Bundle searchBundle;
    /**
     * Replaced in onCreate by the shared instance's list, which may be null until StationLoadTask
     * stores the parsed asset.
     */
    private ArrayList<ABStation> stations;
    HashMap<String, ArrayList<String>> groupedCities;
    String serviceNumber;
    private String fare;
    public ABSearchData searchData;
    AppUtils appUtils;
    private SearchView searchView;
    private ABSeatListResponse seatList;
    private ArrayList<?> selectedSeats;
    ABServiceDetails service;
    public ArrayList<ABPaymentCardType> paymentCards, filteredPaymentCards;
    /**
     * journeyStartTime is the earliest allowed boarding time; placeTime is the boarding time being
     * checked against it.
     */
    private Date placeTime, journeyStartTime;
    /**
     * Read by boardingTimeComparator each time it compares, so the value set in onCreate decides
     * the sort direction.
     */
    private String sortOrder;
    /**
     * Received from the payment screen and passed back unchanged with the chosen bank.
     */
    public ArrayList<?>  passengerDetails;
    @Override
    public void onBackPressed() {
        // Hides the soft keyboard the search field may have opened before the default back
        // handling closes the screen.
        appUtils.hideKeyboard(ABRightNavigationActivity.this);
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rightnavigation);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.white));
        // appUtils has to be set here, because the keyboard calls and the booking cut-off lookup
        // below go through it.
        appUtils = AppUtils.getInstance(this);
        appUtils.hideKeyboard(ABRightNavigationActivity.this);
        // The lists start empty, so filterByQuery and the click handlers see empty lists rather
        // than null until a flow fills them.
        boardingPoints = new ArrayList<>();
        validBoardingPoints = new ArrayList<>();
        searchedBoardingPoints = new ArrayList<>();
        droppingPoints = new ArrayList<>();
        searchedDroppingPoints = new ArrayList<>();
        stations = new ArrayList<>();
        filteredStationNames = new ArrayList<>();
        popularCities = new ArrayList<>();
        searchedCities = new ArrayList<>();
        filteredPaymentCards = new ArrayList<>();
        paymentCards = new ArrayList<>();
        cityListView = findViewById(R.id.citylist_view);
        expandableCityList = findViewById(R.id.expandablecitylist_view);
        popularCityText = findViewById(R.id.popularcityTextView);
        // The comparator sorts earliest first when this text equals "desc" ignoring case or is
        // empty, and latest first for any other value.
        sortOrder = getString(R.string.desc);

        // datestart is the current time to the minute. Its fields are not zero-padded, so 9:07
        // becomes "9:7", which the numeric fields of the "yyyy-MM-dd HH:mm" parse below still
        // read.
        Calendar currentDate = Calendar.getInstance();
        String hour = currentDate.get(Calendar.HOUR_OF_DAY) + "";
        String minute = currentDate.get(Calendar.MINUTE) + "";
        String year = currentDate.get(Calendar.YEAR) + "";
        String month = (currentDate.get(Calendar.MONTH) + 1) + "";
        String day = currentDate.get(Calendar.DAY_OF_MONTH) + "";
        String datestart = year + "-" + month + "-" + day + " " + hour + ":" + minute;
        // Without a "searchInfo" bundle none of the three flows is set up.
        searchBundle = getIntent().getBundleExtra("searchInfo");
        if (searchBundle != null) {
            sourceTag = searchBundle.getString("TAG");
            searchData = (ABSearchData) searchBundle.getSerializable("Search");

            // Station picking for the main search screen, which also sends the "type",
            // "popularCities" and "searchedCities" extras.
            if (sourceTag.equalsIgnoreCase("ABMainFragment")) {
                searchType = searchBundle.getString("type");
                // When the shared list is null, the asset is loaded in the background. Until it
                // finishes, the click handlers find stations null and ignore taps.
                stations = ABOperatorMobileApp.getSharedInstance().items;
                popularCities = searchBundle.getStringArrayList("popularCities");
                searchedCities = searchBundle.getStringArrayList("searchedCities");
                if (stations == null) {
                    StationLoadTask stationTask = new StationLoadTask();
                    stationTask.execute();
                }

                // The header list and map are handed to the adapter first and filled afterwards;
                // updateChildren and notifyDataSetChanged make it show the filled groups.
                ArrayList<String> arrListOfHeader = new ArrayList<>();
                groupedCities = new HashMap<>();

                cityExpandableAdapter = new GroupedCityAdapter(getApplicationContext(), arrListOfHeader, groupedCities);
                expandableCityList.setAdapter(cityExpandableAdapter);
                // With recent searches, group 0 holds them and group 1 the popular cities;
                // otherwise group 0 holds the popular cities. The child click handler relies on
                // this layout to pick the right list.
                if (searchedCities.size() > 0) {
                    groupedCities.clear();
                    arrListOfHeader.add(getString(R.string.recentlysearched));
                    arrListOfHeader.add(getString(R.string.popular_string));
                    groupedCities.put(arrListOfHeader.get(0), searchedCities);
                    groupedCities.put(arrListOfHeader.get(1), popularCities);
                    cityExpandableAdapter.updateChildren(groupedCities);
                    // The groups open expanded, and onGroupClick consumes group taps, so the
                    // headers cannot collapse them.
                    expandableCityList.expandGroup(0);
                    expandableCityList.expandGroup(1);

                } else {
                    groupedCities.clear();

                    arrListOfHeader.add(getString(R.string.popular_string));
                    groupedCities.put(arrListOfHeader.get(0), popularCities);
                    cityExpandableAdapter.updateChildren(groupedCities);
                    expandableCityList.expandGroup(0);
                }
                cityExpandableAdapter.notifyDataSetChanged();

                // The grouped list shows first. The flat list starts on popularCities but stays
                // hidden until filterByQuery swaps in matches for a query longer than one
                // character.
                expandableCityList.setVisibility(View.VISIBLE);
                cityListView.setVisibility(View.GONE);
                cityListAdapter = new CityListAdapter(getApplicationContext(), R.layout.row_citylist, popularCities) ;
                cityListView.setAdapter(cityListAdapter);

                // The heading text is set but stays hidden in the station flow.
                popularCityText.setVisibility(View.GONE);
                popularCityText.setText(getResources().getString(R.string.popular_string));

            } else if (sourceTag.equalsIgnoreCase("ABLayoutBusActivity")) {
                serviceList = (ABServiceListResponse) searchBundle.getSerializable("ServiceList");
                selectedSeats = (ArrayList<?>) searchBundle.getSerializable("SeatList");
                service = (ABServiceDetails) searchBundle.getSerializable("Service");
                seatList = (ABSeatListResponse) searchBundle.getSerializable("ServiceDetails");
                serviceList = (ABServiceListResponse) searchBundle.getSerializable("ServiceList");
                serviceNumber = searchBundle.getString("ServiceNo");
                fare = searchBundle.getString("fare");
                // The service's boarding and dropping lists are cast to ArrayList, and the
                // adapters and reference checks below work on these objects.
                boardingPoints = (ArrayList<ABBoardingOrDroppingInfo>) service.getBoardingInfoList();
                droppingPoints = (ArrayList<ABBoardingOrDroppingInfo>) service.getDroppingInfoList();
                expandableCityList.setVisibility(View.GONE);

                // Cut-off = current minute plus getAllowBookingBefore minutes. For example, at
                // 9:07 PM with "30" it is 9:37 PM, so a 9:30 PM boarding point is dropped and a
                // 9:40 PM one kept. A non-numeric setting makes parseInt throw, and the outer
                // catch then skips the whole loop, so no boarding point is listed.
                try {
                    currentDate.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(datestart));
                    if (appUtils.getAllowBookingBefore() != null) {
                        currentDate.add(Calendar.MINUTE, Integer.parseInt(appUtils.getAllowBookingBefore()));
                    }

                    DateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.US);
                    // Formatting and parsing with the 12-hour pattern leaves the same
                    // minute-precision instant for the comparisons below.
                    journeyStartTime = format.parse(format.format(currentDate.getTime()));

                    // Each boarding time is joined to the service's journey date and read as
                    // "yyyy-MM-dd hh:mm aa". If that fails, the inner catch retries without the
                    // space before AM/PM, as in "10:30PM". A point that neither pattern reads is
                    // left out.
                    for (int b = 0; b < boardingPoints.size(); b++) {
                        try {
                            Calendar date = Calendar.getInstance();
                            DateFormat jdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
                            date.setTime(jdf.parse(service.getJourneyDate() + " " + boardingPoints.get(b).getPlaceTime()));
                            placeTime = jdf.parse(jdf.format(date.getTime()));
                            // after(...) or not before(...) comes down to "not before", so a point
                            // exactly at the cut-off is kept.
                            if (placeTime.after(journeyStartTime) || !placeTime.before(journeyStartTime)) {
                                validBoardingPoints.add(boardingPoints.get(b));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            try{
                                Calendar date = Calendar.getInstance();
                                DateFormat jdf = new SimpleDateFormat("yyyy-MM-dd hh:mmaa", Locale.US);
                                date.setTime(jdf.parse(service.getJourneyDate() + " " + boardingPoints.get(b).getPlaceTime()));
                                placeTime = jdf.parse(jdf.format(date.getTime()));
                                if (placeTime.after(journeyStartTime) || !placeTime.before(journeyStartTime)) {
                                    validBoardingPoints.add(boardingPoints.get(b));
                                }

                            }catch (Exception es){
                                es.printStackTrace();
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The sort compares only clock times, not journey dates; see
                // boardingTimeComparator.
                Collections.sort(validBoardingPoints, boardingTimeComparator);
                boardingPointAdapter = new BoardingPointAdapter(getApplicationContext(), R.layout.row_boardngdropnglist,ABRightNavigationActivity.this, validBoardingPoints);
                cityListView.setAdapter(boardingPointAdapter);
                // The adapter is checked by reference to decide which step it holds. It is given
                // the list again with an empty query, and the heading is set to match.
                if (boardingPointAdapter.getItems() == validBoardingPoints) {
                    boardingPointAdapter.setItemsAndQuery(validBoardingPoints, "");
                    popularCityText.setText(getResources().getString(R.string.selectBoardingPoint));
                }else if (boardingPointAdapter.getItems() == droppingPoints) {
                    boardingPointAdapter.setItemsAndQuery(droppingPoints, "");
                    popularCityText.setText(getResources().getString(R.string.selectDropingPoint));
                }
                boardingPointAdapter.notifyDataSetChanged();
            }else if (sourceTag.equalsIgnoreCase("ABFinalPaymentActivity")) {
                searchData = (ABSearchData) searchBundle.getSerializable("Search");
                service = (ABServiceDetails) searchBundle.getSerializable("Service");
                seatList = (ABSeatListResponse) searchBundle.getSerializable("ServiceDetails");
                selectedSeats = (ArrayList<?>) searchBundle.getSerializable("SeatList");
                passengerDetails = (ArrayList<?>) searchBundle.getSerializable("PassengerDetailsList");
                paymentCards = (ArrayList<ABPaymentCardType>) SugarRecord.find(ABPaymentCardType.class, "type = ?", getString(R.string.netbanking));
                expandableCityList.setVisibility(View.GONE);
                popularCityText.setText(getResources().getString(R.string.selectyourBank));
                paymentCardAdapter = new MonthListAdapter(getApplicationContext(), R.layout.row_monthlist, paymentCards);
                cityListView.setAdapter(paymentCardAdapter);
            }
        }

        // Turns on the ListView's own text filter; onQueryTextChange clears it when the query
        // becomes empty.
        cityListView.setTextFilterEnabled(true);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                appUtils.hideKeyboard(ABRightNavigationActivity.this);
                // In the station flow, position indexes filteredStationNames while a query is
                // typed, and popularCities otherwise. The loop finds that name among stations,
                // ignoring case. pos starts at 0, so when no name matches, the first station is
                // the one chosen.
                if (sourceTag.equalsIgnoreCase("ABMainFragment")) {
                    if (stations != null) {
                        int pos = 0;
                        for (int s = 0; s < stations.size(); s++) {
                            if (searchView.getQuery().length() != 0) {
                                if (filteredStationNames.size() != 0 && filteredStationNames != null && stations.get(s).getStationName().equalsIgnoreCase(filteredStationNames.get(position))) {
                                    pos = s;
                                    break;
                                }
                            } else {
                                if (stations.get(s).getStationName().equalsIgnoreCase(popularCities.get(position))) {
                                    pos = s;
                                    break;
                                }
                            }
                        }
                        if (stations.size() != 0 && pos >= 0) {
                            appUtils.hideKeyboard(ABRightNavigationActivity.this);
                            // The station fills the source or the destination of searchData. The
                            // caller gets result code 1002 with a bundle that holds only "Search".
                            if (searchType.equalsIgnoreCase(getString(R.string.source))) {
                                sourceId = String.valueOf(stations.get(pos).getStationId());
                                sourceName = stations.get(pos).getStationName();
                                searchData.setSourcename(sourceName);
                                searchData.setSourceid(sourceId);
                            } else if (searchType.equalsIgnoreCase(getString(R.string.destination))) {
                                destinationId = String.valueOf(stations.get(pos).getStationId());
                                destinationName = stations.get(pos).getStationName();
                                searchData.setDestinationname(destinationName);
                                searchData.setDestinationid(destinationId);
                            }
                            // searchType, the filtered names and the query are reset before
                            // finishing. setQuery with submit true also fires onQueryTextChange
                            // with an empty string.
                            searchType = "";
                            filteredStationNames.clear();
                            searchView.setQuery("", true);
                            searchBundle = new Bundle();
                            searchBundle.putSerializable("Search", searchData);
                            Intent intent = new Intent();
                            intent.putExtra("searchInfo", searchBundle);
                            setResult(1002, intent);
                            finish();
                        }
                    }
                } else if (sourceTag.equalsIgnoreCase("ABLayoutBusActivity")) {
                    // Boarding step, showing either the full valid list or its filtered subset.
                    if (boardingPointAdapter.getItems() == validBoardingPoints || boardingPointAdapter.getItems() == searchedBoardingPoints) {
                        int boardingPosition = 0;
                        for (int s = 0; s < validBoardingPoints.size(); s++) {
                            // A typed query with matches means the clicked row comes from
                            // searchedBoardingPoints and is found again by place name. Otherwise
                            // the adapter holds validBoardingPoints and position is used as is.
                            // Queries of one or two characters leave searchedBoardingPoints empty,
                            // because filterByQuery needs three, so the direct index matches what
                            // is shown.
                            if (searchView.getQuery().length() != 0 && searchedBoardingPoints.size() != 0 && searchedBoardingPoints != null) {
                                if (validBoardingPoints.get(s).getPlaceName().equalsIgnoreCase(searchedBoardingPoints.get(position).getPlaceName())) {
                                    boardingPosition = s;
                                    break;
                                }
                            } else {
                                boardingPosition = position;
                                break;
                            }
                        }
                        // The chosen boarding point's id, name and time go into searchData, which
                        // is passed on to the passenger screen.
                        searchData.setBoardingmapid(validBoardingPoints.get(boardingPosition).getPlaceId());
                        searchData.setBoardingname(validBoardingPoints.get(boardingPosition).getPlaceName());
                        searchData.setBoardingTime(validBoardingPoints.get(boardingPosition).getPlaceTime());

                        // A service with no dropping points uses the search destination as the
                        // drop and goes straight to the passenger screen. Otherwise the same
                        // adapter is switched to droppingPoints, so the next tap lands in the
                        // dropping branch below.
                        if (droppingPoints == null || droppingPoints.size() <= 0) {
                            searchData.setDropingmapid(searchData.getDestinationid());
                            searchData.setDropingname(searchData.getDestinationname());
                            searchBundle = new Bundle();
                            searchBundle.putSerializable("ServiceList", serviceList);
                            searchBundle.putSerializable("Search", searchData);
                            searchBundle.putString("ServiceNo", serviceNumber);
                            searchBundle.putSerializable("Service", service);
                            searchBundle.putSerializable("ServiceDetails", seatList);
                            searchBundle.putSerializable("SeatList", selectedSeats);
                            searchBundle.putSerializable("fare", fare);
                            Intent passengerScreen = new Intent(ABRightNavigationActivity.this, ABPassengerInfoActivity.class);
                            passengerScreen.putExtra("searchInfo", searchBundle);
                            startActivity(passengerScreen);
                            finish();
                        } else {
                            // After this call the adapter's items are droppingPoints, which is
                            // what the reference checks here, in filterByQuery and in
                            // onCreateOptionsMenu look for.
                            boardingPointAdapter.setItemsAndQuery(droppingPoints, "");
                            popularCityText.setText(getResources().getString(R.string.selectDropingPoint));
                            searchView.setQuery("", true);
                            searchView.setQueryHint(getResources().getString(R.string.dropingpoint));
                            boardingPointAdapter.notifyDataSetChanged();
                            cityListView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right));
                        }
                    }else if (boardingPointAdapter.getItems() == droppingPoints || boardingPointAdapter.getItems() == searchedDroppingPoints) {
                        int dropingPosition = 0;
                        for (int s = 0; s < droppingPoints.size(); s++) {
                            if (searchView.getQuery().length() != 0 && searchedDroppingPoints.size() != 0 && searchedDroppingPoints != null) {
                                if (droppingPoints.get(s).getPlaceName().equalsIgnoreCase(searchedDroppingPoints.get(position).getPlaceName())) {
                                    dropingPosition = s;
                                    break;
                                }
                            } else {
                                dropingPosition = position;
                                break;
                            }
                        }
                        // The drop id, name and time complete searchData, and the whole booking
                        // state is forwarded to ABPassengerInfoActivity together with the boarding
                        // choice made earlier.
                        searchData.setDropingmapid(droppingPoints.get(dropingPosition).getPlaceId());
                        searchData.setDropingname(droppingPoints.get(dropingPosition).getPlaceName());
                        searchData.setEndTime(droppingPoints.get(dropingPosition).getPlaceTime());
                        searchBundle = new Bundle();
                        searchBundle.putSerializable("ServiceList", serviceList);
                        searchBundle.putSerializable("Search", searchData);
                        searchBundle.putString("ServiceNo", serviceNumber);
                        searchBundle.putSerializable("Service", service);
                        searchBundle.putSerializable("ServiceDetails", seatList);
                        searchBundle.putSerializable("SeatList", selectedSeats);
                        searchBundle.putSerializable("fare", fare);
                        Intent passengerScreen = new Intent(ABRightNavigationActivity.this, ABPassengerInfoActivity.class);
                        passengerScreen.putExtra("searchInfo", searchBundle);
                        startActivity(passengerScreen);
                        finish();
                    }
                } else if (sourceTag.equalsIgnoreCase("ABFinalPaymentActivity")) {
                    // Same mapping for banks: while a query with matches is shown, the clicked row
                    // is found in paymentCards by pay type name, and otherwise position indexes
                    // paymentCards directly.
                    int bankpos = 0;
                    for (int s = 0; s < paymentCards.size(); s++) {
                        if (searchView.getQuery().length() != 0 && filteredPaymentCards.size() != 0 && filteredPaymentCards != null) {
                            if (paymentCards.get(s).getPayTypeName().equalsIgnoreCase(filteredPaymentCards.get(position).getPayTypeName())) {
                                bankpos = s;
                                break;
                            }
                        } else {
                            bankpos = position;
                            break;
                        }
                    }
                    // The chosen card goes back with result code 1009, together with the search,
                    // service, seat and passenger data and a "tag" that tells the payment screen
                    // where the result came from.
                    if (paymentCards.size() != 0 && bankpos >= 0) {
                        filteredPaymentCards.clear();
                        searchView.setQuery("", true);
                        ABPaymentCardType bankCard = paymentCards.get(bankpos);
                        searchBundle = new Bundle();
                        searchBundle.putSerializable("Search", searchData);
                        searchBundle.putSerializable("Service", service);
                        searchBundle.putSerializable("SeatList", selectedSeats);
                        searchBundle.putString("tag", "ABRightNavigationFragment");
                        searchBundle.putSerializable("PassengerDetailsList", passengerDetails);
                        searchBundle.putSerializable("ServiceDetails", seatList);
                        searchBundle.putSerializable("selectedBank", bankCard);
                        Intent finalPayment = new Intent(ABRightNavigationActivity.this, ABFinalPaymentActivity.class);
                        finalPayment.putExtra("searchInfo", searchBundle);
                        setResult(1009, finalPayment);
                        finish();
                    }

                }
            }
        });

        expandableCityList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // Returning true consumes header taps, which keeps the expanded groups open.
                return true;
            }
        });

        expandableCityList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                // Child taps come from the grouped list, which filterByQuery shows again for
                // queries shorter than two characters. The same name lookup and result code 1002
                // as the flat list are used.
                if (stations != null) {
                    int pos = 0;
                    for (int s = 0; s < stations.size(); s++) {
                        // filterByQuery shows the grouped list again for a query of one character
                        // or a single space, so only a longer query indexes filteredStationNames.
                        if (searchView.getQuery().length() > 1 && !searchView.getQuery().toString().equals(" ")) {
                            if (filteredStationNames.size() != 0 && filteredStationNames != null && stations.get(s).getStationName().equalsIgnoreCase(filteredStationNames.get(childPosition))) {
                                pos = s;
                                break;
                            }
                        } else {
                            // groupPosition and childPosition are read against the group layout
                            // built in onCreate: recent searches in group 0 only when there are
                            // any, with popular cities in the last group.
                            if (searchedCities.size() == 0) {
                                if (groupPosition == 0 && stations.get(s).getStationName().equalsIgnoreCase(popularCities.get(childPosition))) {
                                    pos = s;
                                    break;
                                }
                            } else {
                                if (groupPosition == 0 && stations.get(s).getStationName().equalsIgnoreCase(searchedCities.get(childPosition))) {
                                    pos = s;
                                    break;
                                }else if (groupPosition == 1 && stations.get(s).getStationName().equalsIgnoreCase(popularCities.get(childPosition))) {
                                    pos = s;
                                    break;
                                }
                            }
                        }
                    }
                    // The same source-or-destination write and return path as the flat list click.
                    // It returns false after finish so the default child click handling still
                    // runs.
                    if (stations.size() != 0 && pos >= 0) {
                        appUtils.hideKeyboard(ABRightNavigationActivity.this);
                        if (searchType.equalsIgnoreCase(getString(R.string.source))) {
                            sourceId = String.valueOf(stations.get(pos).getStationId());
                            sourceName = stations.get(pos).getStationName();
                            searchData.setSourcename(sourceName);
                            searchData.setSourceid(sourceId);
                        } else if (searchType.equalsIgnoreCase(getString(R.string.destination))) {
                            destinationId = String.valueOf(stations.get(pos).getStationId());
                            destinationName = stations.get(pos).getStationName();
                            searchData.setDestinationname(destinationName);
                            searchData.setDestinationid(destinationId);
                        }
                        searchType = "";
                        filteredStationNames.clear();
                        searchView.setQuery("", true);
                        searchBundle = new Bundle();
                        searchBundle.putSerializable("Search", searchData);
                        Intent intent = new Intent();
                        intent.putExtra("searchInfo", searchBundle);
                        setResult(1002, intent);
                        finish();
                        return false;
                    }
                }

                return false;
            }
        });


    }

    //For the search option in the menu bar.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // searchView is assigned here, and the click listeners and filterByQuery read its query,
        // so those handlers rely on the menu having been created.
        getMenuInflater().inflate(R.menu.absearch, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The action view opens at once so the search field is visible. clearFocus keeps the
        // keyboard from opening until the user taps the field.
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        // The SearchView's inner text field is fetched by id to style its text, background, cursor
        // and search icon.
        @SuppressLint("RestrictedApi") SearchView.SearchAutoComplete searchAutoComplete =  (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(Color.WHITE);
        searchAutoComplete.setBackgroundResource(R.drawable.abc_textfield_search_default_mtrl_alpha);
        searchAutoComplete.setFocusable(true);
        searchAutoComplete.setCursorVisible(true);
        searchAutoComplete.setCompoundDrawablePadding(5);
        // Reflection points TextView's private cursor drawable field at R.drawable.cursor. Any
        // exception, for instance where the platform blocks reflective access, is ignored and the
        // default cursor stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchAutoComplete, R.drawable.cursor);
        } catch (Exception e) {
        }
        searchAutoComplete.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
        appUtils.hideKeyboard(ABRightNavigationActivity.this);


        // The hint follows the flow, and in the boarding flow it follows which list the adapter
        // currently holds.
        if (sourceTag.equalsIgnoreCase("ABMainFragment")) {
            if (searchType.equalsIgnoreCase(getString(R.string.source))) {
                searchView.setQueryHint(getResources().getString(R.string.source_promt));
            } else if (searchType.equalsIgnoreCase(getString(R.string.destination))) {
                searchView.setQueryHint(getResources().getString(R.string.destination_prompt));
            }
        } else if (sourceTag.equalsIgnoreCase("ABLayoutBusActivity")) {
            if (boardingPointAdapter.getItems() == validBoardingPoints) {
                searchView.setQueryHint(getResources().getString(R.string.boardingpoint));
            }else if (boardingPointAdapter.getItems() == droppingPoints) {
                searchView.setQueryHint(getResources().getString(R.string.dropingpoint));
            }

        } else if (sourceTag.equalsIgnoreCase("ABFinalPaymentActivity")) {
            searchView.setQueryHint(getResources().getString(R.string.searchyourBank));
        }
        // Links the view to this activity's searchable configuration from SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Submitting does nothing extra; filtering already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // An empty query clears the ListView's own text filter, and filterByQuery resets
                // the city, boarding and bank lists.
                if (TextUtils.isEmpty(query)) {
                    cityListView.clearTextFilter();
                    filterByQuery(query);
                } else {
                    filterByQuery(query);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Filter adapters when query text changes
     *
     * @param query to filter
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void filterByQuery(String query) {
        // Station flow: for a query longer than one character and not a single space, the flat
        // list shows stations whose names start with the query, ignoring case. For example, "ba"
        // matches "Bangalore" and "BARODA". Shorter queries bring back the grouped list.
        if (sourceTag.equalsIgnoreCase("ABMainFragment")) {
            if (filteredStationNames != null) {
                popularCityText.setVisibility(View.GONE);
                filteredStationNames.clear();
                // While stations is still null, the filtered names are left empty and the lists
                // keep their current state.
                if (stations != null) {
                    if (!query.equals(" ") && query.length() > 1 && filteredStationNames != null) {
                        for (int s = 0; s < stations.size(); s++) {
                            if (stations.get(s).getStationName() != null && stations.get(s).getStationName().toLowerCase().startsWith(query.toLowerCase())) {
                                filteredStationNames.add(stations.get(s).getStationName());
                            }
                        }
                        // The adapter receives the new names and the query text.
                        cityListAdapter.updateItems(filteredStationNames, query);
                        cityListAdapter.notifyDataSetChanged();
                        expandableCityList.setVisibility(View.GONE);
                        cityListView.setVisibility(View.VISIBLE);
                    } else {
                        expandableCityList.setVisibility(View.VISIBLE);
                        cityListView.setVisibility(View.GONE);
                        popularCityText.setVisibility(View.GONE);

                    }
                }
            }
        } else
            if (sourceTag.equalsIgnoreCase("ABLayoutBusActivity")) {
                if (validBoardingPoints != null && droppingPoints != null) {
                    if (boardingPointAdapter != null) {
                        // Boarding step: filtering starts at three characters. "ab" keeps the full
                        // valid list, and "abc" shows only points whose names start with it.
                        if (boardingPointAdapter.getItems() == validBoardingPoints || boardingPointAdapter.getItems() == searchedBoardingPoints) {
                            searchedBoardingPoints.clear();
                            if (!query.equals("") && searchedBoardingPoints != null && query.length() > 2) {
                                for (int s = 0; s < validBoardingPoints.size(); s++) {
                                    if (validBoardingPoints.get(s).getPlaceName() != null && validBoardingPoints.get(s).getPlaceName().toLowerCase().startsWith(query.toLowerCase())) {
                                        searchedBoardingPoints.add(validBoardingPoints.get(s));
                                    }
                                }
                                boardingPointAdapter.setItemsAndQuery(searchedBoardingPoints, query);
                                // The adapter is set on the list again after its items change.
                                cityListView.setAdapter(boardingPointAdapter);
                                boardingPointAdapter.notifyDataSetChanged();
                            } else {
                                boardingPointAdapter.setItemsAndQuery(validBoardingPoints, query);
                                boardingPointAdapter.notifyDataSetChanged();
                            }

                        } else if (boardingPointAdapter.getItems() == droppingPoints || boardingPointAdapter.getItems() == searchedDroppingPoints) {
                                searchedDroppingPoints.clear();
                                if (!query.equals("") && searchedDroppingPoints != null) {
                                    for (int s = 0; s < droppingPoints.size(); s++) {
                                        if (droppingPoints.get(s).getPlaceName() != null && droppingPoints.get(s).getPlaceName().toLowerCase().startsWith(query.toLowerCase())) {
                                            searchedDroppingPoints.add(droppingPoints.get(s));
                                        }
                                    }
                                    boardingPointAdapter.setItemsAndQuery(searchedDroppingPoints, query);
                                    cityListView.setAdapter(boardingPointAdapter);
                                    boardingPointAdapter.notifyDataSetChanged();
                                } else {
                                    boardingPointAdapter.setItemsAndQuery(droppingPoints, query);
                                    boardingPointAdapter.notifyDataSetChanged();
                                }

                            }
                        }

                }
            } else  if (sourceTag.equalsIgnoreCase("ABFinalPaymentActivity")) {
                // The previous matches are cleared first, so an empty query leaves
                // filteredPaymentCards empty and the click handler indexes paymentCards directly.
                filteredPaymentCards.clear();
                if (paymentCards != null && paymentCardAdapter != null) {
                    // Any non-empty query keeps the cards whose pay type name starts with it,
                    // ignoring case; an empty query restores the full list.
                    if (!query.equals("") && filteredPaymentCards != null) {
                        for (int s = 0; s < paymentCards.size(); s++) {
                            if (paymentCards.get(s) != null && paymentCards.get(s).getPayTypeName().toLowerCase().startsWith(query.toLowerCase())) {
                                filteredPaymentCards.add(paymentCards.get(s));
                            }
                        }
                        paymentCardAdapter.updateItems(filteredPaymentCards, query);
                        cityListView.setAdapter(paymentCardAdapter);
                        paymentCardAdapter.notifyDataSetChanged();
                    } else {
                        paymentCardAdapter.updateItems(paymentCards, query);
                        paymentCardAdapter.notifyDataSetChanged();
                    }
                }
            }
    }

    /**
     * Loads the station list from the bundled stations.json asset
     *
     * @return AbStationsResponse, or null if it could not be read
     */
    public AbStationsResponse loadStationsFromAssets() {
        AbStationsResponse stationsResponse;
        String json = null;
        try {
            // The asset is read into a buffer sized by available(), decoded as UTF-8 and mapped by
            // Gson.
            InputStream is = getApplicationContext().getAssets().open("stations.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            new DataInputStream(is).readFully(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            Gson gson = new Gson();
            stationsResponse = gson.fromJson(json, AbStationsResponse.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            stationsResponse = null;
        }
        return stationsResponse;
    }

    /**
     * Overriden method to handle options selections
     *
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow hides the keyboard and goes back just like the back key; the
        // superclass is still called afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                appUtils.hideKeyboard(ABRightNavigationActivity.this);
                super.onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the stations asset off the main thread, with a progress indicator shown while it runs.
     */
    class StationLoadTask extends AsyncTask<String, Void, AbStationsResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
            // A failure to show the progress indicator is ignored so the load still runs.
            showProgress();
            }catch (Exception e) {

            }
        }


        @Override
        protected AbStationsResponse doInBackground(String... strings) {
            return loadStationsFromAssets();
        }

        @Override
        protected void onPostExecute(AbStationsResponse stationsResponse) {
            super.onPostExecute(stationsResponse);
            dismissProgress();
            if (stationsResponse != null) {
                // The list is kept in the shared application instance, so a later opening of this
                // screen can skip the load; a null response leaves both places unchanged.
                ABOperatorMobileApp.getSharedInstance().items = stationsResponse.getStationsList();
                stations = stationsResponse.getStationsList();
            }
        }
    }

    /**
     * Orders boarding points by clock time, read from the place time with or without a space
     * before AM/PM; journey dates are not compared.
     */
    public final Comparator<ABBoardingOrDroppingInfo> boardingTimeComparator = new Comparator<ABBoardingOrDroppingInfo>() {

        SimpleDateFormat simpleDateFormat12Hours, simpleDateFormat12HoursNoSpace;

        {

            // Both patterns use Locale.US so "AM" and "PM" are read the same on every device
            // locale.
            simpleDateFormat12Hours = new SimpleDateFormat("hh:mm aa", Locale.US);
            simpleDateFormat12HoursNoSpace = new SimpleDateFormat("hh:mmaa", Locale.US);
        }

        // A time that "hh:mm aa" does not read is tried with "hh:mmaa", the fallback onCreate
        // accepts for boarding points, for example "10:30PM".
        private Date parseTime(String time) throws ParseException {
            // The ParsePosition overload returns null instead of throwing, which allows the second
            // pattern to be tried. A failure there throws ParseException, which compareTimes
            // catches.
            Date parsed = simpleDateFormat12Hours.parse(time, new ParsePosition(0));
            return parsed != null ? parsed : simpleDateFormat12HoursNoSpace.parse(time);
        }

        // Both place times are parsed with the 12-hour pattern, with or without the space. A time
        // in another form, or a null time, leaves the result at -1.
        private int compareTimes(ABBoardingOrDroppingInfo o1, ABBoardingOrDroppingInfo o2) {
            Date dtStart = null;
            Date dtEnd = null;

            // Example with earliest-first order: "09:15 PM" against "10:30PM" (read by the
            // fallback pattern) gives -1, so 9:15 PM sorts first. "12:30 AM" parses as 00:30, so
            // it sorts before "11:00 PM" even on a later day.
            int result = -1;

            try {
                if (o1.getPlaceTime() != null && o2.getPlaceTime() != null) {
                    dtStart = parseTime(o1.getPlaceTime());
                    dtEnd = parseTime(o2.getPlaceTime());
                }
                if (dtStart != null && dtEnd != null) {
                    // Any sortOrder other than empty or "desc" inverts the signs, giving latest
                    // first.
                    if (sortOrder != null && !sortOrder.equalsIgnoreCase("") && !sortOrder.equalsIgnoreCase("desc")) {
                        if (dtStart.getTime() > dtEnd.getTime()) {
                            result = -1;
                        } else if (dtStart.getTime() < dtEnd.getTime()) {
                            result = 1;
                        } else if (dtStart.getTime() == dtEnd.getTime()) {
                            result = 0;
                        }
                    } else {
                        if (dtStart.getTime() > dtEnd.getTime()) {
                            result = 1;
                        } else if (dtStart.getTime() < dtEnd.getTime()) {
                            result = -1;
                        } else if (dtStart.getTime() == dtEnd.getTime()) {
                            result = 0;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }


        @Override
        public int compare(ABBoardingOrDroppingInfo o1, ABBoardingOrDroppingInfo o2) {
            // Delegates to compareTimes, so equal times return 0 and unreadable times return -1.
            return compareTimes(o1, o2);

        }
    };

}
