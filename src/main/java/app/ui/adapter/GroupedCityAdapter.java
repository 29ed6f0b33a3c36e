/*
 * Backs an expandable list whose group headers are the entries of groups, shown upper-cased, and
 * whose children are strings shown in the city row layout. children maps each group object to a
 * List of its child strings, so getChild and getChildrenCount look up the list by the group at the
 * given position. Group and child IDs are just their positions, and hasStableIds returns false.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.app.brstravels.R;

import java.util.HashMap;
import java.util.List;

public class GroupedCityAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List groups;
    /**
     * Every element of groups needs a List here; a missing key makes getChild and getChildrenCount
     * throw NullPointerException.
     */
    private HashMap children;

    public GroupedCityAdapter(Context context, List groups, HashMap children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    /**
     * Replaces the map only; groups stays the same, and the view refreshes once
     * notifyDataSetChanged is called.
     */
    public void updateChildren(HashMap children) {
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) children.get(groups.get(groupPosition))).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The child is cast to String, so the lists in children have to hold strings.
        String child = (String) getChild(groupPosition, childPosition);

        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_citylist, null);

        }

        // No view holder is kept: the TextView is looked up on every call, which works the same
        // for new and recycled views.
        TextView textView = (TextView) view.findViewById(R.id.cityTextView);
        textView.setText(child);

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) children.get(groups.get(groupPosition))).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String group = (String) getGroup(groupPosition);
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_header, null);
        }

        TextView textView = (TextView) view.findViewById(R.id.headerTextView);
        // setAllCaps only changes how the header is drawn; the group string itself is unchanged.
        textView.setAllCaps(true);
        textView.setText(group);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


}
