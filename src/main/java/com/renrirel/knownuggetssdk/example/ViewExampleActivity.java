package com.renrirel.knownuggetssdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.renrirel.knownuggetssdk.modelClasses.Badge;
import com.renrirel.knownuggetssdk.modelClasses.Group;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.views.badge.BadgeDialogView;
import com.renrirel.knownuggetssdk.views.badge.BadgesView;
import com.renrirel.knownuggetssdk.views.chat.ChatView;
import com.renrirel.knownuggetssdk.views.chat.ContactListView;
import com.renrirel.knownuggetssdk.views.chat.GroupChatView;
import com.renrirel.knownuggetssdk.views.chat.GroupListView;
import com.renrirel.knownuggetssdk.utils.feed.FeedManager;
import com.renrirel.knownuggetssdk.views.feed.PaginatedFeedViewV2;
import com.renrirel.knownuggetssdk.views.feed.RecyclerViewFeed;
import com.renrirel.knownuggetssdk.views.notification.NotificationView;
import com.renrirel.knownuggetssdk.views.nugget.MyNuggetView;

/**
 * The SDK's example: how an app embeds one of the SDK's views. It shows the view named by the
 * extra "view" (its class under com.renrirel.knownuggetssdk.views, e.g. "notification.NotificationView"),
 * built as a layout would build it, and takes the callbacks the view asks its host for. The user
 * must have been signed in with KnowNuggetsSDK.authenticateUser first.
 */
public class ViewExampleActivity extends Activity implements NotificationView.OnFeedInteractionListener,
        ChatView.ChatViewListener, GroupChatView.GroupChatViewListener, ContactListView.OnContactSelectedListener,
        GroupListView.OnGroupSelectionListener, BadgesView.OnBadgeViewInteractionListener, BadgeDialogView.OnInteractionListener,
        MyNuggetView.OnFeedInteractionListener, RecyclerViewFeed.OnFeedInteractionListener,
        PaginatedFeedViewV2.OnFeedInteractionListener {

    public static final String EXTRA_VIEW = "view";
    /** The host's key for the translation service (a placeholder: the stand-in takes any key). */
    public static final String TRANSLATION_KEY = "KN_TRANSLATE_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = "com.renrirel.knownuggetssdk.views." + getIntent().getStringExtra(EXTRA_VIEW);
        try {
            View view = (View) Class.forName(name).getConstructor(android.content.Context.class, AttributeSet.class)
                    .newInstance(this, null);
            setContentView(view);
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

    @Override
    public void nuggetSelected(Nugget nugget, User user, boolean textSpeechEnabled, boolean isFullEng) {
        Toast.makeText(this, nugget.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void nuggetSelected(String classificationType, Nugget nugget, User author, boolean isFav, boolean isLiked) {
        nuggetSelected(nugget, author, isFav, isLiked);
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
}
