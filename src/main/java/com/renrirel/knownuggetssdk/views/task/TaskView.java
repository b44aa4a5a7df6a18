/*
 * Shows a nugget's list of tasks one at a time on a swipeable card and lets the assigned user
 * start, pause, finish, remark on and attach images to the task on screen. The caller must run
 * initialize after construction. It inflates the layout, binds the views and builds taskObjects
 * from either simple task names or complex task items. It then loads stored statuses
 * asynchronously and drops finished tasks before onTasksUpdated shows the first one left.
 * currentIndex and taskCount are shared by the swipe handlers, the arrow buttons and onClick. When
 * no tasks remain, the nugget is recorded as consumed and completed, removed from the user's feed,
 * and the host activity is backed out.
 */
package com.renrirel.knownuggetssdk.views.task;

import bolts.Task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.renrirel.knownuggetssdk.CarouselActivity;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.ImageItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.TaskItem;
import com.renrirel.knownuggetssdk.modelClasses.TaskObject;
import com.renrirel.knownuggetssdk.modelClasses.TaskStatus;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.SwipeTouchListener;
import com.renrirel.knownuggetssdk.views.carouselView.CarouselView;
import com.renrirel.knownuggetssdk.views.carouselView.ImageListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Clicks from all eight buttons wired in bindViews arrive at this view's onClick, and every one of
 * them, arrows included, is gated on isAssigned; swipes go straight to the navigation methods
 * without that check.
 */
public class TaskView extends LinearLayout implements View.OnClickListener {

    private View rootView;
    ImageView thumbnail;
    CarouselView carousel;
    TextView authorText,timeStampText,taskText,startButton,finishButton,pauseButton;
    public ImageButton uploadImageButton,viewImagesButton,addRemarkButton;
    Nugget nugget;
    User user;
    Activity activity;
    LinearLayout swipeableView;
    RelativeLayout taskCardView;
    ImageView prevTaskButton,nextTaskButton;
    TextView deadlineText,plannedStartDateText;
    /**
     * Written by getFile on each call and returned by getPath, so it always names the most
     * recently created camera target file.
     */
    String imagePath;

    private List<String> taskNames = new ArrayList<>();
    private List<TaskItem> complexTaskItems = new ArrayList<>();
    /**
     * Starts in payload order; entries are removed as tasks finish, so a position here can differ
     * from the entry's taskID, which keeps the original payload index.
     */
    public List<TaskObject> taskObjects = new ArrayList<>();
    /**
     * A position in taskObjects, not a taskID; the navigation methods keep it within
     * 0..taskCount-1 whenever taskCount is positive.
     */
    public int currentIndex = 0;
    public int taskCount = 0;
    /**
     * Set only when the asynchronous checkTaskIsShared task completes; until then it is false, so
     * early clicks only show the "not assigned" toast.
     */
    public boolean isAssigned;
    /**
     * The host supplies this callback; the attribute constructor adopts the view's context as the
     * listener when that context implements the interface.
     */
    public interface OnAddRemarkButtonListener {
        public void OnAddRemarkButtonIsClicked(User user, Nugget nugget, String task, String imageUrl,int taskIndex);
    }
    OnAddRemarkButtonListener remarkListener;

