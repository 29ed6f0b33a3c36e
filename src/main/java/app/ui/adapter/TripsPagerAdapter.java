package app.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zensavel.mobile.operator.ABOperatorTripsActivity;
import app.search.TripsListFragment;

/**
 * Three pages, each a TripsListFragment whose "Type" argument equals its position.
 */
public class TripsPagerAdapter extends FragmentStatePagerAdapter {
    private int tabCount;
    private boolean dataChanged = false;
    public int currentPosition = -1;
    private Bundle args;
    ABOperatorTripsActivity activity;

    public TripsPagerAdapter(ABOperatorTripsActivity activity1, FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.tabCount = NumOfTabs;
        this.activity = activity1;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    /**
     * Returns -2 only once per set dataChanged, for a fragment whose selectedIndex is 0; the flag
     * is cleared so other fragments keep their positions.
     */
    @Override
    public int getItemPosition(Object item) {
        TripsListFragment f = (TripsListFragment) item;
        if (f.selectedIndex == 0 && dataChanged) {
            dataChanged = false;
            // POSITION_NONE: the page is recreated
            return -2;
        }
        return super.getItemPosition(item);
    }


    @Override
    public Fragment getItem(int position) {
        // Positions beyond 2 return null, so tabCount must not exceed 3.
        switch (position) {
            case 0:
                Fragment fragment1 = new TripsListFragment();
                args = new Bundle();
                // The position is stored as a boxed Integer under "Type".
                args.putSerializable("Type", position);
                fragment1.setArguments(args);
                return fragment1;
            case 1:
                Fragment fragment2 = new TripsListFragment();
                args = new Bundle();
                args.putSerializable("Type", position);
                fragment2.setArguments(args);

                return fragment2;

            case 2:
                Fragment fragment3 = new TripsListFragment();
                args = new Bundle();
                args.putSerializable("Type", position);
                fragment3.setArguments(args);

                return fragment3;
            default:
                return null;
        }
    }
}
