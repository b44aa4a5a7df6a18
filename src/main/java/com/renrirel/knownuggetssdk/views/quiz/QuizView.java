/*
 * Renders a quiz for one nugget as a custom LinearLayout and takes the user through its questions
 * one at a time, then shows a score. initialize must run first: it inflates the layout, binds
 * every child view, wires the listeners and calls playQuiz, which reads questionIndex to choose
 * and display the current question as generated multiple-choice rows or a free-text box. Each
 * answer goes through respond, which records consumption, stores the answer, sends it through
 * Helper, advances questionIndex and calls playQuiz again until the index passes the last question
 * and score runs. Around the quiz the view shows likes, a bookmark toggle, notes and a paged
 * comments dialog, and in playlist mode it moves between items through
 * PlaylistActivity.currentInstance.
 */
package com.renrirel.knownuggetssdk.views.quiz;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DatabaseReference;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.PlaylistActivity;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.adapters.CommentAdapter;
import com.renrirel.knownuggetssdk.customViews.RatingSliderView;
import com.renrirel.knownuggetssdk.modelClasses.Comment;
import com.renrirel.knownuggetssdk.modelClasses.CommentListItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.QuestionItem;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

/**
 * UI for quiz widget
 */

public class QuizView extends LinearLayout implements View.OnClickListener {
    /**
     * One answer string per question, indexed like the payload's question list. initialize sizes
     * it, respond fills it and score reads it; slots for questions never answered stay null.
     */
    private String[] answers;
    private View rootView;
    private Activity activity;

    /**
     * Zero-based index of the question on screen. respond raises it, the back button lowers it,
     * and playQuiz treats a value equal to the question count as the end of the quiz.
     */
    private int questionIndex = 0;
    private Nugget nugget;
    private LinearLayout mcqLayout, randomMcqLayout;
    private LinearLayout freetextLayout;
    private TextView questionText;
    private TextView option1, option2, option3, option4;
    private String fontLightPath = "fonts/monsterrat_light.ttf";
    private String fontRegularPath = "fonts/monsterrat_regular.ttf";
    private Button submitFreetextButton;
    private EditText freetextAnswer;
    /**
     * Local copy of the server bookmark state. setBookmark, addBookmark and removeBookmark update
     * it, and onClick reads it to decide whether a tap on the favourite area adds or removes the
     * bookmark.
     */
    private Boolean bookmarked = false;
    private SimpleDraweeView thumbnailView;
    private RelativeLayout likeArea, favArea, commentsArea, notesArea;
    private ImageView likeThumb, favButton, commentButton, notesButton;
    private TextView likeNumber, commentCount, bookmarkCount;
    /**
     * Shared handler for the like, notes and favourite areas, which register this view as their
     * listener; it dispatches on the clicked view's id.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()== R.id.commentButton){
            showCommentsDialog();
        }else if(view.getId()== R.id.likeArea){
            Helper.likeButtonListener(activity,likeThumb,likeNumber,nugget);
        }else if(view.getId()== R.id.notesArea){
            showNotesDialog();
        }else if(view.getId()== R.id.favArea){
            if(!bookmarked) {
                addBookmark();
            }else{
                removeBookmark();
            }
        }
    }

    /**
     * Playlist context stored by setInPlayList. respond records consumption against playlistNugget
     * only when playlistIndex is the last slot (playlistIndex == playlistSize - 1), and score
     * opens playlistIndex + 1 when the quiz ends.
     */
    private Nugget playlistNugget;
    private ListView commentsList;
    private boolean inPlaylist;
    private int playlistIndex;
    private int playlistSize;

    CommentAdapter commentAdapter;

    /**
     * Loaded comments, kept newest first by sortComments; the adapter is built over this same
     * list, so changes here show after notifyDataSetChanged or a new adapter.
     */
    ArrayList<CommentListItem> commentItems = new ArrayList<>();
    /**
     * Becomes true once a page returns fewer than 10 comments; the scroll listener stops paging
     * while it is true.
     */
    boolean allCommentsLoaded = false;

    LinearLayout container, topView;
    TagGroup tagGroup;
    TextView authorText, timeStamp;
    TextView nextNugget, prevNugget;
    /**
     * Filled by setPlaylist. playlistPosition holds the index after this item (pos + 1), so
     * onbackpressed and the next button both open the following item.
     */
    boolean playlistMode = false;
    int playlistCount, playlistPosition;
    /**
     * elapsedRealtime of the last accepted comment send, used to drop repeat taps that come within
     * 2000 ms.
     */
    private long mLastClickTime = 0;

