/*
 * Shows one survey nugget as a screen: a header with author and relative time, a thumbnail, like,
 * bookmark, notes and comments controls, and a RecyclerView of questions backed by a
 * SurveyAdapter. initialize must run first, because it stores the nugget and host activity,
 * inflates the layout, binds the child views and fills each control in turn. setInPlayList
 * supplies the playlist position. After submission or a connection error, that position decides
 * whether the next playlist item opens or the activity goes back. Pressing submit reads the
 * answers held by the adapter, records consumption, and sends each answered question to the server
 * as an asynchronous Helper task before showing a completion dialog.
 */
package com.renrirel.knownuggetssdk.views.survey;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.PlaylistActivity;
import com.renrirel.knownuggetssdk.survey.SurveyAdapter;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.QuestionItem;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.utils.NetworkUtils;

import java.util.List;

/**
 * Constructors only build the FrameLayout; nothing is inflated or bound until initialize is
 * called.
 */
public class SurveyView extends FrameLayout {
    private View rootView;
    private Nugget nugget;
    private Nugget playlistNugget;
    /**
     * Playlist state stays false/0/0 until setInPlayList runs, so a standalone survey leaves it at
     * those defaults.
     */
    private boolean inPlaylist;
    private int playlistIndex;
    private int playlistSize;
    private Activity activity;
    private RelativeLayout notesArea, commentsArea, favArea;
    private ImageView favButton;
    private RelativeLayout likeArea;
    private ImageView likeThumb;
    private TextView likeNumber;
    private TextView authorText, timeStamp;
    private TextView bookmarkCount;
    private SimpleDraweeView thumbnail;
    /**
     * Mirrors the server's bookmark state and is changed only inside task continuations; the
     * favArea click chooses add or remove from it.
     */
    private Boolean bookmarked = false;
    private RecyclerView surveyList;
    private Button submitButton;
    /**
     * Created once in initialize and holds the user's answers, which submitSurvey reads back.
     */
    private SurveyAdapter surveyAdapter;

    private String fontPath = "fonts/monsterrat_light.ttf";

