/*
 * Shows one task-list nugget: the current task's title, its due and planned start dates, start,
 * pause and complete buttons, a two-tab pager of remarks and images, and an expandable floating
 * action menu. The host calls setTaskDetail, which starts a chain of Bolts callbacks: fetch the
 * user, fill in the dates, build taskObjects from either plain or complex tasks, apply stored
 * statuses, load remarks (or shared remarks), then images, and only then build the pager. Clicks
 * depend on isAssignedToUser, which is set asynchronously, and on taskObjects and
 * currentTaskIndex, which the start, pause and complete flows share. While attached, the view
 * listens on EventBus so that added remarks and images update the tab counts.
 */
package com.renrirel.knownuggetssdk.views.task;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseReference;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.task.pager.TaskPagerAdapter;
import com.renrirel.knownuggetssdk.bus.events.TaskImageAddEvent;
import com.renrirel.knownuggetssdk.bus.events.TaskRemarkAddEvent;
import com.renrirel.knownuggetssdk.modelClasses.HistoryRemark;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.SharedHistoryRemark;
import com.renrirel.knownuggetssdk.modelClasses.TaskImage;
import com.renrirel.knownuggetssdk.modelClasses.TaskItem;
import com.renrirel.knownuggetssdk.modelClasses.TaskObject;
import com.renrirel.knownuggetssdk.modelClasses.TaskStatus;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.DateFormats;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view is its own click listener for all six buttons, and onClick dispatches on the view id.
 */
