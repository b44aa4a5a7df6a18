/*
 * Lists incentive entries with a rule name, time and rupee bonus per row. getView reuses a row
 * whose tag holds a ViewHolder, otherwise inflates a new one and caches its three TextViews in the
 * tag. getItem and getItemId return placeholders, so callers must read entries from the list
 * itself.
 */
package in.swiggy.delivery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.models.IncentiveEntry;

import java.util.ArrayList;

public class IncentiveListAdapter extends BaseAdapter{
    ArrayList<IncentiveEntry> items;
    LayoutInflater inflater = null;
    Context context;

    public  IncentiveListAdapter(Context context, ArrayList<IncentiveEntry> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; entries are reachable only through the items list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row without a tag is treated as unusable and replaced by a fresh inflation.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.incentivelist, null);

            holder.incentiveView = (TextView) convertView.findViewById(R.id.id_incentive);
            holder.timeView = (TextView) convertView.findViewById(R.id.id_time);
            holder.amountView = (TextView) convertView.findViewById(R.id.id_amount);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // A position past the end of the list leaves the row's previous text in place.
        if(position < items.size()) {
            holder.incentiveView.setText(items.get(position).getRuleName());
            holder.timeView.setText(items.get(position).getTime());
            String textamount = items.get(position).getBonus();
            // Keeps at most six characters: "1234.567" becomes "1234.5" and is shown as "₹
            // 1234.5"; shorter strings pass through unchanged.
            if (textamount.length() > 6) {
                textamount = textamount.substring(0, 6);
            }
            holder.amountView.setText("\u20B9 " + textamount);
        }
        return convertView;
    }

    private static class ViewHolder {
        protected TextView incentiveView;
        protected TextView timeView;
        protected TextView amountView;

    }
}
