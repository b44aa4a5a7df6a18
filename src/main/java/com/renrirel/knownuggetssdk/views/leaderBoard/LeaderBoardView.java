/*
 * Shows a leaderboard in a ListView, either for one badge or as a master ranking, chosen by the
 * "BADGE" bundle in the hosting Activity's intent. The constructor builds two adapters, starts a
 * fetch of the badge catalog and opens the first page. Scrolling to the bottom then calls
 * loadMoreItems, which picks the mode by whether badgeId is empty and asks for the next page at an
 * offset equal to the rows already held. The loading flag is true when a fetch may start: it is
 * cleared as a page is requested and set again when the response arrives, and hasMore stops paging
 * after a short page.
 */
package com.renrirel.knownuggetssdk.views.leaderBoard;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.adapters.LeaderboardAdapter;
import com.renrirel.knownuggetssdk.adapters.LeaderboardScoreAdapter;
import com.renrirel.knownuggetssdk.modelClasses.Badge;
import com.renrirel.knownuggetssdk.modelClasses.LeaderboardItem;
import com.renrirel.knownuggetssdk.modelClasses.User;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardView extends RelativeLayout {

    /**
     * Rows of the badge leaderboard; each carries a score, a user and the badge found by badgeId.
     */
    private List<LeaderboardItem> badgeItems = new ArrayList<>();
    /**
     * Rows of the master leaderboard, each holding only a user.
     */
    private List<LeaderboardItem> masterItems = new ArrayList<>();
    /**
     * Badge catalog from Helper.getBadges, searched by findBadge; empty until that fetch succeeds.
     */
    private List<Badge> badges = new ArrayList<>();

    private ListView listView;
    private ProgressBar progressBar;

    private LeaderboardAdapter badgeAdapter;
    private LeaderboardScoreAdapter masterAdapter;

    /**
     * Rows per request; a response shorter than this ends paging.
     */
    private int pageSize = 10;
    private boolean hasMore = true;
    /**
     * True means a page request may start, not that one is running.
     */
    private boolean loading = true;

    /**
     * Empty means master mode; loadMoreItems uses it to choose which leaderboard to extend.
     */
    private String badgeId = "";

    public LeaderBoardView(Context context) {
        super(context);
    }

    public LeaderBoardView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_leaderboard, this, true);

        listView = findViewById(R.id.LeaderBoardList);
        progressBar = findViewById(R.id.progressBar);

        // Both adapters are built up front; the list starts on the badge adapter and
        // initMasterLeaderBoard swaps in masterAdapter after its first page.
        badgeAdapter = new LeaderboardAdapter(getContext(), 0, badgeItems);
        masterAdapter = new LeaderboardScoreAdapter(getContext(), 0, masterItems);

        listView.setAdapter(badgeAdapter);

        // Badge rows may arrive before the catalog, and findBadge gives them null then, so once
        // the catalog loads every existing row gets its badge again. On failure the rows keep
        // whatever badge they had.
        Helper.getBadges(getContext()).continueWith(new Continuation<List<Badge>, Object>() {
            @Override
            public Object then(Task<List<Badge>> task) {
                if (!task.isFaulted()) {
                    badges.addAll(task.getResult());
                    for (LeaderboardItem item : badgeItems)
                        item.set_badge(findBadge(badgeId));
                    badgeAdapter.notifyDataSetChanged();
                }
                return null;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires when the last row is visible: first 3, visible 7, total 10 gives 10 >= 10.
                // totalItemCount != 0 keeps an empty list from starting a load.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 && hasMore) {

                    // Clearing loading before the call stops repeated scroll events from sending
                    // more requests until the response sets it back.
                    if (loading) {
                        loading = false;
                        loadMoreItems();
                    }
                }
            }

        });

        // The cast requires the view to be inflated with an Activity context. A bundle without an
        // "ID" string opens neither leaderboard.
        Bundle bundle = ((Activity) getContext()).getIntent().getBundleExtra("BADGE");

        if (bundle != null) {
            String bId = bundle.getString("ID");
            if (bId != null) {
                initBadgeLeaderBoard(bId);
            }
        } else {
            initMasterLeaderBoard();
        }

    }

    /**
     * Linear scan by key; returns null when no badge matches, including before the catalog has
     * loaded.
     */
    private Badge findBadge(String key){
        for (int i=0 ;i<badges.size();i++) {
            if (badges.get(i).getKey().equals(key))
                return badges.get(i);
        }
        return null;
    }

    /**
     * Loads the first page for badge id and stores it in badgeId, which switches loadMoreItems to
     * badge mode.
     */
    public void initBadgeLeaderBoard(final String id) {

        badgeId = id;

        progressBar.setVisibility(VISIBLE);

        Helper.getLeaderboard(getContext(), id, 0, pageSize).continueWith(new Continuation<List<LeaderboardItem>, Object>() {
            @Override
            public Object then(Task<List<LeaderboardItem>> task) {

                // On failure only the indicator is hidden; the list stays empty, so the scroll
                // check never asks for more.
                if (task.isFaulted()) {
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(GONE);
                    // Each result is copied into a new item that carries its score and user plus
                    // the looked-up badge.
                    List<LeaderboardItem> items = new ArrayList<>(task.getResult());
                    for (int i = 0; i < items.size(); i++) {
                        LeaderboardItem item = new LeaderboardItem();
                        item.setScore(items.get(i).getScore());
                        item.setUser(items.get(i).getUser());
                        item.set_badge(findBadge(id));
                        badgeItems.add(item);
                    }
                    badgeAdapter.notifyDataSetChanged();
                }

                return null;
            }
        });

    }

    /**
     * Loads the first master page from offset 0; badgeId stays empty, so later pages also come
     * from the master leaderboard.
     */
    public void initMasterLeaderBoard() {

        progressBar.setVisibility(VISIBLE);

        Helper.getLeaderboard(getContext(), 0, pageSize).continueWith(new Continuation<List<User>, Object>() {
            @Override
            public Object then(Task<List<User>> task) {

                if (task.isFaulted()) {
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(GONE);
                    List<User> list = new ArrayList<>(task.getResult());

                    for (int i = 0; i < list.size(); i++) {
                        LeaderboardItem item = new LeaderboardItem();
                        item.setUser(list.get(i));
                        masterItems.add(item);
                    }
                    // Swapping in masterAdapter here replaces the badge adapter set in the
                    // constructor.
                    listView.setAdapter(masterAdapter);
                }

                return null;
            }
        });

    }

    /**
     * Requests the page that starts after the rows already held: with 20 master rows the call asks
     * for offset 20, size 10. The raw Task and Continuation types let one continueWith call at the
     * end serve both branches.
     */
    public void loadMoreItems() {
        Task task;

        Continuation continuation;

        if (badgeId.equals("")) {
            task = Helper.getLeaderboard(getContext(), masterItems.size(), pageSize);
            continuation = new Continuation<List<User>, Object>() {
                @Override
                public Object then(Task<List<User>> task) {

                    // Reset before the result is checked, so a failed page can be retried on the
                    // next scroll while hasMore stays true.
                    loading = true;

                    if (!task.isFaulted()) {
                        List<User> userList = new ArrayList<>(task.getResult());
                        for (int i = 0; i < userList.size(); i++) {
                            LeaderboardItem item = new LeaderboardItem();
                            item.setUser(userList.get(i));
                            masterItems.add(item);
                        }
                        masterAdapter.notifyDataSetChanged();
                        // A short page, such as 4 rows of 10, means the end was reached and stops
                        // further scroll loads.
                        if (userList.size() < pageSize) {
                            hasMore = false;
                        }
                    }

                    return null;
                }
            };

        } else {
            task = Helper.getLeaderboard(getContext(), badgeId, badgeItems.size(), pageSize);
            continuation = new Continuation<List<LeaderboardItem>, Object>() {
                @Override
                public Object then(Task<List<LeaderboardItem>> task) {

                    loading = true;

                    if (!task.isFaulted()) {
                        List<LeaderboardItem> itemList = new ArrayList<>(task.getResult());
                        for (int i = 0; i < itemList.size(); i++) {
                            LeaderboardItem item = new LeaderboardItem();
                            item.setScore(itemList.get(i).getScore());
                            item.setUser(itemList.get(i).getUser());
                            item.set_badge(findBadge(badgeId));
                            badgeItems.add(item);
                        }
                        badgeAdapter.notifyDataSetChanged();

                        if (itemList.size() < pageSize) {
                            hasMore = false;
                        }
                    }

                    return null;
                }
            };
        }

        task.continueWith(continuation);
    }

}
