/*
 * Provides a singleton entry point that connects an app to a separately named Firebase project,
 * signs a user in through a token request and response exchange in the Realtime Database, and
 * serves that user's newest feed entry as a Nugget. Credentials given to initKNSDK or
 * isUserAuthenticated build the named FirebaseApp on first use and are saved as JSON in private
 * SharedPreferences, so later calls that pass only a Context can rebuild it. The sign-in stages
 * and the one-shot feed and nugget reads each pair a database listener with a Handler timeout, and
 * whichever finishes first cancels the other. The singleton also holds feature flags, rate-limit
 * counters shared by the two top-nugget entry points, and the single persistent top-nugget
 * listener. Handlers are built with the no-argument constructor, so the asynchronous methods must
 * run on a thread that has a Looper.
 */
package com.renrirel.knownuggetssdk;

import bolts.Continuation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.renrirel.knownuggetssdk.modelClasses.CustomTokenResponse;
import com.renrirel.knownuggetssdk.modelClasses.FeedItem;
import com.renrirel.knownuggetssdk.modelClasses.KNError;
import com.renrirel.knownuggetssdk.modelClasses.KNInstanceCredentials;
import com.renrirel.knownuggetssdk.modelClasses.KNSDKException;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.ModelValidator;
import com.renrirel.knownuggetssdk.utils.SdkLogger;

import java.util.HashMap;
import java.util.List;

public class KnowNuggetsSDK {

    /**
     * Built eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same Firebase handles, flags and counters.
     */
    private static final KnowNuggetsSDK instance = new KnowNuggetsSDK();
    /**
     * Name of the private SharedPreferences file that holds the credentials JSON under
     * KN_OR_CREDENTIALS and the addTag, setTag and clearTag flags; signOut resets the flags in
     * this same file.
     */
    private final String prefsName = "KN_OR_PREFS";
    /**
     * Name given to the secondary FirebaseApp; initFirebase matches registered apps against it
     * ignoring case, so a later initialisation reuses the app instead of registering the name
     * again.
     */
    private final String appName = "OrangeRocket";
    /**
     * Stays null until initFirebase succeeds; both getAppInstance overloads test it to decide
     * whether to initialise.
     */
    private FirebaseApp firebaseApp;
    /**
     * Set on the first successful initFirebase and used only there, to switch on disk persistence.
     */
    private FirebaseDatabase database;
    /**
     * These feature flags are only stored by their allow methods and returned by their getters;
     * this class does not branch on them. Caching and commenting default to true, the others to
     * false.
     */
    private boolean cachingAllowed = true;
    private boolean commentingAllowed = true;
    private boolean debuggable = false;
    private boolean savingOfflineAllowed = false;
    private boolean relatedNuggetsAllowed = false;
    /**
     * Milliseconds around authentication: the start is taken just before the token listener is
     * attached, the end when the user record arrives, and their difference goes into the success
     * log.
     */
    private long authStartTime = 0;
    private long authEndTime = 0;
    /**
     * The token response gets 15 s; the sign-in (tokenTimeoutMs), user record, feed and nugget
     * reads get 10 s each, so a full sign-in can wait up to 15 + 10 + 10 = 35 s before its last
     * timeout fires.
     */
    private final long authTimeoutMs = 15 * 1000;
    private final long feedTimeoutMs = 10 * 1000;
    private final long nuggetTimeoutMs = 10 * 1000;
    private final long userTimeoutMs = 10 * 1000;
    private final long tokenTimeoutMs = 10 * 1000;
    /**
     * The one persistent top-nugget query and its listener, kept so listenTopNugget can drop the
     * previous listener before adding a new one and removeTopNuggetListener can detach it.
     */
    private Query topNuggetQuery;
    private ValueEventListener topNuggetListener;
    /**
     * Rate-limit state: lastRequestSeconds marks the start of a fixed 10 second window and is
     * shared by getRecentTopNugget and setListenerForTopNugget, while each of the two keeps its
     * own counter.
     */
    private long lastRequestSeconds = 0;
    private int recentNuggetRequests = 0;
    private int topNuggetRequests = 0;
    /**
     * Gate for logDebug; it starts false.
     */
    private boolean loggingEnabled = false;

    /*
    * Error codes of the SDK are in the 5xx range.
    * */
    private final int ERR_AUTH_TIMEOUT = 549;
    /**
     * Each code reaches callers inside a KNError; most failure paths also log "E" followed by the
     * code through recordLog, for example "E550" for a failed sign-in. Codes 567 (invalid nugget
     * id) and 568 (invalid user id) are written as literals further down.
     */
    private final int ERR_SIGN_IN = 550;
    private final int ERR_USER_ID_MISSING = 551;
    private final int ERR_USER_RESOLVE = 552;
    private final int ERR_AUTH_FAILED = 553;
    private final int ERR_USER_NULL = 554;
    private final int ERR_NO_FEED = 555;
    private final int ERR_FEED_CANCELLED = 556;
    private final int ERR_NO_NUGGET = 557;
    private final int ERR_NUGGET_CANCELLED = 558;
    private final int ERR_NOT_AUTHENTICATED = 559;
    private final int ERR_FEED_TIMEOUT = 560;
    private final int ERR_NUGGET_TIMEOUT = 561;
    private final int ERR_UNKNOWN = 562;
    private final int ERR_USER_TIMEOUT = 563;
    private final int ERR_SERVER_TIMEOUT = 564;
    private final int ERR_TOO_MANY_REQUESTS = 565;
    private final int ERR_INVALID_KEY = 566;
    /**
     * Reported only by initKNApp when removing the cold start response fails.
     */
    private final int ERR_COLD_START = 571;

    //Constructor made private to enforce Singleton
    private KnowNuggetsSDK() {


    }

    public static KnowNuggetsSDK getInstance() {
        /*
        * Returns the singleton instance of the class
        * */
        return instance;
    }

    /**
     * Builds or reuses the named FirebaseApp from these credentials and saves them;
     * IllegalArgumentException is thrown for null credentials or any empty required field, but
     * only on the first call, since later calls find firebaseApp already set and ignore the
     * argument.
     */
    public void initKNSDK(Context context, KNInstanceCredentials credentials) {
        /*
        * Public method to initialize the OrangeRocket Firebase project
        * */
        getAppInstance(context, credentials);
    }

