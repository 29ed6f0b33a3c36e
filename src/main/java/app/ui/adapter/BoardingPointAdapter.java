/*
 * Adapter for a list of boarding or dropping points. Each row shows the place name and time from
 * an ABBoardingOrDroppingInfo. When a search query of at least two characters is set, the first
 * case-insensitive match in the name is drawn bold black. A tick icon shows when the adapter holds
 * the activity's validBoardingPoints list and the row name equals the activity's chosen boarding
 * name. getView points the shared holder field at the current row before highlightMatch writes
 * into it, so highlightMatch depends on being called right after that step.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavel.mobile.operator.ABRightNavigationActivity;
import com.zensavel.mobile.operator.datamodel.ABBoardingOrDroppingInfo;
import com.app.brstravels.R;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class BoardingPointAdapter extends ArrayAdapter {

    Context context;
    /**
     * Reassigned on every getView to the row being bound. highlightMatch writes into whichever row
     * this field points at.
     */
    ViewHolder holder = null;
    ABRightNavigationActivity activity;
    String searchText;
    /**
     * getCount and getView read this field rather than the ArrayAdapter's own list, so replacing
     * it changes what the rows show.
     */
    private ArrayList items;
    private AppUtils appUtils;

    public BoardingPointAdapter(Context context, int textViewResourceId, ABRightNavigationActivity activity, ArrayList items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        this.activity = activity;
        appUtils = AppUtils.getInstance(context);
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Finds the first case-insensitive occurrence and bolds it in the row's city text. Example:
     * "Ameerpet" with search "EER" gives startPos 2 and endPos 5, so characters 2 to 4 are bold.
     * With no match the plain name is set.
     */
    public void highlightMatch(String givenText, String search) {
        int startPos = givenText.toLowerCase(Locale.US).indexOf(search
                .toLowerCase(Locale.US));
        int endPos = startPos + search.length();
        if (startPos != -1) {
            Spannable spannable = new SpannableString(givenText);
            // An empty state set matches every state, so the color stays black whether or not the
            // row is pressed.
            int[][] states = new int[][]{
                    new int[0], // any state
            };
            int[] colors = new int[]{
                    Color.BLACK,
            };
            ColorStateList blackColor = new ColorStateList(states, colors);
            // A null family and a size of -1 keep the view's current font and size, and change
            // only the style to bold and the color to black.
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blackColor, null);

            spannable.setSpan(highlightSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.cityText.setText(spannable);
        } else {
            holder.cityText.setText(givenText);
        }
    }

    /**
     * Only swaps the fields. It does not call notifyDataSetChanged.
     */
    public void setItemsAndQuery(ArrayList items, String searchText) {
        this.items = items;
        this.searchText = searchText;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A null convertView means a new row must be inflated. Otherwise the holder stored in the
        // recycled view's tag is reused.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_boardngdropnglist, null);
            holder = new ViewHolder();
            holder.cityText = (TextView) v.findViewById(R.id.cityTextView);
            holder.timeText = (TextView) v.findViewById(R.id.timeTextView);
            holder.icon = (ImageView) v.findViewById(R.id.selectedImageView);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.cityText.setText(((ABBoardingOrDroppingInfo) items.get(position)).getPlaceName());
        holder.cityText.setTag(position);
        holder.timeText.setText(((ABBoardingOrDroppingInfo) items.get(position)).getPlaceTime());
        holder.timeText.setTag(position);
        holder.icon.setTag(position);
        // Reset on every bind, because a recycled row may have shown the icon for another item.
        holder.icon.setVisibility(View.GONE);

        // A one-character query shows the name unhighlighted. When the query is longer, the call
        // overwrites the plain text set above.
        if (searchText != null && searchText.length() > 1) {
            highlightMatch(((ABBoardingOrDroppingInfo) items.get(position)).getPlaceName(), searchText);
        }

        // This is a reference comparison. The icon shows only when this adapter holds the very
        // list object in activity.validBoardingPoints, not an equal copy.
        if (getItems() == activity.validBoardingPoints) {
            // Both the map id and the name must be set before any row can show the icon.
            if (activity.searchData.getBoardingmapid() != null) {
                if (activity.searchData.getBoardingname() != null
                        && holder.cityText.getText().toString().equalsIgnoreCase(activity.searchData.getBoardingname())) {
                    holder.icon.setVisibility(View.VISIBLE);
                }
            }
        }
        return v;
    }

    class ViewHolder {
        TextView cityText;
        TextView timeText;
        ImageView icon;
    }
}
