package com.renrirel.knownuggetssdk.example;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.modelClasses.KNError;
import com.renrirel.knownuggetssdk.modelClasses.Badge;
import com.renrirel.knownuggetssdk.modelClasses.Group;
import com.renrirel.knownuggetssdk.modelClasses.Checklist;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.ReturnedImage;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.views.RecordView;
import com.renrirel.knownuggetssdk.views.badge.BadgeDialogView;
import com.renrirel.knownuggetssdk.views.badge.BadgesView;
import com.renrirel.knownuggetssdk.views.chat.ChatView;
import com.renrirel.knownuggetssdk.views.chat.ContactListView;
import com.renrirel.knownuggetssdk.views.chat.GroupChatView;
import com.renrirel.knownuggetssdk.views.chat.GroupListView;
import com.renrirel.knownuggetssdk.utils.feed.FeedManager;
import com.renrirel.knownuggetssdk.views.feed.PaginatedFeedViewV2;
import com.renrirel.knownuggetssdk.views.feed.RecyclerViewFeed;
import com.renrirel.knownuggetssdk.views.attendance.AttendanceCameraView;
import com.renrirel.knownuggetssdk.views.bookmark.BookmarksView;
import com.renrirel.knownuggetssdk.views.saved.SavedOfflineView;
import com.renrirel.knownuggetssdk.views.search.SearchView;
import com.renrirel.knownuggetssdk.views.share.ShareView;
import com.renrirel.knownuggetssdk.views.task.CreateTasksView;
import com.renrirel.knownuggetssdk.views.task.TaskRemarkView;
import com.renrirel.knownuggetssdk.views.attendance.AttendanceView;
import com.renrirel.knownuggetssdk.views.attendance.CheckInHistoryView;
import com.renrirel.knownuggetssdk.views.checklist.ChecklistView;
import com.renrirel.knownuggetssdk.views.checklist.ChecklistsView;
import com.renrirel.knownuggetssdk.views.notification.NotificationView;
import com.renrirel.knownuggetssdk.views.nugget.MyNuggetView;

import java.util.Arrays;
import java.util.List;

import bolts.Continuation;
import bolts.Task;
import org.greenrobot.eventbus.EventBus;

/**
 * The SDK's example: how an app embeds one of the SDK's views. It shows the view named by the
 * extra "view" (its class under com.renrirel.knownuggetssdk.views, e.g. "notification.NotificationView"),
 * built as a layout would build it, and takes the callbacks the view asks its host for. The user
 * must have been signed in with KnowNuggetsSDK.authenticateUser first, or is signed in here with
 * the extras "key" and "identifier" and named by "firstName" and "lastName". Views that read their subject
 * from the activity's extras (a task's remark: "user", "nugget", "taskTitle", "url", "index") get
 * them from this activity's intent (the user and nugget may be given by key). The share view shares the nugget of the extra "nugget"; the record view
 * records a nugget of the extra "type" ("text", "audio-type", "video-type", "image-text"), of the
 * media at the extra "mediaUri" when given.
 */
