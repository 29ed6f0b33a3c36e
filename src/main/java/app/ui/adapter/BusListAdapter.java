/*
 * Binds each ABServiceDetails to a bus row. The row shows service number, title-cased bus type,
 * departure and arrival times, a seats or sold label, a rupee fare cleaned by extractDigits, and
 * the travel time rounded to whole hours. Tapping a row reads the service back from the row
 * layout's tag and stores it in activity.serviceDetails. It then keeps the boarding points whose
 * time on the journey date is not earlier than now plus the allowed-before minutes. When any
 * remain and seats are left, it clears the boarding choices in activity.searchData and opens
 * ABLayoutBusActivity, except for services matching the RTC string. When none remain, an alert
 * shows either the boarding-time parse error or the crossed-boarding-point message.
 */
package app.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.zensavel.mobile.operator.ABLayoutBusActivity;
import com.zensavel.mobile.operator.ABSearchBusActivity;
import com.zensavel.mobile.operator.datamodel.ABBoardingOrDroppingInfo;
import com.zensavel.mobile.operator.datamodel.ABServiceDetails;
import com.zensavel.mobile.operator.datamodel.ABServiceListResponse;
import com.zensavel.mobile.operator.utils.CustomTextView;
import com.app.brstravels.R;

import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class BusListAdapter extends ArrayAdapter {
    Context context;
    /**
     * Points at the row currently being bound, and is reassigned on every getView.
     */
    ViewHolder holder = null;
    ABSearchBusActivity activity;
    private ArrayList items;
    private AppUtils appUtils;
    /**
     * Overwritten by each getView. The click handler reads the service from the view tag instead,
     * so it sees its own row.
     */
    private ABServiceDetails currentService;

    public BusListAdapter(Context context, ABSearchBusActivity activity, int textViewResourceId, ArrayList items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        this.activity = activity;
        appUtils = AppUtils.getInstance(context);
    }

    /**
     * ".00" is removed before the non-digits are stripped, so "1,250.00" gives "1250" rather than
     * "125000". A point between digits stays, so "1,250.50" gives "1250.50".
     */
    public static String extractDigits(String in) {
        // Three alternatives: any character other than a digit or point, a point with no digit
        // before it, and a point with no digit after it. Example: "Rs. 480" loses "R", "s", the
        // space and the point after "s", leaving "480".
        String regex = "[^0-9.]|(?<![0-9])\\.|\\.(?![0-9])";
        String onlyDigits = "";
        // replace removes each occurrence of ".00" in the string.
        if (in.contains(".00")) {
            onlyDigits = in.replace(".00", "");
        } else {
            onlyDigits = in;
        }
        // Strip every non-digit character except a point between digits
        Pattern p = Pattern.compile(regex);
        return p.matcher(onlyDigits).replaceAll("");
    }

    private void showAlert(String msg) {
        // Checking isFinishing avoids showing a dialog on an activity that is closing, where the
        // window is no longer valid.
        if ((activity != null) && (!activity.isFinishing())) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            // set dialog message
            alertDialogBuilder.setMessage(appUtils.createLightSpannable(msg));
            alertDialogBuilder.setNegativeButton(context.getString(R.string.alert_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        // Unlike a bare field swap, this redraws the list with the new items.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts the field list, which setItems may have replaced.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_buslist_new, null);
            holder = new ViewHolder();
            holder.typeText = (CustomTextView) v.findViewById(R.id.typeTextView);
            holder.arrivalText = (CustomTextView) v.findViewById(R.id.arrivalTextView);
            holder.departureText = (CustomTextView) v.findViewById(R.id.departureTextView);
            holder.seatText = (CustomTextView) v.findViewById(R.id.seatTextView);
            holder.fareText = (CustomTextView) v.findViewById(R.id.fareTextView);
            holder.durationText = (CustomTextView) v.findViewById(R.id.durationTextView);
            holder.soldText = (CustomTextView) v.findViewById(R.id.soldTextView);
            holder.serviceNoText = (CustomTextView) v.findViewById(R.id.serviceno);
            holder.mainLayout = (RelativeLayout) v.findViewById(R.id.mainLayout);
            // A fresh row starts with seats shown. Every bind sets both visibilities again below.
            holder.soldText.setVisibility(View.GONE);
            holder.seatText.setVisibility(View.VISIBLE);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }


        currentService = (ABServiceDetails) items.get(position);

        // The tag carries this row's service to the click listener, because currentService is
        // overwritten when later rows bind.
        holder.mainLayout.setTag(currentService);

        if (currentService.getServiceNumber() != null) {
            holder.serviceNoText.setText(currentService.getServiceNumber());
        } else {
            holder.serviceNoText.setText("");
        }

        holder.serviceNoText.setTag(position);

        if (currentService.getBusTypeName() != null) {
            holder.typeText.setText(AppUtils.getInstance(context).toTitleCase(currentService.getBusTypeName()));
        } else {
            holder.typeText.setText("");
        }

        holder.typeText.setTag(position);
        if (currentService.getArriveTime() != null) {
            holder.arrivalText.setText(currentService.getArriveTime());
        } else {
            holder.arrivalText.setText("");
        }
        holder.arrivalText.setTag(position);
        if (currentService.getStartTime() != null) {
            holder.departureText.setText(currentService.getStartTime());
        } else {
            holder.departureText.setText("");
        }
        holder.departureText.setTag(position);

        holder.seatText.setTag(position);
        holder.soldText.setTag(position);

        // A null or "0" seat count shows the sold label. Example: "12" shows "12 seats".
        if (currentService.getAvailableSeats() != null && !currentService.getAvailableSeats().equalsIgnoreCase("0")) {
            holder.seatText.setText(currentService.getAvailableSeats() + " seats");
            holder.soldText.setVisibility(View.GONE);
            holder.seatText.setVisibility(View.VISIBLE);
        } else {
            holder.seatText.setVisibility(View.GONE);
            holder.soldText.setVisibility(View.VISIBLE);
        }

        if (currentService.getFare() != null) {
            final String farevalue = BusListAdapter.extractDigits(currentService.getFare());
            holder.fareText.setText("₹" + farevalue);
            holder.fareText.setTag(position);
        } else {
            // A missing fare shows "0" with no rupee sign.
            holder.fareText.setText("0");
            holder.fareText.setTag(position);
        }

        // Travel time "HH:mm:ss" is shown rounded to whole hours
        String strDuration = "";
        if (currentService.getTravelTime() != null) {
            // Expects "HH:mm:ss". Example: "05:45:00" has 45 minutes, which is at least 30, so it
            // gives "6hrs". "05:20:00" gives "05hrs" with the leading zero kept. Zero hours, or a
            // value that is not in three parts, gives an empty label. A non-numeric hour or minute
            // makes parseInt throw, and this method does not catch it.
            String[] separated = currentService.getTravelTime().split(":");

            if (!(separated.length == 3)) {
                strDuration = "";
            } else {
                if (separated[0].equalsIgnoreCase("00")) {
                    strDuration = "";
                } else {
                    if (!separated[1].equalsIgnoreCase("00")) {
                        if (Integer.parseInt(separated[1]) >= 30) {
                            strDuration = strDuration + String.valueOf(Integer.parseInt(separated[0]) + 1) + "hrs";
                        } else {
                            strDuration = strDuration + separated[0] + "hrs";
                        }
                    } else {
                        strDuration = strDuration + separated[0] + "hrs";
                    }
                }
            }
        }

        holder.durationText.setText(strDuration);
        holder.durationText.setTag(position);


        // A new listener is set on every bind, replacing the one a recycled row had.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date currentDate;
                Date boardingDate;

                Calendar cal = Calendar.getInstance();
                String year = "" + cal.get(Calendar.YEAR);
                // Month, day, hour and minute are not zero-padded. Parsing with "yyyy-MM-dd HH:mm"
                // still accepts single-digit fields, and the round trip drops seconds.
                String month = "" + (cal.get(Calendar.MONTH) + 1);
                String day = "" + cal.get(Calendar.DAY_OF_MONTH);
                String hours = "" + cal.get(Calendar.HOUR_OF_DAY);
                String minute = "" + cal.get(Calendar.MINUTE);

                String currentDateTime = year + "-" + month + "-" + day + " " + hours + ":" + minute;

                // v is the clicked row layout, whose tag was set during binding.
                activity.serviceDetails = (ABServiceDetails) v.getTag();
                ArrayList<ABBoardingOrDroppingInfo> validList = new ArrayList();
                ArrayList<ABBoardingOrDroppingInfo> totalList = (ArrayList) activity.serviceDetails.getBoardingInfoList();
                String error = null;
                try {
                    // Current time shifted by the configured number of minutes
                    SimpleDateFormat currentSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                    cal.setTime(currentSdf.parse(currentDateTime));
                    if (appUtils.getAllowBookingBefore() != null) {
                        // Example: an allowed-before value of "30" moves a current time of 10:00
                        // to 10:30, so a point at 10:15 is dropped. A non-numeric value throws
                        // into the outer catch, leaving totalList as the full unfiltered list.
                        cal.add(Calendar.MINUTE, Integer.parseInt(appUtils.getAllowBookingBefore()));
                    }
                    currentSdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
                    // Formatting and re-parsing in the same 12-hour pattern puts the threshold at
                    // whole-minute precision, the same as the boarding times.
                    currentDate = currentSdf.parse(currentSdf.format(cal.getTime()));
                    // Keep only the boarding points that are not yet passed
                    for (int k = 0; k < totalList.size(); k++) {
                        try {
                            // A fresh calendar for each point. A point with no place time keeps
                            // the current time and is compared as that.
                            cal = Calendar.getInstance();
                            SimpleDateFormat boardingSdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
                            if (totalList.get(k).getPlaceTime() != null) {
                                String date = activity.serviceDetails.getJourneyDate() + " " + totalList.get(k).getPlaceTime();
                                cal.setTime(boardingSdf.parse(date));
                            }
                            boardingDate = boardingSdf.parse(boardingSdf.format(cal.getTime()));
                            // The two tests together mean "not before", so a point exactly at the
                            // threshold is kept.
                            if (boardingDate.after(currentDate) || !boardingDate.before(currentDate)) {
                                validList.add(totalList.get(k));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Retry with the time format that has no space before AM/PM
                            try {
                                cal = Calendar.getInstance();
                                // Second try for times written without a space before AM or PM,
                                // e.g. "07:30PM" rather than "07:30 PM".
                                SimpleDateFormat boardingSdf = new SimpleDateFormat("yyyy-MM-dd hh:mmaa", Locale.US);
                                if (totalList.get(k).getPlaceTime() != null) {
                                    String date = activity.serviceDetails.getJourneyDate() + " " + totalList.get(k).getPlaceTime();
                                    cal.setTime(boardingSdf.parse(date));
                                }
                                boardingDate = boardingSdf.parse(boardingSdf.format(cal.getTime()));
                                if (boardingDate.after(currentDate) || !boardingDate.before(currentDate)) {
                                    validList.add(totalList.get(k));
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                // That point is dropped. The message is shown only if no point
                                // survives.
                                error = context.getString(R.string.error_boardingtime);
                            }
                        }
                    }
                    // From here on, only the surviving points are checked.
                    totalList = validList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null boarding list throws at size() inside the try above, is caught there, and
                // ends in the alert branch.
                if (totalList != null && totalList.size() > 0) {
                    // With points left but no seats, the tap does nothing and no alert is shown.
                    if (activity.serviceDetails.getAvailableSeats() != null && !activity.serviceDetails.getAvailableSeats().equalsIgnoreCase("0")) {

                        if (activity.serviceDetails.getStartTime() != null) {
                            activity.searchData.setStartTime(activity.serviceDetails.getStartTime());
                        } else {
                            activity.searchData.setStartTime("");
                        }

                        // Clears earlier boarding and dropping choices so the next screen starts
                        // without a selection.
                        activity.searchData.setBoardingTime(null);
                        activity.searchData.setBoardingmapid(null);
                        activity.searchData.setBoardingname(null);
                        activity.searchData.setDropingname(null);
                        // A service whose flag matches the isRTC string resource stops here
                        // without navigating.
                        if (!activity.serviceDetails.getIsRTC().equalsIgnoreCase(context.getString(R.string.isRTC))) {
                            Bundle extra_bundle = new Bundle();
                            extra_bundle.putSerializable("Search", activity.searchData);
                            extra_bundle.putSerializable("Service", activity.serviceDetails);
                            // The layout screen receives an empty service list response, not the
                            // list this adapter shows.
                            extra_bundle.putSerializable("ServiceList", new ABServiceListResponse());

                            Intent intent = new Intent(activity, ABLayoutBusActivity.class);
                            intent.putExtra("searchInfo", extra_bundle);
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    showAlert(error != null ? error : context.getString(R.string.crossed_boarding_point));
                }
            }
        });


        return v;
    }


    class ViewHolder {
        CustomTextView typeText;
        CustomTextView soldText;
        CustomTextView arrivalText;
        CustomTextView departureText;
        CustomTextView seatText;
        CustomTextView serviceNoText;
        CustomTextView fareText;
        CustomTextView durationText;
        RelativeLayout mainLayout;
    }
}
