/*
 * Binds ABPayment entries, one per grid item inflated from gridview_item, each shown as a title
 * with an optional logo loaded by Picasso. The LayoutInflater is obtained once in the constructor
 * and reused, and each inflated item keeps its ImageView and TextView in a holder stored as the
 * view's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavel.mobile.operator.ABPassengerInfoActivity;
import com.zensavel.mobile.operator.datamodel.ABPayment;
import com.app.brstravels.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PaymentAdapter extends BaseAdapter {

    private final Context context;
    private LayoutInflater inflater = null;
    private PaymentViewHolder holder = null;
    ArrayList<ABPayment> payments = new ArrayList<ABPayment>();

    public PaymentAdapter(ABPassengerInfoActivity context, ArrayList<ABPayment> paymentList) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.payments = paymentList;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the ABPayment, so callers have to look the
        // payment up in payments themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.gridview_item, null);

            holder = new PaymentViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.paymentImageview);
            holder.nameView = (TextView) view.findViewById(R.id.paymentnameTextview);
            view.setTag(holder);
        } else {
            holder = (PaymentViewHolder) view.getTag();

        }
        // The logo branch runs only when the logo URL, show_image and pay type name are all set
        // and show_image is exactly "1"; an empty logo URL then hides the image but the title is
        // still shown. Any other payment with a title shows only the title, for example show_image
        // "0" with title "Net Banking".
        if (payments.get(position).getPay_type_logo() != null && payments.get(position).getShow_image() != null && payments.get(position).getShow_image().equals("1") && payments.get(position).getPay_type_name() != null) {
            if (!(payments.get(position).getPay_type_logo().isEmpty())) {
                Picasso.with(context).load(payments.get(position).getPay_type_logo()).into(holder.imageView);
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            holder.imageView.invalidate();

            // The text shown is the title, not the pay type name, even though this branch requires
            // the name to be set.
            holder.nameView.setText(payments.get(position).getTitle());
            holder.nameView.invalidate();
            holder.nameView.setTag(position);
        } else if (payments.get(position).getTitle() != null) {
            holder.imageView.setVisibility(View.GONE);
            holder.nameView.setText(payments.get(position).getTitle());
            holder.nameView.invalidate();
            holder.nameView.setTag(position);

        }
        // When neither branch ran, a recycled item still shows the previous payment's image and
        // text.
        return view;
    }

    public class PaymentViewHolder {
        private ImageView imageView;
        private TextView nameView;
    }


}
