/*
 * Fills an expandable list with one group row per DayIncentive and one child row per
 * IncentiveEntry found in that day. Group rows show the day name and the day's total after a rupee
 * sign. Child rows show the rule name, the time and the bonus. Both row methods reuse the
 * convertView they are given and inflate a new layout only when it is null. The adapter keeps the
 * caller's list itself rather than a copy, so edits to that list show up here once the view is
 * refreshed.
 */
package in.swiggy.delivery.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.models.DayIncentive;
import in.swiggy.delivery.models.IncentiveEntry;

import java.util.ArrayList;

public class IncentiveListAdapter2 extends BaseExpandableListAdapter {

    private Activity activity;
    ArrayList<DayIncentive> groups;

    public IncentiveListAdapter2(Activity activity, ArrayList<DayIncentive> groups){
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Picks the day by group position, then asks that DayIncentive for the entry; getChildView
        // casts the result to IncentiveEntry.
        return groups.get(groupPosition).getItem(childPosition);
    }

    @Override
    public long getChildId(int i, int i1) {
        // The child id is only the position within its group, so the same id repeats across days:
        // the first entry of every day has id 0.
        return i1;
    }

    @Override
    public View getChildView(int i, int i1, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        IncentiveEntry child = (IncentiveEntry) getChild(i, i1);
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            // A null convertView is inflated with no parent. A recycled row is used as it is, and
            // all three texts are overwritten below.
            convertView = inflater.inflate(R.layout.incentivelist, null);
        }
        TextView incentive = (TextView) convertView.findViewById(R.id.id_incentive), time = (TextView) convertView.findViewById(R.id.id_time);
        TextView amount = (TextView) convertView.findViewById(R.id.id_amount);
        incentive.setText(child.getRuleName());
        time.setText(child.getTime());
        String amount_value = child.getBonus();
        // Keeps only the first six characters of the amount string, e.g. "1234.5678" shows as
        // "1234.5". getBonus must not be null.
        if(amount_value.length() > 6){
            amount_value = amount_value.substring(0,6);
        }
        amount.setText("₹ " + amount_value);
        return convertView;
    }

    @Override
    public int getChildrenCount(int i) {
        // The child count reads the day's items list directly, so it must match what getItem can
        // reach for each child position.
        return groups.get(i).items.size();
    }

    @Override
    public Object getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int i, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        DayIncentive group = (DayIncentive) getGroup(i);
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.days_group_incentive, null);
        }
        TextView day = (TextView) convertView.findViewById(R.id.day), amount = (TextView) convertView.findViewById(R.id.amount);
        day.setText(group.getDayName());
        // The group amount is shown in full and, unlike the child bonus, is not cut to six
        // characters.
        amount.setText("₹ " + group.getAmount());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Group ids are group positions, so they stay the same only while the list order stays the
        // same.
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
