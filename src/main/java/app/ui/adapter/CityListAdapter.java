/*
 * Shows a list of strings, one per row inflated from row_citylist, and bolds in black the first
 * case-insensitive occurrence of the current query in each row's text. The adapter keeps its own
 * items list and query, replaced together through updateItems, and getCount, getItem and getView
 * read that list rather than the one passed to the base class. getView binds each row and then,
 * when the query has at least two characters, calls highlightMatch, which writes into the holder
 * that getView has just set.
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
import android.widget.TextView;

import com.app.brstravels.R;

import java.util.ArrayList;
import java.util.Locale;

public class CityListAdapter extends ArrayAdapter {
    /**
     * Shared across calls: getView reassigns it on every bind, so it holds the holder of the row
     * bound last, and that is the row highlightMatch writes to.
     */
    CityViewHolder holder = null;
    private ArrayList items;
    Context context;
    String query;

    public CityListAdapter(Context context, int textViewResourceId, ArrayList items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }

    public void highlightMatch(String text, String matchString) {
        // Both sides are lower-cased with Locale.US so the match ignores case; for example text
        // "Bangalore" and query "gal" give start 3 and end 6, so "gal" is bolded. With no match
        // start is -1 and the plain text is set.
        int start = text.toLowerCase(Locale.US).indexOf(
                matchString.toLowerCase(Locale.US));
        int end = start + matchString.length();
        if (start != -1) {
            Spannable spannable = new SpannableString(text);
            ColorStateList blackColor = new ColorStateList(
                    new int[][]{new int[]{}}, new int[]{Color.BLACK});

            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null,
                    Typeface.BOLD, -1, blackColor, null);
            spannable.setSpan(highlightSpan, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.textView.setText(spannable);
        } else {
            holder.textView.setText(text);
        }
    }

    /**
     * Only the references are swapped; the list shows the new items once notifyDataSetChanged is
     * called.
     */
    public void updateItems(ArrayList items, String query) {
        this.items = items;
        this.query = query;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_citylist, null);
            holder = new CityViewHolder();

            holder.textView = (TextView) v.findViewById(R.id.cityTextView);
            v.setTag(holder);
        } else {
            holder = (CityViewHolder) v.getTag();

        }

        holder.textView.setText((CharSequence) items.get(position));

        holder.textView.setTag(position);
        // A missing query, or one of zero or one character, leaves the plain text set above.
        if (query != null && query.length() > 1) {
            highlightMatch((String) items.get(position), query);
        }
        return v;
    }

    static class CityViewHolder {
        TextView textView;
    }
}
