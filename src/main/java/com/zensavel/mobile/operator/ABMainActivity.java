/*
 * Hosts the bus-search home screen inside a navigation drawer. onCreate builds the toolbar and
 * drawer, fits the drawer to the window insets and gathers the popular and previously searched
 * city lists. It then puts an ABMainFragment into container_body with those lists, any prior
 * search and a notification flag. Drawer items either re-show that fragment or open other screens.
 * Results coming back from those screens, and restarts of this activity, are forwarded to the
 * fragment in the container, which each of those paths casts to ABMainFragment. The back key
 * closes an open drawer first; otherwise a second press within three seconds is needed to exit.
 */
package com.zensavel.mobile.operator;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.search.ABMainFragment;
import app.util.AppUtils;

import com.zensavel.mobile.operator.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.app.brstravels.R;
import com.google.android.material.navigation.NavigationView;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings("unchecked")
public class ABMainActivity extends BaseActivity implements
		NavigationView.OnNavigationItemSelectedListener {

	/**
	 * The search to restore in the fragment; set from the launching intent's "Search" extra and
	 * from a 1002 result.
	 */
	private ABSearchData searchData;
	private ArrayList searchedCities;
	private ArrayList popularCities;
	private boolean exitPending;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private NavigationView navigationView;
	private Bundle fragmentArgs;
	private boolean hasNotification;
	AppUtils appUtils;
	/**
	 * Static, so the tag last given to a fragment here is shared by all instances of this
	 * activity.
	 */
	private static String fragmentTag = "ABMainActivity";

	/**
	 * Rebuilds both city lists from scratch. Popular cities come from the cities_list array
	 * resource. Searched cities come from every stored ABSearchData row, adding each row's source
	 * and then its destination only when not already present, so rows A to B and B to C give [A,
	 * B, C]. If reading the rows throws, the searched list stays empty.
	 */
	private void loadCities() {
		searchedCities = new ArrayList();
		String[] popularCityList = getResources().getStringArray(R.array.cities_list);
		popularCities = new ArrayList(Arrays.asList(popularCityList));
		ArrayList storedSearches = null;

		try {
			storedSearches = (ArrayList) SugarRecord.listAll(ABSearchData.class);
		} catch (Exception e) {
		}
		
		if (storedSearches != null) {
			for (int i = 0; i < storedSearches.size(); i++) {
				if (!searchedCities.contains(((ABSearchData) storedSearches.get(i)).getSourcename()))
					searchedCities.add(((ABSearchData) storedSearches.get(i)).getSourcename());

				if (!searchedCities.contains((((ABSearchData) storedSearches.get(i)).getDestinationname())))
					searchedCities.add((((ABSearchData) storedSearches.get(i)).getDestinationname()));
			}
		}
	}

	private void applyInsets() {
		// On API 35 and up, each call to this method raises the drawer's bottom view by another 32
		// pixels; onCreate calls it once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {

			View drawerBottomView = findViewById(R.id.navigation_drawer_bottom);
			if (drawerBottomView != null) {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) drawerBottomView.getLayoutParams();
				if (layoutParams != null) {
					layoutParams.bottomMargin += 32;
					drawerBottomView.setLayoutParams(layoutParams);
				}
			}
		}

		if (navigationView != null) {
			// Top padding follows the system bar top inset. Bottom padding starts from the view's
			// value before any insets, so repeated dispatches do not add up.
			final int basePaddingBottom = navigationView.getPaddingBottom();
			navigationView.setOnApplyWindowInsetsListener((v, windowInsets) -> {
				int topInset;
				int bottomInset;
				// On API 30 and up, the top padding is the system bars' top inset and the bottom
				// padding is the base value. On API 35 and up, 24 pixels are added to the bottom
				// when the navigation bar inset is under 48, so an inset of 0 gives base plus 24
				// while 63 gives the base alone. Older versions update only the top.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					Insets systemBars = windowInsets.getInsets(WindowInsets.Type.systemBars());
					Insets navigationBars = windowInsets.getInsets(WindowInsets.Type.navigationBars());
					topInset = systemBars.top;
					bottomInset = basePaddingBottom;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && navigationBars.bottom < 48) {
						bottomInset +=24;
					}

					v.setPadding(v.getPaddingLeft(), topInset, v.getPaddingRight(), bottomInset);
				} else {
					topInset = windowInsets.getSystemWindowInsetTop();
					v.setPadding(v.getPaddingLeft(), topInset, v.getPaddingRight(), v.getPaddingBottom());
				}

				// Consuming the insets keeps them from being applied again to the drawer's
				// children.
				return windowInsets.consumeSystemWindowInsets();
			});
		}
	}

	/**
	 * Each call builds fresh arguments, replaces whatever is in container_body and adds a
	 * back-stack entry, so repeated Home taps stack entries. "Search" is left out when searchData
	 * is null, for example when the launching intent had extras but no "Search". The drawer is
	 * closed afterwards if it is open.
	 */
	private void showMainFragment() {

		fragmentArgs = new Bundle();
		fragmentArgs.putStringArrayList(
				"popularCities", popularCities);
		fragmentArgs.putStringArrayList(
				"searchedCities", searchedCities);
		if (searchData != null)
			fragmentArgs.putSerializable("Search", searchData);
		fragmentArgs.putBoolean("hasNotification", hasNotification);

		androidx.fragment.app.Fragment fragment = new ABMainFragment();
		fragmentTag = "ABMainFragment";
		fragment.setArguments(fragmentArgs);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container_body, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
		if (drawerLayout.isDrawerOpen(Gravity.START))
			drawerLayout.closeDrawer(Gravity.START);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code. For 1002, an intent with a
		// "searchInfo" bundle has its "Search" restored in the fragment; a null intent leaves an
		// empty bundle whose null search is still passed on, while an intent without the extra
		// skips the call. For 1003 and 1000, the fragment rechecks the journey date stored in
		// AppUtils.
		if (resultCode == 1002) {
			fragmentArgs = new Bundle();
			if (data != null)
				fragmentArgs = data.getBundleExtra("searchInfo");
			if (fragmentArgs != null) {
				searchData = (ABSearchData) fragmentArgs.getSerializable("Search");
				((ABMainFragment)this.getSupportFragmentManager().findFragmentById(R.id.container_body)).restoreSearch(searchData);
			}
		} else if (resultCode == 1003 || resultCode == 1000) {
			((ABMainFragment)this.getSupportFragmentManager().findFragmentById(R.id.container_body)).checkJourneyDate(appUtils.getJDate());
		}
	}

	@Override
	public void onBackPressed() {
		// The first press with no drawer open sets exitPending and shows a toast, and a handler on
		// the calling thread clears the flag after 3000 ms; a second press before then finishes
		// the activity.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else {
			if (exitPending)
				finish();
			else {
				Toast.makeText(this, "Press Back again to Exit.",
						Toast.LENGTH_SHORT).show();
				exitPending = true;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						exitPending = false;

					}
				}, 3000);
			}
		}
	}

	@Override
	protected void onRestart() {
		// The stored journey date is pushed to the fragment before the city lists reload. The
		// reloaded lists are then handed to the fragment.
		String journeyDate = appUtils.getJDate();
		if (journeyDate != null) {
			((ABMainFragment) getSupportFragmentManager().findFragmentById(R.id.container_body)).setJourneyDate(journeyDate);
		}

		loadCities();
		((ABMainFragment) getSupportFragmentManager().findFragmentById(R.id.container_body)).setCities(popularCities, searchedCities);
		super.onRestart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abmain);
		appUtils = AppUtils.getInstance(this);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		String appTitle = getResources().getString(R.string.app_title);

		ActionBar ab = getSupportActionBar();
		ab.setTitle(
				AppUtils.getInstance(this).createRegularSpannable(appTitle));
		searchedCities = new ArrayList();
		popularCities = new ArrayList();
		searchData = new ABSearchData();
		ABInitialFlagsModel flags = (ABInitialFlagsModel) getIntent().getSerializableExtra("abInitialFlagsModel");
		// When the intent has no "hasNotification" extra, the default is true only if the flags
		// model exists and its notification list is non-empty.
		hasNotification = getIntent().getBooleanExtra("hasNotification", flags != null && flags.getNotification() != null && flags.getNotification().size() > 0);
		// initialize the DrawerLayout variable
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// find the navigationView, which will be needed later
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		// Needs navigationView, found just above; if it is null, the inset listener is skipped.
		applyInsets();
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
		drawerToggle.syncState();
		// Must run before showMainFragment, which hands these lists to the fragment.
		loadCities();
		navigationView.setNavigationItemSelectedListener(this);
		navigationView.setItemTextColor(ColorStateList.valueOf(Color.BLACK));
		// This second toggle replaces the first as the drawer listener set below. Its callbacks
		// refresh the options menu when the drawer opens or closes, and keep the drawer above the
		// other children while it slides.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				toolbar, R.string.app_name,
				R.string.app_name) {

			@Override
			public void onDrawerOpened(View drawerView) {
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				drawerLayout.bringChildToFront(drawerView);
				drawerLayout.requestLayout();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				supportInvalidateOptionsMenu();
			}
		};

		drawerLayout.setDrawerListener(drawerToggle);

		// Any extras replace the default empty search with the "Search" entry, which may be null.
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			searchData = (ABSearchData) extras.getSerializable("Search");
		}

		showMainFragment();
	}
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {

		// Each id is tested separately. The cancel-ticket and trips screens are started for a
		// result with request codes 1001 and 1003; the rest are started without one.
		final int id = item.getItemId();
		if (id == R.id.nav_home) {
			showMainFragment();

		}
		if(id ==R.id.nav_cancelticket){
			startActivityForResult(new Intent(this,
			ABCancelTicketFragment.class), 1001);
		}
		if (id == R.id.nav_mytrips) {
			startActivityForResult(new Intent(this,
					ABOperatorTripsActivity.class), 1003);

		}
		if (id == R.id.nav_writefeedback) {
            startActivity(new Intent(this,ABWriteFeedbackFragment.class));
        }
		if (id == R.id.nav_termsandconditions) {
			startActivity(new Intent(this,
					ABOperatorTermsConditions.class));
		}
		if (id == R.id.nav_aboutus) {
			startActivity(new Intent(this,
					ABOperatorAboutActivity.class));
		}

		if (id == R.id.nav_contactus) {
			startActivity(new Intent(this,
					ABOperatorContactUsActivity.class));
		}

		// The drawer is closed whichever item was chosen, and returning true shows the item as
		// selected.
		drawerLayout.closeDrawer(Gravity.LEFT);
		return true;
	}

}