    /**
     * Flow: write the key and identifier as a request, wait for a custom token under the matching
     * response key, sign in with it, then read users/<uid>; success needs that record to carry a
     * key. Each stage has its own Handler timeout, and callback may be null at every step.
     */
    public void authenticateUser(final Activity activity, String key, String identifier, final SdkAuthCallBacks callback) {
        /*
        * Used to authenticate users against the KnowNuggetsSDK Firebase app
        * */
        if (key != null && !key.isEmpty() && identifier != null && !identifier.isEmpty()) {
            HashMap<String, Object> userMap = new HashMap<>();
            userMap.put("apiKey", key);
            userMap.put("userIdentifier", identifier);

            // push() generates a unique child key locally; the listener below waits at
            // customToken/response under the same key, which is what pairs this request with its
            // reply.
            DatabaseReference requestPostRef = FirebaseDatabase.getInstance(getInstance().getAppInstance(activity.getApplicationContext()))
                    .getReference()
                    .child("customToken")
                    .child("request")
                    .push();

            String requestId = requestPostRef.getKey();
            // The response reference is derived before the request is written so its key is known;
            // setValue then sends the request asynchronously and its outcome is not observed.
            final DatabaseReference tokenResRef = FirebaseDatabase.getInstance(getInstance().getAppInstance(activity.getApplicationContext()))
                    .getReference()
                    .child("customToken")
                    .child("response")
                    .child(requestId);
            requestPostRef.setValue(userMap);
            logDebug("KnowNuggetsSDK", "Auth token requested");

            // Recorded before any listener is attached, so it is already non-zero when the user
            // record handler computes the elapsed time.
            authStartTime = System.currentTimeMillis();
            // Created on the calling thread; its queued timeout races the token listener, and each
            // side cancels the other.
            final Handler authHandler = new Handler();

            // A persistent listener rather than a single read, because the response node can be
            // empty when first read and receive the token only later; snapshots without a token
            // leave the listener waiting.
            final ValueEventListener authResponseEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Only a snapshot carrying a token cancels the 15 second auth timeout.
                    CustomTokenResponse tokenResponse = dataSnapshot.getValue(CustomTokenResponse.class);
                    if (tokenResponse != null && !tokenResponse.getToken().matches("")) {
                        // Clearing the auth Handler and detaching here keeps the 15 s timeout from
                        // firing after a token arrives, and later changes at the response node are
                        // no longer seen.
                        authHandler.removeCallbacksAndMessages(null);
                        tokenResRef.removeEventListener(this);
                        logDebug("KnowNuggetsSDK", "Auth token received");
                        logDebug("KnowNuggetsSDK", "Sign in started");

                        final Handler signInHandler = new Handler();
                        // One-element array so the anonymous callbacks can share a mutable flag;
                        // once the sign-in timeout sets it, onComplete returns without reporting,
                        // so the caller sees only the timeout failure.
                        final boolean[] signInTimedOut = {false};
                        // Passing the activity scopes the completion listener to it, so the
                        // listener is removed if the activity stops first and the sign-in timeout
                        // then reports instead.
                        FirebaseAuth.getInstance(getInstance().getAppInstance(activity)).signInWithCustomToken(tokenResponse.getToken())
                                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                // Cancels the sign-in timeout first, on success and failure alike.
                                signInHandler.removeCallbacksAndMessages(null);
                                if (signInTimedOut[0]) {
                                    return;
                                }
                                if (!task.isSuccessful()) {
                                    if (callback != null) {
                                        callback.onSdkAuthFailure(new KNError(ERR_SIGN_IN, "Couldn't Sign in."));
                                    }
                                    recordLog(activity, "E" + ERR_SIGN_IN);
                                } else {
                                    FirebaseUser user = task.getResult().getUser();
                                    logDebug("AuthExperiment", "Sign in completed");
                                    // The uid names the users/<uid> record read next, so an empty
                                    // one stops here with ERR_USER_ID_MISSING.
                                    if (user.getUid().isEmpty()) {
                                        if (callback != null) {
                                            callback.onSdkAuthFailure(new KNError(ERR_USER_ID_MISSING, "Couldn't fetch user id."));
                                        }
                                        recordLog(activity, "E" + ERR_USER_ID_MISSING);
                                    } else {
                                        final Handler userFetchHandler = new Handler();

                                        final DatabaseReference userDatabaseRef = FirebaseDatabase.getInstance(getInstance().getAppInstance(activity.getApplicationContext()))
                                                .getReference()
                                                .child("users")
                                                .child(user.getUid());

                                        // Single read of the user record: a record with a key is
                                        // success, a missing snapshot or keyless record is
                                        // ERR_USER_NULL, and a mapping error or cancelled read is
                                        // ERR_USER_RESOLVE.
                                        final ValueEventListener userEventValueListener = new ValueEventListener() {
                                            @Override
                                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                                if (callback != null) {
                                                    callback.onSdkAuthFailure(new KNError(ERR_USER_RESOLVE, "Couldn't resolve user."));
                                                }
                                                recordLog(activity, "E" + ERR_USER_RESOLVE);
                                                userFetchHandler.removeCallbacksAndMessages(null);
                                            }

                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                // Cancels the user timeout before any branch, so no
                                                // timeout failure follows a delivered result.
                                                userFetchHandler.removeCallbacksAndMessages(null);
                                                try {
                                                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                                        // getValue(User.class) maps the snapshot onto User
                                                        // and throws DatabaseException when the data does
                                                        // not fit that class, which the catch below reports
                                                        // as ERR_USER_RESOLVE.
                                                        User mUser = dataSnapshot.getValue(User.class);
                                                        authEndTime = System.currentTimeMillis();
                                                        // Both callbacks sit inside this check, and
                                                        // authStartTime is set before the token wait begins,
                                                        // so it normally holds. Example: start 1000 and end
                                                        // 3400 give a diff of 2400 ms in the success log.
                                                        if (authStartTime != 0 && authEndTime >= authStartTime) {
                                                            long diff = authEndTime - authStartTime;
                                                            if (mUser != null && mUser.getKey() != null) {
                                                                if (callback != null) {
                                                                    callback.onSdkAuthSuccess();
                                                                }
                                                                // The success log carries the uid and the elapsed
                                                                // milliseconds instead of an error code.
                                                                recordLog(activity.getApplicationContext(), "Sign in Success UserId "
                                                                        + user.getUid() + " Auth_Diff in ms " + String.valueOf(diff));

                                                            } else {
                                                                if (callback != null) {
                                                                    callback.onSdkAuthFailure(new KNError(ERR_USER_NULL, "User null."));
                                                                }
                                                                recordLog(activity, "E" + ERR_USER_NULL);
                                                            }
                                                        }
                                                    } else {
                                                        if (callback != null) {
                                                            callback.onSdkAuthFailure(new KNError(ERR_USER_NULL, "User null."));
                                                        }
                                                        recordLog(activity, "E" + ERR_USER_NULL);
                                                    }
                                                } catch (DatabaseException e) {
                                                    if (callback != null) {
                                                        callback.onSdkAuthFailure(new KNError(ERR_USER_RESOLVE, "Couldn't resolve user."));
                                                    }
                                                    recordLog(activity, "E" + ERR_USER_RESOLVE);
                                                }
                                            }
                                        };

                                        // Firebase detaches a single-value listener after its
                                        // first callback, so only the timeout below has to remove
                                        // it explicitly.
                                        userDatabaseRef.addListenerForSingleValueEvent(userEventValueListener);

                                        // Fires 10 s after the read starts unless onDataChange or
                                        // onCancelled cleared it; detaching the listener here
                                        // means a late record cannot report success after the
                                        // timeout failure.
                                        userFetchHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                userDatabaseRef.removeEventListener(userEventValueListener);
                                                userFetchHandler.removeCallbacksAndMessages(null);
                                                if (callback != null) {
                                                    callback.onSdkAuthFailure(new KNError(ERR_USER_TIMEOUT, "User resolve timeout."));
                                                }
                                            }
                                        }, userTimeoutMs);
                                    }
                                }
                            }
                        });

                        // The sign-in timeout is cancelled in onComplete. If it fires first, the
                        // caller gets ERR_SERVER_TIMEOUT, and a later onComplete is ignored.
                        signInHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                signInHandler.removeCallbacksAndMessages(null);
                                signInTimedOut[0] = true;
                                if (callback != null) {
                                    callback.onSdkAuthFailure(new KNError(ERR_SERVER_TIMEOUT, "Timed out. Couldn't reach server."));
                                }
                            }
                        }, tokenTimeoutMs);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // Reached when the read at the response path is refused or cancelled; clearing
                    // the Handler afterwards keeps the 15 s timeout from adding a second failure.
                    if (callback != null) {
                        callback.onSdkAuthFailure(new KNError(ERR_AUTH_FAILED, "Failed to Auth."));
                    }
                    recordLog(activity, "E" + ERR_AUTH_FAILED);
                    authHandler.removeCallbacksAndMessages(null);
                }
            };

            // Attached after the write is queued, so the first snapshot may be empty; the wait
            // then continues until a token arrives or the timeout below fires.
            tokenResRef.addValueEventListener(authResponseEventListener);

            // 15 s after the request this detaches the token listener and reports
            // ERR_AUTH_TIMEOUT; it never runs once a token or a cancellation has cleared the
            // Handler.
            authHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tokenResRef.removeEventListener(authResponseEventListener);
                    authHandler.removeCallbacksAndMessages(null);
                    if (callback != null) {
                        callback.onSdkAuthFailure(new KNError(ERR_AUTH_TIMEOUT, "Timed out. Couldn't reach server."));
                    }
                    recordLog(activity, "E" + ERR_AUTH_TIMEOUT);
                }
            }, authTimeoutMs);
        } else{
            // A null or empty key or identifier reports ERR_INVALID_KEY immediately; nothing is
            // written and no log entry is recorded.
            if(callback != null){
                callback.onSdkAuthFailure(new KNError(ERR_INVALID_KEY, "Invalid key or identifier."));
            }
        }
    }

    public void getRecentTopNugget(Context context, KNInstanceCredentials credentials, KNResult result) {
        /*
         * This public method is used to get the Top Nugget of the User/Agent
         * */
        if (context == null) {
            Log.e("KnowNuggetsSDK", "Application context cannot be null.");
            return;
        }
        // isUserAuthenticated passes the credentials along, so this check also creates the
        // FirebaseApp when it does not exist yet.
        if (isUserAuthenticated(context, credentials)) {
            long currentRequestSeconds = System.currentTimeMillis()/1000;
            // Example of the limit: a first call at 100 s opens a window with a count of 0, the
            // next ten calls before 110 s raise the count to 10, and an eleventh such call fails
            // with ERR_TOO_MANY_REQUESTS; the first call at 110 s or later opens a new window.
            if(currentRequestSeconds - lastRequestSeconds < 10){
                if(recentNuggetRequests < 10){
                    recentNuggetRequests = recentNuggetRequests + 1;
                }
                else{
                    if(result != null){
                        result.onFailure(new KNError(ERR_TOO_MANY_REQUESTS, "Too many requests."));
                    }
                    return;
                }
            }
            else{
                // A call outside the window starts a new one and resets only this method's
                // counter; setListenerForTopNugget writes the same lastRequestSeconds, so its
                // calls move this window too.
                lastRequestSeconds = currentRequestSeconds;
                recentNuggetRequests = 0;
            }
            // Only requests that passed the limit reach the database; the outcome arrives later
            // through result.
            fetchTopNugget(context,result);
        } else {
            // result may be null; the failure is still logged as E559.
            if (result != null) {
                result.onFailure(new KNError(ERR_NOT_AUTHENTICATED, "User not authenticated."));
            }
            recordLog(context, "E" + ERR_NOT_AUTHENTICATED);
        }
    }

    /**
     * Sets a listener on firebase for this user.
     * If there is a new TopNugget, listener will be notified.
     *
     * @param context Application context
     * @param result the result with success/failure of new Top Nugget
     */
    public void setListenerForTopNugget(Context context, final KNResult result) {
        if (context == null) {
            Log.e("KnowNuggetsSDK", "Application context cannot be null.");
            return;
        }
        // Same fixed 10 s window as getRecentTopNugget, counted in topNuggetRequests; the limit is
        // applied before any sign-in check, and a caller who is not signed in is rejected
        // afterwards by listenTopNugget with code 568.
        long currentRequestSeconds = System.currentTimeMillis()/1000;
        if(currentRequestSeconds - lastRequestSeconds < 10){
            if(topNuggetRequests < 10){
                topNuggetRequests = topNuggetRequests + 1;
            }
            else{
                if(result != null){
                    result.onFailure(new KNError(ERR_TOO_MANY_REQUESTS, "Too many requests."));
                }
                return;
            }
        }
        else{
            lastRequestSeconds = currentRequestSeconds;
            topNuggetRequests = 0;
        }
        // Replaces any earlier top-nugget listener, so repeated calls leave one active listener
        // reporting to the latest result.
        listenTopNugget(context, result);
    }

    /**
     * Allows the use of local caching for feed related data
     *
     * @param cachingAllowed Defines if offline data caching is allowed or not
     */
    public void allowCaching(boolean cachingAllowed) {
        this.cachingAllowed = cachingAllowed;
    }

    /**
     * Allows commenting on nuggets of the SDK.
     *
     * @param commentingAllowed Defines if the commenting is allowed or not
     */
    public void allowComments(boolean commentingAllowed) {
        this.commentingAllowed = commentingAllowed;
    }

    /**
     * Sets the debuggable flag returned by getDebuggable.
     *
     * @param debuggable Defines if exception handling is enabled or not
     */
    public void allowExceptionHandling(boolean debuggable) {
        this.debuggable = debuggable;
    }

    /**
     * Sets whether related nuggets will be loaded or not.
     *
     * @param allow true to load related nuggets, false to not load related nuggets
     */
    public void allowRelatedNuggets(boolean allow) {
        this.relatedNuggetsAllowed = allow;
    }

    /**
     * Used to check if(true to or false to not) related nuggets will be loaded or not.
     */
    public boolean loadRelatedNuggets(){
        return relatedNuggetsAllowed;
    }

    /**
     * Allows saving the user and nugget data offline
     *
     * @param savingOfflineAllowed Defines if offline saving of data is allowed or not
     */
    public void allowSavingOffline(boolean savingOfflineAllowed) {
        this.savingOfflineAllowed = savingOfflineAllowed;
    }

    /**
     * Cleans the User session associated with the instance
     * and therefore signs out from Firebase
     *
     * @param context Application context instance
     */
    public void signOut(Context context) {
        if (context == null) {
            Log.e("KnowNuggetsSDK", "Application context cannot be null.");
            return;
        }

        // Signs out of the SDK's named app only, not the default app; isUserAuthenticated then
        // returns false for this app.
        FirebaseAuth.getInstance(getInstance().getAppInstance(context)).signOut();
        // Resetting the three tag flags to 0 lets setTags, addTags and clearTags each send one
        // request again.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit()
                .putInt("setTag", 0)
                .putInt("addTag", 0)
                .putInt("clearTag", 0)
                .apply();
    }

    /**
     * Returns the FirebaseApp instance of the project being used locally
     */
    public FirebaseApp getFirebaseApp() {
        return firebaseApp;
    }

    /*
    * Returns the version name of the SDK library
    * */
    public String getVersionName() {
        return "v2.2.2";
    }

    /**
     * API to return the app with the credentials
     *
     * @return firebaseApp - The app initialized with the stored credentials
     */
    public FirebaseApp getAppInstance(Context context) {
        // Rebuilds the app from the credentials saved by an earlier initFirebase; if the stored
        // JSON does not yield complete credentials, initFirebase throws IllegalArgumentException.
        if (firebaseApp == null) {
            initFirebase(context, loadCredentials(context));
        }

        return firebaseApp;
    }

    /**
     * API to return the app, initializing it with the given credentials on first use
     *
     * @return firebaseApp - The app initialized with the given credentials
     */
    public FirebaseApp getAppInstance(Context context, KNInstanceCredentials credentials) {
        // Unlike the Context-only overload, this one also calls Helper.initFresco, and only on
        // first initialisation; the credentials are ignored once the app exists.
        if (firebaseApp == null) {
            initFirebase(context, credentials);
            Helper.initFresco(context);
        }

        return firebaseApp;
    }

    /**
     * API to return the debuggable value to check for exception handling
     *
     * @return boolean the debuggable flag
     */
    public boolean getDebuggable() {
        return debuggable;
    }

    /**
     * API to return if caching is allowed or not
     *
     * @return boolean true if caching allowed
     */
    public boolean isCachingAllowed() {
        return cachingAllowed;
    }

    /**
     * API to return if commenting is allowed or not
     *
     * @return boolean true if commenting allowed
     */
    public boolean isCommentingAllowed() {
        return commentingAllowed;
    }

    /**
     * API to return if saving user data offline is allowed or not
     *
     * @return boolean true if allowed
     */
    public boolean isSavingOfflineAllowed() {
        return savingOfflineAllowed;
    }

    /**
     * Requires non-null credentials with non-empty apiKey, databaseUrl, appId and storageBucket,
     * and throws IllegalArgumentException otherwise before touching Firebase.
     */
    private void initFirebase(Context context, KNInstanceCredentials credentials) {
        if (credentials != null) {
            if (credentials.getApiKey() != null && !credentials.getApiKey().isEmpty()
                    && credentials.getDatabaseUrl() != null && !credentials.getDatabaseUrl().isEmpty()
                    && credentials.getAppId() != null && !credentials.getAppId().isEmpty()
                    && credentials.getStorageBucket() != null && !credentials.getStorageBucket().isEmpty()) {
                FirebaseOptions options = new FirebaseOptions.Builder()
                        .setDatabaseUrl(credentials.getDatabaseUrl())
                                .setApiKey(credentials.getApiKey())
                                .setApplicationId(credentials.getAppId())
                                .setStorageBucket(credentials.getStorageBucket())
                                .build();

                boolean containsApp = false;
                // FirebaseApp names must be unique and initializeApp throws for a name already in
                // use, so an app already registered under appName is reused.
                for (int i = 0; i < FirebaseApp.getApps(context).size(); i++) {
                    if (FirebaseApp.getApps(context).get(i).getName()
                            .equalsIgnoreCase(appName)) {
                        containsApp = true;
                        break;
                    }
                }
                if (containsApp) {
                    firebaseApp = FirebaseApp.getInstance(appName);
                } else {
                    firebaseApp = FirebaseApp.initializeApp(context, options, appName);
                }
                // Credentials are saved on every successful initialisation, so a later process can
                // rebuild the app through getAppInstance(Context) without them.
                saveCredentials(context, credentials);

                // setPersistenceEnabled must run before the database instance is used for anything
                // else, so it is called once, right after the instance is first obtained.
                if (database == null) {
                    database = FirebaseDatabase.getInstance(firebaseApp);
                    database.setPersistenceEnabled(true);
                }
            } else {
                throw new IllegalArgumentException("Incorrect KNCredentials.");
            }
        } else {
            throw new IllegalArgumentException("KNInstanceCredentials cannot be null.");
        }
    }

    /**
     * Local method to store the firebase credentials in the shared preferences
     *
     * @param context     Application Context
     * @param credentials Credentials of the Firebase project which can be used to save the preferences
     */
    private void saveCredentials(Context context, KNInstanceCredentials credentials) {
        // Stored as one Gson JSON string; apply() commits to memory at once and writes to disk
        // asynchronously.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String json = new Gson().toJson(credentials);
        editor.putString("KN_OR_CREDENTIALS", json);
        editor.apply();
    }

    /**
     * Local method used to load credentials from the shared preferences
     *
     * @return KNInstanceCredential instance - the credential instance to return in the preferences
     */
    private KNInstanceCredentials loadCredentials(Context context) {
        //Get Shared preferences
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Reads back the JSON written by saveCredentials; the result goes straight to
        // initFirebase, which validates it.
        String json = prefs.getString("KN_OR_CREDENTIALS", "");
        KNInstanceCredentials credentials = gson.fromJson(json, KNInstanceCredentials.class);
        return credentials;
    }

    /**
     * Public api to check if user is authenticated with our firebase app
     * @param context Application Context
     */
    public boolean isUserAuthenticated(Context context, KNInstanceCredentials credentials) {
        // True when the SDK's named app has a current user; because it may initialise that app, it
        // throws IllegalArgumentException on first use if the credentials are null or incomplete.
        return FirebaseAuth.getInstance(getInstance().getAppInstance(context, credentials)).getCurrentUser() != null;
    }

    /**
     * Allows adding user to a specific group
     */
    public void addUserToGroup(final String groupKey){
        // Null and empty keys are rejected with a Logcat message only; a valid key is handed to
        // Helper.addUserToGroup.
        if (groupKey == null) {
            Log.e("KnowNuggetsSDK", "Group id cannot be null.");
            return;
        }
        if (groupKey.isEmpty()) {
            Log.e("KnowNuggetsSDK", "Group id cannot be empty.");
            return;
        }
        Helper.addUserToGroup(groupKey);
    }

    /**
     * Two-step read: loadTopFeed yields the newest feed entry, then loadNugget loads the nugget
     * whose id is that entry's key. Failures from either step reach result as a KNError carrying
     * the KNSDKException code, or ERR_UNKNOWN for other exceptions, and are logged as "E" plus the
     * code; nothing is logged when result is null.
     */
    private void fetchTopNugget(final Context context, final KNResult result) {
        if (context == null) {
            Log.e("KnowNuggetsSDK", "Application context cannot be null.");
            return;
        }
        // Task listeners added without an executor run on the main thread, so the Handler in
        // loadNugget is created there.
        loadTopFeed(context).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (result != null) {
                    if(e instanceof KNSDKException){
                        KNSDKException exception = (KNSDKException) e;
                        result.onFailure(new KNError(exception.getErrorCode(), e.getMessage()));
                        recordLog(context, "E" + exception.getErrorCode());
                    }
                    else{
                        result.onFailure(new KNError(ERR_UNKNOWN, e.getMessage()));
                        recordLog(context, "E" + ERR_UNKNOWN);
                    }
                }
            }
        }).addOnSuccessListener(new OnSuccessListener<FeedItem>() {
            @Override
            public void onSuccess(final FeedItem item) {
                if (item != null) {
                    // The feed entry's key doubles as the nugget id, and its createdAt replaces
                    // the nugget's own timestamp.
                    loadNugget(context, item.getCreatedAt(), item.getKey())
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (result != null) {
                                if(e instanceof KNSDKException){
                                    KNSDKException exception = (KNSDKException) e;
                                    result.onFailure(new KNError(exception.getErrorCode(), e.getMessage()));
                                    recordLog(context, "E" + exception.getErrorCode());
                                }
                                else{
                                    result.onFailure(new KNError(ERR_UNKNOWN, e.getMessage()));
                                    recordLog(context, "E" + ERR_UNKNOWN);
                                }
                            }
                        }
                    }).addOnSuccessListener(new OnSuccessListener<Nugget>() {
                        @Override
                        public void onSuccess(Nugget nugget) {
                            if (result != null) {
                                if (nugget != null) {
                                    result.onSuccess(nugget);
                                    String nuggetId = nugget.getKey();
                                    // The reception event is written only for entries not yet
                                    // marked received, using the nugget key, which equals the feed
                                    // entry key.
                                    if (!item.isReceived()) {
                                        Helper.recordReceptionEventForFeed(context, nuggetId);
                                    }
                                } else {
                                    result.onFailure(new KNError(ERR_NO_NUGGET, "No Top Nugget data."));
                                }
                            }
                        }
                    });
                } else {
                    result.onFailure(new KNError(ERR_NO_FEED, "No Top Feed data."));
                }
            }
        });
    }

    /**
     * Loads TopFeed object from Firebase for the logged in user.
     */
    private Task<FeedItem> loadTopFeed(final Context context) {
        // Completed by whichever of the listener and the timeout runs first; every setter is
        // guarded by isComplete because setResult and setException throw once the task is already
        // complete.
        final TaskCompletionSource<FeedItem> fcs = new TaskCompletionSource<>();
        // currentUser returns a placeholder with uid "foo" when nobody is signed in, so this test
        // sends that case to code 568 instead of reading feed/foo.
        if (!currentUser(context).getUid().equalsIgnoreCase("foo")) {
            final DatabaseReference topFeedDatabaseRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                    .getReference()
                    .child("feed")
                    .child(currentUser(context).getUid());

            // keepSynced(true) keeps this user's feed mirrored locally, so reads can be answered
            // from the cache.
            topFeedDatabaseRef.keepSynced(true);

            final Handler handler = new Handler();

            // Ordering by createdAt and keeping the last child selects the newest entry, so the
            // snapshot holds at most one child and the loop below runs at most once.
            final Query topFeedQuery = topFeedDatabaseRef.orderByChild("createdAt").limitToLast(1);

            final ValueEventListener topFeedValueListener = new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (!fcs.getTask().isComplete()) {
                        fcs.setException(new KNSDKException("Failed to load Feed.", ERR_FEED_CANCELLED));
                    }
                    handler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.getValue() != null) {
                        if (dataSnapshot.getChildrenCount() > 0) {
                            // A child that passes ModelValidator.isValidFeedItem gets its database
                            // key before completing the task; one that fails completes it with
                            // ERR_NO_FEED.
                            for (DataSnapshot child : dataSnapshot.getChildren()) {
                                FeedItem item = child.getValue(FeedItem.class);
                                if (ModelValidator.isValidFeedItem(item)) {
                                    if (!fcs.getTask().isComplete()) {
                                        item.setKey(child.getKey());
                                        fcs.setResult(item);
                                    }
                                }
                                else {
                                    if (!fcs.getTask().isComplete()) {
                                        fcs.setException(new KNSDKException("No Top Feed data.", ERR_NO_FEED));
                                    }
                                }
                            }
                        } else {
                            if (!fcs.getTask().isComplete()) {
                                fcs.setException(new KNSDKException("No Top Feed data.", ERR_NO_FEED));
                            }
                        }
                    } else {
                        if (!fcs.getTask().isComplete()) {
                            fcs.setException(new KNSDKException("No Top Feed data.", ERR_NO_FEED));
                        }
                    }
                    // Every branch above has settled the task, so the timeout is cancelled;
                    // Firebase detaches the single-value listener after this call.
                    handler.removeCallbacksAndMessages(null);
                }
            };

            topFeedQuery.addListenerForSingleValueEvent(topFeedValueListener);

            // After 10 s without data the task fails with ERR_FEED_TIMEOUT and the listener is
            // detached so a late snapshot is ignored.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!fcs.getTask().isComplete()) {
                        fcs.setException(new KNSDKException("Feed fetch timed out.", ERR_FEED_TIMEOUT));
                    }
                    topFeedQuery.removeEventListener(topFeedValueListener);
                    handler.removeCallbacksAndMessages(null);
                }
            }, feedTimeoutMs);
        } else {
            if (!fcs.getTask().isComplete()) {
                // With no signed-in user the task fails at once with code 568, and no read or
                // timeout is started.
                fcs.setException(new KNSDKException("Invalid user id.", 568));
            }
        }
        return fcs.getTask();
    }

    /**
     * Loads the topNugget with specified id from Firebase.
     *
     * @param nuggetId the id of the nugget
     */
    private Task<Nugget> loadNugget(final Context context, final long createdAt, String nuggetId) {
        // Same listener-against-timeout pattern as loadTopFeed, failing with ERR_NUGGET_CANCELLED,
        // ERR_NO_NUGGET or ERR_NUGGET_TIMEOUT.
        final TaskCompletionSource<Nugget> ncs = new TaskCompletionSource<>();
        // A null or empty id fails immediately with code 567 before any database reference is
        // built.
        if (nuggetId != null && !nuggetId.isEmpty()) {
            final DatabaseReference nuggetRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                    .getReference()
                    .child("nuggets")
                    .child(nuggetId);
            final Handler handler = new Handler();

            final ValueEventListener nuggetValueListener = new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (!ncs.getTask().isComplete()) {
                        ncs.setException(new KNSDKException("Failed to load Nugget.", ERR_NUGGET_CANCELLED));
                    }
                    handler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.getValue() != null) {
                        Nugget nugget = dataSnapshot.getValue(Nugget.class);
                        if (nugget != null) {
                            // The snapshot key, which is the nugget id, is set before validation
                            // so the validator sees a keyed nugget.
                            nugget.setKey(dataSnapshot.getKey());
                            if (ModelValidator.isValidNugget(nugget)) {
                                if (!ncs.getTask().isComplete()) {
                                    // The feed entry's createdAt overwrites the nugget's value: an
                                    // entry with createdAt 500 yields a nugget with createdAt 500
                                    // whatever the nugget record holds.
                                    nugget.setCreatedAt(createdAt);
                                    ncs.setResult(nugget);
                                }
                            } else {
                                if (!ncs.getTask().isComplete()) {
                                    ncs.setException(new KNSDKException("No Top Nugget data.", ERR_NO_NUGGET));
                                }
                            }
                        } else {
                            if (!ncs.getTask().isComplete()) {
                                ncs.setException(new KNSDKException("No Top Nugget data.", ERR_NO_NUGGET));
                            }
                        }
                    } else {
                        if (!ncs.getTask().isComplete()) {
                            ncs.setException(new KNSDKException("No Top Nugget data.", ERR_NO_NUGGET));
                        }
                    }
                    handler.removeCallbacksAndMessages(null);
                }
            };

            nuggetRef.addListenerForSingleValueEvent(nuggetValueListener);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ncs.getTask().isComplete()) {
                        ncs.setException(new KNSDKException("Nugget fetch timed out.", ERR_NUGGET_TIMEOUT));
                    }
                    nuggetRef.removeEventListener(nuggetValueListener);
                    handler.removeCallbacksAndMessages(null);

                }
            }, nuggetTimeoutMs);
        } else {
            if (!ncs.getTask().isComplete()) {
                ncs.setException(new KNSDKException("Invalid nugget id.", 567));
            }
        }

        return ncs.getTask();
    }


    /**
     * Listens for add, update of the topNugget
     * Notifies the listener whenever a new value is received.
     */
    private void listenTopNugget(final Context context, final KNResult result) {
        if (context == null) {
            Log.e("KnowNuggetsSDK", "Application context cannot be null.");
            return;
        }
        // Uses the same placeholder test as loadTopFeed; without a signed-in user no listener is
        // attached and the failure is code 568, logged as E568.
        if (!currentUser(context).getUid().equalsIgnoreCase("foo")) {
            // Drops the previous query's listener first, so only one persistent top-nugget
            // listener is active at a time.
            removeTopNuggetListener();
            topNuggetQuery = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context))
                    .getReference()
                    .child("feed")
                    .child(currentUser(context).getUid())
                    .orderByChild("createdAt")
                    .limitToLast(1);

            // Unlike loadTopFeed, this listener stays attached and has no timeout: it runs for the
            // current newest entry and again whenever that entry changes, so result can be called
            // many times.
            topNuggetListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.getValue() != null) {
                        for (DataSnapshot d : dataSnapshot.getChildren()) {
                            final FeedItem fehDetail = d.getValue(FeedItem.class);
                            if (fehDetail != null) {
                                fehDetail.setKey(d.getKey());
                                if (result != null) {
                                    if (ModelValidator.isValidFeedItem(fehDetail)) {
                                        // Besides the validator, a non-empty classificationType
                                        // and key are required; missing either gives ERR_NO_FEED
                                        // or code 567 respectively, without loading a nugget.
                                        if (fehDetail.getClassificationType() != null && !fehDetail.getClassificationType().isEmpty()) {
                                            if (fehDetail.getKey() != null && !fehDetail.getKey().isEmpty()) {
                                                loadNugget(context, fehDetail.getCreatedAt(), fehDetail.getKey())
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        // Errors are mapped as in fetchTopNugget; result
                                                        // needs no null check here because this branch only
                                                        // runs when result is non-null.
                                                        if(e instanceof KNSDKException){
                                                            KNSDKException exception = (KNSDKException) e;
                                                            result.onFailure(new KNError(exception.getErrorCode(), e.getMessage()));
                                                            recordLog(context, "E" + exception.getErrorCode());
                                                        }
                                                        else{
                                                            result.onFailure(new KNError(ERR_UNKNOWN, e.getMessage()));
                                                            recordLog(context, "E" + ERR_UNKNOWN);
                                                        }

                                                    }
                                                })
                                                .addOnSuccessListener(new OnSuccessListener<Nugget>() {
                                                    @Override
                                                    public void onSuccess(Nugget nugget) {
                                                        if (nugget != null) {
                                                            result.onSuccess(nugget);
                                                            String nuggetId = nugget.getKey();
                                                            if (!fehDetail.isReceived()) {
                                                                Helper.recordReceptionEventForFeed(context, nuggetId);
                                                            }
                                                        } else {
                                                            result.onFailure(new KNError(ERR_NO_NUGGET, "No Top Nugget data."));
                                                        }
                                                    }
                                                });
                                            } else {
                                                result.onFailure(new KNError(567, "Invalid nugget id."));
                                            }
                                        } else {
                                            result.onFailure(new KNError(ERR_NO_FEED, "No Feed data."));
                                        }
                                    } else {
                                        result.onFailure(new KNError(ERR_NO_FEED, "No Feed data."));
                                    }
                                }
                            }
                        }
                    } else {
                        // An empty feed reports ERR_NO_FEED; since the listener persists, this can
                        // recur later if the feed becomes empty.
                        if (result != null) {
                            result.onFailure(new KNError(ERR_NO_FEED, "No Feed data."));
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (result != null) {
                        result.onFailure(new KNError(ERR_NUGGET_CANCELLED, "Failed to load Nugget."));
                    }
                    // A cancelled query is reported as ERR_NUGGET_CANCELLED and logged as E558.
                    recordLog(context, "E" + ERR_NUGGET_CANCELLED);

                }

            };

            topNuggetQuery.addValueEventListener(topNuggetListener);
        } else {
            if (result != null) {
                result.onFailure(new KNError(568, "Invalid user id."));
            }
            recordLog(context, "E568");
        }
    }

    /**
     * Called to removed the Top Nugget listener.
     */
    public void removeTopNuggetListener() {
        // Detaches without clearing the fields, so a second call repeats the removal on the same
        // query.
        if (topNuggetQuery != null && topNuggetListener != null) {
            topNuggetQuery.removeEventListener(topNuggetListener);
        }
    }


    /**
     * Returns the currently signed in firebase user, or a placeholder user with id "foo".
     */
    private FirebaseUser currentUser(Context context) {
        // Returns the named app's signed-in user; otherwise a FirebaseUser whose uid is "foo" and
        // whose other members return false or null, and callers here only read getUid from it.
        if (FirebaseAuth.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getCurrentUser() != null) {
            return FirebaseAuth.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getCurrentUser();
        } else {
            return new FirebaseUser() {
                @NonNull
                @Override
                public String getUid() {
                    return "foo";
                }

                @Override
                public boolean isAnonymous() {
                    return false;
                }

                @Nullable
                @Override
                public List<String> getProviders() {
                    return null;
                }

                @NonNull
                @Override
                public List<? extends UserInfo> getProviderData() {
                    return null;
                }

                @NonNull
                @Override
                public String getEmail() {
                    return null;
                }
            };
        }
    }

    public void updateName(Context context, String firstName, String lastName) {
        // Writes only firstName and lastName under users/<uid> through updateChildren, leaving the
        // record's other fields unchanged; the uid comes from Helper.getUser.
        if (context == null) {
            Log.e("KnowNuggetsSDK", "Application context cannot be null.");
            return;
        }
        if (firstName == null || lastName == null) {
            Log.e("KnowNuggetsSDK", "First name or last name cannot be null.");
            return;
        }
        if (firstName.isEmpty() || lastName.isEmpty()) {
            Log.e("KnowNuggetsSDK", "First name or last name cannot be empty.");
            return;
        }
        HashMap<String, Object> user = new HashMap<>();
        user.put("firstName", firstName);
        user.put("lastName", lastName);
        DatabaseReference dRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                .child("users").child(Helper.getUser(context).getUid());
        dRef.updateChildren(user);
    }

    public void addTags(final Context context, final List<String> tags) {
        // Sends at most one add request until signOut resets addTag: the first call with a
        // non-empty uid pushes userId, tags and action "add" under userTagRequest and sets the
        // flag to 1, and later calls return silently. The flag is set right after the write is
        // queued, without waiting for it.
        if (context == null) {
            Log.e("KnowNuggetsSDK", "Application context cannot be null.");
            return;
        }
        if (tags == null) {
            Log.e("KnowNuggetsSDK", "Tags cannot be null.");
            return;
        }
        if (tags.isEmpty()) {
            Log.e("KnowNuggetsSDK", "Tags cannot be empty.");
            return;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (Helper.getUser(context) != null && !Helper.getUser(context).getUid().equals("") &&
                sharedPreferences.getInt("addTag", 0) == 0) {
            HashMap<String, Object> userTagRequest = new HashMap<>();
            userTagRequest.put("userId", Helper.getUser(context).getUid());
            userTagRequest.put("tags", tags);
            userTagRequest.put("action", "add");
            FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                    .child("userTagRequest").push().setValue(userTagRequest);
            sharedPreferences.edit().putInt("addTag", 1).apply();
        }
    }

    public void clearTags(final Context context) {
        // Same once-per-session rule with its own clearTag flag; the request carries only userId
        // and action "clear", no tags.
        if (context == null) {
            Log.e("KnowNuggetsSDK", "Application context cannot be null.");
            return;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (Helper.getUser(context) != null && !Helper.getUser(context).getUid().equals("") &&
                sharedPreferences.getInt("clearTag", 0) == 0) {
            HashMap<String, Object> userTagRequest = new HashMap<>();
            userTagRequest.put("userId", Helper.getUser(context).getUid());
            userTagRequest.put("action", "clear");
            FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                    .child("userTagRequest").push().setValue(userTagRequest);
            sharedPreferences.edit().putInt("clearTag", 1).apply();
        }
    }

    public void setTags(final Context context, final List<String> tags) {
        // Same pattern as addTags with action "set" and the separate setTag flag, so add, set and
        // clear each send one request until the flags are reset.
        if (context == null) {
            Log.e("KnowNuggetsSDK", "Application context cannot be null.");
            return;
        }
        if (tags == null) {
            Log.e("KnowNuggetsSDK", "Tags cannot be null.");
            return;
        }
        if (tags.isEmpty()) {
            Log.e("KnowNuggetsSDK", "Tags cannot be empty.");
            return;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (Helper.getUser(context) != null && !Helper.getUser(context).getUid().equals("") &&
                sharedPreferences.getInt("setTag", 0) == 0) {
            HashMap<String, Object> userTagRequest = new HashMap<>();
            userTagRequest.put("userId", Helper.getUser(context).getUid());
            userTagRequest.put("tags", tags);
            userTagRequest.put("action", "set");
            FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(context)).getReference()
                    .child("userTagRequest").push().setValue(userTagRequest);
            sharedPreferences.edit().putInt("setTag", 1).apply();
        }
    }

    /**
     * Writes event to nugget that a user received the nugget.
     *
     * @param context the context
     * @param nuggetId   the id of the nugget
     */
    public void writeNuggetReceivedEvent(final Context context, final String nuggetId) {
        if (context == null) {
            Log.e("KnowNuggetsSDK", "Application context cannot be null.");
            return;
        }
        if (nuggetId == null) {
            Log.e("KnowNuggetsSDK", "Nugget id cannot be null.");
            return;
        }

        if (nuggetId.isEmpty()) {
            Log.e("KnowNuggetsSDK", "Nugget id cannot be empty.");
            return;
        }
        // Only a string of exactly one space is rejected here; other blank ids, such as two
        // spaces, pass on.
        if (nuggetId.equalsIgnoreCase(" ")) {
            Log.e("KnowNuggetsSDK", "Nugget id has only space character.");
            return;
        }
        // Helper.isFeedReceived returns a Bolts task; the continuation writes the reception event
        // only when that result is false, and writes nothing when it is true.
        Helper.isFeedReceived(context, nuggetId).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(bolts.Task<Boolean> task) {
                if (!task.getResult()) {
                    Helper.recordReceptionEventForFeed(context, nuggetId);
                }
                return null;
            }
        });
    }

    /**
     * Callback for top-nugget requests; every onSuccess call in this class passes a Nugget.
     */
    public interface KNResult<T> {
        void onSuccess(T result);

        void onFailure(KNError error);
    }

    /**
     * Authentication outcome; onSdkAuthSuccess is called only after the user record is read with a
     * key, and each failure carries one of the 5xx codes above.
     */
    public interface SdkAuthCallBacks {
        void onSdkAuthSuccess();

        void onSdkAuthFailure(KNError error);
    }

    /**
     * Forwards the log string to SdkLogger for storing the message
     * @param context Application Context
     * @param message the log message to be stored
     */
    private void recordLog(Context context, String message){
        // Rejects a null context and a null or empty message with a Logcat error; otherwise stores
        // the message through SdkLogger under the KnowNuggetsSDK tag and echoes it through
        // logDebug.
        if (context == null) {
            Log.e("KnowNuggetsSDK", "Application context cannot be null.");
            return;
        }
        if (message == null) {
            Log.e("KnowNuggetsSDK", "Log message cannot be null.");
            return;
        }
        if (message.isEmpty()) {
            Log.e("KnowNuggetsSDK", "Log message cannot be empty.");
            return;
        }
        SdkLogger.log(context, "KnowNuggetsSDK", message);
        logDebug("KnowNuggetsSDK", "Log Message : " + message);
    }

    /**
     * Outputs the debug log when logging is enabled
     * @param tag the log tag
     * @param message the log message to be output
     */
    private void logDebug(String tag, String message){
        // Ignores a null tag or message; output goes through Log.e, the error level, and only when
        // loggingEnabled is true.
        if(tag == null || message == null){
            return;
        }
        if(loggingEnabled == true){
            Log.e(tag, message);
        }
    }

    /**
     * Clears the cold start response in the default database and reports the result
     */
    public void initKNApp(final KNAppInit knAppInit){
        // Uses the default FirebaseApp's database, not the SDK's named app, so the default app
        // must already be initialised.
        final DatabaseReference dRef = FirebaseDatabase.getInstance().getReference()
                .child("coldStart").child("response");
        // Setting null removes the coldStart/response node; knAppInit is called without a null
        // check, and any failure maps to ERR_COLD_START without passing the exception on.
        dRef.setValue(null).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                knAppInit.onSuccess();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                KNError error = new KNError(ERR_COLD_START, "Failed to init app(cold start)");
                knAppInit.onFailure(error) ;
            }
        });
    }
    /**
     * Callbacks for initKNApp: onSuccess once the node is removed, onFailure with ERR_COLD_START
     * otherwise.
     */
    public interface KNAppInit {
        void onSuccess();

        void onFailure(KNError e);
    }
}
