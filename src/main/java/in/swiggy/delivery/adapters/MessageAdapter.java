/*
 * Shows a list of messages, each a KeySuffix whose base is the text and whose suffix, when
 * present, is an amount. Rows are recycled through a ViewHolder kept in the view tag, and each
 * bind resets the amount and divider visibility so a reused row does not keep a previous row's
 * amount.
 */
package in.swiggy.delivery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.models.KeySuffix;
import in.swiggy.delivery.util.AppUtils;

import java.util.List;

public class MessageAdapter extends BaseAdapter{

    List<KeySuffix> items;
    LayoutInflater inflater = null;
    Context context;

    public MessageAdapter(Context context, List<KeySuffix> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; callers read KeySuffix values from the items list directly.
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
            convertView = inflater.inflate(R.layout.message_item, null);

            holder.messageView = (TextView) convertView.findViewById(R.id.message);
            holder.amountView = (TextView) convertView.findViewById(R.id.amount);
            holder.dividerView=convertView.findViewById(R.id.divider);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        holder.messageView.setText(items.get(position).getBase());
        String suffix=items.get(position).getSuffix();
        // A null or empty suffix hides both the amount and its divider with GONE, collapsing their
        // space; a suffix of "50" shows as "₹ 50".
        if(!AppUtils.isNullOrEmpty(suffix)){
            holder.amountView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.amountView.setText("₹ "+suffix);
        }else{
            holder.amountView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class ViewHolder {
        protected TextView messageView;
        protected TextView amountView;
        /**
         * A plain View rather than a TextView, since it only has its visibility toggled.
         */
        protected View dividerView;

    }
}