    public SurveyView(Context context) {
        super(context);
    }

    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurveyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Not cancelable, so the only way out is Ok, which opens the next playlist item (playlistIndex
     * + 1) through the static PlaylistActivity instance or goes back.
     */
    private void showConnectionError() {
        new AlertDialog.Builder(getContext())
                .setTitle("Oops, No Connection")
                .setMessage("Try  Reconnecting!")
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (inPlaylist) {
                            PlaylistActivity.currentInstance.openItem(playlistIndex + 1);
                        } else {
                            goBack();
                        }
                    }
                })
                .setCancelable(false)
                .show();

    }

    private void showToast(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each question's position i in the list is sent as its question index, and the loop fires
     * every request without waiting, so completion is shown before any server reply arrives.
     */
    private void submitAnswers(List<QuestionItem> questions) {
        // Consumption is recorded once per playlist, only on its last item; e.g. size 3 records at
        // index 2, using playlistNugget rather than this survey's nugget.
        if (inPlaylist) {
            if (playlistIndex == playlistSize - 1) {
                if (playlistNugget != null)
                    Helper.recordConsumptionEventWithoutSession(getContext(), playlistNugget);
            }
        } else {
            Helper.recordConsumptionEventWithoutSession(getContext(), nugget);
        }
        // Set once any answer has been sent; unanswered questions are skipped
        boolean answered = false;
        for (int i = 0; i < questions.size(); i++) {
            String s = null;
            String responseType = null;
            // Types match case-insensitively: text, mcq and rating send one string value, and
            // mcq-multi sends an option list; any other type leaves responseType null and falls to
            // the final else.
            if (questions.get(i).getType().equalsIgnoreCase("text")) {
                responseType = "single";

                s = questions.get(i).getUserAnswer();
            } else if (questions.get(i).getType().equalsIgnoreCase("mcq")) {
                responseType = "single";

                s = questions.get(i).getUserOptionIndex();
            } else if (questions.get(i).getType().equalsIgnoreCase("mcq-multi")) {
                responseType = "multiple";
            } else if (questions.get(i).getType().equalsIgnoreCase("rating")) {
                responseType = "single";

                s = questions.get(i).getUserRating();
            }
            if (responseType!=null && responseType.equals("single")) {
                if (s != null) {
                    // A cancelled or faulted reply shows a toast and goes back, even if the
                    // completion dialog is already open.
                    Helper.respondToQuestion(getContext(), nugget.getKey(), i, s)
                            .continueWith(new Continuation<String, Object>() {
                                @Override
                                public Object then(Task<String> task) {
                                    if (task.isCancelled()) {
                                        Toast.makeText(getContext(), "Could not connect to server", Toast.LENGTH_SHORT).show();
                                        goBack();
                                    } else if (task.isFaulted()) {
                                        Toast.makeText(getContext(), task.getError().getMessage(), Toast.LENGTH_SHORT).show();
                                        goBack();
                                    }
                                    return null;
                                }
                            });
                    // The dialog appears only when the answered question is the last one; answers
                    // to earlier questions never show it themselves.
                    if (i == questions.size() - 1) showCompletionDialog();
                } else {
                    // An unanswered last question still finishes the survey if anything earlier
                    // was sent; e.g. 3 questions with only the first answered reach i = 2 with
                    // answered true and show the dialog, while none answered gives the toast.
                    if (i == questions.size() - 1) {
                        if (answered) {
                            showCompletionDialog();
                        } else {
                            showToast("Please answer survey");
                        }

                    }
                    // Skips the answered = true at the loop's end, since nothing was sent.
                    continue;
                }
            }else if (responseType!=null && responseType.equals("multiple")){

                // A multi-choice question counts as answered only with a non-null, non-empty
                // option list.
                if (questions.get(i).getUserOptions()!=null && !questions.get(i).getUserOptions().isEmpty()){
                    Helper.respondToMcqMultiQuestion(getContext(), nugget.getKey(), i, questions.get(i).getUserOptions())
                            .continueWith(new Continuation<String, Object>() {
                                @Override
                                public Object then(Task<String> task) {
                                    if (task.isCancelled()) {
                                        Toast.makeText(getContext(), "Could not connect to server", Toast.LENGTH_SHORT).show();
                                        goBack();
                                    } else if (task.isFaulted()) {
                                        Toast.makeText(getContext(), task.getError().getMessage(), Toast.LENGTH_SHORT).show();
                                        goBack();
                                    }
                                    return null;
                                }
                            });
                    if (i == questions.size() - 1) showCompletionDialog();

                }
                else{
                    if (i == questions.size() - 1) {
                        if (answered) {
                            showCompletionDialog();
                        } else {
                            showToast("Please answer survey");
                        }

                    }
                    continue;
                }
            }
            else {
                // Unknown types follow the same last-question rule as unanswered ones.
                if (i == questions.size() - 1) {
                    if (answered) {
                        showCompletionDialog();
                    } else {
                        showToast("Please answer survey");
                    }

                }
                continue;
            }
            // Reached only after a request was started for question i.
            answered = true;

        }
    }


    /**
     * Casts the stored activity, so initialize requires an AppCompatActivity or the cast throws.
     */
    private void hideActionBar() {
        if (((AppCompatActivity) activity).getSupportActionBar() != null)
            ((AppCompatActivity) activity).getSupportActionBar().hide();
    }

    /**
     * Must run after inflation, since findViewById searches the children that initialize just
     * attached to this view.
     */
    private void bindViews() {
        notesArea = (RelativeLayout) findViewById(AppResources.Id.notesArea);
        commentsArea = (RelativeLayout) findViewById(AppResources.Id.CommentsArea);
        favArea = (RelativeLayout) findViewById(AppResources.Id.favArea);
        favButton = (ImageView) findViewById(AppResources.Id.favButton);

        likeArea = (RelativeLayout) findViewById(AppResources.Id.likeArea);
        likeThumb = (ImageView) findViewById(AppResources.Id.likeThumb);
        likeNumber = (TextView) findViewById(AppResources.Id.likeNumber);

        authorText = (TextView) findViewById(AppResources.Id.authorText);
        timeStamp = (TextView) findViewById(AppResources.Id.timeStamp);
        bookmarkCount = (TextView) findViewById(AppResources.Id.bookmarkCount);

        thumbnail = (SimpleDraweeView) findViewById(AppResources.Id.thumbnail);

        surveyList = (RecyclerView) findViewById(AppResources.Id.surveyList);


        submitButton = (Button) findViewById(AppResources.Id.bSubmit);


        // Submit is wired here, so the button works only once initialize has also created
        // surveyAdapter.
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSurvey();
            }
        });


    }

    private void populateHeader() {
        authorText.setTypeface(Typefaces.get(getContext(), fontPath));
        timeStamp.setTypeface(Typefaces.get(getContext(), fontPath));
        authorText.setText(nugget.getAuthorName());
        // Shows the nugget's creation time as relative text via TimeAgo.
        timeStamp.setText(TimeAgo.getTimeAgo(nugget.getCreatedAt()));
    }

    private void submitSurvey() {
        // Takes the adapter's current list, so the answers are whatever the user has entered at
        // the moment of the tap.
        List<QuestionItem> questions = surveyAdapter.getQuestions();
        submitAnswers(questions);

    }

    /**
     * Offline, the user is told the answers will sync later, and online a plain completion message
     * is shown; neither path checks whether the sends succeeded.
     */
    private void showCompletionDialog() {

        if (!NetworkUtils.isWifiOrMobileConnected(getContext())) {
            new AlertDialog.Builder(getContext())
                    .setTitle("Survey submitted successfully")
                    .setMessage("Your data will be synced automatically when device comes online.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (inPlaylist) {
                                PlaylistActivity.currentInstance.openItem(playlistIndex + 1);
                            } else {
                                goBack();
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (inPlaylist) {
                        PlaylistActivity.currentInstance.openItem(playlistIndex + 1);
                    } else {
                        goBack();
                    }
                }
            }).show();
        } else {
            new AlertDialog.Builder(getContext())
                    .setTitle("Survey")
                    .setMessage("You have completed.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (inPlaylist) {
                                PlaylistActivity.currentInstance.openItem(playlistIndex + 1);
                            } else {
                                goBack();
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (inPlaylist) {
                        PlaylistActivity.currentInstance.openItem(playlistIndex + 1);
                    } else {
                        goBack();
                    }
                }
            }).show();
        }


    }

    private void goBack() {
        // A no-op before initialize has stored the activity.
        if (activity != null) activity.onBackPressed();
    }

    /**
     * Flag and icon change only on success, so a failed request leaves the previous state showing.
     */
    public void addBookmark() {
        Helper.addBookmark(getContext(), nugget)
                .continueWith(new Continuation<com.google.firebase.database.DatabaseReference, Object>() {
                    @Override
                    public Object then(Task<com.google.firebase.database.DatabaseReference> task) {
                        if (task.isCancelled()) {
                            Toast.makeText(getContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                        } else if (task.isFaulted()) {
                            Toast.makeText(getContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            bookmarked = true;
                            favButton.setImageResource(AppResources.Drawable2.bookmark_active);
                        }
                        return null;
                    }
                });

    }

    /**
     * The order of steps matters: activity is stored before hideActionBar uses it, inflation comes
     * before bindViews, and bindViews comes before every set* call that touches the bound views.
     */
    public void initialize(Nugget nugget, Activity activity) {
        this.nugget=nugget;
        this.activity=activity;
        hideActionBar();
        // Locks the host activity to portrait.
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // Attaching to this (true) makes the inflated views children of this view, which is what
        // bindViews relies on.
        rootView = LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_survey, this, true);
        bindViews();
        populateHeader();
        setThumbnail();
        setNotes();
        setComments();
        setLike();
        setBookmark();

        surveyList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Disabling nested scrolling lets the question list scroll together with its parent
        // instead of on its own.
        surveyList.setNestedScrollingEnabled(false);

        // Built only when no adapter exists, so calling initialize again keeps the existing
        // adapter and any answers in it.
        if (surveyAdapter ==null) surveyAdapter = new SurveyAdapter(nugget.getPayload().getQuestions());

        surveyList.setAdapter(surveyAdapter);

    }

    public void removeBookmark() {
        Helper.removeBookmark(getContext(), nugget)
                .continueWith(new Continuation<com.google.firebase.database.DatabaseReference, Object>() {
                    @Override
                    public Object then(Task<com.google.firebase.database.DatabaseReference> task) {
                        if (task.isCancelled()) {
                            Toast.makeText(getContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                        } else if (task.isFaulted()) {
                            Toast.makeText(getContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            bookmarked = false;
                            favButton.setImageResource(AppResources.Drawable2.bookmark_inactive);
                        }
                        return null;
                    }
                });
    }

    /**
     * The count comes straight from the nugget and is not refreshed by later toggles.
     */
    public void setBookmark() {
        bookmarkCount.setText(String.valueOf(nugget.getBookmarkCount()));
        favArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!bookmarked) {
                    addBookmark();
                } else {
                    removeBookmark();
                }

            }
        });
        // Until this check returns, bookmarked stays false, so an early tap takes the add path.
        Helper.isBookmarked(getContext(), nugget)
                .continueWith(new Continuation<Boolean, Object>() {
                    @Override
                    public Object then(Task<Boolean> task) {
                        if (task.isCancelled()) {
                            Toast.makeText(getContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                        } else if (task.isFaulted()) {
                            Toast.makeText(getContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            // The retrieved value drives both the flag and the icon, so the next
                            // tap toggles from the server's state.
                            bookmarked = task.getResult();
                            favButton.setImageResource(bookmarked ? AppResources.Drawable2.bookmark_active : AppResources.Drawable2.bookmark_inactive);
                        }
                        return null;
                    }
                });
    }

    public void setComments() {

        // The comments area is hidden if either the SDK-wide setting or this nugget's preference
        // disallows commenting; otherwise it keeps its layout visibility.
        if (!KnowNuggetsSDK.getInstance().isCommentingAllowed() || !nugget.getPreferences().isAllowComments()) {
            commentsArea.setVisibility(GONE);
        }
    }

    /**
     * The playlist fields are stored before the connection check, because the error dialog's Ok
     * handler reads playlistIndex.
     */
    public void setInPlayList(Nugget Playlistnugget,boolean inPlaylist, int index, int size) {
        this.inPlaylist = inPlaylist;
        this.playlistIndex = index;
        this.playlistSize = size;
        this.playlistNugget = Playlistnugget;

        if (this.inPlaylist) {
            // Only playlist items check connectivity up front; being offline shows the blocking
            // dialog that leads on to the next item.
            if (!NetworkUtils.isWifiOrMobileConnected(getContext())) {
                showConnectionError();
            }
        }
    }

    public void setLike() {
        // Likes are rounded to a whole number for display, e.g. 4.6 shows as 5.
        likeNumber.setText(Long.toString(Math.round(nugget.getLikes())));
        likeNumber.setTypeface(Typefaces.get(getContext(), fontPath));


        // Helper sets the thumb's initial look and handles each click, sharing the same views and
        // nugget.
        Helper.initLikeButtonV2(getContext(), likeThumb, likeNumber, nugget);

        likeArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.likeButtonListener(getContext(), likeThumb, likeNumber, nugget);
            }
        });
    }

    public void setNotes() {

        // With no notes text, the notes area is hidden.
        if (nugget.getNotes().equals("")) {
            notesArea.setVisibility(GONE);
        } else {
            notesArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

    }

    public void setThumbnail() {
        String s = nugget.getThumbnail();
        // With a thumbnail URL, the image loads progressively, fitted to center; otherwise a
        // default drawable is shown.
        if (!s.equals("")) {
            Helper.setProgressiveImageFitCenter(thumbnail, s);

        } else {
            Helper.setImageFromDrawable(thumbnail);
        }
    }
}
