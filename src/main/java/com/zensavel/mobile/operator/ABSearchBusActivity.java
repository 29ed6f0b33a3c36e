/*
 * Shows the bus services for one route and travel date, and lets the user sort, filter and move
 * between dates. The first list comes from a cached reply in the "searchInfo" bundle or from
 * BookingApiClient, which answers through onServiceList or onServiceListError. Either way the list
 * reaches showServices, which stores it in services and hands it to the list adapter. Filter
 * choices made in the right drawer are saved as ABSearchFilter rows through SugarRecord, and
 * applyFilters reads them back to narrow services when Apply is pressed. The sort buttons sort the
 * adapter's items in place with comparators that read and flip the shared sort-order fields.
 * Changing the date deletes the saved rows before the new request. onCreate must bind the views,
 * the calendar and today's date before loadSearchData, because showServices and updateDateDisplay
 * use them.
 */
package com.zensavel.mobile.operator;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.adapter.BusListAdapter;
import app.ui.adapter.FilterListAdapter;
import network.BookingApiClient;
import app.util.AppUtils;
import org.apache.commons.lang3.time.DateUtils;

import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABSearchFilter;
import com.zensavel.mobile.operator.datamodel.ABServiceDetails;
import com.zensavel.mobile.operator.datamodel.ABServiceListResponse;
import com.zensavel.mobile.operator.datamodel.ABServiceRequest;
import com.zensavel.mobile.operator.datamodel.FilterModel;
import com.zensavel.mobile.operator.utils.CustomTextView;
import com.zensavel.mobile.operator.utils.FloatingActionButton;
import com.zensavel.mobile.operator.utils.ScrollDirectionDetector;
import com.app.brstravels.R;
import com.google.android.material.snackbar.Snackbar;
import com.orm.SugarRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Passes itself as the callback to fetchServiceList, and is the click listener for every clickable
 * view that onCreate wires up, so each click is routed through the one switch in onClick.
 */
public class ABSearchBusActivity extends BaseActivity	implements BookingApiClient.ServiceListCallback,View.OnClickListener{
	/**
	 * boardingPoints and droppingPoints are replaced, not merged, whenever a reply carries a
	 * non-null list of points. pointListAdapter shows one of them in the city panel.
	 */
	public ArrayList boardingPoints,cachedServices,droppingPoints,extraServices;
	/**
	 * The full, unfiltered list last given to showServices. applyFilters reads it as its source,
	 * and Reset shows it again.
	 */
	public ArrayList services;
	/**
	 * filteredServices holds the per-type matches combined by intersect, and displayedServices
	 * holds the same services without duplicates, ready for the adapter. clearFilterSelection
	 * replaces both with empty lists.
	 */
	ArrayList filteredServices,displayedServices;
	/**
	 * Services whose bus type map ID matches a saved bus type row. applyFilters rebuilds it on
	 * every call.
	 */
	private ArrayList busTypeFilteredServices;
	public boolean dateNavigated;
	FilterListAdapter pointListAdapter;
	/**
	 * currentFilterType is the filter type being edited in the drawer, and doneButton uses it to
	 * query saved rows. timeSortOrder starts as "", so the first time sort is earliest first.
	 * minYear, minMonth and minDay hold today's date as strings, with month and day padded to two
	 * digits, and the previous-day button checks against them.
	 */
	public String currentFilterType,timeSortOrder="",minDay,minMonth,minYear,currentHour,currentMinute,currentSecond;
	String currentTimeString;
	/**
	 * Both scroll directions call show(true), so the filter button stays visible while the list
	 * scrolls.
	 */
	public ScrollDirectionDetector.ScrollDirectionListener fabVisibilityListener  = new ScrollDirectionDetector.ScrollDirectionListener() { 
		@Override
		public void onScrollDown() {
     			filterFab.show(true);
		}
      
		@Override
		public void onScrollUp() {
     			filterFab.show(true);
    		}
    };
	/**
	 * savedFilters is a snapshot of every saved row, given to pointListAdapter along with the
	 * points. matchingFilters is a scratch list that several click handlers reuse for their
	 * queries.
	 */
	public ArrayList savedFilters,matchingFilters;
	private ArrayList busTypeList;
	/**
	 * The rows read by the most recent applyFilters call. The Apply handler checks its size to
	 * choose the filter button icon.
	 */
	public ArrayList allFilters;
	/**
	 * The per-type applied flags are what onDrawerSlide reads to colour the drawer labels on each
	 * redraw.
	 */
	public boolean sleeperFilterApplied,boardingPointChecked,droppingPointChecked,filtersApplied ;
	Snackbar snackbar = null;
	/**
	 * seatSortOrder and priceSortOrder start null, so the first sort on either key is ascending.
	 * currentSortKey records which key sorted the list last, as a string resource.
	 */
	public String seatSortOrder,priceSortOrder,currentSortKey="";
	Bundle searchInfoBundle;
	ListView busListView;
	BusListAdapter serviceAdapter;
	private LinearLayout networkErrorLayout,busErrorLayout,errorLayout;
	LinearLayout mainLayout,acFilterLayout,nonAcFilterLayout,sleeperFilterLayout,nonSleeperFilterLayout,boardingPointLayout;
	RelativeLayout filterPanel,cityPanel;
	ImageView busErrorImage,networkErrorImage,boardingFilterIcon,droppingFilterIcon;
	CustomTextView sleeperLabel,acLabel,nonAcLabel,nonSleeperLabel,droppingPointLabel,servicesCountLabel,boardingPointLabel;
	CustomTextView  dateLabel;
	Calendar calendar ;
	TextView networkErrorSubtitle,busErrorSubtitle;
	public TextView popularCityLabel;
	Button  priceSortButton,seatSortButton,timeSortButton,doneButton;
	LinearLayout droppingPointLayout;
	CustomTextView titleLabel;
	/**
	 * requestServicesForDate does nothing while dateValid is false. updateDateDisplay and the next
	 * and previous handlers set it back to true.
	 */
	private boolean acFilterApplied,nonAcFilterApplied,busTypeFilterApplied,dateValid;
	boolean boardingFilterApplied,droppingFilterApplied,requestPending;
	private ABSearchFilter currentFilter;
	private String selectedDate; //SelectedDate will be selected from Calendar Activity OnActivityResult.
	private FilterModel selectedFilterModel;
	public ABServiceListResponse serviceListResponse;
	public ABSearchData searchData;
	public ABServiceDetails serviceDetails;
	private AppUtils appUtils;
	public DrawerLayout drawerLayout;
	private ABServiceRequest serviceRequest;
	public FloatingActionButton filterFab;
	EditText citySearchEditText;
	private ListView cityListView;
	/**
	 * lhsSeats and rhsSeats are fields shared across calls, so one instance must not serve two sorts at the
	 * same time.
	 */
	public Comparator seatComparator = new Comparator() {
	    int lhsSeats;
	    int rhsSeats = 0;

	    @Override
	    public int compare(Object a, Object b) {
		return compareBySeats((ABServiceDetails)a, (ABServiceDetails)b);
	    }

	    // Seat counts are parsed from strings with Integer.parseInt, and a null count counts as 0.
	    // With seatSortOrder "asc", seats 10 and 25 give 25 - 10 = 15, so the service with 10
	    // seats sorts after the one with 25, giving the highest count first. With null, "" or
	    // "desc" the subtraction runs the other way and the list is ascending.
	    public int compareBySeats(ABServiceDetails lhs, ABServiceDetails rhs) {
		if (lhs.getAvailableSeats()!= null) {
		    lhsSeats = Integer.parseInt(lhs.getAvailableSeats());
		} else {
		    lhsSeats = 0;
		}

		if (rhs.getAvailableSeats() != null) {
		    rhsSeats = Integer.parseInt(rhs.getAvailableSeats());
		} else {
		    rhsSeats = 0;
		}
		if (seatSortOrder!=null && !seatSortOrder.equalsIgnoreCase("") && !seatSortOrder.equalsIgnoreCase("desc")) {
		    return rhsSeats - lhsSeats;
		} else {
		    return lhsSeats - rhsSeats;
		}
	    }
	};