    /**
     * Unlike the attribute constructor, this one never looks up remarkListener.
     */
    public TaskView(Context context) {
        super(context);
    }
    public TaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (getContext() instanceof TaskView.OnAddRemarkButtonListener) {
            remarkListener = (OnAddRemarkButtonListener)getContext();
        }
    }

    /**
     * Advances one task, clamping at the end. Example with taskCount 3: index 1 becomes 2 (the
     * last), so next is hidden and prev shown; a further call gives 3, which is clamped back to 2
     * with the same arrows. With taskCount 1 the index goes 0 to 1, is clamped to 0, and both
     * arrows are then hidden by the final check.
     */
    private void showNextTask(){
        if (taskCount > 0){
            currentIndex++;
            if (currentIndex<taskCount){
                if (currentIndex == taskCount-1){
                    nextTaskButton.setVisibility(GONE);
                } else {
                    nextTaskButton.setVisibility(VISIBLE);
                }
                prevTaskButton.setVisibility(VISIBLE);
                onTaskNavigated();
                setTaskNugget(currentIndex);
            } else {
                currentIndex = taskCount-1;
                if (currentIndex == 0){
                    nextTaskButton.setVisibility(VISIBLE);
                    prevTaskButton.setVisibility(GONE);
                    setTaskNugget(0);
                } else {
                    nextTaskButton.setVisibility(GONE);
                    prevTaskButton.setVisibility(VISIBLE);
                    setTaskNugget(currentIndex);
                }
            }
            // A single task needs no navigation, so this overrides whatever the branches above
            // set.
            if (taskCount ==1 ){
                nextTaskButton.setVisibility(GONE);
                prevTaskButton.setVisibility(GONE);
            }
        }
    }

    private void onTaskNavigated(){
    }

    /**
     * Steps back one task. Example: index 1 becomes 0, which shows the first task with only the
     * next arrow; from 0 the index drops to -1 and is reset to 0, redrawing the first task.
     */
    private void showPreviousTask(){
        if (taskCount > 0){
            currentIndex--;
            if (currentIndex == 0){
                nextTaskButton.setVisibility(VISIBLE);
                prevTaskButton.setVisibility(GONE);
                onTaskReset();
                setTaskNugget(0);
            } else {
                if (currentIndex == -1){
                    currentIndex = 0;
                    nextTaskButton.setVisibility(VISIBLE);
                    prevTaskButton.setVisibility(GONE);
                    setTaskNugget(0);
                } else {
                    if (currentIndex > 0) {
                        nextTaskButton.setVisibility(VISIBLE);
                        prevTaskButton.setVisibility(VISIBLE);
                        onTaskReset();
                        setTaskNugget(currentIndex);
                    } else {
                        // Any index below -1 is also pulled back to 0, but without redrawing the
                        // card.
                        currentIndex = 0;
                    }
                }
            }
            if (taskCount ==1 ){
                nextTaskButton.setVisibility(GONE);
                prevTaskButton.setVisibility(GONE);
            }
        }

    }

    /**
     * Needs the inflated layout and a non-null nugget, because it formats the nugget's dates;
     * initialize sets nugget and inflates before calling it.
     */
    private void bindViews(){
        swipeableView = (LinearLayout)findViewById(R.id.swipeableView);
        authorText = (TextView)findViewById(R.id.authorText);
        timeStampText = (TextView)findViewById(R.id.timeStamp);
        taskText = (TextView)findViewById(R.id.task);
        carousel=(CarouselView)findViewById(R.id.carouselContainer);
        thumbnail = (ImageView)findViewById(R.id.thumbnail);
        startButton = (TextView)findViewById(R.id.startTask);
        pauseButton = (TextView)findViewById(R.id.pauseTask);
        finishButton = (TextView)findViewById(R.id.finishTask);
        taskCardView = (RelativeLayout)findViewById(R.id.taskCardView);
        prevTaskButton = (ImageView)findViewById(R.id.prevTask);
        nextTaskButton = (ImageView)findViewById(R.id.nextTask);
        uploadImageButton = (ImageButton)findViewById(R.id.uploadImage);
        viewImagesButton = (ImageButton)findViewById(R.id.viewImages);
        addRemarkButton = (ImageButton)findViewById(R.id.addRemarkImage);
        deadlineText = (TextView)findViewById(R.id.deadline);
        plannedStartDateText = (TextView)findViewById(R.id.plannedStartDate);

        // Dates are epoch milliseconds; zero or negative shows "N/A", otherwise an abbreviated
        // month, day and 12-hour time with AM/PM marker in the device's time zone.
        if (nugget.getDeadline() > 0){
            Date deadline = new Date(nugget.getDeadline());
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");
            sdf.setTimeZone(TimeZone.getDefault());
            String strDate = sdf.format(deadline);
            deadlineText.setText(""+strDate);
        } else {
            deadlineText.setText("N/A");
        }
        if (nugget.getPlannedStartDate() > 0){
            Date plannedStartDate = new Date(nugget.getPlannedStartDate());
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");
            sdf.setTimeZone(TimeZone.getDefault());
            String strDate = sdf.format(plannedStartDate);
            plannedStartDateText.setText(""+strDate);
        } else {
            plannedStartDateText.setText("N/A");
        }

        uploadImageButton.setOnClickListener(this);
        viewImagesButton.setOnClickListener(this);
        addRemarkButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        prevTaskButton.setOnClickListener(this);
        nextTaskButton.setOnClickListener(this);
    }

    /**
     * Called after statuses load and after a task is finished; it always restarts at the first
     * remaining task and recomputes taskCount from the list.
     */
    private void onTasksUpdated(){
        currentIndex = 0;
        if (taskObjects.size()>0){
            taskCount = taskObjects.size();
            if (taskCount == 1){
                nextTaskButton.setVisibility(GONE);
            } else {
                nextTaskButton.setVisibility(VISIBLE);
            }
            prevTaskButton.setVisibility(GONE);
            onTaskReset();
            setTaskNugget(0);
        } else {
            // all tasks are done: record completion and remove the nugget from the user's feed
            Helper.recordConsumptionEvent(getContext(),nugget);
            Helper.recordTaskCompletionEvent(getContext(), nugget.getKey());
            // Deletes feed/<uid>/<nugget key> in the SDK's Firebase app instance.
            FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference().child("feed")
                    .child(Helper.getUser().getUid()).child(nugget.getKey())
                    .removeValue();
            activity.onBackPressed();
        }
    }

    private void onTaskReset(){
    }

    /**
     * Redraws the card for one taskObjects position. The thumbnail comes from the task item only
     * for complex-task nuggets (payload tasks null), and the start or pause button is chosen from
     * that task's started flag.
     */
    private void setTaskNugget(int index){
        taskText.setText(taskObjects.get(index).getTask().toString());
        if (nugget.getPayload().getTasks() == null){
            setThumbnail(taskObjects.get(index).get_taskItem().getDownloadUrl());
        }
        //check if task is still in progress
        if (taskObjects.get(index).isStarted()){
            startDisabled();
        } else {
            startEnabled();
        }
        uploadImageButton.setVisibility(VISIBLE);
    }

    /**
     * Encodes at JPEG quality 50 into memory and returns the bytes.
     */
    public byte[] BitmapToByte(Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,50,stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    /**
     * Result codes differ per source: 10 for the gallery chooser and 100 for the camera. The host
     * activity's result handler receives both; for the camera, the photo goes to the file from
     * getFile, whose path getPath then returns.
     */
    public void ImageSelector() {
        final CharSequence[] items = {"Gallery","Camera"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Choose Image From");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Intent intent = null;
                switch (item){
                    case 0 :
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        activity.startActivityForResult(Intent.createChooser(intent,"Select Image"),10);
                        break;
                    case 1 :
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getFile()));
                        activity.startActivityForResult(intent,100);
                        break;
                }

            }
        });

        builder.show();
    }

    /**
     * The timestamp in the name gives each call a new file. Calling it also replaces imagePath,
     * and mkdir creates only the last folder level.
     */
    public File getFile(){
        File folder = new File("/sdcard/TaskImage");
        if (!folder.exists()){
            folder.mkdir();
        }
        final String imageName = "image"+System.currentTimeMillis()+".jpg";
        imagePath = "/sdcard/TaskImage/" + imageName;
        File image_file = new File(folder,imageName);
        return image_file;
    }

    public String getPath(){
        return imagePath;
    }

    /**
     * Order matters: nugget and user must be stored before bindViews and the text setup read them.
     * The task list is then built, and only afterwards are stored statuses applied to it.
     */
    public void initialize(Nugget nugget, User user, final Activity activity){
        this.nugget = nugget;
        this.user = user;
        this.activity = activity;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setOrientation(LinearLayout.VERTICAL);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls in bindViews can find them.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_tasks,this,true);
        bindViews();
        if (this.nugget.getPayload().getTasks() != null){
            Helper.markTaskListAsSeen(getContext(), this.nugget);
        }
        authorText.setTypeface(Typefaces.get(getContext(), Config.FONT_LIGHT));
        timeStampText.setTypeface(Typefaces.get(getContext(), Config.FONT_LIGHT));
        authorText.setText(this.user.getFirstName() +" " + this.user.getLastName());
        timeStampText.setText(TimeAgo.getTimeAgo(this.nugget.getCreatedAt()));
        Helper.checkTaskIsShared(getContext(),this.nugget).continueWith(new bolts.Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) throws Exception {
                isAssigned = task.getResult().booleanValue();
                return null;
            }
        });

        // Simple tasks are plain strings; they show a carousel when the payload has images and the
        // thumbnail view otherwise.
        if (this.nugget.getPayload().getTasks() != null){
            if (this.nugget.getPayload().getImages() == null){
                setThumbnail();
            } else {
                setCarousel();
            }

            taskNames.addAll(this.nugget.getPayload().getTasks());
            for (int i = 0; i < taskNames.size(); i++){
                TaskObject taskObject = new TaskObject();
                // The taskID is the payload position; the start, pause and done calls send it, so
                // it must stay fixed when entries are later removed from taskObjects.
                taskObject.setTaskID(i);
                taskObject.setTask(taskNames.get(i).toString());
                taskObjects.add(taskObject);
            }
            if (taskNames.size() > 0){
                nextTaskButton.setVisibility(VISIBLE);
            } else {
                nextTaskButton.setVisibility(GONE);
            }
            taskCount = taskObjects.size();
            if (taskCount > 0){
                taskText.setText(taskObjects.get(currentIndex).getTask().toString());
            }

            swipeableView.setOnTouchListener(new SwipeTouchListener(activity){
                public void onSwipeLeft() {
                    showNextTask();
                }
                public void onSwipeRight() {
                    showPreviousTask();
                }

            });
        } else if (this.nugget.getPayload().getComplexTasks() != null){
            complexTaskItems.addAll(this.nugget.getPayload().getComplexTasks());
            for (int i = 0; i < complexTaskItems.size(); i++){
                TaskObject taskObject = new TaskObject();
                taskObject.setTaskID(i);
                taskObject.setTask(complexTaskItems.get(i).getTitle().toString());
                taskObject.set_taskItem(complexTaskItems.get(i));
                taskObjects.add(taskObject);
            }
            if (complexTaskItems.size() > 0){
                nextTaskButton.setVisibility(VISIBLE);
            } else {
                nextTaskButton.setVisibility(GONE);
            }
            taskCount = taskObjects.size();
            taskText.setText(taskObjects.get(currentIndex).getTask().toString());

            swipeableView.setOnTouchListener(new SwipeTouchListener(activity){
                public void onSwipeLeft() {
                    showNextTask();
                }
                public void onSwipeRight() {
                    showPreviousTask();
                }

            });

        }

        // The dialog stays up until the status lookup completes, since onTasksUpdated in that
        // callback may reorder or close the view.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        Helper.getTaskStatus(getContext(), this.nugget.getKey()).continueWith(new bolts.Continuation<List<TaskStatus>, Object>() {
            @Override
            public Object then(Task<List<TaskStatus>> task) throws Exception {
                List<TaskStatus> taskStatuses =  task.getResult();
                progressDialog.dismiss();
                List<TaskObject> temp = new ArrayList<TaskObject>();
                // Status i is applied to taskObjects entry i, so the statuses are matched to tasks
                // by position, before any entry has been removed.
                for (int i = 0; taskStatuses != null && i < taskStatuses.size(); i++){
                    switch (taskStatuses.get(i).getStatus()){
                        case "In Progress" :
                            taskObjects.get(i).setStarted(true);
                            // This only switches the on-screen buttons; onTasksUpdated below
                            // redraws them for the first remaining task anyway.
                            startDisabled();
                            break;
                        case "Done" :
                            taskObjects.get(i).setFinished(true);
                            // Nulling instead of removing keeps later positions aligned with their
                            // statuses; all nulls are removed together after the loop.
                            taskObjects.set(i,null);
                            break;
                    }
                }
                taskObjects.removeAll(Collections.singleton(null));
                onTasksUpdated();
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (isAssigned){
            if (v.getId() == R.id.startTask){
                // The server call is keyed by taskID, while the callback updates whichever entry
                // is at currentIndex when it completes.
                Helper.markTaskAsStarted(getContext(),nugget,taskObjects.get(currentIndex).getTaskID()).continueWith(new bolts.Continuation<DatabaseReference, Object>() {
                    @Override
                    public Object then(Task<DatabaseReference> task) throws Exception {
                        taskObjects.get(currentIndex).setStarted(true);
                        startDisabled();
                        return null;
                    }
                });
            } else if (v.getId() == R.id.finishTask){
                // Confirmation first, because a finished task is removed from the list and can no
                // longer receive uploads.
                new AlertDialog.Builder(activity)
                        .setTitle("Are you sure?")
                        .setMessage("Please confirm if you want to mark this task as DONE. You cannot upload progress images after submitting.")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Helper.markTaskAsDone(getContext(),nugget,taskObjects.get(currentIndex).getTaskID()).continueWith(new bolts.Continuation<DatabaseReference, Object>() {
                                    @Override
                                    public Object then(Task<DatabaseReference> task) throws Exception {
                                        // On a failed or cancelled write the local list is left
                                        // unchanged.
                                        if (task.isFaulted() || task.isCancelled()){
                                            return null;
                                        }
                                        taskObjects.get(currentIndex).setFinished(true);
                                        // Removing by position shifts later tasks down;
                                        // onTasksUpdated then shows the first one, or closes the
                                        // view if none remain.
                                        taskObjects.remove(currentIndex);
                                        onTasksUpdated();
                                        return null;
                                    }
                                });                            }
                        })
                        .setNegativeButton("No", null).show();


            } else if (v.getId() == R.id.nextTask){
                showNextTask();
            } else if (v.getId() == R.id.prevTask){
                showPreviousTask();
            } else if (v.getId() == R.id.pauseTask){
                // Mirrors start: after the server write completes, the entry's started flag is
                // cleared and the start button is shown again.
                Helper.markTaskAsPaused(getContext(),nugget,taskObjects.get(currentIndex).getTaskID()).continueWith(new bolts.Continuation<DatabaseReference, Object>() {
                    @Override
                    public Object then(Task<DatabaseReference> task) throws Exception {
                        taskObjects.get(currentIndex).setStarted(false);
                        startEnabled();
                        return null;
                    }
                });
            } else if (v.getId() == R.id.uploadImage){
                ImageSelector();
            } else if (v.getId() == R.id.viewImages){
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Loading images...");
                progressDialog.show();
            } else if (v.getId() == R.id.addRemarkImage){
                // simple tasks have no task item, so fall back to the nugget's thumbnail
                try{
                    remarkListener.OnAddRemarkButtonIsClicked(user,nugget,taskObjects.get(currentIndex).getTask(),taskObjects.get(currentIndex).get_taskItem().getDownloadUrl(),taskObjects.get(currentIndex).getTaskID());
                } catch (Exception e){
                    // Any exception from the first call, including one raised inside the listener,
                    // leads to this second call with the nugget thumbnail.
                    remarkListener.OnAddRemarkButtonIsClicked(user,nugget,taskObjects.get(currentIndex).getTask(),nugget.getThumbnail(),taskObjects.get(currentIndex).getTaskID());
                }
            }
        } else {
            Toast.makeText(getContext(),"This task is not assigned to you",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only the first image's content type is checked; if it contains "gif", the carousel is made
     * visible but gets no page count or listener.
     */
    public void setCarousel(){
        carousel.setVisibility(VISIBLE);
        String imageContentType = nugget.getPayload().getImages().get(0).getContentType();
        if (!imageContentType.toLowerCase().contains("gif")){
            ImageListener imageListener = new ImageListener() {
                @Override
                public void setImageForPosition(final int position, ImageView imageView) {
                    imageView.setAdjustViewBounds(true);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Tapping any page opens CarouselActivity with the nugget key, every
                            // image URL and the tapped page's position.
                            Intent viewImageDetails = new Intent(activity,CarouselActivity.class);

                            viewImageDetails.putExtra("nuggetId",nugget.getKey());

                            ArrayList<String> urls = new ArrayList<>();
                            for (ImageItem image : nugget.getPayload().getImages()) {
                                urls.add(image.getUrl());
                            }

                            viewImageDetails.putExtra("POS",position);

                            viewImageDetails.putStringArrayListExtra("urls",urls);
                            getContext().startActivity(viewImageDetails);

                        }
                    });
                }
            };
            carousel.setPageCount(nugget.getPayload().getImages().size());
            carousel.setImageListener(imageListener);
            carousel.setFillColor(R.color.primaryColor);
            carousel.setStrokeColor(R.color.primaryColor);
        }
    }

    public void setThumbnail(){
        thumbnail.setVisibility(VISIBLE);
        final String imageContentType = nugget.getThumbnail();
        try{
            if (imageContentType.equals("")){
                String imageUrl = user.getAvatar();
            }
        } catch (IllegalArgumentException e){
        }
    }
    public void setThumbnail(String url){
        thumbnail.setVisibility(VISIBLE);
        String imageContentType = nugget.getPlaceholder();
    }

    /**
     * Running-task state: start hidden, pause shown. startEnabled is its inverse, and
     * setTaskNugget picks between them for each task.
     */
    public void startDisabled(){
        startButton.setVisibility(GONE);
        pauseButton.setVisibility(VISIBLE);
        pauseButton.setBackground(getResources().getDrawable(R.drawable.pause_button));

    }

    public void startEnabled(){
        startButton.setEnabled(true);
        startButton.setBackground(getResources().getDrawable(R.drawable.done_button));
        startButton.setTextColor(Color.WHITE);
        startButton.setVisibility(VISIBLE);
        pauseButton.setVisibility(GONE);
    }

}