public class ViewExampleActivity extends Activity implements NotificationView.OnFeedInteractionListener,
        ChatView.ChatViewListener, GroupChatView.GroupChatViewListener, ContactListView.OnContactSelectedListener,
        GroupListView.OnGroupSelectionListener, BadgesView.OnBadgeViewInteractionListener, BadgeDialogView.OnInteractionListener,
        MyNuggetView.OnFeedInteractionListener, RecyclerViewFeed.OnFeedInteractionListener,
        PaginatedFeedViewV2.OnFeedInteractionListener,
        AttendanceView.OnCheckInButtonClickListener, AttendanceCameraView.OnOkayButtonSelectedListener,
        ChecklistsView.OnChecklistsInteractionListener, BookmarksView.OnFeedInteractionListener,
        SavedOfflineView.OnFeedInteractionListener, SearchView.OnSearchInteractionListener,
        CreateTasksView.OnTaskUploadListener, TaskRemarkView.OnSaveCancelButtonClickListener,
        ShareView.SendListener, RecordView.OnNuggetUploadListener {

    public static final String EXTRA_VIEW = "view";
    /** The host's key for the translation service (a placeholder: the stand-in takes any key). */
    public static final String TRANSLATION_KEY = "KN_TRANSLATE_KEY";

    private View shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String identifier = getIntent().getStringExtra("identifier");
        if (identifier == null) {
            showNamedView();
            return;
        }
        // a host app signing its user in holds what the delivery app asks for at its first start
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS}, 124);
        // the user of the extras "key" (the app's SDK key) and "identifier" signed in first and named by
        // "firstName" and "lastName", as an app does
        KnowNuggetsSDK.getInstance().authenticateUser(this, getIntent().getStringExtra("key"), identifier,
                new KnowNuggetsSDK.SdkAuthCallBacks() {
                    @Override
                    public void onSdkAuthSuccess() {
                        KnowNuggetsSDK.getInstance().updateName(ViewExampleActivity.this,
                                getIntent().getStringExtra("firstName"), getIntent().getStringExtra("lastName"));
                        String uid = Helper.getUser(ViewExampleActivity.this).getUid();
                        Helper.resolve(getApplicationContext(), uid);
                        // the views ask with the resolved user's organization: this read, queued after
                        // resolve's, ends once the user is resolved
                        Helper.getUser(ViewExampleActivity.this, uid).continueWith(task -> {
                            showNamedView();
                            return null;
                        });
                    }

                    @Override
                    public void onSdkAuthFailure(KNError error) {
                        Toast.makeText(ViewExampleActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the view that the extra "view" names, once the extras "nugget" and "user", when given by
     * key (as the start command gives them), are read as the objects the views take.
     */
    private void showNamedView() {
        Bundle extras = getIntent().getExtras();
        Task<Nugget> nugget = extras.get("nugget") instanceof String ? Helper.getNugget(this, extras.getString("nugget"))
                : Task.forResult((Nugget) extras.getSerializable("nugget"));
        Task<User> user = extras.get("user") instanceof String ? Helper.getUser(this, extras.getString("user"))
                : Task.forResult((User) extras.getSerializable("user"));
        if (extras.get("index") instanceof String) {
            getIntent().putExtra("index", Integer.parseInt(extras.getString("index")));
        }
        Task.whenAll(Arrays.asList(nugget, user)).continueWith(task -> {
            if (task.isFaulted()) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    Toast.makeText(this, "Not found", Toast.LENGTH_SHORT).show();
                    finish();
                });
                return null;
            }
            getIntent().putExtra("nugget", nugget.getResult()).putExtra("user", user.getResult());
            new Handler(Looper.getMainLooper()).post(this::showView); // out of the task, which would hide a failure
            return null;
        });
    }

    private void showView() {
        String name = "com.renrirel.knownuggetssdk.views." + getIntent().getStringExtra(EXTRA_VIEW);
        try {
            View view = (View) Class.forName(name).getConstructor(android.content.Context.class, AttributeSet.class)
                    .newInstance(this, null);
            show(view);
            if (view instanceof ShareView) {
                ((ShareView) view).initialize(this, null);
            }
            if (view instanceof RecordView) {
                String mediaUri = getIntent().getStringExtra("mediaUri");
                ((RecordView) view).initialize(this, getIntent().getStringExtra("type"), mediaUri == null ? "" : mediaUri);
            }
            // the recycler feed shows what the feed manager loads and follows, once it is attached
            if (view instanceof RecyclerViewFeed) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        FeedManager.getInstance().startListening();
                    }
                });
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no SDK view " + name, e);
        }
    }

    /** Shows the view; the one shown before is kept for going back to it. */
    private void show(View view) {
        shown = view;
        setContentView(view);
    }

    @Override
    public void nuggetSelected(Nugget nugget, User user, boolean textSpeechEnabled, boolean isFullEng) {
        Toast.makeText(this, nugget.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void nuggetSelected(String classificationType, Nugget nugget, User author, boolean isFav, boolean isLiked) {
        nuggetSelected(nugget, author, isFav, isLiked);
    }

    @Override
    public void nuggetSelected(Nugget nugget, User author) {
        Toast.makeText(this, nugget.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void searchNuggetSelected(Nugget nugget, User author) {
        Toast.makeText(this, nugget.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void nuggetLoaded() {
    }

    @Override
    public String getApiKeyForTranslation() {
        return TRANSLATION_KEY;
    }

    @Override
    public void onUserRetrieved(User user) {
        setTitle(user.getFirstName() + " " + user.getLastName());
    }

    @Override
    public void onGroupRetrieved(Group group) {
        setTitle(group.getName());
    }

    /** A contact opens the chat with them, as an app would. */
    @Override
    public void OnContactSelected(User user) {
        startActivity(new Intent(this, ViewExampleActivity.class).putExtra(EXTRA_VIEW, "chat.ChatView")
                .putExtra("senderId", user.getKey()));
    }

    /** A group opens its chat. */
    @Override
    public void OnGroupSelected(Group group) {
        startActivity(new Intent(this, ViewExampleActivity.class).putExtra(EXTRA_VIEW, "chat.GroupChatView")
                .putExtra("groupId", group.getKey()));
    }

    /** A badge opens its leaderboard. */
    @Override
    public void OnBadgeSelected(Badge selectedBadge) {
        Bundle badge = new Bundle();
        badge.putString("ID", selectedBadge.getKey());
        startActivity(new Intent(this, ViewExampleActivity.class).putExtra(EXTRA_VIEW, "leaderBoard.LeaderBoardView")
                .putExtra("BADGE", badge));
    }

    @Override
    public void OnBadgesLoaded() {
        Toast.makeText(this, "No badges yet", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void badgeDismiss() {
        finish();
    }

    /** Check-in takes a photo first: the camera view replaces the attendance view until OK. */
    @Override
    public void onCheckInButtonClicked(android.content.Context context) {
        setContentView(new AttendanceCameraView(this, null));
    }

    @Override
    public void onOkayButtonSelected(byte[] picData) {
        setContentView(shown);
        EventBus.getDefault().post(new ReturnedImage(picData));
    }

    @Override
    public void onCheckedIn() {
        Toast.makeText(this, "Checked in", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewHistoryButtonClicked() {
        show(new CheckInHistoryView(this, null));
    }

    @Override
    public void checklistSelected(Checklist checklist) {
        ChecklistView view = new ChecklistView(this, null);
        view.initialize(checklist);
        show(view);
    }

    @Override
    public void taskUploaded(String nuggetId) {
        Toast.makeText(this, "Tasks shared", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnSaveButtonIsClicked() {
        Toast.makeText(this, "Remark saved", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnCancelButtonIsClicked() {
        finish();
    }

    /** Shares the nugget this activity was opened for with the chosen users and groups. */
    @Override
    public void onSendPressed(List<String> users, List<String> groups) {
        Nugget nugget = (Nugget) getIntent().getSerializableExtra("nugget");
        Helper.shareNugget(this, nugget.getAuthor(), nugget.getKey(), users, groups).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) {
                Toast.makeText(ViewExampleActivity.this, task.isFaulted() ? "Not shared" : "Nugget shared", Toast.LENGTH_SHORT).show();
                return null;
            }
        });
    }

    @Override
    public void nuggetUploaded(String nuggetId) {
        Toast.makeText(this, "Nugget recorded", Toast.LENGTH_SHORT).show();
    }

    /** The camera's and the picker's results go to the record view that asked for them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shown instanceof RecordView) {
            ((RecordView) shown).onActivityResult(requestCode, resultCode, data);
        }
    }
}
