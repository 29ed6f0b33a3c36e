/*
 * Shows one category of the host activity's trips in a list, or an empty-state message when that
 * category has none. The "Type" argument selects among the activity's upcoming, past and cancelled
 * lists. Those lists are read only once, while the view is created, so the activity must have
 * filled them before this view is built. The adapter starts on a fresh empty list and is then
 * given the chosen list through updateTrips.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.ui.adapter.OperatorTripsAdapter;
import app.util.AppUtils;

import com.zensavel.mobile.operator.ABOperatorTripsActivity;
import com.zensavel.mobile.operator.utils.CustomTextView;
import com.app.brstravels.R;

import java.util.ArrayList;

public class TripsListFragment extends Fragment {
    private ArrayList tripsList;
    int tripType;
    private AppUtils appUtils;
    private OperatorTripsAdapter adapter;
    public int selectedIndex = -1;
    ABOperatorTripsActivity activity;
    
    public TripsListFragment(){}
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.activity_tstrips_list, container, false);
        Bundle bundle=getArguments();
          if(bundle!=null){
              // When a bundle is present it must hold an Integer under "Type". Without a bundle,
              // tripType keeps 0 and the upcoming trips are shown.
              tripType=(Integer) bundle.getSerializable("Type");
          }
        // The cast requires the host to be ABOperatorTripsActivity, whose trip list fields are
        // read directly below.
        activity=(ABOperatorTripsActivity) getActivity();
        appUtils=AppUtils.getInstance(getActivity());
      
        ListView tripsListView=(ListView) rootview.findViewById(R.id.tripsListView);
        CustomTextView errorTextView=(CustomTextView)rootview.findViewById(R.id.errorTextView);
        LinearLayout errorLinearLayout=(LinearLayout) rootview.findViewById(R.id.errorLinearLayout);
        LinearLayout mainLayout=(LinearLayout) rootview.findViewById(R.id.viewmainLayout);
        tripsList=new ArrayList<>();
        // The adapter receives this fragment and an initially empty list. updateTrips later
        // supplies the chosen category together with tripType.
        adapter = new OperatorTripsAdapter(activity, this, R.layout.row_tripslist,tripsList);
        tripsListView.setAdapter(adapter);
        // The values 0, 1 and 2 pick upcoming, past and cancelled trips. Any other value leaves
        // the list empty and both layouts at their XML visibility.
        if(tripType==0){
            // A null or empty list takes the empty-state branch, which hides the list layout and
            // shows the error layout instead.
            if(activity.upcomingTrips!=null && activity.upcomingTrips.size()>0){
                adapter.updateTrips(activity.upcomingTrips,tripType);
                mainLayout.setVisibility(View.VISIBLE);
                errorLinearLayout.setVisibility(View.GONE);
            }else{
                mainLayout.setVisibility(View.GONE);
                errorLinearLayout.setVisibility(View.VISIBLE);
                // The message joins the no-trips subtitle, the category name and the word "Trips",
                // separated by spaces.
                errorTextView.setText(getString(R.string.no_trips_found_subTitle)+" "+getString(R.string.upcoming_trips)+" Trips");
            }
            
        }else if(tripType==1){
            if(activity.pastTrips!=null && activity.pastTrips.size()>0){
                adapter.updateTrips(activity.pastTrips,tripType);
                mainLayout.setVisibility(View.VISIBLE);
                errorLinearLayout.setVisibility(View.GONE);
            }else{
                mainLayout.setVisibility(View.GONE);
                errorLinearLayout.setVisibility(View.VISIBLE);
                errorTextView.setText(getString(R.string.no_trips_found_subTitle)+" "+getString(R.string.past_trips)+" Trips");
            }
            
        }else if(tripType==2){
            if(activity.cancelledTrips!=null && activity.cancelledTrips.size()>0){
                adapter.updateTrips(activity.cancelledTrips,tripType);
                mainLayout.setVisibility(View.VISIBLE);
                errorLinearLayout.setVisibility(View.GONE);
            }else{
                mainLayout.setVisibility(View.GONE);
                errorLinearLayout.setVisibility(View.VISIBLE);
                errorTextView.setText(getString(R.string.no_trips_found_subTitle)+" "+getString(R.string.cancelled_trips)+" Trips");
            }
            
        }
        
        return rootview;
    }
}
