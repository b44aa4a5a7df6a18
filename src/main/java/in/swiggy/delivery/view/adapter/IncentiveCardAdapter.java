/*
 * Displays WeeklyTotalEarning entries as clickable cards and reports the tapped card's position to
 * an optional listener. setEarnings copies the entries into an adapter-owned list and refreshes.
 * Each bind gives the card its entry, its position as the week index, and a click handler that
 * routes through onCardClicked.
 */
package in.swiggy.delivery.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.WeeklyTotalEarning;
import in.swiggy.delivery.databinding.ItemIncentiveCardBinding;

import java.util.ArrayList;
import java.util.List;

public class IncentiveCardAdapter extends RecyclerView.Adapter<IncentiveCardAdapter.IncentiveCardViewHolder> {

    /**
     * Receives the adapter position of the tapped card, as it was when that card was last bound.
     */
    public interface OnCardClickListener {
        void onCardClick(int position);
    }

    private List<WeeklyTotalEarning> earnings = new ArrayList<>();
    private Context context;
    private OnCardClickListener listener;

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not reach the
     * adapter. Passing null makes addAll throw.
     */
    public void setEarnings(List<WeeklyTotalEarning> earnings) {
        this.earnings.clear();
        this.earnings.addAll(earnings);
        notifyDataSetChanged();
    }

    public class IncentiveCardViewHolder extends RecyclerView.ViewHolder {

        private ItemIncentiveCardBinding binding;

        IncentiveCardViewHolder(ItemIncentiveCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The position is captured at bind time. For example, a card bound at position 2 reports 2
         * on every tap until it is rebound. Setting a new click listener on each bind keeps a
         * recycled card from reporting its old position.
         */
        public void bind(WeeklyTotalEarning entry, int position) {
            binding.setWeekIndex(position);
            binding.setEarning(entry);
            binding.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCardClicked(position);
                }
            });
        }
    }

    @Override
    public IncentiveCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public IncentiveCardViewHolder createItemHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new IncentiveCardViewHolder((ItemIncentiveCardBinding)
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_incentive_card, parent, false));
    }

    public void bindItemHolder(IncentiveCardViewHolder holder, int position) {
        holder.bind(earnings.get(position), position);
    }

    @Override
    public void onBindViewHolder(IncentiveCardViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return earnings.size();
    }

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Taps made before setListener is called, or after it is given null, are ignored.
     */
    private void onCardClicked(int position) {
        if (listener != null) {
            listener.onCardClick(position);
        }
    }
}
