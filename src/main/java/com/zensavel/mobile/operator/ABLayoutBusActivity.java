/*
 * Shows a bus's seat map, lets the user pick seats and totals their fare before passing the choice
 * to the next booking screen. onCreate builds an ABSeatLayoutRequest from the received bundle and
 * sends it through BookingApiClient. onSeatLayout stores each deck's seat strings and calls
 * setupSeatLayout, which picks two sleeper decks, a single sleeper grid or a seater grid. The
 * build methods turn seat strings into one SingleSeatString per grid cell, and renderSeats turns
 * those cells into clickable ImageViews. Each seat click updates selectedSeats and calls
 * updateFareSummary, which writes the totals into searchData.
 */
package com.zensavel.mobile.operator;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABSeatLayoutRequest;
import com.zensavel.mobile.operator.datamodel.ABSeatListResponse;
import com.zensavel.mobile.operator.datamodel.ABSeatResponse;
import com.zensavel.mobile.operator.datamodel.ABServiceDetails;
import com.zensavel.mobile.operator.datamodel.ABServiceListResponse;
import com.zensavel.mobile.operator.datamodel.SingleSeatString;
import com.zensavel.mobile.operator.utils.CustomTextView;
import com.app.brstravels.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import network.BookingApiClient;

/**
 * Acts as its own click listener for the static views and as the SeatLayoutCallback for the layout
 * request; each seat view gets its own anonymous listener in renderSeats.
 */
public class ABLayoutBusActivity extends BaseActivity implements View.OnClickListener, BookingApiClient.SeatLayoutCallback {


    ImageView busErrorImage, networkErrorImage;
    CustomTextView networkErrorSubtitleText, busSubtitleText, errorText, seatMessageText;
    CustomTextView tryAgainText;
    /**
     * Grid size of the deck being built, shared by the build methods and renderSeats, so a build
     * method must set both before it calls renderSeats. Each build method takes rowCount from the
     * response's column total and columnCount from its row total.
     */
    int rowCount, columnCount;
    /**
     * Set true once a non-blank seat message arrives; it gates both the message banner and the
     * policy panel toggles in onClick.
     */
    boolean hasSeatMessage = false;
    /**
     * Set by setupSeatLayout when a deck is missing or empty and the other holds a non-seater
     * seat; while true, renderSeats adds every view to singleSleeperGrid whatever deck code it
     * receives.
     */
    boolean singleSleeperMode;
    LinearLayout seatLegendLayout;
    RelativeLayout seatMessageLayout;
    RelativeLayout buttonLayout;
    LinearLayout errorLayout;
    /**
     * The three deck lists hold one SingleSeatString per grid cell in row-major order, with
     * "noseat" placeholders for empty cells. selectedSeats holds the space-free seat strings also
     * used as view tags, which is how a drawn view is matched to a selection.
     */
    ArrayList lowerDeckSeats, upperDeckSeats, seaterSeats, selectedSeats;
    ABServiceListResponse serviceListResponse;
    CustomTextView busTitleText, errorTitleText;
    /**
     * Built once in onCreate and sent again unchanged by the try-again action.
     */
    ABSeatLayoutRequest seatLayoutRequest;
    Button lowerTabButton, upperTabButton, doneButton;
    CustomTextView serviceTaxTitleText, serviceTaxText, baseFareTitleText, baseFareText, amountTitleText, amountText;
    /**
     * Scratch GridLayout params shared by renderSeats and the seat click handlers; each view is
     * given its own newly built instance.
     */
    GridLayout.LayoutParams seatLayoutParams;
    LinearLayout fareDetailLayout, nonSleeperLayout, busLayout, networkLayout;
    RelativeLayout policyLayout, doneButtonLayout, mainLayout;
    TableRow baseFareRow, serviceRow;


    CustomTextView sourceText, destinationText;
    /**
     * One flag per entry of the deck list being scanned; the cell searches in the build methods
     * write it and hasAnySeat reads it.
     */
    boolean[] seatOccupied;
    ArrayList titles;
    /**
     * currentSeatTag and currentSeatParts are scratch values reused by most methods, so their
     * contents only hold right after they are assigned.
     */
    private String currentSeatTag;
    /**
     * Upper bound on selectedSeats, checked by the seat click handler; onSeatLayout sets it from
     * the response and uses 6 when the value is null or empty.
     */
    private int maxSeatsPerPassenger;


    /**
     * Base fare plus service tax of every selected seat, rebuilt from zero on each
     * updateFareSummary call.
     */
    float totalFare = 0.00f;
    /**
     * Tracks whether the fare breakdown panel is open, so the fare area can toggle it and the
     * close icon can shut it.
     */
    boolean fareDetailsVisible;

    AppUtils appUtils;
    TableLayout nonRtcFareTable;
    private StringBuilder selectedSeatNames;
    String seatKey;
    boolean seaterMode = false; //False for Sleeper as standard seat map is sleeper
    /**
     * Index, in the deck list being scanned, of the entry matched by the latest cell search in a
     * build method.
     */
    int lastSeatIndex;

    CustomTextView selectedSeatsText, totalFareText;
    LinearLayout sleeperLayout, singleSleeperLayout;
    /**
     * Two grids for a two-deck sleeper bus, one for a single sleeper deck and one for seaters;
     * renderSeats picks the target by deck code and singleSleeperMode.
     */
    GridLayout lowerSleeperGrid, upperSleeperGrid, singleSleeperGrid, seaterGrid;
    ScrollView sleeperScrollView;
    /**
     * Divider row from the response; renderSeats compares it with 1-based column numbers.
     */
    int dividerRowCount = 0;

    ABSearchData searchData;
    ABServiceDetails serviceDetails;
    ABSeatResponse seatResponse;
    /**
     * seatListResponse is the whole layout reply and seatResponse its seat-list part with both
     * decks' seat strings.
     */
    ABSeatListResponse seatListResponse;
    //list used to store lower and upper deck seat list
    List currentSeatParts, lowerDeckSeatList, upperDeckSeatList;


