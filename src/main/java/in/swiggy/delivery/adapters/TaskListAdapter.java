/*
 * Shows one flat task list in a RecyclerView in which section banners and task cards are mixed,
 * and each row's type string picks its layout. updateData replaces the tasks and orders and
 * redraws everything. Each card is paired with the order whose id equals the task's title.
 * setCountdowns replaces a map keyed by task title, and the card models read it when bound. Card
 * clicks go to the TaskClickListener with a section label worked out by scanning upward from the
 * row for a banner.
 */
package in.swiggy.delivery.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.Task;
import in.swiggy.delivery.databinding.BaseTaskCardBinding;
import in.swiggy.delivery.databinding.BaseTaskCompactBinding;
import in.swiggy.delivery.databinding.TaskStatusBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Task> tasks = new ArrayList<>();
    private List<DeliveryOrder> orders =new ArrayList<>();
    private TaskClickListener listener;
    private HashMap<String,String> countdowns = new HashMap<>();
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a banner and 3 is a new-task card; types 1 and 2 share the compact order
        // layout.
        if (viewType == 0) {
            TaskStatusBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_tasks_banner, parent, false);
            return new BannerViewHolder(binding);
        } else if (viewType==3) {
            return new NewTaskViewHolder(
                    DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_order_new_task, parent, false));
        } else {
            return new OrderTaskViewHolder(
                    DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_order_task, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This dispatches on the holder's class rather than the view type, so both pick-up and
        // deliver rows take the OrderTaskViewHolder branch.
        if (holder instanceof  BannerViewHolder) {
            ((BannerViewHolder)holder).bind(tasks.get(position).getType());
        } else if (holder instanceof  OrderTaskViewHolder) {
            // Banner rows go through getType alone, but card rows also need a title that is not
            // null, because findOrder calls equals on it.
            Task task = tasks.get(position);
            // The order is null when no order has this id. The TaskItem2 getters handle that.
            DeliveryOrder order = findOrder(task.getTitle());
            ((OrderTaskViewHolder)holder).bind(task, order, position);
        } else if (holder instanceof  NewTaskViewHolder) {
            Task task = tasks.get(position);
            DeliveryOrder order = findOrder(task.getTitle());
            ((NewTaskViewHolder)holder).bind(task, order, position);
        }
    }

    /**
     * A linear search by order id. With duplicate ids the first match in the orders list wins, and
     * a null title throws.
     */
    private DeliveryOrder findOrder(String pickUpId) {
        for (DeliveryOrder order: orders) {
            if (pickUpId.equals(order.getOrderId())) {
                return order;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    // 0 = section banner, 1 = pick up, 2 = deliver, 3 = newly assigned task
    @Override
    public int getItemViewType(int position) {
        // Any type not listed, including the three banner names, becomes a banner that shows the
        // type string as its message. A null type throws.
        switch (tasks.get(position).getType()) {
            case "PICK UP":
                return 1;
            case "DELIVER":
                return 2;
            case "assigned":
                return 3;
            case "CURRENT TASK":
            case "NEW TASKS":
            case "NEXt TASKS":
            default:
                return  0;
        }
    }

    public void setOnTaskClickListener(TaskClickListener listener) {
        this.listener = listener;
    }

    /**
     * The contents are copied into the adapter's own lists, so later edits to the caller's lists
     * do not show until updateData is called again.
     */
    public void updateData(List<Task> tasks, List<DeliveryOrder> orders) {
        this.tasks.clear();
        this.tasks.addAll(tasks);
        this.orders.clear();
        this.orders.addAll(orders);

        notifyDataSetChanged();
    }

    public Task getTask(int layoutPos) {
        // A position past the end returns null instead of throwing; a negative position still
        // throws.
        if (tasks.size() > layoutPos) {
            return tasks.get(layoutPos);
        }
        return null;
    }

    /**
     * Walks from the row itself up to the top, and the first marker met decides. For [CURRENT
     * TASK, PICK UP, NEXt TASKS, DELIVER], position 1 gives true, while position 3 meets "NEXt
     * TASKS" at 2 and gives false.
     */
    private boolean hasCurrentTaskAbove(int position) {
        for (int i=position; i >= 0; i--) {
            if ("CURRENT TASK".equals(tasks.get(i).getType())) {
                return true;
            } else if ("NEXt TASKS".equals(tasks.get(i).getType())) {
                return false;
            }
        }
        return false;
    }

    /**
     * "assigned" tasks are always labelled "NEW TASKS". Every other task is labelled by the
     * nearest banner above it, and an out-of-range position falls back to "NEXt TASKS".
     */
    private String sectionLabel(Task task, int position) {
        if (tasks.size() > position) {
            if ("assigned".equals(task.getType())) {
                return "NEW TASKS";
            } else if (hasCurrentTaskAbove(position)) {
                return "CURRENT TASK";
            } else {
                return "NEXt TASKS";
            }
        }
        return "NEXt TASKS";
    }

    public interface TaskClickListener {
        void onTaskClicked(Task item, String sectionLabel);
    }

    private class NewTaskViewHolder extends  RecyclerView.ViewHolder {
        BaseTaskCardBinding binding;
        private NewTaskViewHolder(BaseTaskCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(final Task task, DeliveryOrder order, final int position) {
            // Newly assigned cards are always marked current, without the upward scan.
            binding.setTask(new TaskItem2(task, order, true));
            // Every type other than "DELIVER" gets the restaurant pick-up icon.
            binding.taskIcon.setImageResource("DELIVER".equals(task.getType()) ?
                    R.drawable.customer_delivered : R.drawable.restaurant_pickup);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // The position is the one captured when the row was bound. updateData and
                        // setCountdowns both call notifyDataSetChanged, so every row is bound
                        // again with fresh positions.
                        listener.onTaskClicked(task, sectionLabel(task, position));
                    }
                }
            });
        }
    }

    private class OrderTaskViewHolder extends RecyclerView.ViewHolder {
        BaseTaskCompactBinding binding;

        private OrderTaskViewHolder(BaseTaskCompactBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(final Task task, DeliveryOrder order, final int position) {
            boolean isCurrent = hasCurrentTaskAbove(position);
            binding.setTask(new TaskItem2(task, order, isCurrent));
            binding. taskIcon.setImageResource("DELIVER".equals(task.getType()) ?
                    R.drawable.customer_delivered : R.drawable.restaurant_pickup);
            // The listener is read at click time, so a listener set after binding still receives
            // clicks.
            binding.getRoot().setOnClickListener(view -> onItemClick(task,position,view));
        }

        private void onItemClick(Task paramT, int paramInt, View paramView) {
            if (TaskListAdapter.this.listener != null) {
                TaskListAdapter.this.listener.onTaskClicked(paramT, sectionLabel(paramT, paramInt));
            }
        }


    }

    /**
     * The map is copied, and a full redraw makes each card read its countdown again through
     * getCountdownText.
     */
    public void setCountdowns(Map <String, String> countdowns) {
        this.countdowns.clear();
        this.countdowns.putAll(countdowns);
        notifyDataSetChanged();
    }

    private class BannerViewHolder extends  RecyclerView.ViewHolder {
        TaskStatusBinding binding;
        private BannerViewHolder(TaskStatusBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(String status) {
            // The banner's message is the raw type string, for example "CURRENT TASK".
            binding.setTask(new BannerData(status));
        }
    }

    public class BannerData {
        public String message;
        private BannerData( String message){
            this.message = message;
        }
    }

    public class TaskItem2 {
        private Task task;
        private DeliveryOrder order;
        private boolean current;
        private TaskItem2(Task task, DeliveryOrder order, boolean current){
            this.task = task;
            this.order = order;
            this.current =current;
        }

        /**
         * The order id must have at least four characters. For type "DELIVER" and id "123456789"
         * the title is "DELIVER #6789". A missing order or id gives "ERROR".
         */
        public String getTitle() {
            return (order == null || task == null ||order.getOrderId() == null) ?
                    "ERROR" : task.getType() + " #" + order.getOrderId().substring(order.getOrderId().length()-4);
        }

        public boolean isCurrent() {
            return current;
        }

        public boolean isDeliverable() {
            // The delivery action needs a DELIVER task and a matched order that reports itself
            // deliverable.
            return "DELIVER".equals(task.getType()) && order != null && order.isDeliverable();
        }

        public String getName() {
            if (order == null) {
                return "";
            }
            return "DELIVER".equals(task.getType()) ? order.getCustomerName() : order.getRestaurantName();
        }

        public String getAddress() {
            if (order == null) {
                return "";
            }
            return "DELIVER".equals(task.getType()) ? order.getCustomerAddress() : order.getRestaurantAddress();
        }

        public String getCountdownText() {
            // The countdown is looked up by task title, the same key findOrder uses. A value of
            // "42" shows as "42 secs left", and a missing entry shows nothing.
            String secs = countdowns.get(task.getTitle());
            return (secs != null ) ? secs + " secs left" : "";
        }

        public boolean isPickUpReady() {
            // Pick-up readiness needs a PICK UP task and a matched order that is marked selected.
            return "PICK UP".equals(task.getType()) && order != null && order.isSelected();
        }
    }
}