    /**
     * surveyMax is the seek bar's range; optionStep is the number of progress units per option;
     * options holds the current question's option texts, replaced on each playQuiz and read by the
     * seek bar listener.
     */
    private int surveyMax = 100;
    private int optionStep;
    List<String> options ;

    private LinearLayout surveyLayout;
    private TextView surveyOption;
    private TextView surveySubmit;
    private SeekBar surveySeekBar;
    private RatingSliderView ratingSlider;
    private Button surveyBackButton;

    // answers given so far, by question index
    private HashMap<Integer, String> answerMap = new HashMap<>();

    public QuizView(Context context) {
        super(context, null);
    }

    public QuizView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * continueWith runs for every outcome. A cancelled task shows a connection toast, a faulted
     * one shows its error message, and only success sets bookmarked to true and switches the icon
     * to the active drawable.
     */
    public void addBookmark(){
        Helper.addBookmark(getContext(), nugget).continueWith(new Continuation<DatabaseReference, Object>() {
            @Override
            public Object then(Task<DatabaseReference> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                } else {
                    if (!task.isFaulted()) {
                        bookmarked = true;
                        favButton.setImageResource(R.drawable.bookmark_active);
                    } else {
                        Toast.makeText(getContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Loads the next page of up to 10 comments, passing the createdAt of the last item in
     * commentItems, which after sortComments is the oldest one, as the cursor. It expects
     * getComments to have run first: commentItems must hold at least one item and commentAdapter
     * must already exist.
     */
    public void getMoreComments(){
        Helper.getComments(getContext(),nugget.getKey(),10,commentItems.get(commentItems.size()-1).getComment().getCreatedAt()).onSuccess(new Continuation<ArrayList<Comment>, Object>() {
            @Override
            public Object then(Task<ArrayList<Comment>> task) {
                final ArrayList<Comment> comments = task.getResult();
                // The page size is read before boundary duplicates are removed, so a page of 10
                // with one dropped still counts as full and paging continues; a page of 6 sets
                // allCommentsLoaded.
                final int pageSize = comments.size();


                // Drops returned comments whose createdAt equals the cursor item's, so the comment
                // the page started from is not listed a second time.
                for(int i=0;i<comments.size();i++){
                    if(comments.get(i).getCreatedAt()== commentItems.get(commentItems.size()-1).getComment().getCreatedAt()){
                        comments.remove(i);
                    }
                }

                // Looks up the authors of the remaining comments; Helper.getCommentListItems pairs
                // each comment with its user to build list rows.
                Helper.getCommentedUsers(getContext(),comments).onSuccess(new Continuation<List<User>, Object>() {
                    @Override
                    public Object then(Task<List<User>> task) {
                        ArrayList<User> users = (ArrayList<User>) task.getResult();

                        if(pageSize<10){
                            allCommentsLoaded = true;
                        }

                        // New rows are appended and the whole list is sorted again so the page
                        // merges into newest-first order before the adapter is told to redraw.
                        for(CommentListItem comment:Helper.getCommentListItems(comments,users)){
                            commentItems.add(comment);
                        }
                        sortComments();
                        commentAdapter.notifyDataSetChanged();
                        return null;
                    }
                });
                return null;
            }
        });
    }

    /**
     * Shown by initialize when there is no network, in place of the quiz. It cannot be cancelled,
     * and its only button calls onBackPressed on the host when the context is an Activity; a
     * failed cast is caught and printed.
     */
    private void showNoConnectionDialog(){

        new AlertDialog.Builder(getContext())
                .setTitle("Oops, No Connection")
                .setMessage("Try  Reconnecting!")

                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(inPlaylist){
                            try {
                                Activity act = (Activity) getContext();
                                if (act != null) {
                                    act.onBackPressed();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            try {
                                Activity act = (Activity) getContext();
                                if (act != null) {
                                    act.onBackPressed();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setCancelable(false)
                .show();

    }

    /**
     * Binds the action bar views and the back button. It must run after the layout is inflated and
     * before setLike, setComments, setBookmark, setNotes and playQuiz, which all use these fields.
     */
    private void bindActionViews(){
        // Buttons
        notesArea =  (RelativeLayout) findViewById(R.id.notesArea);
        notesButton = (ImageView) findViewById(R.id.notesButton);
        favArea = (RelativeLayout) findViewById(R.id.favArea);
        favButton = (ImageView) findViewById(R.id.favButton);
        commentsArea =  (RelativeLayout) findViewById(R.id.CommentsArea);
        commentButton = (ImageView) findViewById(R.id.commentButton);
        likeArea = (RelativeLayout) findViewById(R.id.likeArea);
        likeThumb = (ImageView) findViewById(R.id.likeThumb);

        likeNumber = (TextView) findViewById(R.id.likeNumber);
        commentCount = (TextView) findViewById(R.id.commentCount);
        bookmarkCount = (TextView) findViewById(R.id.bookmarkCount);

        surveyBackButton = (Button) findViewById(R.id.surveyBackButton);

    }

    /**
     * Handles one answer for the current question, whether it came from an option tap or the
     * free-text submit. It records consumption, stores the answer, sends it, then advances
     * questionIndex and calls playQuiz to show the next question or the score.
     */
    public void respond(String answer) {
        try {
            // The first answer records consumption through recordConsumptionEvent; later answers
            // use recordConsumptionEventWithoutSession. Inside a playlist, either call happens
            // only for the last item and only when playlistNugget is set.
            if(questionIndex==0){
                if (inPlaylist) {
                    if (playlistIndex == playlistSize - 1) {
                        if (playlistNugget != null)
                            Helper.recordConsumptionEvent(getContext(), playlistNugget);
                    }
                } else {
                    Helper.recordConsumptionEvent(getContext(), nugget);
                }
            }else{
                if (inPlaylist) {
                    if (playlistIndex == playlistSize - 1) {
                        if (playlistNugget != null)
                            Helper.recordConsumptionEventWithoutSession(getContext(), playlistNugget);
                    }
                } else {
                    Helper.recordConsumptionEventWithoutSession(getContext(), nugget);
                }
            }

            // If questionIndex lies outside answers, the ArrayIndexOutOfBoundsException is caught
            // below and the call ends without sending or advancing.
            answers[questionIndex] = answer;
            QuestionItem q = nugget.getPayload().getQuestions().get(questionIndex);
            // For a scored mcq the stored answer is parsed as an option number and that option
            // among the four fixed views is highlighted; for an unscored question the options are
            // reset instead.
            if (q.isScored()) {
                if (q.getType().equals("mcq")) {
                    markCorrectOption(Integer.parseInt(q.getAnswer()));
                }
            } else {
                unmarkOptions();
            }

            // The response is sent after local bookkeeping and before questionIndex moves, so it
            // carries the index of the question just answered.
            Helper.respondToQuestion(getContext(), nugget.getKey(), questionIndex, answer);
            questionIndex++;
            unmarkOptions();
            playQuiz();
        }catch (ArrayIndexOutOfBoundsException e){

        }

    }

    /**
     * Counts only scored questions and compares each stored answer with the question's answer
     * string. Example: three questions, two scored, answers "2" and "4" against keys "2" and "3"
     * give "You scored 1/2".
     */
    public void score() {
        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setMessage("Loading. Please wait...");
        pd.show();

        List<QuestionItem> questions = nugget.getPayload().getQuestions();
        int answered = 0;
        int correct = 0;
        for (int i = 0; i < questions.size(); i++) {
            QuestionItem q = questions.get(i);
            String answer = answers[i];
            if (q.isScored()) {
                answered++;
                if (q.getAnswer().equals(answer)) {
                    correct++;
                }
            }
        }


        // With at least one scored question a result dialog appears, and both its button and
        // cancelling it lead to the same place: the next playlist item or onbackpressed. With
        // none, a thank-you toast shows and the view navigates away at once.
        if (answered > 0) {
            pd.dismiss();
            new AlertDialog.Builder(getContext())
                    .setTitle("Quiz Complete")
                    .setMessage("You scored " + Integer.toString(correct) + "/" + Integer.toString(answered))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (inPlaylist) {
                                PlaylistActivity.currentInstance.openItem(playlistIndex + 1);
                            } else {
                                onbackpressed();
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (inPlaylist) {
                                PlaylistActivity.currentInstance.openItem(playlistIndex + 1);
                            } else {
                                onbackpressed();
                            }
                        }
                    })
                    .show();
        } else {
            pd.dismiss();
            Toast.makeText(getContext(), "Thank you for answering", Toast.LENGTH_SHORT).show();
            onbackpressed();
        }
    }

    /**
     * Opens comments in a full-screen dialog and loads the first page straight away. Sending is
     * throttled, hides the keyboard, ignores empty text, and after a successful post clears the
     * box and reloads the first page.
     */
    void showCommentsDialog() {
        final Dialog sheetDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar);
        sheetDialog.setContentView(R.layout.activity_comment);
        final EditText commentText = (EditText) sheetDialog.findViewById(R.id.commentText);
        ImageView sendButton = (ImageView) sheetDialog.findViewById(R.id.img_commentSend);
        commentsList = (ListView) sheetDialog.findViewById(R.id.commentsList);
        commentText.setTypeface(Typefaces.get(getContext(),fontLightPath));

        getComments();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttle: a tap at 10000 ms after one accepted at 8500 ms differs by 1500, less
                // than 2000, so it is ignored and mLastClickTime stays at 8500.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
                }

                if (!commentText.getText().toString().equals("")) {
                    Helper.postComment(getContext(), nugget.getKey(), commentText.getText().toString()).onSuccess(new Continuation<DatabaseReference, Object>() {
                        @Override
                        public Object then(Task<DatabaseReference> task) {
                            commentText.setText("");
                            getComments();
                            return null;
                        }
                    });
                }



            }
        });

        // Loads another page only once scrolling has stopped, the last row is visible and
        // allCommentsLoaded is still false.
        commentsList.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

                int lastItem = commentsList.getCount()-1;

                if ( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && commentsList.getLastVisiblePosition() >= lastItem && allCommentsLoaded==false)
                {
                    getMoreComments();
                }
            }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {}
        });

        // Clears the paging flag left over from any earlier opening of the dialog.
        allCommentsLoaded = false;
        sheetDialog.show();
    }

    /**
     * Opens the notes in a full-screen dialog whose title uses the regular font.
     */
    void showNotesDialog() {
        final Dialog sheetDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar);
        sheetDialog.setContentView(R.layout.activity_notes);
        TextView title = (TextView) sheetDialog.findViewById(R.id.title);
        WebView notesView = (WebView) sheetDialog.findViewById(R.id.notes);
        title.setTypeface(Typefaces.get(getContext(),fontRegularPath));

        sheetDialog.show();

    }



