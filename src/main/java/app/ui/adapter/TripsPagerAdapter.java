/*
 * Supplies the pages of a pager as new TripsListFragment instances, each given its page position
 * under the "Type" argument, so pages 0, 1 and 2 receive 0, 1 and 2. The page count is the tab
 * count fixed at construction, and getItemPosition decides whether the pager keeps or recreates an
 * existing page.
 */
package app.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zensavel.mobile.operator.ABOperatorTripsActivity;
import app.search.TripsListFragment;

public class TripsPagerAdapter extends FragmentStatePagerAdapter {
    private int tabCount;
    private boolean dataChanged = false;
    public int currentPosition = -1;
    private Bundle args;
    ABOperatorTripsActivity activity;

    public TripsPagerAdapter(ABOperatorTripsActivity activity, FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.tabCount = NumOfTabs;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // getItem returns null for any position above 2, so the tab count passed in can be at most
        // 3.
        return tabCount;
    }

    /**
     * Returns POSITION_NONE only once per set dataChanged, for a fragment whose selectedIndex is 0;
     * the flag is cleared so other fragments keep their positions.
     */
    @Override
    public int getItemPosition(Object item) {
        TripsListFragment fragment = (TripsListFragment) item;
        if (fragment.selectedIndex == 0 && dataChanged) {
            dataChanged = false;
            // The page is recreated
            return POSITION_NONE;
        }
        // The FragmentStatePagerAdapter default keeps the page where it is.
        return super.getItemPosition(item);
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                Fragment upcomingFragment = new TripsListFragment();
                args = new Bundle();
                // The position is boxed to an Integer and stored as a Serializable; each case puts
                // a new Bundle in the shared args field, so no two fragments share arguments.
                args.putSerializable("Type", position);
                upcomingFragment.setArguments(args);
                return upcomingFragment;
            case 1:
                Fragment pastFragment = new TripsListFragment();
                args = new Bundle();
                args.putSerializable("Type", position);
                pastFragment.setArguments(args);

                return pastFragment;

            case 2:
                Fragment cancelledFragment = new TripsListFragment();
                args = new Bundle();
                args.putSerializable("Type", position);
                cancelledFragment.setArguments(args);

                return cancelledFragment;
            default:
                return null;
        }
    }
}
