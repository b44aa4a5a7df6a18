/*
 * Plays a playlist nugget item by item. It fetches the playlist for the nugget in the "nugget"
 * extra, then shows each item: media items launch an activity for result, and quizzes add a quiz
 * or survey view to its own container. The footer buttons move the position and call openItem,
 * which finishes the activity once the position is out of range. A ten-second timeout dialog races
 * the fetch and is cancelled when the fetch completes. A child activity returning RESULT_OK
 * finishes this one too.
 */
package com.renrirel.knownuggetssdk;

import bolts.Continuation;
import bolts.Task;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirel.knownuggetssdk.activities.VideoNuggetActivity;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.NuggetItem;
import com.renrirel.knownuggetssdk.modelClasses.PlaylistResponse;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.NetworkUtils;
import com.renrirel.knownuggetssdk.views.quiz.QuizView;
import com.renrirel.knownuggetssdk.views.survey.SurveyView;

import java.util.ArrayList;
import java.util.List;

public class PlaylistActivity extends AppCompatActivity {

    private Bundle extras;
    /**
     * The playlist nugget from the intent. Its key selects the playlist to fetch, and its name is
     * passed to each child screen as "playlist_name".
     */
    private Nugget nugget;
    private User user;

    /**
     * Static so the footer handlers reach the latest created instance. It is overwritten on each
     * onCreate and cleared in onDestroy when it still refers to the destroyed instance.
     */
    public static PlaylistActivity currentInstance;
    private FrameLayout container;
    private LinearLayout footer;
    private TextView nextButton;
    private TextView previousButton;
    private TextView titleView;
    private TextView currentPageView;
    private ProgressBar progressBar;
    /**
     * Index of the item currently shown, set by showNuggetInPlaylist; the footer handlers move
     * relative to it.
     */
    private int position;
    /**
     * Number of items in the playlist, as passed from response.getCount().
     */
    private int count;
    /**
     * Set only when the fetch succeeds; openItem finishes the activity while it is still null.
     */
    private PlaylistResponse response;
    private List<NuggetItem> items = new ArrayList<>();
    /**
     * Carries the fetch timeout; removeCallbacksAndMessages(null) on it cancels the pending
     * timeout.
     */
    private Handler handler = new Handler();

