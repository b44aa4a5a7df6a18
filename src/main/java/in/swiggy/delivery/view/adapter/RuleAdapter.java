/*
 * Lists KeySuffix rules as name/value rows inflated from item_incentives_list, without data
 * binding. Each row shows the rule's base as the name and its suffix after a rupee sign as the
 * value.
 */
package in.swiggy.delivery.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.models.KeySuffix;

import java.util.List;

public class RuleAdapter extends RecyclerView.Adapter<RuleAdapter.RuleViewHolder> {

    /**
     * Kept by reference from the constructor and never replaced. It must not be null, as
     * getItemCount reads its size.
     */
    private final List<KeySuffix> rules;

    public RuleAdapter(List<KeySuffix> rules) {
        this.rules = rules;
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    public class RuleViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView valueView;

        /**
         * Looks up both text views once per holder, so each bind only has to set text.
         */
        public RuleViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.rule_name);
            valueView = (TextView) itemView.findViewById(R.id.value);
        }

        public void bind(KeySuffix rule) {
            nameView.setText(rule.getBase());
            // For a suffix of "50", the value reads "₹50". String.concat throws if the suffix is
            // null.
            valueView.setText("₹".concat(rule.getSuffix()));
        }
    }

    @Override
    public RuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RuleViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public RuleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new RuleViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incentives_list, parent, false));
    }

    public void bindItemHolder(RuleViewHolder holder, int position) {
        holder.bind(rules.get(position));
    }
}