    /**
     * Leaves only the seat map container visible; used at start-up and before a retry so the error
     * panels disappear.
     */
    private void showMainLayout() {
        busLayout.setVisibility(View.GONE);
        networkLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the network error panel with the given text and hides the seat map; because
     * errorLayout is now visible, the final call hides the seat message banner.
     */
    private void showError(String message) {
        errorLayout.setVisibility(View.VISIBLE);
        networkLayout.setVisibility(View.VISIBLE);
        networkErrorSubtitleText.setText(message);
        busLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        updateSeatMessageVisibility();
    }

    /**
     * Rebuilds the selected seat names and fare totals from selectedSeats. Each entry is split on
     * commas and read at field positions kept as string resources, so every entry needs enough
     * fields for those positions. Totals go to the summary views and, as strings, into searchData
     * for the next screen. The outer catch swallows any exception, so a field that fails to parse
     * leaves the views with whatever was set before it.
     */
    private void updateFareSummary() {
        try {
            // The fare breakdown panel closes on every recompute, so it must be reopened from the
            // fare area to see new amounts.
            fareDetailLayout.setVisibility(View.GONE);

            //will contain seatname
            selectedSeatNames = new StringBuilder();

            //Changing Text Sizes Respectively
            if (selectedSeats.size() == maxSeatsPerPassenger || selectedSeatsText.length() > 12) {
                // The length test reads the text still showing from the previous call, since
                // selectedSeatsText is only rewritten further down; at the seat limit or past 12
                // characters both texts drop from 17 to 15.
                selectedSeatsText.setTextSize(15);
                totalFareText.setTextSize(15);
            } else {
                selectedSeatsText.setTextSize(17);
                totalFareText.setTextSize(17);
            }
            //Fare related variables
            float totalbasefare = 0.0f;
            float totalservicetax = 0.0f;
            totalFare = 0.0f;

            //if not seat is selected, the seat summary box should be hidden
            if (selectedSeats.size() == 0) {
                // With no seats left the summary bar hides, and the shown totals and searchData
                // keep their last values because the rest of this branch is skipped.
                doneButtonLayout.setVisibility(View.GONE);
            } else {
                if (doneButtonLayout.getVisibility() == View.GONE) {
                    doneButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    doneButtonLayout.setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < selectedSeats.size(); i++) {

                    // Arrays.asList gives a fixed-size list view over the split array, read by
                    // index only.
                    currentSeatParts = Arrays.asList(selectedSeats.get(i).toString().split(","));

                    String gender = currentSeatParts.get(Integer.parseInt(getString(R.string.seat_gender))).toString();

                    // Names are joined with commas and no trailing comma, so seats named A1 then
                    // A2 give "A1,A2", in the order they were selected.
                    selectedSeatNames.append(currentSeatParts.get(Integer.parseInt(getString(R.string.seat_seatname))).toString());

                    if (i != selectedSeats.size() - 1) {
                        selectedSeatNames.append(",");
                    }


                    // The fare field must parse as a float; an empty or non-numeric fare throws
                    // and ends the whole update through the outer catch.
                    totalbasefare = totalbasefare + Float.parseFloat(currentSeatParts.get(Integer.parseInt(getString(R.string.seat_fare))).toString());

                    //compute servicetax for non-rtc operators
                    if (!serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                        // Only services whose isRTC flag differs from the isRTC resource show the
                        // non-RTC fare table and add a per-seat tax; RTC seats add their fare
                        // alone.
                        nonRtcFareTable.setVisibility(View.VISIBLE);
                        sourceText.setText(searchData.getSourcename());
                        destinationText.setText(searchData.getDestinationname());
                        float serviceTax = 0.00f;

                        // A blank or all-space tax field counts as 0; any other value is parsed as
                        // a float.
                        if (((String) currentSeatParts.get(Integer.parseInt(getString(R.string.seat_service_tax)))).contains(" ") || ((String) currentSeatParts.get(Integer.parseInt(getString(R.string.seat_service_tax)))).contains("")) {
                            if (((String) currentSeatParts.get(Integer.parseInt(getString(R.string.seat_service_tax)))).trim().length() == 0) {
                                serviceTax = 0.00f;

                            } else {
                                serviceTax = Float.parseFloat(currentSeatParts.get(Integer.parseInt(getString(R.string.seat_service_tax))).toString());

                            }

                        } else {
                            serviceTax = Float.parseFloat(currentSeatParts.get(Integer.parseInt(getString(R.string.seat_service_tax))).toString());
                        }
                        // When the tax field yields 0 the service fee field is used instead, with
                        // the same blank handling; for example a tax field "" with a fee of "18.5"
                        // adds 18.5 for that seat.
                        if (serviceTax == 0.00) {
                            if (((String) currentSeatParts.get(Integer.parseInt(getString(R.string.seat_ServiceFee)))).contains(" ") || ((String) currentSeatParts.get(Integer.parseInt(getString(R.string.seat_ServiceFee)))).contains("")) {
                                if (((String) currentSeatParts.get(Integer.parseInt(getString(R.string.seat_ServiceFee)))).trim().length() == 0) {
                                    serviceTax = 0.00f;

                                } else {
                                    serviceTax = Float.parseFloat(currentSeatParts.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).toString());

                                }

                            } else {
                                serviceTax = Float.parseFloat(currentSeatParts.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).toString());
                            }
                        }
                        totalservicetax = totalservicetax + serviceTax;
                    }
                    // Example: fares 500 and 450 with tax 25 and 22.5 give base 950.00, tax
                    // 47.50 and total 997.50. RTC fares add no tax here, so their total is the base.
                    totalFare = totalbasefare + totalservicetax;

                    // Row visibility follows the running tax total, so after the loop it reflects
                    // all seats: any non-zero tax shows both the base fare and the service rows.
                    if (totalservicetax == 0) {
                        serviceRow.setVisibility(View.GONE);
                        baseFareRow.setVisibility(View.GONE);
                    } else {
                        serviceRow.setVisibility(View.VISIBLE);
                        baseFareRow.setVisibility(View.VISIBLE);
                    }

                }
                // Each amount shows the rupee prefix and exactly two decimals through
                // String.format, so 997.5 prints as 997.50.
                baseFareText.setText(getString(R.string.rupeestring) + String.format("%.2f", totalbasefare));
                totalFareText.setText(getString(R.string.rupeestring) + String.format("%.2f", totalFare));
                serviceTaxText.setText(getString(R.string.rupeestring) + String.format("%.2f", totalservicetax));
                amountText.setText(getString(R.string.rupeestring) + String.format("%.2f", totalFare));
                selectedSeatsText.setText(selectedSeatNames.toString());

                // searchData receives String.valueOf of the raw floats, so 47.5 is stored as
                // "47.5", not the two-decimal screen text.
                searchData.setComplete_servicefare(String.valueOf(totalservicetax));
                searchData.setComplete_basefare(String.valueOf(totalbasefare));
                searchData.setTotalfare(String.valueOf(totalFare));
            }
            // Whichever of the two seat containers is visible is placed between the legend and the
            // summary bar so it ends above the done button; the single-sleeper container gets
            // neither rule here.
            if (sleeperLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sleeperLayout.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, seatLegendLayout.getId());

                params.addRule(RelativeLayout.ABOVE, doneButtonLayout.getId());
                sleeperLayout.setLayoutParams(params);
            } else if (nonSleeperLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nonSleeperLayout.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, seatLegendLayout.getId());
                params.addRule(RelativeLayout.ABOVE, doneButtonLayout.getId());
                nonSleeperLayout.setLayoutParams(params);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Switches the two-deck view to the upper deck: scrolls to the top, swaps tab backgrounds and
     * text colours, and shows only the upper grid.
     */
    private void showUpperDeck() {

        sleeperScrollView.scrollTo(0, 0);
        upperTabButton.setBackgroundResource(R.drawable.sleepertitle_selected_border);
        lowerTabButton.setBackgroundResource(R.drawable.sleepertitle_border);

        upperTabButton.setTextColor(getResources().getColor(R.color.white));
        lowerTabButton.setTextColor(getResources().getColor(R.color.text_color));

        upperSleeperGrid.setVisibility(View.VISIBLE);
        lowerSleeperGrid.setVisibility(View.GONE);
    }