	public final Comparator timeComparator = new Comparator() {
			// The pattern "hh:mm aa" reads 12-hour times such as "09:30 PM". Parsed values carry
			// no date part, so only the time of day is compared, and the one formatter instance is
			// reused by every comparison.
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
		    /**
		     * Compare two services via their start times, in the order given by
		     * timeSortOrder. If either start time is missing or cannot be parsed,
		     * -1 is returned. Equal start times give 0.
		     */
		    @Override
		    public int compare(Object a, Object b) {
		    	return compareByTime((ABServiceDetails)a, (ABServiceDetails)b);
		    }

		    // With timeSortOrder null, "" or "desc", "10:15 AM" against "09:30 PM" returns -1, so
		    // the morning service comes first and the list is ascending. With any other value,
		    // such as "asc", the signs flip and the latest departure comes first.
		    public int compareByTime(ABServiceDetails lhs, ABServiceDetails rhs) {
		    	try
				{ 
		        Date d1 = null;
		        Date d2 = null;
		        if (lhs.getStartTime()!= null && rhs.getStartTime()!= null) {
		        	
		        	d1 = sdf.parse(lhs.getStartTime());
		    		d2 = sdf.parse(rhs.getStartTime());
		        	 
		        }

		        if (d1 != null && d2 != null) {
		           
		        	if(timeSortOrder != null && !timeSortOrder.equalsIgnoreCase("") && !timeSortOrder.equalsIgnoreCase("desc")){
		        		if (d1.getTime() > d2.getTime()) {
		        			return -1;
		        		} else if (d1.getTime() < d2.getTime()) {
		        			return 1;
		        		} else if (d1.getTime() == d2.getTime()) {
		        			return 0;
		        		}
		        	}else{
		        		if (d1.getTime() > d2.getTime()) {
		        			return 1;
		        		} else if (d1.getTime() < d2.getTime()) {
		        			return -1;
		        		} else if (d1.getTime() == d2.getTime()) {
		        			return 0;
		        		}
		        	}
		    		
		        }
		        return -1;
				}catch(Exception e)
				{
					e.printStackTrace();
					if(ABSearchBusActivity.this!=null)
					{
						try {
							String startTime="";
							if(lhs.getStartTime()!=null){
								startTime = lhs.getStartTime();
							}
			    			appUtils.storeValues("ABSearchBusActivity",lhs.getTravelerAgentName()+"-"+lhs.getTravelsGroup()+"-"+lhs.getServiceKey()+"-"+startTime+"-"+lhs.getJourneyDate());
			    		} catch (Exception ex) {
			    		}
					}
					return -1;
				}


		    }
		};
	/**
	 * Keeps the order of list1 and any duplicates in it, testing membership with list2.contains.
	 * For example, [A, B, A] against [A] gives [A, A]; applyFilters removes such repeats when it
	 * builds displayedServices.
	 */
	public ArrayList intersect(ArrayList list1, ArrayList list2) {
	 ArrayList list = new ArrayList();

	 for (Object t : list1) {
	     if(list2.contains(t)) {
	         list.add(t);
	     }
	 }

	 return list;
	}

	/**
	 * As with seatComparator, lhsFare and rhsFare are instance fields that every comparison
	 * overwrites.
	 */
	public Comparator fareComparator = new Comparator() {
	    double lhsFare;
	    double rhsFare;

	    @Override
	    public int compare(Object a, Object b) {

		return compareByFare((ABServiceDetails)a, (ABServiceDetails)b);
	    }

	    // Fares are reduced to digits with extractDigits and parsed as doubles, and a null fare
	    // counts as 0. With priceSortOrder "asc", fares 500 and 1250 return 1, so 1250 comes
	    // first; with null, "" or "desc" they return -1 and the cheaper fare comes first. Equal
	    // fares return 0.
	    public int compareByFare(ABServiceDetails lhs, ABServiceDetails rhs) {
		if (lhs.getFare() != null) {
		    lhsFare = Double.parseDouble(extractDigits(lhs.getFare()));
		} else {
		    /* Aint got no fare fool! */
		    lhsFare = 0;
		}

		if (rhs.getFare() != null) {
		    rhsFare = Double.parseDouble(extractDigits(rhs.getFare()));
		} else {
		    /* Aint got no fare fool! */
		    rhsFare = 0;
		}
		if (priceSortOrder!=null && !priceSortOrder.equalsIgnoreCase("") && !priceSortOrder.equalsIgnoreCase("desc")) {
				if (lhsFare > rhsFare) {
			    return -1;
				} else if (lhsFare < rhsFare) {
			    return 1;
				}
		} else {
			if (lhsFare < rhsFare) {
			    return -1;
				} else if (lhsFare > rhsFare) {
			    return 1;
				}
		}
		return 0;
	    }
	};

	
	
