/*
 * Shows an existing task remark for editing: author name, age of the nugget, task title, and the
 * stored percentage and remark. The data comes from the hosting activity's intent extras and an
 * asynchronous Helper.getRemark fetch that runs behind a progress dialog. Save writes both fields
 * back through Helper.updateRemark and notifies an optional OnSaveCancelButtonClickListener, which
 * the hosting activity provides by implementing it. Cancel only notifies that listener.
 */
package com.renrirel.knownuggetssdk.views.task;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.TaskRemark;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.Config;

public class TaskRemarkView extends LinearLayout {

    ImageView thumbnail;

    TextView authorName;
    TextView timeStamp;
    TextView taskTitleView;

    EditText percentageEditText;
    EditText remarkEditText;

    Button saveButton;
    Button cancelButton;


    /**
     * Copies of the intent extras. The two-argument constructor sets them and the save handler
     * reuses them.
     */
    Nugget nugget;

    String taskTitle;
    String url;
    int index;

    User author;
    OnSaveCancelButtonClickListener listener;

    public interface OnSaveCancelButtonClickListener {
        void OnSaveButtonIsClicked();
        void OnCancelButtonIsClicked();
    }


    View view;

    /**
     * Calls super only, so no views are inflated or bound and every view field stays null.
     */
    public TaskRemarkView(Context context) {
        super(context);

    }


    /**
     * Only this constructor builds the UI. The intent must carry the 'user', 'nugget', 'taskTitle'
     * and 'index' extras, because each one is dereferenced below; a context without the listener
     * is accepted.
     */
    public TaskRemarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof OnSaveCancelButtonClickListener) {
            listener = (OnSaveCancelButtonClickListener) context;
        }


        LayoutInflater inflater = LayoutInflater.from(getContext());
        view = inflater.inflate(AppResources.Layout.view_task_remark,
                this, true);

        Activity act = (Activity) context;
        Bundle bundle = act.getIntent().getExtras();

        bindViews(view);

        author = (User) bundle.getSerializable("user");
        nugget = (Nugget) bundle.getSerializable("nugget");
        taskTitle = bundle.getString("taskTitle");
        url = bundle.getString("url");
        index = bundle.getInt("index");

        authorName.setTypeface(Typefaces.get(getContext(), Config.FONT_LIGHT));
        timeStamp.setTypeface(Typefaces.get(getContext(), Config.FONT_LIGHT));

        // Joined with one space. Under string concatenation a null name part appears as the text
        // 'null'.
        authorName.setText(author.getFirstName() + " " + author.getLastName());
        timeStamp.setText(TimeAgo.getTimeAgo(nugget.getCreatedAt()));
        taskTitleView.setText(taskTitle.toString());
        setThumbnail(url);

        // The dialog is dismissed first in the continuation, so it closes whether the fetch
        // succeeded, failed or was cancelled. Only a successful result fills the two fields.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Loading. Please wait...");
        dialog.show();

        Helper.getRemark(getContext(), nugget, index).continueWith(new Continuation<TaskRemark, Object>() {
            @Override
            public Object then(Task<TaskRemark> task) {

                dialog.dismiss();

                // Skip when the task was cancelled or failed
                if (task.isCancelled() || task.isFaulted()) {
                    return null;
                }

                TaskRemark remark = task.getResult();
                percentageEditText.setText(remark.getProgress());
                remarkEditText.setText(remark.getRemark());

                return null;
            }
        });

        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the percentage is required; an empty remark is saved as it is. A failed or
                // cancelled update keeps the view open with a toast, while success calls
                // OnSaveButtonIsClicked.
                final String percentage = percentageEditText.getText().toString();
                final String remark = remarkEditText.getText().toString();

                if (!percentage.equals("")) {
                    Helper.updateRemark(getContext(), nugget, index, percentage, remark).continueWith(new Continuation<DatabaseReference, Object>() {
                        @Override
                        public Object then(Task<DatabaseReference> task) {

                            if (task.isCancelled() || task.isFaulted()) {
                                Toast.makeText(getContext(), "Could not save the remark", Toast.LENGTH_SHORT).show();
                                return null;
                            }

                            if (listener != null) {
                                listener.OnSaveButtonIsClicked();
                            }
                            return null;
                        }
                    });
                } else {
                    Toast.makeText(getContext(), "Please enter the percentage of completion", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnCancelButtonIsClicked();
                }
            }
        });
    }


    /**
     * Like the one-argument constructor, this calls super only and binds no views.
     */
    public TaskRemarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews(View view) {

        thumbnail = (ImageView) view.findViewById(AppResources.Id.remarkThumbnail);

        authorName = (TextView) view.findViewById(AppResources.Id.remarkAuthorName);
        timeStamp = (TextView) view.findViewById(AppResources.Id.remarkTimeStamp);
        taskTitleView = (TextView) view.findViewById(AppResources.Id.remarkTaskTitle);

        percentageEditText = (EditText) view.findViewById(AppResources.Id.percentageEditText);
        remarkEditText = (EditText) view.findViewById(AppResources.Id.remarkEditText);
        saveButton = (Button) view.findViewById(AppResources.Id.remarkSave);
        cancelButton = (Button) view.findViewById(AppResources.Id.remarkCancel);
    }

    public void setThumbnail(String url){
        thumbnail.setVisibility(VISIBLE);

        nugget.getPlaceholder();
    }
}
