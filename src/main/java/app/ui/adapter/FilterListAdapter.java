/*
 * Lists filter options as check boxes and keeps each box in step with stored ABSearchFilter
 * records and with the owning ABSearchBusActivity. Ticking a box creates and saves a record with
 * status "true" for the activity's current filter type and adds it to the activity's savedFilters;
 * unticking finds the records with the same type, name and ID, deletes them and removes them from
 * that list. Each getView attaches a new click listener and sets the box's checked state from the
 * stored records, and ticking or unticking a boarding or dropping point filter also sets the
 * matching flag on the activity.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.zensavel.mobile.operator.ABSearchBusActivity;
import com.zensavel.mobile.operator.datamodel.ABSearchFilter;
import com.zensavel.mobile.operator.datamodel.FilterModel;
import com.zensavel.mobile.operator.utils.CustomCheckBox;
import com.app.brstravels.R;
import app.util.AppUtils;

import java.util.ArrayList;

public class FilterListAdapter extends ArrayAdapter {
    private ArrayList items;
    Context context;
    ABSearchBusActivity activity;
    ABSearchFilter selectedFilter = new ABSearchFilter();
    /**
     * Only its size is read in getView: when empty, every row is shown unticked without querying
     * the store.
     */
    ArrayList<ABSearchFilter> savedFilters = new ArrayList<ABSearchFilter>();
    ArrayList<ABSearchFilter> matchedFilters = new ArrayList<ABSearchFilter>();
    private AppUtils appUtils;

    public FilterListAdapter(ABSearchBusActivity activity, int textViewResourceId, ArrayList items, ArrayList savedFilters) {
        super(activity, textViewResourceId, items);
        this.items = items;
        this.context = activity;
        this.activity = activity;
        this.selectedFilter = new ABSearchFilter();
        this.savedFilters = savedFilters;
        this.appUtils=AppUtils.getInstance(context);
    }

    /**
     * Only the references are swapped; the rows redraw once notifyDataSetChanged is called.
     */
    public void updateItems(ArrayList items, ArrayList savedFilters) {
        this.items = items;
        this.savedFilters = savedFilters;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        FilterViewHolder holder;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_filterlist, null);
            holder = new FilterViewHolder();
            holder.checkBox = (CustomCheckBox) v.findViewById(R.id.filterCheckBox);
            v.setTag(holder);
        } else {
            holder = (FilterViewHolder) v.getTag();

        }

        // The filter name is parsed as HTML, so markup in it is rendered as styled text rather
        // than shown literally.
        holder.checkBox.setText(Html.fromHtml(((FilterModel) items.get(position)).getFilterName()));
        // The position stored here is read back inside the click listener to find this row's
        // FilterModel in items.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    // The current filter type is compared, ignoring case, with the boarding and
                    // dropping point string resources; any other type changes neither activity
                    // flag.
                    if (activity.currentFilterType.equalsIgnoreCase(context.getString(R.string.boardingpoint))) {
                        activity.boardingPointChecked = true;
                    } else if (activity.currentFilterType.equalsIgnoreCase(context.getString(R.string.dropingpoint))) {
                        activity.droppingPointChecked = true;
                    }
                    selectedFilter = new ABSearchFilter();
                    selectedFilter.setFilterID(((FilterModel) items.get(Integer.parseInt(view.getTag().toString()))).getFilterID());
                    selectedFilter.setFilterStatus("true");
                    selectedFilter.setFilterType(activity.currentFilterType);
                    selectedFilter.setFilterName(((FilterModel) items.get(Integer.parseInt(view.getTag().toString()))).getFilterName());
                    selectedFilter.save();
                    // Reloads all stored filters into this adapter's list, so after a tick it is
                    // non-empty and getView queries the store for each row.
                    savedFilters = (ArrayList) ABSearchFilter.listAll(ABSearchFilter.class);
                    activity.savedFilters.add(selectedFilter);
                } else {
                    if (activity.currentFilterType.equalsIgnoreCase(context.getString(R.string.boardingpoint))) {
                        activity.boardingPointChecked = false;
                    } else if (activity.currentFilterType.equalsIgnoreCase(context.getString(R.string.dropingpoint))) {
                        activity.droppingPointChecked = false;
                    }

                    // The arguments follow the order of the placeholders in the selection: type,
                    // name, then ID.
                    String whereArgs[] = {activity.currentFilterType, ((FilterModel) items.get(Integer.parseInt(view.getTag().toString()))).getFilterName(), ((FilterModel) items.get(Integer.parseInt(view.getTag().toString()))).getFilterID()};
                    matchedFilters = (ArrayList) ABSearchFilter.find(ABSearchFilter.class, "filter_type=? and filter_name =? and filter_id=?", whereArgs);
                    for (int i = 0; i < matchedFilters.size(); i++) {
                        // Only matches whose ID equals this row's ID, ignoring case, are deleted
                        // and removed from the activity's list.
                        if ((matchedFilters.get(i)).getFilterID().equalsIgnoreCase(String.valueOf(((FilterModel) items.get(Integer.parseInt(view.getTag().toString()))).getFilterID()))) {
                            selectedFilter = matchedFilters.get(i);
                            selectedFilter.delete();
                            activity.savedFilters.remove(selectedFilter);
                        }
                    }

                }

            }
        });

        // Every branch sets the checked state explicitly, because a recycled row would otherwise
        // keep the state of the filter it showed before; setChecked does not fire the
        // OnClickListener above.
        if (savedFilters.size() != 0) {
            String whereArgs[] = {activity.currentFilterType, ((FilterModel) items.get(position)).getFilterName(), ((FilterModel) items.get(position)).getFilterID()};
            matchedFilters = (ArrayList) ABSearchFilter.find(ABSearchFilter.class, "filter_type=? and filter_name =? and filter_id=?", whereArgs);
            if (matchedFilters.size() != 0) {
                // With several matching records the last one decides: status "true" ticks the box,
                // "false" unticks it, and any other status leaves the state as it was.
                for (int i = 0; i < matchedFilters.size(); i++) {
                    if ((matchedFilters.get(i)).getFilterStatus().equalsIgnoreCase("true")) {
                        holder.checkBox.setChecked(true);
                    } else if ((matchedFilters.get(i)).getFilterStatus().equalsIgnoreCase("false")) {
                        holder.checkBox.setChecked(false);
                    }
                }
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setChecked(false);
        }


        return v;
    }

    static class FilterViewHolder {
        CustomCheckBox checkBox;
    }


}
