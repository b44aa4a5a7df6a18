/*
 * Lists order items for pickup, each with name, quantity, price, its add-on names and a checkbox.
 * Ticking a box writes the state back into the OrderItem, and allPickedUp scans the same list, so
 * it reflects the user's ticks. Rows are reused through a ViewHolder in the view tag, and on each
 * bind the add-on container is emptied and rebuilt from the item's add-ons by addAddOnViews.
 */
package in.swiggy.delivery.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.AddOn;
import in.swiggy.delivery.data.pojo.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class OrderItemsAdapter extends BaseAdapter{
    /**
     * The empty initial list is replaced by the constructor's list, which is shared with the
     * caller, so checkbox changes land in the caller's OrderItem objects.
     */
    List<OrderItem> items = new ArrayList<OrderItem>();;
    LayoutInflater inflater = null;
    Context context;

    public OrderItemsAdapter(Context context, List<OrderItem > items){
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = inflater.inflate(R.layout.order_items_adapter_layout, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.itemName);
            holder.quantityView = (TextView) convertView.findViewById(R.id.itemQuantity);
            holder.priceView = (TextView) convertView.findViewById(R.id.itemPrice);
            holder.pickedUpBox=(CheckBox) convertView.findViewById(R.id.itemPickedUp);
            holder.addOnList =  (LinearLayout) convertView.findViewById(R.id.addonList);

            // getChecked returns a Boolean, so a null value throws when setChecked unboxes it.
            Boolean pickup = items.get(position).getChecked();
            System.out.println("itemDetailsList" + pickup);
            holder.pickedUpBox.setChecked(pickup);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        List<AddOn> addons = items.get(position).getAddons();

        // Add-on views are cleared and rebuilt on every bind, so a recycled row never keeps the
        // previous item's add-ons.
        holder.addOnList.removeAllViews();
        // After removeAllViews the child count is 0, so this branch runs only for an item with
        // add-ons; for two add-ons, two TextViews are added.
        if (holder.addOnList.getChildCount() != addons.size()) {
            if(addons.size()==0){
                holder.addOnList.setVisibility(View.GONE);
            } else {
                LinearLayout layout = holder.addOnList;
                // Any remaining children are hidden before the new ones are added.
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View view = layout.getChildAt(i);
                    view.setVisibility(View.GONE);
                }
                holder.addOnList.setVisibility(View.VISIBLE);
                addAddOnViews(holder.addOnList, addons);
            }
        }else if(addons.size()>=0){
            holder.addOnList.setVisibility(View.VISIBLE);
        }

        holder.nameView.setText(items.get(position).getName());
        // Example: quantity 2 and price 120 show as "x2" and "120/-".
        holder.quantityView.setText("x"+items.get(position).getQuantity());
        holder.priceView.setText(items.get(position).getPrice()+"/-");

        Boolean pickup  = items.get(position).getChecked();
        holder.pickedUpBox.setChecked(pickup);

        //listener for check box
        holder.pickedUpBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes on a view that is currently shown are written to the item.
                if (buttonView.isShown() ){
                    items.get(position).setChecked(isChecked);

                }
            }
        });
        return convertView;
    }

    /**
     * Adds one full-width, 12sp, black TextView per add-on in list order; the caller empties the
     * container first, so views do not accumulate across binds.
     */
    private void addAddOnViews(LinearLayout layout, List<AddOn> addons){
        for (int i = 0; i < addons.size(); i++) {
            TextView textView = new TextView(this.context);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            textView.setLayoutParams(lp);
            textView.setText(addons.get(i).getName());
            textView.setTextSize(12);
            textView.setTextColor(Color.BLACK);
            layout.addView(textView);
        }

    }

    /**
     * Null entries are skipped and an empty list returns true; the first unticked item returns
     * false, and a null checked value throws when the comparison unboxes it.
     */
    public Boolean allPickedUp(){
        for(OrderItem i : items){
            if(i!=null) {
                if (i.getChecked() == false) {
                    return false;
                }
            }
        }
        return true;
    }

    private static class ViewHolder {
        protected TextView nameView;
        protected TextView quantityView;
        protected TextView priceView;
        protected CheckBox pickedUpBox;
        protected LinearLayout addOnList;
    }
}
