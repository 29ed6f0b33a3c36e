/*
 * Shows a list of ABPaymentCardType items by their pay type name, one per row inflated from
 * row_monthlist, and bolds in black the first case-insensitive occurrence of highlightText in each
 * name. updateItems replaces the items and the highlight text together, and getCount and getView
 * read that replaced list. getView binds a row, stores its holder in the shared holder field, and
 * then calls highlightMatch, which writes to that holder.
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

import com.zensavel.mobile.operator.datamodel.ABPaymentCardType;
import com.app.brstravels.R;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class MonthListAdapter extends ArrayAdapter {
    /**
     * Reassigned by each getView call, so highlightMatch writes to the row bound last.
     */
    MonthViewHolder holder = null;
    private ArrayList items;
    Context context;
    String highlightText;
    private final AppUtils appUtils;

    public MonthListAdapter(Context context, int textViewResourceId, ArrayList items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        this.appUtils=AppUtils.getInstance(context);
    }

    public void highlightMatch(String text, String matchString) {
        // Example: name "Debit Card" with highlight "card" lower-cases to "debit card", giving
        // start 6 and end 10, so "Card" becomes bold; with no match start is -1 and the plain name
        // is set.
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
     * The items have to be ABPaymentCardType objects, since getView casts each one; the list
     * redraws once notifyDataSetChanged is called.
     */
    public void updateItems(ArrayList items, String query) {
        this.items = items;
        this.highlightText = query;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_monthlist, null);
            holder = new MonthViewHolder();

            holder.textView = (TextView) v.findViewById(R.id.monthTextView);
            v.setTag(holder);
        } else {
            holder = (MonthViewHolder) v.getTag();

        }

        holder.textView.setText(((ABPaymentCardType) items.get(position)).getPayTypeName());

        holder.textView.setTag(position);
        // Highlighting needs at least two characters; otherwise the plain name set above stays.
        if (highlightText != null && highlightText.length() > 1) {
            highlightMatch(((ABPaymentCardType) items.get(position)).getPayTypeName(), highlightText);
        }
        return v;
    }

    static class MonthViewHolder {
        TextView textView;
    }
}
