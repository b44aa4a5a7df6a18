package com.renrirel.knownuggetssdk;

import a.i;
import a.j;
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
import com.facebook.imagepipeline.e.h_2;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.w;
import com.google.firebase.b.k;
import com.google.firebase.database.b_2;
import com.google.firebase.database.c_2;
import com.google.firebase.database.d_2;
import com.google.firebase.database.e_2;
import com.google.firebase.database.g_2;
import com.google.firebase.database.m;
import com.google.firebase.database.n;
import com.google.firebase.database.q;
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

/**
 * Static helpers over the database paths used by the SDK, such as "feed", "nuggets", "users",
 * "taskProgress", "messages" and the request/response pairs. The static fields below are shared by
 * every caller. Callbacks fill them in later, so a read right after a call may still see the old
 * value.
 */
public class Helper {

    /**
     * Request key of the previous search in getUserIdsFromKeywords. It is null until the first
     * search. Each new search replaces it after handing the new listener to the previous request
     * path.
     */
    private static String lastSearchKey;
    /**
     * Only resolve sets this. Many methods fall back to getStoredUser while it is still null. The
     * storage uploads and checkIn read currentUser.getOrganization() with no fallback, so resolve
     * must have filled it before they run.
     */
    public static User currentUser;
    /**
     * Becomes true once resolve's read returns a non-null snapshot that maps without a d_2, even
     * if the mapped user is null. createNugget adds authorName and organization only while this is
     * true.
     */
    public static boolean userResolved = false;
    /**
     * Null until handleCommand runs. After that it holds one of "START_LOG", "STOP_LOG" or
     * "SEND_LOG".
     */
    public static String logStatus;
    /**
     * Set only when the user's own "androidPreferences" node has data. It is not cleared when that
     * node is empty.
     */
    public  static AndroidUserPreferences userPreferences;
    /**
     * Read only when the user's own preferences are absent. It is reset to null when the
     * organization read returns a null snapshot.
     */
    public static AndroidUserPreferences organizationPreferences;

    /**
     * Builds the same ordered, limited feed query that getFeedItems(Context, int) runs, but
     * attaches no listener, so the caller owns the listening. The feed path is keyed by
     * getUser(context).a(). With nobody signed in, that is the placeholder "foo".
     */
    public static m getFeedQuery(Context context, int maxItems) {
        FileLogger.writeLog(Helper.class.getSimpleName()+String.valueOf(maxItems));
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 ref = dbRef.a("feed").a(getUser(context).a());
        ref.a(true);
        m query = ref.e("createdAt").a(maxItems);
        FileLogger.writeLog(Helper.class.getSimpleName()+query.toString());
        return query;
    }

