/*
 * Shows rate-card rows from IncentiveSummary items, mapping the title to the rule view, the
 * subtitle to the description view, the description to the amount and the footer to the time slot.
 * Rows are reused through a ViewHolder stored in the view tag, and the description view's
 * visibility is reset on every bind.
 */
package in.swiggy.delivery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.models.IncentiveSummary;

import java.util.ArrayList;

public class RateCardAdapter extends BaseAdapter{

    ArrayList<IncentiveSummary> items;
    LayoutInflater inflater = null;
    Context context;

    public RateCardAdapter(Context context, ArrayList<IncentiveSummary> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, as the ids are always 0; callers read summaries from the items list
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_rate_card, null);

            holder.ruleView = (TextView) convertView.findViewById(R.id.id_rule);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.id_description);
            holder.amountView = (TextView) convertView.findViewById(R.id.id_amount);
            holder.timeSlotView = (TextView) convertView.findViewById(R.id.id_timeSlot);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        holder.ruleView.setText(items.get(position).getTitle());
        // A subtitle of "" hides the description view with GONE; a null subtitle throws from
        // equals.
        if(!items.get(position).getSubtitle().equals("")) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(items.get(position).getSubtitle());
        }else{
            holder.descriptionView.setVisibility(View.GONE);
        }
        // The summary's description holds the amount: "40" is shown as "₹ 40".
        holder.amountView.setText("\u20B9 "+items.get(position).getDescription());
        holder.timeSlotView.setText(items.get(position).getFooter());

        return convertView;
    }

    private static class ViewHolder {
        protected TextView ruleView;
        protected TextView descriptionView;
        protected TextView timeSlotView;
        protected TextView amountView;

    }

}
