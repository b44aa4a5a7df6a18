/*
 * Shows Task rows from the item_task layout via data binding, starting with an empty list until
 * setTasks supplies one. Each bind sets the row's Task on its binding, and the layout's bindings
 * render it.
 */
package in.swiggy.delivery.view.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.Task;
import in.swiggy.delivery.databinding.ItemTaskBinding;

import java.util.Collections;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

    /**
     * The empty list makes getItemCount return 0 until setTasks is first called.
     */
    private List<Task> tasks = Collections.emptyList();

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        ItemTaskBinding binding;

        public TaskViewHolder(ItemTaskBinding binding) {
            // The holder's itemView is the container view from the binding.
            super(binding.container);
            this.binding = binding;
        }

        void bind(Task task) {
            binding.setTask(task);
        }
    }

    public TaskViewHolder createItemHolder(ViewGroup parent, int viewType) {
        ItemTaskBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_task, parent, false);
        return new TaskViewHolder(binding);
    }

    public void bindItemHolder(TaskViewHolder holder, int position) {
        holder.bind(tasks.get(position));
    }

    /**
     * Stores the caller's list by reference, so later changes to it appear only after another
     * notify call. Null is not allowed, because getItemCount calls size on it.
     */
    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();

    }
}
