/*
 * Backs an expandable list of incentive days: each group is an IncentiveDay and its children are
 * the DayIncentive entries it holds. Group and child rows use the same layout and fill the same
 * two views, a day name and a rupee amount, so a child row looks like its group with its own
 * values. The group list is kept by reference, not copied.
 */
package in.swiggy.delivery.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.models.DayIncentive;
import in.swiggy.delivery.models.IncentiveDay;

import java.util.ArrayList;

public class DaysIncentiveAdapter extends BaseExpandableListAdapter{
    /**
     * Shared with the caller; the adapter reads it on every call, so changes appear only after the
     * list widget refreshes.
     */
    ArrayList<IncentiveDay> groups;
    private Activity activity;

    public DaysIncentiveAdapter(Activity activity, ArrayList<IncentiveDay> groups){
        this.activity = activity;
        this.groups = groups;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The group position indexes the group list, and the group's getItem resolves the child
        // position.
        return groups.get(groupPosition).getItem(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the positions themselves: child 2 of any group has id 2 and group 3 has id 3,
        // and hasStableIds reports these as stable.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DayIncentive child = (DayIncentive) getChild(groupPosition, childPosition);
        TextView day;
        TextView amount;
        // A recycled row is reused as is; only a missing one is inflated, with a null parent.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.days_group_incentive, null);
        }
        day = (TextView) convertView.findViewById(R.id.day);
        amount = (TextView) convertView.findViewById(R.id.amount);
        day.setText(child.getDayName());
        // Example: an amount of 150 is shown as "₹ 150". Both views are looked up on every call,
        // since no holder is cached on the row.
        amount.setText("\u20B9 "+child.getAmount());
        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's items field directly while getChild goes through getItem, so both must
        // describe the same list.
        return groups.get(groupPosition).items.size();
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        IncentiveDay group = (IncentiveDay) getGroup(groupPosition);
        TextView day;
        TextView amount;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.days_group_incentive, null);
        }
        day = (TextView) convertView.findViewById(R.id.day);
        amount = (TextView) convertView.findViewById(R.id.amount);
        day.setText(group.getDayName());
        amount.setText("\u20B9 "+group.getAmount());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
