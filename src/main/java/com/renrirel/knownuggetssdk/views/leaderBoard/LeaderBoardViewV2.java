/*
 * Shows the master leaderboard in a RecyclerView with endless scrolling. The constructor inflates
 * the layout, sets up the adapter and an EndlessScrollListener, starts a badge catalog fetch into
 * badges and then opens a leaderboard chosen by the "BADGE" bundle in the hosting Activity's
 * intent. Paging state lives in lastPage and loading, which the listener reads through its
 * overrides. onLoadMore sets loading and loadMoreItems clears it when the response arrives, and a
 * short page sets lastPage.
 */
package com.renrirel.knownuggetssdk.views.leaderBoard;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.leaderboard.LeaderboardAdapter;
import com.renrirel.knownuggetssdk.utils.EndlessScrollListener;
import com.renrirel.knownuggetssdk.modelClasses.Badge;
import com.renrirel.knownuggetssdk.modelClasses.LeaderboardItem;
import com.renrirel.knownuggetssdk.modelClasses.User;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardViewV2 extends RelativeLayout {

    private List<LeaderboardItem> items = new ArrayList<>();
    /**
     * Master rows; their count is the offset for the next request.
     */
    private List<LeaderboardItem> masterItems = new ArrayList<>();
    private List<Badge> badges = new ArrayList<>();

    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    private LeaderboardAdapter adapter;

    /**
     * Rows per request; fewer rows in a response marks the last page.
     */
    private int pageSize = 10;
    /**
     * Set once a short page arrives; the scroll listener reads it through isLastPage.
     */
    private boolean lastPage;
    /**
     * True from onLoadMore until that page's response, read through isLoading.
     */
    private boolean loading;

    /**
     * Empty selects the master branch in loadMoreItems.
     */
    private String badgeId = "";

    public LeaderBoardViewV2(Context context) {
        super(context);
    }

    public LeaderBoardViewV2(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_leaderboard_v2, this, true);
        initViews();
        initAdapter();

        Helper.getBadges(getContext()).continueWith(new Continuation<List<Badge>, Object>() {
            @Override
            public Object then(Task<List<Badge>> task) {
                if (!task.isFaulted())
                    badges.addAll(task.getResult());
                return null;
            }
        });

        // The cast requires an Activity context. With a bundle whose "ID" is missing, no
        // leaderboard is opened.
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

    private void initViews() {
        recyclerView = findViewById(R.id.rvLeaderBoard);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * Builds the adapter and a vertical LinearLayoutManager and attaches the paging listener; it
     * must run after initViews because it uses recyclerView.
     */
    private void initAdapter() {
        adapter = new LeaderboardAdapter();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            // Setting loading before the request makes isLoading report true until the response
            // clears it.
            @Override
            public void onLoadMore() {
                loading = true;
                loadMoreItems();
            }
        });
    }

    public void initBadgeLeaderBoard(final String id) {

    }

    /**
     * Fetches the first page from offset 0; on failure only the indicator is hidden.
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

                    adapter.setItems(masterItems);
                    // showLoading is first called here, once the first page has been placed.
                    adapter.showLoading();
                    adapter.notifyDataSetChanged();

                }

                return null;
            }
        });

    }

    /**
     * Requests the next page at an offset equal to the rows held: 10 rows gives offset 10, size
     * 10. Only the empty badgeId branch sends a request.
     */
    public void loadMoreItems() {

        if (badgeId.equals("")) {
            Helper.getLeaderboard(getContext(), masterItems.size(), pageSize).continueWith(new Continuation<List<User>, Object>() {
                @Override
                public Object then(Task<List<User>> task) {

                    if (!task.isFaulted()) {
                        List<User> userList = new ArrayList<>(task.getResult());
                        // hideLoading runs before the new rows are added; on failure it is not
                        // called.
                        adapter.hideLoading();
                        for (int i = 0; i < userList.size(); i++) {
                            LeaderboardItem item = new LeaderboardItem();
                            item.setUser(userList.get(i));
                            masterItems.add(item);
                        }
                        // masterItems is the adapter's own list, so the new rows are already in it.
                        adapter.notifyDataSetChanged();

                        // A short page, such as 3 of 10, sets lastPage and skips showLoading; a
                        // full page calls showLoading again for the next load.
                        if (userList.size() < pageSize) {
                            loading = false;
                            lastPage = true;
                        } else {
                            loading = false;
                            adapter.showLoading();
                        }
                    } else {
                        // Clearing loading on failure lets the next scroll retry, since lastPage
                        // is unchanged.
                        loading = false;
                    }
                    return null;
                }
            });

        }

    }

}