    /**
     * Reloads comments from the start: the list is cleared, the first page of 10 is requested with
     * a 0L cursor, and a new adapter is built over commentItems and set on commentsList, which
     * showCommentsDialog must have bound.
     */
    public void getComments(){
        commentItems.clear();
        Helper.getComments(getContext(),nugget.getKey(),10,0L).onSuccess(new Continuation<ArrayList<Comment>, Object>() {
            @Override
            public Object then(Task<ArrayList<Comment>> task) {
                final ArrayList<Comment> comments = task.getResult();

                Helper.getCommentedUsers(getContext(),comments).onSuccess(new Continuation<List<User>, Object>() {
                    @Override
                    public Object then(Task<List<User>> task) {
                        ArrayList<User> users = (ArrayList<User>) task.getResult();

                        // A first page with fewer than 10 rows means nothing more to fetch; for
                        // example 7 comments set allCommentsLoaded and scrolling never requests
                        // more.
                        if(Helper.getCommentListItems(comments,users).size()<10){
                            allCommentsLoaded = true;
                        }

                        for(CommentListItem commentListItem:Helper.getCommentListItems(comments,users)){
                            commentItems.add(commentListItem);
                        }
                        commentAdapter = new CommentAdapter(getContext(),0,commentItems);
                        sortComments();
                        commentsList.setAdapter(commentAdapter);
                        return null;
                    }
                });
                return null;
            }
        });
    }



