/*
 * Shows a form for adding a remark to one task of a nugget, taking the user, nugget and task index
 * from the hosting activity's intent extras. Clicks go through onClick to cancel, save or photo
 * capture. Saving validates the input, shows a progress overlay, then chains asynchronous Helper
 * calls whose continuations add or update the remark and report back through TaskRemarkAddListener
 * and a TaskRemarkUpdatedEvent on EventBus. The hosting activity must implement
 * TaskRemarkAddListener and forward its onActivityResult calls here so that captured photos appear
 * in the image strip.
 */
package com.renrirel.knownuggetssdk.views.task;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.images.adapters.CapturedImagesAdapter;
import com.renrirel.knownuggetssdk.bus.events.TaskRemarkUpdatedEvent;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.ImageFileHelper;
import com.renrirel.knownuggetssdk.utils.NetworkUtils;

import java.io.File;

public class TaskRemarkAddView extends RelativeLayout implements View.OnClickListener {

  private TextView percentText;
  private TextView selectPercentText;
  /**
   * Package-visible, like progressLayout, because TaskRemarkLoadCallback writes the loaded remark
   * into this field and hides that overlay.
   */
  EditText remarkEditText;
  private Button cancelButton;
  private Button saveButton;
  private Button saveDisabledButton;
  FrameLayout progressLayout;
  private ImageView selectImageView;
  private RecyclerView imagesRecyclerView;

  private Nugget nugget;

  /**
   * Position of the task inside the nugget, read from the 'index' extra and passed to every Helper
   * call in this class.
   */
  private int taskIndex;
  private CapturedImagesAdapter imagesAdapter;
  /**
   * Target file for the camera. It is set by captureImage and read again when the result arrives,
   * so a second capture made before the first result comes back replaces it.
   */
  private File capturedImageFile;

  public interface TaskRemarkAddListener {
    void onCancelBtnClicked();

    void onSaveBtnClicked();
  }

  private TaskRemarkAddListener listener;

  /**
   * Carry the stored progress and remark between the chained loadTaskProgress and loadTaskRemark
   * callbacks. addRemarkAndClear resets both to null.
   */
  private String taskProgress;
  private String taskRemark;


  public TaskRemarkAddView(Context context) {
    super(context);
    initialize(context, null);
  }