    /**
     * Registers a one-shot layout listener on the lower deck grid; after the next layout pass, a
     * grid measured at height 0 is given the sleeper container's measured height. The cast needs
     * the grid's parent to be a LinearLayout.
     */
    private void adjustLowerDeckHeight() {

        lowerSleeperGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the height change, which asks for another
                // layout pass, does not run it again.
                lowerSleeperGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = lowerSleeperGrid.getMeasuredHeight();

                if (height == 0) {
                    // use the sleeper container's height when the lower deck grid is not measured yet
                    sleeperLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int sleeperHeight = sleeperLayout.getMeasuredHeight();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lowerSleeperGrid.getLayoutParams();
                    layoutParams.height = sleeperHeight;
                    lowerSleeperGrid.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * The banner shows only when a non-blank seat message arrived and neither errorText nor the
     * error panel is visible; the methods that change those views call this afterwards.
     */
    private void updateSeatMessageVisibility() {
        if (hasSeatMessage) {
            if (errorText.getVisibility() != View.VISIBLE && errorLayout.getVisibility() != View.VISIBLE) {
                seatMessageLayout.setVisibility(View.VISIBLE);
            } else {
                seatMessageLayout.setVisibility(View.GONE);
            }
        } else {
            seatMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of showUpperDeck; setupSeatLayout calls it before building so a two-deck layout opens
     * on the lower deck.
     */
    private void showLowerDeck() {

        sleeperScrollView.scrollTo(0, 0);
        lowerTabButton.setBackgroundResource(R.drawable.sleepertitle_selected_border);
        upperTabButton.setBackgroundResource(R.drawable.sleepertitle_border);

        lowerTabButton.setTextColor(getResources().getColor(R.color.white));
        upperTabButton.setTextColor(getResources().getColor(R.color.text_color));

        upperSleeperGrid.setVisibility(View.GONE);
        lowerSleeperGrid.setVisibility(View.VISIBLE);
    }

    /**
     * Fills lowerDeckSeats with one cell per lower deck grid position and draws them. Each cell
     * builds a key ",col,row," from 1-based numbers, so column 2, row 3 gives ",2,3,", and takes
     * the first seat string containing it once spaces are removed. A match yields a
     * SingleSeatString of that seat's type, other cells a "noseat" placeholder. Totals must be
     * numeric strings, since only both being null is caught before parseInt.
     */
    public void buildLowerDeck() {
        if (seatListResponse.getLowerTotalColumns() == null && seatListResponse.getLowerTotalRows() == null) {
            errorText.setVisibility(View.VISIBLE);
            updateSeatMessageVisibility();
        } else {

            errorText.setVisibility(View.GONE);
            updateSeatMessageVisibility();
            rowCount = Integer.parseInt(seatListResponse.getLowerTotalColumns());
            columnCount = Integer.parseInt(seatListResponse.getLowerTotalRows());
            dividerRowCount = Integer.parseInt(seatListResponse.getLowerDividerRow());

            // One flag per lower deck entry; after onSeatLayout this response list is the one held
            // in lowerDeckSeatList, so indexes line up.
            seatOccupied = new boolean[seatResponse.getLowerdeck_seat_nos().size()];

            lowerSleeperGrid.setColumnCount(columnCount);
            // One grid row more than the deck has, because renderSeats lets each sleeper span two
            // rows and the last row's sleeper reaches into the extra one.
            lowerSleeperGrid.setRowCount(rowCount + 1);
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < columnCount; col++) {
                    seatKey = "," + (col + 1) + "," + (row + 1) + ",";

                    for (int i = 0; i < lowerDeckSeatList.size(); i++) {
                        currentSeatTag = lowerDeckSeatList.get(i).toString().replace(" ", "");
                        if (currentSeatTag.contains(seatKey)) {
                            seatOccupied[i] = true;  // Mark as found
                            lastSeatIndex = i;
                            // The search stops at the first entry, in list order, whose string
                            // holds the key.
                            break;  // Stop searching for this col;
                        } else {
                            seatOccupied[i] = false;  // Mark as not found
                        }
                    }

                    if (lastSeatIndex >= 0 && lastSeatIndex < lowerDeckSeatList.size()) {
                        currentSeatTag = lowerDeckSeatList.get(lastSeatIndex).toString().replace(" ", "");
                        currentSeatParts = Arrays.asList(currentSeatTag.split(","));

                        if (hasAnySeat(seatOccupied)) {
                            // The cell keeps the seat type field and the original string with its
                            // spaces; renderSeats strips spaces again before using it as a tag.
                            lowerDeckSeats.add(new SingleSeatString(currentSeatParts.get(Integer.parseInt(getString(R.string.seat_seattype))).toString(), lowerDeckSeatList.get(lastSeatIndex).toString()));
                        } else {
                            lowerDeckSeats.add(new SingleSeatString("noseat", ""));
                        }
                    } else {
                        lowerDeckSeats.add(new SingleSeatString("noseat", ""));
                    }
                }
            }
            // Nothing is drawn when the deck has no cells, as with a row or column total of 0.
            if (lowerDeckSeats.size() != 0) {
                renderSeats(lowerDeckSeats, dividerRowCount, columnCount, rowCount, getString(R.string.lowerbirthcode));
            }

        }

    }

    /**
     * Same cell search as buildLowerDeck, run over the lower deck list but filling seaterSeats and
     * drawing under the seater code; here each cell stores the space-free string.
     */
    public void buildSeaterLayout() {

        if (seatListResponse.getLowerTotalRows() == null && seatListResponse.getLowerTotalColumns() == null) {
            errorText.setVisibility(View.VISIBLE);
            updateSeatMessageVisibility();
        } else {
            errorText.setVisibility(View.GONE);
            updateSeatMessageVisibility();
            rowCount = Integer.parseInt(seatListResponse.getLowerTotalColumns());
            columnCount = Integer.parseInt(seatListResponse.getLowerTotalRows());
            dividerRowCount = Integer.parseInt(seatListResponse.getLowerDividerRow());
            seatOccupied = new boolean[seatResponse.getLowerdeck_seat_nos().size()];
            seaterGrid.setColumnCount(columnCount);
            // A seat takes one grid row, so unlike the sleeper grids this one needs no extra row.
            seaterGrid.setRowCount(rowCount);
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < columnCount; col++) {
                    seatKey = "," + (col + 1) + "," + (row + 1) + ",";

                    for (int i = 0; i < lowerDeckSeatList.size(); i++) {
                        currentSeatTag = lowerDeckSeatList.get(i).toString().replace(" ", "");
                        if (currentSeatTag.contains(seatKey)) {
                            seatOccupied[i] = true;
                            lastSeatIndex = i;
                            break;
                        } else {
                            seatOccupied[i] = false;
                        }
                    }
                    if (lastSeatIndex >= 0 && lastSeatIndex < lowerDeckSeatList.size()) {
                        currentSeatTag = lowerDeckSeatList.get(lastSeatIndex).toString().replace(" ", "");
                        currentSeatParts = Arrays.asList(currentSeatTag.split(","));


                        if (hasAnySeat(seatOccupied)) {
                            seaterSeats.add(new SingleSeatString(currentSeatParts.get(Integer.parseInt(getString(R.string.seat_seattype))).toString(), currentSeatTag));
                        } else {
                            seaterSeats.add(new SingleSeatString("noseat", ""));
                        }
                    } else {
                        seaterSeats.add(new SingleSeatString("noseat", ""));
                    }
                }
            }

            if (seaterSeats.size() != 0) {
                renderSeats(seaterSeats, dividerRowCount, columnCount, rowCount, getString(R.string.seatercode));
            }
        }
    }

    /**
     * Builds the one-deck sleeper grid from the list given, which setupSeatLayout picks as the
     * lower deck list when it has entries and otherwise the upper one. Sizes come from the lower
     * totals when the lower list has entries and from the upper totals otherwise, so they match
     * the list given. Cells go into lowerDeckSeats under the lower berth code, and renderSeats
     * sends them to singleSleeperGrid because singleSleeperMode is set.
     */
    public void buildSingleSleeperLayout(List seat) {

        // Both deck lists empty means nothing can be drawn, so only errorText appears.
        if (lowerDeckSeatList.size() <= 0 && upperDeckSeatList.size() <= 0) {
            errorText.setVisibility(View.VISIBLE);
            updateSeatMessageVisibility();
        } else {

            errorText.setVisibility(View.GONE);
            updateSeatMessageVisibility();
            if (lowerDeckSeatList.size() > 0) {
                rowCount = Integer.parseInt(seatListResponse.getLowerTotalColumns());
                columnCount = Integer.parseInt(seatListResponse.getLowerTotalRows());
                dividerRowCount = Integer.parseInt(seatListResponse.getLowerDividerRow());
                seatOccupied = new boolean[seatResponse.getLowerdeck_seat_nos().size()];
            } else if (upperDeckSeatList.size() > 0) {
                rowCount = Integer.parseInt(seatListResponse.getUpperTotalColumns());
                columnCount = Integer.parseInt(seatListResponse.getUpperTotalRows());
                dividerRowCount = Integer.parseInt(seatListResponse.getUpperDividerRow());
                seatOccupied = new boolean[seatResponse.getUpperdeck_seat_nos().size()];
            }

            singleSleeperGrid.setColumnCount(columnCount);
            singleSleeperGrid.setRowCount(rowCount + 1);

            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < columnCount; col++) {
                    seatKey = "," + (col + 1) + "," + (row + 1) + ",";

                    for (int i = 0; i < seat.size(); i++) {
                        currentSeatTag = seat.get(i).toString().replace(" ", "");
                        if (currentSeatTag.contains(seatKey)) {
                            seatOccupied[i] = true;
                            lastSeatIndex = i;
                            break;
                        } else {
                            seatOccupied[i] = false;
                        }
                    }

                    if (lastSeatIndex >= 0 && lastSeatIndex < seat.size()) {
                        currentSeatTag = seat.get(lastSeatIndex).toString().replace(" ", "");
                        currentSeatParts = Arrays.asList(currentSeatTag.split(","));

                        if (hasAnySeat(seatOccupied)) {
                            lowerDeckSeats.add(new SingleSeatString(currentSeatParts.get(Integer.parseInt(getString(R.string.seat_seattype))).toString(), seat.get(lastSeatIndex).toString()));
                        } else {
                            lowerDeckSeats.add(new SingleSeatString("noseat", ""));
                        }
                    } else {
                        lowerDeckSeats.add(new SingleSeatString("noseat", ""));
                    }
                }
            }