    /**
     * Entry point: stores the nugget and activity, locks the activity to portrait, then builds the
     * quiz. Without a network it only shows the no-connection dialog and inflates nothing, so the
     * view fields stay unbound.
     */
    public void initialize(Nugget nugget, Activity activity) {
        this.nugget = nugget;
        this.activity = activity;
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if(!NetworkUtils.isNetworkConnected(getContext())){
            showNoConnectionDialog();
        }else{

            setBackgroundColor(Color.parseColor("#FFFFFF"));
            // Sized to the question count before any answer can arrive, so answers[i] lines up
            // with questions.get(i).
            answers = new String[this.nugget.getPayload().getQuestions().size()];
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_quiz, this, true);

            bindActionViews();


            mcqLayout = (LinearLayout) findViewById(R.id.mcq);
            randomMcqLayout = (LinearLayout) findViewById(R.id.random_mcq);
            ratingSlider = (RatingSliderView) findViewById(R.id.ratingSliderView);
            surveyLayout = (LinearLayout) findViewById(R.id.llSurvey);
            surveyOption = (TextView) findViewById(R.id.tvOption);
            surveySubmit = (TextView) findViewById(R.id.tvSubmitSurvey);
            surveySeekBar = (SeekBar) findViewById(R.id.seekBarSurvey);
            surveySeekBar.setMax(surveyMax);
            // Snaps the seek bar to whole option steps. With optionStep 25, progress 60 gives step
            // 2, shows options.get(2) and resets progress to 50; that reset calls back with 50,
            // which resolves to the same step.
            surveySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                   int step = i/optionStep;
                   surveyOption.setText(options.get(step));
                   int progress = step* optionStep;
                    surveySeekBar.setProgress(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            freetextLayout = (LinearLayout) findViewById(R.id.freetext);
            freetextAnswer = (EditText) findViewById(R.id.freetextAnswer);
            submitFreetextButton = (Button) findViewById(R.id.freetextSubmit);
            questionText = (TextView) findViewById(R.id.question);
            timeStamp = (TextView) findViewById(R.id.timeStamp);
            authorText = (TextView) findViewById(R.id.authorText);
            option1 = (TextView) findViewById(R.id.option_1);
            option2 = (TextView) findViewById(R.id.option_2);
            option3 = (TextView) findViewById(R.id.option_3);

            option4 = (TextView) findViewById(R.id.option_4);
            container = (LinearLayout) findViewById(R.id.container3);
            topView = (LinearLayout) findViewById(R.id.topView);
            tagGroup = (TagGroup) findViewById(R.id.tags_yellow);

            nextNugget = (TextView) findViewById(R.id.nextNugget);
            prevNugget = (TextView) findViewById(R.id.prevNugget);


            // The top area's height is 0.625 of the screen width, for example 1080 px wide gives
            // 675 px.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int screenHeight = (int) (screenWidth * (0.625));
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight));

