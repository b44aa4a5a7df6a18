/*
 * Static gateway between the SDK's screens and its Firebase backend. Most methods build a Realtime
 * Database path from the signed-in user's id (getUser or getUser(context)), then attach a listener
 * or write a map, and wrap the callback in a Bolts Task through a TaskCompletionSource; the others
 * fire a write and return. Several operations are request/response pairs: a map is pushed under
 * <name>/request and a listener waits on <name>/response/<same push key>. Storage helpers upload
 * bytes under <organization>/<uid>/..., fetch the download URL and record it in the database.
 * resolve fills currentUser, userResolved and the preference fields; currentUser, falling back to
 * the Gson copy in SharedPreferences, supplies the organization for later queries, while the
 * upload paths read currentUser directly.
 */
package com.renrirel.knownuggetssdk;

import bolts.Task;
import bolts.TaskCompletionSource;
import com.renrirel.knownuggetssdk.customViews.carousel.CarouselImageView;
import com.renrirel.knownuggetssdk.utils.FileLogger;
import com.renrirel.knownuggetssdk.utils.MediaDbHelper;
import com.renrirel.knownuggetssdk.utils.ModelValidator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.renrirel.knownuggetssdk.modelClasses.AndroidUserPreferences;
import com.renrirel.knownuggetssdk.modelClasses.AttendanceEvent;
import com.renrirel.knownuggetssdk.modelClasses.Badge;
import com.renrirel.knownuggetssdk.modelClasses.BadgeResponse;
import com.renrirel.knownuggetssdk.modelClasses.ChatMessage;
import com.renrirel.knownuggetssdk.modelClasses.Checklist;
import com.renrirel.knownuggetssdk.modelClasses.Comment;
import com.renrirel.knownuggetssdk.modelClasses.CommentListItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.modelClasses.Group;
import com.renrirel.knownuggetssdk.modelClasses.GroupChatMembers;
import com.renrirel.knownuggetssdk.modelClasses.HistoryRemark;
import com.renrirel.knownuggetssdk.modelClasses.Hit;
import com.renrirel.knownuggetssdk.modelClasses.Hotword;
import com.renrirel.knownuggetssdk.modelClasses.HotwordCollection;
import com.renrirel.knownuggetssdk.modelClasses.ImageItem;
import com.renrirel.knownuggetssdk.modelClasses.KNInstanceCredentials;
import com.renrirel.knownuggetssdk.modelClasses.KNSDKException;
import com.renrirel.knownuggetssdk.modelClasses.LeaderboardItem;
import com.renrirel.knownuggetssdk.modelClasses.LeaderboardResponse;
import com.renrirel.knownuggetssdk.modelClasses.Notification;
import com.renrirel.knownuggetssdk.modelClasses.NotificationListItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.Organization;
import com.renrirel.knownuggetssdk.modelClasses.OverallLeaderboardResponse;
import com.renrirel.knownuggetssdk.modelClasses.PlaylistResponse;
import com.renrirel.knownuggetssdk.modelClasses.Project;
import com.renrirel.knownuggetssdk.modelClasses.RelatedNuggetsResponse;
import com.renrirel.knownuggetssdk.modelClasses.SearchResponse;
import com.renrirel.knownuggetssdk.modelClasses.SharedHistoryRemark;
import com.renrirel.knownuggetssdk.modelClasses.Tag;
import com.renrirel.knownuggetssdk.modelClasses.TaskDeadline;
import com.renrirel.knownuggetssdk.modelClasses.TaskImage;
import com.renrirel.knownuggetssdk.modelClasses.TaskRemark;
import com.renrirel.knownuggetssdk.modelClasses.TaskStatus;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.views.nugget.NuggetCreationView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Helper {

    /**
     * Request key of the previous search in getUserIdsFromKeywords. It is null until the first
     * search. Each new search replaces it after removing the previous listener from the previous
     * response path.
     */
    private static String lastSearchKey;
    /**
     * Response listener of the previous search in getUserIdsFromKeywords.
     */
    private static ValueEventListener lastSearchListener;
    /**
     * User record loaded by resolve from users/<uid>. It is null until that read maps a user. Many
     * queries take the organization from it first and fall back to getStoredUser. The Storage
     * upload helpers call Helper.currentUser.getOrganization() with no fallback, so they need
     * resolve to have produced a user before they run.
     */
    public static User currentUser;
    /**
     * Becomes true once resolve's read returns a non-null snapshot that maps without a DatabaseException, even
     * if the mapped user is null. createNugget adds authorName and organization only while this is
     * true.
     */
    public static boolean userResolved = false;
    /**
     * Last logging command applied by handleCommand: "START_LOG", "STOP_LOG" or "SEND_LOG". It is
     * null until a command nugget has been handled.
     */
    public static String logStatus;
    /**
     * Android preferences from users/<uid>/androidPreferences. fetchUserPreferences sets it only
     * when that node has a value; otherwise it keeps its earlier value, which is null at start.
     */
    public  static AndroidUserPreferences userPreferences;
    /**
     * Organization-level preferences. They are fetched only when the user has no
     * androidPreferences node, so a user with their own node never triggers this read.
     */
    public static AndroidUserPreferences organizationPreferences;

    /**
     * Builds the same ordered, limited feed query that getFeedItems(Context, int) runs, but
     * attaches no listener, so the caller owns the listening. The feed path is keyed by
     * getUser(context).getUid(). With nobody signed in, that is the placeholder "foo".
     */
    public static Query getFeedQuery(Context context, int maxItems) {
        FileLogger.writeLog(Helper.class.getSimpleName()+String.valueOf(maxItems));
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference ref = dbRef.child("feed").child(getUser(context).getUid());
        // keepSynced(true) keeps this feed path cached and refreshed locally, so later queries on
        // it can be answered from the local copy while offline.
        ref.keepSynced(true);
        // limitToLast on a createdAt order returns the maxItems entries with the largest createdAt
        // values, still in ascending order. Example: createdAt 10, 20, 30 with maxItems 2 gives 20
        // then 30. A caller that wants newest first has to reverse the list itself.
        Query query = ref.orderByChild("createdAt").limitToLast(maxItems);
        FileLogger.writeLog(Helper.class.getSimpleName()+query.toString());
        return query;
    }

    /**
     * Reads the current user's feed ordered by "createdAt" and capped at maxItems. Children that
     * do not map to FeedItem are skipped, and each kept item gets its child key. A null snapshot
     * goes to source.setCancelled() instead of producing a list.
     */
    public static Task<ArrayList<FeedItem>> getFeedItems(final Context context, int maxItems) {
        FileLogger.writeLog("HelpergetFeedItems : No. of Items = "+String.valueOf(maxItems));
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference ref = dbRef.child("feed").child(getUser(context).getUid());
        ref.keepSynced(true);
        Query query = ref.orderByChild("createdAt").limitToLast(maxItems);
        final TaskCompletionSource<ArrayList<FeedItem>> source = new TaskCompletionSource<>();
        FileLogger.writeLog("HelperQuery"+query.toString());

        // One-shot read: the listener fires once and detaches, so feed changes after this read
        // never reach this task.
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An empty feed still arrives as a snapshot with no children and yields an empty
                // list. Only a null snapshot takes the cancel path.
                if (dataSnapshot != null) {
                    FileLogger.writeLog("Helper" +dataSnapshot.toString());
                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                    ArrayList<FeedItem> feedItems = new ArrayList<>();

                    for (DataSnapshot child : children) {
                        // A child with no value maps to null and is dropped. The child key is the
                        // nugget id, the same key removeNuggetFromFeed and isFeedReceived use
                        // under feed/<uid>.
                        FeedItem item = child.getValue(FeedItem.class);
                        if (item != null) {
                            item.setKey(child.getKey());
                            feedItems.add(item);
                        }
                    }
                    source.setResult(feedItems);
                } else {
                    source.setCancelled();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // setError throws IllegalStateException when the task is already completed. The
                // catch turns such a second completion into a no-op.
                try {
                    source.setError(databaseError.toException());
                } catch (IllegalStateException e) {

                }
            }
        });

        return source.getTask();
    }

    /**
     * Paged feed read with a ten-second limit. lastFeedId > 0 applies endAt(lastFeedId) to the
     * "createdAt" order before the maxItems limit. A value of 0 or less reads from the start of
     * that order. Data, cancellation and timeout each check source.getTask().isCompleted() before setting a
     * result, so all three outcomes share one guard.
     */
    public static Task<ArrayList<FeedItem>> getFeedItems(final Context context, int maxItems, long lastFeedId) {
        // new Handler() binds to the calling thread's Looper, so this overload must be called on a
        // thread that has one, such as the main thread. The timeout Runnable below runs on that
        // same thread.
        final Handler handler = new Handler();
        final TaskCompletionSource<ArrayList<FeedItem>> source = new TaskCompletionSource<>();
        // getUser(context) returns the placeholder uid "foo" when nobody is signed in. That case
        // fails at once with a KNSDKException instead of reading feed/foo.
        if (!getUser(context).getUid().equalsIgnoreCase("foo")) {
            DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
            DatabaseReference ref = dbRef.child("feed").child(getUser(context).getUid());
            ref.keepSynced(true);
            Query query = ref.orderByChild("createdAt");
            // Example: lastFeedId 1700 and maxItems 20 read the 20 entries with the largest
            // createdAt values not above 1700. endAt is inclusive, so an entry whose createdAt is
            // exactly 1700 is part of this page.
            final Query limitedQuery = (lastFeedId > 0 ? query.endAt(lastFeedId) : query).limitToLast(maxItems);
            final ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // When getValue() is null the result is an empty list, not an error.
                    if (dataSnapshot.getValue() != null) {
                        Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                        ArrayList<FeedItem> feedItems = new ArrayList<>();
                        for (DataSnapshot child : children) {
                            FeedItem item = child.getValue(FeedItem.class);
                            if (item != null) {
                                item.setKey(child.getKey());
                                // setKey runs before ModelValidator.isValidFeedItem, so the key is
                                // already filled in when the item is checked. Items that fail the
                                // check are left out of the list without an error.
                                if (ModelValidator.isValidFeedItem(item)) {
                                    feedItems.add(item);
                                }
                            }
                        }
                        if (!source.getTask().isCompleted()) {
                            source.setResult(feedItems);
                        }
                    } else if (!source.getTask().isCompleted()) {
                        source.setResult(new ArrayList<FeedItem>());
                    }
                    // Clearing the handler cancels the pending ten-second Runnable. Without this,
                    // a fast answer would still be followed by a timeout that detaches the
                    // listener.
                    handler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (!source.getTask().isCompleted()) {
                        source.setError(databaseError.toException());
                    }
                    // A cancelled read also clears the pending timeout, so only one error path
                    // runs.
                    handler.removeCallbacksAndMessages(null);
                }
            };
            limitedQuery.addListenerForSingleValueEvent(listener);
            // Give up after ten seconds without an answer from the database
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Handler belongs to this call alone, so clearing all of its callbacks
                    // removes nothing but this Runnable.
                    handler.removeCallbacksAndMessages(null);
                    // The same listener instance attached with addListenerForSingleValueEvent above is passed here. A fresh listener
                    // would not be the one that was attached.
                    limitedQuery.removeEventListener(listener);
                    // If data or a cancellation arrived just before the timeout, the task is
                    // already complete. In that case the Runnable only detaches the listener.
                    if (!source.getTask().isCompleted()) {
                        source.setError(new KNSDKException("Could not fetch data.Please check your device's internet connection try again.",
                                569));
                    }
                }
            }, 10000L);
        } else {
            source.setError(new KNSDKException("Invalid user id.", 568));
        }
        return source.getTask();
    }

    /**
     * Nuggets whose "author" equals the current user's key, capped at maxItems. lastFeedId > 0
     * adds endAt(lastFeedId) to the "author" query. A null snapshot, or one whose getValue() is null, yields
     * an empty list rather than an error.
     */
    public static Task<ArrayList<FeedItem>> getMyNuggetsItems(final Context context, int maxItems, long lastFeedId) {
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        // equalTo on "author" keeps only nuggets written by the current uid. With nobody signed
        // in, that uid is "foo".
        Query query = dbRef.child("nuggets")
                .orderByChild("author").equalTo(getUser(context).getUid());

        if (lastFeedId > 0) {
            query = query.endAt(lastFeedId);
        }

        final TaskCompletionSource<ArrayList<FeedItem>> source = new TaskCompletionSource<>();
        query.limitToLast(maxItems).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> children = null;
                ArrayList<FeedItem> feedItems = null;
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    children = dataSnapshot.getChildren();
                    feedItems = new ArrayList<>();
                    // Every child under the result is mapped and keyed. Children that share the
                    // same author value are ordered by key.
                    for (DataSnapshot child : children) {
                        FeedItem item = child.getValue(FeedItem.class);
                        item.setKey(child.getKey());
                        feedItems.add(item);
                    }
                    source.setResult(feedItems);
                } else {
                    source.setResult(new ArrayList<FeedItem>());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Lists the current user's own nuggets as FeedListItems. Each nugget is paired with the
     * current user as author, because the author query matches only that user's nuggets. The query
     * matches getMyNuggets, has no limit and is read once.
     */
    public static Task<ArrayList<FeedListItem>> getMyNuggetListItems(final Context context) {
        Log.d(Helper.class.getSimpleName(), "getMyNuggetListItems");

        FileLogger.writeLog(Helper.class.getSimpleName()+"getMyNuggetListItems");
        FileLogger.writeLog("Helper/getMyNuggetListItems");
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        Query query = dbRef.child("nuggets")
                .orderByChild("author").equalTo(getUser(context).getUid());

        final TaskCompletionSource<ArrayList<FeedListItem>> source = new TaskCompletionSource<>();
        FileLogger.writeLog("HelpergetMyNuggetListItems: Query = " + query.toString());
        Log.d(Helper.class.getSimpleName(), "getMyNuggetListItems: Query = "+query.toString());
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    Log.d(Helper.class.getSimpleName(), "getMyNuggetListItems: DataSnapshot = "+dataSnapshot.toString());
                    FileLogger.writeLog(Helper.class.getSimpleName()+"getMyNuggetListItems: DataSnapshot = "+dataSnapshot.toString());
                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                    ArrayList<FeedListItem> feedItems = new ArrayList<>();

                    for (DataSnapshot child : children) {
                        // Children come from the nuggets path, so they are read as Nugget rather
                        // than FeedItem. setKey copies the database key into the model.
                        Nugget nugget = child.getValue(Nugget.class);
                        if (nugget != null) {
                            nugget.setKey(child.getKey());
                            FeedListItem item = new FeedListItem();
                            item.setNugget(nugget);
                            // The author is taken from currentUser when resolve has filled it,
                            // otherwise from the SharedPreferences copy. If neither exists, the
                            // item has no author.
                            if (currentUser != null) {
                                item.setAuthor(currentUser);
                            } else if (getStoredUser(context) != null) {
                                item.setAuthor(getStoredUser(context));
                            }
                            feedItems.add(item);
                        }
                    }
                    source.setResult(feedItems);
                } else {
                    // A null snapshot cancels the task rather than completing it with an empty
                    // list.
                    source.setCancelled();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                try {
                    source.setError(databaseError.toException());
                } catch (IllegalStateException e) {

                }
            }

        });
        return source.getTask();
    }

    /**
     * Returns the unexecuted author query for the current uid so the caller can attach its own
     * listener, one-shot or continuous. No keepSynced is applied here, unlike the feed queries.
     */
    public static Query getMyNuggets(Context context) {
        Log.d(Helper.class.getSimpleName(), "getMyNuggets");
        FileLogger.writeLog(Helper.class.getSimpleName()+","+"getMyNuggets");
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        Query query = dbRef.child("nuggets")
                .orderByChild("author").equalTo(getUser(context).getUid());
        FileLogger.writeLog(Helper.class.getSimpleName()+query.toString());
        return query;
    }

    /**
     * Feed entries of the current user whose "bookmarked" child equals true. Every child is mapped
     * and added. A null snapshot goes to source.setCancelled().
     */
    public static Task<ArrayList<FeedItem>> getBookmarkedItems(final Context context) {
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference ref = dbRef.child("feed").child(getUser(context).getUid());
        ref.keepSynced(true);
        // equalTo(true) matches only entries whose "bookmarked" child is the boolean true. Entries
        // where that child is missing or false are left out.
        Query query = ref.orderByChild("bookmarked").equalTo(true);

        final TaskCompletionSource<ArrayList<FeedItem>> source = new TaskCompletionSource<>();
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot != null) {
                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                    ArrayList<FeedItem> feedItems = new ArrayList<>();
                    for (DataSnapshot child : children) {
                        // All matched entries share the same bookmarked value, so they come back
                        // in key order.
                        FeedItem item = child.getValue(FeedItem.class);
                        item.setKey(child.getKey());
                        feedItems.add(item);
                    }
                    source.setResult(feedItems);
                }
                else {
                    source.setCancelled();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Query form of getBookmarkedItems for callers that listen themselves. keepSynced(true) is set
     * on the whole feed path, not only on the bookmarked subset.
     */
    public static Query getBookmarksQuery(Context context) {
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference ref = dbRef.child("feed").child(getUser(context).getUid());
        ref.keepSynced(true);
        Query query = ref.orderByChild("bookmarked").equalTo(true);
        return query;
    }

    /**
     * Toggles the current user's like on a nugget. It first reads likes/<nugget>/<uid>. A present
     * value means the nugget is already liked, so it unlikes and shows the inactive icon; an
     * absent value means it likes and shows the active icon. The number in likeCount is adjusted
     * locally by one, not reread from the database.
     */
    public static void likeButtonListener(final Context context, final ImageView likeButton, final TextView likeCount, final Nugget nugget) {
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference ref = dbRef.child("likes").child(nugget.getKey()).child(getUser(context).getUid());

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    // decrementLikeCount deletes the like node, pushes an unlikeRequest and lowers
                    // the shown count.
                    decrementLikeCount(context, nugget, likeCount);
                    setLikeButtonState(context, likeButton, likeCount, false);
                }
                else {
                    incrementLikeCount(context, nugget, likeCount);
                    setLikeButtonState(context, likeButton, likeCount, true);
                }
            }

            // A cancelled read changes nothing: no write and no icon change.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Shows the active or inactive icon depending on whether likes/<nugget>/<uid> has a value. It
     * only reads, never writes, and leaves likeCount as it is.
     */
    public static void initLikeButtonV2(final Context context, final ImageView likeButton, final TextView likeCount, Nugget nugget) {
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference ref = dbRef.child("likes").child(nugget.getKey()).child(getUser(context).getUid());
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    // A snapshot without a value gives the inactive icon. This matches
                    // likeButtonListener's rule that an absent value means not liked.
                    setLikeButtonState(context, likeButton, likeCount, !(dataSnapshot.getValue()==null));
                }
                else {
                    setLikeButtonState(context, likeButton, likeCount, false);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Swaps the like icon between the active and inactive drawables according to isLiked.
     */
    private static void setLikeButtonState(Context context, ImageView likeButton, TextView likeCount, boolean isLiked) {
        if(isLiked) {
            likeButton.setImageResource(AppResources.Drawable2.like_active);
        }
        else {
            likeButton.setImageResource(AppResources.Drawable2.like_inactive);
        }
    }

    /**
     * Records a like in two places with the same device time. The first is
     * likes/<nugget>/<uid>/createdAt, which initLikeButtonV2 and likeButtonListener read to decide
     * the liked state. The second is a pushed likeRequest entry holding nuggetId, userId and
     * createdAt. Neither write is awaited.
     */
    private static void incrementLikeCount(Context context, Nugget nugget, TextView likeCount) {
        DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();

        Map<String, Object> likeRequest = new HashMap<>();
        Date now = new Date();
        likeRequest.put("nuggetId", nugget.getKey());
        likeRequest.put("userId", getUser(context).getUid());
        likeRequest.put("createdAt", now.getTime());

        DatabaseReference ref = root.child("likes").child(nugget.getKey())
                .child(getUser(context).getUid()).child("createdAt");
        // Writing createdAt creates the like node, so the next read of likes/<nugget>/<uid> finds
        // a value and treats the nugget as liked.
        ref.setValue(Long.valueOf(now.getTime()));
        root = root.child("likeRequest").push();
        root.setValue((Object) likeRequest);
        // The shown count is parsed from the TextView text. Text that is not a plain integer makes
        // Integer.parseInt throw NumberFormatException. Example: "4" becomes "5".
        int currentLikeCount = Integer.parseInt(likeCount.getText().toString());
        likeCount.setText(Integer.toString(currentLikeCount+1));
    }

    /**
     * Counterpart of incrementLikeCount. It removes the whole likes/<nugget>/<uid> node and pushes
     * an unlikeRequest with the same three fields.
     */
    private static void decrementLikeCount(Context context, Nugget nugget, TextView likeCount) {
        DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();

        Map<String, Object> unlikeRequest = new HashMap<>();
        Date now = new Date();
        unlikeRequest.put("nuggetId", nugget.getKey());
        unlikeRequest.put("userId", getUser(context).getUid());
        unlikeRequest.put("createdAt", now.getTime());
        DatabaseReference ref = root.child("likes").child(nugget.getKey())
                .child(getUser(context).getUid());
        ref.removeValue();
        root = root.child("unlikeRequest").push();
        root.setValue((Object) unlikeRequest);
        int currentLikeCount = Integer.parseInt(likeCount.getText().toString());
        // Clamping keeps the shown count from going below zero. Example: "0" is raised to 1 and
        // then shown as "0"; "3" is shown as "2".
        if (currentLikeCount < 1) {
            currentLikeCount = 1;
        }
        likeCount.setText(Integer.toString(currentLikeCount-1));
    }

    /**
     * Initializes Fresco once per process, with a main disk cache built with setMaxCacheSize(1L).
     * Later calls stop at the flag check and leave the pipeline as it is.
     */
    public static void initFresco(Context context) {
        if (!frescoInitialized) {
            com.facebook.cache.disk.DiskCacheConfig conf = com.facebook.cache.disk.DiskCacheConfig
                    .newBuilder(context)
                    .setMaxCacheSize(1L)
                    .build();
            com.facebook.drawee.backends.pipeline.Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).setMainDiskCacheConfig(conf).build());
            // The flag is set only after Fresco.initialize returns. If initialize throws, the flag
            // stays false and a later call tries again.
            frescoInitialized = true;
        }
    }

    /**
     * Process-wide guard that only initFresco reads and sets.
     */
    private static boolean frescoInitialized = false;

    /**
     * Counts runs of letters, where any non-letter ends a run. Example: "ab cd" counts once at the
     * space and once at the final 'd', giving 2. "it's" also gives 2, because the apostrophe is
     * not a letter. "ab." gives 1, and "" gives 0 because the loop never runs. A null argument
     * throws NullPointerException at s.length().
     */
    public static int countWords(String s){
        int wordCount = 0;
        int lastIndex = s.length()-1;

        boolean word = false;

        for(int i = 0; i < s.length(); i++) {
            // A letter at the last index falls through to the third branch. So a run that reaches
            // the end of the string is counted exactly once, and a one-letter string gives 1.
            if(Character.isLetter(s.charAt(i)) && i != lastIndex) {
                word = true;
            } else if(!Character.isLetter(s.charAt(i)) && word) {
                wordCount++;
                word = false;
            } else if(Character.isLetter(s.charAt(i)) && i == lastIndex) {
                wordCount++;
            }
        }
        return wordCount;
    }

    /**
     * Loads users/<userId> into currentUser and sets userResolved. A non-null user is also cached
     * in SharedPreferences, and the preference chain starts after that. Only a DatabaseException from mapping,
     * or a cancelled read, leaves userResolved false.
     */
    public static void resolve(final Context context, final String userId) {
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        // userId is used as given; it is not compared with the signed-in user.
        DatabaseReference ref = dbRef.child("users").child(userId);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    try {
                        // currentUser is replaced even when the mapped value is null, so a missing
                        // users/<id> node clears an earlier user.
                        currentUser = dataSnapshot.getValue(User.class);
                        userResolved = true;
                        if (currentUser != null) {
                            // The cached JSON lets getStoredUser supply the organization and name
                            // in later app runs before resolve has finished again.
                            storeUser(context, currentUser);
                        }
                        // The preference chain starts after every mapping that does not throw,
                        // even when currentUser came back null.
                        fetchUserPreferences(context, userId);
                    } catch (DatabaseException e) {
                        // When mapping throws, the assignment to currentUser never completes, so
                        // it keeps its earlier value. storeUser and fetchUserPreferences are
                        // skipped in this case.
                        userResolved = false;
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                userResolved = false;
            }
        });
    }

    /**
     * Reads users/<id>/androidPreferences. When that node has a value it becomes userPreferences.
     * When it has none, the organization's androidPreferences are fetched instead, using the
     * organization of currentUser or of the stored user. If neither user is known, nothing more is
     * read and both preference fields keep their values.
     */
    private static void fetchUserPreferences(final Context context, String userId) {
        Log.d(Helper.class.getSimpleName(), "getUserPref: ID = " + userId);
        FileLogger.writeLog(Helper.class.getSimpleName()+"getUserPref: ID = " + userId);
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference ref = dbRef.child("users").child(userId).child("androidPreferences");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // dataSnapshot.toString() runs before any null check, so this callback expects a
                // non-null snapshot.
                FileLogger.writeLog(Helper.class.getSimpleName()+"getUserPref: DataSnapshot = " + dataSnapshot.toString());
                if (dataSnapshot.getValue() != null) {
                    userPreferences = dataSnapshot.getValue(AndroidUserPreferences.class);
                }
                else {
                    //Fetching organization preferences
                    if (currentUser != null) {
                        // currentUser comes first because resolve has just loaded it. The stored
                        // copy is used only when currentUser is null.
                        fetchOrganizationPreferences(context, currentUser.getOrganization());
                    } else if (getStoredUser(context) != null)  {
                        fetchOrganizationPreferences(context, getStoredUser(context).getOrganization());
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads organizations/<organizationId>/androidPreferences. A null snapshot clears
     * organizationPreferences. A DatabaseException during mapping keeps whatever value was there before.
     */
    private static void fetchOrganizationPreferences(final Context context, String organizationId) {
        Log.d(Helper.class.getSimpleName(), "getOrg: ID = " + organizationId);
        FileLogger.writeLog(Helper.class.getSimpleName()+"getOrg: ID = " + organizationId);
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference ref = dbRef.child("organizations").child(organizationId).child("androidPreferences");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    Log.d(Helper.class.getSimpleName(), "getOrg: DataSnapshot = " + dataSnapshot.toString());
                    FileLogger.writeLog(Helper.class.getSimpleName()+"getOrg: DataSnapshot = " + dataSnapshot.toString());
                    try {
                        // A node without a value maps to null, so an organization with no
                        // androidPreferences sets this field to null.
                        organizationPreferences = dataSnapshot.getValue(AndroidUserPreferences.class);
                    } catch (DatabaseException e) {

                    }
                }
                else {
                    organizationPreferences = null;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Serializes the whole User with Gson into the private "KN_PREFS" file under the key "USER",
     * replacing any earlier copy. apply() updates the in-memory preferences at once and writes to
     * disk in the background, so an immediate getStoredUser already sees the new value.
     */
    private static void storeUser(Context context, User user) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("KN_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString("USER", gson.toJson(user));
        editor.apply();
    }

    /**
     * Reads back the JSON written by storeUser and parses it into a new User on every call. When
     * nothing is stored, the empty default string makes Gson return null, which is why every
     * caller null-checks the result.
     */
    private static User getStoredUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("KN_PREFS", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("USER","");
        User user = gson.fromJson(json, User.class);
        return user;
    }

    /**
     * Lists every user in the current user's organization. It first reloads the signed-in user
     * through getUser(context, uid) to learn the organization. It then queries users ordered by
     * "organization" and equal to it. A missing or invalid own record fails the task; when the
     * lookup itself did not fault, the error is a NullPointerException.
     */
    public static Task<List<User>> getUsers(final Context context) {
        final TaskCompletionSource<List<User>> source = new TaskCompletionSource<>();
        final List<User> users = new ArrayList<>();

        getUser(context, getUser(context).getUid())
                .continueWith(new bolts.Continuation<User, Object>() {
                    @Override
                    public Object then(Task<User> task) {
                        User user = task.getResult();
                        if (user == null) {
                            // getResult is null both for a faulted lookup and for a missing or
                            // invalid user. isFaulted separates the two, so a real lookup error is
                            // passed on unchanged.
                            source.setError(task.isFaulted() ? task.getError() : new NullPointerException());
                            return null;
                        }
                        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
                        Query query = dbRef.child("users").orderByChild("organization")
                                .equalTo(user.getOrganization());
                        // keepSynced on the query keeps this organization's user list cached
                        // locally for later reads.
                        query.keepSynced(true);
                        query.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                                    for (DataSnapshot child : children) {
                                        User usr = child.getValue(User.class);
                                        usr.setKey(child.getKey());
                                        users.add(usr);
                                    }
                                }
                                // The result is set even when no users match, giving an empty
                                // list.
                                source.setResult(users);
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                source.setError(databaseError.toException());
                            }
                        });
                        return null;
                    }
                });
        return source.getTask();
    }

    /**
     * Returns the names of the projects stored under projects/<organization>. The organization
     * comes from reloading the current user, as in getUsers(context). A missing or invalid user
     * record fails the task in the same way.
     */
    public static Task<List<String>> getProjectNames(final Context context) {
        final TaskCompletionSource<List<String>> source = new TaskCompletionSource<>();
        final List<String> users = new ArrayList<>();

        getUser(context, getUser(context).getUid())
                .continueWith(new bolts.Continuation<User, Object>() {
                    @Override
                    public Object then(Task<User> task) {
                        User user = task.getResult();
                        if (user == null) {
                            source.setError(task.isFaulted() ? task.getError() : new NullPointerException());
                            return null;
                        }
                        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
                        DatabaseReference ref = dbRef.child("projects").child(user.getOrganization());
                        ref.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                                    for (DataSnapshot child : children) {
                                        Project usr = child.getValue(Project.class);
                                        // Names are collected in the snapshot's child order. For
                                        // this unordered read that is key order.
                                        users.add(usr.getName());
                                    }
                                }
                                source.setResult(users);
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                source.setError(databaseError.toException());
                            }
                        });
                        return null;
                    }
                });
        return source.getTask();
    }

    /**
     * Requests one page of a badge leaderboard. It pushes {createdAt, badge, skip, length} under
     * leaderboardRequest/request and waits on leaderboardRequest/response/<same key>. The push key
     * is generated on the device, so the response path is known before the request is written.
     */
    public static Task<List<LeaderboardItem>> getLeaderboard(final Context context, String type, int skip, int length) {
        final TaskCompletionSource<List<LeaderboardItem>> source = new TaskCompletionSource<>();
        Map<String, Object> leaderboardRequest = new HashMap<>();
        leaderboardRequest.put("createdAt", System.currentTimeMillis());
        leaderboardRequest.put("badge", type);
        leaderboardRequest.put("skip", skip);
        leaderboardRequest.put("length", length);
        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("leaderboardRequest").child("request").push();
        final String key = ref.getKey();
        ref.setValue((Object) leaderboardRequest);
        ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("leaderboardRequest").child("response").child(key);
        // A continuous listener is used because the response node appears only after the request
        // has been processed. The first events may carry no value and are ignored.
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    LeaderboardResponse leaderboardResponse = dataSnapshot.getValue(LeaderboardResponse.class);
                    if (leaderboardResponse != null) {
                        source.setResult(leaderboardResponse.getResults());
                        // The listener detaches on the first response that maps, so later changes
                        // at that path cannot complete the task a second time.
                        dataSnapshot.getRef().removeEventListener(this);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Overall leaderboard for the current organization. It uses the same request/response pairing
     * under leaderboardRequest, but the request carries organization instead of badge, and the
     * response maps to OverallLeaderboardResponse. When neither currentUser nor a stored user
     * exists, the organization key is left out of the request.
     */
    public static Task<List<User>> getLeaderboard(final Context context, int skip, int length) {
        final TaskCompletionSource<List<User>> source = new TaskCompletionSource<>();
        Map<String, Object> leaderboardRequest = new HashMap<>();
        leaderboardRequest.put("createdAt", System.currentTimeMillis());
        if (currentUser != null) {
            leaderboardRequest.put("organization", currentUser.getOrganization());
        } else if (getStoredUser(context) != null) {
            leaderboardRequest.put("organization", getStoredUser(context).getOrganization());
        }
        leaderboardRequest.put("skip", skip);
        leaderboardRequest.put("length", length);
        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("leaderboardRequest").child("request").push();
        final String key = ref.getKey();
        ref.setValue((Object) leaderboardRequest);
        ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("leaderboardRequest").child("response").child(key);
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    OverallLeaderboardResponse leaderboardResponse = dataSnapshot.getValue(OverallLeaderboardResponse.class);
                    if (leaderboardResponse != null) {
                        source.setResult(leaderboardResponse.getResults());
                        dataSnapshot.getRef().removeEventListener(this);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancellation that arrives after the result leaves the completed task
                // unchanged.
                if (!source.getTask().isCompleted()) {
                    source.setError(databaseError.toException());
                }
            }
        });
        return source.getTask();
    }

    /**
     * Reads the current user's score at leaderboards/<type>/<uid> as an Integer. An absent value
     * counts as 0. Example: no node gives 0, and a stored 12 gives 12.
     */
    public static Task<Integer> getBadgeScore(final Context context, String type) {
        final TaskCompletionSource<Integer> source = new TaskCompletionSource<>();

        DatabaseReference database = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference ref = database.child("leaderboards").child(type).child(getUser(context).getUid());
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    Integer score = dataSnapshot.getValue(Integer.class);
                    source.setResult(score);
                } else {
                    source.setResult(0);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Uses getFirebaseApp() instead of a Context-bound app and skips ModelValidator. A user that
     * maps is returned with its snapshot key even if it would fail validation. A null snapshot
     * goes to source.setCancelled().
     */
    public static Task<User> getUser(String userId) {
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getFirebaseApp()).getReference();
        DatabaseReference ref = dbRef.child("users").child(userId);
        final TaskCompletionSource<User> source = new TaskCompletionSource<>();

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    try {
                        User user = dataSnapshot.getValue(User.class);
                        if (user != null) {
                            user.setKey(dataSnapshot.getKey());
                        }
                        source.setResult(user);
                    } catch (DatabaseException | NullPointerException e) {
                        source.setError(e);
                    }
                } else {
                    source.setCancelled();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                try {
                    source.setError(databaseError.toException());
                } catch (IllegalStateException e) {

                }
            }

        });
        return source.getTask();
    }

    /**
     * Loads users/<userId> through the Context-bound app, keys the result with the snapshot key
     * and checks it with ModelValidator.isValidUser. A missing node, or a user that fails the
     * check, completes with null rather than an error. Callers such as getUsers(context) and
     * getNotificationListItems therefore receive null entries for those users. Only mapping
     * exceptions and cancellation produce errors.
     */
    public static Task<User> getUser(final Context context, String userId) {
        Log.v("USER_STRING", userId);
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference ref = dbRef.child("users").child(userId);
        final TaskCompletionSource<User> source = new TaskCompletionSource<>();
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot != null &&  dataSnapshot.getValue() != null) {
                    try {
                        User user = dataSnapshot.getValue(User.class);
                        if (user != null) {
                            user.setKey(dataSnapshot.getKey());
                            Log.v("FeedUser", dataSnapshot.getKey());
                        }
                        Log.v("TIMER", " " + Calendar.getInstance().getTime());
                        // Validation runs after setKey, so the key is already set when the user is
                        // checked.
                        if (ModelValidator.isValidUser(user)) {
                            source.setResult(user);
                        } else {
                            source.setResult((User) null);
                        }
                    } catch (DatabaseException | NullPointerException e) {
                        source.setError(e);
                    }
                } else {
                    source.setResult((User) null);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                try {
                    source.setError(databaseError.toException());
                } catch (IllegalStateException e) {

                }
            }
        });
        return source.getTask();
    }

    /**
     * Returns the reference to nuggets/<nuggetId> in the Context-bound app without reading it; the
     * caller attaches listeners or writes.
     */
    public static DatabaseReference getNuggetReference(Context context, String nuggetId) {
        DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference nuggetRef = root.child("nuggets").child(nuggetId);
        return nuggetRef;
    }

    /**
     * Missing nuggets and nuggets that fail ModelValidator.isValidNugget complete with null. Only
     * a DatabaseException or a NullPointerException during mapping becomes an error.
     */
    public static Task<Nugget> getNugget(final Context context, String nuggetId) {
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference ref = dbRef.child("nuggets").child(nuggetId);
        // keepSynced keeps this nugget cached, so repeated opens can be served from the local
        // copy. getNuggets turns this on for every key it loads.
        ref.keepSynced(true);
        final TaskCompletionSource<Nugget> source = new TaskCompletionSource<>();

        Log.d(Helper.class.getSimpleName(), ref.toString());
        FileLogger.writeLog(Helper.class.getSimpleName()+ref.toString());
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot != null && dataSnapshot.getValue() != null) {
                    try {
                        Nugget nugget = dataSnapshot.getValue(Nugget.class);
                        if (nugget != null) {
                            nugget.setKey(dataSnapshot.getKey());
                        }

                        // The key is copied in before ModelValidator.isValidNugget runs, so the
                        // check sees the database key.
                        if (ModelValidator.isValidNugget(nugget)) {
                            source.setResult(nugget);
                        } else {
                            source.setResult((Nugget) null);
                        }
                    } catch (DatabaseException | NullPointerException e) {
                        source.setError(e);
                    }
                } else {
                    source.setResult((Nugget) null);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                try {
                    source.setError(databaseError.toException());
                } catch (IllegalStateException e) {

                }
            }
        });
        return source.getTask();
    }

    /**
     * Default-app variant with no validation. A nugget that maps is returned as is, with its key.
     * A null snapshot goes to source.setCancelled().
     */
    public static Task<Nugget> getNugget(String nuggetId) {
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getFirebaseApp()).getReference();
        DatabaseReference ref = dbRef.child("nuggets").child(nuggetId);
        final TaskCompletionSource<Nugget> source = new TaskCompletionSource<>();

        Log.d(Helper.class.getSimpleName(), ref.toString());
        FileLogger.writeLog(Helper.class.getSimpleName()+ref.toString());
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    try {
                        Nugget nugget = dataSnapshot.getValue(Nugget.class);
                        if (nugget != null) {
                            nugget.setKey(dataSnapshot.getKey());
                        }
                        source.setResult(nugget);
                    } catch (DatabaseException | NullPointerException e) {
                        source.setError(e);
                    }
                } else {
                    source.setCancelled();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                try {
                    source.setError(databaseError.toException());
                } catch (IllegalStateException e) {

                }
            }
        });
        return source.getTask();
    }

    /**
     * Same body as getNugget(String), except that the listener is attached with addValueEventListener instead of
     * addListenerForSingleValueEvent.
     */
    public static Task<Nugget> getNugget1(String nuggetId) {
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getFirebaseApp()).getReference();
        DatabaseReference ref = dbRef.child("nuggets").child(nuggetId);
        final TaskCompletionSource<Nugget> source = new TaskCompletionSource<>();

        Log.d(Helper.class.getSimpleName(), ref.toString());
        FileLogger.writeLog(Helper.class.getSimpleName()+ref.toString());
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    // The listener detaches on the first non-null snapshot. This continuous
                    // listener therefore delivers a single value, like
                    // addListenerForSingleValueEvent.
                    dataSnapshot.getRef().removeEventListener(this);
                    try {
                        Nugget nugget = dataSnapshot.getValue(Nugget.class);
                        if (nugget != null) {
                            nugget.setKey(dataSnapshot.getKey());
                        }
                        source.setResult(nugget);
                    } catch (DatabaseException | NullPointerException e) {
                        source.setError(e);
                    }
                } else {
                    source.setCancelled();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                try {
                    source.setError(databaseError.toException());
                } catch (IllegalStateException e) {

                }
            }
        });
        return source.getTask();
    }

    /**
     * Reads feed/<uid>/<nuggetId>/isReceived, the flag that recordReceptionEventForFeed sets after
     * its analytics write. An absent value means false, and a present one is cast to Boolean. A
     * cancelled read leaves the task uncompleted.
     */
    public static Task<Boolean> isFeedReceived(Context context, String nuggetId) {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                .child("feed").child(getUser(context).getUid()).child(nuggetId).child("isReceived")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot.getValue() != null && snapshot.getChildren() != null) {
                            Boolean isReceived = (Boolean) snapshot.getValue();
                            source.setResult(isReceived);
                        } else {
                            source.setResult(false);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
        return source.getTask();
    }

    /**
     * Deletes the nugget's entry from the current user's feed; the nugget itself under nuggets/ is
     * not touched. The delete is not awaited.
     */
    public static void removeNuggetFromFeed(Nugget nugget, final Context context) {
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("feed").child(getUser(context).getUid()).child(nugget.getKey()).removeValue();
    }

    /**
     * Same delete as the other overload, with the two arguments in the opposite order.
     */
    public static void removeNuggetFromFeed(Context context, Nugget nugget) {
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("feed").child(getUser(context).getUid()).child(nugget.getKey()).removeValue();
    }

    /**
     * Marks every unread notification of the current user as read. It queries notifications/<uid>
     * ordered by "read" and equal to false, then sends one updateChildren({read: true}) per match.
     * The updates are separate writes, so if some fail, those notifications stay unread.
     */
    public static void clearUnreadNotifications(final Context context) {
        final Map<String, Object> isReadMap = new HashMap<>();
        isReadMap.put("read", true);
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("notifications").child(getUser(context).getUid())
                .orderByChild("read").equalTo(false).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot != null && snapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = snapshot.getChildren();
                    for (DataSnapshot child: children) {
                        // Each child key is a notification id, the same id that
                        // markNotificationAsRead takes.
                        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                                .child("notifications").child(getUser(context).getUid()).child(child.getKey()).updateChildren(isReadMap);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Pushes an addUsersToGroup request that lists only the current user for the given group. It
     * uses the default app and getUser() instead of a Context, and nothing waits for the write.
     */
    public static void addUserToGroup(String groupKey) {
        Map<String, Object> addUsersRequest = new HashMap<>();
        List<String> users = new ArrayList<>();
        users.add(getUser().getUid());
        addUsersRequest.put("group", groupKey);
        addUsersRequest.put("users", users);
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getFirebaseApp()).getReference().child("addUsersToGroup").push().setValue((Object) addUsersRequest);
    }

    /**
     * Returns the groups of the current organization that list the current user as a member. All
     * of the organization's groups are read, then filtered on the device by the keys under each
     * group's "members" child.
     */
    public static Task<List<Group>> getMyGroups(final Context context) {
        final TaskCompletionSource<List<Group>> source = new TaskCompletionSource<>();
        final List<Group> groups = new ArrayList<>();
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        Query ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("groups").orderByChild("organization")
                .equalTo(organization);
        ref.keepSynced(true);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = snapshot.getChildren();
                    for (DataSnapshot child: children) {
                        Group group = child.getValue(Group.class);
                        if (group != null) {
                            group.setKey(child.getKey());
                            // Membership is the set of child keys under "members"; the values
                            // stored under those keys are not read here.
                            List<String> memberIds = new ArrayList<>();
                            Iterable<DataSnapshot> memberChildren = child.child("members").getChildren();
                            for (DataSnapshot memberChild: memberChildren) {
                                memberIds.add(memberChild.getKey());
                            }
                            group.setMemberIds(memberIds);
                            // Example: members {u1, u2} with current uid u2 keeps the group, while
                            // current uid u3 drops it.
                            if (group.getMemberIds().contains(getUser(context).getUid())) {
                                groups.add(group);
                            }
                        }
                    }
                }
                source.setResult(groups);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                source.setError(error.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Returns all groups of the current organization with their keys, with no membership filter.
     */
    public static Task<List<Group>> getGroups(final Context context) {
        final TaskCompletionSource<List<Group>> source = new TaskCompletionSource<>();
        final List<Group> groups = new ArrayList<>();
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        Query ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("groups").orderByChild("organization")
                .equalTo(organization);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = snapshot.getChildren();
                    for (DataSnapshot child: children) {
                        Group group = child.getValue(Group.class);
                        group.setKey(child.getKey());
                        groups.add(group);
                    }
                }
                source.setResult(groups);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                source.setError(error.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Reads one group and returns it in a list only when the current user is among its member
     * keys. When the group is absent, or the user is not a member, the list is empty.
     */
    public static Task<List<Group>> getMyGroups(final Context context, String groupId) {
        final TaskCompletionSource<List<Group>> source = new TaskCompletionSource<>();
        final List<Group> groups = new ArrayList<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("groups").child(groupId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    Group group = snapshot.getValue(Group.class);
                    group.setKey(snapshot.getKey());
                    List<String> memberIds = new ArrayList<>();
                    Iterable<DataSnapshot> memberChildren = snapshot.child("members").getChildren();
                    for (DataSnapshot memberChild: memberChildren) {
                        memberIds.add(memberChild.getKey());
                    }
                    group.setMemberIds(memberIds);
                    if (group.getMemberIds().contains(getUser(context).getUid())) {
                        groups.add(group);
                    }
                }
                source.setResult(groups);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Returns the child keys under groups/<groupId>/members, in key order. Each child is also
     * mapped to GroupChatMembers, but only the key given to it is kept in the result.
     */
    public static Task<ArrayList<String>> getGroupMembers(Context context, final String groupId) {
        final TaskCompletionSource<ArrayList<String>> source = new TaskCompletionSource<>();
        final ArrayList<String> members = new ArrayList<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("groups")
                .child(groupId).child("members").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = snapshot.getChildren();
                    for (DataSnapshot child: children) {
                        GroupChatMembers member = child.getValue(GroupChatMembers.class);
                        member.setKey(child.getKey());
                        members.add(member.getKey());
                    }
                }
                source.setResult(members);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                source.setError(error.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Every user of the current organization with their keys, the current user included. The
     * organization comes from currentUser or the stored copy, not from a fresh read as in
     * getUsers(context).
     */
    public static Task<List<User>> getAllUsersForGroupChat(final Context context) {
        final TaskCompletionSource<List<User>> source = new TaskCompletionSource<>();
        final ArrayList<User> users = new ArrayList<>();
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("users")
                .orderByChild("organization")
                .equalTo(organization)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot != null &&  snapshot.getValue() != null) {
                            Iterable<DataSnapshot> children = snapshot.getChildren();
                            for(DataSnapshot child: children) {
                                User user = child.getValue(User.class);
                                user.setKey(child.getKey());
                                users.add(user);
                            }
                        }
                        source.setResult(users);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        source.setError(databaseError.toException());
                    }
                });
        return source.getTask();
    }

    /**
     * Never returns null. When auth reports no user, the placeholder's getUid() gives "foo", isAnonymous() gives
     * false, and every other member gives null. Code that uses only getUid() keeps working but reads
     * and writes under "foo".
     */
    public static com.google.firebase.auth.FirebaseUser getUser() {
        if (FirebaseAuth.getInstance(KnowNuggetsSDK.getInstance().getFirebaseApp()).getCurrentUser() != null) {
            return FirebaseAuth.getInstance(KnowNuggetsSDK.getInstance().getFirebaseApp()).getCurrentUser();
        }
        // Placeholder user while nobody is signed in
        return new com.google.firebase.auth.FirebaseUser() {
            @NonNull
            @Override
            public String getUid() {
                return "foo";
            }

            @NonNull
            @Override
            public List<? extends UserInfo> getProviderData() {
                return null;
            }

            @Override
            public boolean isAnonymous() {
                return false;
            }

            @NonNull
            @Override
            public String getEmail() {
                return null;
            }

            @Nullable
            @Override
            public List<String> getProviders() {
                return null;
            }
        };
    }

    /**
     * Context-bound form of getUser(): the signed-in FirebaseUser of the app for this Context, or
     * the same "foo" placeholder when nobody is signed in there. A new placeholder object is built
     * on each call. Most methods that take a Context build their paths from this uid.
     */
    public static com.google.firebase.auth.FirebaseUser getUser(Context context) {
        if (FirebaseAuth.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getCurrentUser() != null) {
            return FirebaseAuth.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getCurrentUser();
        }
        // Placeholder user while nobody is signed in
        return new com.google.firebase.auth.FirebaseUser() {
            @NonNull
            @Override
            public String getUid() {
                return "foo";
            }

            @NonNull
            @Override
            public List<? extends UserInfo> getProviderData() {
                return null;
            }

            @Override
            public boolean isAnonymous() {
                return false;
            }

            @NonNull
            @Override
            public String getEmail() {
                return null;
            }

            @Nullable
            @Override
            public List<String> getProviders() {
                return null;
            }
        };
    }

    /**
     * True only when the SDK has an app for this Context and that app's auth has a current user;
     * the placeholder is never counted as signed in. The null check runs first, so a missing app
     * returns false before FirebaseAuth.getInstance is reached.
     */
    public static boolean isAuthenticated(Context context) {
        return KnowNuggetsSDK.getInstance().getAppInstance(context)!=null&& FirebaseAuth.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getCurrentUser()!=null;
    }

    /**
     * Reads feed/<uid>/<nugget>/bookmarked, the flag that getBookmarkedItems filters on. An absent
     * value means false.
     */
    public static Task<Boolean> isBookmarked(final Context context, Nugget nugget) {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("feed")
                .child(getUser(context).getUid()).child(nugget.getKey()).child("bookmarked");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    boolean isBookmarked = (Boolean) dataSnapshot.getValue();
                    source.setResult(isBookmarked);
                } else {
                    source.setResult(false);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Pushes a bookmarkRequest {nuggetId, userId, task: "addBookmark"} and completes with that
     * request's reference once the write is accepted. Nothing is written under feed/, so
     * isBookmarked can still report false right after this task completes.
     */
    public static Task<DatabaseReference> addBookmark(Context context, Nugget nugget) {
        final TaskCompletionSource<DatabaseReference> source = new TaskCompletionSource<>();
        Map<String, Object> bookmarkRequest = new HashMap<>();
        bookmarkRequest.put("nuggetId", nugget.getKey());
        bookmarkRequest.put("userId", getUser(context).getUid());
        bookmarkRequest.put("task", "addBookmark");
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                .child("bookmarkRequest").push().setValue((Object) bookmarkRequest, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    source.setError(databaseError.toException());
                } else {
                    source.setResult(databaseReference);
                }
            }
        });

        return source.getTask();
    }

    /**
     * Same as addBookmark, with task "removeBookmark". It also writes nothing under feed/.
     */
    public static Task<DatabaseReference> removeBookmark(Context context, Nugget nugget) {
        final TaskCompletionSource<DatabaseReference> source = new TaskCompletionSource<>();
        Map<String, Object> bookmarkRequest = new HashMap<>();
        bookmarkRequest.put("nuggetId", nugget.getKey());
        bookmarkRequest.put("userId", getUser(context).getUid());
        bookmarkRequest.put("task", "removeBookmark");
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                .child("bookmarkRequest").push().setValue((Object) bookmarkRequest, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    source.setError(databaseError.toException());
                } else {
                    source.setResult(databaseReference);
                }
            }
        });

        return source.getTask();
    }

    /**
     * Pushes a "received" analytics event stamped with device time. The whole body is skipped when
     * the SDK has no app for this Context, so calling it before setup does nothing.
     */
    public static void recordReceptionEvent(Context context, Nugget nugget) {
        if (KnowNuggetsSDK.getInstance()
                .getAppInstance(context)
                !=null) {
            DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
            Date now = new Date();

            Map<String, Object> analyticsRequest = new HashMap<>();
            analyticsRequest.put("nuggetId", nugget.getKey());
            analyticsRequest.put("userId", getUser(context).getUid());
            analyticsRequest.put("event", "received");
            analyticsRequest.put("timestamp", now.getTime());

            root.child("analyticsRequest").push().setValue((Object) analyticsRequest);
        }
    }

    /**
     * Like recordReceptionEvent, but takes the nugget id directly. Once the analytics write
     * succeeds, it sets feed/<uid>/<nuggetId>/isReceived to true, the flag that isFeedReceived
     * reads. If the analytics write fails, the flag stays unset.
     */
    public static void recordReceptionEventForFeed(final Context context, final String nuggetId) {
        if (KnowNuggetsSDK.getInstance()
                .getAppInstance(context)
                !=null) {
            DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
            Date now = new Date();

            Map<String, Object> analyticsRequest = new HashMap<>();
            analyticsRequest.put("nuggetId", nuggetId);
            analyticsRequest.put("userId", getUser(context).getUid());
            analyticsRequest.put("event", "received");
            analyticsRequest.put("timestamp", now.getTime());

            root.child("analyticsRequest").push().setValue((Object) analyticsRequest).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void v) {
                    FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                            .child("feed").child(getUser(context).getUid()).child(nuggetId).child("isReceived").setValue(Boolean.valueOf(true));
                }
            });
        }
    }

    /**
     * Sends two independent pushes. One is a "consumed" analytics event. The other is a
     * badgeAwardRequest with event "nuggets_consumed" carrying user, nugget and, when known,
     * organization. Neither write is awaited, and the body is skipped when there is no app for
     * this Context.
     */
    public static void recordConsumptionEvent(Context context, Nugget nugget) {
        if (KnowNuggetsSDK.getInstance()
                .getAppInstance(context)
                !=null) {
            DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
            Date now = new Date();

            Map<String, Object> analyticsRequest = new HashMap<>();
            analyticsRequest.put("nuggetId", nugget.getKey());
            analyticsRequest.put("userId", getUser(context).getUid());
            analyticsRequest.put("event", "consumed");
            analyticsRequest.put("timestamp", now.getTime());

            root.child("analyticsRequest").push().setValue((Object) analyticsRequest);

            Map<String, Object> aqRequest = new HashMap<>();
            // organization is left out of the badge request when neither currentUser nor a stored
            // user exists.
            if (currentUser != null) {
                aqRequest.put("organization", currentUser.getOrganization());
            } else if (getStoredUser(context) != null) {
                aqRequest.put("organization", getStoredUser(context).getOrganization());
            }
            aqRequest.put("user", getUser(context).getUid());
            aqRequest.put("nugget", nugget.getKey());
            aqRequest.put("event", "nuggets_consumed");
            root.child("badgeAwardRequest").child("request").push().setValue((Object) aqRequest);
        }
    }

    /**
     * Its body is identical to recordConsumptionEvent and writes the same two requests.
     */
    public static void recordConsumptionEventWithoutSession(Context context, Nugget nugget) {
        if (KnowNuggetsSDK.getInstance()
                .getAppInstance(context)
                !=null) {
            DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
            Date now = new Date();

            Map<String, Object> analyticsRequest = new HashMap<>();
            analyticsRequest.put("nuggetId", nugget.getKey());
            analyticsRequest.put("userId", getUser(context).getUid());
            analyticsRequest.put("event", "consumed");
            analyticsRequest.put("timestamp", now.getTime());

            root.child("analyticsRequest").push().setValue((Object) analyticsRequest);

            Map<String, Object> aqRequest = new HashMap<>();
            if (currentUser != null) {
                aqRequest.put("organization", currentUser.getOrganization());
            } else if (getStoredUser(context) != null) {
                aqRequest.put("organization", getStoredUser(context).getOrganization());
            }
            aqRequest.put("user", getUser(context).getUid());
            aqRequest.put("nugget", nugget.getKey());
            aqRequest.put("event", "nuggets_consumed");
            root.child("badgeAwardRequest").child("request").push().setValue((Object) aqRequest);
        }
    }

    /**
     * Treats a nugget as a control message. Only the first entry of the payload's commands is
     * read; it sets logStatus, and the nugget is then deleted from the current user's feed. A
     * nugget with a null or empty command list is left alone, feed entry included.
     */
    public static void handleCommand(Context context, Nugget nugget) {
        // getPayload() is dereferenced without a check, so the nugget must carry a payload.
        if ((nugget.getPayload().getCommands() != null) && (nugget.getPayload().getCommands().size() > 0)) {
            List<String> commands = nugget.getPayload().getCommands();
            // A switch on a null String throws NullPointerException, so the first command must be
            // non-null.
            switch (commands.get(0)) {
                case "START_LOG": {
                    logStatus = "START_LOG";
                }
                break;
                // any unknown command stops logging as well
                case "STOP_LOG":
                default: {
                    logStatus = "STOP_LOG";
                }
                break;
                case "SEND_LOG": {
                    logStatus = "SEND_LOG";
                }
                break;
            }
            FileLogger.writeLog(Helper.class.getSimpleName() + "Log status:" + logStatus);
            // the command nugget is removed from the feed once handled
            DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
            root.child("feed").child(Helper.getUser(context).getUid()).child(nugget.getKey()).removeValue();
        }
    }

    /**
     * Appends a history entry {progress, remarks, createdAt, userID} under
     * taskProgress/<nugget>/<uid>/<index>/historyRemarks, where index is the task's position in
     * the nugget. The task completes true when the write succeeds. getRemarks reads these entries
     * back newest first. The task's own progress and remark fields are not touched; updateRemark
     * writes those.
     */
    public static Task<Boolean> addRemark(Context context, Nugget nugget, int index, String progress, String remarks) {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference history = root.child("taskProgress").child(nugget.getKey())
                .child(getUser(context).getUid()).child(Integer.toString(index)).child("historyRemarks").push();
        Map<String, Object> progressUpdate = new HashMap<>();
        progressUpdate.put("progress", progress);
        progressUpdate.put("remarks", remarks);
        progressUpdate.put("createdAt", new Date().getTime());
        progressUpdate.put("userID", getUser(context).getUid());
        history.setValue((Object) progressUpdate).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void s) {
                source.setResult(true);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                source.setError(e);
            }
        });
        return source.getTask();
    }

    /**
     * Sets the task at this index to status "Done" and appends a "completed" event. The event push
     * and the status update are separate writes. The returned task tracks only the status update,
     * so it can succeed while the event write fails.
     */
    public static Task<DatabaseReference> markTaskAsDone(Context context, Nugget nugget, int index) {
        final TaskCompletionSource<DatabaseReference> source = new TaskCompletionSource<>();
        DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        HashMap<String, Object> progressUpdate = new HashMap<>();
        // updateChildren changes only "status", so progress, remark, images and history at this
        // index stay in place.
        progressUpdate.put("status", "Done");

        Map<String, Object> event = new HashMap<>();
        event.put("event", "completed");
        event.put("createdAt", System.currentTimeMillis());

        root.child("taskProgress").child(nugget.getKey()).child(getUser(context).getUid())
                .child(Integer.toString(index)).child("events").push().setValue((Object) event);
        root.child("taskProgress").child(nugget.getKey()).child(getUser(context).getUid())
                .child(Integer.toString(index)).updateChildren(progressUpdate, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if(databaseError != null ) {
                    source.setError(databaseError.toException());
                } else {
                    source.setResult(databaseReference);
                }
            }
        });

        return source.getTask();
    }

    /**
     * Same two writes as markTaskAsDone, with status "Paused" and event "paused".
     */
    public static Task<DatabaseReference> markTaskAsPaused(Context context, Nugget nugget, int index) {
        final TaskCompletionSource<DatabaseReference> source = new TaskCompletionSource<>();
        DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        HashMap<String, Object> progressUpdate = new HashMap<>();
        progressUpdate.put("status", "Paused");

        Map<String, Object> event = new HashMap<>();
        event.put("event", "paused");
        event.put("createdAt", System.currentTimeMillis());

        root.child("taskProgress").child(nugget.getKey()).child(getUser(context).getUid())
                .child(Integer.toString(index)).child("events").push().setValue((Object) event);
        root.child("taskProgress").child(nugget.getKey()).child(getUser(context).getUid())
                .child(Integer.toString(index)).updateChildren(progressUpdate, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null ) {
                    source.setError(databaseError.toException());
                } else {
                    source.setResult(databaseReference);
                }
            }
        });

        return source.getTask();
    }

    /**
     * Builds one {createdAt, status "Seen"} update per entry of payload tasks, each stamped with
     * device time inside the loop. It then reads the user's progress node once to decide which
     * indexes to update.
     */
    public static void markTaskListAsSeen(Context context, Nugget nugget) {
        final List<Map<String, Object>> modifiedProgressValues = new ArrayList<>();
        // Only the number of tasks matters here; the task text is never written. Example: three
        // tasks give updates for indexes 0, 1 and 2.
        for (String task: nugget.getPayload().getTasks()) {
            Map<String, Object> progressInfo = new HashMap<>();
            progressInfo.put("createdAt", System.currentTimeMillis());
            progressInfo.put("status", "Seen");
            modifiedProgressValues.add(progressInfo);
        }
        final DatabaseReference progressRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("taskProgress")
                .child(nugget.getKey()).child(getUser(context).getUid());
        // Only tasks not yet started (no status, or "Assigned") are marked, and only their status
        // and time change, so a started or done task keeps its progress, images and remarks.
        progressRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (int i = 0; i < modifiedProgressValues.size(); i++) {
                    // List index i lines up with child key "i", the same string form that the
                    // other task helpers build with Integer.toString. Example: a task at index 1
                    // with status "In Progress" is skipped, while one with no status is marked
                    // "Seen".
                    Object status = dataSnapshot.child(Integer.toString(i)).child("status").getValue();
                    if (status == null || "Assigned".equals(status)) {
                        progressRef.child(Integer.toString(i)).updateChildren(modifiedProgressValues.get(i));
                    }
                }
            }

            // A cancelled read marks nothing.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Sets status "In Progress" and appends a "started" event, with the same write pattern as
     * markTaskAsDone. After this, markTaskListAsSeen no longer touches the index, because its
     * status is neither absent nor "Assigned".
     */
    public static Task<DatabaseReference> markTaskAsStarted(Context context, Nugget nugget, int index) {
        final TaskCompletionSource<DatabaseReference> source = new TaskCompletionSource<>();

        DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        HashMap<String, Object> progressUpdate = new HashMap<>();
        progressUpdate.put("status", "In Progress");

        Map<String, Object> event = new HashMap<>();
        event.put("event", "started");
        event.put("createdAt", System.currentTimeMillis());

        root.child("taskProgress").child(nugget.getKey()).child(getUser(context).getUid())
                .child(Integer.toString(index)).child("events").push().setValue((Object) event);
        root.child("taskProgress").child(nugget.getKey()).child(getUser(context).getUid())
                .child(Integer.toString(index)).updateChildren(progressUpdate, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null ) {
                    source.setError(databaseError.toException());
                } else {
                    source.setResult(databaseReference);
                }
            }
        });

        return source.getTask();
    }

    /**
     * True when historyRemarks at this index has any value, that is once addRemark has written at
     * least one entry. A cancelled read leaves the task uncompleted.
     */
    public static Task<Boolean> isRemarkHistoryAvailable(Context context, Nugget nugget, int index) {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance()
                .getAppInstance(context)).getReference().child("taskProgress")
                .child(nugget.getKey()).child(getUser(context).getUid())
                .child(Integer.toString(index)).child("historyRemarks")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        source.setResult((dataSnapshot.getValue() != null));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
        return source.getTask();
    }

    /**
     * Maps the whole taskProgress/<nugget>/<user>/<index> node to TaskRemark. Nothing sets a
     * result when getChildren() is null.
     */
    public static Task<TaskRemark> getRemark(Context context, Nugget nugget, int index) {
        final TaskCompletionSource<TaskRemark> source = new TaskCompletionSource<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance()
                .getAppInstance(context)).getReference().child("taskProgress")
                .child(nugget.getKey()).child(getUser(context).getUid())
                .child(Integer.toString(index)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    if (dataSnapshot.getChildren() != null) {
                        TaskRemark remark = dataSnapshot.getValue(TaskRemark.class);
                        source.setResult(remark);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Reads the history entries written by addRemark once, then reverses them so the last child in
     * key order comes first. Push keys sort by creation time, so that is newest first. When no
     * history exists, the result is null rather than an empty list.
     */
    public static Task<ArrayList<HistoryRemark>> getRemarks(Context context, Nugget nugget, int index) {
        final TaskCompletionSource<ArrayList<HistoryRemark>> source = new TaskCompletionSource<>();
        final DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("taskProgress")
                .child(nugget.getKey()).child(getUser(context).getUid())
                .child(Integer.toString(index)).child("historyRemarks");
        ref.keepSynced(true);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<HistoryRemark> remarks = null;
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    remarks = new ArrayList<>();
                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                    for (DataSnapshot child: children) {
                        // Entries are added as mapped, so a child that maps to null becomes a null
                        // element.
                        HistoryRemark remark = child.getValue(HistoryRemark.class);
                        remarks.add(remark);
                    }
                    Collections.reverse(remarks);
                }
                source.setResult(remarks);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Same shape as getRemarks, but read from sharedTaskProgress/<nugget>/<index>/historyRemarks.
     * That path has no user segment, so all shared remarks for the task come back together, newest
     * first. The result is null when there are none.
     */
    public static Task<ArrayList<SharedHistoryRemark>> getSharedHistoryRemarks(Context context, Nugget nugget, int index) {
        final TaskCompletionSource<ArrayList<SharedHistoryRemark>> source = new TaskCompletionSource<>();
        final DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("sharedTaskProgress")
                .child(nugget.getKey()).child(Integer.toString(index)).child("historyRemarks");
        ref.keepSynced(true);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<SharedHistoryRemark> remarks = null;
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    remarks = new ArrayList<>();
                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                    for (DataSnapshot child: children) {
                        SharedHistoryRemark remark = child.getValue(SharedHistoryRemark.class);
                        remarks.add(remark);
                    }
                    Collections.reverse(remarks);
                }
                source.setResult(remarks);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Returns the images attached to a task by uploadImageToSubTask, read from
     * taskProgress/<nugget>/<uid>/<index>/images. Each ImageItem is copied into a TaskImage that
     * carries only url and createdAt. Children that map to null are skipped, and an absent node
     * gives an empty list.
     */
    public static Task<ArrayList<TaskImage>> getProgressImagesOfSubTask(Context context, String nuggetId, int index) {
        final TaskCompletionSource<ArrayList<TaskImage>> source = new TaskCompletionSource<>();
        final ArrayList<TaskImage> taskImages = new ArrayList<>();
        final DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("taskProgress")
                .child(nuggetId).child(getUser(context).getUid())
                .child(Integer.toString(index)).child("images");
        ref.keepSynced(true);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                    for (DataSnapshot child: children) {
                        ImageItem imageItem = child.getValue(ImageItem.class);
                        if (imageItem != null) {
                            TaskImage image = new TaskImage();
                            image.setUrl(imageItem.getUrl());
                            // createdAt was stored as ServerValue.TIMESTAMP at upload, so it holds
                            // server time in milliseconds.
                            image.setCreatedAt(imageItem.getCreatedAt());
                            taskImages.add(image);
                        }
                    }
                }
                source.setResult(taskImages);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Completes with the string stored in the task's "remark" child, or null when that child is
     * absent. A cancelled read leaves the task open.
     */
    public static Task<String> isTaskRemarkAvailable(Context context, Nugget nugget, int index) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance()
                .getAppInstance(context)).getReference().child("taskProgress")
                .child(nugget.getKey()).child(getUser(context).getUid())
                .child(Integer.toString(index)).child("remark")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        source.setResult((String) dataSnapshot.getValue());
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        return source.getTask();
    }

    /**
     * Overwrites the task's current "progress" and "remark" fields with updateChildren, leaving
     * status and history in place. isTaskProgressAvailable and isTaskRemarkAvailable read these
     * two fields. No history entry is added here; addRemark does that.
     */
    public static Task<DatabaseReference> updateRemark(Context context, Nugget nugget, int index, String progress, String remark) {
        final TaskCompletionSource<DatabaseReference> source = new TaskCompletionSource<>();
        DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        HashMap<String, Object> progressUpdate = new HashMap<>();
        progressUpdate.put("progress", progress);
        progressUpdate.put("remark", remark);

        root.child("taskProgress").child(nugget.getKey()).child(getUser(context).getUid())
                .child(Integer.toString(index)).updateChildren(progressUpdate, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null ) {
                    source.setError(databaseError.toException());
                } else {
                    source.setResult(databaseReference);
                }
            }
        });

        return source.getTask();
    }

    /**
     * Same read as isTaskRemarkAvailable, for the "progress" child: the stored string, or null
     * when it is absent.
     */
    public static Task<String> isTaskProgressAvailable(Context context, Nugget nugget, int index) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance()
                .getAppInstance(context)).getReference().child("taskProgress")
                .child(nugget.getKey()).child(getUser(context).getUid())
                .child(Integer.toString(index)).child("progress")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        source.setResult((String) dataSnapshot.getValue());
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        return source.getTask();
    }

    /**
     * Maps each child of taskProgress/<nugget>/<uid> to TaskStatus in the snapshot's child order.
     * Indexes with no progress node are simply missing, so a list position need not equal a task
     * index. Example: with progress only at indexes 0 and 2, the list has two entries.
     */
    public static Task<List<TaskStatus>> getTaskStatus(Context context, String nuggetId) {
        final TaskCompletionSource<List<TaskStatus>> source = new TaskCompletionSource<>();
        final List<TaskStatus> statusUpdates = new ArrayList<>();
        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        root.child("taskProgress").child(nuggetId)
                .child(getUser(context).getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                    for (DataSnapshot child: children) {
                        TaskStatus statusItem = child.getValue(TaskStatus.class);
                        statusUpdates.add(statusItem);
                    }
                }
                source.setResult(statusUpdates);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Writes one complex task at payload/complexTasks/<index> of a nugget and marks the nugget
     * published. Without image bytes the node is just {title}. With bytes, the image is first
     * uploaded to Storage as <organization>/<uid>/<nuggetId>_image_<index>.jpg and its download
     * URL fetched. The node is then written with bucket, contentType, size, downloadUrl and title.
     * The result is true once that database write completes.
     */
    public static Task<Boolean> addTaskToNugget(final Context context, final String nuggetId,
                                             final String title, final byte[] imageData, final int index) {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();

        // Both root and options come from the Context-bound app, and getOptions() is called on it
        // before either branch, so that app must exist.
        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        final com.google.firebase.FirebaseOptions options = KnowNuggetsSDK.getInstance().getAppInstance(context).getOptions();

        if (imageData == null) {
            final DatabaseReference task = root.child("nuggets")
                    .child(nuggetId).child("payload").child("complexTasks").child(Integer.toString(index));

            Map<String, Object> info = new HashMap<>();
            info.put("title", title);

            // setValue replaces the whole node at this index, so writing the same index again
            // drops earlier fields such as downloadUrl.
            task.setValue((Object) info, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    if (databaseError != null) {
                        source.setError(databaseError.toException());
                        return;
                    }
                    // published is set only after the task node has been written, and the result
                    // does not wait for this second write.
                    FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                            .child("nuggets").child(nuggetId).child("published").setValue(Boolean.valueOf(true));
                    source.setResult(true);
                }
            });
        } else {
            // The Storage path reads Helper.currentUser's organization directly, with no fallback
            // to the stored user, so resolve must already have produced a user.
            com.google.firebase.storage.StorageReference nuggetImage = com.google.firebase.storage.FirebaseStorage
                    .getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                    .getReferenceFromUrl("gs://" + options.getStorageBucket())
                    .child(Helper.currentUser.getOrganization())
                    .child(getUser(context).getUid())
                    .child(nuggetId + "_image_" + Integer.toString(index) + ".jpg");
            final com.google.firebase.storage.StorageReference finalNuggetImage = nuggetImage;
            nuggetImage.putBytes(imageData).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    finalNuggetImage.getDownloadUrl()
                            .addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri result) {
                                    String url = result.toString();
                                    Map<String, Object> imageDetails = new HashMap<>();
                                    imageDetails.put("bucket", options.getStorageBucket());
                                    imageDetails.put("contentType", "image/jpeg");
                                    // size is the byte length of the uploaded array. Example:
                                    // 204800 for a 200 KiB image.
                                    imageDetails.put("size", imageData.length);
                                    imageDetails.put("downloadUrl", url);
                                    imageDetails.put("title", title);

                                    final DatabaseReference task = root.child("nuggets")
                                            .child(nuggetId).child("payload").child("complexTasks").child(Integer.toString(index));
                                    task.keepSynced(true);

                                    task.setValue((Object) imageDetails, new DatabaseReference.CompletionListener() {
                                        @Override
                                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                            if (databaseError != null) {
                                                source.setError(databaseError.toException());
                                                return;
                                            }
                                            FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance()
                                                    .getAppInstance(context))
                                                    .getReference().child("nuggets").child(nuggetId).child("published").setValue(Boolean.valueOf(true));
                                            source.setResult(true);
                                        }
                                    });

                                }
                            });
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    source.setError(exception);
                }
            });
        }
        return source.getTask();
    }

    /**
     * Uploads audio bytes to <organization>/<uid>/<nuggetId>_audio.m4a and records {bucket,
     * contentType, length, size, url} at payload/audio/0. It then stamps
     * transcribeRequest/<nuggetId>/createdAt, sets published and completes with the download URL.
     * Both the Storage name and index 0 are fixed, so a new upload replaces the previous audio of
     * that nugget.
     */
    public static Task<String> uploadAudioToNugget(final Context context, final String nuggetId, final byte[] audioData, final int audioLength) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();

        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        final com.google.firebase.FirebaseOptions options = KnowNuggetsSDK.getInstance().getAppInstance(context).getOptions();

        com.google.firebase.storage.StorageReference nuggetAudio = com.google.firebase.storage.FirebaseStorage
                .getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .getReferenceFromUrl("gs://" + options.getStorageBucket())
                .child(Helper.currentUser.getOrganization())
                .child(getUser(context).getUid())
                .child(nuggetId + "_audio.m4a");
        final com.google.firebase.storage.StorageReference finalNuggetAudio = nuggetAudio;
        nuggetAudio.putBytes(audioData).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                finalNuggetAudio.getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                final String url = result.toString();
                                Map<String, Object> audioDetails = new HashMap<>();
                                audioDetails.put("bucket", options.getStorageBucket());
                                audioDetails.put("contentType", "audio/x-m4a");
                                // length is the caller's audioLength, stored as given; size is the
                                // byte count of audioData.
                                audioDetails.put("length", audioLength);
                                audioDetails.put("size", audioData.length);
                                audioDetails.put("url", url);

                                final DatabaseReference audio = root.child("nuggets")
                                        .child(nuggetId).child("payload").child("audio").child("0");
                                audio.keepSynced(true);

                                audio.setValue((Object) audioDetails, new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                        Date now = new Date();
                                        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                                                .child("transcribeRequest").child(nuggetId).child("createdAt").setValue(Long.valueOf(now.getTime()));
                                        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                                                .getReference().child("nuggets").child(nuggetId).child("published").setValue(Boolean.valueOf(true));
                                        source.setResult(url);
                                    }
                                });
                            }
                        });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.setError(exception);
            }
        });
        return source.getTask();
    }

    /**
     * Video counterpart of uploadAudioToNugget. It uses the file <nuggetId>_video.mp4, the node
     * payload/video/0, and a videoProcessRequest/<nuggetId>/createdAt stamp instead of a
     * transcribe request.
     */
    public static Task<String> uploadVideoToNugget(final Context context, final String nuggetId, final byte[] videoData, final int videoLength) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();

        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        final com.google.firebase.FirebaseOptions options = KnowNuggetsSDK.getInstance().getAppInstance(context).getOptions();

        com.google.firebase.storage.StorageReference nuggetVideo = com.google.firebase.storage.FirebaseStorage
                .getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .getReferenceFromUrl("gs://" + options.getStorageBucket())
                .child(Helper.currentUser.getOrganization())
                .child(getUser(context).getUid())
                .child(nuggetId + "_video.mp4");
        final com.google.firebase.storage.StorageReference finalNuggetVideo = nuggetVideo;
        nuggetVideo.putBytes(videoData).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                finalNuggetVideo.getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                final String url = result.toString();
                                Map<String, Object> videoDetails = new HashMap<>();
                                videoDetails.put("bucket", options.getStorageBucket());
                                videoDetails.put("contentType", "video/mp4");
                                videoDetails.put("length", videoLength);
                                videoDetails.put("size", videoData.length);
                                videoDetails.put("url", url);

                                final DatabaseReference video = root.child("nuggets")
                                        .child(nuggetId).child("payload").child("video").child("0");
                                video.keepSynced(true);

                                video.setValue((Object) videoDetails, new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                        Date now = new Date();
                                        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                                                .child("videoProcessRequest").child(nuggetId).child("createdAt").setValue(Long.valueOf(now.getTime()));
                                        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                                                .getReference().child("nuggets").child(nuggetId).child("published").setValue(Boolean.valueOf(true));
                                        source.setResult(url);
                                    }
                                });
                            }
                        });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.setError(exception);
            }
        });
        return source.getTask();
    }

    /**
     * Uploads one image for slot index to <organization>/<uid>/<nuggetId>_image_<index><ext> and
     * records {bucket, contentType, size, url} at payload/images/<index>. It then sets published
     * and completes with the URL. Both the extension and the content type come from the static
     * NuggetCreationView.lastMimeType, which must describe these bytes before the call.
     */
    public static Task<String> uploadImageToNugget(final Context context, final String nuggetId, final byte[] imageData, final int index) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();

        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        final com.google.firebase.FirebaseOptions options = KnowNuggetsSDK.getInstance().getAppInstance(context).getOptions();

        // Example: "image/gif" gives ".gif", while "image/png" or "image/jpeg" gives ".jpg",
        // because only "gif" is tested.
        String extension = NuggetCreationView.lastMimeType.contains("gif")?".gif":".jpg";
        com.google.firebase.storage.StorageReference nuggetImage = com.google.firebase.storage.FirebaseStorage
                .getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .getReferenceFromUrl("gs://" + options.getStorageBucket())
                .child(Helper.currentUser.getOrganization())
                .child(getUser(context).getUid())
                .child(nuggetId + "_image_" + Integer.toString(index) + extension);
        final com.google.firebase.storage.StorageReference finalNuggetImage = nuggetImage;
        nuggetImage.putBytes(imageData).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                finalNuggetImage.getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                final String url = result.toString();
                                Map<String, Object> imageDetails = new HashMap<>();
                                imageDetails.put("bucket", options.getStorageBucket());
                                // lastMimeType is read again here, after the upload. If it changes
                                // while the upload runs, the stored contentType no longer matches
                                // the extension chosen at the start.
                                imageDetails.put("contentType", NuggetCreationView.lastMimeType);
                                imageDetails.put("size", imageData.length);
                                imageDetails.put("url", url);

                                final DatabaseReference image = root.child("nuggets")
                                        .child(nuggetId).child("payload").child("images").child(Integer.toString(index));
                                image.keepSynced(true);

                                image.setValue((Object) imageDetails, new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance()
                                                .getAppInstance(context))
                                                .getReference().child("nuggets").child(nuggetId).child("published").setValue(Boolean.valueOf(true));
                                        source.setResult(url);
                                    }
                                });
                            }
                        });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.setError(exception);
            }
        });
        return source.getTask();
    }

    /**
     * Attaches a progress photo to one task of a nugget. The file goes to Storage, and {bucket,
     * contentType, size, url, createdAt} is pushed under
     * taskProgress/<nugget>/<uid>/<index>/images, the list that getProgressImagesOfSubTask reads.
     */
    public static Task<String> uploadImageToSubTask(final Context context, final String nuggetId, final byte[] imageData, final int index, final String mimeType) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();

        final com.google.firebase.FirebaseOptions options = KnowNuggetsSDK.getInstance().getAppInstance(context).getOptions();

        // Example: mimeType "image/gif" gives ".gif", and anything else gives ".jpeg". mimeType
        // must be non-null, because contains is called on it.
        String extension = mimeType.contains("gif")?".gif":".jpeg";
        // The random UUID in the object name makes each upload a new object. Several photos for
        // the same task index therefore never overwrite one another, unlike the fixed names in
        // uploadImageToNugget.
        com.google.firebase.storage.StorageReference nuggetImage = com.google.firebase.storage.FirebaseStorage
                .getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .getReferenceFromUrl("gs://" + options.getStorageBucket())
                .child(Helper.currentUser.getOrganization())
                .child(getUser(context).getUid())
                .child(nuggetId + "_progress_" + Integer.toString(index)+ UUID.randomUUID().toString() + extension);
        final com.google.firebase.storage.StorageReference finalNuggetImage = nuggetImage;
        nuggetImage.putBytes(imageData).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                finalNuggetImage.getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                String url = result.toString();
                                Map<String, Object> imageDetails = new HashMap<>();
                                imageDetails.put("bucket", options.getStorageBucket());
                                imageDetails.put("contentType", mimeType);
                                imageDetails.put("size", imageData.length);
                                imageDetails.put("url", url);
                                // ServerValue.TIMESTAMP is replaced with the server's time in
                                // milliseconds when the write is applied.
                                imageDetails.put("createdAt", ServerValue.TIMESTAMP);

                                FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                                        .getReference().child("taskProgress")
                                        .child(nuggetId).child(getUser(context).getUid())
                                        .child(Integer.toString(index)).child("images").push().setValue((Object) imageDetails);

                                // The URL is returned right after the push is issued, without
                                // waiting for the database to confirm it.
                                source.setResult(url);
                            }
                        });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.setError(exception);
            }
        });
        return source.getTask();
    }

    /**
     * Updates only firstName, lastName and designation under users/<uid> with updateChildren, so
     * other user fields stay. Neither currentUser nor the SharedPreferences copy is refreshed
     * here; a later resolve picks up the change.
     */
    public static Task<DatabaseReference> updateProfile(final Context context, String firstName, String lastName, String designation) {
        final TaskCompletionSource<DatabaseReference> source = new TaskCompletionSource<>();
        HashMap<String, Object> updates = new HashMap<>();
        updates.put("firstName", firstName);
        updates.put("lastName", lastName);
        updates.put("designation", designation);

        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .getReference().child("users").child(Helper.getUser(context).getUid()).updateChildren(updates, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {
                    source.setResult(databaseReference);
                } else {
                    source.setError(databaseError.toException());

                }
            }
        });

        return source.getTask();
    }

    /**
     * Uses FirebaseDatabase.getInstance() without an app argument, unlike the methods that take a Context or call
     * getFirebaseApp(). The request key pairs authRequest/request/<key> with
     * authRequest/response/<key>. The task stays open until a non-null response arrives.
     */
    public static Task<KNInstanceCredentials> postAuthRequest(String code, String phone) {
        final TaskCompletionSource<KNInstanceCredentials> source = new TaskCompletionSource<>();

        Map<String, Object> authReq = new HashMap<>();
        authReq.put("code", code);
        authReq.put("phone", phone);

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("authRequest").child("request").push();
        final String key = ref.getKey();
        ref.setValue((Object) authReq);
        ref = FirebaseDatabase.getInstance().getReference().child("authRequest").child("response").child(key);
        // The push key was generated on the device before the request was written, so this
        // listener is on the exact response path for the request.
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    KNInstanceCredentials credentials = dataSnapshot.getValue(KNInstanceCredentials.class);
                    source.setResult(credentials);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Returns the createdAt of the latest attendance event when that event is a check-in, and 0
     * otherwise. A non-zero result therefore means checked in and gives the time. Example: a
     * latest event {event: "checkIn", createdAt: 1000} gives 1000, a latest "checkOut" gives 0,
     * and no events gives 0.
     */
    public static Task<Long> isCheckedIn(Context context) {
        final TaskCompletionSource<Long> source = new TaskCompletionSource<>();

        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        final DatabaseReference ref = root.child("attendanceEvents").child(getUser(context).getUid());
        ref.keepSynced(true);
        // limitToLast(1) on createdAt picks the single event with the largest stored createdAt.
        // The plain overloads of checkIn and checkOut store device time, while the project
        // overloads store server time. Events are ranked by whichever value was stored.
        Query query = ref.orderByChild("createdAt").limitToLast(1);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long checkedIn = 0;
                if (dataSnapshot != null && dataSnapshot.getValue() != null && dataSnapshot.getChildrenCount() > 0) {
                    // The first readable event decides; without one the task stays open
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        AttendanceEvent event = child.getValue(AttendanceEvent.class);
                        if (event == null) {
                            continue;
                        }
                        if (event.getEvent().equals("checkIn")) {
                            checkedIn = event.getCreatedAt();
                        }
                        source.setResult(checkedIn);
                        return;
                    }
                    return;
                }
                source.setResult(checkedIn);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Completes with snapshot.exists() for taskProgress/<nugget>/<user>. A cancelled read never
     * completes the task.
     */
    public static Task<Boolean> checkTaskIsShared(Context context, Nugget nugget) {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("taskProgress")
                .child(nugget.getKey()).child(getUser(context).getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    source.setResult(true);
                } else {
                    source.setResult(false);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        return source.getTask();
    }

    /**
     * Records a check-in. It reserves an attendanceEvents/<uid> push key and uploads the photo to
     * <organization>/<uid>/<eventId>.jpg. It then writes the event under that same key with
     * location, image details and device time, and completes with the photo URL. Nothing reaches
     * the database unless the upload and the URL fetch both succeed.
     */
    public static Task<String> checkIn(final Context context, final double latitude, final double longitude, final String address, final byte[] imageData) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();

        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        final com.google.firebase.FirebaseOptions options = KnowNuggetsSDK.getInstance().getAppInstance(context).getOptions();

        // push() here only generates a key; no data is written under it until the event is set
        // after the upload, so the image name and the event key match.
        DatabaseReference eventRef = root.child("attendanceEvents").child(getUser(context).getUid()).push();
        final String eventId = eventRef.getKey();

        final com.google.firebase.storage.StorageReference checkInImage = com.google.firebase.storage.FirebaseStorage
                .getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .getReferenceFromUrl("gs://" + options.getStorageBucket())
                .child(Helper.currentUser.getOrganization())
                .child(getUser(context).getUid())
                .child(eventId + ".jpg");
        final com.google.firebase.storage.StorageReference finalNuggetImage = checkInImage;
        checkInImage.putBytes(imageData).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                finalNuggetImage.getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                String url = result.toString();
                                Date now = new Date();

                                Map<String, Object> attendanceEvent = new HashMap<>();
                                Map<String, Object> locationInfo = new HashMap<>();
                                Map<String, Object> imageInfo = new HashMap<>();
                                locationInfo.put("latitude", latitude);
                                locationInfo.put("longitude", longitude);
                                locationInfo.put("address", address);
                                imageInfo.put("bucket", options.getStorageBucket());
                                imageInfo.put("contentType", "image/jpeg");
                                imageInfo.put("size", imageData.length);
                                imageInfo.put("url", url);

                                attendanceEvent.put("event", "checkIn");
                                attendanceEvent.put("location", locationInfo);
                                attendanceEvent.put("image", imageInfo);
                                // This overload stamps createdAt from the device clock. The
                                // project overload uses ServerValue.TIMESTAMP instead.
                                attendanceEvent.put("createdAt", now.getTime());

                                DatabaseReference eventRef = root.child("attendanceEvents")
                                        .child(getUser(context).getUid()).child(eventId);
                                // The result is set without waiting for this write.
                                eventRef.setValue((Object) attendanceEvent);
                                source.setResult(url);
                            }
                        });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.setError(exception);
            }
        });
        return source.getTask();
    }

    /**
     * Project variant of checkIn. It uses the same key reservation, upload and event layout, adds
     * a "project" field and stamps createdAt with server time.
     */
    public static Task<String> checkIn(final Context context, final double latitude, final double longitude, final String address, final byte[] imageData, String projectName) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();

        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        final com.google.firebase.FirebaseOptions options = KnowNuggetsSDK.getInstance().getAppInstance(context).getOptions();

        DatabaseReference eventRef = root.child("attendanceEvents").child(getUser(context).getUid()).push();
        final String eventId = eventRef.getKey();

        final com.google.firebase.storage.StorageReference checkInImage = com.google.firebase.storage.FirebaseStorage
                .getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .getReferenceFromUrl("gs://" + options.getStorageBucket())
                .child(Helper.currentUser.getOrganization())
                .child(getUser(context).getUid())
                .child(eventId + ".jpg");
        final com.google.firebase.storage.StorageReference finalNuggetImage = checkInImage;
        final String finalProjectName = projectName;
        checkInImage.putBytes(imageData).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                finalNuggetImage.getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                String url = result.toString();
                                Date now = new Date();

                                Map<String, Object> attendanceEvent = new HashMap<>();
                                Map<String, Object> locationInfo = new HashMap<>();
                                Map<String, Object> imageInfo = new HashMap<>();
                                Map<String, Object> projectInfo = new HashMap<>();
                                locationInfo.put("latitude", latitude);
                                locationInfo.put("longitude", longitude);
                                locationInfo.put("address", address);
                                imageInfo.put("bucket", options.getStorageBucket());
                                imageInfo.put("contentType", "image/jpeg");
                                imageInfo.put("size", imageData.length);
                                imageInfo.put("url", url);

                                attendanceEvent.put("event", "checkIn");
                                attendanceEvent.put("project", finalProjectName);
                                attendanceEvent.put("location", locationInfo);
                                attendanceEvent.put("image", imageInfo);
                                attendanceEvent.put("createdAt", ServerValue.TIMESTAMP);

                                DatabaseReference eventRef = root.child("attendanceEvents")
                                        .child(getUser(context).getUid()).child(eventId);
                                eventRef.setValue((Object) attendanceEvent);
                                source.setResult(url);
                            }
                        });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.setError(exception);
            }
        });
        return source.getTask();
    }

    /**
     * Pushes a checkOut event with location and device time under attendanceEvents/<uid>. There is
     * no photo and no result, and the write is not awaited. Once this is the latest event,
     * isCheckedIn returns 0.
     */
    public static void checkOut(Context context, double latitude, double longitude, String address) {
        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        Date now = new Date();

        Map<String, Object> checkOutEvent = new HashMap<>();
        Map<String, Object> locationInfo = new HashMap<>();
        locationInfo.put("latitude", latitude);
        locationInfo.put("longitude", longitude);
        locationInfo.put("address", address);

        checkOutEvent.put("event", "checkOut");
        checkOutEvent.put("location", locationInfo);
        checkOutEvent.put("createdAt", now.getTime());

        DatabaseReference eventRef = root.child("attendanceEvents").child(getUser(context).getUid()).push();
        eventRef.setValue((Object) checkOutEvent);
    }

    /**
     * Project variant of checkOut. createdAt is ServerValue.TIMESTAMP here rather than the device time.
     */
    public static void checkOut(Context context, double latitude, double longitude, String address, String projectName) {
        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        Date now = new Date();

        Map<String, Object> checkOutEvent = new HashMap<>();
        Map<String, Object> locationInfo = new HashMap<>();
        Map<String, Object> projectInfo = new HashMap<>();
        locationInfo.put("latitude", latitude);
        locationInfo.put("longitude", longitude);
        locationInfo.put("address", address);

        checkOutEvent.put("event", "checkOut");
        checkOutEvent.put("project", projectName);
        checkOutEvent.put("location", locationInfo);
        checkOutEvent.put("createdAt", ServerValue.TIMESTAMP);

        DatabaseReference eventRef = root.child("attendanceEvents").child(getUser(context).getUid()).push();
        eventRef.setValue((Object) checkOutEvent);
    }

    /**
     * Reads the single latest attendance event. The list is empty when there are no events. It
     * holds the event when that event is a check-in, and one null element when it is anything
     * else, so callers check both size and element.
     */
    public static Task<ArrayList<AttendanceEvent>> getLastCheckInEvent(final Context context) {
        final TaskCompletionSource<ArrayList<AttendanceEvent>> source = new TaskCompletionSource<>();

        final ArrayList<AttendanceEvent> events = new ArrayList<>();
        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        final DatabaseReference ref = root.child("attendanceEvents").child(getUser(context).getUid());
        ref.keepSynced(true);
        Query query = ref.orderByChild("createdAt").limitToLast(1);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null &&  dataSnapshot.getValue()!= null) {
                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                    for (DataSnapshot child : children) {
                        AttendanceEvent event = child.getValue(AttendanceEvent.class);
                        if (event.getEvent().equals("checkIn")) {
                            events.add(event);
                        } else {
                            events.add(null);
                        }
                    }
                }
                source.setResult(events);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Ordered by orderByKey() with no child name, unlike isCheckedIn. Events are not filtered by type, so
     * check-outs are returned too, each with its key.
     */
    public static Task<ArrayList<AttendanceEvent>> getLatestCheckInEvents(final Context context, int numEvents) {
        final TaskCompletionSource<ArrayList<AttendanceEvent>> source = new TaskCompletionSource<>();

        final ArrayList<AttendanceEvent> events = new ArrayList<>();
        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        final DatabaseReference ref = root.child("attendanceEvents").child(getUser(context).getUid());
        ref.keepSynced(true);
        // Push keys sort in creation order, so this returns the last numEvents events, oldest
        // first.
        Query query = ref.orderByKey().limitToLast(numEvents);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null && dataSnapshot.getChildrenCount() > 0) {
                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                    for (DataSnapshot child : children) {
                        AttendanceEvent event = child.getValue(AttendanceEvent.class);
                        event.setKey(child.getKey());
                        events.add(event);
                    }
                }
                source.setResult(events);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Returns the page of attendance events just before key; passing the first key of a
     * getLatestCheckInEvents result yields the page before it. endAt(key) is inclusive, so
     * numEvents + 1 entries are read and key itself is dropped. Example: numEvents 10 reads up to
     * 11 keys ending at key and returns up to 10 older events, oldest first.
     */
    public static Task<ArrayList<AttendanceEvent>> getOldCheckInEvents(final Context context, int numEvents, final String key) {
        final TaskCompletionSource<ArrayList<AttendanceEvent>> source = new TaskCompletionSource<>();

        final ArrayList<AttendanceEvent> events = new ArrayList<>();
        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        final DatabaseReference ref = root.child("attendanceEvents").child(getUser(context).getUid());
        ref.keepSynced(true);
        Query query = ref.orderByKey().endAt(key).limitToLast(numEvents + 1);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                    for (DataSnapshot child : children) {
                        AttendanceEvent event = child.getValue(AttendanceEvent.class);
                        event.setKey(child.getKey());
                        // Only the anchor key is dropped. When key no longer exists, all numEvents
                        // + 1 entries that were read are returned.
                        if (!key.equals(event.getKey())) {
                            events.add(event);
                        }
                    }
                }
                source.setResult(events);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Maps organizations/<organization> to Organization. An absent node completes with null rather
     * than an error.
     */
    public static Task<Organization> getOrganization(final Context context, final String organization) {
        final TaskCompletionSource<Organization> source = new TaskCompletionSource<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("organizations").child(organization)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        Organization org = snapshot.getValue(Organization.class);
                        source.setResult(org);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        source.setError(error.toException());
                    }
                });
        return source.getTask();
    }

    /**
     * Reads generalPreferences/taskDeadline of the current organization and maps it to
     * TaskDeadline. An absent node completes with null, and a cancelled read leaves the task open.
     */
    public static Task<TaskDeadline> getDeadlineBuffer(final Context context) {
        final TaskCompletionSource<TaskDeadline> source = new TaskCompletionSource<>();
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("organizations").child(organization)
                .child("generalPreferences").child("taskDeadline")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot != null && snapshot.getChildren() != null) {
                            TaskDeadline deadline = snapshot.getValue(TaskDeadline.class);
                            source.setResult(deadline);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
        return source.getTask();
    }

    /**
     * Uploads the avatar as <organization>/<uid>/avatar.<extension>, overwriting an earlier avatar
     * with the same extension. It then stores the download URL at users/<uid>/avatar and completes
     * with the URL once that write succeeds. Example: extension "png" names the object avatar.png.
     */
    public static Task<String> updateAvatar(final Context context, final byte[] imageData, final String extension) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();

        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        final com.google.firebase.FirebaseOptions options = KnowNuggetsSDK.getInstance().getAppInstance(context).getOptions();
        final com.google.firebase.storage.StorageReference userImage = com.google.firebase.storage.FirebaseStorage
                .getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .getReferenceFromUrl("gs://" + options.getStorageBucket())
                .child(Helper.currentUser.getOrganization())
                .child(getUser(context).getUid())
                .child("avatar." + extension);
        final com.google.firebase.storage.StorageReference finalUserImage = userImage;
        userImage.putBytes(imageData).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                finalUserImage.getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                final String url = result.toString();
                                final DatabaseReference ref = root.child("users")
                                        .child(getUser(context).getUid())
                                        .child("avatar");
                                ref.setValue(url, new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                        if (databaseError == null) {
                                            source.setResult(url);
                                        } else {
                                            source.setError(databaseError.toException());
                                        }
                                    }
                                });
                            }
                        });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.setError(exception);
            }
        });
        return source.getTask();
    }

    /**
     * Opens the viewer that matches the nugget's type, then calls activity.onBackPressed() on the
     * calling screen. The nugget and author travel as Serializable extras, and the media types
     * also get a short "type" code.
     */
    public static void goToNugget(Activity activity, Nugget nugget, User author, Context context) {
        Bundle extras = new Bundle();
        extras.putSerializable("nugget", nugget);
        extras.putSerializable("author", author);

        Intent mediaIntent = null;
        // A switch on a null String throws NullPointerException, so the nugget must have a type.
        switch(nugget.getType()) {
            case "audio-only": {
                extras.putString("type", "AUD");
                mediaIntent = new Intent(context, MediaNuggetActivity.class);
            }
            break;
            case "video-only": {
                extras.putString("type", "VID");
                mediaIntent = new Intent(context, MediaNuggetActivity.class);
            }
            break;
            case "image-audio": {
                extras.putString("type", "AI");
                mediaIntent = new Intent(context, MediaNuggetActivity.class);
            }
            break;
            case "text-only": {
                extras.putString("type", "TXT");
                mediaIntent = new Intent(context, MediaNuggetActivity.class);
            }
            break;
            case "image-text": {
                extras.putString("type", "IMGTXT");
                mediaIntent = new Intent(context, MediaNuggetActivity.class);
            }
            break;
            // A youtube nugget goes to YTMediaActivity with only the nugget and author extras,
            // without a "type" code.
            case "youtube": {
                mediaIntent = new Intent(context, YTMediaActivity.class);
            }
            break;
        }

        // Types not listed leave mediaIntent null, so nothing starts and onBackPressed is not
        // called.
        if (mediaIntent!=null) {
            context.startActivity(mediaIntent.putExtras(extras));
            activity.onBackPressed();
        }
    }

    /**
     * Pairs each notification with its sender. The "from" ids are collected in order, resolved
     * through getUsers and matched by index. getUsers keeps key order and gives null for a missing
     * or invalid user, so such notifications get a null author instead of being dropped.
     */
    public static Task<List<NotificationListItem>> getNotificationListItems(final Context context, final List<Notification> notifications) {
        final TaskCompletionSource<List<NotificationListItem>> source = new TaskCompletionSource<>();
        final ArrayList<String> authorIds = new ArrayList<>();
        final List<NotificationListItem> items = new ArrayList<>();

        for (Notification notification: notifications) {
            authorIds.add(notification.getFrom());
        }
        // If any user lookup faults, Task.whenAllResult faults as a whole, and the task fails with
        // that error and no items.
        getUsers(context, authorIds).continueWith(new bolts.Continuation<List<User>, Object>() {
            @Override
            public Object then(Task<List<User>> task) {
                if (task.isFaulted()) {
                    source.setError(task.getError());
                    return null;
                }
                try {
                    List<User> authors = task.getResult();
                    for (int index=0; index<notifications.size(); index++) {
                        items.add(new NotificationListItem(notifications.get(index), authors.get(index)));
                    }
                    source.setResult(items);
                } catch (Exception e) {
                    // Any exception while pairing, such as an index out of range, becomes the task
                    // error instead of escaping from the continuation.
                    source.setError(e);
                }
                return null;
            }
        });
        return source.getTask();
    }

    /**
     * Pages a user's notifications, newest first. Without startKey, the last limit notifications
     * by key are read. With startKey, which is the oldest key already shown, limit + 1 keys ending
     * at it are read and startKey itself is dropped. Example: limit 20 with startKey k reads up to
     * 21 keys not after k and returns up to 20 older ones.
     */
    public static Task<List<Notification>> getNotifications(Context context, final String startKey, int limit) {
        final TaskCompletionSource<List<Notification>> source = new TaskCompletionSource<>();
        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("notifications")
                .child(getUser(context).getUid());
        final List<Notification> notifications = new ArrayList<>();
        Query query;
        if (startKey != null) {
            query = ref.orderByKey().limitToLast(limit+1).endAt(startKey);
        } else {
            query = ref.orderByKey().limitToLast(limit);
        }
        // keepSynced on the query keeps this window of notifications cached locally.
        query.keepSynced(true);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = snapshot.getChildren();
                    for (DataSnapshot child : children) {
                        Notification notification = child.getValue(Notification.class);
                        if (notification != null) {
                            notification.setKey(child.getKey());
                            if (startKey != null) {
                                if (!notification.getKey().equals(startKey)) {
                                    notifications.add(notification);
                                }
                            } else {
                                notifications.add(notification);
                            }
                        }
                    }
                    // Reversing turns ascending key order into newest first. The last element is
                    // then the oldest, which is the startKey for the next page.
                    Collections.reverse(notifications);
                }
                source.setResult(notifications);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                source.setError(error.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Sets read to true on one notification. clearUnreadNotifications and
     * getUnreadNotificationCount both query this field.
     */
    public static void markNotificationAsRead(Context context, String notificationId) {
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("notifications")
                .child(getUser(context).getUid()).child(notificationId).child("read").setValue(Boolean.valueOf(true));
    }

    /**
     * Counts notifications whose "read" is false. Only the list size is used, so children that map
     * to null still count. A cancelled read leaves the task open.
     */
    public static Task<Integer> getUnreadNotificationCount(Context context) {
        final TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("notifications").child(getUser(context).getUid())
                .orderByChild("read").equalTo(false).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                List<Notification> notifications = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    notifications.add(child.getValue(Notification.class));
                }
                source.setResult(notifications.size());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        return source.getTask();
    }

    /**
     * Listens on relatedNuggets/response/<key> for a freshly generated push key and turns the
     * response into FeedListItems, pairing nugget i with author i.
     */
    public static Task<List<FeedListItem>> getRelatedNuggets(Context context, String nuggetId) {
        final TaskCompletionSource<List<FeedListItem>> source = new TaskCompletionSource<>();
        Map<String, Object> relatedNuggetsRequest = new HashMap<>();
        relatedNuggetsRequest.put("nuggetId", nuggetId);
        relatedNuggetsRequest.put("userId", getUser(context).getUid());
        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("relatedNuggets").child("request")
                .push();
        final String key = ref.getKey();

        ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("relatedNuggets").child("response").child(key);
        ref.keepSynced(true);
        final ArrayList<FeedListItem> items = new ArrayList<>();
        // A continuous listener is used, so the task completes on the first event that carries a
        // value.
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    RelatedNuggetsResponse relatedNuggetsResponse = snapshot.getValue(RelatedNuggetsResponse.class);
                    if (relatedNuggetsResponse != null) {
                        // A count of zero or less, or a response that maps to null, still
                        // completes the task, with an empty list.
                        if (relatedNuggetsResponse.getCount() > 0) {
                            int index = 0;
                            for (Nugget nugget: relatedNuggetsResponse.getNuggets()) {
                                FeedListItem item = new FeedListItem();
                                item.setNugget(nugget);
                                // getAuthors must hold at least as many entries as getNuggets. A
                                // shorter list makes get throw IndexOutOfBoundsException inside
                                // the callback.
                                item.setAuthor(relatedNuggetsResponse.getAuthors().get(index));
                                ++index;
                                items.add(item);
                            }
                        }
                    }
                    source.setResult(items);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                source.setError(error.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Turns a nugget into a task list with three separate writes that are not awaited: the task
     * strings at payload/tasks, published set to true, and type set to "tasklist".
     * markTaskListAsSeen later uses the size of this list to decide how many progress entries to
     * mark.
     */
    public static void addTasksToNugget(Context context, String nuggetId, List<String> tasks) {
        final DatabaseReference root = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        root.child("nuggets").child(nuggetId).child("payload").child("tasks").setValue(tasks);
        root.child("nuggets").child(nuggetId).child("published").setValue(Boolean.valueOf(true));
        root.child("nuggets").child(nuggetId).child("type").setValue((Object) "tasklist");
    }

    /**
     * Formats a duration as H:MM:SS, with unpadded hours and two-digit minutes and seconds;
     * leftover milliseconds are dropped. Example: 3,723,000 ms is 1 h, 2 min and 3 s, giving
     * "1:02:03". 59,999 gives "0:00:59", and -3,723,000 gives "-1:02:03".
     */
    public static String formatMillis(long millis) {
        StringBuilder sb = new StringBuilder(20);
        String sign = "";

        if (millis < 0) {
            sign = "-";
            millis = Math.abs(millis);
        }

        // Width 0 adds no zero padding, so hours grow freely. Example: 90,000,000 ms gives
        // "25:00:00".
        appendPadded(sb, sign, 0, millis / 3_600_000);
        appendPadded(sb, ":", 2, (millis % 3_600_000) / 60_000);
        appendPadded(sb, ":", 2, (millis % 60_000) / 1_000);

        return sb.toString();
    }

    /**
     * Appends sign, then as many zeros as value has fewer digits than width, then value. Example:
     * width 2 and value 5 give "05", width 2 and 12 give "12", and width 3 and 7 give "007".
     * Widths of 0 or 1 add no zeros.
     */
    private static void appendPadded(StringBuilder sb, String sign, int width,
                              long value) {
        sb.append(sign);
        if (width > 1) {
            int max = width - 1;
            long num = value;
            // Each pass removes one digit from num and one needed zero from max. Example: value
            // 123 at width 2 stops after one pass with max 0, so no zeros are added.
            while (num > 9 && max > 0) {
                max--;
                num /= 10;
            }
            for (int index = 0; index < max; index++) {
                sb.append('0');
            }
        }
        sb.append(value);
    }

    /**
     * Uploads raw log bytes through the default app to logs/<uid>/<millis>.log. After the download
     * URL is fetched, it pushes {createdAt, downloadUrl} under logRecords/<uid>. The same now
     * value names the file and stamps the record. Nothing is returned to the caller.
     */
    public static void uploadLog(byte[] logData) {
        final com.google.firebase.FirebaseOptions options = KnowNuggetsSDK.getInstance().getFirebaseApp().getOptions();
        final Date now = new Date();

        // getUser() gives "foo" when nobody is signed in on the default app, so logs then go under
        // logs/foo.
        final com.google.firebase.storage.StorageReference log = com.google.firebase.storage.FirebaseStorage
                .getInstance(KnowNuggetsSDK.getInstance().getFirebaseApp())
                .getReferenceFromUrl("gs://" + options.getStorageBucket())
                .child("logs")
                .child(getUser().getUid())
                .child(Long.toString(now.getTime()) + ".log");

        final com.google.firebase.storage.StorageReference finalLog = log;
        log.putBytes(logData).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                finalLog.getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                String url = result.toString();
                                Map<String, Object> logDetails = new HashMap<>();
                                logDetails.put("createdAt", now.getTime());
                                logDetails.put("downloadUrl", url);
                                FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getFirebaseApp())
                                        .getReference().child("logRecords")
                                        .child(getUser().getUid())
                                        .push().setValue((Object) logDetails);
                            }
                        });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {

            }
        });
    }

    /**
     * One getNugget call per key, combined by Task.whenAllResult in key order. Missing or invalid nuggets appear
     * as null entries rather than failing the batch.
     */
    public static Task<List<Nugget>> getNuggets(Context context, ArrayList<String> keys) {
        Log.d(Helper.class.getSimpleName(), "getNuggets: Count = "+String.valueOf(keys.size()));
        FileLogger.writeLog(Helper.class.getSimpleName()+String.valueOf(keys.size()));
        List<Task<Nugget>> tasks = new ArrayList<>();
        for (String key: keys) {
            Log.d(Helper.class.getSimpleName(), "getNuggets: nuggetId = "+key);
            FileLogger.writeLog(Helper.class.getSimpleName()+"getNuggets: nuggetId = "+key);
            // Each getNugget call also turns on keepSynced for its nugget path.
            tasks.add(getNugget(context, key));
        }
        return Task.whenAllResult(tasks);
    }

    /**
     * One getUser(context, key) call per key, combined by Task.whenAllResult in key order.
     * getNotificationListItems depends on that order.
     */
    public static Task<List<User>> getUsers(Context context, ArrayList<String> keys) {
        Log.d(Helper.class.getSimpleName(), "getUsers: Count = "+String.valueOf(keys.size()));
        FileLogger.writeLog(Helper.class.getSimpleName()+"getUsers: Count = "+String.valueOf(keys.size()));
        List<Task<User>> tasks = new ArrayList<>();
        for (String key: keys) {
            FileLogger.writeLog(Helper.class.getSimpleName()+"getUsers: userId = "+key);
            // A key that names no valid user gives a null result, not a failure of the batch.
            tasks.add(getUser(context, key));
        }
        return Task.whenAllResult(tasks);
    }

    /**
     * Reads the conversation stored under messages/<me>/<userId>, ordered by orderByKey() and limited to
     * limit. Children that map to null are skipped.
     */
    public static Task<ArrayList<ChatMessage>> getLatestMessages(final Context context, String userId, int limit) {
        final TaskCompletionSource<ArrayList<ChatMessage>> source = new TaskCompletionSource<>();
        final ArrayList<ChatMessage> messages = new ArrayList<>();
        Query ref;
        // orderByKey with limitToLast returns the newest limit messages by push key, oldest first.
        ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("messages")
                .child(getUser(context).getUid())
                .child(userId)
                .orderByKey().limitToLast(limit);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = snapshot.getChildren();
                    for (DataSnapshot child : children) {
                        ChatMessage message = child.getValue(ChatMessage.class);
                        if (message != null) {
                            message.setKey(child.getKey());
                            messages.add(message);
                        }
                    }
                }
                source.setResult(messages);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                source.setError(error.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Returns the page of a one-to-one conversation just before startKey. endAt is inclusive, so
     * limit + 1 messages are read and the one keyed startKey is dropped. Example: limit 30 returns
     * up to 30 messages older than startKey, oldest first. A cancelled read leaves the task open.
     */
    public static Task<ArrayList<ChatMessage>> getOldMessages(final Context context, final String userId, final String startKey, final int limit) {
        final TaskCompletionSource<ArrayList<ChatMessage>> source = new TaskCompletionSource<>();
        final ArrayList<ChatMessage> messages = new ArrayList<>();
        Query ref;
        ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("messages")
                .child(getUser(context).getUid())
                .child(userId)
                .orderByKey().endAt(startKey).limitToLast(limit + 1);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = snapshot.getChildren();
                    for (DataSnapshot child : children) {
                        ChatMessage message = child.getValue(ChatMessage.class);
                        if (message != null) {
                            message.setKey(child.getKey());
                            if (!startKey.equals(message.getKey())) {
                                messages.add(message);
                            }
                        }
                    }
                }
                source.setResult(messages);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        return source.getTask();
    }


    /**
     * Writes the message twice, under messages/<me>/<userId> and messages/<userId>/<me>, so each
     * side reads its own copy through getLatestMessages. The two pushes get different keys and are
     * separate writes, so one copy can exist without the other. No notification is sent;
     * sendChatNotificationToUser does that.
     */
    public static void sendMessage(final Context context, String userId, String message) {
        Date now = new Date();

        Map<String, Object> newMessage = new HashMap<>();
        newMessage.put("from", getUser(context).getUid());
        newMessage.put("to", userId);
        newMessage.put("message", message);
        // timestamp is device time. Paging in getLatestMessages and getOldMessages uses push keys,
        // not this field.
        newMessage.put("timestamp", now.getTime());

        DatabaseReference ref, mirrorRef;

        ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                .child("messages").child(getUser(context).getUid()).child(userId).push();
        ref.setValue((Object) newMessage);

        mirrorRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                .child("messages").child(userId).child(getUser(context).getUid()).push();
        mirrorRef.setValue((Object) newMessage);
    }

    /**
     * Returns the newest limit messages of a group from messages/<groupId>, oldest first, each
     * keyed. Group messages sit directly under the group id in the same messages root that holds
     * the one-to-one conversations.
     */
    public static Task<ArrayList<ChatMessage>> getLatestGroupMessages(final Context context, int limit, String groupId) {
        final TaskCompletionSource<ArrayList<ChatMessage>> source = new TaskCompletionSource<>();
        final ArrayList<ChatMessage> messages = new ArrayList<>();
        Query ref;
        ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("messages")
                .child(groupId)
                .orderByKey().limitToLast(limit);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = snapshot.getChildren();
                    for (DataSnapshot child : children) {
                        ChatMessage message = child.getValue(ChatMessage.class);
                        message.setKey(child.getKey());
                        messages.add(message);
                    }
                }
                source.setResult(messages);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                source.setError(error.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Group paging with the same limit + 1 and skip rule as getOldMessages. The listener is
     * attached with addValueEventListener instead of addListenerForSingleValueEvent.
     */
    public static Task<ArrayList<ChatMessage>> getOldGroupMessages(final Context context, final String startKey, final int limit, String groupId) {
        final TaskCompletionSource<ArrayList<ChatMessage>> source = new TaskCompletionSource<>();
        final ArrayList<ChatMessage> messages = new ArrayList<>();
        Query ref;
        ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("messages")
                .child(groupId)
                .orderByKey().endAt(startKey).limitToLast(limit + 1);
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = snapshot.getChildren();
                    for (DataSnapshot child : children) {
                        ChatMessage message = child.getValue(ChatMessage.class);
                        message.setKey(child.getKey());
                        if (!startKey.equals(message.getKey())) {
                            messages.add(message);
                        }
                    }
                }
                source.setResult(messages);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                source.setError(error.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Pushes a single copy under messages/<groupId> with from, message and device timestamp.
     * Unlike sendMessage, there is no "to" field.
     */
    public static void sendGroupMessage(final Context context, String groupId, String message) {
        Date now = new Date();

        Map<String, Object> newMessage = new HashMap<>();
        newMessage.put("from", getUser(context).getUid());
        newMessage.put("message", message);
        newMessage.put("timestamp", now.getTime());

        DatabaseReference ref;

        ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                .child("messages").child(groupId).push();
        ref.setValue((Object) newMessage);
    }

    /**
     * Queues a direct-message notification request {from, to, type, message} under
     * notificationRequest; nothing waits for the write.
     */
    public static void sendChatNotificationToUser(Context context, String userId, String message) {
        Map<String, Object> newNotification = new HashMap<>();
        newNotification.put("from", getUser(context).getUid());
        newNotification.put("to", userId);
        newNotification.put("type", "direct_message_notification");
        newNotification.put("message", message);

        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                .child("notificationRequest").push();

        ref.setValue((Object) newNotification);
    }

    /**
     * Group version of sendChatNotificationToUser: "to" holds the group id and type is
     * "group_message_notification".
     */
    public static void sendChatNotificationToGroup(Context context, String groupId, String message) {
        Map<String, Object> newNotification = new HashMap<>();
        newNotification.put("from", getUser(context).getUid());
        newNotification.put("to", groupId);
        newNotification.put("type", "group_message_notification");
        newNotification.put("message", message);

        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                .child("notificationRequest").push();

        ref.setValue((Object) newNotification);
    }

    /**
     * Writes only preferredLanguage inside users/<uid>/androidPreferences. The in-memory
     * userPreferences is not updated until fetchUserPreferences reads the node again.
     */
    public static void setPreferredLanguage(final Context context, String language) {
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .getReference().child("users").child(getUser(context).getUid())
                .child("androidPreferences").child("preferredLanguage").setValue((Object) language);
    }

    /**
     * Shows the placeholder drawable through Fresco by building a "res" URI whose path is the
     * resource id, the form Fresco uses for app resources.
     */
    public static void setImageFromDrawable(SimpleDraweeView draweeView) {
        draweeView.setImageURI(new Uri.Builder().scheme("res")
                .path(String.valueOf(AppResources.Drawable2.placeholderpattern)).build());
    }

    /**
     * Loads url into the view with progressive rendering, a placeholder while loading, and
     * FIT_CENTER scaling of the final image.
     */
    public static void setProgressiveFeedImage(SimpleDraweeView draweeView, String url) {
        Uri uri = Uri.parse(url);
        draweeView.getHierarchy()
                .setPlaceholderImage(AppResources.Drawable2.placeholderpattern);
        draweeView.getHierarchy()
                .setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
        //Now download full res image
        com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        // Passing the current controller as the old one lets Fresco reuse it instead of building a
        // new one each time the view is bound.
        draweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build());
    }

    /**
     * Compared with setProgressiveFeedImage, this also sets failure and retry drawables and adds
     * setTapToRetryEnabled(true) on the controller builder.
     */
    public static void setProgressiveImageFitCenter(SimpleDraweeView draweeView, String url) {
        Uri uri = Uri.parse(url);
        draweeView.getHierarchy()
                .setPlaceholderImage(AppResources.Drawable2.loader_placeholder);
        draweeView.getHierarchy()
                .setFailureImage(AppResources.Drawable2.failed_horizontal);
        draweeView.getHierarchy()
                .setRetryImage(AppResources.Drawable2.retry_horizontal);
        draweeView.getHierarchy()
                .setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
        com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        draweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setTapToRetryEnabled(true)
                .build());
    }

    /**
     * Same setup as the SimpleDraweeView overload above, applied to a CarouselImageView.
     */
    public static void setProgressiveImageFitCenter(CarouselImageView imageView, String url) {
        Uri uri = Uri.parse(url);
        imageView.getHierarchy()
                .setPlaceholderImage(AppResources.Drawable2.loader_placeholder);
        imageView.getHierarchy()
                .setFailureImage(AppResources.Drawable2.failed_horizontal);
        imageView.getHierarchy()
                .setRetryImage(AppResources.Drawable2.retry_horizontal);
        imageView.getHierarchy()
                .setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
        com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        imageView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageView.getController())
                .setTapToRetryEnabled(true)
                .build());
    }

    /**
     * Vertical variant with its own loading, failure and retry drawables. It uses scale type FIT_XY
     * instead of FIT_CENTER and adds setRetainImageOnFailure(true) on the controller builder.
     */
    public static void setProgressiveImageVertical(CarouselImageView imageView, String url) {
        Uri uri = Uri.parse(url);
        imageView.getHierarchy()
                .setPlaceholderImage(AppResources.Drawable2.vertical_loading);
        imageView.getHierarchy()
                .setFailureImage(AppResources.Drawable2.vertical_failed);
        imageView.getHierarchy()
                .setRetryImage(AppResources.Drawable2.vertical_retry);
        imageView.getHierarchy()
                .setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        imageView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setRetainImageOnFailure(true)
                .setOldController(imageView.getController())
                .setTapToRetryEnabled(true)
                .build());
    }

    /**
     * Only pushes a saveOfflineRequest with task "addSavedOffline". It does not touch the
     * MediaDbHelper store that getSavedOfflineItems reads.
     */
    public static void incrementSavedOfflineCount(Context context, String nuggetId) {
        Map<String, Object> saveOfflineRequest = new HashMap<>();
        saveOfflineRequest.put("nuggetId", nuggetId);
        saveOfflineRequest.put("userId", getUser(context).getUid());
        saveOfflineRequest.put("task", "addSavedOffline");
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                .child("saveOfflineRequest").push().setValue((Object) saveOfflineRequest);
    }

    /**
     * Counterpart of incrementSavedOfflineCount with task "removeSavedOffline"; the local store is
     * likewise untouched.
     */
    public static void decrementSavedOfflineCount(Context context, String nuggetId) {
        Map<String, Object> saveOfflineRequest = new HashMap<>();
        saveOfflineRequest.put("nuggetId", nuggetId);
        saveOfflineRequest.put("userId", getUser(context).getUid());
        saveOfflineRequest.put("task", "removeSavedOffline");
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                .child("saveOfflineRequest").push().setValue((Object) saveOfflineRequest);
    }

    /**
     * Builds feed items only from the nugget ids in the local MediaDbHelper store, with no network
     * read. Each item carries just its key, so the caller has to load the rest. The returned task
     * is already completed.
     */
    public static Task<ArrayList<FeedItem>> getSavedOfflineItems(Context context) {
        MediaDbHelper dbHelper = new MediaDbHelper(context);
        List<String> ids = dbHelper.getAllNuggetIds();
        final TaskCompletionSource<ArrayList<FeedItem>> source = new TaskCompletionSource<>();
        ArrayList<FeedItem> items = new ArrayList<>();

        for (String id: ids) {
            FeedItem item = new FeedItem();
            item.setKey(id);
            items.add(item);
        }

        source.setResult(items);
        return source.getTask();
    }

    /**
     * Returns the lowercase hex MD5 of inputString's bytes in the platform default charset: 32
     * characters, two per digest byte. If NoSuchAlgorithmException is thrown, the result is the
     * empty string.
     */
    public static String md5(String inputString) {
        String rStr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(inputString.getBytes());
            byte[] hash = digest.digest();
            StringBuilder hexString = new StringBuilder();

            for (byte aMessageDigest : hash) {
                // Masking with 0xFF turns a negative byte into 0 to 255, and the loop below pads
                // to two digits. Example: byte 0x0A becomes "0a" rather than "a", and byte -1
                // becomes "ff".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while(h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }

            rStr = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return rStr;
    }

    /**
     * Request/response pairing on getPlaylist/request/<key> and getPlaylist/response/<key>. Both
     * callbacks check source.getTask().isCompleted() before setting a result.
     */
    public static Task<PlaylistResponse> getPlaylist(final Context context, String playlistId) {
        final TaskCompletionSource<PlaylistResponse> source = new TaskCompletionSource<>();
        Map<String, Object> playlistRequest = new HashMap<>();
        playlistRequest.put("playlistId", playlistId);
        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("getPlaylist").child("request").push();
        final String key = ref.getKey();
        ref.setValue((Object) playlistRequest);
        ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("getPlaylist").child("response").child(key);
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    if (!source.getTask().isCompleted()) {
                        source.setResult(snapshot.getValue(PlaylistResponse.class));
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                if (!source.getTask().isCompleted()) {
                    source.setError(error.toException());
                }
            }
        });
        return source.getTask();
    }

    /**
     * Reads the current user's androidPreferences once and keeps that path synced. An absent node
     * never completes the task. Unlike fetchUserPreferences, it does not set userPreferences.
     */
    public static Task<AndroidUserPreferences> getPreferences(Context context) {
        final TaskCompletionSource<AndroidUserPreferences> source = new TaskCompletionSource<>();
        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("users")
                .child(getUser(context).getUid()).child("androidPreferences");
        ref.keepSynced(true);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    AndroidUserPreferences preferences = snapshot.getValue(AndroidUserPreferences.class);
                    source.setResult(preferences);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                source.setError(error.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Loads badges/<badgeId>. An absent badge fails the task with an Exception instead of
     * completing with null.
     */
    public static Task<Badge> getBadge(Context context, String badgeId) {
        final TaskCompletionSource<Badge> source = new TaskCompletionSource<>();
        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("badges").child(badgeId);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.getValue() != null) {
                    Badge badge = snapshot.getValue(Badge.class);
                    source.setResult(badge);
                } else {
                    source.setError(new Exception("No badge found"));
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                source.setError(error.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Request/response pair under badgeRequest. It pushes {organization when known, user,
     * createdAt} and waits on badgeRequest/response/<key> for a BadgeResponse, then completes with
     * its results list.
     */
    public static Task<List<Badge>> getBadges(Context context) {
        final TaskCompletionSource<List<Badge>> source = new TaskCompletionSource<>();

        Map<String, Object> badgeRequest = new HashMap<>();
        if (currentUser != null) {
            badgeRequest.put("organization", currentUser.getOrganization());
        } else if (getStoredUser(context) != null) {
            badgeRequest.put("organization", getStoredUser(context).getOrganization());
        }
        badgeRequest.put("user", getUser(context).getUid());
        badgeRequest.put("createdAt", System.currentTimeMillis());
        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("badgeRequest").child("request").push();
        // The push key is generated on the device, so the request and response paths are paired
        // before the request is sent.
        String key = ref.getKey();
        ref.setValue((Object) badgeRequest);
        ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("badgeRequest").child("response").child(key);
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.getValue() != null) {
                    BadgeResponse badgeResponse = snapshot.getValue(BadgeResponse.class);
                    if (badgeResponse != null) {
                        source.setResult(badgeResponse.getResults());
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                source.setError(error.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Completes with databaseReference.getKey() of the new share request once that write succeeds.
     */
    public static Task<String> shareNugget(Context context, String author, String nuggetId, List<String> userIds, List<String> groupIds) {
        Map<String, Object> shareRequest = new HashMap<>();
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Date now = new Date();

        shareRequest.put("authorId", author);
        shareRequest.put("nuggetId", nuggetId);
        shareRequest.put("senderId", getUser(context).getUid());
        shareRequest.put("users", userIds);
        shareRequest.put("groups", groupIds);
        shareRequest.put("createdAt", now.getTime());

        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("shareRequest").push().setValue((Object) shareRequest, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    source.setError(databaseError.toException());
                } else {
                    source.setResult(databaseReference.getKey());
                }
            }
        });
        return source.getTask();
    }

    /**
     * Reads the whole feed of the default app's user, ordered by createdAt, oldest first, with no
     * limit and no validation. Children that map to null are skipped, and a cancelled read leaves
     * the task open.
     */
    public static Task<List<FeedItem>> getAllFeedItems() {
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getFirebaseApp()).getReference();
        DatabaseReference ref = dbRef.child("feed").child(getUser().getUid());

        final TaskCompletionSource<List<FeedItem>> source = new TaskCompletionSource<>();
        final List<FeedItem> feedItems = new ArrayList<>();
        Query query = ref.orderByChild("createdAt");
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null &&  snapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = snapshot.getChildren();
                    for (DataSnapshot child : children) {
                        FeedItem feedItem = child.getValue(FeedItem.class);
                        if (feedItem != null) {
                            feedItem.setKey(child.getKey());
                            feedItems.add(feedItem);
                        }
                    }
                }
                source.setResult(feedItems);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        return source.getTask();
    }

    /**
     * Same read on the Context-bound database. The uid still comes from getUser() on the default
     * app, so the right feed is read only when both apps have the same signed-in user.
     */
    public static Task<List<FeedItem>> getAllFeedItems(final Context context) {
        DatabaseReference dbRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference();
        DatabaseReference ref = dbRef.child("feed").child(getUser().getUid());

        final TaskCompletionSource<List<FeedItem>> source = new TaskCompletionSource<>();
        final List<FeedItem> feedItems = new ArrayList<>();
        Query query = ref.orderByChild("createdAt");
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot != null &&  snapshot.getValue() != null) {
                    Iterable<DataSnapshot> children = snapshot.getChildren();
                    for (DataSnapshot child : children) {
                        FeedItem feedItem = child.getValue(FeedItem.class);
                        if (feedItem != null) {
                            feedItem.setKey(child.getKey());
                            feedItems.add(feedItem);
                        }
                    }
                }
                source.setResult(feedItems);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        return source.getTask();
    }

    /**
     * Returns the users of the given organization with their keys, the caller included. The
     * organization is passed in rather than read from currentUser.
     */
    public static Task<List<User>> getChatUsers(final Context context, final String organization) {
        final TaskCompletionSource<List<User>> source = new TaskCompletionSource<>();
        final ArrayList<User> users = new ArrayList<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .getReference().child("users")
                .orderByChild("organization")
                .equalTo(organization)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot != null &&  snapshot.getValue() != null) {
                            Iterable<DataSnapshot> children = snapshot.getChildren();
                            for(DataSnapshot child: children) {
                                User user = child.getValue(User.class);
                                user.setKey(child.getKey());
                                users.add(user);
                            }
                        }
                        source.setResult(users);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        source.setError(databaseError.toException());
                    }
                });
        return source.getTask();
    }

    /**
     * Looks up the author of each comment in order, so result i belongs to comment i, as
     * getCommentListItems expects. A repeated author is fetched once per comment, and a missing or
     * invalid user comes back as null.
     */
    public static Task<List<User>> getCommentedUsers(final Context context, ArrayList<Comment> comments) {
        ArrayList<Task<User>> tasks = new ArrayList<>();
        for (Comment comment: comments) {
            tasks.add(getUser(context, comment.getUserId()));
        }
        return Task.whenAllResult(tasks);
    }

    /**
     * Pairs comments with users by position. users must hold at least as many entries as comments,
     * or users.get throws IndexOutOfBoundsException.
     */
    public static ArrayList<CommentListItem> getCommentListItems(ArrayList<Comment> comments, ArrayList<User> users) {
        ArrayList<CommentListItem> items = new ArrayList<>();
        int index = 0;
        for (Comment comment: comments) {
            items.add(new CommentListItem(comment, users.get(index++)));
        }
        return items;
    }

    /**
     * lastCreatedAt > 0 adds endAt(lastCreatedAt) to the "createdAt" order before limit is applied. A
     * value of 0 or less reads from the start.
     */
    public static Task<ArrayList<Comment>> getComments(Context context, String nuggetId, int limit, long lastCreatedAt) {
        final TaskCompletionSource<ArrayList<Comment>> source = new TaskCompletionSource<>();
        final ArrayList<Comment> comments = new ArrayList<>();
        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("comments").child(nuggetId);
        // keepSynced keeps this nugget's comments cached. endAt in the query is inclusive, so a
        // comment whose createdAt equals lastCreatedAt is part of the page that ends there;
        // comments come back oldest first.
        ref.keepSynced(true);
        (lastCreatedAt > 0 ? ref.orderByChild("createdAt").endAt(lastCreatedAt) : ref.orderByChild("createdAt")).limitToLast(limit).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot != null) {
                    for (DataSnapshot child : snapshot.getChildren()) {
                        Comment comment = child.getValue(Comment.class);
                        if (comment != null) {
                            comment.setKey(child.getKey());
                            comments.add(comment);
                        }
                    }
                }
                source.setResult(comments);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Counts a nugget's comments by downloading all of them and counting the children that map to
     * a Comment.
     */
    public static Task<Integer> getCommentsCount(Context context, String nuggetId) {
        final TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        final ArrayList<Comment> comments = new ArrayList<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("comments").child(nuggetId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot != null) {
                    for (DataSnapshot child : snapshot.getChildren()) {
                        Comment comment = child.getValue(Comment.class);
                        if (comment != null) {
                            comment.setKey(child.getKey());
                            comments.add(comment);
                        }
                    }
                }
                source.setResult(comments.size());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Writes the comment {userId, comment, createdAt} under a new key in comments/<nuggetId>, and
     * separately pushes a commentRequest {nuggetId, userId, task: "addComment"}. The task tracks
     * only the comment write and completes with its reference.
     */
    public static Task<DatabaseReference> postComment(Context context, String nuggetId, String comment) {
        final TaskCompletionSource<DatabaseReference> source = new TaskCompletionSource<>();
        DatabaseReference commentRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("comments").child(nuggetId).push();

        Map<String, Object> commentRequest = new HashMap<>();
        commentRequest.put("nuggetId", nuggetId);
        commentRequest.put("userId", getUser(context).getUid());
        commentRequest.put("task", "addComment");
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("commentRequest").push().setValue((Object) commentRequest);

        Map<String, Object> newComment = new HashMap<>();
        newComment.put("userId", getUser(context).getUid());
        newComment.put("comment", comment);
        newComment.put("createdAt", System.currentTimeMillis());
        commentRef.setValue((Object) newComment, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    source.setError(databaseError.toException());
                } else {
                    source.setResult(databaseReference);
                }
            }
        });
        return source.getTask();
    }

    /**
     * Creates a nugget record under a new key in nuggets and completes with that key once the
     * write succeeds. Comments are allowed, likes start at 0 and createdAt is device time. Media
     * and tasks are added afterwards by the upload and task helpers, which also set published.
     */
    public static Task<String> createNugget(Context context, String name, String notes, String type, boolean isPrivate, List<String> tags) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Date now = new Date();
        Map<String, Object> nugget = new HashMap<>();
        Map<String, Object> preferences = new HashMap<>();
        preferences.put("allowComments", true);
        nugget.put("author", getUser(context).getUid());
        nugget.put("createdAt", now.getTime());
        nugget.put("isReply", false);
        nugget.put("likes", 0);
        nugget.put("name", name);
        nugget.put("notes", notes);
        nugget.put("type", type);
        nugget.put("private", isPrivate);
        nugget.put("tags", tags);
        nugget.put("preferences", preferences);
        // Only a text-only nugget with non-empty notes is published at creation; every other
        // nugget starts unpublished. notes must be non-null for this check.
        if (type.equals("text-only") && notes.length() > 0) {
            nugget.put("published", true);
        }
        if (type.equals("tasklist")) {
            nugget.put("classificationType", type);
        }
        // authorName and organization are filled only after resolve has succeeded. The name is
        // joined with a single space. Example: firstName "A" and lastName "B" give "A B".
        if (userResolved) {
            if (currentUser != null) {
                nugget.put("authorName", currentUser.getFirstName() + " " + currentUser.getLastName());
                nugget.put("organization", currentUser.getOrganization());
            } else if (getStoredUser(context) != null) {
                nugget.put("authorName", getStoredUser(context).getFirstName() + " " + getStoredUser(context).getLastName());
                nugget.put("organization", getStoredUser(context).getOrganization());
            }
        }

        Map<String, Object> tagUpdateRequest = new HashMap<>();
        tagUpdateRequest.put("tags", tags);
        tagUpdateRequest.put("createdAt", now.getTime());
        // The tag update request is pushed before the nugget and independently of it, so it is
        // sent even if the nugget write later fails.
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("tagUpdateRequest").push().setValue((Object) tagUpdateRequest);

        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("nuggets").push();
        ref.keepSynced(true);
        // push() generates the key on the device, so it is known for the result before the write
        // completes.
        final String key = ref.getKey();
        ref.setValue((Object) nugget, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    source.setError(databaseError.toException());
                } else {
                    source.setResult(key);
                }
            }
        });
        return source.getTask();
    }

    /**
     * Pushes a checklistRequest that carries the user id. It then reads the user's record to get
     * the organization and returns the checklists whose "organization" matches, each with its key.
     * An absent user record fails the task with NullPointerException.
     */
    public static Task<List<Checklist>> getChecklists(final Context context) {
        DatabaseReference requestRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("checklistRequest").child("request").push();
        requestRef.getKey();
        final TaskCompletionSource<List<Checklist>> source = new TaskCompletionSource<>();
        final List<Checklist> checklists = new ArrayList<>();
        requestRef.child("userId").setValue((Object) getUser(context).getUid());
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("users").child(getUser(context).getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    User user = snapshot.getValue(User.class);
                    if (user != null) {
                        // keepSynced is set on the whole checklists path, not only on this
                        // organization's subset.
                        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("checklists").keepSynced(true);
                        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("checklists")
                                .orderByChild("organization").equalTo(user.getOrganization()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot checklistSnapshot) {
                                if (checklistSnapshot != null && checklistSnapshot.getValue() != null) {
                                    for (DataSnapshot child : checklistSnapshot.getChildren()) {
                                        Checklist checklist = child.getValue(Checklist.class);
                                        if (checklist != null) {
                                            checklist.setKey(child.getKey());
                                            checklists.add(checklist);
                                        }
                                    }
                                    // The result is set only when at least one matching checklist
                                    // exists.
                                    source.setResult(checklists);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }
                } else {
                    source.setError(new NullPointerException());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Reads hotwords/<key>/<uid> and wraps the mapped entries in a HotwordCollection. An absent
     * node gives a collection holding an empty list.
     */
    public static Task<HotwordCollection> getHotWords(Context context, String key) {
        final TaskCompletionSource<HotwordCollection> source = new TaskCompletionSource<>();
        final HotwordCollection collection = new HotwordCollection();
        final List<Hotword> hotwords = new ArrayList<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("hotwords").child(key)
                .child(getUser(context).getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    for (DataSnapshot child : snapshot.getChildren()) {
                        Hotword hotword = child.getValue(Hotword.class);
                        hotwords.add(hotword);
                    }
                }
                collection.setHotwords(hotwords);
                source.setResult(collection);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Returns the text of every tag under tags. An empty or absent node fails the task with "No
     * tags found" instead of returning an empty list.
     */
    public static Task<List<String>> getTags(Context context) {
        final TaskCompletionSource<List<String>> source = new TaskCompletionSource<>();
        final ArrayList<String> tags = new ArrayList<>();
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("tags").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot != null && snapshot.getValue() != null) {
                    for (DataSnapshot child : snapshot.getChildren()) {
                        Tag tag = child.getValue(Tag.class);
                        tags.add(tag.getText());
                    }
                    source.setResult(tags);
                } else {
                    source.setError(new Exception("No tags found"));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        });
        return source.getTask();
    }

    /**
     * Runs a full-text user search through a request record. It builds a query_string body limited
     * to the current organization, pushes it under search/request, listens on
     * search/response/<key> and completes with the _id of each hit. Example: keywords "ann" in
     * organization org1 give the query "_all:(ann) AND organization:org1".
     */
    public static Task<List<String>> getUserIdsFromKeywords(Context context, String keywords) {
        final TaskCompletionSource<List<String>> source = new TaskCompletionSource<>();
        final ArrayList<String> userIds = new ArrayList<>();
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        // String.valueOf turns a null keywords value into the text "null" before escaping.
        String queryText = "_all:(" + escapeQueryText(String.valueOf(keywords)) + ") AND organization:" + organization;
        Map<String, Object> queryString = new HashMap<>();
        queryString.put("query", queryText);
        Map<String, Object> query = new HashMap<>();
        query.put("query_string", queryString);
        Map<String, Object> body = new HashMap<>();
        body.put("query", query);
        Map<String, Object> searchRequest = new HashMap<>();
        searchRequest.put("index", "firebase");
        searchRequest.put("type", "user");
        searchRequest.put("query", body);
        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("search").child("request").push();
        String key = ref.getKey();
        ref.setValue((Object) searchRequest);
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.getValue() != null) {
                    SearchResponse response = snapshot.getValue(SearchResponse.class);
                    if (response != null) {
                        for (Hit hit : response.getHits()) {
                            userIds.add(hit.get_id());
                        }
                    }
                    // A response without hits completes with an empty list. The listener stays on
                    // this path until the next search removes it.
                    source.setResult(userIds);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                source.setError(databaseError.toException());
            }
        };
        // Before a new search, the previous listener is removed from the previous response path.
        // lastSearchKey is then moved to the new key.
        if (lastSearchKey != null && lastSearchListener != null) {
            FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("search").child("response")
                    .child(lastSearchKey).removeEventListener(lastSearchListener);
        }
        lastSearchKey = key;
        lastSearchListener = listener;
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("search").child("response").child(key).addValueEventListener(listener);
        return source.getTask();
    }

    /**
     * Puts a backslash before each character that has a meaning in query_string syntax, so user
     * input is searched as plain text. Spaces and letters pass through unchanged. Example: "c++
     * (dev)" becomes "c\+\+ \(dev\)".
     */
    private static String escapeQueryText(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if ("\\+-!():^[]\"{}~/&|<>=".indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Writes one pause record three times: per nugget and user, per user and nugget, and per
     * organization. The first two copies carry only pausedAt and createdAt. nuggetId and userId
     * are added to the map after those writes are issued, so only the organization copy, whose
     * path does not identify them, contains them.
     */
    public static void recordMediaPauseEvent(Context context, String nuggetId, int position) {
        Map<String, Object> pauseEvent = new HashMap<>();
        pauseEvent.put("pausedAt", position);
        pauseEvent.put("createdAt", System.currentTimeMillis());
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("pauseEvents").child("nuggets")
                .child(nuggetId).child(getUser(context).getUid()).push().setValue((Object) pauseEvent);
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("pauseEvents").child("users")
                .child(getUser(context).getUid()).child(nuggetId).push().setValue((Object) pauseEvent);
        pauseEvent.put("nuggetId", nuggetId);
        pauseEvent.put("userId", getUser(context).getUid());
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("pauseEvents")
                .child("organizations").child(organization).push().setValue((Object) pauseEvent);
    }

    /**
     * Same three-way layout as recordMediaPauseEvent under playEvents, with the position stored as
     * playedFrom.
     */
    public static void recordMediaPlayEvent(Context context, String nuggetId, int position) {
        Map<String, Object> playEvent = new HashMap<>();
        playEvent.put("playedFrom", position);
        playEvent.put("createdAt", System.currentTimeMillis());
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("playEvents").child("nuggets")
                .child(nuggetId).child(getUser(context).getUid()).push().setValue((Object) playEvent);
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("playEvents").child("users")
                .child(getUser(context).getUid()).child(nuggetId).push().setValue((Object) playEvent);
        playEvent.put("nuggetId", nuggetId);
        playEvent.put("userId", getUser(context).getUid());
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("playEvents")
                .child("organizations").child(organization).push().setValue((Object) playEvent);
    }

    /**
     * Same three-way layout under stopEvents, with the position stored as stoppedAt.
     */
    public static void recordMediaStopEvent(Context context, String nuggetId, int position) {
        Map<String, Object> stopEvent = new HashMap<>();
        stopEvent.put("stoppedAt", position);
        stopEvent.put("createdAt", System.currentTimeMillis());
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("stopEvents").child("nuggets")
                .child(nuggetId).child(getUser(context).getUid()).push().setValue((Object) stopEvent);
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("stopEvents").child("users")
                .child(getUser(context).getUid()).child(nuggetId).push().setValue((Object) stopEvent);
        stopEvent.put("nuggetId", nuggetId);
        stopEvent.put("userId", getUser(context).getUid());
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("stopEvents")
                .child("organizations").child(organization).push().setValue((Object) stopEvent);
    }

    /**
     * Writes the open event {createdAt, source} per nugget and per user, with no organization
     * copy. It then returns whatever NuggetOpenRecorder.recordOpen returns for this nugget and
     * source.
     */
    public static String recordNuggetOpenEvent(Context context, String nuggetId, String openSource) {
        NuggetOpenRecorder recorder = new NuggetOpenRecorder(context);
        Map<String, Object> openEvent = new HashMap<>();
        openEvent.put("createdAt", System.currentTimeMillis());
        openEvent.put("source", openSource);
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("nuggetOpenEvents")
                .child("nuggets").child(nuggetId).child(getUser(context).getUid()).push().setValue((Object) openEvent);
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("nuggetOpenEvents")
                .child("users").child(getUser(context).getUid()).child(nuggetId).push().setValue((Object) openEvent);
        openEvent.put("nuggetId", nuggetId);
        openEvent.put("userId", getUser(context).getUid());
        return recorder.recordOpen(nuggetId, openSource);
    }

    /**
     * Same three-way layout as the media events under slideshowOpenEvents, with the position
     * stored as openedAt.
     */
    public static void recordSlideshowOpenEvent(Context context, String nuggetId, int position) {
        Map<String, Object> openEvent = new HashMap<>();
        openEvent.put("openedAt", position);
        openEvent.put("createdAt", System.currentTimeMillis());
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("slideshowOpenEvents")
                .child("nuggets").child(nuggetId).child(getUser(context).getUid()).push().setValue((Object) openEvent);
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("slideshowOpenEvents")
                .child("users").child(getUser(context).getUid()).child(nuggetId).push().setValue((Object) openEvent);
        openEvent.put("nuggetId", nuggetId);
        openEvent.put("userId", getUser(context).getUid());
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("analytics").child("slideshowOpenEvents")
                .child("organizations").child(organization).push().setValue((Object) openEvent);
    }

    /**
     * Pushes a taskCompletionRequest {taskId, userId}; nothing waits for the write.
     */
    public static void recordTaskCompletionEvent(Context context, String taskId) {
        Map<String, Object> completionRequest = new HashMap<>();
        completionRequest.put("taskId", taskId);
        completionRequest.put("userId", getUser(context).getUid());
        FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("taskCompletionRequest").push()
                .setValue((Object) completionRequest);
    }

    /**
     * Pushes one quiz answer {quizId, user, question, response} under quizResponseRequest, where
     * response is the list of chosen answers, and completes with an empty string on success. The
     * user id comes from getUser() on the default app, while the write goes to the Context-bound
     * database.
     */
    public static Task<String> respondToMcqMultiQuestion(Context context, String quizId, int question, ArrayList<String> responses) {
        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("quizResponseRequest").push();
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Map<String, Object> quizResponse = new HashMap<>();
        quizResponse.put("quizId", quizId);
        quizResponse.put("user", getUser().getUid());
        quizResponse.put("question", question);
        quizResponse.put("response", responses);
        ref.setValue((Object) quizResponse).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                source.setResult("");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                source.setError(e);
            }
        });
        return source.getTask();
    }

    /**
     * Single-answer form of respondToMcqMultiQuestion. response is one string, and the user id
     * comes from getUser(context).
     */
    public static Task<String> respondToQuestion(Context context, String quizId, int question, String response) {
        DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference().child("quizResponseRequest").push();
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Map<String, Object> quizResponse = new HashMap<>();
        quizResponse.put("quizId", quizId);
        quizResponse.put("user", getUser(context).getUid());
        quizResponse.put("question", question);
        quizResponse.put("response", response);
        ref.setValue((Object) quizResponse).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                source.setResult("");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                source.setError(e);
            }
        });
        return source.getTask();
    }
}
