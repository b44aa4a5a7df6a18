/*
 * Shows a search box and a results list. When the user is authenticated, the submit button checks
 * connectivity and a non-empty query, then calls search. search writes a request under
 * search/request/<pushId> and a log entry, and listens on search/response/<pushId>. valueListener
 * turns the response's hits into nugget ids and completes searchTask. The button's chain then
 * loads those nuggets, keeps public ones from the current user's organization, loads their authors
 * and calls initList. A tapped row goes to the host's OnSearchInteractionListener or starts an
 * activity picked by OnItemSelected.
 */
package com.renrirel.knownuggetssdk.views.search;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.MediaNuggetActivity;
import com.renrirel.knownuggetssdk.PlaylistActivity;
import com.renrirel.knownuggetssdk.YTMediaActivity;
import com.renrirel.knownuggetssdk.adapters.FeedListAdapter;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedProvider;
import com.renrirel.knownuggetssdk.modelClasses.Hit;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.SearchResponse;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SearchView extends LinearLayout {

    public interface OnSearchInteractionListener {
        void searchNuggetSelected(Nugget nugget, User author);

    }

    private OnSearchInteractionListener searchListener;
    /**
     * Log tag used by the search chain.
     */
    private String tag = SearchView.class.getSimpleName();
    private ListView listView;
    private FeedListAdapter searchAdapter;
    private ArrayList<FeedListItem> listItems;
    private FeedProvider feedProvider;
    private EditText searchInput;
    private TextView indicatorText;
    /**
     * Replaced on each call to search. valueListener always completes whichever source is current.
     */
    private TaskCompletionSource<ArrayList<String>> searchTask;
    /**
     * Push id of the latest search; responses under any other id leave searchTask alone.
     */
    private String currentRequestId;
    /**
     * Response nodes still being listened to. An entry is removed when its response arrives, and
     * onDetachedFromWindow detaches what is left.
     */
    private HashMap<DatabaseReference, ValueEventListener> activeQueries = new HashMap<>();
    /**
     * One shared listener for every response node, so the snapshot's key is the only way to tell
     * which request a callback answers.
     */
    private ValueEventListener valueListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            try {
                if (dataSnapshot != null) {
                    // Before the backend writes the response, the node has no data and this is
                    // null. The listener then keeps waiting.
                    SearchResponse response = dataSnapshot.getValue(SearchResponse.class);
                    if (response != null) {
                        // The response has arrived, so this node's listener is no longer needed.
                        dataSnapshot.getRef().removeEventListener(this);
                        activeQueries.remove(dataSnapshot.getRef());
                        if (!dataSnapshot.getKey().equals(currentRequestId)) {
                            return;
                        }
                        // For example, a total of 2 with hits whose ids are a and b completes the
                        // task with [a, b], in hit order.
                        if (response.getTotal() > 0) {
                            ArrayList<String> nuggetList = new ArrayList<>();
                            for (Hit hit : response.getHits()) {
                                nuggetList.add(hit.get_id());
                            }
                            searchTask.setResult(nuggetList);
                        } else {
                            try {
                                // Zero results complete the task as faulted. The button's chain
                                // shows the no-results message for that case.
                                searchTask.setError(new RuntimeException("No results"));
                            } catch (IllegalStateException e) {
                                // cant set an exception twice
                            }
                        }
                    }
                } else {
                    try {
                        // A null snapshot cancels the search, and the chain shows the no-results
                        // message.
                        searchTask.setCancelled();
                    } catch (IllegalStateException e) {
                        // cant cancel twice
                        searchTask.setError(e);
                    }
                }
            } catch (DatabaseException e) {
                // A DatabaseException here, such as from deserializing the response, fails the
                // search.
                searchTask.setError(e);
            }

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            try {
                // trySetError returns false instead of throwing when the task has already
                // completed.
                searchTask.trySetError(databaseError.toException());
            } catch (IllegalStateException e) {
                searchTask.setError(e);
            }
        }
    };

    /**
     * Must run after the layout is inflated; the constructor calls it only in the authenticated
     * branch.
     */
    private void initViews() {
        indicatorText = (TextView) findViewById(AppResources.Id.searchIndText);
        searchInput = (EditText) findViewById(AppResources.Id.searchInput);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the keyboard is hidden only when a manager is
        // available.
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        feedProvider = new FeedProvider();
        listItems = new ArrayList<>();
        // Without authentication no layout is inflated and no button handler is set, so the view
        // stays empty.
        if (Helper.isAuthenticated(getContext())) {
            LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_search, this, true);
            initViews();
            Button searchButton = (Button) findViewById(AppResources.Id.searchSubmit);
            searchButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();

                    // With no Wi-Fi or mobile connection a toast is shown and no request is sent.
                    if (!NetworkUtils.isWifiOrMobileConnected(getContext())) {
                        Toast.makeText(getContext(),
                                AppResources.Strings.no_internet_connection_available, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An empty query does nothing, with no dialog and no request.
                    if (!searchInput.getText().toString().equals("")) {
                        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "",
                                getContext().getString(AppResources.Strings.loading) +
                                        "." +
                                        getContext().getString(AppResources.Strings.please_wait), true);
                        // The user can cancel the dialog, but cancelling it does not stop the
                        // search chain.
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                        // continueWithTask is used so that cancelled and faulted searches are
                        // handled here. Each returns a cancelled task, which makes the later
                        // onSuccessTask and onSuccess steps skip.
                        search(searchInput.getText().toString()).continueWithTask(new Continuation<ArrayList<String>, Task<List<Nugget>>>() {
                            @Override
                            public Task<List<Nugget>> then(Task<ArrayList<String>> task) {
                                if (task.isCancelled()) {
                                    progressDialog.dismiss();
                                    indicatorText.setText("Sorry No Results Found for \" " + searchInput.getText().toString() + " \"");
                                    Log.d(tag, "Cancelled");
                                    return Task.cancelled();
                                } else if (task.isFaulted()) {
                                    progressDialog.dismiss();
                                    indicatorText.setText("Sorry No Results Found for \" " + searchInput.getText().toString() + " \"");
                                    searchInput.setText("");
                                    searchAdapter.clear();
                                    return Task.cancelled();
                                } else {
                                    return Helper.getNuggets(getContext(), task.getResult());
                                }
                            }
                        }).onSuccessTask(new Continuation<List<Nugget>, Task<List<User>>>() {
                            @Override
                            public Task<List<User>> then(Task<List<Nugget>> task) {
                                List<Nugget> nuggets = task.getResult();
                                final ArrayList<Nugget> nuggetsList = new ArrayList<>();
                                // Filtering needs the current user's organization. While
                                // Helper.userResolved is false, nothing is filtered or loaded and
                                // this step shows the no-results message and returns a cancelled task.
                                if (Helper.userResolved) {
                                    for (Nugget nugget : nuggets) {
                                        // Keeps only nuggets from the current user's organization
                                        // that are not private. For example, 5 hits with 2 from
                                        // another organization and 1 private leave 2 rows.
                                        if (nugget.getOrganization().equals(Helper.currentUser.getOrganization())) {
                                            if (!nugget.isPrivate()) {
                                                nuggetsList.add(nugget);
                                            }
                                        }
                                    }
                                    // The filtered list is stored, and author keys are taken from
                                    // it, so author i matches nugget i.
                                    feedProvider.setNuggets(nuggetsList);
                                    ArrayList<String> userKeysList = new ArrayList<>();
                                    for (Nugget nugget : nuggetsList) {
                                        userKeysList.add(nugget.getAuthor());

                                    }
                                    // getUsers loads up the author info for each of the retrieved nuggets
                                    return Helper.getUsers(getContext(), userKeysList);
                                } else {
                                    Log.d(tag, "Not resolved");
                                    progressDialog.dismiss();
                                    indicatorText.setVisibility(VISIBLE);
                                    indicatorText.setText("Sorry No Results Found for \" " + searchInput.getText().toString() + " \"");
                                    return Task.cancelled();
                                }
                            }
                        }).onSuccess(new Continuation<List<User>, Void>() {
                            @Override
                            public Void then(Task<List<User>> task) {
                                // Runs only when the users loaded. initList may show the indicator
                                // again if every pair is dropped.
                                progressDialog.dismiss();
                                List<User> users = task.getResult();
                                feedProvider.setAuthors(users);
                                indicatorText.setVisibility(GONE);
                                initList();
                                return null;
                            }
                        });


                    }
                }
            });
        }


    }

    /**
     * Maps a nugget type to an activity. The five media types go to MediaNuggetActivity with a
     * "type" extra, "youtube" and "playlist" get their own activities with no extra, and any other
     * type starts nothing.
     */
    public void OnItemSelected(String type, Bundle bundle) {
        Intent intent;
        switch (type) {
            case "text-only":
                bundle.putString("type", "TXT");
                intent = new Intent(getContext(), MediaNuggetActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
            case "image-text":
                bundle.putString("type", "IMGTXT");
                intent = new Intent(getContext(), MediaNuggetActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
            case "video-only":
                bundle.putString("type", "VID");
                intent = new Intent(getContext(), MediaNuggetActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
            case "audio-only":
                bundle.putString("type", "AUD");
                intent = new Intent(getContext(), MediaNuggetActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
            case "image-audio":
                bundle.putString("type", "AI");
                intent = new Intent(getContext(), MediaNuggetActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
            case "youtube":
                intent = new Intent(getContext(), YTMediaActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
            case "playlist":
                intent = new Intent(getContext(), PlaylistActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
        }
    }

    /**
     * Builds a new row list on each call. Index pairs where the nugget or author is null are
     * skipped, and the rest keep their own pairing. Every row is marked consumed, not bookmarked
     * and not liked, with consumedAt 0. The authors list must be at least as long as the nugget
     * list.
     */
    public void initList() {
        int listSize = feedProvider.getNuggets().size();
        listItems = new ArrayList<>();
        for (int i = 0; i < listSize; i++) {
            Nugget nugget = feedProvider.getNuggets().get(i);
            User author = feedProvider.getAuthors().get(i);
            if (author != null && nugget != null) {
                listItems.add(new FeedListItem(nugget, author, true, false, false, 0));
            }
        }
        // The host Context must implement the listener, or a RuntimeException is thrown before the
        // list is bound.
        if (!(getContext() instanceof OnSearchInteractionListener)) {
            throw new RuntimeException(getContext().toString()
                    + " must implement OnSearchInteractionListener");
        } else {
            searchListener = (OnSearchInteractionListener) getContext();
        }
        // The list view is first looked up here, so it is null until a search has succeeded.
        listView = (ListView) findViewById(AppResources.Id.list);
        // Zero rows hide the list and show the no-results message with the current query text.
        if (listItems.size() > 0) {
            indicatorText.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
        } else {
            indicatorText.setVisibility(VISIBLE);
            indicatorText.setText("Sorry No Results Found for \" " + searchInput.getText().toString() + " \"");
            listView.setVisibility(GONE);
        }
        searchAdapter = new FeedListAdapter(getContext(), 0, listItems);
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedListItem item = (FeedListItem) listView.getItemAtPosition(position);
                Helper.recordNuggetOpenEvent(getContext(), item.getNugget().getKey(), "search");
                // The bundle carries the nugget, author and flags as extras for whichever activity
                // opens.
                Bundle bundle = new Bundle();
                bundle.putSerializable("nugget", item.getNugget());
                bundle.putSerializable("author", item.getAuthor());
                bundle.putBoolean("isFav", item.isBookmarked());
                bundle.putBoolean("isLiked", item.isLiked());
                // Quiz and tasklist nuggets are handed to the host; every other type is routed by
                // OnItemSelected.
                if (item.getNugget().getType().equals("quiz") || item.getNugget().getType().equals("tasklist")) {
                    searchListener.searchNuggetSelected(item.getNugget(), item.getAuthor());
                } else {
                    OnItemSelected(item.getNugget().getType(), bundle);

                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches each response listener still registered, so callbacks stop once the view leaves
        // the window.
        if (!activeQueries.isEmpty()) {
            for (DatabaseReference query : activeQueries.keySet()) {
                query.removeEventListener(activeQueries.get(query));
            }
        }
    }

    /**
     * Starts a new searchTask and records this request's push id as the current one. It writes a
     * log entry and then the request, and attaches valueListener to the matching response node.
     * The returned task completes only through valueListener.
     */
    public Task<ArrayList<String>> search(String query) {
        searchTask = new TaskCompletionSource<>();

        HashMap<String, Object> requestObject = new HashMap<>();
        HashMap<String, Object> requestChild = new HashMap<>();
        HashMap<String, Object> requestNestedChild = new HashMap<>();
        HashMap<String, Object> requestQuery = new HashMap<>();
        requestQuery.put("query", query);
        requestNestedChild.put("query_string", requestQuery);
        requestChild.put("query", requestNestedChild);
        requestObject.put("index", "firebase");
        requestObject.put("type", "nugget");
        // Nested maps form the request body {index: "firebase", type: "nugget", query: {query:
        // {query_string: {query: <text>}}}}.
        requestObject.put("query", requestChild);
        DatabaseReference searchLogRequestRef;
        DatabaseReference rootRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference();
        // push() creates a unique key. The same key names the response node, which is how a
        // response is matched to its request.
        DatabaseReference requestRef = rootRef.child("search").child("request").push();
        String requestId = requestRef.getKey();
        // Set before the listener is attached, so responses for earlier pushes are treated as
        // stale.
        currentRequestId = requestId;
        DatabaseReference responseRef = rootRef.child("search").child("response").child(requestId);

        Date now = new Date();
        HashMap<String, Object> searchLogRequestObject = new HashMap<>();
        searchLogRequestObject.put("keywords", query);
        // The log entry records the keywords, the current time in epoch milliseconds and the
        // user's uid.
        searchLogRequestObject.put("createdAt", now.getTime());
        searchLogRequestObject.put("user", Helper.getUser().getUid());
        searchLogRequestRef = rootRef.child("searchLogRequest").push();
        searchLogRequestRef.setValue(searchLogRequestObject);
        requestRef.setValue(requestObject);
        // listen for a response to the search
        responseRef.addValueEventListener(valueListener);
        activeQueries.put(responseRef, valueListener);

        return searchTask.getTask();
    }
}