  public TaskRemarkAddView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context, attrs);
  }

  public TaskRemarkAddView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize(context, attrs);
  }

  /**
   * Throws unless the context implements TaskRemarkAddListener, so listener is non-null in every
   * instance that finishes construction. The context is then cast to Activity, so a listener
   * context that is not an Activity fails with ClassCastException after inflation.
   */
  private void initialize(final Context context, AttributeSet attrs) {

    if (context instanceof TaskRemarkAddListener) {
      listener = (TaskRemarkAddListener) context;
    } else {
      throw new RuntimeException(getContext().toString()
          + " must implement TaskRemarkAddListener");
    }

    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(AppResources.Layout.view_task_remark_add,
        this, true);

    Activity act = (Activity) context;
    Bundle bundle = act.getIntent().getExtras();
    // Without extras the method returns before bindViews, so every view field stays null and no
    // click or text listeners are attached.
    if (bundle == null) {
      return;
    }

    bindViews(view);

    final User user = (User) bundle.getSerializable("user");

    nugget = (Nugget) bundle.getSerializable("nugget");
    // Task title is read but not used in this class.
    String taskTitle = bundle.getString("taskTitle");

    // Url is read but not used in this class.
    String url = bundle.getString("url");
    taskIndex = bundle.getInt("index");
    setUp();

    bindTextWatcher();

    // The nugget extra and its type must be present, since equals is called on the type. Only
    // 'tasklist_shared' shows the camera button and the image strip.
    if (nugget.getType().equals("tasklist_shared")) {
      selectImageView.setVisibility(VISIBLE);
      imagesRecyclerView.setVisibility(VISIBLE);
    } else {
      selectImageView.setVisibility(GONE);
      imagesRecyclerView.setVisibility(GONE);
    }
  }

  private void bindViews(View view) {

    percentText = (TextView) view.findViewById(AppResources.Id.tvPercent);
    selectPercentText = (TextView) view.findViewById(AppResources.Id.tvSelectPercent);
    remarkEditText = (EditText) view.findViewById(AppResources.Id.etRemark);
    cancelButton = (Button) view.findViewById(AppResources.Id.bCancel);
    saveButton = (Button) view.findViewById(AppResources.Id.bSave);
    saveDisabledButton = (Button) view.findViewById(AppResources.Id.bSaveDisable);
    progressLayout = (FrameLayout) view.findViewById(AppResources.Id.flProgress);
    selectImageView = (ImageView) view.findViewById(AppResources.Id.ivSelectImage);
    imagesRecyclerView = (RecyclerView) view.findViewById(AppResources.Id.rvImages);

    cancelButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);
    selectImageView.setOnClickListener(this);
  }

  private void setUp() {
  }

  private void showToast(String message) {
    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
  }

  /**
   * The continuation ignores the add result and goes on to updateRemark with the same progress and
   * remark. The overlay and the listener callback therefore wait for both tasks in turn.
   */
  private void addRemark(String progress, String remark) {

    final String finalProgress = progress;
    final String finalRemark = remark;

    Helper.addRemark(getContext(), nugget, taskIndex, progress, remark).continueWith(new Continuation<Boolean, Object>() {
      @Override
      public Object then(Task<Boolean> task) {

        updateRemark(finalProgress, finalRemark);

        return null;
      }

    });
  }

  private void bindTextWatcher() {
    remarkEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Save swaps with its disabled twin on every edit. For example, deleting the last
        // character hides bSave and shows bSaveDisable.
        if (charSequence.toString().isEmpty()) {
          saveButton.setVisibility(GONE);
          saveDisabledButton.setVisibility(VISIBLE);
        } else {
          saveButton.setVisibility(VISIBLE);
          saveDisabledButton.setVisibility(GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
  }

  /**
   * Boolean.TRUE.equals also covers a null result, so the toast appears only on a TRUE result. The
   * cached values are cleared whatever the outcome.
   */
  private void addRemarkAndClear(String progress, String remark) {

    Helper.addRemark(getContext(), nugget, taskIndex, progress, remark).continueWith(new Continuation<Boolean, Object>() {
      @Override
      public Object then(Task<Boolean> task) {
        if (Boolean.TRUE.equals(task.getResult())) {
          showToast("Remark added");
        }
        taskProgress = null;
        taskRemark = null;
        return null;
      }

    });
  }

  private void notifyCancel() {
    if (listener != null) {
      listener.onCancelBtnClicked();
    }
  }

  /**
   * Runs whether the update succeeded or not. It hides the overlay, shows a toast, calls
   * onSaveBtnClicked, then posts TaskRemarkUpdatedEvent for other subscribers.
   */
  private void updateRemark(String progress, String remark) {

    Helper.updateRemark(getContext(), nugget, taskIndex, progress, remark)
        .continueWith(new Continuation<DatabaseReference, Object>() {
          @Override
          public Object then(Task<DatabaseReference> task) {

            progressLayout.setVisibility(View.GONE);
            showToast("Remark added");

            if (listener != null) {
              listener.onSaveBtnClicked();
              org.greenrobot.eventbus.EventBus.getDefault().post(new TaskRemarkUpdatedEvent());
            }

            return null;
          }
        });
  }

  /**
   * Checks run in this order: connectivity, a '0' progress, an empty remark, an empty progress.
   * The first check that fails shows its toast and returns before the overlay appears.
   */
  private void validateAndSave() {

    String message = "";

    if (!NetworkUtils.isWifiOrMobileConnected(getContext())) {
      message = "Please check your internet connection";
      showToast(message);
      return;
    }

    final String progress = "";
    final String remark = remarkEditText.getText().toString();

    if (progress.equals("0")) {
      message = "Please select task progress";
      showToast(message);
      return;
    }

    if (remark.isEmpty()) {
      message = "Please enter remarks";
      showToast(message);
      return;
    }

    if (progress.equals("")) {
      message = "Please enter the percentage of completion";
      showToast(message);
      return;
    }

    progressLayout.setVisibility(VISIBLE);

    // If remark history exists, the new remark is added directly. Otherwise the stored progress
    // and remark are read and added through addRemarkAndClear.
    Helper.isRemarkHistoryAvailable(getContext(), nugget, taskIndex).continueWith(new Continuation<Boolean, Object>() {
      @Override
      public Object then(Task<Boolean> task) {
        if (task.getResult()) {
          addRemark("", remark);
        } else {
          loadTaskProgress();
        }

        return null;
      }
    });
  }

  private void loadTaskProgress() {
    Helper.isTaskProgressAvailable(getContext(), nugget, taskIndex).continueWith(new Continuation<String, Object>() {
      @Override
      public Object then(Task<String> task) {
        taskProgress = task.getResult();
        loadTaskRemark();
        return null;
      }
    });
  }

  private void loadTaskRemark() {
    Helper.isTaskRemarkAvailable(getContext(), nugget, taskIndex).continueWith(new Continuation<String, Object>() {
      @Override
      public Object then(Task<String> task) {
        taskRemark = task.getResult();

        // Stops when neither value exists. A stored progress with an absent or empty remark gets
        // 'No Remarks', so progress '50' with remark '' is added as ('50', 'No Remarks').
        if (taskProgress == null && taskRemark == null) {
          return null;
        }

        if (taskRemark == null || taskRemark.isEmpty()) {
          taskRemark = "No Remarks";
        }

        addRemarkAndClear(taskProgress, taskRemark);

        return null;
      }
    });
  }

  /**
   * Request code 100 is the value onActivityResult matches. EXTRA_OUTPUT makes the camera app
   * write into capturedImageFile.
   */
  private void captureImage() {
    capturedImageFile = ImageFileHelper.createImageFile("SharedTaskImages");
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
        Uri.fromFile(capturedImageFile));
    getActivity().startActivityForResult(intent, 100);
  }

  private Activity getActivity() {
    return (Activity) getContext();
  }

  /**
   * Shows capturedImageFile rather than reading the returned intent, because with EXTRA_OUTPUT the
   * photo is in that file. The first capture builds the adapter and a horizontal layout manager;
   * later captures go through insertImage.
   */
  private void setCapturedImages(Intent data) {
    if (imagesAdapter == null) {
      imagesAdapter = new CapturedImagesAdapter();
      imagesAdapter.addImage(Uri.fromFile(capturedImageFile));
      RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
      imagesRecyclerView.setLayoutManager(mLayoutManager);
      imagesRecyclerView.setAdapter(imagesAdapter);
    } else {
      imagesAdapter.insertImage(Uri.fromFile(capturedImageFile));
    }
  }

  /**
   * Any result other than RESULT_OK is dropped, for example when the user backs out of the camera.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    switch (requestCode) {

      case 100:
        setCapturedImages(intent);
        break;
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == AppResources.Id.bCancel) {
      notifyCancel();
    } else if (v.getId() == AppResources.Id.bSave) {
      validateAndSave();
    } else if (v.getId() == AppResources.Id.ivSelectImage) {
      captureImage();
    }
  }
}
