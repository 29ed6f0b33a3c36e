package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.zensavel.mobile.operator.datamodel.ABPassengerInfo;
import com.app.brstravels.R;

import java.util.ArrayList;

/**
 * Autocomplete adapter over ABPassengerInfo items, matching typed text anywhere in the full name.
 */
public class PassengerNameAdapter extends ArrayAdapter {

    Context context;
    int resourceId;
    ArrayList passengers, allPassengers, matches;

    public PassengerNameAdapter(Context ctx, int resource, ArrayList passengers) {
        super(ctx, resource, passengers);
        context = ctx;
        resourceId = resource;
        this.passengers = passengers;
        // clear() and add() in publishResults rewrite the list passed to super, which is the same
        // object as passengers. This copy keeps the full set to search against.
        allPassengers = new ArrayList(passengers); // cloning the original list
        matches = new ArrayList();
    }

    @Override
    public Filter getFilter() { // overriding the filter to make our own filter populating the dropdown list with corresponding entries
        return nameFilter;
    }

    Filter nameFilter = new Filter() {

        // Fills the input field with the chosen passenger's full name.
        @Override
        public String convertResultToString(Object resultValue) {
            // result to display
            return ((ABPassengerInfo) resultValue).getFullname();
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each pass fills a new list, which becomes results.values, so a later pass on
                // the worker thread cannot change a list that publishResults is still reading.
                matches = new ArrayList(); // supports all upper case, all lowercase, and original
                for (ABPassengerInfo passenger : (ArrayList<ABPassengerInfo>) allPassengers) {
                    // Case-insensitive substring match: "Full Name" matches "ll n". An empty
                    // constraint matches every passenger.
                    if (passenger.getFullname().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        matches.add(passenger);
                    }
                }
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = matches;
                filterResults.count = matches.size();
                return filterResults;
            } else {
                // no filter
                return new Filter.FilterResults();
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      Filter.FilterResults results) {
            ArrayList<ABPassengerInfo> filteredList = (ArrayList<ABPassengerInfo>) results.values;
            // With no matches the previous list is kept instead of showing an empty dropdown. A
            // null constraint yields count 0 and so also changes nothing.
            if (results.count > 0) {
                clear(); // clear and repopulate our view
                for (ABPassengerInfo passenger : filteredList) {
                    add(passenger);
                    // Notifies once per added item.
                    notifyDataSetChanged();
                }
            }
        }
    };


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent but not attaching keeps the row's layout params.
            convertView = inflater.inflate(R.layout.row_passengername, parent, false);

        }
        // get the list object by passing position
        ABPassengerInfo passenger = (ABPassengerInfo) passengers
                .get(position);
        // Reads from passengers, which after filtering holds only the matches.
        if (passenger != null) {
            // get the TextView and set text and other properties
            TextView fullName = (TextView) convertView.findViewById(R.id.fullnameTextView);
            if (fullName != null) {
                fullName.setText(passenger.getFullname());
            }
        }
        // return the completed view to render on screen
        return convertView;
    }

}
