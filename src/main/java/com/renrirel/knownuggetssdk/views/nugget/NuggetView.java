/*
 * Opens a nugget either by starting a dedicated activity or by showing an embedded quiz, survey or
 * task view. initialize inflates the layout, fills a bundle with the nugget and its favourite and
 * liked flags, and switches on the nugget type. Media and text types launch an activity and then
 * call the host Activity's onBackPressed, while quiz and tasklist types reveal a child view.
 * destroy only hides the embedded views and relies on initialize having run first.
 */
package com.renrirel.knownuggetssdk.views.nugget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.MediaNuggetActivity;
import com.renrirel.knownuggetssdk.PlaylistActivity;
import com.renrirel.knownuggetssdk.YTMediaActivity;
import com.renrirel.knownuggetssdk.activities.TextImageNuggetActivity;
import com.renrirel.knownuggetssdk.activities.TextNuggetActivity;
import com.renrirel.knownuggetssdk.activities.VerticalNugget.VerticalNuggetActivity;
import com.renrirel.knownuggetssdk.activities.VideoNuggetActivity;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.views.quiz.QuizView;
import com.renrirel.knownuggetssdk.views.survey.SurveyView;
import com.renrirel.knownuggetssdk.views.task.TaskDetailView;
import com.renrirel.knownuggetssdk.views.task.TaskView;

public class NuggetView extends LinearLayout {

    private QuizView quizView;
    private TaskDetailView taskDetailView;
    private SurveyView surveyView;
    /**
     * Host activity passed to initialize. It is used for back navigation and handed on to the
     * embedded views.
     */
    public Activity activity;

    public NuggetView(Context context) {
        super(context, null);
        setOrientation(LinearLayout.VERTICAL);
    }

    public NuggetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Always launches YTMediaActivity with the nugget and author, whatever the nugget's type is.
     */
    public void OnFeedSelected(Nugget nugget, User author) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("nugget", nugget);
        bundle.putSerializable("author", author);

        Intent intent = new Intent(getContext(), YTMediaActivity.class);

        getContext().startActivity(intent.putExtras(bundle));
    }

    /**
     * The three views are assigned only in initialize, so this must be called after it.
     */
    public void destroy() {
        quizView.setVisibility(View.GONE);
        taskDetailView.setVisibility(View.GONE);
        surveyView.setVisibility(View.GONE);
    }

    public TaskView getTaskView() {
        return null;
    }

    public TaskDetailView getTaskDetailView() {
        return taskDetailView;
    }

    /**
     * Returns true for every handled type and false for any other type string, leaving the
     * inflated layout in place. b is stored as "isFav" and like as "isLiked", and each launched
     * activity receives this bundle plus a "type" code where one is set. For example, "text-only"
     * goes to TextNuggetActivity with "TXT".
     */
    public boolean initialize(Nugget nugget, boolean b, boolean like, Activity activity) {

        String classificationType = nugget.getClassificationType();

        this.activity = activity;
        View rootView = LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_nugget, this, true);
        quizView = (QuizView) rootView.findViewById(AppResources.Id.quizContainer);
        taskDetailView = (TaskDetailView) rootView.findViewById(AppResources.Id.taskDetailView);
        surveyView = (SurveyView) rootView.findViewById(AppResources.Id.surveyView);
        Bundle bundle = new Bundle();
        bundle.putSerializable("nugget",nugget);
        bundle.putBoolean("isFav",b);
        bundle.putBoolean("isLiked",like);



        switch (nugget.getType()) {
            case "banner-image":
                bundle.putString("type", "banner-image");
                // Starts the activity, then sends the host back and removes the inflated content.
                // Every activity-launching case below follows these same three steps.
                rootView.getContext().startActivity(new Intent(getContext(), VerticalNuggetActivity.class).putExtras(bundle));
                this.activity.onBackPressed();
                this.removeView(rootView);
                return true;

            case "audio-only":
                bundle.putString("type", "AUD");
                rootView.getContext().startActivity(new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle));
                this.activity.onBackPressed();
                this.removeView(rootView);
                return true;

            case "image-audio":
                bundle.putString("type", "AI");
                rootView.getContext().startActivity(new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle));
                this.activity.onBackPressed();
                this.removeView(rootView);
                return true;

            case "text-only":
                bundle.putString("type", "TXT");
                rootView.getContext().startActivity(new Intent(getContext(), TextNuggetActivity.class).putExtras(bundle));
                this.activity.onBackPressed();
                this.removeView(rootView);
                return true;

            case "image-text":
                bundle.putString("type", "IMGTXT");
                rootView.getContext().startActivity(new Intent(getContext(), TextImageNuggetActivity.class).putExtras(bundle));
                this.activity.onBackPressed();
                this.removeView(rootView);
                return true;

            case "video-only":
                bundle.putString("type", "VID");
                rootView.getContext().startActivity(new Intent(getContext(), VideoNuggetActivity.class).putExtras(bundle));
                this.activity.onBackPressed();
                this.removeView(rootView);
                return true;

            case "youtube":
                rootView.getContext().startActivity(new Intent(getContext(), YTMediaActivity.class).putExtras(bundle));
                this.activity.onBackPressed();
                this.removeView(rootView);
                return true;

            // Both tasklist variants render in place in the task detail view, and the host
            // activity is not sent back.
            case "tasklist":
            case "tasklist_shared":
                taskDetailView.setVisibility(View.VISIBLE);
                taskDetailView.setTaskDetail(nugget,this.activity);
                return true;

            case "quiz":
                // Quiz nuggets split by classification, compared ignoring case. "general" shows
                // the survey, and "training" or "quiz" shows the quiz view. Any other value shows
                // nothing but still returns true, and a missing classification only sends the host
                // back.
                if (classificationType != null) {
                    if (classificationType.equalsIgnoreCase("general")) {
                        surveyView.setVisibility(View.VISIBLE);
                        surveyView.initialize(nugget,this.activity);

                    } else if (classificationType.equalsIgnoreCase("training") || classificationType.equalsIgnoreCase("quiz")) {
                        quizView.setVisibility(View.VISIBLE);
                        quizView.initialize(nugget,this.activity);
                    }

                } else {
                    this.activity.onBackPressed();
                }
                return true;

            case "playlist":
                rootView.getContext().startActivity(new Intent(getContext(), PlaylistActivity.class).putExtras(bundle));
                this.activity.onBackPressed();
                this.removeView(rootView);
                return true;

        }
        return false;
    }

}
