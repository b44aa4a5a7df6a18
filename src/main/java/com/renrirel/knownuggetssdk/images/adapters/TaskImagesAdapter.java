/*
 * Shows TaskImage items in task_image_grid rows and forwards card taps to an OnImageClickListener
 * supplied by the caller.
 */
package com.renrirel.knownuggetssdk.images.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.images.viewholders.TaskImageViewHolder;
import com.renrirel.knownuggetssdk.modelClasses.TaskImage;

import java.util.List;

public class TaskImagesAdapter extends RecyclerView.Adapter<TaskImageViewHolder> {

    private List<TaskImage> images;
    private OnImageClickListener listener;

    @Override
    public TaskImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_image_grid, parent, false);
        return new TaskImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskImageViewHolder holder, int position) {
        // The current listener is passed at bind time, so a listener set later reaches only rows
        // bound after that.
        holder.bind(images.get(position), listener);
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<TaskImage> images) {
        // Keeps the caller's list reference without notifying, so callers must notify after
        // replacing it; a null list gives zero items.
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }

    /**
     * Receives the tapped image and the holder's current adapter position.
     */
    public interface OnImageClickListener {
        void onImageClicked(TaskImage image, int position);
    }
}