	/**
	 * Deletes every saved filter row, then resets the in-memory flags and labels. If listAll
	 * throws, the delete is skipped but the in-memory reset still runs. Every date change calls
	 * this first, so filters chosen for one date do not carry over to the next.
	 */
	private void clearSavedFilters(){
		List<ABSearchFilter> matchingItems = null;
		try{
			matchingItems = SugarRecord.listAll(ABSearchFilter.class);
		}catch(Exception e){
			matchingItems = null;
		}

		if(matchingItems!=null){
		SugarRecord.deleteAll(ABSearchFilter.class);
		}
		clearFilterSelection();
	  }
	  /**
	   * Keeps the right filter drawer closed while there is nothing to filter. A successful
	   * onServiceList unlocks it again.
	   */
	  private void lockFilterDrawer(){
		  drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.rightfragment_navigation_drawer));
	  }

	  
	  /**
	   * Rebuilds the shown list from the full services list and the saved filter rows. Within one
	   * filter type, a service matches if any saved filter of that type matches. Boarding and
	   * dropping filters match on point map ID, and bus type filters on bus type map ID. The
	   * per-type results are then combined with intersect. With no saved rows, the full list is
	   * shown. Errors are logged through storeValues.
	   */
	  private void applyFilters(){
		  // All working lists start empty on every call, so matches from an earlier Apply never
		  // leak into this one.
		  displayedServices = new ArrayList();
		  filteredServices = new ArrayList();
		  busTypeFilteredServices = new ArrayList();
		  ArrayList boardingServices = new ArrayList();
		  ArrayList droppingServices = new ArrayList();
		  allFilters = new ArrayList<>();
		  try{
			  allFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll(ABSearchFilter.class);
			  if(allFilters.size()!=0 ){

				  // Each of the three type queries below sets that type's flag, and only flagged
				  // types take part in the narrowing further down.
				  filtersApplied = true;
				  matchingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?",getString(R.string.dropingpoint));
				  if ( matchingFilters.size() >0){
					  droppingFilterApplied=true;
				  }else{
					  droppingFilterApplied=false;
				  }
				  matchingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?",getString(R.string.boardingpoint));
				  if (  matchingFilters.size() >0){
					  boardingFilterApplied=true;
				  }else{
					  boardingFilterApplied=false;
				  }

				  matchingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?",getString(R.string.bustype));
				  if ( matchingFilters.size() >0){
					  busTypeFilterApplied=true;
				  }else{
					  busTypeFilterApplied=false;
				  }

				  try{

					  // Checks every saved row against every service. A service can be added more
					  // than once, for example when two saved boarding points are both on its
					  // route. An exception in the boarding or dropping checks ends the whole
					  // scan; the catch below logs it, and the narrowing still runs on whatever
					  // was gathered.
					  for(int i=0;i<allFilters.size();i++){

						  if(allFilters.get(i)!=null){

							  for(int j=0;j<services.size();j++){
								  if(((ABSearchFilter)allFilters.get(i)).getFilterType()!=null){
									  if(((ABSearchFilter)allFilters.get(i)).getFilterType().equalsIgnoreCase(getResources()
												.getString(R.string.boardingpoint))){
										  
										  for(int k=0;k<((ABServiceDetails)services.get(j)).getBoardingInfoList().size();k++){
											  // Point map IDs are compared with saved filter IDs
											  // without regard to case.
											  if(((ABServiceDetails)services.get(j)).getBoardingInfoList().get(k).getMapID().equalsIgnoreCase(((ABSearchFilter)allFilters.get(i)).getFilterID())){
												  boardingServices.add(services.get(j));
											  }
										  }

									  }else if(((ABSearchFilter)allFilters.get(i)).getFilterType().equalsIgnoreCase(getResources()
												.getString(R.string.dropingpoint))){
										  for(int k=0;k<((ABServiceDetails)services.get(j)).getDroppingInfoList().size();k++){
											  if(((ABServiceDetails)services.get(j)).getDroppingInfoList().get(k).getMapID().equalsIgnoreCase(((ABSearchFilter)allFilters.get(i)).getFilterID())){
												  droppingServices.add(services.get(j));
											  }
										  }

									  }else if(((ABSearchFilter)allFilters.get(i)).getFilterType().equalsIgnoreCase(getResources()
												.getString(R.string.bustype))){
										  // This try only covers the bus type test, so an
										  // exception for one service is printed and the scan goes
										  // on to the next service.
										  try{
										  if(((ABServiceDetails)services.get(j)).getBusTypeMapID().equalsIgnoreCase(((ABSearchFilter)allFilters.get(i)).getFilterID())){
											  busTypeFilteredServices.add(services.get(j));
										  }
										  }catch(Exception e){
											  e.printStackTrace();
										  }
									  }
								  }
							  }
						  }
					  }
				  }catch(Exception e){
					  appUtils.storeValues("ABSearchBusActivity",e.getMessage());
				  }
				  
				  // Types narrow the set in the order dropping, boarding, bus type. A type's
				  // matches are intersected with the set so far when an earlier type is applied;
				  // otherwise they become the set.
				  if(droppingFilterApplied){

					  if(filteredServices.size()>0){
						  filteredServices = intersect(filteredServices,droppingServices);
					  }else{
						  filteredServices = droppingServices;
					  }
				  }

				  // For example, if dropping matches [A, B], boarding matches [B, C] and no bus
				  // type row exists, the result is [B]. An applied type that matched nothing makes
				  // the result empty.
				  if(boardingFilterApplied){

					  if(droppingFilterApplied){
						  filteredServices = intersect(filteredServices,boardingServices);
					  }else{
						  filteredServices = boardingServices;
					  }
				  }

				  if(busTypeFilterApplied){

					  if(droppingFilterApplied || boardingFilterApplied){
						  filteredServices = intersect(filteredServices,busTypeFilteredServices);
					  }else{
						  filteredServices = busTypeFilteredServices;
					  }
				  }

				  if(filteredServices.size()>0){
					  showServiceList();
					  busListView.setVisibility(View.VISIBLE);
					  
					  // Copies the matches without duplicates, using contains, before sorting and
					  // display.
					  for(ABServiceDetails service:(ArrayList<ABServiceDetails>)filteredServices){
						  if(!displayedServices.contains(service)){
							 displayedServices.add(service);
						  }
					  }
					  // Setting "desc" before the sort makes timeComparator take its ascending
					  // branch, so the filtered list shows the earliest departure first.
					  timeSortOrder = getString(R.string.desc);


			    		Collections.sort(displayedServices, timeComparator); 
			    		currentSortKey = getString(R.string.time);
						servicesCountLabel.setText(displayedServices.size()+" "+getResources().getString(R.string.servicesfound));
						serviceAdapter.setItems(displayedServices);
						  showServiceList();
						  busListView.setVisibility(View.VISIBLE);

				  }else if(filteredServices.size()==0 && services.size()>0){
					 
					  busListView.setVisibility(View.GONE);
					  showBusError( getString(R.string.search_records_found));

				  }

			  }
			  else showServices(services);
		  }catch(Exception e){
			  appUtils.storeValues("ABSearchBusActivity",e.getMessage());
		  }

	  }


	/**
	 * Requests the service list for the given date, if the date is valid.
	 * Updates the search data and request, checks the network and shows progress.
         */
	private void requestServicesForDate(String jdate) {
		if (!dateValid) {
			return;
		}

		// The new date is written to searchData before the request, so later next and previous
		// steps count from it even if the request fails.
		searchData.setJdate(jdate);
		serviceRequest.setJdate(jdate);
		// updateDateDisplay also sets dateValid back to true and refreshes the date and route
		// labels.
		updateDateDisplay(serviceRequest.getJdate());

		requestPending = true;
		if (appUtils.isNetworkAvailable()) {
			showProgress();
			// The reply arrives through onServiceList or onServiceListError on this activity, and
			// each of them dismisses the progress shown above.
			BookingApiClient.getInstance(this).fetchServiceList(serviceRequest,this);
		} else {
			showNetworkError(getString(R.string.no_internet_connection));
		}
	}


	/**
	 * The fare digits as the list rows show them (BusListAdapter.extractDigits): "Rs 1,250.00"
	 * becomes "1250" and "Rs 1,250.50" becomes "1250.50". A fare with no digits yields "", which
	 * Double.parseDouble rejects.
	 */
	private String extractDigits(String in){
	return BusListAdapter.extractDigits(in);
	}
	/**
	 * Replaces the stored services with the given list and resets the in-memory filter selection,
	 * but not the saved rows. A null list changes nothing on screen. A non-empty list updates the
	 * count, highlights the time sort button with the ascending icon, clears the other sort icons
	 * and hands the list to the adapter. An empty list shows the no-services error, hides the
	 * filter button and locks the drawer.
	 */
	private void showServices(ArrayList services){
		this.services=services;
		clearFilterSelection();
		if(services!= null){
			if(services.size()>0){
				showServiceList();
				busListView.setVisibility(View.VISIBLE);
				if (servicesCountLabel != null && this.services != null) {
					filterFab.setVisibility(View.VISIBLE);
					servicesCountLabel.setText(this.services.size()+" "+getResources().getString(R.string.servicesfound));
					timeSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_sort_asc, 0);
					seatSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
					priceSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
					timeSortButton.setTextColor(getResources().getColor(R.color.errortext_color));
					seatSortButton.setTextColor(getResources().getColor(R.color.text_color));
					priceSortButton.setTextColor(getResources().getColor(R.color.text_color));
					serviceAdapter.setItems(services);
				} else {
					busListView.setVisibility(View.GONE);

					showBusError( getString(R.string.no_services_found_title));
					filterFab.setVisibility(View.GONE);
					lockFilterDrawer();
				}
			}else{
				
				busListView.setVisibility(View.GONE);
				showBusError( getString(R.string.no_services_found_title));
				filterFab.setVisibility(View.GONE);
				lockFilterDrawer();
			}
		}


	}

	/**
	 * Hides all three error layouts so that only the list is visible.
	 */
	private void showServiceList() {
		 networkErrorLayout.setVisibility(View.GONE);
		 busErrorLayout.setVisibility(View.GONE);
		 errorLayout.setVisibility(View.GONE);
		 busListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the shared error container with the network sub-layout, and hides the bus error and
	 * the list. It does not change the filter button.
	 */
	private void showNetworkError(String message) {

		errorLayout.setVisibility(View.VISIBLE);
		networkErrorLayout.setVisibility(View.VISIBLE);

		networkErrorSubtitle.setText(message);

		busErrorLayout.setVisibility(View.GONE);
		busListView.setVisibility(View.GONE);

		networkErrorImage.setImageDrawable(getResources().getDrawable(R.drawable.error_network));
	}

	/**
	 * Resets only the in-memory flags, label colours, filter button icon and working lists; the
	 * saved ABSearchFilter rows are left in place. The point icons are tinted back to the divider
	 * colour through a MULTIPLY colour filter.
	 */
	private void clearFilterSelection() {
		boardingFilterApplied = false;
		boardingPointLabel.setTextColor(getResources().getColor(R.color.text_color));
		boardingFilterIcon.setColorFilter(getResources().getColor(R.color.divider_view_color), PorterDuff.Mode.MULTIPLY);

		droppingFilterApplied = false;
		droppingPointLabel.setTextColor(getResources().getColor(R.color.text_color));
		droppingFilterIcon.setColorFilter(getResources().getColor(R.color.divider_view_color), PorterDuff.Mode.MULTIPLY);

		acFilterApplied = false;
		sleeperFilterApplied = false;
		nonAcFilterApplied = false;

		sleeperLabel.setTextColor(getResources().getColor(R.color.text_color));
		nonSleeperLabel.setTextColor(getResources().getColor(R.color.text_color));
		acLabel.setTextColor(getResources().getColor(R.color.text_color));
		nonAcLabel.setTextColor(getResources().getColor(R.color.text_color));
		filtersApplied = false;

		filterFab.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));

		// also clear the filtered service lists
		filteredServices = new ArrayList();
		displayedServices = new ArrayList();
	}

	/**
	 * The Cancel action dismisses the snackbar stored in the field. Setting dateValid false makes
	 * requestServicesForDate refuse until something sets it true again.
	 */
	private void showInvalidDateError() {
		snackbar = Snackbar.make(	mainLayout, "Invalid Date", Snackbar.LENGTH_LONG).setAction("Cancel",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								snackbar.dismiss();
							}
						});
		snackbar.setActionTextColor(Color.RED);
		// Changing message text color
		View view = snackbar.getView();
		view.setBackgroundColor(Color.DKGRAY);
		TextView textView = (TextView) view
				.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.YELLOW);

		snackbar.show();
		dateValid = false;
	}
	
	@Override
	public void onServiceList(ABServiceListResponse response) {

		if (response != null) {
			if (response.getStatus() != null) {
				if (response.getStatus().equalsIgnoreCase("Success")) {

					busListView.setVisibility(View.VISIBLE);
					showServiceList();

					
					serviceListResponse = response;
					// The drawer is unlocked here before the list is checked. If the list turns
					// out to be empty, showServices locks it again.
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

					
					if (response.getBordingPointList() != null)
						boardingPoints = (ArrayList) response.getBordingPointList();

					if (response.getDroppingPointList() != null)
						droppingPoints = (ArrayList) response.getDroppingPointList();

					if (response.getBusTypeList() != null)
						busTypeList = (ArrayList) response.getBusTypeList();
					
					// Exceptions from showing the list are printed and dropped, so the
					// dismissProgress call below still runs.
					try {
					if (response.getServiceDetailsList() != null) {
						showServices((ArrayList) response.getServiceDetailsList());
						
					} else {
						busListView.setVisibility(View.GONE);
						showBusError(getString(R.string.no_services_found_title));
						lockFilterDrawer();
						filterFab.setVisibility(View.GONE);
					}
					}catch(Exception e) {
						e.printStackTrace();
					}
				} else {
					busListView.setVisibility(View.GONE);
					if (response.getMessage() != null) {
						showBusError(response.getMessage());
					} else {
						showBusError(getString(R.string.no_services_found_title));
					}
					lockFilterDrawer();
					filterFab.setVisibility(View.GONE);
				}
			} else {
				busListView.setVisibility(View.GONE);
		
				showBusError( getString(R.string.no_services_found_title));
				lockFilterDrawer();
				filterFab.setVisibility(View.GONE);
			}
		} else {
			busListView.setVisibility(View.GONE);
		
			showBusError( getString(R.string.no_services_found_title));
			lockFilterDrawer();
			filterFab.setVisibility(View.GONE);
		}

		
		dismissProgress();
		
	}


	/**
	 * Request code 1 is the one dateTextView uses to open ABCalenderActivity. The chosen date
	 * comes from appUtils.getJDate, not from the returned intent. The intent only has to be
	 * non-null, and resultCode is not checked.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		// super runs first so the framework still sees every result before the request code is
		// checked.
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		switch (requestCode) {
		case (1): {
			if (returnedIntent != null) {
				selectedDate = appUtils.getJDate();
				// The raw date is replaced at once by the formatted label from updateDateDisplay.
				// That call also sets dateValid true, so the request below goes ahead.
				dateLabel.setText(selectedDate);

				updateDateDisplay(selectedDate);
				// Saved filters are deleted before the new request, because they refer to points
				// from the old date's reply.
				clearSavedFilters();
				requestServicesForDate(selectedDate);
			}
		}
		}

	}




	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
		// Returns the drawer to the filter panel, rebuilds the list from the saved rows and sets
		// the filter button icon from how many rows applyFilters read. If reading the rows throws,
		// allFilters stays the empty list that applyFilters created, and the plain icon is shown.
		case R.id.applyButton:
		case R.id.applyLayout:
			appUtils.hideKeyboard(ABSearchBusActivity.this);

			cityPanel.setVisibility(View.GONE);
			filterPanel.setVisibility(View.VISIBLE);
			popularCityLabel.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);
			applyFilters();
			if(allFilters.size()>0){
				filterFab.setImageDrawable(getResources().getDrawable(R.drawable.ic_filterselected));
				filtersApplied = true;
			}else{
				filtersApplied = false;
				filterFab.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
			}
			drawerLayout.closeDrawer(Gravity.RIGHT);
			
			break;
		case R.id.dateTextView:
			// Request code 1 is the case that onActivityResult handles.
			startActivityForResult(new Intent(ABSearchBusActivity.this,
					ABCalenderActivity.class), 1);
			break;
		// Toggles the sleeper bus type filter. The layout's tag is set in onDrawerSlide, so with
		// no tag nothing happens. A saved row with the same type, name and ID is deleted, which
		// turns the filter off; otherwise a new row with status "true" is saved. The list itself
		// only changes when Apply is pressed.
		case R.id.sleeperLayout:
			appUtils.hideKeyboard(ABSearchBusActivity.this);
			
			currentFilterType = getResources().getString(R.string.bustype);
			matchingFilters = new ArrayList();
			
			selectedFilterModel = (FilterModel) sleeperFilterLayout.getTag();
			if(selectedFilterModel!=null){

			String whereClause = "filter_type=? and filter_name =? and filter_id=?";
			String[] whereArgs = { currentFilterType ,selectedFilterModel.getFilterName(),selectedFilterModel.getFilterID()};
			
			
			matchingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, whereClause,whereArgs );

			if(matchingFilters!=null && matchingFilters.size() >0){
				for(int i=0;i<matchingFilters.size();i++){
					// Of the rows the query returned, only those whose filter ID matches the tag's
					// ID, ignoring case, are deleted.
					if(((ABSearchFilter)matchingFilters.get(i)).getFilterID().equalsIgnoreCase(String.valueOf(selectedFilterModel.getFilterID()))){
						currentFilter = (ABSearchFilter)matchingFilters.get(i);
						currentFilter.delete();
					}
				}
				sleeperLabel.setTextColor(getResources().getColor(R.color.text_color));
				sleeperFilterApplied = false;
				
			}else{
				currentFilter = new ABSearchFilter();
				currentFilter.setFilterID(selectedFilterModel.getFilterID());
				 currentFilter.setFilterStatus("true");
				 currentFilter.setFilterType(currentFilterType);
				 currentFilter.setFilterName(selectedFilterModel.getFilterName());
					currentFilter.save();
					sleeperLabel.setTextColor(getResources().getColor(R.color.errortext_color));
					sleeperFilterApplied = true;
			
			}
			}
			break;
		// Same toggle as the sleeper case, but there is no applied flag for non-sleeper, so only
		// the label colour records the choice.
		case R.id.nonsleeperLayout:
			appUtils.hideKeyboard(ABSearchBusActivity.this);
			
			currentFilterType = getResources().getString(R.string.bustype);
			matchingFilters = new ArrayList();
			
			selectedFilterModel = (FilterModel) nonSleeperFilterLayout.getTag();
			if(selectedFilterModel!=null){

			String whereClause = "filter_type=? and filter_name =? and filter_id=?";
			String[] whereArgs = { currentFilterType ,selectedFilterModel.getFilterName(),selectedFilterModel.getFilterID()};
			matchingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, whereClause,whereArgs );

			if(matchingFilters!=null && matchingFilters.size() >0){
				for(int i=0;i<matchingFilters.size();i++){
					if(((ABSearchFilter)matchingFilters.get(i)).getFilterID().equalsIgnoreCase(String.valueOf(selectedFilterModel.getFilterID()))){
						currentFilter = (ABSearchFilter)matchingFilters.get(i);
						currentFilter.delete();
					}
				}
				nonSleeperLabel.setTextColor(getResources().getColor(R.color.text_color));

			}else{
				currentFilter = new ABSearchFilter();
				currentFilter.setFilterID(selectedFilterModel.getFilterID());
				 currentFilter.setFilterStatus("true");
				 currentFilter.setFilterType(currentFilterType);
				 currentFilter.setFilterName(selectedFilterModel.getFilterName());
					currentFilter.save();
					nonSleeperLabel.setTextColor(getResources().getColor(R.color.errortext_color));
					
				}
			
			}
			break;

		// Switches the drawer to the city panel listing boarding points. All saved rows are passed
		// along with the points so the adapter has the current selections. doneButton is shown so
		// the choice can be confirmed.
		case R.id.boardingpointLayout:
			appUtils.hideKeyboard(ABSearchBusActivity.this);
			
			doneButton.setVisibility(View.VISIBLE);
			cityPanel.setVisibility(View.VISIBLE);
			filterPanel.setVisibility(View.GONE);
			popularCityLabel.setVisibility(View.GONE);

			currentFilterType =getResources().getString(R.string.boardingpoint);
			citySearchEditText.setHint(currentFilterType);
			
			
			savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll( ABSearchFilter.class);

    		pointListAdapter.updateItems(boardingPoints, savedFilters);
    		pointListAdapter.notifyDataSetChanged();
			break;
		// The same as the boarding case, but with the dropping point list and type.
		case R.id.dropingpointLayout:
			appUtils.hideKeyboard(ABSearchBusActivity.this);
			
			doneButton.setVisibility(View.VISIBLE);
			currentFilterType = getResources().getString(R.string.dropingpoint);
			citySearchEditText.setHint(currentFilterType);
			cityPanel.setVisibility(View.VISIBLE);
			filterPanel.setVisibility(View.GONE);
			popularCityLabel.setVisibility(View.GONE);
			savedFilters = (ArrayList<ABSearchFilter>) SugarRecord.listAll( ABSearchFilter.class);

    		pointListAdapter.updateItems(droppingPoints, savedFilters);
    		pointListAdapter.notifyDataSetChanged();
			break;
		case R.id.prevButton:
			dateNavigated = true;
			// Saved filters are cleared before the new date is checked, so they are gone even when
			// the earlier date is rejected.
			clearSavedFilters();
			try {
				String dateStr = searchData.getJdate();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date convertedDate = sdf.parse(dateStr);
				// DateUtils.addDays returns a new Date one day earlier, which is formatted back to
				// "yyyy-MM-dd" and split into year, month and day parts.
				dateStr = sdf.format(DateUtils.addDays(
						convertedDate, -1));
				String[] dateParts=dateStr.split("-");

				// The date is accepted in one of three steps against today's date: a later year,
				// then a later month in the same or a later year, then the same or a later day in
				// the same or a later year and month. Each step runs only while dateValid is still
				// false, so at most one request is sent. With today's day as 10 in the current
				// month and year, stepping back to day 9 fails all three steps and shows the
				// error, while day 10 passes the third.
				if(Integer.parseInt(dateParts[0])>Integer.parseInt(minYear)){
					dateValid = true;
					requestServicesForDate(dateStr);
				}else{
					dateValid = false;

				}

				if(!dateValid){
					if(Integer.parseInt(dateParts[1])>Integer.parseInt(minMonth) && Integer.parseInt(dateParts[0])>=Integer.parseInt(minYear)){
						dateValid = true;
						requestServicesForDate(dateStr);
					}else{
					dateValid = false;
					}
				}

				if(!dateValid){
					if(Integer.parseInt(dateParts[2])>=Integer.parseInt(minDay) && (Integer.parseInt(dateParts[0])>=Integer.parseInt(minYear) &&Integer.parseInt(dateParts[1])>=Integer.parseInt(minMonth))){
						dateValid = true;
						requestServicesForDate(dateStr);
					}else{
					dateValid = false;
					}
				}
				if(!dateValid){
				showInvalidDateError();
				}
			} catch (ParseException e) {
				
				Toast.makeText(getApplicationContext(), e.getMessage(),
						Toast.LENGTH_LONG).show();
					}

			break;
		case R.id.nextButton:
			dateNavigated = true;
			clearSavedFilters();
			try {
				String dateStr = searchData.getJdate();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date convertedDate = sdf.parse(dateStr);
				dateStr = sdf.format(DateUtils.addDays(convertedDate, 1));
				// Moving forward is not bounded, so dateValid is set true without any check.
				dateValid = true;
				requestServicesForDate(dateStr);
			} catch (ParseException e) {
				
				Toast.makeText(getApplicationContext(), e.getMessage(),
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.seatLayout:
			try{
				// Sorts the adapter's items in place with the current seatSortOrder, then passes
				// the same list back through setItems to redraw. The order is flipped only after
				// the sort, so the stored value names the order just shown. Starting from null the
				// clicks go ascending, then descending, then ascending again. Any exception, such
				// as a seat count that is not a number, is swallowed and the buttons keep their
				// state.
				if (serviceAdapter.getItems() != null
						&& serviceAdapter.getItems().size() > 0) {
					 Collections.sort(serviceAdapter.getItems(), seatComparator);
					 currentSortKey = getString(R.string.seat);
					 serviceAdapter.setItems(serviceAdapter.getItems());
					if(seatSortOrder!=null && !seatSortOrder.equalsIgnoreCase("") && !seatSortOrder.equalsIgnoreCase("desc")){
						seatSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_sort_desc, 0);
						timeSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
						priceSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
						
						seatSortButton.setTextColor(getResources().getColor(R.color.errortext_color));
						timeSortButton.setTextColor(getResources().getColor(R.color.text_color));
						priceSortButton.setTextColor(getResources().getColor(R.color.text_color));
						seatSortOrder = "desc";
					}else{
						seatSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_sort_asc, 0);
						timeSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
						priceSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
						seatSortButton.setTextColor(getResources().getColor(R.color.errortext_color));
						timeSortButton.setTextColor(getResources().getColor(R.color.text_color));
						priceSortButton.setTextColor(getResources().getColor(R.color.text_color));
						seatSortOrder = "asc";
					}
					
				}
			}catch(Exception e){
			}
			break;
		case R.id.timeLayout:
			try{
				if (serviceAdapter.getItems() != null
						&& serviceAdapter.getItems().size() > 0) {
					 // The same toggle for departure time. timeSortOrder starts as "", so the
					 // first click sorts earliest first and stores "asc".
					 Collections.sort(serviceAdapter.getItems(), timeComparator);
					 currentSortKey =getString(R.string.time);
					 serviceAdapter.setItems(serviceAdapter.getItems());
					if(timeSortOrder!=null && !timeSortOrder.equalsIgnoreCase("") && !timeSortOrder.equalsIgnoreCase("desc")){
						timeSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_sort_desc, 0);
						seatSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
						priceSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
						timeSortButton.setTextColor(getResources().getColor(R.color.errortext_color));
						seatSortButton.setTextColor(getResources().getColor(R.color.text_color));
						priceSortButton.setTextColor(getResources().getColor(R.color.text_color));
						timeSortOrder = "desc";
					}else{
						timeSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_sort_asc, 0);
						seatSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
						priceSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
						timeSortButton.setTextColor(getResources().getColor(R.color.errortext_color));
						seatSortButton.setTextColor(getResources().getColor(R.color.text_color));
						priceSortButton.setTextColor(getResources().getColor(R.color.text_color));
						timeSortOrder = "asc";
					}
					
				}
			}catch(Exception e){
			}
			break;

		case R.id.priceLayout:
			try{
				if (serviceAdapter.getItems() != null
						&& serviceAdapter.getItems().size() > 0) {
					 // The same toggle for fare, using fareComparator; the first click sorts
					 // cheapest first.
					 Collections.sort(serviceAdapter.getItems(), fareComparator);
					currentSortKey = getString(R.string.price);
					 serviceAdapter.setItems(serviceAdapter.getItems());
					if(priceSortOrder!=null && !priceSortOrder.equalsIgnoreCase("") && !priceSortOrder.equalsIgnoreCase("desc")){
						priceSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_sort_desc, 0);
						timeSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
						seatSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
						priceSortButton.setTextColor(getResources().getColor(R.color.errortext_color));
						timeSortButton.setTextColor(getResources().getColor(R.color.text_color));
						seatSortButton.setTextColor(getResources().getColor(R.color.text_color));
						priceSortOrder = "desc";
					}else{
						priceSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_sort_asc, 0);
						timeSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
						seatSortButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
						priceSortButton.setTextColor(getResources().getColor(R.color.errortext_color));
						timeSortButton.setTextColor(getResources().getColor(R.color.text_color));
						seatSortButton.setTextColor(getResources().getColor(R.color.text_color));
						priceSortOrder = "asc";
					}
					
				}
			}catch(Exception e){
			}

			break;

		case R.id.doneButton:
			// Recolours the boarding or dropping label and icon from whether any saved row of
			// currentFilterType exists. doneButton is shown only by the boarding and dropping
			// handlers, and both set currentFilterType first. Bus type rows are not handled here,
			// because each bus type toggle updates its own label.
			appUtils.hideKeyboard(ABSearchBusActivity.this);
			
			matchingFilters = new ArrayList();

			String[] whereArgs = { currentFilterType};
			matchingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, "filter_type=?",whereArgs );
			
			 if(currentFilterType.equalsIgnoreCase(getString(R.string.boardingpoint))){
			  if(matchingFilters!=null && matchingFilters.size()>0){
				  boardingFilterApplied = true;
				  boardingPointLabel.setTextColor(getResources().getColor(R.color.errortext_color));
				  boardingFilterIcon.setColorFilter(getResources().getColor(R.color.errortext_color),PorterDuff.Mode.MULTIPLY);
				  }else{
					  boardingFilterApplied = false;
					  boardingPointLabel.setTextColor(getResources().getColor(R.color.text_color));
					  boardingFilterIcon.setColorFilter(getResources().getColor(R.color.divider_view_color),PorterDuff.Mode.MULTIPLY);
				  }

			  }else if(currentFilterType.equalsIgnoreCase(getString(R.string.dropingpoint))){
				  if(matchingFilters!=null && matchingFilters.size()>0){
				  droppingFilterApplied = true;
				  droppingPointLabel.setTextColor(getResources().getColor(R.color.errortext_color));
				  droppingFilterIcon.setColorFilter(getResources().getColor(R.color.errortext_color),PorterDuff.Mode.MULTIPLY);
				  }else{
					  droppingFilterApplied = false;
					  droppingPointLabel.setTextColor(getResources().getColor(R.color.text_color));
					  droppingFilterIcon.setColorFilter(getResources().getColor(R.color.divider_view_color),PorterDuff.Mode.MULTIPLY);
				  }

			  }
			 // Forces the labels and icons to redraw with the new colours before the filter panel
			 // comes back.
			 boardingPointLabel.invalidate();
			 droppingPointLabel.invalidate();
			 boardingFilterIcon.invalidate();
			 droppingFilterIcon.invalidate();
			 cityPanel.setVisibility(View.GONE);
			 filterPanel.setVisibility(View.VISIBLE);
			 popularCityLabel.setVisibility(View.GONE);
			break;
		case R.id.resetLayout:
		case R.id.resetButton:
			appUtils.hideKeyboard(ABSearchBusActivity.this);
			
			// Closes the drawer before the saved rows are deleted and the list is restored.
			drawerLayout.closeDrawer(Gravity.RIGHT);
			
			// showServices restores the unfiltered list and clears the in-memory selection; the
			// saved rows are deleted too.
			clearSavedFilters();
			showServices(services);
			break;
		case R.id.acLayout:
			// Toggles the AC bus type filter in the same way as the sleeper case, saving or
			// deleting a row that matches the tag's type, name and ID.
			appUtils.hideKeyboard(ABSearchBusActivity.this);
			
			currentFilterType = getResources().getString(R.string.bustype);
			matchingFilters = new ArrayList();
			
			selectedFilterModel = (FilterModel) acFilterLayout.getTag();
			if(selectedFilterModel!=null){

			String whereClause = "filter_type=? and filter_name =? and filter_id=?";
			String[] filterArgs = { currentFilterType ,selectedFilterModel.getFilterName(),selectedFilterModel.getFilterID()};
			
			
			matchingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, whereClause,filterArgs );

			if(matchingFilters!=null && matchingFilters.size() >0){
				for(int i=0;i<matchingFilters.size();i++){
					if(((ABSearchFilter)matchingFilters.get(i)).getFilterID().equalsIgnoreCase(String.valueOf(selectedFilterModel.getFilterID()))){
						currentFilter = (ABSearchFilter)matchingFilters.get(i);
						currentFilter.delete();
					}
				}
				acFilterApplied = false;
				acLabel.setTextColor(getResources().getColor(R.color.text_color));
				
			}else{
				currentFilter = new ABSearchFilter();
				currentFilter.setFilterID(selectedFilterModel.getFilterID());
				 currentFilter.setFilterStatus("true");
				 currentFilter.setFilterType(currentFilterType);
				 currentFilter.setFilterName(selectedFilterModel.getFilterName());
					currentFilter.save();
					acLabel.setTextColor(getResources().getColor(R.color.errortext_color));
					acFilterApplied = true;
			
			}
			}
			break;
		case R.id.nonacLayout:
			// Toggles the non-AC bus type filter with the same save-or-delete rule, and keeps
			// nonAcFilterApplied in step with it.
			appUtils.hideKeyboard(ABSearchBusActivity.this);
			
			currentFilterType = getResources().getString(R.string.bustype);
			matchingFilters = new ArrayList();
			
			selectedFilterModel = (FilterModel) nonAcFilterLayout.getTag();
			if(selectedFilterModel!=null){

			String whereClause = "filter_type=? and filter_name =? and filter_id=?";
			String[] filterArgs = { currentFilterType ,selectedFilterModel.getFilterName(),selectedFilterModel.getFilterID()};
			matchingFilters = (ArrayList<ABSearchFilter>) SugarRecord.find(ABSearchFilter.class, whereClause,filterArgs );

			if(matchingFilters!=null && matchingFilters.size() >0){
				for(int i=0;i<matchingFilters.size();i++){
					if(((ABSearchFilter)matchingFilters.get(i)).getFilterID().equalsIgnoreCase(String.valueOf(selectedFilterModel.getFilterID()))){
						currentFilter = (ABSearchFilter)matchingFilters.get(i);
						currentFilter.delete();
					}
				}
				nonAcLabel.setTextColor(getResources().getColor(R.color.text_color));
				nonAcFilterApplied=false;

			}else{
				currentFilter = new ABSearchFilter();
				currentFilter.setFilterID(selectedFilterModel.getFilterID());
				 currentFilter.setFilterStatus("true");
				 currentFilter.setFilterType(currentFilterType);
				 currentFilter.setFilterName(selectedFilterModel.getFilterName());
					currentFilter.save();
					nonAcLabel.setTextColor(getResources().getColor(R.color.errortext_color));
					nonAcFilterApplied=true;
					
				}
			
			}
			break;
		case R.id.filterfab:
			// Toggles the right drawer. Opening it always shows the filter panel, even if the city
			// panel was open when the drawer was last closed.
			if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}else{
				drawerLayout.openDrawer(Gravity.RIGHT);
				  cityPanel.setVisibility(View.GONE);
				 filterPanel.setVisibility(View.VISIBLE);
				 popularCityLabel.setVisibility(View.GONE);
			}
					break;
		case R.id.backwardImageView:
			// Goes back from the city panel to the filter panel without the label recolouring that
			// doneButton performs.
			cityPanel.setVisibility(View.GONE);
			filterPanel.setVisibility(View.VISIBLE);
			popularCityLabel.setVisibility(View.GONE);
			break;
		case R.id.backImageView:
			    // If you are in Drawer then close drawer
			    if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
			        drawerLayout.closeDrawer(Gravity.RIGHT);
			    } else {
			        finish();
			    }
			    break;
		default:
			break;
		}
	}
	
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) 
	 {
	  super.onCreate(savedInstanceState);

	  setContentView(R.layout.activity_absearch);
	  Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	  invalidateOptionsMenu();

	  setSupportActionBar(toolbar);

	  appUtils = AppUtils.getInstance(this);
	  // The lists are created before loadSearchData and before the drawer listener runs, so their
	  // sizes can be read even when no reply has arrived yet.
	  boardingPoints = new ArrayList();
	  busTypeList = new ArrayList();
	  cachedServices = new ArrayList();

	  droppingPoints = new ArrayList();
	  extraServices = new ArrayList();
		serviceDetails = new ABServiceDetails(ABSearchBusActivity.this);
	  services = new ArrayList();
	  busTypeFilteredServices = new ArrayList();
	  currentFilter = new ABSearchFilter();
	  matchingFilters = new ArrayList();
	  savedFilters = new ArrayList();
	  allFilters = new ArrayList<>();
	  citySearchEditText = (EditText) findViewById(R.id.search_cityEditText);
	  cityListView = (ListView) findViewById(R.id.citylist_view);
	  popularCityLabel = (TextView)  findViewById(R.id.popularcityTextView);
	  filterPanel = (RelativeLayout)  findViewById(R.id.filterLayout);
	  cityPanel = (RelativeLayout)  findViewById(R.id.cityLayout);
	  mainLayout  = (LinearLayout)  findViewById(R.id.coordinatorLayout);
	  LinearLayout priceLayout = (LinearLayout)  findViewById(R.id.priceLayout);
	  LinearLayout seatLayout = (LinearLayout)  findViewById(R.id.seatLayout);
	  LinearLayout timeLayout = (LinearLayout)  findViewById(R.id.timeLayout);
	  priceSortButton = (Button) findViewById(R.id.priceButton);
	  seatSortButton = (Button) findViewById(R.id.seatButton);
	  timeSortButton = (Button) findViewById(R.id.timeButton);
	  doneButton  = (Button)  findViewById(R.id.doneButton);
	  Button resetButton  = (Button)  findViewById(R.id.resetButton);
	  Button applyButton  = (Button)  findViewById(R.id.applyButton);
	  acFilterLayout = (LinearLayout) findViewById(R.id.acLayout);
	  nonAcFilterLayout = (LinearLayout) findViewById(R.id.nonacLayout);
	  sleeperFilterLayout = (LinearLayout) findViewById(R.id.sleeperLayout);
	  nonSleeperFilterLayout = (LinearLayout) findViewById(R.id.nonsleeperLayout);
	  boardingPointLayout = (LinearLayout) findViewById(R.id.boardingpointLayout);
	  droppingPointLayout = (LinearLayout) findViewById(R.id.dropingpointLayout);
	  LinearLayout applyLayout = (LinearLayout) findViewById(R.id.applyLayout);
	  LinearLayout resetLayout = (LinearLayout) findViewById(R.id.resetLayout);
	  sleeperLabel = (CustomTextView) findViewById(R.id.sleeperTextView);
	  acLabel = (CustomTextView) findViewById(R.id.acTextView);
	  nonAcLabel = (CustomTextView) findViewById(R.id.nonacTextView);
	  nonSleeperLabel = (CustomTextView) findViewById(R.id.nonsleeperTextView);
	  dateLabel = (CustomTextView)  findViewById(R.id.dateTextView);
	  titleLabel = (CustomTextView)  findViewById(R.id.titleTextView);
	  servicesCountLabel = (CustomTextView)  findViewById(R.id.servicescountTextView);
	  boardingPointLabel = (CustomTextView)  findViewById(R.id.boardingpointTextView);
	  droppingPointLabel = (CustomTextView)  findViewById(R.id.dropingpointTextView);
	  boardingFilterIcon = (ImageView)  findViewById(R.id.boardingFilterImageView);
	  droppingFilterIcon = (ImageView)  findViewById(R.id.dropingFilterImageView);
	  ImageView backwardImage = (ImageView) findViewById(R.id.backwardImageView);
	  ImageButton nextButton = (ImageButton) findViewById(R.id.nextButton);
	  ImageButton prevButton = (ImageButton) findViewById(R.id.prevButton);
	  ImageView backImage = (ImageView) findViewById(R.id.backImageView);
	  busErrorImage = (ImageView) findViewById(R.id.buserrorImageView);
	  networkErrorImage = (ImageView) findViewById(R.id.networkerrorImageView);
	  busListView = (ListView)  findViewById(R.id.busListView);
	  busErrorLayout = (LinearLayout) findViewById(R.id.busLayout);
	  networkErrorLayout = (LinearLayout) findViewById(R.id.networkLayout);
	  errorLayout = (LinearLayout) findViewById(R.id.errorLinearLayout);
	  filterFab = (FloatingActionButton) findViewById(R.id.filterfab);
	  drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);	 
	  busErrorSubtitle = (TextView) findViewById(R.id.bussubTitle);
	  networkErrorSubtitle = (TextView) findViewById(R.id.networkerrorsubTitle);   
	  LayoutInflater inflater = getLayoutInflater();
	  
	  View footerDivider = inflater.inflate(R.layout.horizontal_divider_listview,
	                busListView, false); 

	   // Adds a divider below the last row; the false argument makes the footer unselectable.
	   busListView.addFooterView(footerDivider, null, false);
		calendar = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1. Month and day are padded below, so 3
		// becomes "03"; Integer.parseInt reads the padded values the same way.
		minYear = calendar.get(Calendar.YEAR)+"";
		minMonth = (calendar.get(Calendar.MONTH) + 1) + "";
		minDay = calendar.get(Calendar.DAY_OF_MONTH) + "";
		currentHour = calendar.get(Calendar.HOUR_OF_DAY)+"";
		currentMinute = calendar.get(Calendar.MINUTE)+"";
		currentSecond = calendar.get(Calendar.SECOND)+"";
		currentTimeString = currentHour+":"+currentMinute+":"+currentSecond;
		if (minMonth.length() < 2) {
			minMonth = "0" + minMonth;
		}
		if (minDay.length() < 2) {
			minDay = "0" + minDay;
		}
	  appUtils.hideKeyboard(ABSearchBusActivity.this);
	 
	  // The adapter starts with an empty list and must exist before loadSearchData, because
	  // showServices calls setItems on it.
	  serviceAdapter = new BusListAdapter(getApplicationContext(), this,
				R.layout.row_citylist, new ArrayList());
		busListView.setAdapter(serviceAdapter);
		// Loads the search after the views, calendar and adapter are ready, because it may show a
		// cached list or update labels right away.
		searchInfoBundle = getIntent().getBundleExtra("searchInfo");
		loadSearchData(searchInfoBundle);
		
		 filterFab.attachToListView(busListView, fabVisibilityListener);
		 // Starts on boardingPoints. The boarding and dropping handlers swap the list in through
		 // updateItems.
		 pointListAdapter = new FilterListAdapter(ABSearchBusActivity.this, R.layout.row_citylist,boardingPoints,allFilters);
			cityListView.setAdapter(pointListAdapter);

	  // app_name is used for both the open and the close description of the drawer toggle.
	  ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
			  toolbar, R.string.app_name,R.string.app_name) {
	   @Override
	   public void onDrawerOpened(View drawerView) {
	    supportInvalidateOptionsMenu();
	   }

	   @Override
	   public void onDrawerClosed(View drawerView) {
	    supportInvalidateOptionsMenu();
	   }

	   // Runs on every frame of a drawer slide. busTypeList starts empty and is filled by a cached
	   // reply or by onServiceList. Tags are only ever
	   // set, so a type tagged by an earlier reply stays tagged. Label colours are redrawn from
	   // the flags each time.
	   @Override
	   public void onDrawerSlide(View drawerView,
	     float slideOffset) {
	    super.onDrawerSlide(drawerView, slideOffset);
	    // show the bus type filters offered by the current search and tag each with its filter
	    for(int i=0;i<busTypeList.size();i++){
	    	if(((FilterModel)busTypeList.get(i)).getFilterName().equalsIgnoreCase(getString(R.string.ac))){
	    		acFilterLayout.setVisibility(View.VISIBLE);
	    		acFilterLayout.setTag(busTypeList.get(i));
	    	}
	    	if(((FilterModel)busTypeList.get(i)).getFilterName().equalsIgnoreCase(getString(R.string.nonac))){
	    		nonAcFilterLayout.setVisibility(View.VISIBLE);
	    		nonAcFilterLayout.setTag(busTypeList.get(i));
	    	}
	    	if(((FilterModel)busTypeList.get(i)).getFilterName().equalsIgnoreCase(getString(R.string.sleeper))){
	    		sleeperFilterLayout.setVisibility(View.VISIBLE);
	    		sleeperFilterLayout.setTag(busTypeList.get(i));
	    	}
	    	if(((FilterModel)busTypeList.get(i)).getFilterName().equalsIgnoreCase(getString(R.string.nonsleeper))){
	    		nonSleeperFilterLayout.setVisibility(View.VISIBLE);
	    		nonSleeperFilterLayout.setTag(busTypeList.get(i));
	    	}
	    }
	    if(acFilterApplied){
	    	acLabel.setTextColor(getResources().getColor(R.color.errortext_color));
	    }else{
	    	acLabel.setTextColor(getResources().getColor(R.color.text_color));
	    }
	    if(nonAcFilterApplied){
	    	nonAcLabel.setTextColor(getResources().getColor(R.color.errortext_color));
	    }else{
	    	nonAcLabel.setTextColor(getResources().getColor(R.color.text_color));
	    }
	    if(sleeperFilterApplied){
	    	sleeperLabel.setTextColor(getResources().getColor(R.color.errortext_color));
	    }else{
	    	sleeperLabel.setTextColor(getResources().getColor(R.color.text_color));
	    }
	    if(boardingFilterApplied){
	    	boardingPointLabel.setTextColor(getResources().getColor(R.color.errortext_color));
			boardingFilterIcon.setColorFilter(getResources().getColor(R.color.errortext_color),PorterDuff.Mode.MULTIPLY);

	    }else{
	    	 boardingPointLabel.setTextColor(getResources().getColor(R.color.text_color));
			  boardingFilterIcon.setColorFilter(getResources().getColor(R.color.divider_view_color),PorterDuff.Mode.MULTIPLY);

	    }
	    if(droppingFilterApplied){
	    	 droppingPointLabel.setTextColor(getResources().getColor(R.color.errortext_color));
			 droppingFilterIcon.setColorFilter(getResources().getColor(R.color.errortext_color),PorterDuff.Mode.MULTIPLY);

	    }else{
	    	droppingPointLabel.setTextColor(getResources().getColor(R.color.text_color));
			  droppingFilterIcon.setColorFilter(getResources().getColor(R.color.divider_view_color),PorterDuff.Mode.MULTIPLY);

	    }
	    if(nonAcFilterLayout.getTag()==null){
	    	nonAcFilterLayout.setVisibility(View.GONE);
	    }else{
	    	nonAcFilterLayout.setVisibility(View.VISIBLE);
	    }
	    if(sleeperFilterLayout.getTag()==null){
	    	sleeperFilterLayout.setVisibility(View.GONE);
	    }else{
	    	sleeperFilterLayout.setVisibility(View.VISIBLE);
	    }
	    if(acFilterLayout.getTag()==null){
	    	acFilterLayout.setVisibility(View.GONE);
	    }else{
	    	acFilterLayout.setVisibility(View.VISIBLE);
	    }
	    
	   // Shifts the main content left by the part of the drawer now showing. For example, an
	   // offset of 0.5 with a 300 px drawer moves it by -150 px.
	   mainLayout.setTranslationX(-(slideOffset * drawerView.getWidth()));
	   // Brings the drawer view to the front and asks for a new layout.
	   drawerLayout.bringChildToFront(drawerView);
	             drawerLayout.requestLayout();
	   }
	  };
	  drawerLayout.setDrawerListener(drawerToggle);
	  backImage.setOnClickListener(this);
	  nextButton.setOnClickListener(this);
	  prevButton.setOnClickListener(this);
	  priceLayout.setOnClickListener(this);
	  seatLayout.setOnClickListener(this);
	  timeLayout.setOnClickListener(this);
		dateLabel.setOnClickListener(ABSearchBusActivity.this);
		filterFab.setOnClickListener(ABSearchBusActivity.this);
		nonAcFilterLayout.setOnClickListener(ABSearchBusActivity.this);
		acFilterLayout.setOnClickListener(ABSearchBusActivity.this);
		nonSleeperFilterLayout.setOnClickListener(ABSearchBusActivity.this);
		sleeperFilterLayout.setOnClickListener(ABSearchBusActivity.this);
		boardingPointLayout.setOnClickListener(ABSearchBusActivity.this);
		droppingPointLayout.setOnClickListener(ABSearchBusActivity.this);
		backwardImage.setOnClickListener(ABSearchBusActivity.this);
		doneButton.setOnClickListener(ABSearchBusActivity.this);	
		applyLayout.setOnClickListener(this);
		resetLayout.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
}
	 
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		   
		    switch (item.getItemId()) {

		    // The toolbar's home button behaves like back; super is still called afterwards and
		    // its result is returned.
		    case android.R.id.home:
		        super.onBackPressed();
		        break;
		    }    

		    return super.onOptionsItemSelected(item);
		}

	@Override
	public void onServiceListError(String error) {
		dismissProgress();
		busListView.setVisibility(View.GONE);
		filterFab.setVisibility(View.GONE);
		showNetworkError(getString(R.string.no_internet_connection));
	}
	

	/**
	 * Reads "Search" and "ServiceList" from the "searchInfo" bundle and builds serviceRequest from
	 * searchData. A non-empty cached list is shown, with its points and bus types, without a
	 * request. Otherwise the request is sent, or the network error is shown. Exceptions are printed
	 * and dropped.
	 */
	private void loadSearchData(Bundle args) {
		if (args != null) {
			try {
				searchData = (ABSearchData) args
						.getSerializable("Search");
				serviceListResponse = (ABServiceListResponse) args.getSerializable("ServiceList");
				// The request copies the source, destination and date from searchData. The prd and
				// filters values are the same fixed strings for every request.
				serviceRequest = new ABServiceRequest();
				serviceRequest.setSourceid(searchData
						.getSourceid());
				serviceRequest.setDestinationid(searchData
						.getDestinationid());
				serviceRequest.setJdate(searchData.getJdate());
				serviceRequest.setPrd("ANDR");
				serviceRequest.setFilters("1");
				updateDateDisplay(serviceRequest.getJdate());

				// The cached reply is used only when it has a non-null, non-empty service list. In
				// that case its points and bus types replace the defaults set in onCreate.
				if (serviceListResponse != null && serviceListResponse.getServiceDetailsList() != null && serviceListResponse.getServiceDetailsList().size()!= 0) {
						if (serviceListResponse.getBordingPointList() != null)
							boardingPoints = (ArrayList) serviceListResponse.getBordingPointList();
						if (serviceListResponse.getDroppingPointList() != null)
							droppingPoints = (ArrayList) serviceListResponse.getDroppingPointList();
						if (serviceListResponse.getBusTypeList() != null)
							busTypeList = (ArrayList<FilterModel>) serviceListResponse.getBusTypeList();
						showServices((ArrayList<ABServiceDetails>)serviceListResponse.getServiceDetailsList());
				} else {
						if (appUtils.isNetworkAvailable()) {
							showProgress();
							BookingApiClient.getInstance(this).fetchServiceList(serviceRequest,this);
						} else {
							showNetworkError(getString(R.string.no_internet_connection));
						}
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void updateDateDisplay(String jdate) {
		// dateValid is set before parsing, so it becomes true even when the date cannot be read.
		this.dateValid = true;
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// The "yyyy-MM-dd" jdate is parsed into the shared calendar, then reformatted with a
			// short month name and split on "-". With no locale given, month and weekday names
			// follow the device's default locale. For year Y, month 3 and day 5 in an English
			// locale the label reads "Weekday, 05 Mar, Y". If parsing fails, the date label keeps
			// its old text.
			calendar.setTime(dateFormatter.parse(jdate));
		SimpleDateFormat monthNameFormatter = new SimpleDateFormat("yyyy-MMM-dd");
		Date date = monthNameFormatter.parse(monthNameFormatter.format(calendar
				.getTime()));

		String formattedDate = monthNameFormatter.format(calendar.getTime());
		SimpleDateFormat dayOfWeekFormatter = new SimpleDateFormat("EEEE");
		String dayOfTheWeek = dayOfWeekFormatter.format(date);
		String[] dateParts = formattedDate.split("-");
		dateLabel.setText(dayOfTheWeek + ", " + dateParts[2] + " " + dateParts[1]
				+ ", " + dateParts[0]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
		// The route title is built and set even when the date could not be parsed.
		String route = searchData.getSourcename() + " to "
				+ searchData.getDestinationname();
		titleLabel.setText(appUtils.createRegularSpannable(appUtils
				.toTitleCase(route)));
	}

	private void showBusError(String message) {
		// Mirrors showNetworkError: the shared error container is shown with the bus sub-layout
		// and its image, while the network layout and the list are hidden.
		errorLayout.setVisibility(View.VISIBLE);
		busErrorSubtitle.setText(message);
		networkErrorLayout.setVisibility(View.GONE);
		busErrorLayout.setVisibility(View.VISIBLE);
		busListView.setVisibility(View.GONE);
		busErrorImage.setImageDrawable(getResources().getDrawable(R.drawable.error_buses));
	}
}
