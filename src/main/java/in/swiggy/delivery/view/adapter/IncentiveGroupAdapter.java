/*
 * Feeds an ExpandableListView with one group row per DayIncentiveItemsGroup and one child row per
 * IncentivesListItem inside it. Group rows show the date, subtitle and a currency-formatted total,
 * plus the expanded state. Child rows reuse the selection-list layout. Views are recycled through
 * a holder stored as the view's tag. Tapping a child row passes its item back to the optional
 * OnChildClickListener.
 */
package in.swiggy.delivery.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.b.EarningsCategory;
import in.swiggy.delivery.data.pojo.DayIncentiveItemsGroup;
import in.swiggy.delivery.data.pojo.IncentivesListItem;
import in.swiggy.delivery.data.pojo.SelectionItem;
import in.swiggy.delivery.databinding.DetailBaseBinding;
import in.swiggy.delivery.databinding.ItemSelectionListBinding;
import in.swiggy.delivery.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class IncentiveGroupAdapter extends BaseExpandableListAdapter {

    public interface OnChildClickListener {
        void onChildClick(IncentivesListItem item);
    }

    /**
     * An owned list, filled only by copying in setGroups, so it is never replaced and never null.
     */
    private List<DayIncentiveItemsGroup> groups;
    private Context context;
    private OnChildClickListener listener;

    /**
     * The context is kept for inflating rows and for resolving the currency_amount string.
     */
    public IncentiveGroupAdapter(Context context) {
        this.context = context;
        this.groups = new ArrayList<>();
    }

    /**
     * Copies the given groups, so later changes to the caller's list are not seen. A null argument
     * makes addAll throw.
     */
    public void setGroups(List<DayIncentiveItemsGroup> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void setListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Every group must return a non-null incentives list, since its size is read here and getChild
     * indexes into it.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getIncentives().size();
    }

    @Override
    public DayIncentiveItemsGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public IncentivesListItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getIncentives().get(childPosition);
    }

    /**
     * Ids are just positions, which is why hasStableIds reports false: an id names a slot, not a
     * particular group or item.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        IncentiveGroupViewHolder viewHolder;
        // A new view is inflated only when the list has none to recycle. Its holder is stored as
        // the tag, so a recycled view skips inflation and binding setup.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            DetailBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_incentive_list_group, parent, false);
            viewHolder = new IncentiveGroupViewHolder(binding);
            convertView = binding.getRoot();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IncentiveGroupViewHolder) convertView.getTag();
        }
        DayIncentiveItemsGroup group = getGroup(groupPosition);
        // The amount is turned into text with String.valueOf and placed into the currency_amount
        // string resource before binding.
        viewHolder.bind(group.getDate(), group.getSubtitle(), context.getString(
                R.string.currency_amount, String.valueOf(group.getAmount())), isExpanded,
                !AppUtils.isEmptyList(group.getIncentives()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        IncentiveChildViewHolder viewHolder;
        // Follows the same recycling pattern as group rows, with child views built from the
        // item_selection_list layout.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ItemSelectionListBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_selection_list, parent, false);
            viewHolder = new IncentiveChildViewHolder(binding);
            convertView = binding.getRoot();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IncentiveChildViewHolder) convertView.getTag();
        }
        IncentivesListItem child = getChild(groupPosition, childPosition);
        viewHolder.bind(child);
        return convertView;
    }

    /**
     * Clicks made while no listener is set are dropped.
     */
    private void notifyItemSelected(IncentivesListItem item) {
        if (listener != null) {
            listener.onChildClick(item);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class IncentiveGroupViewHolder {
        private final DetailBaseBinding binding;

        IncentiveGroupViewHolder(DetailBaseBinding binding) {
            this.binding = binding;
        }

        /**
         * Every field is set on each bind, because the binding may come from a recycled view that
         * still shows an earlier group.
         */
        public void bind(String date, String subtitle, String amount, boolean isExpanded, boolean isGroupHidden) {
            binding.setThirdText(subtitle);
            binding.setSecondaryText(amount);
            binding.setPrimaryText(date);
            binding.setExpanded(isExpanded);
            binding.setHidden(isGroupHidden);
        }
    }

    class IncentiveChildViewHolder {
        private final ItemSelectionListBinding binding;

        IncentiveChildViewHolder(ItemSelectionListBinding binding) {
            this.binding = binding;
        }

        /**
         * Rows tagged EarningsCategory.INCENTIVES get an empty time. Other rows show their
         * timestamp reformatted with the pattern "hh:mm aa".
         */
        public void bind(IncentivesListItem item) {
            binding.setItem(new SelectionItem(
                    item.getTitle(),
                    context.getString(R.string.currency_amount, String.valueOf(item.getAmount())),
                    EarningsCategory.INCENTIVES.equals(item.getTag()) ? "" : AppUtils.formatDate(item.getTimestamp(), "hh:mm aa"), item.getOrderStatus()));
            // The listener is looked up when the row is tapped, so a listener set after binding
            // still receives the click.
            binding.getRoot().setOnClickListener(v -> onRowClick(item, v));
        }

        private void onRowClick(IncentivesListItem item, View v) {
            notifyItemSelected(item);
        }
    }
}