            if (lowerDeckSeats.size() != 0) {
                renderSeats(lowerDeckSeats, dividerRowCount, columnCount, rowCount, getString(R.string.lowerbirthcode));
            }
        }
    }

    /**
     * Upper deck twin of buildLowerDeck, filling upperDeckSeats from upperDeckSeatList, which
     * onSeatLayout has already sorted with the column-wise comparator.
     */
    public void buildUpperDeck() {


        if (seatListResponse.getUpperTotalRows() == null && seatListResponse.getUpperTotalColumns() == null) {
            errorText.setVisibility(View.VISIBLE);
            updateSeatMessageVisibility();
        } else {
            errorText.setVisibility(View.GONE);
            updateSeatMessageVisibility();
            rowCount = Integer.parseInt(seatListResponse.getUpperTotalColumns());
            columnCount = Integer.parseInt(seatListResponse.getUpperTotalRows());
            dividerRowCount = Integer.parseInt(seatListResponse.getUpperDividerRow());
            seatOccupied = new boolean[seatResponse.getUpperdeck_seat_nos().size()];
            upperSleeperGrid.setColumnCount(columnCount);
            upperSleeperGrid.setRowCount(rowCount + 1);
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < columnCount; col++) {
                    seatKey = "," + (col + 1) + "," + (row + 1) + ",";
                    // Resetting to -1 for each cell means a cell with no matching entry fails the
                    // range check below and becomes a noseat placeholder.
                    lastSeatIndex = -1;
                    for (int i = 0; i < upperDeckSeatList.size(); i++) {
                        currentSeatTag = upperDeckSeatList.get(i).toString().replace(" ", "");
                        if (currentSeatTag.contains(seatKey)) {
                            seatOccupied[i] = true;
                            lastSeatIndex = i;
                            break;
                        } else {
                            seatOccupied[i] = false;
                        }
                    }
                    if (lastSeatIndex >= 0 && lastSeatIndex < upperDeckSeatList.size()) {
                        currentSeatTag = upperDeckSeatList.get(lastSeatIndex).toString().replace(" ", "");
                        currentSeatParts = Arrays.asList(currentSeatTag.split(","));

                        if (hasAnySeat(seatOccupied)) {
                            upperDeckSeats.add(new SingleSeatString(currentSeatParts.get(Integer.parseInt(getString(R.string.seat_seattype))).toString(), upperDeckSeatList.get(lastSeatIndex).toString()));
                        } else {
                            upperDeckSeats.add(new SingleSeatString("noseat", ""));
                        }
                    } else {
                        upperDeckSeats.add(new SingleSeatString("noseat", ""));
                    }
                }
            }

            if (upperDeckSeats.size() != 0) {
                renderSeats(upperDeckSeats, dividerRowCount, columnCount, rowCount, getString(R.string.upperbirthcode));
            }
        }
    }


    /**
     * Failed request: the progress is dismissed, errorText is shown and the seat message banner is
     * hidden.
     */
    @Override
    public void onSeatLayoutError(String errorMessage) {
        dismissProgress();
        errorText.setVisibility(View.VISIBLE);
        hasSeatMessage = false;
        updateSeatMessageVisibility();
    }

    /**
     * Stores the reply and its deck lists, copies the station ids into searchData, keeps the
     * titles, sets the seat limit, then calls setupSeatLayout. Both deck lists start as new empty
     * lists, so a deck missing from the reply is empty rather than left over from earlier.
     */
    @Override
    public void onSeatLayout(ABSeatListResponse response) {
        if (response != null) {
            seatListResponse = response;
            if (seatListResponse.getTotalSeatList() != null) {
                seatResponse = seatListResponse.getTotalSeatList();
                lowerDeckSeatList = new ArrayList();
                upperDeckSeatList = new ArrayList();
                if (seatResponse.getLowerdeck_seat_nos() != null) {
                    lowerDeckSeatList = seatResponse.getLowerdeck_seat_nos();
                }

                if (seatResponse.getUpperdeck_seat_nos() != null) {
                    upperDeckSeatList = seatResponse.getUpperdeck_seat_nos();
                }

            }

            if (seatListResponse.getSourceStationID() != null) {
                searchData.setBoardingmapid(seatListResponse.getSourceStationID());
            }

            if (seatListResponse.getDestinationStationID() != null) {
                searchData.setDropingmapid(seatListResponse.getDestinationStationID());
            }

            if (seatListResponse.getTitles() != null) {
                titles = seatListResponse.getTitles();
            }

            // A null or empty limit becomes 6; any other value must parse as an integer or this
            // callback throws.
            if(seatListResponse.getMaxNumberOfSeats() != null){
                if(seatListResponse.getMaxNumberOfSeats().equalsIgnoreCase("")){
                    maxSeatsPerPassenger = 6;
                }else{
                    maxSeatsPerPassenger = Integer.parseInt(seatListResponse.getMaxNumberOfSeats());
                }
            }else{
                maxSeatsPerPassenger = 6;
            }


            // Only the upper deck list is sorted, with SingleSeatString.coloumnwiseComparator; the
            // lower list keeps the reply's order.
            Collections.sort(upperDeckSeatList, SingleSeatString.coloumnwiseComparator);


            // The banner text is set only for a message that is non-empty after trimming.
            if (seatListResponse.getSeatLayoutMessage() != null && !seatListResponse.getSeatLayoutMessage().equalsIgnoreCase("") && seatListResponse.getSeatLayoutMessage().trim().length() > 0) {

                seatMessageText.setText(seatListResponse.getSeatLayoutMessage());
                hasSeatMessage = true;
            }

            dismissProgress();
            setupSeatLayout();
        } else {
            dismissProgress();
            errorText.setVisibility(View.VISIBLE);
            hasSeatMessage = false;
        }
        // Runs on both branches, after setupSeatLayout has settled errorText.
        updateSeatMessageVisibility();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Routes clicks on the static views by id; seat image views use the listeners set in
     * renderSeats.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The close icon only shuts the fare breakdown; tapping the fare area opens and closes
            // it.
            case R.id.closefareImageView:
                if (fareDetailsVisible) {
                    fareDetailLayout.setVisibility(View.GONE);
                    fareDetailsVisible = false;
                }
                break;

            case R.id.upperTextView:
                showUpperDeck();
                break;

            case R.id.lowerTextView:
                showLowerDeck();
                break;


            case R.id.basefareLayout:
                if (fareDetailsVisible) {
                    fareDetailLayout.setVisibility(View.GONE);
                    fareDetailsVisible = false;
                } else {
                    fareDetailLayout.setVisibility(View.VISIBLE);
                    fareDetailsVisible = true;
                }
                break;

            // Everything the next screen needs travels in one Bundle under the "searchInfo" extra,
            // the key onCreate also reads. Selected seats go as their full comma-separated
            // strings, and the fare totals ride inside searchData as updateFareSummary left them.
            case R.id.doneButton:

                Bundle sendInfo = new Bundle();
                sendInfo.putSerializable("Search", searchData);
                sendInfo.putSerializable("SeatList", selectedSeats);

                sendInfo.putSerializable("Service", serviceDetails);
                sendInfo.putSerializable("ServiceList", serviceListResponse);
                sendInfo.putSerializable("ServiceDetails", seatListResponse);
                sendInfo.putString("ServiceNo", String.valueOf(serviceDetails.getServiceNumber()));
                sendInfo.putString("TAG", "ABLayoutBusActivity");
                fareDetailLayout.setVisibility(View.GONE);

                Intent intent =new Intent(ABLayoutBusActivity.this, ABRightNavigationActivity.class);
                intent.putExtra("searchInfo", sendInfo);
                startActivity(intent);
                break;

            // Try again on the network error panel repeats the layout request.
            case R.id.tryAgainTextView:
                // Without network the tap does nothing, so the error panel stays.
                if (appUtils.isNetworkAvailable()) {
                    showMainLayout();
                    showProgress();
                    BookingApiClient.getInstance(this).fetchSeatLayout(seatLayoutRequest, this);
                }
                break;

            // Tapping the map background only closes the policy panel, and only when a seat
            // message exists; buttonLayout both opens and closes it.
            case R.id.relativemainLayout:
                if (hasSeatMessage) {
                    if (policyLayout.getVisibility() == View.VISIBLE) {
                        policyLayout.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.buttonLayout:

                if (hasSeatMessage) {
                    if (policyLayout.getVisibility() == View.VISIBLE) {
                        policyLayout.setVisibility(View.GONE);
                    } else {

                        policyLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seat_layout);
        applyStatusBarStyle();
        appUtils = AppUtils.getInstance(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle(appUtils.createRegularSpannable(appUtils.toTitleCase(getString(R.string.seatlayout_title))));

        // Defaults so these fields are non-null before the bundle is read; the bundle's values
        // replace them when it is present.
        serviceDetails = new ABServiceDetails();
        seatLayoutRequest = new ABSeatLayoutRequest();
        seatResponse = new ABSeatResponse();
        serviceListResponse = new ABServiceListResponse();

        currentSeatParts = new ArrayList();
        lowerDeckSeatList = new ArrayList();
        upperDeckSeatList = new ArrayList();

        seaterSeats = new ArrayList();
        upperDeckSeats = new ArrayList();
        lowerDeckSeats = new ArrayList();
        selectedSeats = new ArrayList();
        titles = new ArrayList();

        fareDetailLayout = (LinearLayout) findViewById(R.id.detailfareLayout);

        busLayout = (LinearLayout) findViewById(R.id.busLayout);
        networkLayout = (LinearLayout) findViewById(R.id.networkLayout);
        mainLayout = (RelativeLayout) findViewById(R.id.relativemainLayout);
        errorLayout = (LinearLayout) findViewById(R.id.errorLinearLayout);
        seatMessageLayout = (RelativeLayout) findViewById(R.id.seatmessageLayout);
        policyLayout = (RelativeLayout) findViewById(R.id.policyLayout);
        buttonLayout = (RelativeLayout) findViewById(R.id.buttonLayout);

        seatMessageText = (CustomTextView) findViewById(R.id.seatmessageTextView);
        busSubtitleText = (CustomTextView) findViewById(R.id.bussubTitle);
        networkErrorSubtitleText = (CustomTextView) findViewById(R.id.networkerrorsubTitle);

        busErrorImage = (ImageView) findViewById(R.id.buserrorImageView);
        networkErrorImage = (ImageView) findViewById(R.id.networkerrorImageView);
        busTitleText = (CustomTextView) findViewById(R.id.busTitle);
        errorTitleText = (CustomTextView) findViewById(R.id.errorTitle);
        tryAgainText = (CustomTextView) findViewById(R.id.tryAgainTextView);

        upperTabButton = (Button) findViewById(R.id.upperTextView);
        lowerTabButton = (Button) findViewById(R.id.lowerTextView);
        doneButton = (Button) findViewById(R.id.doneButton);

        nonRtcFareTable = (TableLayout) findViewById(R.id.farenonRTCLayout);
        serviceRow = (TableRow) findViewById(R.id.serviceTextRow);

        baseFareRow = (TableRow) findViewById(R.id.basefareRow);
        amountTitleText = (CustomTextView) findViewById(R.id.amountTitleTextView);
        amountText = (CustomTextView) findViewById(R.id.amountTextView);
        baseFareTitleText = (CustomTextView) findViewById(R.id.baseFare2TitleTextView);
        baseFareText = (CustomTextView) findViewById(R.id.baseFare2TextView);

        serviceTaxTitleText = (CustomTextView) findViewById(R.id.servicetaxTitleTextView);
        serviceTaxText = (CustomTextView) findViewById(R.id.servicetaxTextView);
        selectedSeatsText = (CustomTextView) findViewById(R.id.selectedSeatsTextView);
        totalFareText = (CustomTextView) findViewById(R.id.totalFareTextView);

        sourceText = (CustomTextView) findViewById(R.id.sourceTextView);
        destinationText = (CustomTextView) findViewById(R.id.destinationTextView);

        lowerSleeperGrid = (GridLayout) findViewById(R.id.lowerSleeperGridLayout);
        upperSleeperGrid = (GridLayout) findViewById(R.id.upperSleeperGridLayout);
        singleSleeperGrid = (GridLayout) findViewById(R.id.singleSleeperGridLayout);
        seaterGrid = (GridLayout) findViewById(R.id.seaterGridLayout);
        nonSleeperLayout = (LinearLayout) findViewById(R.id.nonsleeperLayout);
        sleeperScrollView = (ScrollView) findViewById(R.id.sleeperScrollView);

        sleeperLayout = (LinearLayout) findViewById(R.id.sleeperLayout);
        singleSleeperLayout = (LinearLayout) findViewById(R.id.singlesleeperLayout);
        errorText = (CustomTextView) findViewById(R.id.errorTextView);
        seatLegendLayout = (LinearLayout) findViewById(R.id.seatLegendLayout);
        doneButtonLayout = (RelativeLayout) findViewById(R.id.doneButtonLayout);

        LinearLayout fareLayoutView = (LinearLayout) findViewById(R.id.basefareLayout);
        ImageButton closeFareView = (ImageButton) findViewById(R.id.closefareImageView);

        // Each seat container starts hidden; setupSeatLayout shows the one that fits the reply.
        sleeperLayout.setVisibility(View.GONE);
        nonSleeperLayout.setVisibility(View.GONE);
        singleSleeperLayout.setVisibility(View.GONE);
        doneButtonLayout.setVisibility(View.GONE);

        showMainLayout();


        Bundle receivedData = getIntent().getBundleExtra("searchInfo");
        if (receivedData != null) {
            searchData = (ABSearchData) receivedData.getSerializable("Search");
            serviceDetails = (ABServiceDetails) receivedData.getSerializable("Service");
            serviceListResponse = (ABServiceListResponse) receivedData.getSerializable("ServiceList");

            // RTC services are requested with the boarding and dropping map ids, others with the
            // source and destination ids. serviceDetails and searchData must be in the bundle,
            // since their getters run without null checks.
            if (serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                seatLayoutRequest.setDestinationid(searchData.getDropingmapid());
                seatLayoutRequest.setSourceid(searchData.getBoardingmapid());

            } else {
                seatLayoutRequest.setDestinationid(searchData.getDestinationid());
                seatLayoutRequest.setSourceid(searchData.getSourceid());
            }
            seatLayoutRequest.setJdate(searchData.getJdate());
            seatLayoutRequest.setPrd("ANDR");
            seatLayoutRequest.setServiceKey(serviceDetails.getServiceKey());
            seatLayoutRequest.setIsCatCardChecked("0");
        }

        if (selectedSeats != null && selectedSeats.size() != 0) {
            doneButtonLayout.setVisibility(View.VISIBLE);
            fareDetailLayout.setVisibility(View.GONE);
            updateFareSummary();
        }
        appUtils.hideKeyboard(this);
        selectedSeatNames = new StringBuilder();
        // The reply arrives in onSeatLayout or onSeatLayoutError, both of which dismiss the
        // progress shown here.
        if (appUtils.isNetworkAvailable()) {
            showProgress();
            BookingApiClient.getInstance(this).fetchSeatLayout(seatLayoutRequest, this);

        } else {
            showError(getString(R.string.no_internet_connection));
        }

        // Listeners are attached after the request is sent; this activity handles every one of
        // them in onClick.
        doneButton.setOnClickListener(this);
        upperTabButton.setOnClickListener(this);
        lowerTabButton.setOnClickListener(this);
        fareLayoutView.setOnClickListener(this);
        closeFareView.setOnClickListener(this);

        mainLayout.setOnClickListener(this);
        buttonLayout.setOnClickListener(this);
        tryAgainText.setOnClickListener(this);
        lowerTabButton.setOnClickListener(this);
        upperTabButton.setOnClickListener(this);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The toolbar's up arrow acts like back, and the call still falls through to super.
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();

        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The status bar style is applied now and again from a Runnable posted to the decor view,
     * which runs after the messages already queued on the main thread.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyStatusBarStyle();
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                applyStatusBarStyle();
            }
        });
    }

    /**
     * Draws a deck from row-major cells, so cell m sits at row m / deckColumns, column
     * m % deckColumns. dividerRow is the divider row, compared against 1-based column numbers.
     * deckColumns is the column count, deckRows the row count, and deckCode picks the target grid.
     */
    public void renderSeats(ArrayList list, int dividerRow, int deckColumns, int deckRows, final String deckCode) {
        // Width given to empty cells. The first pass sets it from the drawable matching the kind
        // of each real seat, seater icon for the seater code and sleeper icon otherwise, so the
        // last real seat in row-major order decides it.
        int seatLayoutWidth = 0;
        // The array is sized from the columnCount field before that field is reassigned. The build
        // methods set it to deckColumns first, so both agree. Example: 5 rows by 4 columns gives 20
        // views.
        ImageView[] seatImageView = new ImageView[columnCount * deckRows];
        columnCount = deckColumns;

        int k = 0;

        for (int i = 0; i < deckRows; i++) {
            for (int j = 0; j < columnCount; j++) {
                if (k < columnCount * deckRows) {
                    if ((j + 1) == dividerRow) {
                        if (!((SingleSeatString) list.get(k)).getSeattype().equalsIgnoreCase("noseat")) {
                            currentSeatTag = ((SingleSeatString) list.get(k)).getTitle().replace(" ", "");
                            currentSeatParts = Arrays.asList(currentSeatTag.split(","));

                            String seattype = currentSeatParts.get(Integer.parseInt(getString(R.string.seat_seattype))).toString();
                            if (seattype.equalsIgnoreCase(getResources().getString(R.string.seatercode))) {
                                Drawable img = getResources().getDrawable(R.drawable.ic_availableseat);
                                if (img != null) {
                                    seatLayoutWidth = img.getIntrinsicWidth();
                                }
                            } else {
                                Drawable img = getResources().getDrawable(R.drawable.ic_sleeperavailable);
                                if (img != null) {
                                    seatLayoutWidth = img.getIntrinsicWidth();
                                }
                            }
                        }
                    } else {
                        if (!((SingleSeatString) list.get(k)).getSeattype().equalsIgnoreCase("noseat")) {
                            currentSeatTag = ((SingleSeatString) list.get(k)).getTitle().replace(" ", "");
                            currentSeatParts = Arrays.asList(currentSeatTag.split(","));
                            String seattype = currentSeatParts.get(Integer.parseInt(getString(R.string.seat_seattype))).toString();
                            if (seattype.equalsIgnoreCase(getResources().getString(R.string.seatercode))) {
                                Drawable img = getResources().getDrawable(R.drawable.ic_availableseat);
                                if (img != null) {
                                    seatLayoutWidth = img.getIntrinsicWidth();
                                }
                            } else {
                                Drawable img = getResources().getDrawable(R.drawable.ic_sleeperavailable);
                                if (img != null) {
                                    seatLayoutWidth = img.getIntrinsicWidth();
                                }
                            }

                        }
                    }
                }
                k++;
            }
        }

        // If no real seat was found, or the drawable had no intrinsic width, the seater icon's
        // width is used.
        if (seatLayoutWidth == 0) {
            Drawable img = getResources().getDrawable(R.drawable.ic_availableseat);
            if (img != null) {
                seatLayoutWidth = img.getIntrinsicWidth();
            }
        }

        if (selectedSeats == null) {
            selectedSeats = new ArrayList();
        }

        int m = 0;
        for (int i = 0; i < deckRows; i++) {
            for (int j = 0; j < columnCount; j++) {

                // Views use the application context and WRAP_CONTENT size, and the grid params are
                // copied from those before per-cell changes.
                seatImageView[m] = new ImageView(getApplicationContext());
                seatImageView[m].setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                seatLayoutParams = new GridLayout.LayoutParams(seatImageView[m].getLayoutParams());

                // Real seat: the tag becomes the space-free seat string, and the id is the row
                // index i, so views in the same row share an id.
                if (!((SingleSeatString) list.get(m)).getSeattype().equalsIgnoreCase("noseat")) {
                    currentSeatTag = ((SingleSeatString) list.get(m)).getTitle().replace(" ", "");
                    currentSeatParts = Arrays.asList(currentSeatTag.split(","));
                    seatImageView[m].setTag(currentSeatTag);
                    seatImageView[m].setId(i);

                    seatLayoutParams.bottomMargin = 6;

                    if ((currentSeatParts.get(Integer.parseInt(getString(R.string.seat_seattype))).toString()).equalsIgnoreCase(getResources().getString(R.string.seatercode))) {
                        //setting Image using seat avaliability
                        if ((currentSeatParts.get(Integer.parseInt(getString(R.string.seat_avaliability))).toString()).equalsIgnoreCase("N")) {
                            // An availability field of "N" clears the tag, which makes the click
                            // handler ignore the view, and shows the unavailable icon.
                            seatImageView[m].setTag(null);
                            seatImageView[m].setImageResource(R.drawable.ic_unavailableseat);
                        } else {
                            //If Seat is already selected
                            if (selectedSeats.size() != 0 && selectedSeats.contains(currentSeatTag)) {
                                // A seat already in selectedSeats is drawn as selected; otherwise
                                // a gender field of "M" gets the normal icon and any other value
                                // the ladies icon.
                                seatImageView[m].setImageResource(R.drawable.ic_selectedseat);
                            } else {
                                if ((currentSeatParts.get(Integer.parseInt(getString(R.string.seat_gender))).toString()).equalsIgnoreCase("M")) {
                                    seatImageView[m].setImageResource(R.drawable.ic_availableseat);
                                } else {
                                    seatImageView[m].setImageResource(R.drawable.ic_ladiesseat);
                                }
                            }
                        }
                        // A seater takes a single grid cell at row i, column j.
                        seatLayoutParams.setGravity(Gravity.NO_GRAVITY);
                        seatLayoutParams.columnSpec = GridLayout.spec(j);
                        seatLayoutParams.rowSpec = GridLayout.spec(i);
                        seatImageView[m].setLayoutParams(seatLayoutParams);

                    } else if (!(currentSeatParts.get(Integer.parseInt(getString(R.string.seat_seattype))).toString()).equalsIgnoreCase(getResources().getString(R.string.seatercode))) {
                        // Every non-seater type sits in column j and spans rows i and i+1, which
                        // is why the sleeper grids get rowCount + 1 rows.
                        if ((currentSeatParts.get(Integer.parseInt(getString(R.string.seat_avaliability))).toString()).equalsIgnoreCase("N")) {
                            seatImageView[m].setTag(null);
                            seatImageView[m].setImageResource(R.drawable.ic_sleeperunavailable);
                            seatLayoutParams.setGravity(Gravity.NO_GRAVITY);
                            seatLayoutParams.columnSpec = GridLayout.spec(j);
                            seatLayoutParams.rowSpec = GridLayout.spec(i, 2);
                            seatImageView[m].setLayoutParams(seatLayoutParams);
                        } else {
                            if (selectedSeats.size() != 0 && selectedSeats.contains(currentSeatTag)) {
                                seatImageView[m].setImageResource(R.drawable.ic_sleeperselected);
                                seatLayoutParams.setGravity(Gravity.NO_GRAVITY);
                                seatLayoutParams.columnSpec = GridLayout.spec(j);
                                seatLayoutParams.rowSpec = GridLayout.spec(i, 2);
                                seatImageView[m].setLayoutParams(seatLayoutParams);
                            } else {
                                if ((currentSeatParts.get(Integer.parseInt(getString(R.string.seat_gender))).toString()).equalsIgnoreCase("M")) {
                                    seatImageView[m].setImageResource(R.drawable.ic_sleeperavailable);
                                    seatLayoutParams.setGravity(Gravity.NO_GRAVITY);
                                    seatLayoutParams.columnSpec = GridLayout.spec(j);
                                    seatLayoutParams.rowSpec = GridLayout.spec(i, 2);
                                    seatImageView[m].setLayoutParams(seatLayoutParams);
                                } else {
                                    seatImageView[m].setImageResource(R.drawable.ic_sleeperladies);
                                    seatLayoutParams.setGravity(Gravity.NO_GRAVITY);
                                    seatLayoutParams.columnSpec = GridLayout.spec(j);
                                    seatLayoutParams.rowSpec = GridLayout.spec(i, 2);
                                    seatImageView[m].setLayoutParams(seatLayoutParams);
                                }

                            }
                        }
                        // A sleeper's drawable width replaces seatLayoutWidth, so later empty
                        // cells take the width of the last sleeper drawn before them.
                        Drawable img = seatImageView[m].getDrawable();
                        if (img != null) {
                            seatLayoutWidth = img.getIntrinsicWidth();
                        }

                    }

                    if (seatLayoutWidth == 0) {
                        Drawable img = seatImageView[m].getDrawable();
                        if (img != null) {
                            seatLayoutWidth = img.getIntrinsicWidth();
                        }
                    }
                } else {
                    // Empty cell: a zero-height, seat-wide placeholder with no margin. In a
                    // 3-column grid the first row's placeholders are gone, and a later one stays
                    // only when the cell directly above, index m - columnCount, is a real seater
                    // seat.
                    seatLayoutParams.bottomMargin = 0;
                    seatLayoutParams.width = seatLayoutWidth;
                    seatLayoutParams.height = 0;

                    if (columnCount == 3) {
                        if (m < columnCount) {
                            seatImageView[m].setVisibility(View.GONE);
                        } else {
                            if (((m - columnCount) >= 0) && ((m - columnCount) < list.size())) {
                                if (!((SingleSeatString) list.get(m - columnCount)).getSeattype().equalsIgnoreCase(getString(R.string.seatercode)) || ((SingleSeatString) list.get(m - columnCount)).getSeattype().equalsIgnoreCase("noseat")) {
                                    seatImageView[m].setVisibility(View.GONE);
                                }
                            } else {
                                seatImageView[m].setVisibility(View.GONE);
                            }
                        }
                    } else if (m > columnCount && !seaterMode) {
                        // Outside seater mode and past index columnCount, a placeholder stays only
                        // under a seater seat; with 4 columns, cell 9 checks cell 5.
                        if ((m - columnCount) >= 0 && (m - columnCount) < list.size()) {
                            if (((SingleSeatString) list.get(m - columnCount)).getSeattype().equalsIgnoreCase(getString(R.string.seatercode)) && (!((SingleSeatString) list.get(m - columnCount)).getSeattype().equalsIgnoreCase("noseat") || seaterMode)) {
                                seatImageView[m].setVisibility(View.VISIBLE);
                            } else {
                                seatImageView[m].setVisibility(View.GONE);
                            }
                        } else {
                            seatImageView[m].setVisibility(View.GONE);
                        }
                    } else {
                        // Only here is a placeholder pinned to row i, column j; this covers
                        // indexes up to columnCount and every seater-mode cell when the grid is
                        // not 3 columns wide.
                        seatLayoutParams.setGravity(Gravity.NO_GRAVITY);
                        seatLayoutParams.columnSpec = GridLayout.spec(j);
                        seatLayoutParams.rowSpec = GridLayout.spec(i);
                        seatImageView[m].setVisibility(View.VISIBLE);
                    }

                    seatImageView[m].setLayoutParams(seatLayoutParams);

                }


                // The grid is chosen by deckCode, and in single-sleeper mode every cell goes to
                // singleSleeperGrid. Index m equals the number of views added so far, so child
                // order matches cell order.
                if (deckCode.equalsIgnoreCase(getString(R.string.lowerbirthcode)) && !singleSleeperMode) {
                    lowerSleeperGrid.addView(seatImageView[m], m);
                } else if (deckCode.equalsIgnoreCase(getString(R.string.upperbirthcode)) && !singleSleeperMode) {
                    upperSleeperGrid.addView(seatImageView[m], m);
                } else if (deckCode.equalsIgnoreCase(getString(R.string.seatercode)) && !singleSleeperMode) {
                    seaterGrid.addView(seatImageView[m], m);
                } else if (singleSleeperMode) {
                    singleSleeperGrid.addView(seatImageView[m], m);
                }
                lowerSleeperGrid.invalidate();
                //onclick listeners are attached
                seatImageView[m].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //only seats with a tag can be selected
                        if (view.getTag() != null) {
                            // if seats are null
                            if (selectedSeats == null) {
                                selectedSeats = new ArrayList();

                            }
                            if (view.getTag() != null) {
                                ImageView seatView;
                                seatView = (ImageView) view;
                                seatLayoutParams = new GridLayout.LayoutParams(seatView.getLayoutParams());
                                seatLayoutParams.bottomMargin = 10;

                                currentSeatParts = Arrays.asList(view.getTag().toString().split(","));

                                //if the seatNo Exists in the selected List
                                if (selectedSeats.contains(view.getTag().toString())) {
                                    // Deselect: the icon returns to normal or ladies by whether
                                    // the gender field contains "M", and the string is removed
                                    // from selectedSeats.
                                    if (currentSeatParts.get(Integer.parseInt(getString(R.string.seat_seattype))).toString().equalsIgnoreCase(getResources().getString(R.string.seatercode))) {
                                        //if male gender
                                        if (currentSeatParts.get(Integer.parseInt(getString(R.string.seat_gender))).toString().contains("M")) {
                                            seatView.setImageResource(R.drawable.ic_availableseat);
                                        } else {
                                            seatView.setImageResource(R.drawable.ic_ladiesseat);
                                        }
                                    } else {
                                        if (currentSeatParts.get(Integer.parseInt(getString(R.string.seat_gender))).toString().contains("M")) {
                                            seatView.setImageResource(R.drawable.ic_sleeperavailable);
                                        } else {
                                            seatView.setImageResource(R.drawable.ic_sleeperladies);
                                        }
                                    }
                                    selectedSeats.remove(view.getTag().toString());
                                } else {
                                    // Selecting past the limit shows a dialog and changes nothing;
                                    // with a limit of 6 and six seats chosen, a seventh tap only
                                    // shows the message.
                                    if (selectedSeats.contains(view.getTag().toString()) || selectedSeats.size() >= maxSeatsPerPassenger) {
                                        String message = "Sorry, Maximum " + maxSeatsPerPassenger + " seats allowed per passenger";

                                        AlertDialog alertDialog = new AlertDialog.Builder(ABLayoutBusActivity.this).create();
                                        alertDialog.setMessage(appUtils.createLightSpannable(message));
                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();


                                    } else {
                                        // Otherwise the seat gets its selected icon and its string
                                        // is appended, so summary names follow click order.
                                        if (currentSeatParts.get(Integer.parseInt(getString(R.string.seat_seattype))).toString().equalsIgnoreCase(getString(R.string.seatercode))) {
                                            seatView.setImageResource(R.drawable.ic_selectedseat);
                                        } else {
                                            seatView.setImageResource(R.drawable.ic_sleeperselected);
                                        }
                                        selectedSeats.add(view.getTag().toString());
                                    }
                                }
                                // Runs after a select, a deselect or a refused tap, keeping the
                                // summary in step with selectedSeats.
                                updateFareSummary();
                            }
                        }
                    }
                });

                m++;
            }
        }
    }

    /**
     * True when any flag is set; an empty array, as from an empty deck list, gives false.
     */
    public boolean hasAnySeat(boolean[] flags) {
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] == true) {
                return true;
            }
        }
        return false;
    }

    //this function is used to setup seat layout
    public void setupSeatLayout() {


        // Chooses the layout from the reply: a missing or empty deck beside any non-seater seat
        // gives the single-sleeper grid, an absent upper deck otherwise gives the seater grid, two
        // complete decks give the two sleeper grids, and anything else shows errorText. The chosen
        // grid is cleared first so a repeated reply does not add views twice. All four grids first
        // drop default margins and align by cell bounds.
        singleSleeperGrid.setUseDefaultMargins(false);
        singleSleeperGrid.setAlignmentMode(android.widget.GridLayout.ALIGN_BOUNDS);
        singleSleeperGrid.setRowOrderPreserved(false);

        lowerSleeperGrid.setUseDefaultMargins(false);
        lowerSleeperGrid.setAlignmentMode(android.widget.GridLayout.ALIGN_BOUNDS);
        lowerSleeperGrid.setRowOrderPreserved(false);

        upperSleeperGrid.setUseDefaultMargins(false);
        upperSleeperGrid.setAlignmentMode(android.widget.GridLayout.ALIGN_BOUNDS);
        upperSleeperGrid.setRowOrderPreserved(false);

        seaterGrid.setUseDefaultMargins(false);
        seaterGrid.setAlignmentMode(android.widget.GridLayout.ALIGN_BOUNDS);
        seaterGrid.setRowOrderPreserved(false);

        if (titles != null && titles.size() > 0) {
            // Only a 14-entry titles list changes the labels: index 6 names the base fare row, and
            // the service tax row is labelled GST.
            if (titles.size() == 14) {

                if (titles.get(6) != null) {
                    baseFareTitleText.setText((CharSequence) titles.get(6));
                } else {
                    baseFareTitleText.setText(getString(R.string.basefare));
                }
                serviceTaxTitleText.setText(getString(R.string.GST));
            }
        }

        // By Java precedence this reads (reply and lower list non-null) or (upper list and titles
        // non-null).
        if (seatListResponse != null && lowerDeckSeatList != null || upperDeckSeatList != null && titles != null) {

            if (seatListResponse != null && (lowerDeckSeatList.size() > 0 || upperDeckSeatList.size() > 0)) {
                // If any deck dimension is 0 or either deck list is empty, the non-empty deck,
                // lower first, is scanned, and one non-seater seat turns on single-sleeper mode.
                // All four totals must be numeric strings here, since they are parsed without null
                // checks.
                if (Integer.parseInt(seatListResponse.getUpperTotalRows()) == 0 || Integer.parseInt(seatListResponse.getUpperTotalColumns()) == 0 || upperDeckSeatList.size() == 0 || Integer.parseInt(seatListResponse.getLowerTotalRows()) == 0 || Integer.parseInt(seatListResponse.getLowerTotalColumns()) == 0 || lowerDeckSeatList.size() == 0) {
                    if (lowerDeckSeatList.size() > 0) {
                        for (int i = 0; i < lowerDeckSeatList.size(); i++) {
                            // Split the string into parts separated by comma
                            currentSeatTag = lowerDeckSeatList.get(i).toString().replace(" ", "");
                            currentSeatParts = Arrays.asList(currentSeatTag.split(","));

                            String seattype = currentSeatParts.get(Integer.parseInt(getString(R.string.seat_seattype))).toString();
                            if (!seattype.equalsIgnoreCase(getResources().getString(R.string.seatercode))) {
                                singleSleeperMode = true;
                            }
                        }
                    } else if (upperDeckSeatList.size() > 0) {
                        for (int i = 0; i < upperDeckSeatList.size(); i++) {
                            // Split the string into parts separated by comma
                            currentSeatTag = upperDeckSeatList.get(i).toString().replace(" ", "");
                            currentSeatParts = Arrays.asList(currentSeatTag.split(","));

                            String seattype = currentSeatParts.get(Integer.parseInt(getString(R.string.seat_seattype))).toString();
                            if (!seattype.equalsIgnoreCase(getResources().getString(R.string.seatercode))) {
                                singleSleeperMode = true;
                            }
                        }
                    }
                }

                // Once set, single-sleeper mode takes precedence over the other layouts.
                if (singleSleeperMode) {
                    errorText.setVisibility(View.GONE);
                    sleeperLayout.setVisibility(View.GONE);
                    singleSleeperLayout.setVisibility(View.VISIBLE);
                    nonSleeperLayout.setVisibility(View.GONE);

                    singleSleeperGrid.removeAllViews();
                    seaterMode = false;
                    // The lower list is preferred, matching the sizing choice inside
                    // buildSingleSleeperLayout.
                    if (lowerDeckSeatList.size() > 0) {
                        buildSingleSleeperLayout(lowerDeckSeatList);
                    } else if (upperDeckSeatList.size() > 0) {
                        buildSingleSleeperLayout(upperDeckSeatList);
                    }
                } else if ((Integer.parseInt(seatListResponse.getUpperTotalRows()) == 0 || Integer.parseInt(seatListResponse.getUpperTotalColumns()) == 0) && upperDeckSeatList.size() == 0 && !singleSleeperMode) {

                    // Reached when the upper deck has a zero dimension and no seats and no sleeper
                    // was found; the lower deck is drawn in the seater grid, with seaterMode
                    // changing how renderSeats places empty cells.
                    errorText.setVisibility(View.GONE);
                    sleeperLayout.setVisibility(View.GONE);
                    nonSleeperLayout.setVisibility(View.VISIBLE);
                    seaterGrid.removeAllViews();
                    seaterMode = true;

                    buildSeaterLayout();
                } else {
                    // Two complete decks: the lower tab is selected, the lower deck is drawn, its
                    // height is checked after the next layout, and the upper deck is drawn into
                    // its hidden grid.
                    if (Integer.parseInt(seatListResponse.getLowerTotalRows()) > 0 && Integer.parseInt(seatListResponse.getLowerTotalColumns()) > 0 && lowerDeckSeatList.size() > 0 && Integer.parseInt(seatListResponse.getUpperTotalRows()) > 0 && Integer.parseInt(seatListResponse.getUpperTotalColumns()) > 0 && upperDeckSeatList.size() > 0 && !singleSleeperMode) {


                        errorText.setVisibility(View.GONE);
                        sleeperLayout.setVisibility(View.VISIBLE);
                        nonSleeperLayout.setVisibility(View.GONE);
                        lowerSleeperGrid.removeAllViews();
                        upperSleeperGrid.removeAllViews();
                        seaterMode = false;
                        showLowerDeck();
                        buildLowerDeck();
                        adjustLowerDeckHeight();
                        buildUpperDeck();
                    } else {
                        // Other cases end as an error, such as an all-seater lower deck with a row
                        // total of 0 beside a complete upper deck.
                        errorText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                errorText.setVisibility(View.VISIBLE);
            }
        } else {
            errorText.setVisibility(View.VISIBLE);
        }
        // Runs last so the banner matches whatever errorText state the branches above left.
        updateSeatMessageVisibility();
    }

}
