/*
 * Shows the progress images of one subtask in a two-column grid, with a loading overlay and a
 * no-images message. Images arrive either directly through setImagesList or from
 * refreshImagesList. refreshImagesList fetches them by nugget key and task id, so setNugget and
 * setTaskObject must be called first. Both paths store the list in images, which onImageClicked
 * later turns into URLs to open CarouselActivity at the tapped position.
 */
package com.renrirel.knownuggetssdk.views.task;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirel.knownuggetssdk.CarouselActivity;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.images.adapters.TaskImagesAdapter;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.TaskImage;
import com.renrirel.knownuggetssdk.modelClasses.TaskObject;

import java.util.ArrayList;

public class TaskImagesGridView extends LinearLayout implements TaskImagesAdapter.OnImageClickListener {

    private FrameLayout progressLayout;
    private TextView noImagesText;
    private RecyclerView imagesRecycler;

    private TaskImagesAdapter imagesAdapter;
    private TaskObject task;
    private Nugget nugget;
    /**
     * The latest loaded list, replaced whole by each load; it may be null after a load that
     * returns nothing.
     */
    private ArrayList<TaskImage> images = new ArrayList<>();


    public TaskImagesGridView(Context context) {
        super(context);
        init(context, null);
    }

    public TaskImagesGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TaskImagesGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Keeps the list order, so positions in the grid match positions in the carousel.
     */
    private ArrayList<String> extractUrls(ArrayList<TaskImage> imageList) {
        ArrayList<String> imageUrls = new ArrayList<>();
        for (TaskImage image : imageList) {
            imageUrls.add(image.getUrl());
        }
        return imageUrls;
    }

    /**
     * Registers this view for image clicks and lays the recycler out as a two-column grid.
     */
    private void setupAdapter() {
        imagesAdapter = new TaskImagesAdapter();
        imagesAdapter.setListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        imagesRecycler.setLayoutManager(layoutManager);
        imagesRecycler.setAdapter(imagesAdapter);
    }

    /**
     * Inflates into this view itself, then binds the child views and sets up the adapter; all
     * three constructors go through here.
     */
    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_task_images_grid, this, true);
        bindViews(view);
        setupAdapter();
    }

    private void bindViews(View v) {
        progressLayout = v.findViewById(R.id.flProgress);
        imagesRecycler = v.findViewById(R.id.rvTaskImages);
        noImagesText = v.findViewById(R.id.tvNoImages);
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void showImages() {
        imagesRecycler.setVisibility(VISIBLE);
        noImagesText.setVisibility(GONE);
    }

    private void showEmptyState() {
        imagesRecycler.setVisibility(GONE);
        noImagesText.setVisibility(VISIBLE);
    }


    /**
     * Passes every URL, not just the tapped one, along with the position and the nugget key. The
     * nugget must have been set, since its key is read here.
     */
    @Override
    public void onImageClicked(TaskImage image, int position) {
        if (images != null && !images.isEmpty()) {
            ArrayList<String> imagesSent = extractUrls(images);
            Intent intent = new Intent(getContext(), CarouselActivity.class);
            intent.putStringArrayListExtra("urls", imagesSent);
            intent.putExtra("POS", position);
            intent.putExtra("nuggetId", nugget.getKey());
            getContext().startActivity(intent);
        } else {
            showToast("No images available");
        }
    }

    /**
     * Does nothing until both nugget and task are set. The overlay shows until the fetch's
     * continuation runs, and a null or empty result shows the empty message.
     */
    public void refreshImagesList() {
        if (nugget != null && task != null) {
            progressLayout.setVisibility(VISIBLE);
            Helper.getProgressImagesOfSubTask(getContext(), nugget.getKey(), task.getTaskID()).continueWith(new Continuation<ArrayList<TaskImage>, Object>() {
                @Override
                public Object then(Task<ArrayList<TaskImage>> task) {
                    // The continuation's parameter shadows the task field. Its result replaces
                    // images even when it is null.
                    images = task.getResult();
                    progressLayout.setVisibility(GONE);
                    if (images != null && images.size() > 0) {
                        showImages();
                        imagesAdapter.setImages(images);
                        imagesAdapter.notifyDataSetChanged();
                    } else {
                        showEmptyState();
                    }
                    return null;
                }
            });
        }
    }

    /**
     * A null or empty list shows the empty message without updating the adapter.
     */
    public void setImagesList(ArrayList<TaskImage> images) {
        this.images = images;
        if(images == null){
            showEmptyState();
        } else {
            if(images.isEmpty()){
                showEmptyState();
            } else {
                showImages();
                imagesAdapter.setImages(images);
                imagesAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Needed by both refreshImagesList and onImageClicked; setting it does not trigger a reload.
     */
    public void setNugget(Nugget nugget) {
        this.nugget = nugget;
    }

    public void setTaskObject(TaskObject task) {
        this.task = task;
    }

}