            nextNugget.setVisibility(GONE);
            prevNugget.setVisibility(GONE);

            // The tag area is made visible only when the nugget has at least one tag; otherwise it
            // keeps the visibility set in the layout.
            if (this.nugget.getTags() != null && this.nugget.getTags().size() > 0) {
                container.setVisibility(VISIBLE);
                tagGroup.setVisibility(VISIBLE);
                tagGroup.setTags(this.nugget.getTags());
            }

            authorText.setTypeface(Typefaces.get(getContext(), fontLightPath));
            timeStamp.setTypeface(Typefaces.get(getContext(), fontLightPath));


            authorText.setText(this.nugget.getAuthorName());
            timeStamp.setText(TimeAgo.getTimeAgo(this.nugget.getCreatedAt()));


            // Saves the typed text in answerMap first, so going back to this question shows it
            // again, then submits it as the answer.
            submitFreetextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerMap.put(questionIndex,freetextAnswer.getText().toString());
                    respond(freetextAnswer.getText().toString());
                }
            });


            // These use the views bound by bindActionViews and the nugget set above.
            setThumbnail();
            setLike();
            setComments();
            setBookmark();
            setNotes();
            // The question and the four fixed options use Config.FONT_LIGHT and start on the
            // yellow background.
            questionText.setTypeface(Typefaces.get(getContext(), Config.FONT_LIGHT));


            option1.setTypeface(Typefaces.get(getContext(), Config.FONT_LIGHT));
            option1.setBackgroundColor(getContext().getResources().getColor(R.color.colorYellow));

            option2.setTypeface(Typefaces.get(getContext(), Config.FONT_LIGHT));
            option2.setBackgroundColor(getContext().getResources().getColor(R.color.colorYellow));

            option3.setTypeface(Typefaces.get(getContext(), Config.FONT_LIGHT));
            option3.setBackgroundColor(getContext().getResources().getColor(R.color.colorYellow));

            option4.setTypeface(Typefaces.get(getContext(), Config.FONT_LIGHT));
            option4.setBackgroundColor(getContext().getResources().getColor(R.color.colorYellow));

            // Besides resetting the option styles, this clears the free-text box before the first
            // question is shown.
            unmarkOptions();

            // Each fixed option answers with its 1-based number as a string, the same form that
            // score compares with a question's answer.
            option1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    respond("1");
                }
            });
            option2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    respond("2");
                }
            });
            option3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    respond("3");
                }
            });
            option4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    respond("4");
                }
            });

            // Runs only after all views and listeners are set up; it shows question 0.
            playQuiz();

            // Saves any pending free text, steps back one question and redraws it. The button is
            // shown only when questionIndex is above 0, so this path cannot push the index below
            // zero.
            surveyBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(freetextAnswer.getVisibility()==VISIBLE){
                        answerMap.put(questionIndex,freetextAnswer.getText().toString());
                    }
                    questionIndex--;
                    playQuiz();
                }
            });
        }

    }

    /**
     * Gives all four fixed options the same layout (equal weight, 5 px margins) and the yellow
     * background, then highlights the one numbered 1 to 4 in the accent colour; any other number
     * returns with none highlighted.
     */
    public void markCorrectOption(int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        params.weight = 1;

        option1.setLayoutParams(params);
        option2.setLayoutParams(params);
        option3.setLayoutParams(params);
        option4.setLayoutParams(params);

        option1.setBackgroundColor(getContext().getResources().getColor(R.color.colorYellow));
        option2.setBackgroundColor(getContext().getResources().getColor(R.color.colorYellow));
        option3.setBackgroundColor(getContext().getResources().getColor(R.color.colorYellow));
        option4.setBackgroundColor(getContext().getResources().getColor(R.color.colorYellow));


        String optionIndex = Integer.toString(index);

        TextView scrOption;
        switch (optionIndex) {
            case "1":
                scrOption = option1;
                break;
            case "2":
                scrOption = option2;
                break;
            case "3":
                scrOption = option3;
                break;
            case "4":
                scrOption = option4;
                break;
            default:
                return;
        }
        scrOption.setBackgroundColor(getResources().getColor(R.color.colorAccent));

    }

    /**
     * In playlist mode it opens playlistPosition, which setPlaylist set to the next index, when
     * that is within playlistCount, and then reports the change; otherwise it calls back on the
     * host activity.
     */
    public void onbackpressed(){
        if(playlistMode){
            if(playlistPosition<=playlistCount){
                PlaylistActivity.currentInstance.openItem(playlistPosition);
            }
            PlaylistActivity.currentInstance.onItemChanged();
        }else{
            activity.onBackPressed();
        }
    }


    /**
     * Shows the question at questionIndex. A progress dialog opens at the start and is dismissed
     * on every path before any return or navigation. The back button is visible only from the
     * second question on.
     */
    public void playQuiz() {
        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setMessage("Loading. Please wait...");
        pd.show();

        if (questionIndex > 0){
            surveyBackButton.setVisibility(VISIBLE);
        }

        if (questionIndex == 0){
            surveyBackButton.setVisibility(GONE);
        }

        if (nugget.getPayload().getQuestions() != null) {
            List<QuestionItem> questions = nugget.getPayload().getQuestions();
            // Past the last question the quiz ends: with 3 questions and questionIndex 3, 3 + 1 >
            // 3, so score runs instead of a question.
            if(questionIndex+1>questions.size()){
                pd.dismiss();
                score();
                return;
            }
            QuestionItem item = questions.get(questionIndex);

            if (item != null && item.getType() != null) {
                pd.dismiss();
                questionText.setText(item.getText());
                // Stored in the field so the seek bar listener can map progress to option text.
                options = item.getOptions();
                switch (item.getType()) {

                    // Multiple choice is drawn as one generated row per option inside
                    // randomMcqLayout, rebuilt from scratch each time; the fixed mcq layout and
                    // the other input layouts are hidden.
                    case "mcq":
                        mcqLayout.setVisibility(GONE);


                        // The back button gets no right margin here; the text case gives it 50.
                        LinearLayout.LayoutParams paramsA = (LinearLayout.LayoutParams) surveyBackButton.getLayoutParams();
                        paramsA.rightMargin = 0;
                        surveyBackButton.setLayoutParams(paramsA);
                        if (options != null) {
                            ratingSlider.setVisibility(GONE);
                            surveyLayout.setVisibility(GONE);
                            mcqLayout.setVisibility(GONE);
                            freetextLayout.setVisibility(GONE);
                            submitFreetextButton.setVisibility(GONE);

                            randomMcqLayout.setVisibility(VISIBLE);
                            randomMcqLayout.removeAllViews();

                            // One LayoutParams object is shared by every generated option.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            for (int i = 0; i < options.size(); i++) {
                                LinearLayout row = new LinearLayout(getContext());
                                row.setOrientation(HORIZONTAL);
                                TextView tex = new TextView(getContext());
                                tex.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                                tex.setPadding(30, 30, 30, 30);

                                tex.setTextColor(getResources().getColor(R.color.colorSecondaryText));
                                params.setMargins(15, 0, 15, 10);
                                tex.setGravity(Gravity.CENTER);
                                tex.setText(options.get(i));
                                // Option numbers are 1-based and double as view ids; the third
                                // option answers "3".
                                final int index = i +1;


                                tex.setId(index);
                                tex.setLayoutParams(params);

                                // Colours the earlier choice blue: a stored "2" becomes 1 after
                                // the decrement and matches the row with i == 1. If there is no
                                // entry for this index, Integer.parseInt(null) throws
                                // NumberFormatException, which is caught, so no row is marked.
                                if(answerMap.size()>0){
                                    try {
                                        int ans = Integer.parseInt(answerMap.get(questionIndex));
                                        ans--;
                                        if(ans==i){
                                            tex.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                                        }
                                    }catch (NumberFormatException e){

                                    }
                                }

                                tex.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.i("TAG", "index :" + index);

                                        // The choice goes into answerMap before respond advances
                                        // questionIndex, so it is saved under the question that
                                        // was answered.
                                        answerMap.put(questionIndex, String.valueOf(index));

                                        respond(String.valueOf(index));

                                    }
                                });

                                row.addView(tex);

                                randomMcqLayout.addView(row);
                            }
                        }

                        return;
                    // Free text shows the input box and submit button, and restores any text saved
                    // for this index.
                    case "text":
                        LinearLayout.LayoutParams paramsB = (LinearLayout.LayoutParams) surveyBackButton.getLayoutParams();
                        paramsB.rightMargin = 50;
                        surveyBackButton.setLayoutParams(paramsB);

                        surveyLayout.setVisibility(GONE);
                        freetextLayout.setVisibility(VISIBLE);
                        submitFreetextButton.setVisibility(VISIBLE);
                        mcqLayout.setVisibility(GONE);
                        randomMcqLayout.setVisibility(GONE);
                        questionText.setText(item.getText());
                        if(answerMap.size()>0){
                            freetextAnswer.setText(answerMap.get(questionIndex));
                        }
                        return;

                    default:

                }

            }else{
                pd.dismiss();
            }
        }else{
            pd.dismiss();
        }
        // Reached when the question list is null, the item or its type is null, or the type is
        // neither "mcq" nor "text": the user sees "Invalid data" and the view navigates away.
        Toast.makeText(getContext(), "Invalid data", Toast.LENGTH_SHORT).show();
        onbackpressed();
    }




    /**
     * Mirror of addBookmark: only a successful removal sets bookmarked to false and shows the
     * inactive icon; cancel and fault show a toast and leave the state as it was.
     */
    public void removeBookmark(){
        Helper.removeBookmark(getContext(), nugget).continueWith(new Continuation<DatabaseReference, Object>() {
            @Override
            public Object then(Task<DatabaseReference> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                } else {
                    if (!task.isFaulted()) {
                        bookmarked = false;
                        favButton.setImageResource(R.drawable.bookmark_inactive);
                    } else {
                        Toast.makeText(getContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Registers the favourite area's click first, then asks the server for the current state.
     * Until that answer arrives bookmarked keeps its initial false, so an early tap calls
     * addBookmark.
     */
    public void setBookmark(){
        favArea.setOnClickListener(this);
        Helper.isBookmarked(getContext(), nugget).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                } else {
                    if (!task.isFaulted()) {
                        bookmarked = task.getResult();
                        if (bookmarked) {
                            favButton.setImageResource(R.drawable.bookmark_active);
                        } else {
                            favButton.setImageResource(R.drawable.bookmark_inactive);
                        }
                    } else {
                        Toast.makeText(getContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return null;
            }
        });
    }


    /**
     * The comment count is shown only when both the SDK and the nugget's preferences allow
     * comments; otherwise the whole comments area is hidden. The bookmark count is set in either
     * case.
     */
    public void setComments() {
        if(KnowNuggetsSDK.getInstance().isCommentingAllowed()&&nugget.getPreferences().isAllowComments()){
            commentCount.setText(Long.toString(Math.round(nugget.getComments())));
        }else{
            commentsArea.setVisibility(GONE);
        }
        bookmarkCount.setText(String.valueOf(nugget.getBookmarkCount()));
        commentsArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentsDialog();
            }
        });

    }

    /**
     * Only stores the playlist context. It affects respond and score, so it has to be called
     * before the user answers.
     */
    public void setInPlayList(Nugget playlistNugget,boolean inPlaylist, int playlistIndex, int playlistSize){
        this.inPlaylist = inPlaylist;
        this.playlistIndex = playlistIndex;
        this.playlistSize = playlistSize;
        this.playlistNugget = playlistNugget;
    }

    /**
     * Shows the starting like count, lets Helper set up the thumb's state, and routes taps through
     * onClick to Helper.likeButtonListener.
     */
    public void setLike(){
        likeNumber.setText(Long.toString(Math.round(nugget.getLikes())));
        likeNumber.setTypeface(Typefaces.get(getContext(), fontLightPath));
        Helper.initLikeButtonV2(getContext(), likeThumb, likeNumber, nugget);
        likeArea.setOnClickListener(this);
    }

    /**
     * A nugget with empty notes hides the notes area; otherwise taps open showNotesDialog through
     * onClick.
     */
    public void setNotes(){
        if(nugget.getNotes().equals("")){
            notesArea.setVisibility(GONE);
        }else{
            notesArea.setOnClickListener(this);
        }
    }

    /**
     * Turns on playlist navigation; it uses prevNugget and nextNugget, so initialize must run
     * first. pos is zero-based: with size 5, pos 0 hides previous and stores position 1 with next
     * visible, while pos 4 stores 5, equal to size, so next is hidden.
     */
    public void setPlaylist(int size, final int pos) {
        this.playlistMode = true;
        this.playlistCount = size;
        this.playlistPosition = pos;
        if(this.playlistPosition==0){
            prevNugget.setVisibility(GONE);
        }else{
            prevNugget.setVisibility(VISIBLE);
        }
        this.playlistPosition++;
        if(this.playlistCount==this.playlistPosition){
            nextNugget.setVisibility(GONE);
        }else{
            nextNugget.setVisibility(VISIBLE);
        }
        nextNugget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playlistPosition<=playlistCount){
                    PlaylistActivity.currentInstance.openItem(playlistPosition);
                    PlaylistActivity.currentInstance.onItemChanged();
                }

            }
        });
        prevNugget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playlistPosition<=playlistCount){
                    // Previous opens pos - 1 from the captured argument, not from the incremented
                    // playlistPosition.
                    PlaylistActivity.currentInstance.openItem(pos-1);
                    PlaylistActivity.currentInstance.onItemChanged();

                }

            }
        });
    }

    /**
     * An empty thumbnail string shows the placeholder pattern; an IllegalArgumentException from
     * the image loader is swallowed and the view keeps whatever it showed.
     */
    public void setThumbnail(){
        thumbnailView = (SimpleDraweeView) rootView.findViewById(R.id.thumbnail);
        String thumbnail = this.nugget.getThumbnail();
        if (!thumbnail.equals("")) {
            try {
                Helper.setProgressiveImageFitCenter(thumbnailView, thumbnail);
            } catch (IllegalArgumentException e) {
            }
        } else {
            thumbnailView.setImageResource(R.drawable.placeholderpattern);
        }
    }

    /**
     * Capitalises the first character of each whitespace-separated word and lowercases the rest,
     * keeping whitespace as is: "hELLO  wORLD" becomes "Hello  World". A null input returns null.
     */
    public static String toTitleCase(final String str) {

        if (str == null) {
            return null;
        }

        boolean space = true;
        final StringBuilder builder = new StringBuilder(str);
        final int len = builder.length();

        for (int i = 0; i < len; ++i) {
            final char c = builder.charAt(i);
            if (space) {
                if (!Character.isWhitespace(c)) {
                    // Convert to title case and switch out of whitespace mode.
                    builder.setCharAt(i, Character.toTitleCase(c));
                    space = false;
                }
            } else if (Character.isWhitespace(c)) {
                space = true;
            } else {
                builder.setCharAt(i, Character.toLowerCase(c));
            }
        }

        return builder.toString();
    }

    /**
     * Orders commentItems newest first by createdAt: comparing an item at 100 with one at 200
     * returns 1, so the older item sorts after.
     */
    public void sortComments(){
        Collections.sort(commentItems, new Comparator<CommentListItem>() {
            @Override public int compare(final CommentListItem object1, final CommentListItem object2) {
                return object1.getComment().getCreatedAt()==object2.getComment().getCreatedAt()? 0:object1.getComment().getCreatedAt()<object2.getComment().getCreatedAt()? 1:-1;
            }
        });
    }

    /**
     * Restores the four fixed options to equal weight and yellow, and empties the free-text box;
     * playQuiz later puts back any text saved in answerMap for the next question.
     */
    public void unmarkOptions() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        params.weight = 1;

        option1.setLayoutParams(params);
        option2.setLayoutParams(params);
        option3.setLayoutParams(params);
        option4.setLayoutParams(params);

        option1.setBackgroundColor(getContext().getResources().getColor(R.color.colorYellow));
        option2.setBackgroundColor(getContext().getResources().getColor(R.color.colorYellow));
        option3.setBackgroundColor(getContext().getResources().getColor(R.color.colorYellow));
        option4.setBackgroundColor(getContext().getResources().getColor(R.color.colorYellow));

        freetextAnswer.setText("");

    }




}