    /**
     * Schedules a dialog ten seconds out. Unless the fetch callback or onDestroy clears the
     * handler first, the dialog appears and its OK button finishes the activity.
     */
    private void showFetchTimeout() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                // Showing a dialog can throw once the activity's window is no longer valid; the
                // exception is printed instead of propagating from the handler.
                try {
                    new AlertDialog.Builder(PlaylistActivity.this)
                            .setTitle("Couldn't fetch data")
                            .setMessage("Please check your internet connection and try again")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setCancelable(false).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10000);
    }

    private void setupStatusBar() {
        // Status-bar colouring needs API 21; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(AppResources.Color2.colorPrimary));
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(AppResources.Id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    private void bindViews() {
        nextButton = (TextView) findViewById(AppResources.Id.ivNext);
        previousButton = (TextView) findViewById(AppResources.Id.ivPrevious);
        progressBar = (ProgressBar) findViewById(AppResources.Id.progressBar);
        container = (FrameLayout) findViewById(AppResources.Id.flContainer);
        footer = (LinearLayout) findViewById(AppResources.Id.footer);
        titleView = (TextView) findViewById(AppResources.Id.tvPlaylistTitle);
        currentPageView = (TextView) findViewById(AppResources.Id.tvCurrentPage);
        // The footer stays hidden until an item has been shown.
        footer.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Its only button goes back; no fetch or timeout has been started at this point.
     */
    private void showNoConnectionDialog() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Oops, No Connection");
            alertDialog.setMessage("Try  Reconnecting!");

            alertDialog.setNeutralButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            onBackPressed();
                        }
                    });

            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotation does not recreate the activity and restart the fetch.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupStatusBar();
        setContentView(AppResources.Layout.activity_playlist);
        setupToolbar();
        // Set before the fetch and the button wiring, so the handlers reach this instance unless a
        // newer one has replaced it.
        currentInstance = PlaylistActivity.this;
        bindViews();

        extras = getIntent().getExtras();
        if (extras != null) {
            nugget = (Nugget) extras.getSerializable("nugget");
            user = (User) extras.getSerializable("author");
            showProgress();

            // Without a connection no request or timeout is scheduled, and the dialog is the only
            // way forward.
            if (!NetworkUtils.isWifiOrMobileConnected(getApplicationContext())) {
                showNoConnectionDialog();
                hideProgress();
                return;
            }

            // Started before the request so the two race; the fetch callback clears it.
            showFetchTimeout();

            // The callback hides the progress bar and clears the pending timeout before looking at
            // the result, so the timeout dialog never appears once a response has arrived.
            Helper.getPlaylist(this, nugget.getKey()).continueWith(new Continuation<PlaylistResponse, Object>() {
                @Override
                public Object then(Task<PlaylistResponse> task) {
                    hideProgress();
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }

                    if (task.isCancelled()) {
                        Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                    } else if (task.isFaulted()) {
                        Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        response = task.getResult();

                        // A non-200 status or an empty list leaves the screen; e.g. status 200
                        // with count 0 goes back.
                        if (response.getStatus() == 200 && response.getCount() > 0) {

                            //showFirstNugget in the list
                            showFirstNugget(response);
                        } else {
                           onBackPressed();
                        }
                    }

                    return null;
                }
            });

            // From position p in 1..count this opens p-1. At position 0, where the first item's
            // label reads "Back", it closes the playlist.
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position > 0 && position <= count) {
                        // Calls go through the static instance, which is this activity unless a
                        // newer one has been created.
                        PlaylistActivity.currentInstance.openItem(position - 1);
                        PlaylistActivity.currentInstance.onItemChanged();
                    } else if (position == 0) {
                        PlaylistActivity.this.finish();
                    }
                }
            });

            // Opens position+1 through currentInstance, and openItem finishes the activity once
            // that index reaches the response count. This is how "Done" on the last item ends the
            // playlist: with count 3 at position 2, openItem(3) fails the count > pos check and
            // calls finish.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (position <= count) {
                        PlaylistActivity.currentInstance.openItem(position + 1);
                        PlaylistActivity.currentInstance.onItemChanged();
                    } else if (position == count - 1) {
                        PlaylistActivity.this.finish();
                    }
                }
            });

        } else {
            // Without extras there is nothing to fetch, so the activity goes back at once.
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending timeout so its dialog is not shown for a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (currentInstance == this) {
            currentInstance = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An index at or past the count, or a missing response, ends the activity instead of opening
     * anything. getNuggets() and getAuthors() are read at the same index, so they must line up
     * item for item.
     */
    public void openItem(int pos) {

        if (response != null && response.getCount() > 0 && response.getCount() > pos) {
            showNuggetInPlaylist(nugget, response.getNuggets().get(pos), response.getAuthors().get(pos), pos, response.getCount());
        } else {
            finish();
        }

    }

    /**
     * Called by both footer handlers right after openItem.
     */
    public void onItemChanged() {

    }

    /**
     * Records position and count first, so the footer handlers move from the new item. It then
     * sets the footer labels for the item's place in the list and launches the matching screen.
     * plnugget is the playlist and nugget the item, while this.nugget.getName() supplies the
     * playlist name.
     */
    public void showNuggetInPlaylist(Nugget plnugget, Nugget nugget, User user, int pos, int count) {

        position = pos;
        this.count = count;

        // A single-item playlist has no footer. Otherwise the first item shows Back/Next, the last
        // shows Previous/Done and the middle ones show Previous/Next.
        if (this.count != 1) {

            if (position == 0 && count > 1) {


                if (nugget.getType().equalsIgnoreCase("video-only") || nugget.getType().equalsIgnoreCase("youtube")) {
                    footer.setVisibility(View.GONE);
                } else {
                    footer.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setText("Next");
                    previousButton.setVisibility(View.VISIBLE);
                    previousButton.setText("Back");
                }

            } else if (position == count - 1) {
                // The last item, e.g. position 1 of 2, gets Previous and Done.
                footer.setVisibility(View.VISIBLE);
                previousButton.setVisibility(View.VISIBLE);
                previousButton.setText("Previous");
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setText("Done");
            } else {
                footer.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setText("Next");
                previousButton.setVisibility(View.VISIBLE);
                previousButton.setText("Previous");
            }
        } else {
            footer.setVisibility(View.GONE);
        }


        // Every launched screen receives the item, its author and "Pos"/"Count", so it knows its
        // place in the playlist.
        Bundle extras = new Bundle();
        extras.putSerializable("nugget", nugget);
        extras.putSerializable("author", user);
        extras.putInt("Pos", pos);
        extras.putInt("Count", count);

        // Media items launch for result with one request code per activity: 102 for
        // MediaNuggetActivity, 101 for VideoNuggetActivity and 100 for YTMediaActivity. A type
        // matching no case launches nothing, though the footer has already been set.
        switch (nugget.getType()) {
            case "audio-only":
                extras.putString("type", "AUD");
                extras.putBoolean("is_from_playlist", true);
                extras.putString("playlist_name", this.nugget.getName());
                extras.putSerializable("pl_nugget", plnugget);
                startActivityForResult(new Intent(PlaylistActivity.this, MediaNuggetActivity.class).putExtras(extras), 102);
                break;
            case "image-audio":
                extras.putString("type", "AI");
                extras.putBoolean("is_from_playlist", true);
                extras.putString("playlist_name", this.nugget.getName());
                extras.putSerializable("pl_nugget", plnugget);
                startActivityForResult(new Intent(PlaylistActivity.this, MediaNuggetActivity.class).putExtras(extras), 102);
                break;
            case "text-only":
                extras.putBoolean("is_from_playlist", true);
                extras.putString("type", "TXT");
                extras.putString("playlist_name", this.nugget.getName());
                extras.putSerializable("pl_nugget", plnugget);
                startActivityForResult(new Intent(PlaylistActivity.this, MediaNuggetActivity.class).putExtras(extras), 102);
                break;
            case "image-text":
                extras.putBoolean("is_from_playlist", true);
                extras.putString("type", "IMGTXT");
                extras.putString("playlist_name", this.nugget.getName());
                extras.putSerializable("pl_nugget", plnugget);
                startActivityForResult(new Intent(PlaylistActivity.this, MediaNuggetActivity.class).putExtras(extras), 102);
                break;
            case "video-only":
                extras.putBoolean("is_from_playlist", true);
                extras.putString("type", "VID");
                extras.putString("playlist_name", this.nugget.getName());
                extras.putSerializable("pl_nugget", plnugget);
                startActivityForResult(new Intent(PlaylistActivity.this, VideoNuggetActivity.class).putExtras(extras), 101);
                break;
            case "youtube":
                extras.putSerializable("pl_nugget", plnugget);
                // The YouTube flags go on the intent instead of the bundle, under the same keys
                // the other cases use.
                startActivityForResult(new Intent(PlaylistActivity.this, YTMediaActivity.class).putExtras(extras).putExtra("is_from_playlist", true).putExtra("playlist_name", this.nugget.getName()), 100);
                break;
            // Quiz items are shown in place; the container is emptied first so it holds only the
            // current item's view.
            case "quiz":

                container.removeAllViews();

                // A quiz without a classification type ends the activity; one with a
                // classification always gets a visible footer for navigation.
                if (nugget.getClassificationType() != null) {

                    // "general" gives a survey view, while "training" and "quiz" give a quiz view.
                    // Any other classification leaves the container empty but still shows the
                    // footer.
                    if (nugget.getClassificationType().equalsIgnoreCase("general")) {

                        SurveyView my_view = new SurveyView(this);
                        my_view.initialize(nugget, PlaylistActivity.this);
                        my_view.setInPlayList(plnugget, true, position, count);
                        container.addView(my_view);
                    } else if (nugget.getClassificationType().equalsIgnoreCase("training")) {

                        QuizView my_view = new QuizView(this);
                        my_view.initialize(nugget, PlaylistActivity.this);
                        my_view.setInPlayList(plnugget, true, position, count);
                        container.addView(my_view);
                    } else if (nugget.getClassificationType().equalsIgnoreCase("quiz")) {


                        QuizView my_view = new QuizView(this);
                        my_view.initialize(nugget, PlaylistActivity.this);
                        my_view.setInPlayList(plnugget, true, position, count);
                        container.addView(my_view);
                    }

                    footer.setVisibility(View.VISIBLE);
                } else
                    finish();


                break;

        }

    }

    /**
     * Opens item 0, then sets the footer from the actual list size, so a one-item list shows no
     * footer even if getCount reports more.
     */
    public void showFirstNugget(PlaylistResponse response) {

        showNuggetInPlaylist(nugget, response.getNuggets().get(0), response.getAuthors().get(0), 0, response.getCount());

        if (response.getNuggets().size() == 1) {
            footer.setVisibility(View.GONE);
        } else
            footer.setVisibility(View.VISIBLE);
    }

    /**
     * Codes 100, 101 and 102 match the launches in showNuggetInPlaylist. RESULT_OK from any of
     * them closes the playlist, and any other result leaves it on the current item.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 100:
                if (resultCode == RESULT_OK)
                    finish();

                break;

            case 101:
                if (resultCode == RESULT_OK)
                    finish();
                break;

            case 102:
                if (resultCode == RESULT_OK)
                    finish();
                break;
        }

    }
}
