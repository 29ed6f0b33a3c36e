/*
 * Binds a list of ABTrip objects to trip rows and opens a detail screen when a row's details link
 * is tapped. The rows and the base ArrayAdapter use the application context, while the Dialog is
 * built from the activity itself. updateTrips swaps in a new list and tab type and redraws, and
 * getView fills the ticket number, date with boarding time, seats, route and fare for types 0 to
 * 2, which differ only in the link text. The link's tag carries the row position, which its
 * listener uses to pick the trip passed to the detail activity with request code 1003.
 */
package app.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zensavel.mobile.operator.ABOperatorTripsActivity;
import com.zensavel.mobile.operator.ABTripDetailViewFragment;
import com.zensavel.mobile.operator.datamodel.ABTrip;
import com.zensavel.mobile.operator.utils.CustomTextView;
import com.app.brstravels.R;
import app.search.TripsListFragment;
import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List of the operator's trips. tripType selects the text of the details link for each tab.
 */
public class OperatorTripsAdapter extends ArrayAdapter {
    private Context context;
    /**
     * Shared field, reassigned on every getView call to the holder of the row being bound.
     */
    private TripViewHolder holder;
    /**
     * Read by getCount and getView; after updateTrips this is the new list, not the one held by
     * the base ArrayAdapter.
     */
    private ArrayList trips = new ArrayList<ABTrip>();
    private ABTrip currentTrip;
    /**
     * Stays 0 until updateTrips is called, so a new adapter shows the link text of type 0.
     */
    private int tripType;
    private TripsListFragment fragment;
    private final ABOperatorTripsActivity activity;
    private AppUtils appUtils;
    Dialog dialog;

    public OperatorTripsAdapter(ABOperatorTripsActivity activity, TripsListFragment fragment, int textViewResourceId, ArrayList trips) {
        super(activity.getApplicationContext(), textViewResourceId, trips);
        this.context = activity.getApplicationContext();
        this.trips = trips;
        this.activity = activity;
        this.fragment = fragment;
        this.appUtils=AppUtils.getInstance(context);
        this.dialog = new Dialog(activity);
        // The no-title feature is requested right after creation, before any content is set on the
        // dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void updateTrips(ArrayList updatedTrips, int tripType) {
        this.trips = updatedTrips;
        this.tripType = tripType;
        // Makes the list call getCount and getView again with the new list and type.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return trips != null ? trips.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_tripslist, null);
            holder = new TripViewHolder();

            holder.fromTextView = (CustomTextView) v.findViewById(R.id.tripsFromTextView);
            holder.toTextView = (CustomTextView) v.findViewById(R.id.tripsToTextView);
            holder.dateTextView = (CustomTextView) v.findViewById(R.id.dateTextView);
            holder.seatTextView = (CustomTextView) v.findViewById(R.id.seatselectionTextView);
            holder.timeTextView = (CustomTextView) v.findViewById(R.id.timeTextView);
            holder.ticketNumberTextView = (CustomTextView) v.findViewById(R.id.ticketnumberTextView);
            holder.mainLayout = (LinearLayout) v.findViewById(R.id.mainLayout);
            holder.trackCancelLayout = (LinearLayout) v.findViewById(R.id.trackCancelLayout);
            holder.fareTextView = (CustomTextView) v.findViewById(R.id.fareTextView);
            holder.cancelTextView = (CustomTextView) v.findViewById(R.id.cancelTextView);
            holder.viewDetailLayout = (RelativeLayout) v.findViewById(R.id.viewDetailLayout);
            holder.dividerView = (View) v.findViewById(R.id.dividerview);
            v.setTag(holder);
        } else
            holder = (TripViewHolder) v.getTag();

        currentTrip = (ABTrip) trips.get(position);
        // Set on every bind so a recycled link carries the position of the row it now shows.
        holder.cancelTextView.setTag(position);

        // Types 0, 1 and 2 fill the same fields; only type 0 offers cancelling in the link text.
        if (tripType == 0) {
            holder.ticketNumberTextView.setText(currentTrip.getTicketNo());
            holder.dateTextView.setText(currentTrip.getJourneyDate() + " " + currentTrip.getBoardingTime());
            holder.seatTextView.setText(currentTrip.getSelectedSeats());
            holder.fromTextView.setText(currentTrip.getSource());
            holder.toTextView.setText(currentTrip.getDestination());
            // The fare is the rupeestring resource followed directly by getTotalAmount, with no
            // separator.
            holder.fareTextView.setText(context.getString(R.string.rupeestring) + currentTrip.getTotalAmount());
            holder.cancelTextView.setText("View Details / Cancel");
        }
        // With a tripType other than 0, 1 or 2 none of these blocks runs, and a recycled row keeps
        // the values of the trip it showed before.
        if (tripType == 1) {
            holder.ticketNumberTextView.setText(currentTrip.getTicketNo());
            holder.dateTextView.setText(currentTrip.getJourneyDate() + " " + currentTrip.getBoardingTime());
            holder.seatTextView.setText(currentTrip.getSelectedSeats());
            holder.fromTextView.setText(currentTrip.getSource());
            holder.toTextView.setText(currentTrip.getDestination());
            holder.fareTextView.setText(context.getString(R.string.rupeestring) + currentTrip.getTotalAmount());
            holder.cancelTextView.setText("View Details");
        }
        if (tripType == 2) {
            holder.ticketNumberTextView.setText(currentTrip.getTicketNo());
            holder.dateTextView.setText(currentTrip.getJourneyDate() + " " + currentTrip.getBoardingTime());
            holder.seatTextView.setText(currentTrip.getSelectedSeats());
            holder.fromTextView.setText(currentTrip.getSource());
            holder.toTextView.setText(currentTrip.getDestination());
            holder.fareTextView.setText(context.getString(R.string.rupeestring) + currentTrip.getTotalAmount());

            holder.cancelTextView.setText("View Details");
        }


        // A new listener is attached on each bind; it ignores currentTrip and reads the position
        // from the tapped view's tag.
        holder.cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (activity != null) {
                        // The intent is built from the fragment's activity but started through the
                        // stored activity, so the result with request code 1003 comes back to that
                        // activity.
                        Intent i = new Intent(fragment.getActivity(), ABTripDetailViewFragment.class);
                        i.putExtra("TAG", "ABOperatorTripsActivity");
                        // The trip is cast to Serializable to be put as an extra; any exception
                        // here, from the cast, the tag parse or the start call, is caught and
                        // ignored, so a failed tap does nothing visible.
                        i.putExtra("completeTrip", (Serializable) trips.get(Integer.parseInt(view.getTag().toString())));
                        i.putExtra("Origin", "From Trips");
                        activity.startActivityForResult(i, 1003);
                    }
                } catch (Exception e) {
                }
            }
        });
        return v;
    }

    /**
     * Holds the row's views, found once at inflation and reused while the row is recycled.
     */
    class TripViewHolder {
        private CustomTextView ticketNumberTextView;
        private CustomTextView fromTextView;
        private CustomTextView toTextView;
        private CustomTextView dateTextView;
        private CustomTextView seatTextView;
        private CustomTextView timeTextView;
        private LinearLayout mainLayout;

        private LinearLayout trackCancelLayout;

        private CustomTextView fareTextView;
        private CustomTextView cancelTextView;
        private RelativeLayout viewDetailLayout;
        private View dividerView;
    }
}
