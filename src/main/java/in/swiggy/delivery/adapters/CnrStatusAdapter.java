/*
 * Lists call-and-resolution status steps in a RecyclerView with a single row layout. setItems
 * copies into the adapter's list and redraws. onBindViewHolder hands each item to the holder,
 * which picks a drawable from the item's call status, stores its id on the item, then sets the
 * item as the binding's status variable.
 */
package in.swiggy.delivery.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.CNRStatusItem;
import in.swiggy.delivery.databinding.CnrStatusBaseBinding;

import java.util.ArrayList;
import java.util.List;

public class CnrStatusAdapter extends RecyclerView.Adapter {

    private List<CNRStatusItem> items = new ArrayList<>();

    public CnrStatusAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);

    }

    /**
     * Replaces the whole list and redraws every row; there is no per-item change notice.
     */
    public void setItems(List<CNRStatusItem> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public CnrStatusAdapter.CnrViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        CnrStatusBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_cnr_state, parent, false);
        return new CnrStatusAdapter.CnrViewHolder(binding);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CnrStatusAdapter.CnrViewHolder) holder).bind(items.get(position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, which matches inflateViewHolder inflating the same layout whatever view type
        // it gets.
        return 0;
    }

    private class CnrViewHolder extends RecyclerView.ViewHolder {

        private CnrStatusBaseBinding binding;

        private CnrViewHolder(CnrStatusBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(CNRStatusItem item) {
            int imageRes;
            // Both failure statuses share one icon, both resolved statuses share another, and
            // OMT_RELAYED and ORDER_CANCELLED share the agent icon; a null status makes the switch
            // throw NullPointerException.
            switch (item.getCallStatus()) {
                case CALL_SUCCESSFUL:
                    imageRes = R.drawable.call_connected;
                    break;
                case CALLING:
                    imageRes = R.drawable.call_active;
                    break;
                case OMT_RELAYED:
                    imageRes = R.drawable.agent_active;
                    break;
                case CALL_VALID:
                case CALL_INVALID:
                    imageRes = R.drawable.call_fail;
                    break;
                case OMT_RESOLVED:
                case RESOLVED:
                    imageRes = R.drawable.done;
                    break;
                case ORDER_CANCELLED:
                    imageRes = R.drawable.agent_active;
                    break;
                default:
                    // Any other status gets 0, meaning no drawable resource.
                    imageRes = 0;
                    break;
            }
            // The drawable id is written into the item's count before binding, overwriting
            // whatever count the item held, and the binding receives it through the item itself.
            item.setCount(imageRes);
            binding.setStatus(item);
        }
    }
}