public class TaskDetailView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "TaskDetailView";
    /**
     * Stays null until the user fetch in setTaskDetail completes, then is handed to the pager
     * adapter as the author.
     */
    private User user;
    /**
     * Holds the full path of the most recent camera target file made by getFile, and is read back
     * through getPath.
     */
    private String imagePath;
    /**
     * Index into taskObjects of the task whose title is shown and which start, pause and complete
     * act on; it starts at 0.
     */
    public int currentTaskIndex;
    /**
     * Set to taskObjects.size() right after the list is built, before finished tasks are removed,
     * so it counts every task in the payload.
     */
    public int taskCount;
    /**
     * These counts appear in the tab labels; they start at 0, are set from the fetched lists, and
     * the event handlers add one per addition.
     */
    private int imageCount;
    private int remarkCount;
    private Nugget nugget;

    private TextView titleView, deadlineView, startDateView;
    private LinearLayout addImageLayout, deadlineLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TaskPagerAdapter pagerAdapter;
    private Button startButton, pauseButton, completeButton;
    /**
     * Raw payload entries; only one of these two lists is filled, because plain string tasks take
     * priority over complex tasks.
     */
    private List<String> taskStrings = new ArrayList<>();
    private List<TaskItem> complexTasks = new ArrayList<>();
    /**
     * One object per payload task, with an id equal to its payload position; finished tasks are
     * removed, and an empty list ends the screen through finishIfAllTasksDone.
     */
    public List<TaskObject> taskObjects = new ArrayList<>();
    /**
     * Stays null when the remark fetch returns nothing, and is passed to the pager adapter as it
     * is.
     */
    private ArrayList<HistoryRemark> remarks;
    private ArrayList<SharedHistoryRemark> sharedRemarks;
    private ArrayList<TaskImage> images;

    private FloatingActionButton mainFab, addImageFab, addRemarkFab;
    private Animation fabOpenAnimation, fabCloseAnimation, rotateForwardAnimation, rotateBackwardAnimation;
    /**
     * Tracks whether the action menu is open; animateFAB and the page-change listener keep it in
     * step with the visibility changes.
     */
    private boolean isFabExpanded;
    private TextView addImageLabel, addRemarkLabel;
    private Activity activity;
    /**
     * False until checkTaskIsShared completes, so onClick refuses every button with a toast before
     * then.
     */
    private boolean isAssignedToUser;

    /**
     * Overlay that is hidden only when the image fetch returns.
     */
    private FrameLayout progressLayout;

    /**
     * Every constructor routes to init, so the layout is inflated and bound the same way however
     * the view is created.
     */
    public TaskDetailView(Context context) {
        super(context);
        init(context, null);
    }

    public TaskDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TaskDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Called from the getImages callback once remarks and images are loaded, and builds the
     * adapter with titles in a fixed order: remarks at 0, images at 1. updateTabView and
     * updateTabsForPage rely on that order by position.
     */
    private void setupPager() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add(0, getContext().getString(AppResources.Strings.remarks));
        titles.add(1, getContext().getString(AppResources.Strings.images));

        pagerAdapter = new TaskPagerAdapter();
        pagerAdapter.setTitles(titles);
        pagerAdapter.setNugget(nugget);
        pagerAdapter.setAuthor(user);
        // Uses the first remaining task; the caller checks that taskObjects is not empty before
        // calling.
        pagerAdapter.setTaskObject(taskObjects.get(0));
        pagerAdapter.setRemarks(remarks);
        pagerAdapter.setImages(images);

        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps both pages alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);
        // Passing false turns off auto-refresh, so tabs are not rebuilt when the adapter changes,
        // and the custom views set by setupTabs survive the notifyDataSetChanged calls in the
        // event handlers.
        tabLayout.setupWithViewPager(viewPager, false);

        // Must follow setupWithViewPager, because the tabs setupTabs decorates exist only after
        // that call.
        setupTabs();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages collapses an open action menu before the tabs are restyled.
                if (isFabExpanded) {
                    hideFabMenu();
                    isFabExpanded = false;
                }
                updateTabsForPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Refreshes one tab's label and icon in the active style after an event handler has moved the
     * pager to that tab; for example, position 1 with imageCount 4 shows the images title followed
     * by " (4)".
     */
    private void updateTabView(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // Does nothing if the pager has not built the tab or its custom view yet.
        if (tab == null || tab.getCustomView() == null) {
            return;
        }

        TextView tvName = (TextView) tab.getCustomView().findViewById(AppResources.Id.tvTabName);
        tvName.setTypeface(Typeface.DEFAULT_BOLD);
        ImageView ivImage = (ImageView) tab.getCustomView().findViewById(AppResources.Id.ivTabImage);

        // Any position other than 1 is treated as the remarks tab.
        if (position == 1) {
            tvName.setText(getContext().getString(AppResources.Strings.images) + " (" + imageCount + ")");
            ivImage.setImageResource(AppResources.Drawable.images_active);
        } else {
            tvName.setText(getContext().getString(AppResources.Strings.remarks) + " (" + remarkCount + ")");
            ivImage.setImageResource(AppResources.Drawable.remark_active);
        }
    }

    /**
     * Init composition.
     */
    private void init(Context context, AttributeSet attrs) {
        // Attaching to this view makes the layout's children its own, which is why bindViews looks
        // them up with this view's findViewById and does not use v.
        View v = LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_task_detail, this, true);
        bindViews(v);
    }

    private void bindViews(View v) {
        titleView = (TextView) findViewById(AppResources.Id.tvTaskTitle);
        deadlineView = (TextView) findViewById(AppResources.Id.tvDeadline);
        startDateView = (TextView) findViewById(AppResources.Id.tvStartDate);
        deadlineLayout = (LinearLayout) findViewById(AppResources.Id.llDeadline);
        tabLayout = (TabLayout) findViewById(AppResources.Id.tlTasks);
        viewPager = (ViewPager) findViewById(AppResources.Id.vpTasks);
        startButton = (Button) findViewById(AppResources.Id.bStart);
        pauseButton = (Button) findViewById(AppResources.Id.bPause);
        completeButton = (Button) findViewById(AppResources.Id.bComplete);
        mainFab = (FloatingActionButton) findViewById(AppResources.Id.fabMain);
        addImageLayout = (LinearLayout) findViewById(AppResources.Id.llFabAddImage);
        addImageFab = (FloatingActionButton) findViewById(AppResources.Id.fabAddImage);
        addRemarkFab = (FloatingActionButton) findViewById(AppResources.Id.fabAddRemark);
        addImageLabel = (TextView) findViewById(AppResources.Id.tvAddImageLabel);
        addRemarkLabel = (TextView) findViewById(AppResources.Id.tvAddRemarkLabel);
        progressLayout = (FrameLayout) findViewById(AppResources.Id.flProgress);

        // The four animations are loaded once here and reused by every open and close of the menu.
        fabOpenAnimation = AnimationUtils.loadAnimation(getContext(), AppResources.Anim.fab_open);
        fabCloseAnimation = AnimationUtils.loadAnimation(getContext(), AppResources.Anim.fab_close);
        rotateForwardAnimation = AnimationUtils.loadAnimation(getContext(), AppResources.Anim.rotate_forward);
        rotateBackwardAnimation = AnimationUtils.loadAnimation(getContext(), AppResources.Anim.rotate_backward);

        mainFab.setOnClickListener(this);
        addImageFab.setOnClickListener(this);
        addRemarkFab.setOnClickListener(this);
        startButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    private void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives each page a custom tab view, matching pages by comparing the title with the string
     * resources (ignoring case) rather than by position. Remarks starts bold with the active icon
     * because the pager opens on page 0, and images starts in the inactive style.
     */
    private void setupTabs() {

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Inflated with no parent; the tab takes the view through setCustomView.
            LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppResources.Layout.task_tab, null);
            TextView tvName = (TextView) view.findViewById(AppResources.Id.tvTabName);
            ImageView ivImage = (ImageView) view.findViewById(AppResources.Id.ivTabImage);

            // Both branches below replace this typeface, so the regular font only stays on a title
            // that matches neither resource.
            tvName.setTypeface(Typefaces.get(getContext(), Config.FONT_REGULAR));

            if (pagerAdapter.getPageTitle(i).toString().equalsIgnoreCase(getContext().getString(AppResources.Strings.remarks))) {
                tvName.setText(pagerAdapter.getPageTitle(i) + " (" + remarkCount + ")");
                tvName.setTypeface(Typeface.DEFAULT_BOLD);
                ivImage.setImageResource(AppResources.Drawable.remark_active);
            } else if (pagerAdapter.getPageTitle(i).toString().equalsIgnoreCase(getContext().getString(AppResources.Strings.images))) {
                tvName.setText(pagerAdapter.getPageTitle(i) + " (" + imageCount + ")");
                tvName.setTypeface(Typeface.DEFAULT);
                ivImage.setImageResource(AppResources.Drawable.images_inactive);
            }

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(view);
            }
        }

    }

    /**
     * Restyles both tabs for the selected page: the selected one gets bold text and the active
     * icon, the other gets the default typeface and the inactive icon. Only positions 0 and 1 are
     * handled, and if the selected tab's view is missing the method returns without touching the
     * other tab.
     */
    private void updateTabsForPage(int position) {
        switch (position) {
            case 0:
                TabLayout.Tab tab1st = tabLayout.getTabAt(position);
                if (tab1st == null || tab1st.getCustomView() == null) {
                    return;
                }

                TextView tvName1st = (TextView) tab1st.getCustomView().findViewById(AppResources.Id.tvTabName);
                tvName1st.setTypeface(Typeface.DEFAULT_BOLD);
                ImageView ivImage1st = (ImageView) tab1st.getCustomView().findViewById(AppResources.Id.ivTabImage);
                tvName1st.setText(getContext().getString(AppResources.Strings.remarks) + " (" + remarkCount + ")");
                ivImage1st.setImageResource(AppResources.Drawable.remark_active);

                // On page 0 the neighbour is the images tab at position 1.
                TabLayout.Tab nextTab1st = tabLayout.getTabAt(position + 1);
                if (nextTab1st == null || nextTab1st.getCustomView() == null) {
                    return;
                }

                TextView tvImageLabel = (TextView) nextTab1st.getCustomView().findViewById(AppResources.Id.tvTabName);
                tvImageLabel.setTypeface(Typeface.DEFAULT);
                ImageView ivNextImage = (ImageView) nextTab1st.getCustomView().findViewById(AppResources.Id.ivTabImage);
                tvImageLabel.setText(getContext().getString(AppResources.Strings.images) + " (" + imageCount + ")");
                ivNextImage.setImageResource(AppResources.Drawable.images_inactive);
                break;
            case 1:
                TabLayout.Tab tab2nd = tabLayout.getTabAt(position);
                if (tab2nd == null || tab2nd.getCustomView() == null) {
                    return;
                }

                TextView tvName2nd = (TextView) tab2nd.getCustomView().findViewById(AppResources.Id.tvTabName);
                tvName2nd.setTypeface(Typeface.DEFAULT_BOLD);
                ImageView ivImage2nd = (ImageView) tab2nd.getCustomView().findViewById(AppResources.Id.ivTabImage);
                tvName2nd.setText(getContext().getString(AppResources.Strings.images) + " (" + imageCount + ")");
                ivImage2nd.setImageResource(AppResources.Drawable.images_active);

                // On page 1 the neighbour is the remarks tab at position 0.
                TabLayout.Tab nextTab2nd = tabLayout.getTabAt(position - 1);
                if (nextTab2nd == null || nextTab2nd.getCustomView() == null) {
                    return;
                }

                TextView tvRemark2nd = (TextView) nextTab2nd.getCustomView().findViewById(AppResources.Id.tvTabName);
                tvRemark2nd.setTypeface(Typeface.DEFAULT);
                ImageView ivNext2ndImage = (ImageView) nextTab2nd.getCustomView().findViewById(AppResources.Id.ivTabImage);
                tvRemark2nd.setText(getContext().getString(AppResources.Strings.remarks) + " (" + remarkCount + ")");
                ivNext2ndImage.setImageResource(AppResources.Drawable.remark_inactive);
                break;
        }
    }

    /**
     * Each mini button and label plays the close animation and then becomes invisible; the two
     * buttons are also made non-clickable so taps cannot reach them while hidden.
     */
    private void hideFabMenu() {
        mainFab.startAnimation(rotateBackwardAnimation);
        addImageFab.startAnimation(fabCloseAnimation);
        addImageFab.setVisibility(View.INVISIBLE);
        addImageFab.setClickable(false);
        addImageLabel.startAnimation(fabCloseAnimation);
        addImageLabel.setVisibility(View.INVISIBLE);
        addRemarkFab.startAnimation(fabCloseAnimation);
        addRemarkFab.setVisibility(View.INVISIBLE);
        addRemarkFab.setClickable(false);
        addRemarkLabel.startAnimation(fabCloseAnimation);
        addRemarkLabel.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirrors hideFabMenu, so the two calls must stay paired for each view to end in a consistent
     * state.
     */
    private void showFabMenu() {
        mainFab.startAnimation(rotateForwardAnimation);
        addImageFab.startAnimation(fabOpenAnimation);
        addImageFab.setVisibility(View.VISIBLE);
        addImageFab.setClickable(true);
        addImageLabel.startAnimation(fabOpenAnimation);
        addImageLabel.setVisibility(View.VISIBLE);
        addRemarkFab.startAnimation(fabOpenAnimation);
        addRemarkFab.setVisibility(View.VISIBLE);
        addRemarkFab.setClickable(true);
        addRemarkLabel.startAnimation(fabOpenAnimation);
        addRemarkLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Start and pause are shown one at a time; the complete button is left as it is.
     */
    private void showStartedButtons() {
        startButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    private void showPausedButtons() {
        startButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    private void onFabMainClicked() {
        animateFAB();
    }

    /**
     * Last step of the loading chain. It fetches the images of the first remaining task, stores
     * the result (an empty list when the result is null, so size() works), hides the progress
     * overlay and builds the pager. With no tasks it returns without changing the overlay.
     */
    private void getImages() {
        if (taskObjects.isEmpty()) {
            return;
        }
        Helper.getProgressImagesOfSubTask(getContext(), nugget.getKey(), taskObjects.get(0).getTaskID()).continueWith(new Continuation<ArrayList<TaskImage>, Object>() {
            @Override
            public Object then(Task<ArrayList<TaskImage>> task) {
                progressLayout.setVisibility(GONE);
                images = task.getResult() != null ? task.getResult() : new ArrayList<TaskImage>();
                imageCount = images.size();
                // Tasks can be removed by the status callback between the request and this
                // callback, so emptiness is checked again before setupPager reads
                // taskObjects.get(0).
                if (!taskObjects.isEmpty()) {
                    setupPager();
                }

                return null;
            }
        });
    }

    /**
     * Fetches the nugget's remarks with argument 0. Fields are only overwritten for a non-empty
     * result, so an empty fetch keeps remarkCount at 0. It always continues to getImages.
     */
    private void getRemarks() {
        Helper.getRemarks(getContext(), nugget, 0).continueWith(new Continuation<ArrayList<HistoryRemark>, Object>() {
            @Override
            public Object then(Task<ArrayList<HistoryRemark>> task) {
                if (task.getResult() != null && task.getResult().size() > 0) {
                    remarkCount = task.getResult().size();
                    remarks = task.getResult();
                }
                getImages();

                return null;
            }
        });
    }

    /**
     * Used instead of getRemarks for nuggets of type "tasklist_shared", and it fills sharedRemarks
     * rather than remarks.
     */
    private void getSharedTaskRemarks() {
        Helper.getSharedHistoryRemarks(getContext(), nugget, 0).continueWith(new Continuation<ArrayList<SharedHistoryRemark>, Object>() {
            @Override
            public Object then(Task<ArrayList<SharedHistoryRemark>> task) {
                // Only the count and the list are stored here. As in getRemarks, getImages then
                // hides the progress overlay and builds the pager.
                if (task.getResult() != null && task.getResult().size() > 0) {
                    remarkCount = task.getResult().size();
                    sharedRemarks = task.getResult();
                }
                getImages();

                return null;
            }
        });
    }

    private void showImageChooser() {
        CharSequence[] items = {"Gallery", "Camera"};

        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(activity);
        pictureDialog.setTitle("Choose Image From");
        pictureDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent cameraIntent;
                switch (which) {
                    case 0:
                        cameraIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        cameraIntent.setType("image/*");
                        activity.startActivityForResult(Intent.createChooser(cameraIntent, "Select Image"), 10);
                        break;
                    case 1:
                        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Calling getFile here updates imagePath, so after the capture returns,
                        // getPath gives the file the camera was told to write.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getFile()));
                        activity.startActivityForResult(cameraIntent, 100);
                        break;
                }
            }
        });
        pictureDialog.show();
    }

    private void onAddRemarkClicked() {
    }

    /**
     * Marks the current task as started in the backend. continueWith runs the callback on any
     * completion, including failure, and then flags the local object and swaps the buttons.
     */
    private void startTask() {
        Helper.markTaskAsStarted(getContext(), nugget, taskObjects.get(currentTaskIndex).getTaskID()).continueWith(new Continuation<DatabaseReference, Object>() {
            @Override
            public Object then(Task<DatabaseReference> task) {
                // Reads currentTaskIndex when the callback runs, not when the request was made.
                taskObjects.get(currentTaskIndex).setStarted(true);
                showStartedButtons();

                return null;
            }
        });
    }

    /**
     * Only the buttons change here; no local flag on the task object is updated.
     */
    private void pauseTask() {
        Helper.markTaskAsPaused(getContext(), nugget, taskObjects.get(currentTaskIndex).getTaskID()).continueWith(new Continuation<DatabaseReference, Object>() {
            @Override
            public Object then(Task<DatabaseReference> task) {
                showPausedButtons();

                return null;
            }
        });
    }

    /**
     * Asks for confirmation first, with the two message strings joined with no separator. Only Yes
     * marks the task done; No dismisses the dialog.
     */
    private void completeTask() {
        new AlertDialog.Builder(activity)
                .setTitle(AppResources.Strings.are_you_sure)
                .setMessage(getContext().getString(AppResources.Strings.mark_task_as_done) + getContext().getString(AppResources.Strings.cannot_upload_image_submit))
                .setPositiveButton(AppResources.Strings.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Helper.markTaskAsDone(getContext(), nugget, taskObjects.get(currentTaskIndex).getTaskID()).continueWith(new Continuation<DatabaseReference, Object>() {
                            @Override
                            public Object then(Task<DatabaseReference> task) {
                                taskObjects.get(currentTaskIndex).setFinished(true);
                                // Removing the task shifts later tasks down, so the same index
                                // then names the following one: with [A, B, C] and index 0,
                                // completing A leaves [B, C], and index 0 now means B.
                                taskObjects.remove(currentTaskIndex);

                                finishIfAllTasksDone();

                                return null;
                            }
                        });
                    }
                })
                .setNegativeButton(AppResources.Strings.no, null)
                .show();
    }

    /**
     * Runs after statuses are applied and after each completion. When no tasks remain, it records
     * the consumption and completion events, deletes the feed/<uid>/<nugget key> entry in the
     * SDK's Firebase app, and leaves the screen through onBackPressed.
     */
    private void finishIfAllTasksDone() {
        if (taskObjects.isEmpty()) {
            Helper.recordConsumptionEvent(getContext(), nugget);
            Helper.recordTaskCompletionEvent(getContext(), nugget.getKey());
            FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference().child("feed").child(Helper.getUser(getContext()).getUid()).child(nugget.getKey()).removeValue();
            activity.onBackPressed();
        }
    }

    /**
     * Runs in the user-fetch callback. Dates and taskObjects are set up synchronously, while the
     * share check, the status fetch and the remark/image chain are started one after another
     * without waiting for each other, so their callbacks can finish in any order.
     */
    private void setTaskDetailAfterGettingUser(User user) {
        this.user = user;

        String deadline = DateFormats.formatTimestamp(nugget.getDeadline());
        String due = "Due on: " + deadline;
        deadlineView.setText(due);
        String plannedStartDate = DateFormats.formatTimestamp(nugget.getPlannedStartDate());
        String pStartDate = "Planned Start: " + plannedStartDate;
        startDateView.setText(pStartDate);

        // Only nuggets with plain string tasks are marked as seen.
        if (nugget.getPayload().getTasks() != null) {
            Helper.markTaskListAsSeen(getContext(), nugget);
        }

        Helper.checkTaskIsShared(getContext(), nugget).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) {
                // The Boolean result is unboxed into the primitive field.
                isAssignedToUser = task.getResult();

                return null;
            }
        });

        // The loop index becomes the task id, so the third task gets id 2; these ids go to the
        // Helper status calls and match the positions of the status list below.
        if (nugget.getPayload().getTasks() != null) {
            taskStrings.addAll(nugget.getPayload().getTasks());
            for (int i = 0; i < taskStrings.size(); i++) {
                TaskObject taskObject = new TaskObject();
                taskObject.setTaskID(i);
                taskObject.setTask(taskStrings.get(i));
                taskObjects.add(taskObject);
            }
            taskCount = taskObjects.size();
            titleView.setText(taskObjects.get(currentTaskIndex).getTask());
        } else if (nugget.getPayload().getComplexTasks() != null) {
            complexTasks.addAll(nugget.getPayload().getComplexTasks());
            for (int i = 0; i < complexTasks.size(); i++) {
                TaskObject taskObject = new TaskObject();
                taskObject.setTaskID(i);
                taskObject.setTask(complexTasks.get(i).getTitle());
                taskObject.set_taskItem(complexTasks.get(i));
                taskObjects.add(taskObject);
            }
            taskCount = taskObjects.size();
            titleView.setText(taskObjects.get(currentTaskIndex).getTask());
        }

        Helper.getTaskStatus(getContext(), nugget.getKey()).continueWith(new Continuation<List<TaskStatus>, Object>() {
            @Override
            public Object then(Task<List<TaskStatus>> task) {
                // Status i applies to taskObjects element i, which holds only because nothing is
                // removed from the list until the loop ends.
                List<TaskStatus> statusList = task.getResult();
                for (int i = 0; i < statusList.size(); i++) {
                    switch (statusList.get(i).getStatus()) {
                        // Any in-progress task switches the buttons to the started state.
                        case "In Progress":
                            taskObjects.get(i).setStarted(true);
                            showStartedButtons();
                            break;
                        case "Done":
                            taskObjects.get(i).setFinished(true);
                            // A null placeholder is used instead of remove so later statuses still
                            // line up with their tasks; removing at once would shift every later
                            // element down one position.
                            taskObjects.set(i, null);
                            break;
                    }
                }
                // finished tasks were replaced by null above
                taskObjects.removeAll(Collections.singleton(null));
                finishIfAllTasksDone();
                return null;
            }
        });

        // Shared task lists hide the add-image row and load shared remarks; other nuggets show the
        // row and load regular remarks. Both paths end in getImages.
        if (nugget.getType().equals("tasklist_shared")) {
            addImageLayout.setVisibility(View.GONE);
            getSharedTaskRemarks();
        } else {
            addImageLayout.setVisibility(View.VISIBLE);
            getRemarks();
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 50 into memory and returns the bytes.
     */
    public byte[] BitmapToByte(Bitmap b) {
        ByteArrayOutputStream bYtE = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 50, bYtE);
        return bYtE.toByteArray();
    }

    /**
     * Flips the action menu and its flag together, so the next call does the opposite.
     */
    public void animateFAB() {
        if (isFabExpanded) {
            hideFabMenu();
            isFabExpanded = false;
        } else {
            showFabMenu();
            isFabExpanded = true;
        }
    }

    /**
     * Makes sure a TaskImage directory exists at the external storage root (mkdir creates only
     * that last level), then names the file "image" plus the current milliseconds plus ".jpg", for
     * example image12345.jpg for 12345. The file itself is not created here; the capture app
     * writes it.
     */
    public File getFile() {
        String DirectoryPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "TaskImage";
        File file = new File(DirectoryPath);
        if (!file.exists()) {
            file.mkdir();
        }
        String photoPath = "image" + System.currentTimeMillis() + ".jpg";
        imagePath = DirectoryPath + File.separator + photoPath;
        File image = new File(file, photoPath);

        return image;
    }

    /**
     * Returns null until getFile has been called at least once.
     */
    public String getPath() {
        return imagePath;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * The assignment check comes before any dispatch, so an unassigned user gets only the toast,
     * even for the menu toggle.
     */
    @Override
    public void onClick(View view) {
        if (isAssignedToUser) {
            if (view.getId() == AppResources.Id.fabMain) {
                onFabMainClicked();
            } else if (view.getId() == AppResources.Id.fabAddImage) {
                showImageChooser();
            } else if (view.getId() == AppResources.Id.fabAddRemark) {
                onAddRemarkClicked();
            } else if (view.getId() == AppResources.Id.bStart) {
                startTask();
            } else if (view.getId() == AppResources.Id.bPause) {
                pauseTask();
            } else if (view.getId() == AppResources.Id.bComplete) {
                completeTask();
            }
        } else {
            showToast("This task is not assigned to you");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it touches views. It switches to the images tab if
     * remarks is showing, adds one to the count, writes the new count into the tab label, and
     * refreshes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskImageAddEvent(TaskImageAddEvent event) {
        if (viewPager.getCurrentItem() == 0) {
            // This page change fires onPageSelected, which restyles both tabs; updateTabView
            // afterwards writes the incremented count.
            viewPager.setCurrentItem(1, true);
        }

        imageCount = imageCount + 1;
        updateTabView(1);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of the image handler: it moves to the remarks tab, increments remarkCount, and
     * refreshes that tab's label and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskRemarkAddEvent(TaskRemarkAddEvent event) {
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0, true);
        }

        remarkCount = remarkCount + 1;
        updateTabView(0);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Entry point, which must run before any click or event. It stores the nugget and the
     * activity, looks up the signed-in user's uid, fetches that user's record, and then continues
     * with setTaskDetailAfterGettingUser.
     */
    public void setTaskDetail(Nugget nugget, Activity activity) {
        this.nugget = nugget;
        this.activity = activity;

        Helper.getUser(getContext(), Helper.getUser(getContext()).getUid()).continueWith(new Continuation<User, Object>() {
            @Override
            public Object then(Task<User> task) {
                setTaskDetailAfterGettingUser(task.getResult());

                return null;
            }
        });
    }
}