    /**
     * Reads the current user's feed ordered by "createdAt" and capped at maxItems. Children that
     * do not map to FeedItem are skipped, and each kept item gets its child key. A null snapshot
     * goes to source.c() instead of producing a list.
     */
    public static i<ArrayList<FeedItem>> getFeedItems(final Context context, int maxItems) {
        FileLogger.writeLog("HelpergetFeedItems : No. of Items = "+String.valueOf(maxItems));
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 ref = dbRef.a("feed").a(getUser(context).a());
        ref.a(true);
        m query = ref.e("createdAt").a(maxItems);
        final j<ArrayList<FeedItem>> source = new j<>();
        FileLogger.writeLog("HelperQuery"+query.toString());

        query.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null) {
                    FileLogger.writeLog("Helper" +dataSnapshot.toString());
                    Iterable<b_2> children = dataSnapshot.f();
                    ArrayList<FeedItem> feedItems = new ArrayList<>();

                    for (b_2 child : children) {
                        FeedItem item = child.a(FeedItem.class);
                        if (item != null) {
                            item.setKey(child.e());
                            feedItems.add(item);
                        }
                    }
                    source.b(feedItems);
                } else {
                    source.c();
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                // Any IllegalStateException raised while passing the error on is dropped, so the
                // listener itself never throws.
                try {
                    source.b(databaseError.b());
                } catch (IllegalStateException e) {

                }
            }
        });

        return source.a();
    }

    /**
     * Paged feed read with a ten-second limit. lastFeedId > 0 applies b(lastFeedId) to the
     * "createdAt" order before the maxItems limit. A value of 0 or less reads from the start of
     * that order. Data, cancellation and timeout each check source.a().b() before setting a
     * result, so all three outcomes share one guard.
     */
    public static i<ArrayList<FeedItem>> getFeedItems(final Context context, int maxItems, long lastFeedId) {
        // new Handler() binds to the calling thread's Looper. This method must therefore run on a
        // thread that has one, such as the main thread, or the constructor throws.
        final Handler handler = new Handler();
        final j<ArrayList<FeedItem>> source = new j<>();
        // "foo" is what getUser(Context) returns when nobody is signed in. Such calls fail at once
        // with code 568 and never touch the database.
        if (!getUser(context).a().equalsIgnoreCase("foo")) {
            e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
            e_2 ref = dbRef.a("feed").a(getUser(context).a());
            ref.a(true);
            m query = ref.e("createdAt");
            final m limitedQuery = (lastFeedId > 0 ? query.b(lastFeedId) : query).a(maxItems);
            final q listener = new q() {
                @Override
                public void onDataChange(@NonNull b_2 dataSnapshot) {
                    // When b() is null the result is an empty list, not an error.
                    if (dataSnapshot.b() != null) {
                        Iterable<b_2> children = dataSnapshot.f();
                        ArrayList<FeedItem> feedItems = new ArrayList<>();
                        for (b_2 child : children) {
                            FeedItem item = child.a(FeedItem.class);
                            if (item != null) {
                                item.setKey(child.e());
                                // Items that fail ModelValidator.isValidFeedItem are silently
                                // dropped. A page can therefore hold fewer than maxItems items
                                // even when more exist further on.
                                if (ModelValidator.isValidFeedItem(item)) {
                                    feedItems.add(item);
                                }
                            }
                        }
                        if (!source.a().b()) {
                            source.b(feedItems);
                        }
                    } else if (!source.a().b()) {
                        source.b(new ArrayList<FeedItem>());
                    }
                    // This clears the pending timeout runnable, so the ten-second path cannot run
                    // after an answer has arrived. The handler posts nothing else.
                    handler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onCancelled(@NonNull c_2 databaseError) {
                    if (!source.a().b()) {
                        source.b(databaseError.b());
                    }
                    handler.removeCallbacksAndMessages(null);
                }
            };
            limitedQuery.b(listener);
            // Give up after ten seconds without an answer from the database
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                    // The same listener instance attached with b() above is passed here. A fresh q
                    // would not be the one that was attached.
                    limitedQuery.c(listener);
                    if (!source.a().b()) {
                        // Code 569 marks the timeout. Code 568 below marks the placeholder user.
                        // Callers can tell the two failures apart by these numbers.
                        source.b(new KNSDKException("Could not fetch data.Please check your device's internet connection try again.",
                                569));
                    }
                }
            }, 10000L);
        } else {
            source.b(new KNSDKException("Invalid user id.", 568));
        }
        return source.a();
    }

    /**
     * Nuggets whose "author" equals the current user's key, capped at maxItems. lastFeedId > 0
     * adds b(lastFeedId) to the "author" query. A null snapshot, or one whose b() is null, yields
     * an empty list rather than an error.
     */
    public static i<ArrayList<FeedItem>> getMyNuggetsItems(final Context context, int maxItems, long lastFeedId) {
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        m query = dbRef.a("nuggets")
                .e("author").d(getUser(context).a());

        if (lastFeedId > 0) {
            query = query.b(lastFeedId);
        }

        final j<ArrayList<FeedItem>> source = new j<>();
        query.a(maxItems).b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                Iterable<b_2> children = null;
                ArrayList<FeedItem> feedItems = null;
                if (dataSnapshot != null && dataSnapshot.b() != null) {
                    children = dataSnapshot.f();
                    feedItems = new ArrayList<>();
                    for (b_2 child : children) {
                        FeedItem item = child.a(FeedItem.class);
                        item.setKey(child.e());
                        feedItems.add(item);
                    }
                    source.b(feedItems);
                } else {
                    source.b(new ArrayList<FeedItem>());
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Wraps each of the current user's nuggets in a FeedListItem. The author is always the current
     * user, taken from currentUser or else from the stored copy. If neither exists, the author
     * stays unset. Children that map to null are skipped.
     */
    public static i<ArrayList<FeedListItem>> getMyNuggetListItems(final Context context) {
        Log.d(Helper.class.getSimpleName(), "getMyNuggetListItems");

        FileLogger.writeLog(Helper.class.getSimpleName()+"getMyNuggetListItems");
        FileLogger.writeLog("Helper/getMyNuggetListItems");
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        m query = dbRef.a("nuggets")
                .e("author").d(getUser(context).a());

        final j<ArrayList<FeedListItem>> source = new j<>();
        FileLogger.writeLog("HelpergetMyNuggetListItems: Query = " + query.toString());
        Log.d(Helper.class.getSimpleName(), "getMyNuggetListItems: Query = "+query.toString());
        query.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null) {
                    Log.d(Helper.class.getSimpleName(), "getMyNuggetListItems: DataSnapshot = "+dataSnapshot.toString());
                    FileLogger.writeLog(Helper.class.getSimpleName()+"getMyNuggetListItems: DataSnapshot = "+dataSnapshot.toString());
                    Iterable<b_2> children = dataSnapshot.f();
                    ArrayList<FeedListItem> feedItems = new ArrayList<>();

                    for (b_2 child : children) {
                        Nugget nugget = child.a(Nugget.class);
                        if (nugget != null) {
                            nugget.setKey(child.e());
                            FeedListItem item = new FeedListItem();
                            item.setNugget(nugget);
                            if (currentUser != null) {
                                item.setAuthor(currentUser);
                            } else if (getStoredUser(context) != null) {
                                item.setAuthor(getStoredUser(context));
                            }
                            feedItems.add(item);
                        }
                    }
                    source.b(feedItems);
                } else {
                    source.c();
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                try {
                    source.b(databaseError.b());
                } catch (IllegalStateException e) {

                }
            }

        });
        return source.a();
    }

    /**
     * Query only, with no listener. It is the same "author" filter that getMyNuggetsItems and
     * getMyNuggetListItems use.
     */
    public static m getMyNuggets(Context context) {
        Log.d(Helper.class.getSimpleName(), "getMyNuggets");
        FileLogger.writeLog(Helper.class.getSimpleName()+","+"getMyNuggets");
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        m query = dbRef.a("nuggets")
                .e("author").d(getUser(context).a());
        FileLogger.writeLog(Helper.class.getSimpleName()+query.toString());
        return query;
    }

    /**
     * Feed entries of the current user whose "bookmarked" child equals true. Every child is mapped
     * and added. A null snapshot goes to source.c().
     */
    public static i<ArrayList<FeedItem>> getBookmarkedItems(final Context context) {
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 ref = dbRef.a("feed").a(getUser(context).a());
        ref.a(true);
        m query = ref.e("bookmarked").d(true);

        final j<ArrayList<FeedItem>> source = new j<>();
        query.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if(dataSnapshot != null) {
                    Iterable<b_2> children = dataSnapshot.f();
                    ArrayList<FeedItem> feedItems = new ArrayList<>();
                    for (b_2 child : children) {
                        FeedItem item = child.a(FeedItem.class);
                        item.setKey(child.e());
                        feedItems.add(item);
                    }
                    source.b(feedItems);
                }
                else {
                    source.c();
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Same bookmarked filter as getBookmarkedItems, returned without a listener.
     */
    public static m getBookmarksQuery(Context context) {
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 ref = dbRef.a("feed").a(getUser(context).a());
        ref.a(true);
        m query = ref.e("bookmarked").d(true);
        return query;
    }

    /**
     * Toggle for a like tap. If a node exists under likes/<nugget>/<user>, the like is removed and
     * the count goes down. Otherwise a like is added and the count goes up. The icon is switched
     * to match. The count shown is updated locally from the TextView text, not re-read from the
     * database.
     */
    public static void likeButtonListener(final Context context, final ImageView likeButton, final TextView likeCount, final Nugget nugget) {
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 ref = dbRef.a("likes").a(nugget.getKey()).a(getUser(context).a());

        ref.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.b() != null) {
                    decrementLikeCount(context, nugget, likeCount);
                    setLikeButtonState(context, likeButton, likeCount, false);
                }
                else {
                    incrementLikeCount(context, nugget, likeCount);
                    setLikeButtonState(context, likeButton, likeCount, true);
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {

            }
        });
    }

    /**
     * Sets only the icon, from whether likes/<nugget>/<user> has data. It writes nothing and
     * leaves the count text as it is.
     */
    public static void initLikeButtonV2(final Context context, final ImageView likeButton, final TextView likeCount, Nugget nugget) {
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 ref = dbRef.a("likes").a(nugget.getKey()).a(getUser(context).a());
        ref.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null) {
                    setLikeButtonState(context, likeButton, likeCount, !(dataSnapshot.b()==null));
                }
                else {
                    setLikeButtonState(context, likeButton, likeCount, false);
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {

            }
        });
    }

    private static void setLikeButtonState(Context context, ImageView likeButton, TextView likeCount, boolean isLiked) {
        // isLiked picks between the active and inactive drawables. The context and likeCount
        // parameters play no part.
        if(isLiked) {
            likeButton.setImageResource(AppResources.Drawable2.like_active);
        }
        else {
            likeButton.setImageResource(AppResources.Drawable2.like_inactive);
        }
    }

    /**
     * Stores the like time under likes/<nugget>/<user>/createdAt and records a "likeRequest" entry
     * carrying nuggetId, userId and createdAt. Both use the same Date, so they hold the same
     * millisecond value.
     */
    private static void incrementLikeCount(Context context, Nugget nugget, TextView likeCount) {
        e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();

        Map<String, Object> likeRequest = new HashMap<>();
        Date now = new Date();
        likeRequest.put("nuggetId", nugget.getKey());
        likeRequest.put("userId", getUser(context).a());
        likeRequest.put("createdAt", now.getTime());

        e_2 ref = root.a("likes").a(nugget.getKey())
                .a(getUser(context).a()).a("createdAt");
        ref.a(Long.valueOf(now.getTime()));
        root = root.a("likeRequest").a();
        root.a((Object) likeRequest);
        // The TextView must hold a plain integer. Integer.parseInt throws NumberFormatException
        // for empty or non-numeric text. For example, "7" becomes "8".
        int currentLikeCount = Integer.parseInt(likeCount.getText().toString());
        likeCount.setText(Integer.toString(currentLikeCount+1));
    }

    /**
     * Removes likes/<nugget>/<user> and records an "unlikeRequest" entry with the same fields that
     * incrementLikeCount sends.
     */
    private static void decrementLikeCount(Context context, Nugget nugget, TextView likeCount) {
        e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();

        Map<String, Object> unlikeRequest = new HashMap<>();
        Date now = new Date();
        unlikeRequest.put("nuggetId", nugget.getKey());
        unlikeRequest.put("userId", getUser(context).a());
        unlikeRequest.put("createdAt", now.getTime());
        e_2 ref = root.a("likes").a(nugget.getKey())
                .a(getUser(context).a());
        ref.b();
        root = root.a("unlikeRequest").a();
        root.a((Object) unlikeRequest);
        int currentLikeCount = Integer.parseInt(likeCount.getText().toString());
        // Clamps before subtracting so the shown count never drops below zero: "0" stays "0" and
        // "5" becomes "4".
        if (currentLikeCount < 1) {
            currentLikeCount = 1;
        }
        likeCount.setText(Integer.toString(currentLikeCount-1));
    }

    /**
     * frescoInitialized makes later calls no-ops, so the image pipeline is configured once per
     * process. Calls made after the first one cannot change the configuration.
     */
    public static void initFresco(Context context) {
        if (!frescoInitialized) {
            com.facebook.b.b.c_2 conf = com.facebook.b.b.c_2
                    .a(context)
                    .a(1L)
                    .a();
            com.facebook.drawee.a.a.c_2.a(context, h_2.a(context).a(conf).a());
            frescoInitialized = true;
        }
    }

    private static boolean frescoInitialized = false;

    /**
     * Counts runs of letters. A run counts when a non-letter follows it, or when it reaches the
     * last character. Digits and apostrophes split words: "hi there" gives 2, "don't" gives 2,
     * "abc123def" gives 2, and "" gives 0. A null argument throws NullPointerException.
     */
    public static int countWords(String s){
        int wordCount = 0;
        int lastIndex = s.length()-1;

        boolean word = false;

        for(int i = 0; i < s.length(); i++) {
            // The last index is kept out of this branch so that a run ending at the final letter
            // is counted by the third branch. Otherwise no later non-letter would close it.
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
     * in SharedPreferences, and the preference chain starts after that. Only a d_2 from mapping,
     * or a cancelled read, leaves userResolved false.
     */
    public static void resolve(final Context context, final String userId) {
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 ref = dbRef.a("users").a(userId);
        ref.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null) {
                    try {
                        currentUser = dataSnapshot.a(User.class);
                        userResolved = true;
                        if (currentUser != null) {
                            storeUser(context, currentUser);
                        }
                        // Runs after currentUser is set, because the organization fallback inside
                        // fetchUserPreferences reads currentUser first.
                        fetchUserPreferences(context, userId);
                    } catch (d_2 e) {
                        userResolved = false;
                    }
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                userResolved = false;
            }
        });
    }

    /**
     * The user's own "androidPreferences" take priority. The organization's are read only when the
     * user's node has no data. The organization comes from currentUser or else the stored user. If
     * neither exists, no preferences are loaded. dataSnapshot.toString() in the log line assumes a
     * non-null snapshot.
     */
    private static void fetchUserPreferences(final Context context, String userId) {
        Log.d(Helper.class.getSimpleName(), "getUserPref: ID = " + userId);
        FileLogger.writeLog(Helper.class.getSimpleName()+"getUserPref: ID = " + userId);
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 ref = dbRef.a("users").a(userId).a("androidPreferences");
        ref.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                FileLogger.writeLog(Helper.class.getSimpleName()+"getUserPref: DataSnapshot = " + dataSnapshot.toString());
                if (dataSnapshot.b() != null) {
                    userPreferences = dataSnapshot.a(AndroidUserPreferences.class);
                }
                else {
                    //Fetching organization preferences
                    if (currentUser != null) {
                        fetchOrganizationPreferences(context, currentUser.getOrganization());
                    } else if (getStoredUser(context) != null)  {
                        fetchOrganizationPreferences(context, getStoredUser(context).getOrganization());
                    }
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {

            }
        });
    }

    /**
     * Reads organizations/<organizationId>/androidPreferences. A null snapshot clears
     * organizationPreferences. A d_2 during mapping keeps whatever value was there before.
     */
    private static void fetchOrganizationPreferences(final Context context, String organizationId) {
        Log.d(Helper.class.getSimpleName(), "getOrg: ID = " + organizationId);
        FileLogger.writeLog(Helper.class.getSimpleName()+"getOrg: ID = " + organizationId);
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 ref = dbRef.a("organizations").a(organizationId).a("androidPreferences");
        ref.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null) {
                    Log.d(Helper.class.getSimpleName(), "getOrg: DataSnapshot = " + dataSnapshot.toString());
                    FileLogger.writeLog(Helper.class.getSimpleName()+"getOrg: DataSnapshot = " + dataSnapshot.toString());
                    try {
                        organizationPreferences = dataSnapshot.a(AndroidUserPreferences.class);
                    } catch (d_2 e) {

                    }
                }
                else {
                    organizationPreferences = null;
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {

            }
        });
    }

    /**
     * The user is saved as Gson JSON under "USER" in the "KN_PREFS" file. Mode 0 is
     * Context.MODE_PRIVATE. apply() returns before the disk write finishes.
     */
    private static void storeUser(Context context, User user) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("KN_PREFS", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString("USER", gson.toJson(user));
        editor.apply();
    }

    /**
     * Reads back what storeUser wrote. Callers null-check the result, since nothing may have been
     * stored yet.
     */
    private static User getStoredUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("KN_PREFS", 0);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("USER","");
        User user = gson.fromJson(json, User.class);
        return user;
    }

    /**
     * Two-step read. The signed-in user's record is loaded first because the organization filter
     * comes from it. Then all users with that "organization" are read. Each user gets its child
     * key. The list is empty when the second read finds nothing.
     */
    public static i<List<User>> getUsers(final Context context) {
        final j<List<User>> source = new j<>();
        final List<User> users = new ArrayList<>();

        getUser(context, getUser(context).a())
                .a(new a.g_2<User, Object>() {
                    @Override
                    public Object then(i<User> task) {
                        User user = task.e();
                        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
                        m query = dbRef.a("users").e("organization")
                                .d(user.getOrganization());
                        query.a(true);
                        query.b(new q() {
                            @Override
                            public void onDataChange(b_2 dataSnapshot) {
                                if (dataSnapshot != null && dataSnapshot.b() != null) {
                                    Iterable<b_2> children = dataSnapshot.f();
                                    for (b_2 child : children) {
                                        User usr = child.a(User.class);
                                        usr.setKey(child.e());
                                        users.add(usr);
                                    }
                                }
                                source.b(users);
                            }

                            @Override
                            public void onCancelled(c_2 databaseError) {
                                source.b(databaseError.b());
                            }
                        });
                        return null;
                    }
                });
        return source.a();
    }

    /**
     * Same two-step pattern as getUsers. The organization of the signed-in user picks
     * projects/<organization>, and only each project's name is kept. The list is empty when the
     * node has no data.
     */
    public static i<List<String>> getProjectNames(final Context context) {
        final j<List<String>> source = new j<>();
        final List<String> users = new ArrayList<>();

        getUser(context, getUser(context).a())
                .a(new a.g_2<User, Object>() {
                    @Override
                    public Object then(i<User> task) {
                        User user = task.e();
                        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
                        e_2 ref = dbRef.a("projects").a(user.getOrganization());
                        ref.b(new q() {
                            @Override
                            public void onDataChange(b_2 dataSnapshot) {
                                if (dataSnapshot != null && dataSnapshot.b() != null) {
                                    Iterable<b_2> children = dataSnapshot.f();
                                    for (b_2 child : children) {
                                        Project usr = child.a(Project.class);
                                        users.add(usr.getName());
                                    }
                                }
                                source.b(users);
                            }

                            @Override
                            public void onCancelled(c_2 databaseError) {
                                source.b(databaseError.b());
                            }
                        });
                        return null;
                    }
                });
        return source.a();
    }

    /**
     * Request/response exchange. The request key is taken before the write so that the response
     * can be watched at leaderboardRequest/response/<same key>. The task completes only when a
     * non-null response arrives that maps to LeaderboardResponse. Until then it stays open.
     */
    public static i<List<LeaderboardItem>> getLeaderboard(final Context context, String type, int skip, int length) {
        final j<List<LeaderboardItem>> source = new j<>();
        Map<String, Object> leaderboardRequest = new HashMap<>();
        leaderboardRequest.put("createdAt", System.currentTimeMillis());
        leaderboardRequest.put("badge", type);
        leaderboardRequest.put("skip", skip);
        leaderboardRequest.put("length", length);
        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("leaderboardRequest").a("request").a();
        final String key = ref.d();
        ref.a((Object) leaderboardRequest);
        ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("leaderboardRequest").a("response").a(key);
        ref.a(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot.b() != null) {
                    LeaderboardResponse leaderboardResponse = dataSnapshot.a(LeaderboardResponse.class);
                    if (leaderboardResponse != null) {
                        source.b(leaderboardResponse.getResults());
                    }
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Organization-wide leaderboard. It uses the same request/response pairing as the badge-type
     * overload. "organization" is omitted from the request when neither currentUser nor a stored
     * user exists.
     */
    public static i<List<User>> getLeaderboard(final Context context, int skip, int length) {
        final j<List<User>> source = new j<>();
        Map<String, Object> leaderboardRequest = new HashMap<>();
        leaderboardRequest.put("createdAt", System.currentTimeMillis());
        if (currentUser != null) {
            leaderboardRequest.put("organization", currentUser.getOrganization());
        } else if (getStoredUser(context) != null) {
            leaderboardRequest.put("organization", getStoredUser(context).getOrganization());
        }
        leaderboardRequest.put("skip", skip);
        leaderboardRequest.put("length", length);
        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("leaderboardRequest").a("request").a();
        final String key = ref.d();
        ref.a((Object) leaderboardRequest);
        ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("leaderboardRequest").a("response").a(key);
        ref.a(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot.b() != null) {
                    OverallLeaderboardResponse leaderboardResponse = dataSnapshot.a(OverallLeaderboardResponse.class);
                    if (leaderboardResponse != null) {
                        source.b(leaderboardResponse.getResults());
                    }
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                if (!source.a().b()) {
                    source.b(databaseError.b());
                }
            }
        });
        return source.a();
    }

    /**
     * Score at leaderboards/<type>/<user>. An absent node gives 0 rather than an error.
     */
    public static i<Integer> getBadgeScore(final Context context, String type) {
        final j<Integer> source = new j<>();

        e_2 database = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 ref = database.a("leaderboards").a(type).a(getUser(context).a());
        ref.a(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot.b() != null) {
                    Integer score = dataSnapshot.a(Integer.class);
                    source.b(score);
                } else {
                    source.b(0);
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Uses getFirebaseApp() instead of a Context-bound app and skips ModelValidator. A user that
     * maps is returned with its snapshot key even if it would fail validation. A null snapshot
     * goes to source.c().
     */
    public static i<User> getUser(String userId) {
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getFirebaseApp()).b();
        e_2 ref = dbRef.a("users").a(userId);
        final j<User> source = new j<>();

        ref.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null) {
                    try {
                        User user = dataSnapshot.a(User.class);
                        if (user != null) {
                            user.setKey(dataSnapshot.e());
                        }
                        source.b(user);
                    } catch (d_2 | NullPointerException e) {
                        source.b(e);
                    }
                } else {
                    source.c();
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                try {
                    source.b(databaseError.b());
                } catch (IllegalStateException e) {

                }
            }

        });
        return source.a();
    }

    /**
     * Missing data and users that fail ModelValidator.isValidUser both complete with a null value,
     * not an error. Batched calls through getUsers and getCommentedUsers therefore keep one entry
     * per requested id, in order.
     */
    public static i<User> getUser(final Context context, String userId) {
        Log.v("USER_STRING", userId);
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 ref = dbRef.a("users").a(userId);
        final j<User> source = new j<>();
        ref.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if(dataSnapshot != null &&  dataSnapshot.b() != null) {
                    try {
                        User user = dataSnapshot.a(User.class);
                        if (user != null) {
                            user.setKey(dataSnapshot.e());
                            Log.v("FeedUser", dataSnapshot.e());
                        }
                        Log.v("TIMER", " " + Calendar.getInstance().getTime());
                        if (ModelValidator.isValidUser(user)) {
                            source.b(user);
                        } else {
                            source.b((User) null);
                        }
                    } catch (d_2 | NullPointerException e) {
                        source.b(e);
                    }
                } else {
                    source.b((User) null);
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                try {
                    source.b(databaseError.b());
                } catch (IllegalStateException e) {

                }
            }
        });
        return source.a();
    }

    public static e_2 getNuggetReference(Context context, String nuggetId) {
        e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 nuggetRef = root.a("nuggets").a(nuggetId);
        return nuggetRef;
    }

    /**
     * Missing nuggets and nuggets that fail ModelValidator.isValidNugget complete with null. Only
     * a d_2 or a NullPointerException during mapping becomes an error.
     */
    public static i<Nugget> getNugget(final Context context, String nuggetId) {
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 ref = dbRef.a("nuggets").a(nuggetId);
        ref.a(true);
        final j<Nugget> source = new j<>();

        Log.d(Helper.class.getSimpleName(), ref.toString());
        FileLogger.writeLog(Helper.class.getSimpleName()+ref.toString());
        ref.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if(dataSnapshot != null && dataSnapshot.b() != null) {
                    try {
                        Nugget nugget = dataSnapshot.a(Nugget.class);
                        if (nugget != null) {
                            nugget.setKey(dataSnapshot.e());
                        }

                        if (ModelValidator.isValidNugget(nugget)) {
                            source.b(nugget);
                        } else {
                            source.b((Nugget) null);
                        }
                    } catch (d_2 | NullPointerException e) {
                        source.b(e);
                    }
                } else {
                    source.b((Nugget) null);
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                try {
                    source.b(databaseError.b());
                } catch (IllegalStateException e) {

                }
            }
        });
        return source.a();
    }

    /**
     * Default-app variant with no validation. A nugget that maps is returned as is, with its key.
     * A null snapshot goes to source.c().
     */
    public static i<Nugget> getNugget(String nuggetId) {
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getFirebaseApp()).b();
        e_2 ref = dbRef.a("nuggets").a(nuggetId);
        final j<Nugget> source = new j<>();

        Log.d(Helper.class.getSimpleName(), ref.toString());
        FileLogger.writeLog(Helper.class.getSimpleName()+ref.toString());
        ref.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null) {
                    try {
                        Nugget nugget = dataSnapshot.a(Nugget.class);
                        if (nugget != null) {
                            nugget.setKey(dataSnapshot.e());
                        }
                        source.b(nugget);
                    } catch (d_2 | NullPointerException e) {
                        source.b(e);
                    }
                } else {
                    source.c();
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                try {
                    source.b(databaseError.b());
                } catch (IllegalStateException e) {

                }
            }
        });
        return source.a();
    }

    /**
     * Same body as getNugget(String), except that the listener is attached with a(q) instead of
     * b(q).
     */
    public static i<Nugget> getNugget1(String nuggetId) {
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getFirebaseApp()).b();
        e_2 ref = dbRef.a("nuggets").a(nuggetId);
        final j<Nugget> source = new j<>();

        Log.d(Helper.class.getSimpleName(), ref.toString());
        FileLogger.writeLog(Helper.class.getSimpleName()+ref.toString());
        ref.a(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null) {
                    try {
                        Nugget nugget = dataSnapshot.a(Nugget.class);
                        if (nugget != null) {
                            nugget.setKey(dataSnapshot.e());
                        }
                        source.b(nugget);
                    } catch (d_2 | NullPointerException e) {
                        source.b(e);
                    }
                } else {
                    source.c();
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                try {
                    source.b(databaseError.b());
                } catch (IllegalStateException e) {

                }
            }
        });
        return source.a();
    }

    /**
     * An absent "isReceived" gives false. The stored value is cast to Boolean, so a non-boolean
     * value there throws ClassCastException inside the callback.
     */
    public static i<Boolean> isFeedReceived(Context context, String nuggetId) {
        final j<Boolean> source = new j<>();
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                .a("feed").a(getUser(context).a()).a(nuggetId).a("isReceived")
                .b(new q() {
                    @Override
                    public void onDataChange(@NonNull b_2 snapshot) {
                        if(snapshot.b() != null && snapshot.f() != null) {
                            Boolean isReceived = (Boolean) snapshot.b();
                            source.b(isReceived);
                        } else {
                            source.b(false);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull c_2 error) {

                    }
                });
        return source.a();
    }

    /**
     * Both removeNuggetFromFeed overloads remove feed/<user>/<nugget>. Only the parameter order
     * differs.
     */
    public static void removeNuggetFromFeed(Nugget nugget, final Context context) {
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("feed").a(getUser(context).a()).a(nugget.getKey()).b();
    }

    public static void removeNuggetFromFeed(Context context, Nugget nugget) {
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("feed").a(getUser(context).a()).a(nugget.getKey()).b();
    }

    /**
     * Sets "read" to true on every notification whose "read" is currently false, one write per
     * child. The same map instance is reused for each write.
     */
    public static void clearUnreadNotifications(final Context context) {
        final Map<String, Object> isReadMap = new HashMap<>();
        isReadMap.put("read", true);
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("notifications").a(getUser(context).a())
                .e("read").d(false).b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if(snapshot != null && snapshot.b() != null) {
                    Iterable<b_2> children = snapshot.f();
                    for (b_2 child: children) {
                        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                                .a("notifications").a(getUser(context).a()).a(child.e()).a(isReadMap);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {

            }
        });
    }

    /**
     * Uses getUser() against the default app, not a Context-bound one. With nobody signed in, the
     * request carries "foo" as its only user.
     */
    public static void addUserToGroup(String groupKey) {
        Map<String, Object> addUsersRequest = new HashMap<>();
        List<String> users = new ArrayList<>();
        users.add(getUser().a());
        addUsersRequest.put("group", groupKey);
        addUsersRequest.put("users", users);
        g_2.a(KnowNuggetsSDK.getInstance().getFirebaseApp()).b().a("addUsersToGroup").a().a((Object) addUsersRequest);
    }

    /**
     * Loads every group of the user's organization, then keeps those whose "members" keys include
     * the current user. Membership is checked on the device, not by the query. The organization
     * stays empty when no user record is known.
     */
    public static i<List<Group>> getMyGroups(final Context context) {
        final j<List<Group>> source = new j<>();
        final List<Group> groups = new ArrayList<>();
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        m ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("groups").e("organization")
                .d(organization);
        ref.a(true);
        ref.b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    Iterable<b_2> children = snapshot.f();
                    for (b_2 child: children) {
                        Group group = child.a(Group.class);
                        if (group != null) {
                            group.setKey(child.e());
                            List<String> memberIds = new ArrayList<>();
                            Iterable<b_2> memberChildren = child.a("members").f();
                            for (b_2 memberChild: memberChildren) {
                                memberIds.add(memberChild.e());
                            }
                            group.setMemberIds(memberIds);
                            // Member ids are the child keys under "members". The values stored
                            // under them are ignored.
                            if (group.getMemberIds().contains(getUser(context).a())) {
                                groups.add(group);
                            }
                        }
                    }
                }
                source.b(groups);
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {
                source.b(error.b());
            }
        });
        return source.a();
    }

    /**
     * Same organization query as getMyGroups, but with no membership filter, so groups the user is
     * not in are included.
     */
    public static i<List<Group>> getGroups(final Context context) {
        final j<List<Group>> source = new j<>();
        final List<Group> groups = new ArrayList<>();
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        m ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("groups").e("organization")
                .d(organization);
        ref.b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    Iterable<b_2> children = snapshot.f();
                    for (b_2 child: children) {
                        Group group = child.a(Group.class);
                        group.setKey(child.e());
                        groups.add(group);
                    }
                }
                source.b(groups);
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {
                source.b(error.b());
            }
        });
        return source.a();
    }

    /**
     * Single-group form. The list holds that group only if the current user is among its "members"
     * keys. Otherwise the list is empty.
     */
    public static i<List<Group>> getMyGroups(final Context context, String groupId) {
        final j<List<Group>> source = new j<>();
        final List<Group> groups = new ArrayList<>();
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("groups").a(groupId).b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    Group group = snapshot.a(Group.class);
                    group.setKey(snapshot.e());
                    List<String> memberIds = new ArrayList<>();
                    Iterable<b_2> memberChildren = snapshot.a("members").f();
                    for (b_2 memberChild: memberChildren) {
                        memberIds.add(memberChild.e());
                    }
                    group.setMemberIds(memberIds);
                    if (group.getMemberIds().contains(getUser(context).a())) {
                        groups.add(group);
                    }
                }
                source.b(groups);
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Returns the child keys under groups/<groupId>/members. The GroupChatMembers mapping only
     * carries the key and adds no other data.
     */
    public static i<ArrayList<String>> getGroupMembers(Context context, final String groupId) {
        final j<ArrayList<String>> source = new j<>();
        final ArrayList<String> members = new ArrayList<>();
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("groups")
                .a(groupId).a("members").b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    Iterable<b_2> children = snapshot.f();
                    for (b_2 child: children) {
                        GroupChatMembers member = child.a(GroupChatMembers.class);
                        member.setKey(child.e());
                        members.add(member.getKey());
                    }
                }
                source.b(members);
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {
                source.b(error.b());
            }
        });
        return source.a();
    }

    /**
     * All users of the current organization, including the current user.
     */
    public static i<List<User>> getAllUsersForGroupChat(final Context context) {
        final j<List<User>> source = new j<>();
        final ArrayList<User> users = new ArrayList<>();
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("users")
                .e("organization")
                .d(organization)
                .b(new q() {
                    @Override
                    public void onDataChange(@NonNull b_2 snapshot) {
                        if(snapshot != null &&  snapshot.b() != null) {
                            Iterable<b_2> children = snapshot.f();
                            for(b_2 child: children) {
                                User user = child.a(User.class);
                                user.setKey(child.e());
                                users.add(user);
                            }
                        }
                        source.b(users);
                    }

                    @Override
                    public void onCancelled(c_2 databaseError) {
                        source.b(databaseError.b());
                    }
                });
        return source.a();
    }

    /**
     * Never returns null. When auth reports no user, the placeholder's a() gives "foo", b() gives
     * false, and every other member gives null. Code that uses only a() keeps working but reads
     * and writes under "foo".
     */
    public static com.google.firebase.auth.n getUser() {
        if (FirebaseAuth.getInstance(KnowNuggetsSDK.getInstance().getFirebaseApp()).a() != null) {
            return FirebaseAuth.getInstance(KnowNuggetsSDK.getInstance().getFirebaseApp()).a();
        }
        // Placeholder user while nobody is signed in
        return new com.google.firebase.auth.n() {
            @NonNull
            @Override
            public String a() {
                return "foo";
            }

            @NonNull
            @Override
            public List<? extends w> d() {
                return null;
            }

            @Override
            public boolean b() {
                return false;
            }

            @NonNull
            @Override
            public String i() {
                return null;
            }

            @Nullable
            @Override
            public List<String> c() {
                return null;
            }
        };
    }

    /**
     * Same as getUser(), but against the app instance for this context. getFeedItems relies on
     * "foo" to detect the signed-out case.
     */
    public static com.google.firebase.auth.n getUser(Context context) {
        if (FirebaseAuth.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).a() != null) {
            return FirebaseAuth.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).a();
        }
        // Placeholder user while nobody is signed in
        return new com.google.firebase.auth.n() {
            @NonNull
            @Override
            public String a() {
                return "foo";
            }

            @NonNull
            @Override
            public List<? extends w> d() {
                return null;
            }

            @Override
            public boolean b() {
                return false;
            }

            @NonNull
            @Override
            public String i() {
                return null;
            }

            @Nullable
            @Override
            public List<String> c() {
                return null;
            }
        };
    }

    /**
     * True only when an app instance exists and auth reports a user. This is the same check that
     * getUser(Context) uses before falling back to the placeholder.
     */
    public static boolean isAuthenticated(Context context) {
        return KnowNuggetsSDK.getInstance().getAppInstance(context)!=null&& FirebaseAuth.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).a()!=null;
    }

    /**
     * An absent "bookmarked" gives false. A stored non-boolean value throws ClassCastException on
     * the cast.
     */
    public static i<Boolean> isBookmarked(final Context context, Nugget nugget) {
        final j<Boolean> source = new j<>();
        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("feed")
                .a(getUser(context).a()).a(nugget.getKey()).a("bookmarked");
        ref.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.b() != null) {
                    boolean isBookmarked = (Boolean) dataSnapshot.b();
                    source.b(isBookmarked);
                } else {
                    source.b(false);
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * The feed entry is not changed here. A request with task "addBookmark" is queued instead, and
     * the result is the request's reference once that write completes.
     */
    public static i<e_2> addBookmark(Context context, Nugget nugget) {
        final j<e_2> source = new j<>();
        Map<String, Object> bookmarkRequest = new HashMap<>();
        bookmarkRequest.put("nuggetId", nugget.getKey());
        bookmarkRequest.put("userId", getUser(context).a());
        bookmarkRequest.put("task", "addBookmark");
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                .a("bookmarkRequest").a().a((Object) bookmarkRequest, new e_2.a_2() {
            @Override
            public void onComplete(c_2 databaseError, e_2 databaseReference) {
                if (databaseError != null) {
                    source.b(databaseError.b());
                } else {
                    source.b(databaseReference);
                }
            }
        });

        return source.a();
    }

    /**
     * Counterpart of addBookmark, with task "removeBookmark". Only the request write decides
     * success.
     */
    public static i<e_2> removeBookmark(Context context, Nugget nugget) {
        final j<e_2> source = new j<>();
        Map<String, Object> bookmarkRequest = new HashMap<>();
        bookmarkRequest.put("nuggetId", nugget.getKey());
        bookmarkRequest.put("userId", getUser(context).a());
        bookmarkRequest.put("task", "removeBookmark");
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                .a("bookmarkRequest").a().a((Object) bookmarkRequest, new e_2.a_2() {
            @Override
            public void onComplete(c_2 databaseError, e_2 databaseReference) {
                if (databaseError != null) {
                    source.b(databaseError.b());
                } else {
                    source.b(databaseReference);
                }
            }
        });

        return source.a();
    }

    /**
     * Does nothing at all when the context has no app instance. This differs from most methods
     * here, which do not check.
     */
    public static void recordReceptionEvent(Context context, Nugget nugget) {
        if (KnowNuggetsSDK.getInstance()
                .getAppInstance(context)
                !=null) {
            e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
            Date now = new Date();

            Map<String, Object> analyticsRequest = new HashMap<>();
            analyticsRequest.put("nuggetId", nugget.getKey());
            analyticsRequest.put("userId", getUser(context).a());
            analyticsRequest.put("event", "received");
            analyticsRequest.put("timestamp", now.getTime());

            root.a("analyticsRequest").a().a((Object) analyticsRequest);
        }
    }

    public static void recordReceptionEventForFeed(final Context context, final String nuggetId) {
        if (KnowNuggetsSDK.getInstance()
                .getAppInstance(context)
                !=null) {
            e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
            Date now = new Date();

            Map<String, Object> analyticsRequest = new HashMap<>();
            analyticsRequest.put("nuggetId", nuggetId);
            analyticsRequest.put("userId", getUser(context).a());
            analyticsRequest.put("event", "received");
            analyticsRequest.put("timestamp", now.getTime());

            // "isReceived" is set only after the analytics write succeeds. If that write fails,
            // isFeedReceived keeps reporting false.
            root.a("analyticsRequest").a().a((Object) analyticsRequest).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void v) {
                    g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                            .a("feed").a(getUser(context).a()).a(nuggetId).a("isReceived").a(Boolean.valueOf(true));
                }
            });
        }
    }

    /**
     * Two independent writes: a "consumed" analytics event and a "nuggets_consumed" badge award
     * request. Neither waits for the other. "organization" is left out when no user record is
     * known.
     */
    public static void recordConsumptionEvent(Context context, Nugget nugget) {
        if (KnowNuggetsSDK.getInstance()
                .getAppInstance(context)
                !=null) {
            e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
            Date now = new Date();

            Map<String, Object> analyticsRequest = new HashMap<>();
            analyticsRequest.put("nuggetId", nugget.getKey());
            analyticsRequest.put("userId", getUser(context).a());
            analyticsRequest.put("event", "consumed");
            analyticsRequest.put("timestamp", now.getTime());

            root.a("analyticsRequest").a().a((Object) analyticsRequest);

            Map<String, Object> aqRequest = new HashMap<>();
            if (currentUser != null) {
                aqRequest.put("organization", currentUser.getOrganization());
            } else if (getStoredUser(context) != null) {
                aqRequest.put("organization", getStoredUser(context).getOrganization());
            }
            aqRequest.put("user", getUser(context).a());
            aqRequest.put("nugget", nugget.getKey());
            aqRequest.put("event", "nuggets_consumed");
            root.a("badgeAwardRequest").a("request").a().a((Object) aqRequest);
        }
    }

    /**
     * Same writes as recordConsumptionEvent, field for field.
     */
    public static void recordConsumptionEventWithoutSession(Context context, Nugget nugget) {
        if (KnowNuggetsSDK.getInstance()
                .getAppInstance(context)
                !=null) {
            e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
            Date now = new Date();

            Map<String, Object> analyticsRequest = new HashMap<>();
            analyticsRequest.put("nuggetId", nugget.getKey());
            analyticsRequest.put("userId", getUser(context).a());
            analyticsRequest.put("event", "consumed");
            analyticsRequest.put("timestamp", now.getTime());

            root.a("analyticsRequest").a().a((Object) analyticsRequest);

            Map<String, Object> aqRequest = new HashMap<>();
            if (currentUser != null) {
                aqRequest.put("organization", currentUser.getOrganization());
            } else if (getStoredUser(context) != null) {
                aqRequest.put("organization", getStoredUser(context).getOrganization());
            }
            aqRequest.put("user", getUser(context).a());
            aqRequest.put("nugget", nugget.getKey());
            aqRequest.put("event", "nuggets_consumed");
            root.a("badgeAwardRequest").a("request").a().a((Object) aqRequest);
        }
    }

    /**
     * Only the first command is read, and the rest are ignored. getPayload() must be non-null. A
     * null first command throws NullPointerException when switched on.
     */
    public static void handleCommand(Context context, Nugget nugget) {
        if ((nugget.getPayload().getCommands() != null) && (nugget.getPayload().getCommands().size() > 0)) {
            List<String> commands = nugget.getPayload().getCommands();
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
                // A String switch matches by value regardless of case order. "SEND_LOG" still
                // reaches this case even though default is written above it.
                case "SEND_LOG": {
                    logStatus = "SEND_LOG";
                }
                break;
            }
            FileLogger.writeLog(Helper.class.getSimpleName() + "Log status:" + logStatus);
            // the command nugget is removed from the feed once handled
            e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
            root.a("feed").a(Helper.getUser(context).a()).a(nugget.getKey()).b();
        }
    }

    /**
     * Appends an entry under taskProgress/<nugget>/<user>/<index>/historyRemarks. The fields here
     * are "remarks" and "userID", spelled differently from "remark" in updateRemark and "userId"
     * elsewhere. Readers must use these exact names.
     */
    public static i<Boolean> addRemark(Context context, Nugget nugget, int index, String progress, String remarks) {
        final j<Boolean> source = new j<>();
        e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 history = root.a("taskProgress").a(nugget.getKey())
                .a(getUser(context).a()).a(Integer.toString(index)).a("historyRemarks").a();
        Map<String, Object> progressUpdate = new HashMap<>();
        progressUpdate.put("progress", progress);
        progressUpdate.put("remarks", remarks);
        progressUpdate.put("createdAt", new Date().getTime());
        progressUpdate.put("userID", getUser(context).a());
        history.a((Object) progressUpdate).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void s) {
                source.b(true);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                source.b(true);
            }
        });
        return source.a();
    }

    /**
     * Two writes. An event is appended under "events", then "status" is set to "Done". The
     * returned task reflects only the status write, because the event write has no callback.
     */
    public static i<e_2> markTaskAsDone(Context context, Nugget nugget, int index) {
        final j<e_2> source = new j<>();
        e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        HashMap<String, Object> progressUpdate = new HashMap<>();
        progressUpdate.put("status", "Done");

        Map<String, Object> event = new HashMap<>();
        event.put("event", "completed");
        event.put("createdAt", System.currentTimeMillis());

        root.a("taskProgress").a(nugget.getKey()).a(getUser(context).a())
                .a(Integer.toString(index)).a("events").a().a((Object) event);
        root.a("taskProgress").a(nugget.getKey()).a(getUser(context).a())
                .a(Integer.toString(index)).a(progressUpdate, new e_2.a_2() {
            @Override
            public void onComplete(c_2 databaseError, e_2 databaseReference) {
                if(databaseError != null ) {
                    source.b(databaseError.b());
                } else {
                    source.b(databaseReference);
                }
            }
        });

        return source.a();
    }

    /**
     * Same two-write pattern as markTaskAsDone, with event "paused" and status "Paused".
     */
    public static i<e_2> markTaskAsPaused(Context context, Nugget nugget, int index) {
        final j<e_2> source = new j<>();
        e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        HashMap<String, Object> progressUpdate = new HashMap<>();
        progressUpdate.put("status", "Paused");

        Map<String, Object> event = new HashMap<>();
        event.put("event", "paused");
        event.put("createdAt", System.currentTimeMillis());

        root.a("taskProgress").a(nugget.getKey()).a(getUser(context).a())
                .a(Integer.toString(index)).a("events").a().a((Object) event);
        root.a("taskProgress").a(nugget.getKey()).a(getUser(context).a())
                .a(Integer.toString(index)).a(progressUpdate, new e_2.a_2() {
            @Override
            public void onComplete(c_2 databaseError, e_2 databaseReference) {
                if (databaseError != null ) {
                    source.b(databaseError.b());
                } else {
                    source.b(databaseReference);
                }
            }
        });

        return source.a();
    }

    /**
     * Builds one entry per task in the payload, each with status "Seen" and the current time. The
     * list position becomes the task index, so the order must match getTasks().
     * getPayload().getTasks() must be non-null.
     */
    public static void markTaskListAsSeen(Context context, Nugget nugget) {
        List<Map<String, Object>> modifiedProgressValues = new ArrayList<>();
        for (String task: nugget.getPayload().getTasks()) {
            Map<String, Object> progressInfo = new HashMap<>();
            progressInfo.put("createdAt", System.currentTimeMillis());
            progressInfo.put("status", "Seen");
            modifiedProgressValues.add(progressInfo);
        }
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("tasKProgress")
                .a(nugget.getKey()).a(getUser(context).a()).a(modifiedProgressValues);
    }

    /**
     * Same two-write pattern, with event "started" and status "In Progress". The status strings
     * here must match what TaskStatus readers compare against.
     */
    public static i<e_2> markTaskAsStarted(Context context, Nugget nugget, int index) {
        final j<e_2> source = new j<>();

        e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        HashMap<String, Object> progressUpdate = new HashMap<>();
        progressUpdate.put("status", "In Progress");

        Map<String, Object> event = new HashMap<>();
        event.put("event", "started");
        event.put("createdAt", System.currentTimeMillis());

        root.a("taskProgress").a(nugget.getKey()).a(getUser(context).a())
                .a(Integer.toString(index)).a("events").a().a((Object) event);
        root.a("taskProgress").a(nugget.getKey()).a(getUser(context).a())
                .a(Integer.toString(index)).a(progressUpdate, new e_2.a_2() {
            @Override
            public void onComplete(c_2 databaseError, e_2 databaseReference) {
                if (databaseError != null ) {
                    source.b(databaseError.b());
                } else {
                    source.b(databaseReference);
                }
            }
        });

        return source.a();
    }

    /**
     * True when historyRemarks for this task index holds any data. A cancelled read never
     * completes the task.
     */
    public static i<Boolean> isRemarkHistoryAvailable(Context context, Nugget nugget, int index) {
        final j<Boolean> source = new j<>();
        g_2.a(KnowNuggetsSDK.getInstance()
                .getAppInstance(context)).b().a("taskProgress")
                .a(nugget.getKey()).a(getUser(context).a())
                .a(Integer.toString(index)).a("historyRemarks")
                .b(new q() {
                    @Override
                    public void onDataChange(b_2 dataSnapshot) {
                        source.b((dataSnapshot.b() != null));
                    }

                    @Override
                    public void onCancelled(c_2 databaseError) {

                    }
                });
        return source.a();
    }

    /**
     * Maps the whole taskProgress/<nugget>/<user>/<index> node to TaskRemark. Nothing sets a
     * result when f() is null.
     */
    public static i<TaskRemark> getRemark(Context context, Nugget nugget, int index) {
        final j<TaskRemark> source = new j<>();
        g_2.a(KnowNuggetsSDK.getInstance()
                .getAppInstance(context)).b().a("taskProgress")
                .a(nugget.getKey()).a(getUser(context).a())
                .a(Integer.toString(index)).b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null) {
                    if (dataSnapshot.f() != null) {
                        TaskRemark remark = dataSnapshot.a(TaskRemark.class);
                        source.b(remark);
                    }
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Returns history entries newest first by reversing the read order. When there are none, the
     * result is null, not an empty list, so callers must check.
     */
    public static i<ArrayList<HistoryRemark>> getRemarks(Context context, Nugget nugget, int index) {
        final j<ArrayList<HistoryRemark>> source = new j<>();
        final e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("taskProgress")
                .a(nugget.getKey()).a(getUser(context).a())
                .a(Integer.toString(index)).a("historyRemarks");
        ref.a(true);
        ref.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                ArrayList<HistoryRemark> remarks = null;
                if (dataSnapshot != null && dataSnapshot.b() != null) {
                    remarks = new ArrayList<>();
                    Iterable<b_2> children = dataSnapshot.f();
                    for (b_2 child: children) {
                        HistoryRemark remark = child.a(HistoryRemark.class);
                        remarks.add(remark);
                    }
                    // Reversal turns the read order around. If the read order is oldest first, the
                    // list starts with the latest remark.
                    Collections.reverse(remarks);
                }
                source.b(remarks);
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Same as getRemarks, but sharedTaskProgress is keyed by nugget and index only, so remarks
     * from every user appear together. The result is null when there are none.
     */
    public static i<ArrayList<SharedHistoryRemark>> getSharedHistoryRemarks(Context context, Nugget nugget, int index) {
        final j<ArrayList<SharedHistoryRemark>> source = new j<>();
        final e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("sharedTaskProgress")
                .a(nugget.getKey()).a(Integer.toString(index)).a("historyRemarks");
        ref.a(true);
        ref.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                ArrayList<SharedHistoryRemark> remarks = null;
                if (dataSnapshot != null && dataSnapshot.b() != null) {
                    remarks = new ArrayList<>();
                    Iterable<b_2> children = dataSnapshot.f();
                    for (b_2 child: children) {
                        SharedHistoryRemark remark = child.a(SharedHistoryRemark.class);
                        remarks.add(remark);
                    }
                    Collections.reverse(remarks);
                }
                source.b(remarks);
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Only url and createdAt are copied into each TaskImage. The list is empty, not null, when no
     * images exist.
     */
    public static i<ArrayList<TaskImage>> getProgressImagesOfSubTask(Context context, String nuggetId, int index) {
        final j<ArrayList<TaskImage>> source = new j<>();
        final ArrayList<TaskImage> taskImages = new ArrayList<>();
        final e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("taskProgress")
                .a(nuggetId).a(getUser(context).a())
                .a(Integer.toString(index)).a("images");
        ref.a(true);
        ref.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.b() != null) {
                    Iterable<b_2> children = dataSnapshot.f();
                    for (b_2 child: children) {
                        ImageItem imageItem = child.a(ImageItem.class);
                        if (imageItem != null) {
                            TaskImage image = new TaskImage();
                            image.setUrl(imageItem.getUrl());
                            image.setCreatedAt(imageItem.getCreatedAt());
                            taskImages.add(image);
                        }
                    }
                }
                source.b(taskImages);
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Completes with the stored "remark" string, or null when it is absent. A non-string value
     * throws ClassCastException on the cast.
     */
    public static i<String> isTaskRemarkAvailable(Context context, Nugget nugget, int index) {
        final j<String> source = new j<>();
        g_2.a(KnowNuggetsSDK.getInstance()
                .getAppInstance(context)).b().a("taskProgress")
                .a(nugget.getKey()).a(getUser(context).a())
                .a(Integer.toString(index)).a("remark")
                .b(new q() {
                    @Override
                    public void onDataChange(b_2 dataSnapshot) {
                        source.b((String) dataSnapshot.b());
                    }

                    @Override
                    public void onCancelled(c_2 databaseError) {
                    }
                });
        return source.a();
    }

    /**
     * Writes "progress" and "remark" on the task index node. This is the "remark" that
     * isTaskRemarkAvailable reads back.
     */
    public static i<e_2> updateRemark(Context context, Nugget nugget, int index, String progress, String remark) {
        final j<e_2> source = new j<>();
        e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        HashMap<String, Object> progressUpdate = new HashMap<>();
        progressUpdate.put("progress", progress);
        progressUpdate.put("remark", remark);

        root.a("taskProgress").a(nugget.getKey()).a(getUser(context).a())
                .a(Integer.toString(index)).a(progressUpdate, new e_2.a_2() {
            @Override
            public void onComplete(c_2 databaseError, e_2 databaseReference) {
                if (databaseError != null ) {
                    source.b(databaseError.b());
                } else {
                    source.b(databaseReference);
                }
            }
        });

        return source.a();
    }

    /**
     * Same as isTaskRemarkAvailable, for the "progress" field.
     */
    public static i<String> isTaskProgressAvailable(Context context, Nugget nugget, int index) {
        final j<String> source = new j<>();
        g_2.a(KnowNuggetsSDK.getInstance()
                .getAppInstance(context)).b().a("taskProgress")
                .a(nugget.getKey()).a(getUser(context).a())
                .a(Integer.toString(index)).a("progress")
                .b(new q() {
                    @Override
                    public void onDataChange(b_2 dataSnapshot) {
                        source.b((String) dataSnapshot.b());
                    }

                    @Override
                    public void onCancelled(c_2 databaseError) {
                    }
                });
        return source.a();
    }

    /**
     * One TaskStatus per index child, in read order. The list is empty when nothing has been
     * recorded.
     */
    public static i<List<TaskStatus>> getTaskStatus(Context context, String nuggetId) {
        final j<List<TaskStatus>> source = new j<>();
        final List<TaskStatus> statusUpdates = new ArrayList<>();
        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        root.a("taskProgress").a(nuggetId)
                .a(getUser(context).a()).b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.b() != null) {
                    Iterable<b_2> children = dataSnapshot.f();
                    for (b_2 child: children) {
                        TaskStatus statusItem = child.a(TaskStatus.class);
                        statusUpdates.add(statusItem);
                    }
                }
                source.b(statusUpdates);
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Without image data, only the title is stored at payload/complexTasks/<index>. With image
     * data, the file is uploaded first and the entry gets its size, download URL and content type
     * as well. In both branches "published" is set only after the entry write completes. The image
     * branch needs currentUser to be set.
     */
    public static i<Boolean> addTaskToNugget(final Context context, final String nuggetId,
                                             final String title, final byte[] imageData, final int index) {
        final j<Boolean> source = new j<>();

        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        final String bucket = "knownuggets";
        final com.google.firebase.e_2 options = com.google.firebase.b_2.a(bucket).c();

        if (imageData == null) {
            final e_2 task = root.a("nuggets")
                    .a(nuggetId).a("payload").a("complexTasks").a(Integer.toString(index));

            Map<String, Object> info = new HashMap<>();
            info.put("title", title);

            task.a((Object) info, new e_2.a_2() {
                @Override
                public void onComplete(c_2 databaseError, e_2 databaseReference) {
                    g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                            .a("nuggets").a(nuggetId).a("published").a(Boolean.valueOf(true));
                    source.b(true);
                }
            });
        } else {
            com.google.firebase.b.i nuggetImage = com.google.firebase.b.d_2
                    .a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                    .a("gs://" + options.e())
                    .a(Helper.currentUser.getOrganization())
                    .a(getUser(context).a())
                    .a(nuggetId + "_image_" + Integer.toString(index) + ".jpg");
            final com.google.firebase.b.i finalNuggetImage = nuggetImage;
            nuggetImage.a(imageData).a(new OnSuccessListener<k.a_2>() {
                @Override
                public void onSuccess(k.a_2 taskSnapshot) {
                    finalNuggetImage.f()
                            .addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri result) {
                                    String url = result.toString();
                                    Map<String, Object> imageDetails = new HashMap<>();
                                    imageDetails.put("bucket", options.e());
                                    imageDetails.put("contentType", "image/jpeg");
                                    imageDetails.put("size", imageData.length);
                                    imageDetails.put("downloadUrl", url);
                                    imageDetails.put("title", title);

                                    final e_2 task = root.a("nuggets")
                                            .a(nuggetId).a("payload").a("complexTasks").a(Integer.toString(index));
                                    task.a(true);

                                    task.a((Object) imageDetails, new e_2.a_2() {
                                        @Override
                                        public void onComplete(c_2 databaseError, e_2 databaseReference) {
                                            g_2.a(KnowNuggetsSDK.getInstance()
                                                    .getAppInstance(context))
                                                    .b().a("nuggets").a(nuggetId).a("published").a(Boolean.valueOf(true));
                                            source.b(true);
                                        }
                                    });

                                }
                            });
                }
            }).a(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    source.b(exception);
                }
            });
        }
        return source.a();
    }

    /**
     * Upload, then URL, then database, in that order. The file goes to
     * <organization>/<user>/<nuggetId>_audio.m4a, and its details go to payload/audio/0. Slot 0 is
     * fixed, so a second upload replaces the first entry. audioLength is stored as given.
     */
    public static i<String> uploadAudioToNugget(final Context context, final String nuggetId, final byte[] audioData, final int audioLength) {
        final j<String> source = new j<>();

        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        final String bucket = "knownuggets";
        final com.google.firebase.e_2 options = com.google.firebase.b_2.a(bucket).c();

        com.google.firebase.b.i nuggetAudio = com.google.firebase.b.d_2
                .a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .a("gs://" + options.e())
                .a(Helper.currentUser.getOrganization())
                .a(getUser(context).a())
                .a(nuggetId + "_audio.m4a");
        final com.google.firebase.b.i finalNuggetAudio = nuggetAudio;
        nuggetAudio.a(audioData).a(new OnSuccessListener<k.a_2>() {
            @Override
            public void onSuccess(k.a_2 taskSnapshot) {
                finalNuggetAudio.f()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                final String url = result.toString();
                                Map<String, Object> audioDetails = new HashMap<>();
                                audioDetails.put("bucket", options.e());
                                audioDetails.put("contentType", "audio/x-m4a");
                                audioDetails.put("length", audioLength);
                                audioDetails.put("size", audioData.length);
                                audioDetails.put("url", url);

                                final e_2 audio = root.a("nuggets")
                                        .a(nuggetId).a("payload").a("audio").a("0");
                                audio.a(true);

                                audio.a((Object) audioDetails, new e_2.a_2() {
                                    @Override
                                    public void onComplete(c_2 databaseError, e_2 databaseReference) {
                                        // The transcribe request and "published" are written only
                                        // after the audio entry completes, so nothing acting on
                                        // them finds a nugget without its audio details.
                                        Date now = new Date();
                                        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                                                .a("transcribeRequest").a(nuggetId).a("createdAt").a(Long.valueOf(now.getTime()));
                                        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                                                .b().a("nuggets").a(nuggetId).a("published").a(Boolean.valueOf(true));
                                        source.b(url);
                                    }
                                });
                            }
                        });
            }
        }).a(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.b(exception);
            }
        });
        return source.a();
    }

    /**
     * Same sequence as uploadAudioToNugget. The file is <nuggetId>_video.mp4, the details go to
     * payload/video/0, and a "videoProcessRequest" entry is written instead of a transcribe
     * request.
     */
    public static i<String> uploadVideoToNugget(final Context context, final String nuggetId, final byte[] videoData, final int videoLength) {
        final j<String> source = new j<>();

        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        final String bucket = "knownuggets";
        final com.google.firebase.e_2 options = com.google.firebase.b_2.a(bucket).c();

        com.google.firebase.b.i nuggetVideo = com.google.firebase.b.d_2
                .a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .a("gs://" + options.e())
                .a(Helper.currentUser.getOrganization())
                .a(getUser(context).a())
                .a(nuggetId + "_video.mp4");
        final com.google.firebase.b.i finalNuggetVideo = nuggetVideo;
        nuggetVideo.a(videoData).a(new OnSuccessListener<k.a_2>() {
            @Override
            public void onSuccess(k.a_2 taskSnapshot) {
                finalNuggetVideo.f()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                final String url = result.toString();
                                Map<String, Object> videoDetails = new HashMap<>();
                                videoDetails.put("bucket", options.e());
                                videoDetails.put("contentType", "video/mp4");
                                videoDetails.put("length", videoLength);
                                videoDetails.put("size", videoData.length);
                                videoDetails.put("url", url);

                                final e_2 video = root.a("nuggets")
                                        .a(nuggetId).a("payload").a("video").a("0");
                                video.a(true);

                                video.a((Object) videoDetails, new e_2.a_2() {
                                    @Override
                                    public void onComplete(c_2 databaseError, e_2 databaseReference) {
                                        Date now = new Date();
                                        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                                                .a("videoProcessRequest").a(nuggetId).a("createdAt").a(Long.valueOf(now.getTime()));
                                        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                                                .b().a("nuggets").a(nuggetId).a("published").a(Boolean.valueOf(true));
                                        source.b(url);
                                    }
                                });
                            }
                        });
            }
        }).a(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.b(exception);
            }
        });
        return source.a();
    }

    /**
     * The file extension and the recorded contentType both come from the static
     * NuggetCreationView.lastMimeType. It must describe this image and must not change before the
     * callback runs. Any type containing "gif" gives ".gif", and everything else gives ".jpg":
     * "image/gif" becomes ".gif" and "image/png" becomes ".jpg".
     */
    public static i<String> uploadImageToNugget(final Context context, final String nuggetId, final byte[] imageData, final int index) {
        final j<String> source = new j<>();

        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        final String bucket = "knownuggets";
        final com.google.firebase.e_2 options = com.google.firebase.b_2.a(bucket).c();

        String extension = NuggetCreationView.lastMimeType.contains("gif")?".gif":".jpg";
        com.google.firebase.b.i nuggetImage = com.google.firebase.b.d_2
                .a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .a("gs://" + options.e())
                .a(Helper.currentUser.getOrganization())
                .a(getUser(context).a())
                .a(nuggetId + "_image_" + Integer.toString(index) + extension);
        final com.google.firebase.b.i finalNuggetImage = nuggetImage;
        nuggetImage.a(imageData).a(new OnSuccessListener<k.a_2>() {
            @Override
            public void onSuccess(k.a_2 taskSnapshot) {
                finalNuggetImage.f()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                final String url = result.toString();
                                Map<String, Object> imageDetails = new HashMap<>();
                                imageDetails.put("bucket", options.e());
                                imageDetails.put("contentType", NuggetCreationView.lastMimeType);
                                imageDetails.put("size", imageData.length);
                                imageDetails.put("url", url);

                                final e_2 image = root.a("nuggets")
                                        .a(nuggetId).a("payload").a("images").a(Integer.toString(index));
                                image.a(true);

                                image.a((Object) imageDetails, new e_2.a_2() {
                                    @Override
                                    public void onComplete(c_2 databaseError, e_2 databaseReference) {
                                        g_2.a(KnowNuggetsSDK.getInstance()
                                                .getAppInstance(context))
                                                .b().a("nuggets").a(nuggetId).a("published").a(Boolean.valueOf(true));
                                        source.b(url);
                                    }
                                });
                            }
                        });
            }
        }).a(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.b(exception);
            }
        });
        return source.a();
    }

    /**
     * A random UUID is appended to the file name, so repeated uploads for the same task index
     * never replace one another. Example name: <nuggetId>_progress_3<uuid>.jpeg. The extension is
     * ".jpeg" here, not ".jpg".
     */
    public static i<String> uploadImageToSubTask(final Context context, final String nuggetId, final byte[] imageData, final int index, final String mimeType) {
        final j<String> source = new j<>();

        final String bucket = "knownuggets";
        final com.google.firebase.e_2 options = com.google.firebase.b_2.a(bucket).c();

        String extension = mimeType.contains("gif")?".gif":".jpeg";
        com.google.firebase.b.i nuggetImage = com.google.firebase.b.d_2
                .a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .a("gs://" + options.e())
                .a(Helper.currentUser.getOrganization())
                .a(getUser(context).a())
                .a(nuggetId + "_progress_" + Integer.toString(index)+ UUID.randomUUID().toString() + extension);
        final com.google.firebase.b.i finalNuggetImage = nuggetImage;
        nuggetImage.a(imageData).a(new OnSuccessListener<k.a_2>() {
            @Override
            public void onSuccess(k.a_2 taskSnapshot) {
                finalNuggetImage.f()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                String url = result.toString();
                                Map<String, Object> imageDetails = new HashMap<>();
                                imageDetails.put("bucket", options.e());
                                imageDetails.put("contentType", mimeType);
                                imageDetails.put("size", imageData.length);
                                imageDetails.put("url", url);
                                imageDetails.put("createdAt", n.a);

                                // Each image is appended under "images" for this task index. The
                                // returned task completes with the URL without waiting for this
                                // database write.
                                g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                                        .b().a("taskProgress")
                                        .a(nuggetId).a(getUser(context).a())
                                        .a(Integer.toString(index)).a("images").a().a((Object) imageDetails);

                                source.b(url);
                            }
                        });
            }
        }).a(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.b(exception);
            }
        });
        return source.a();
    }

    /**
     * Writes firstName, lastName and designation under users/<user>. Completes with the reference,
     * or with the write's error.
     */
    public static i<e_2> updateProfile(final Context context, String firstName, String lastName, String designation) {
        final j<e_2> source = new j<>();
        HashMap<String, Object> updates = new HashMap<>();
        updates.put("firstName", firstName);
        updates.put("lastName", lastName);
        updates.put("designation", designation);

        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .b().a("users").a(Helper.getUser(context).a()).a(updates, new e_2.a_2() {
            @Override
            public void onComplete(c_2 databaseError, e_2 databaseReference) {
                if (databaseError == null) {
                    source.b(databaseReference);
                } else {
                    source.b(databaseError.b());

                }
            }
        });

        return source.a();
    }

    /**
     * Uses g_2.a() without an app argument, unlike the methods that take a Context or call
     * getFirebaseApp(). The request key pairs authRequest/request/<key> with
     * authRequest/response/<key>. The task stays open until a non-null response arrives.
     */
    public static i<KNInstanceCredentials> postAuthRequest(String code, String phone) {
        final j<KNInstanceCredentials> source = new j<>();

        Map<String, Object> authReq = new HashMap<>();
        authReq.put("code", code);
        authReq.put("phone", phone);

        e_2 ref = g_2.a().b().a("authRequest").a("request").a();
        final String key = ref.d();
        ref.a((Object) authReq);
        ref = g_2.a().b().a("authRequest").a("response").a(key);
        ref.a(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.b() != null) {
                    KNInstanceCredentials credentials = dataSnapshot.a(KNInstanceCredentials.class);
                    source.b(credentials);
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Completes with the createdAt of the single event the query returns when that event is
     * "checkIn". It completes with 0 when that event is anything else, and with 0 when there are
     * no events at all.
     */
    public static i<Long> isCheckedIn(Context context) {
        final j<Long> source = new j<>();

        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        final e_2 ref = root.a("attendanceEvents").a(getUser(context).a());
        ref.a(true);
        m query = ref.e("createdAt").a(1);
        query.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                long checkedIn = 0;
                if (dataSnapshot != null && dataSnapshot.b() != null && dataSnapshot.c() > 0) {
                    // The first readable event decides; without one the task stays open
                    for (b_2 child : dataSnapshot.f()) {
                        AttendanceEvent event = child.a(AttendanceEvent.class);
                        if (event == null) {
                            continue;
                        }
                        if (event.getEvent().equals("checkIn")) {
                            checkedIn = event.getCreatedAt();
                        }
                        source.b(checkedIn);
                        return;
                    }
                    return;
                }
                source.b(checkedIn);
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Completes with snapshot.a() for taskProgress/<nugget>/<user>. A cancelled read never
     * completes the task.
     */
    public static i<Boolean> checkTaskIsShared(Context context, Nugget nugget) {
        final j<Boolean> source = new j<>();
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("taskProgress")
                .a(nugget.getKey()).a(getUser(context).a()).b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot.a()) {
                    source.b(true);
                } else {
                    source.b(false);
                }
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {

            }
        });
        return source.a();
    }

    /**
     * The event key is made before the upload, so the image is stored as <eventId>.jpg and the
     * event is later written under that same key, which keeps the two linked. The event is written
     * only after both the upload and the URL lookup succeed. If the upload fails, no attendance
     * record exists.
     */
    public static i<String> checkIn(final Context context, final double latitude, final double longitude, final String address, final byte[] imageData) {
        final j<String> source = new j<>();

        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        final String bucket = "knownuggets";
        final com.google.firebase.e_2 options = com.google.firebase.b_2.a(bucket).c();

        e_2 eventRef = root.a("attendanceEvents").a(getUser(context).a()).a();
        final String eventId = eventRef.d();

        final com.google.firebase.b.i checkInImage = com.google.firebase.b.d_2
                .a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .a("gs://" + options.e())
                .a(Helper.currentUser.getOrganization())
                .a(getUser(context).a())
                .a(eventId + ".jpg");
        final com.google.firebase.b.i finalNuggetImage = checkInImage;
        checkInImage.a(imageData).a(new OnSuccessListener<k.a_2>() {
            @Override
            public void onSuccess(k.a_2 taskSnapshot) {
                finalNuggetImage.f()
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
                                imageInfo.put("bucket", options.e());
                                imageInfo.put("contentType", "image/jpeg");
                                imageInfo.put("size", imageData.length);
                                imageInfo.put("url", url);

                                attendanceEvent.put("event", "checkIn");
                                attendanceEvent.put("location", locationInfo);
                                attendanceEvent.put("image", imageInfo);
                                // This overload stamps createdAt from the device clock. The
                                // project overload uses n.a instead.
                                attendanceEvent.put("createdAt", now.getTime());

                                e_2 eventRef = root.a("attendanceEvents")
                                        .a(getUser(context).a()).a(eventId);
                                eventRef.a((Object) attendanceEvent);
                                source.b(url);
                            }
                        });
            }
        }).a(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.b(exception);
            }
        });
        return source.a();
    }

    /**
     * Same flow as checkIn above, with a "project" field added to the event.
     */
    public static i<String> checkIn(final Context context, final double latitude, final double longitude, final String address, final byte[] imageData, String projectName) {
        final j<String> source = new j<>();

        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        final String bucket = "knownuggets";
        final com.google.firebase.e_2 options = com.google.firebase.b_2.a(bucket).c();

        e_2 eventRef = root.a("attendanceEvents").a(getUser(context).a()).a();
        final String eventId = eventRef.d();

        final com.google.firebase.b.i checkInImage = com.google.firebase.b.d_2
                .a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .a("gs://" + options.e())
                .a(Helper.currentUser.getOrganization())
                .a(getUser(context).a())
                .a(eventId + ".jpg");
        final com.google.firebase.b.i finalNuggetImage = checkInImage;
        final String finalProjectName = projectName;
        checkInImage.a(imageData).a(new OnSuccessListener<k.a_2>() {
            @Override
            public void onSuccess(k.a_2 taskSnapshot) {
                finalNuggetImage.f()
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
                                imageInfo.put("bucket", options.e());
                                imageInfo.put("contentType", "image/jpeg");
                                imageInfo.put("size", imageData.length);
                                imageInfo.put("url", url);

                                attendanceEvent.put("event", "checkIn");
                                attendanceEvent.put("project", finalProjectName);
                                attendanceEvent.put("location", locationInfo);
                                attendanceEvent.put("image", imageInfo);
                                attendanceEvent.put("createdAt", n.a);

                                e_2 eventRef = root.a("attendanceEvents")
                                        .a(getUser(context).a()).a(eventId);
                                eventRef.a((Object) attendanceEvent);
                                source.b(url);
                            }
                        });
            }
        }).a(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.b(exception);
            }
        });
        return source.a();
    }

    /**
     * No image and no pre-generated key. Each call adds a separate check-out event under the
     * user's attendanceEvents.
     */
    public static void checkOut(Context context, double latitude, double longitude, String address) {
        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        Date now = new Date();

        Map<String, Object> checkOutEvent = new HashMap<>();
        Map<String, Object> locationInfo = new HashMap<>();
        locationInfo.put("latitude", latitude);
        locationInfo.put("longitude", longitude);
        locationInfo.put("address", address);

        checkOutEvent.put("event", "checkOut");
        checkOutEvent.put("location", locationInfo);
        checkOutEvent.put("createdAt", now.getTime());

        e_2 eventRef = root.a("attendanceEvents").a(getUser(context).a()).a();
        eventRef.a((Object) checkOutEvent);
    }

    /**
     * Project variant of checkOut. createdAt is n.a here rather than the device time.
     */
    public static void checkOut(Context context, double latitude, double longitude, String address, String projectName) {
        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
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
        checkOutEvent.put("createdAt", n.a);

        e_2 eventRef = root.a("attendanceEvents").a(getUser(context).a()).a();
        eventRef.a((Object) checkOutEvent);
    }

    /**
     * The list holds at most the one event the query limits to. A non-check-in latest event is
     * added as null, so callers must expect a null entry. An empty list means there were no
     * events.
     */
    public static i<ArrayList<AttendanceEvent>> getLastCheckInEvent(final Context context) {
        final j<ArrayList<AttendanceEvent>> source = new j<>();

        final ArrayList<AttendanceEvent> events = new ArrayList<>();
        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        final e_2 ref = root.a("attendanceEvents").a(getUser(context).a());
        ref.a(true);
        m query = ref.e("createdAt").a(1);
        query.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null &&  dataSnapshot.b()!= null) {
                    Iterable<b_2> children = dataSnapshot.f();
                    for (b_2 child : children) {
                        AttendanceEvent event = child.a(AttendanceEvent.class);
                        if (event.getEvent().equals("checkIn")) {
                            events.add(event);
                        } else {
                            events.add(null);
                        }
                    }
                }
                source.b(events);
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Ordered by e() with no child name, unlike isCheckedIn. Events are not filtered by type, so
     * check-outs are returned too, each with its key.
     */
    public static i<ArrayList<AttendanceEvent>> getLatestCheckInEvents(final Context context, int numEvents) {
        final j<ArrayList<AttendanceEvent>> source = new j<>();

        final ArrayList<AttendanceEvent> events = new ArrayList<>();
        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        final e_2 ref = root.a("attendanceEvents").a(getUser(context).a());
        ref.a(true);
        m query = ref.e().a(numEvents);
        query.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.b() != null && dataSnapshot.c() > 0) {
                    Iterable<b_2> children = dataSnapshot.f();
                    for (b_2 child : children) {
                        AttendanceEvent event = child.a(AttendanceEvent.class);
                        event.setKey(child.e());
                        events.add(event);
                    }
                }
                source.b(events);
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Asks for numEvents + 1 because the event whose key is the cursor is dropped below. For
     * example, numEvents 10 sends a limit of 11 and returns at most 10 older events.
     */
    public static i<ArrayList<AttendanceEvent>> getOldCheckInEvents(final Context context, int numEvents, final String key) {
        final j<ArrayList<AttendanceEvent>> source = new j<>();

        final ArrayList<AttendanceEvent> events = new ArrayList<>();
        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        final e_2 ref = root.a("attendanceEvents").a(getUser(context).a());
        ref.a(true);
        m query = ref.e().c(key).a(numEvents + 1);
        query.b(new q() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.b() != null) {
                    Iterable<b_2> children = dataSnapshot.f();
                    for (b_2 child : children) {
                        AttendanceEvent event = child.a(AttendanceEvent.class);
                        event.setKey(child.e());
                        if (!key.equals(event.getKey())) {
                            events.add(event);
                        }
                    }
                }
                source.b(events);
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Completes with whatever organizations/<organization> maps to. Cancellation is passed on as
     * an error.
     */
    public static i<Organization> getOrganization(final Context context, final String organization) {
        final j<Organization> source = new j<>();
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("organizations").a(organization)
                .b(new q() {
                    @Override
                    public void onDataChange(@NonNull b_2 snapshot) {
                        Organization org = snapshot.a(Organization.class);
                        source.b(org);
                    }

                    @Override
                    public void onCancelled(@NonNull c_2 error) {
                        source.b(error.b());
                    }
                });
        return source.a();
    }

    /**
     * Reads organizations/<org>/generalPreferences/taskDeadline. The organization comes from
     * currentUser or the stored user, and stays empty when neither exists.
     */
    public static i<TaskDeadline> getDeadlineBuffer(final Context context) {
        final j<TaskDeadline> source = new j<>();
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("organizations").a(organization)
                .a("generalPreferences").a("taskDeadline")
                .b(new q() {
                    @Override
                    public void onDataChange(@NonNull b_2 snapshot) {
                        if (snapshot != null && snapshot.f() != null) {
                            TaskDeadline deadline = snapshot.a(TaskDeadline.class);
                            source.b(deadline);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull c_2 error) {

                    }
                });
        return source.a();
    }

    /**
     * The avatar file name is fixed as avatar.<extension> in the user's folder, so a new upload
     * with the same extension replaces the old file. The task completes with the URL only after
     * users/<user>/avatar has been written.
     */
    public static i<String> updateAvatar(final Context context, final byte[] imageData, final String extension) {
        final j<String> source = new j<>();

        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        final String bucket = "knownuggets";
        final com.google.firebase.e_2 options = com.google.firebase.b_2.a(bucket).c();
        final com.google.firebase.b.i userImage = com.google.firebase.b.d_2
                .a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .a("gs://" + options.e())
                .a(Helper.currentUser.getOrganization())
                .a(getUser(context).a())
                .a("avatar." + extension);
        final com.google.firebase.b.i finalUserImage = userImage;
        userImage.a(imageData).a(new OnSuccessListener<k.a_2>() {
            @Override
            public void onSuccess(k.a_2 taskSnapshot) {
                finalUserImage.f()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                final String url = result.toString();
                                final e_2 ref = root.a("users")
                                        .a(getUser(context).a())
                                        .a("avatar");
                                ref.a(url, new e_2.a_2() {
                                    @Override
                                    public void onComplete(c_2 databaseError, e_2 databaseReference) {
                                        if (databaseError == null) {
                                            source.b(url);
                                        } else {
                                            source.b(databaseError.b());
                                        }
                                    }
                                });
                            }
                        });
            }
        }).a(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                source.b(exception);
            }
        });
        return source.a();
    }

    /**
     * Maps the nugget type to a screen and a "type" extra: "audio-only" to AUD, "video-only" to
     * VID, "image-audio" to AI, "text-only" to TXT, "image-text" to IMGTXT. "youtube" opens
     * YTMediaActivity with no "type" extra. Any other type starts nothing and leaves the caller
     * open. A null type throws NullPointerException in the switch.
     */
    public static void goToNugget(Activity activity, Nugget nugget, User author, Context context) {
        Bundle extras = new Bundle();
        extras.putSerializable("nugget", nugget);
        extras.putSerializable("author", author);

        Intent mediaIntent = null;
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
            case "youtube": {
                mediaIntent = new Intent(context, YTMediaActivity.class);
            }
            break;
        }

        if (mediaIntent!=null) {
            context.startActivity(mediaIntent.putExtras(extras));
            // The calling activity is backed out only after the new screen has been started, and
            // only when a screen was actually chosen.
            activity.onBackPressed();
        }
    }

    /**
     * Pairs notification i with author i. This relies on getUsers returning exactly one entry per
     * id, in the order given, with nulls kept in place. Any failure in the batch, including an
     * index mismatch, becomes the task's error.
     */
    public static i<List<NotificationListItem>> getNotificationListItems(final Context context, final List<Notification> notifications) {
        final j<List<NotificationListItem>> source = new j<>();
        final ArrayList<String> authorIds = new ArrayList<>();
        final List<NotificationListItem> items = new ArrayList<>();

        for (Notification notification: notifications) {
            authorIds.add(notification.getFrom());
        }
        getUsers(context, authorIds).c(new a.g_2<List<User>, Object>() {
            @Override
            public Object then(i<List<User>> task) {
                try {
                    List<User> authors = task.e();
                    for (int index=0; index<notifications.size(); index++) {
                        items.add(new NotificationListItem(notifications.get(index), authors.get(index)));
                    }
                    source.b(items);
                } catch (Exception e) {
                    source.b(e);
                }
                return null;
            }
        });
        return source.a();
    }

    /**
     * Paging over the user's notifications. With startKey, the query asks for limit + 1 and then
     * drops the startKey notification itself. For example, limit 20 returns at most 20 older
     * items. The list is reversed from the read order before it is returned.
     */
    public static i<List<Notification>> getNotifications(Context context, final String startKey, int limit) {
        final j<List<Notification>> source = new j<>();
        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("notifications")
                .a(getUser(context).a());
        final List<Notification> notifications = new ArrayList<>();
        m query;
        if (startKey != null) {
            query = ref.e().a(limit+1).c(startKey);
        } else {
            query = ref.e().a(limit);
        }
        query.a(true);
        query.b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    Iterable<b_2> children = snapshot.f();
                    for (b_2 child : children) {
                        Notification notification = child.a(Notification.class);
                        if (notification != null) {
                            notification.setKey(child.e());
                            if (startKey != null) {
                                if (!notification.getKey().equals(startKey)) {
                                    notifications.add(notification);
                                }
                            } else {
                                notifications.add(notification);
                            }
                        }
                    }
                    Collections.reverse(notifications);
                }
                source.b(notifications);
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {
                source.b(error.b());
            }
        });
        return source.a();
    }

    public static void markNotificationAsRead(Context context, String notificationId) {
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("notifications")
                .a(getUser(context).a()).a(notificationId).a("read").a(Boolean.valueOf(true));
    }

    /**
     * Counts every child whose "read" is false, including children that map to null. A cancelled
     * read never completes the task.
     */
    public static i<Integer> getUnreadNotificationCount(Context context) {
        final j<Integer> source = new j<>();
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("notifications").a(getUser(context).a())
                .e("read").d(false).b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                List<Notification> notifications = new ArrayList<>();
                for (b_2 child : snapshot.f()) {
                    notifications.add(child.a(Notification.class));
                }
                source.b(notifications.size());
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {

            }
        });
        return source.a();
    }

    /**
     * Watches relatedNuggets/response/<key> for a fresh request key. Authors are matched to
     * nuggets by position, so getAuthors() must hold at least as many entries as getNuggets().
     * Nothing completes the task until a non-null response arrives.
     */
    public static i<List<FeedListItem>> getRelatedNuggets(Context context, String nuggetId) {
        final j<List<FeedListItem>> source = new j<>();
        Map<String, Object> relatedNuggetsRequest = new HashMap<>();
        relatedNuggetsRequest.put("nuggetId", nuggetId);
        relatedNuggetsRequest.put("userId", getUser(context).a());
        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("relatedNuggets").a("request")
                .a();
        final String key = ref.d();

        ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("relatedNuggets").a("response").a(key);
        ref.a(true);
        final ArrayList<FeedListItem> items = new ArrayList<>();
        ref.a(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    RelatedNuggetsResponse relatedNuggetsResponse = snapshot.a(RelatedNuggetsResponse.class);
                    if (relatedNuggetsResponse != null) {
                        if (relatedNuggetsResponse.getCount() > 0) {
                            int index = 0;
                            for (Nugget nugget: relatedNuggetsResponse.getNuggets()) {
                                FeedListItem item = new FeedListItem();
                                item.setNugget(nugget);
                                item.setAuthor(relatedNuggetsResponse.getAuthors().get(index));
                                ++index;
                                items.add(item);
                            }
                        }
                    }
                    source.b(items);
                }
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {
                source.b(error.b());
            }
        });
        return source.a();
    }

    /**
     * Three separate writes, in this order: the task list, "published" as true, and the type
     * "tasklist". The writes are not grouped, and nothing waits for them.
     */
    public static void addTasksToNugget(Context context, String nuggetId, List<String> tasks) {
        final e_2 root = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        root.a("nuggets").a(nuggetId).a("payload").a("tasks").a(tasks);
        root.a("nuggets").a(nuggetId).a("published").a(Boolean.valueOf(true));
        root.a("nuggets").a(nuggetId).a("type").a((Object) "tasklist");
    }

    /**
     * Formats as H:MM:SS. Hours are not padded or wrapped, and any part below a second is cut off.
     * For example, 3_723_000 gives "1:02:03", 90_061_000 gives "25:01:01", 59_999 gives "0:00:59"
     * and -61_000 gives "-0:01:01".
     */
    public static String formatMillis(long millis) {
        StringBuilder sb = new StringBuilder(20);
        String sign = "";

        if (millis < 0) {
            sign = "-";
            // Math.abs(Long.MIN_VALUE) is still negative, since that value has no positive
            // counterpart. It is the one input that stays negative past this point.
            millis = Math.abs(millis);
        }

        appendPadded(sb, sign, 0, millis / 3_600_000);
        appendPadded(sb, ":", 2, (millis % 3_600_000) / 60_000);
        appendPadded(sb, ":", 2, (millis % 60_000) / 1_000);

        return sb.toString();
    }

    /**
     * Writes the separator, then value left-padded with zeros to width digits. With width 2, 5
     * becomes "05", 12 stays "12" and 123 stays "123". A width of 0 or 1 adds no padding. value is
     * expected to be non-negative.
     */
    private static void appendPadded(StringBuilder sb, String sign, int width,
                              long value) {
        sb.append(sign);
        if (width > 1) {
            int max = width - 1;
            long num = value;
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
     * Uses the default app through getFirebaseApp() and getUser(), not a Context. The file is
     * logs/<user>/<millis>.log. The "logRecords" entry reuses the same Date, so its createdAt
     * matches the file name. Upload failures are dropped.
     */
    public static void uploadLog(byte[] logData) {
        final com.google.firebase.e_2 options = com.google.firebase.b_2.a("knownuggets").c();
        final Date now = new Date();

        final com.google.firebase.b.i log = com.google.firebase.b.d_2
                .a(KnowNuggetsSDK.getInstance().getFirebaseApp())
                .a("gs://" + options.e())
                .a("logs")
                .a(getUser().a())
                .a(Long.toString(now.getTime()) + ".log");

        final com.google.firebase.b.i finalLog = log;
        log.a(logData).a(new OnSuccessListener<k.a_2>() {
            @Override
            public void onSuccess(k.a_2 taskSnapshot) {
                finalLog.f()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri result) {
                                String url = result.toString();
                                Map<String, Object> logDetails = new HashMap<>();
                                logDetails.put("createdAt", now.getTime());
                                logDetails.put("downloadUrl", url);
                                g_2.a(KnowNuggetsSDK.getInstance().getFirebaseApp())
                                        .b().a("logRecords")
                                        .a(getUser().a())
                                        .a().a((Object) logDetails);
                            }
                        });
            }
        }).a(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {

            }
        });
    }

    /**
     * One getNugget call per key, combined by i.a in key order. Missing or invalid nuggets appear
     * as null entries rather than failing the batch.
     */
    public static i<List<Nugget>> getNuggets(Context context, ArrayList<String> keys) {
        Log.d(Helper.class.getSimpleName(), "getNuggets: Count = "+String.valueOf(keys.size()));
        FileLogger.writeLog(Helper.class.getSimpleName()+String.valueOf(keys.size()));
        List<i<Nugget>> tasks = new ArrayList<>();
        for (String key: keys) {
            Log.d(Helper.class.getSimpleName(), "getNuggets: nuggetId = "+key);
            FileLogger.writeLog(Helper.class.getSimpleName()+"getNuggets: nuggetId = "+key);
            tasks.add(getNugget(context, key));
        }
        return i.a(tasks);
    }

    /**
     * One getUser(context, key) call per key, combined by i.a in key order.
     * getNotificationListItems depends on that order.
     */
    public static i<List<User>> getUsers(Context context, ArrayList<String> keys) {
        Log.d(Helper.class.getSimpleName(), "getUsers: Count = "+String.valueOf(keys.size()));
        FileLogger.writeLog(Helper.class.getSimpleName()+"getUsers: Count = "+String.valueOf(keys.size()));
        List<i<User>> tasks = new ArrayList<>();
        for (String key: keys) {
            FileLogger.writeLog(Helper.class.getSimpleName()+"getUsers: userId = "+key);
            tasks.add(getUser(context, key));
        }
        return i.a(tasks);
    }

    /**
     * Reads the conversation stored under messages/<me>/<userId>, ordered by e() and limited to
     * limit. Children that map to null are skipped.
     */
    public static i<ArrayList<ChatMessage>> getLatestMessages(final Context context, String userId, int limit) {
        final j<ArrayList<ChatMessage>> source = new j<>();
        final ArrayList<ChatMessage> messages = new ArrayList<>();
        m ref;
        ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("messages")
                .a(getUser(context).a())
                .a(userId)
                .e().a(limit);
        ref.b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    Iterable<b_2> children = snapshot.f();
                    for (b_2 child : children) {
                        ChatMessage message = child.a(ChatMessage.class);
                        if (message != null) {
                            message.setKey(child.e());
                            messages.add(message);
                        }
                    }
                }
                source.b(messages);
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {
                source.b(error.b());
            }
        });
        return source.a();
    }

    /**
     * Same paging rule as getNotifications. It asks for limit + 1 from startKey and drops the
     * startKey message itself.
     */
    public static i<ArrayList<ChatMessage>> getOldMessages(final Context context, final String userId, final String startKey, final int limit) {
        final j<ArrayList<ChatMessage>> source = new j<>();
        final ArrayList<ChatMessage> messages = new ArrayList<>();
        m ref;
        ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("messages")
                .a(getUser(context).a())
                .a(userId)
                .e().c(startKey).a(limit + 1);
        ref.b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    Iterable<b_2> children = snapshot.f();
                    for (b_2 child : children) {
                        ChatMessage message = child.a(ChatMessage.class);
                        if (message != null) {
                            message.setKey(child.e());
                            if (!startKey.equals(message.getKey())) {
                                messages.add(message);
                            }
                        }
                    }
                }
                source.b(messages);
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {

            }
        });
        return source.a();
    }


    /**
     * Each message is written twice: once under the sender's thread and once mirrored under the
     * recipient's, so each side reads only its own path. Both copies carry the same timestamp from
     * the device clock.
     */
    public static void sendMessage(final Context context, String userId, String message) {
        Date now = new Date();

        Map<String, Object> newMessage = new HashMap<>();
        newMessage.put("from", getUser(context).a());
        newMessage.put("to", userId);
        newMessage.put("message", message);
        newMessage.put("timestamp", now.getTime());

        e_2 ref, mirrorRef;

        ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                .a("messages").a(getUser(context).a()).a(userId).a();
        ref.a((Object) newMessage);

        mirrorRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                .a("messages").a(userId).a(getUser(context).a()).a();
        mirrorRef.a((Object) newMessage);
    }

    /**
     * Group threads live directly under messages/<groupId>, next to the per-user thread roots.
     * Every child is mapped and given its key.
     */
    public static i<ArrayList<ChatMessage>> getLatestGroupMessages(final Context context, int limit, String groupId) {
        final j<ArrayList<ChatMessage>> source = new j<>();
        final ArrayList<ChatMessage> messages = new ArrayList<>();
        m ref;
        ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("messages")
                .a(groupId)
                .e().a(limit);
        ref.b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    Iterable<b_2> children = snapshot.f();
                    for (b_2 child : children) {
                        ChatMessage message = child.a(ChatMessage.class);
                        message.setKey(child.e());
                        messages.add(message);
                    }
                }
                source.b(messages);
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {
                source.b(error.b());
            }
        });
        return source.a();
    }

    /**
     * Group paging with the same limit + 1 and skip rule as getOldMessages. The listener is
     * attached with a(q) instead of b(q).
     */
    public static i<ArrayList<ChatMessage>> getOldGroupMessages(final Context context, final String startKey, final int limit, String groupId) {
        final j<ArrayList<ChatMessage>> source = new j<>();
        final ArrayList<ChatMessage> messages = new ArrayList<>();
        m ref;
        ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("messages")
                .a(groupId)
                .e().c(startKey).a(limit + 1);
        ref.a(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    Iterable<b_2> children = snapshot.f();
                    for (b_2 child : children) {
                        ChatMessage message = child.a(ChatMessage.class);
                        message.setKey(child.e());
                        if (!startKey.equals(message.getKey())) {
                            messages.add(message);
                        }
                    }
                }
                source.b(messages);
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {
                source.b(error.b());
            }
        });
        return source.a();
    }

    /**
     * One shared copy under messages/<groupId>. There is no "to" field, since the group key in the
     * path names the thread.
     */
    public static void sendGroupMessage(final Context context, String groupId, String message) {
        Date now = new Date();

        Map<String, Object> newMessage = new HashMap<>();
        newMessage.put("from", getUser(context).a());
        newMessage.put("message", message);
        newMessage.put("timestamp", now.getTime());

        e_2 ref;

        ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                .a("messages").a(groupId).a();
        ref.a((Object) newMessage);
    }

    /**
     * Queues a "notificationRequest" of type "direct_message_notification". The message itself is
     * stored by sendMessage.
     */
    public static void sendChatNotificationToUser(Context context, String userId, String message) {
        Map<String, Object> newNotification = new HashMap<>();
        newNotification.put("from", getUser(context).a());
        newNotification.put("to", userId);
        newNotification.put("type", "direct_message_notification");
        newNotification.put("message", message);

        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                .a("notificationRequest").a();

        ref.a((Object) newNotification);
    }

    /**
     * Group form of sendChatNotificationToUser, with type "group_message_notification" and the
     * group key as "to".
     */
    public static void sendChatNotificationToGroup(Context context, String groupId, String message) {
        Map<String, Object> newNotification = new HashMap<>();
        newNotification.put("from", getUser(context).a());
        newNotification.put("to", groupId);
        newNotification.put("type", "group_message_notification");
        newNotification.put("message", message);

        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                .a("notificationRequest").a();

        ref.a((Object) newNotification);
    }

    /**
     * Writes into the same users/<user>/androidPreferences node that fetchUserPreferences and
     * getPreferences read.
     */
    public static void setPreferredLanguage(final Context context, String language) {
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .b().a("users").a(getUser(context).a())
                .a("androidPreferences").a("preferredLanguage").a((Object) language);
    }

    public static void setImageFromDrawable(SimpleDraweeView draweeView) {
        // Uses Fresco's "res" scheme with the drawable's resource id as the path to show a bundled
        // drawable.
        draweeView.setImageURI(new Uri.Builder().scheme("res")
                .path(String.valueOf(AppResources.Drawable2.placeholderpattern)).build());
    }

    public static void setProgressiveFeedImage(SimpleDraweeView draweeView, String url) {
        Uri uri = Uri.parse(url);
        draweeView.getHierarchy()
                .a(AppResources.Drawable2.placeholderpattern);
        draweeView.getHierarchy()
                .a(com.facebook.drawee.e.q.b_2.c);
        //Now download full res image
        com.facebook.imagepipeline.m.a_2 request = com.facebook.imagepipeline.m.b_2.a(uri)
                .a(true)
                .o();
        draweeView.setController(com.facebook.drawee.a.a.c_2.a()
                .b(request)
                .b(draweeView.getController())
                .i());
    }

    /**
     * Compared with setProgressiveFeedImage, this also sets failure and retry drawables and adds
     * a(true) on the controller builder.
     */
    public static void setProgressiveImageFitCenter(SimpleDraweeView draweeView, String url) {
        Uri uri = Uri.parse(url);
        draweeView.getHierarchy()
                .a(AppResources.Drawable2.loader_placeholder);
        draweeView.getHierarchy()
                .b(AppResources.Drawable2.failed_horizontal);
        draweeView.getHierarchy()
                .c(AppResources.Drawable2.retry_horizontal);
        draweeView.getHierarchy()
                .a(com.facebook.drawee.e.q.b_2.c);
        com.facebook.imagepipeline.m.a_2 request = com.facebook.imagepipeline.m.b_2.a(uri)
                .a(true)
                .o();
        draweeView.setController(com.facebook.drawee.a.a.c_2.a()
                .b(request)
                .b(draweeView.getController())
                .a(true)
                .i());
    }

    /**
     * Same settings as the SimpleDraweeView overload, applied to CarouselImageView.
     */
    public static void setProgressiveImageFitCenter(CarouselImageView imageView, String url) {
        Uri uri = Uri.parse(url);
        imageView.getHierarchy()
                .a(AppResources.Drawable2.loader_placeholder);
        imageView.getHierarchy()
                .b(AppResources.Drawable2.failed_horizontal);
        imageView.getHierarchy()
                .c(AppResources.Drawable2.retry_horizontal);
        imageView.getHierarchy()
                .a(com.facebook.drawee.e.q.b_2.c);
        com.facebook.imagepipeline.m.a_2 request = com.facebook.imagepipeline.m.b_2.a(uri)
                .a(true)
                .o();
        imageView.setController(com.facebook.drawee.a.a.c_2.a()
                .b(request)
                .b(imageView.getController())
                .a(true)
                .i());
    }

    /**
     * Vertical variant with its own loading, failure and retry drawables. It uses scale type b_2.a
     * instead of b_2.c and adds b(true) on the controller builder.
     */
    public static void setProgressiveImageVertical(CarouselImageView imageView, String url) {
        Uri uri = Uri.parse(url);
        imageView.getHierarchy()
                .a(AppResources.Drawable2.vertical_loading);
        imageView.getHierarchy()
                .b(AppResources.Drawable2.vertical_failed);
        imageView.getHierarchy()
                .c(AppResources.Drawable2.vertical_retry);
        imageView.getHierarchy()
                .a(com.facebook.drawee.e.q.b_2.a);
        com.facebook.imagepipeline.m.a_2 request = com.facebook.imagepipeline.m.b_2.a(uri)
                .a(true)
                .o();
        imageView.setController(com.facebook.drawee.a.a.c_2.a()
                .b(request)
                .b(true)
                .b(imageView.getController())
                .a(true)
                .i());
    }

    /**
     * Queues an "addSavedOffline" request. Nothing on the device is saved here.
     */
    public static void incrementSavedOfflineCount(Context context, String nuggetId) {
        Map<String, Object> saveOfflineRequest = new HashMap<>();
        saveOfflineRequest.put("nuggetId", nuggetId);
        saveOfflineRequest.put("userId", getUser(context).a());
        saveOfflineRequest.put("task", "addSavedOffline");
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                .a("saveOfflineRequest").a().a((Object) saveOfflineRequest);
    }

    /**
     * Counterpart with task "removeSavedOffline".
     */
    public static void decrementSavedOfflineCount(Context context, String nuggetId) {
        Map<String, Object> saveOfflineRequest = new HashMap<>();
        saveOfflineRequest.put("nuggetId", nuggetId);
        saveOfflineRequest.put("userId", getUser(context).a());
        saveOfflineRequest.put("task", "removeSavedOffline");
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b()
                .a("saveOfflineRequest").a().a((Object) saveOfflineRequest);
    }

    /**
     * Built from the local MediaDbHelper only, with no database read. Each item carries just its
     * key, and the task is already complete when it is returned.
     */
    public static i<ArrayList<FeedItem>> getSavedOfflineItems(Context context) {
        MediaDbHelper dbHelper = new MediaDbHelper(context);
        List<String> ids = dbHelper.getAllNuggetIds();
        final j<ArrayList<FeedItem>> source = new j<>();
        ArrayList<FeedItem> items = new ArrayList<>();

        for (String id: ids) {
            FeedItem item = new FeedItem();
            item.setKey(id);
            items.add(item);
        }

        source.b(items);
        return source.a();
    }

    /**
     * Lowercase hex MD5, 32 characters long. getBytes() uses the platform default charset. If MD5
     * is unavailable, the result is an empty string.
     */
    public static String md5(String inputString) {
        String rStr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(inputString.getBytes());
            byte[] hash = digest.digest();
            StringBuilder hexString = new StringBuilder();

            for (byte aMessageDigest : hash) {
                // Masking with 0xFF stops negative bytes from sign-extending. A byte of -1 becomes
                // 255 and then "ff", and the loop pads 0x0a to "0a".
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
     * callbacks check source.a().b() before setting a result.
     */
    public static i<PlaylistResponse> getPlaylist(final Context context, String playlistId) {
        final j<PlaylistResponse> source = new j<>();
        Map<String, Object> playlistRequest = new HashMap<>();
        playlistRequest.put("playlistId", playlistId);
        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("getPlaylist").a("request").a();
        final String key = ref.d();
        ref.a((Object) playlistRequest);
        ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("getPlaylist").a("response").a(key);
        ref.a(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    if (!source.a().b()) {
                        source.b(snapshot.a(PlaylistResponse.class));
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {
                if (!source.a().b()) {
                    source.b(error.b());
                }
            }
        });
        return source.a();
    }

    /**
     * Completes only when the user's "androidPreferences" node has data. With no node, the task
     * stays open.
     */
    public static i<AndroidUserPreferences> getPreferences(Context context) {
        final j<AndroidUserPreferences> source = new j<>();
        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("users")
                .a(getUser(context).a()).a("androidPreferences");
        ref.a(true);
        ref.b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    AndroidUserPreferences preferences = snapshot.a(AndroidUserPreferences.class);
                    source.b(preferences);
                }
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {
                source.b(error.b());
            }
        });
        return source.a();
    }

    /**
     * A missing badge becomes an Exception with the message "No badge found", not a null value.
     */
    public static i<Badge> getBadge(Context context, String badgeId) {
        final j<Badge> source = new j<>();
        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("badges").a(badgeId);
        ref.b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot.b() != null) {
                    Badge badge = snapshot.a(Badge.class);
                    source.b(badge);
                } else {
                    source.b(new Exception("No badge found"));
                }

            }

            @Override
            public void onCancelled(@NonNull c_2 error) {
                source.b(error.b());
            }
        });
        return source.a();
    }

    /**
     * Request/response pairing under "badgeRequest". The request carries the organization when a
     * user record is known, the user's key and the current time.
     */
    public static i<List<Badge>> getBadges(Context context) {
        final j<List<Badge>> source = new j<>();

        Map<String, Object> badgeRequest = new HashMap<>();
        if (currentUser != null) {
            badgeRequest.put("organization", currentUser.getOrganization());
        } else if (getStoredUser(context) != null) {
            badgeRequest.put("organization", getStoredUser(context).getOrganization());
        }
        badgeRequest.put("user", getUser(context).a());
        badgeRequest.put("createdAt", System.currentTimeMillis());
        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("badgeRequest").a("request").a();
        String key = ref.d();
        ref.a((Object) badgeRequest);
        ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("badgeRequest").a("response").a(key);
        ref.a(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot.b() != null) {
                    BadgeResponse badgeResponse = snapshot.a(BadgeResponse.class);
                    if (badgeResponse != null) {
                        source.b(badgeResponse.getResults());
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {
                source.b(error.b());
            }
        });
        return source.a();
    }

    /**
     * Completes with databaseReference.d() of the new share request once that write succeeds.
     */
    public static i<String> shareNugget(Context context, String author, String nuggetId, List<String> userIds, List<String> groupIds) {
        Map<String, Object> shareRequest = new HashMap<>();
        final j<String> source = new j<>();
        Date now = new Date();

        shareRequest.put("authorId", author);
        shareRequest.put("nuggetId", nuggetId);
        shareRequest.put("senderId", getUser(context).a());
        shareRequest.put("users", userIds);
        shareRequest.put("groups", groupIds);
        shareRequest.put("createdAt", now.getTime());

        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("shareRequest").a().a((Object) shareRequest, new e_2.a_2() {
            @Override
            public void onComplete(c_2 databaseError, e_2 databaseReference) {
                if (databaseError != null) {
                    source.b(databaseError.b());
                } else {
                    source.b(databaseReference.d());
                }
            }
        });
        return source.a();
    }

    /**
     * Reads the whole feed, ordered by "createdAt", with no limit. Both the app and the user come
     * from the default instance.
     */
    public static i<List<FeedItem>> getAllFeedItems() {
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getFirebaseApp()).b();
        e_2 ref = dbRef.a("feed").a(getUser().a());

        final j<List<FeedItem>> source = new j<>();
        final List<FeedItem> feedItems = new ArrayList<>();
        m query = ref.e("createdAt");
        query.b(new q() {
            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (snapshot != null &&  snapshot.b() != null) {
                    Iterable<b_2> children = snapshot.f();
                    for (b_2 child : children) {
                        FeedItem feedItem = child.a(FeedItem.class);
                        if (feedItem != null) {
                            feedItem.setKey(child.e());
                            feedItems.add(feedItem);
                        }
                    }
                }
                source.b(feedItems);
            }

            @Override
            public void onCancelled(@NonNull c_2 error) {

            }
        });
        return source.a();
    }

    /**
     * Reads through the context's app instance, but the user key comes from getUser() on the
     * default app.
     */
    public static i<List<FeedItem>> getAllFeedItems(final Context context) {
        e_2 dbRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b();
        e_2 ref = dbRef.a("feed").a(getUser().a());

        final j<List<FeedItem>> source = new j<>();
        final List<FeedItem> feedItems = new ArrayList<>();
        m query = ref.e("createdAt");
        query.b(new q() {
            @Override
            public void onDataChange(b_2 snapshot) {
                if (snapshot != null &&  snapshot.b() != null) {
                    Iterable<b_2> children = snapshot.f();
                    for (b_2 child : children) {
                        FeedItem feedItem = child.a(FeedItem.class);
                        if (feedItem != null) {
                            feedItem.setKey(child.e());
                            feedItems.add(feedItem);
                        }
                    }
                }
                source.b(feedItems);
            }

            @Override
            public void onCancelled(c_2 error) {

            }
        });
        return source.a();
    }

    /**
     * Same as getAllUsersForGroupChat, except that the organization is passed in instead of looked
     * up.
     */
    public static i<List<User>> getChatUsers(final Context context, final String organization) {
        final j<List<User>> source = new j<>();
        final ArrayList<User> users = new ArrayList<>();
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context))
                .b().a("users")
                .e("organization")
                .d(organization)
                .b(new q() {
                    @Override
                    public void onDataChange(@NonNull b_2 snapshot) {
                        if(snapshot != null &&  snapshot.b() != null) {
                            Iterable<b_2> children = snapshot.f();
                            for(b_2 child: children) {
                                User user = child.a(User.class);
                                user.setKey(child.e());
                                users.add(user);
                            }
                        }
                        source.b(users);
                    }

                    @Override
                    public void onCancelled(c_2 databaseError) {
                        source.b(databaseError.b());
                    }
                });
        return source.a();
    }

    /**
     * One user fetch per comment, in comment order. A user who commented several times is fetched
     * once per comment.
     */
    public static i<List<User>> getCommentedUsers(final Context context, ArrayList<Comment> comments) {
        ArrayList<i<User>> tasks = new ArrayList<>();
        for (Comment comment: comments) {
            tasks.add(getUser(context, comment.getUserId()));
        }
        return i.a(tasks);
    }

    /**
     * users must line up with comments by position and be at least as long. Otherwise users.get
     * throws IndexOutOfBoundsException.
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
     * lastCreatedAt > 0 adds b(lastCreatedAt) to the "createdAt" order before limit is applied. A
     * value of 0 or less reads from the start.
     */
    public static i<ArrayList<Comment>> getComments(Context context, String nuggetId, int limit, long lastCreatedAt) {
        final j<ArrayList<Comment>> source = new j<>();
        final ArrayList<Comment> comments = new ArrayList<>();
        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("comments").a(nuggetId);
        ref.a(true);
        (lastCreatedAt > 0 ? ref.e("createdAt").b(lastCreatedAt) : ref.e("createdAt")).a(limit).b(new q() {
            @Override
            public void onDataChange(b_2 snapshot) {
                if (snapshot != null) {
                    for (b_2 child : snapshot.f()) {
                        Comment comment = child.a(Comment.class);
                        if (comment != null) {
                            comment.setKey(child.e());
                            comments.add(comment);
                        }
                    }
                }
                source.b(comments);
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Reads every comment of the nugget just to count them. Children that map to null are not
     * counted.
     */
    public static i<Integer> getCommentsCount(Context context, String nuggetId) {
        final j<Integer> source = new j<>();
        final ArrayList<Comment> comments = new ArrayList<>();
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("comments").a(nuggetId).b(new q() {
            @Override
            public void onDataChange(b_2 snapshot) {
                if (snapshot != null) {
                    for (b_2 child : snapshot.f()) {
                        Comment comment = child.a(Comment.class);
                        if (comment != null) {
                            comment.setKey(child.e());
                            comments.add(comment);
                        }
                    }
                }
                source.b(comments.size());
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * The "addComment" request is written before the comment itself and is not awaited. The result
     * reflects only the comment write.
     */
    public static i<e_2> postComment(Context context, String nuggetId, String comment) {
        final j<e_2> source = new j<>();
        e_2 commentRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("comments").a(nuggetId).a();

        Map<String, Object> commentRequest = new HashMap<>();
        commentRequest.put("nuggetId", nuggetId);
        commentRequest.put("userId", getUser(context).a());
        commentRequest.put("task", "addComment");
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("commentRequest").a().a((Object) commentRequest);

        Map<String, Object> newComment = new HashMap<>();
        newComment.put("userId", getUser(context).a());
        newComment.put("comment", comment);
        newComment.put("createdAt", System.currentTimeMillis());
        commentRef.a((Object) newComment, new e_2.a_2() {
            @Override
            public void onComplete(c_2 databaseError, e_2 databaseReference) {
                if (databaseError != null) {
                    source.b(databaseError.b());
                } else {
                    source.b(databaseReference);
                }
            }
        });
        return source.a();
    }

    /**
     * "published" is set up front only for text-only nuggets with non-empty notes. Other types are
     * published later by the upload methods. notes must be non-null for a text-only type.
     */
    public static i<String> createNugget(Context context, String name, String notes, String type, boolean isPrivate, List<String> tags) {
        final j<String> source = new j<>();
        Date now = new Date();
        Map<String, Object> nugget = new HashMap<>();
        Map<String, Object> preferences = new HashMap<>();
        preferences.put("allowComments", true);
        nugget.put("author", getUser(context).a());
        nugget.put("createdAt", now.getTime());
        nugget.put("isReply", false);
        nugget.put("likes", 0);
        nugget.put("name", name);
        nugget.put("notes", notes);
        nugget.put("type", type);
        nugget.put("private", isPrivate);
        nugget.put("tags", tags);
        nugget.put("preferences", preferences);
        if (type.equals("text-only") && notes.length() > 0) {
            nugget.put("published", true);
        }
        if (type.equals("tasklist")) {
            nugget.put("classificationType", type);
        }
        if (userResolved) {
            if (currentUser != null) {
                // The name is first and last joined by one space. A null part is printed as the
                // text "null".
                nugget.put("authorName", currentUser.getFirstName() + " " + currentUser.getLastName());
                nugget.put("organization", currentUser.getOrganization());
            } else if (getStoredUser(context) != null) {
                nugget.put("authorName", getStoredUser(context).getFirstName() + " " + getStoredUser(context).getLastName());
                nugget.put("organization", getStoredUser(context).getOrganization());
            }
        }

        // The tag update request goes out before the nugget itself and is not awaited.
        Map<String, Object> tagUpdateRequest = new HashMap<>();
        tagUpdateRequest.put("tags", tags);
        tagUpdateRequest.put("createdAt", now.getTime());
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("tagUpdateRequest").a().a((Object) tagUpdateRequest);

        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("nuggets").a();
        ref.a(true);
        // The key is read before the write, so the task can complete with the new nugget's key
        // once the write succeeds.
        final String key = ref.d();
        ref.a((Object) nugget, new e_2.a_2() {
            @Override
            public void onComplete(c_2 databaseError, e_2 databaseReference) {
                if (databaseError != null) {
                    source.b(databaseError.b());
                } else {
                    source.b(key);
                }
            }
        });
        return source.a();
    }

    /**
     * Writes the caller's key under a new checklistRequest/request entry. It then loads the user
     * to learn the organization, and reads the checklists with that "organization". The task
     * completes only when checklists exist. A missing user record becomes a NullPointerException
     * error.
     */
    public static i<List<Checklist>> getChecklists(final Context context) {
        e_2 requestRef = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("checklistRequest").a("request").a();
        requestRef.d();
        final j<List<Checklist>> source = new j<>();
        final List<Checklist> checklists = new ArrayList<>();
        requestRef.a("userId").a((Object) getUser(context).a());
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("users").a(getUser(context).a()).b(new q() {
            @Override
            public void onDataChange(b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    User user = snapshot.a(User.class);
                    if (user != null) {
                        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("checklists").a(true);
                        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("checklists")
                                .e("organization").d(user.getOrganization()).b(new q() {
                            @Override
                            public void onDataChange(b_2 checklistSnapshot) {
                                if (checklistSnapshot != null && checklistSnapshot.b() != null) {
                                    for (b_2 child : checklistSnapshot.f()) {
                                        Checklist checklist = child.a(Checklist.class);
                                        if (checklist != null) {
                                            checklist.setKey(child.e());
                                            checklists.add(checklist);
                                        }
                                    }
                                    source.b(checklists);
                                }
                            }

                            @Override
                            public void onCancelled(c_2 databaseError) {

                            }
                        });
                    }
                } else {
                    source.b(new NullPointerException());
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Reads hotwords/<key>/<user>. The collection comes back with an empty list, not null, when
     * nothing is stored.
     */
    public static i<HotwordCollection> getHotWords(Context context, String key) {
        final j<HotwordCollection> source = new j<>();
        final HotwordCollection collection = new HotwordCollection();
        final List<Hotword> hotwords = new ArrayList<>();
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("hotwords").a(key)
                .a(getUser(context).a()).b(new q() {
            @Override
            public void onDataChange(b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    for (b_2 child : snapshot.f()) {
                        Hotword hotword = child.a(Hotword.class);
                        hotwords.add(hotword);
                    }
                }
                collection.setHotwords(hotwords);
                source.b(collection);
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * No tags at all becomes an Exception with the message "No tags found". Each tag contributes
     * only its text.
     */
    public static i<List<String>> getTags(Context context) {
        final j<List<String>> source = new j<>();
        final ArrayList<String> tags = new ArrayList<>();
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("tags").b(new q() {
            @Override
            public void onDataChange(b_2 snapshot) {
                if (snapshot != null && snapshot.b() != null) {
                    for (b_2 child : snapshot.f()) {
                        Tag tag = child.a(Tag.class);
                        tags.add(tag.getText());
                    }
                    source.b(tags);
                } else {
                    source.b(new Exception("No tags found"));
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        });
        return source.a();
    }

    /**
     * Builds a query_string search for users of the same organization, against index "firebase"
     * and type "user". For keywords a+b in organization org1, the query is _all:(a\+b) AND
     * organization:org1. A null keywords value is searched as the text "null".
     */
    public static i<List<String>> getUserIdsFromKeywords(Context context, String keywords) {
        final j<List<String>> source = new j<>();
        final ArrayList<String> userIds = new ArrayList<>();
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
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
        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("search").a("request").a();
        String key = ref.d();
        ref.a((Object) searchRequest);
        q listener = new q() {
            @Override
            public void onDataChange(b_2 snapshot) {
                if (snapshot.b() != null) {
                    SearchResponse response = snapshot.a(SearchResponse.class);
                    if (response != null) {
                        for (Hit hit : response.getHits()) {
                            userIds.add(hit.get_id());
                        }
                    }
                    source.b(userIds);
                }
            }

            @Override
            public void onCancelled(c_2 databaseError) {
                source.b(databaseError.b());
            }
        };
        // Before a new search, the previous request path gets this new listener passed to c().
        // lastSearchKey is then moved to the new key.
        if (lastSearchKey != null) {
            g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("search").a("request")
                    .a(lastSearchKey).c(listener);
        }
        lastSearchKey = key;
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("search").a("response").a(key).a(listener);
        return source.a();
    }

    /**
     * Puts a backslash before each reserved character, including the backslash itself. For
     * example, (x) becomes \(x\). & and | are escaped one by one, so && becomes \&\&.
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
     * Three writes: under nuggets/<nugget>/<user>, under users/<user>/<nugget>, and under the
     * organization. nuggetId and userId are added before the organization write because that path
     * does not contain them.
     */
    public static void recordMediaPauseEvent(Context context, String nuggetId, int position) {
        Map<String, Object> pauseEvent = new HashMap<>();
        pauseEvent.put("pausedAt", position);
        pauseEvent.put("createdAt", System.currentTimeMillis());
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("pauseEvents").a("nuggets")
                .a(nuggetId).a(getUser(context).a()).a().a((Object) pauseEvent);
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("pauseEvents").a("users")
                .a(getUser(context).a()).a(nuggetId).a().a((Object) pauseEvent);
        pauseEvent.put("nuggetId", nuggetId);
        pauseEvent.put("userId", getUser(context).a());
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("pauseEvents")
                .a("organizations").a(organization).a().a((Object) pauseEvent);
    }

    /**
     * Same three-path layout as recordMediaPauseEvent, under "playEvents" with the field
     * "playedFrom".
     */
    public static void recordMediaPlayEvent(Context context, String nuggetId, int position) {
        Map<String, Object> playEvent = new HashMap<>();
        playEvent.put("playedFrom", position);
        playEvent.put("createdAt", System.currentTimeMillis());
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("playEvents").a("nuggets")
                .a(nuggetId).a(getUser(context).a()).a().a((Object) playEvent);
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("playEvents").a("users")
                .a(getUser(context).a()).a(nuggetId).a().a((Object) playEvent);
        playEvent.put("nuggetId", nuggetId);
        playEvent.put("userId", getUser(context).a());
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("playEvents")
                .a("organizations").a(organization).a().a((Object) playEvent);
    }

    /**
     * Same three-path layout, under "stopEvents" with the field "stoppedAt".
     */
    public static void recordMediaStopEvent(Context context, String nuggetId, int position) {
        Map<String, Object> stopEvent = new HashMap<>();
        stopEvent.put("stoppedAt", position);
        stopEvent.put("createdAt", System.currentTimeMillis());
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("stopEvents").a("nuggets")
                .a(nuggetId).a(getUser(context).a()).a().a((Object) stopEvent);
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("stopEvents").a("users")
                .a(getUser(context).a()).a(nuggetId).a().a((Object) stopEvent);
        stopEvent.put("nuggetId", nuggetId);
        stopEvent.put("userId", getUser(context).a());
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("stopEvents")
                .a("organizations").a(organization).a().a((Object) stopEvent);
    }

    /**
     * Writes the open event under the nugget path and the user path, with no organization copy.
     * The return value is whatever NuggetOpenRecorder.recordOpen gives for this nugget and source.
     */
    public static String recordNuggetOpenEvent(Context context, String nuggetId, String openSource) {
        NuggetOpenRecorder recorder = new NuggetOpenRecorder(context);
        Map<String, Object> openEvent = new HashMap<>();
        openEvent.put("createdAt", System.currentTimeMillis());
        openEvent.put("source", openSource);
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("nuggetOpenEvents")
                .a("nuggets").a(nuggetId).a(getUser(context).a()).a().a((Object) openEvent);
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("nuggetOpenEvents")
                .a("users").a(getUser(context).a()).a(nuggetId).a().a((Object) openEvent);
        openEvent.put("nuggetId", nuggetId);
        openEvent.put("userId", getUser(context).a());
        return recorder.recordOpen(nuggetId, openSource);
    }

    /**
     * Same three-path layout as the media events, under "slideshowOpenEvents" with the field
     * "openedAt".
     */
    public static void recordSlideshowOpenEvent(Context context, String nuggetId, int position) {
        Map<String, Object> openEvent = new HashMap<>();
        openEvent.put("openedAt", position);
        openEvent.put("createdAt", System.currentTimeMillis());
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("slideshowOpenEvents")
                .a("nuggets").a(nuggetId).a(getUser(context).a()).a().a((Object) openEvent);
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("slideshowOpenEvents")
                .a("users").a(getUser(context).a()).a(nuggetId).a().a((Object) openEvent);
        openEvent.put("nuggetId", nuggetId);
        openEvent.put("userId", getUser(context).a());
        String organization = "";
        if (currentUser != null) {
            organization = currentUser.getOrganization();
        } else if (getStoredUser(context) != null) {
            organization = getStoredUser(context).getOrganization();
        }
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("analytics").a("slideshowOpenEvents")
                .a("organizations").a(organization).a().a((Object) openEvent);
    }

    /**
     * Queues a "taskCompletionRequest" with the task and user keys, and waits for nothing.
     */
    public static void recordTaskCompletionEvent(Context context, String taskId) {
        Map<String, Object> completionRequest = new HashMap<>();
        completionRequest.put("taskId", taskId);
        completionRequest.put("userId", getUser(context).a());
        g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("taskCompletionRequest").a()
                .a((Object) completionRequest);
    }

    /**
     * "user" comes from getUser() on the default app, while respondToQuestion uses
     * getUser(context). The task completes with an empty string on success and with the write's
     * exception on failure.
     */
    public static i<String> respondToMcqMultiQuestion(Context context, String quizId, int question, ArrayList<String> responses) {
        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("quizResponseRequest").a();
        final j<String> source = new j<>();
        Map<String, Object> quizResponse = new HashMap<>();
        quizResponse.put("quizId", quizId);
        quizResponse.put("user", getUser().a());
        quizResponse.put("question", question);
        quizResponse.put("response", responses);
        ref.a((Object) quizResponse).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                source.b("");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                source.b(e);
            }
        });
        return source.a();
    }

    /**
     * Single-answer form of respondToMcqMultiQuestion. The response is a String rather than a
     * list.
     */
    public static i<String> respondToQuestion(Context context, String quizId, int question, String response) {
        e_2 ref = g_2.a(KnowNuggetsSDK.getInstance().getAppInstance(context)).b().a("quizResponseRequest").a();
        final j<String> source = new j<>();
        Map<String, Object> quizResponse = new HashMap<>();
        quizResponse.put("quizId", quizId);
        quizResponse.put("user", getUser(context).a());
        quizResponse.put("question", question);
        quizResponse.put("response", response);
        ref.a((Object) quizResponse).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                source.b("");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                source.b(e);
            }
        });
        return source.a();
    }
}
