/*
 * Feeds a RecyclerView with feed cards, picking one of nine card holders by each nugget's type,
 * and supports text search through Filter. feeds keeps the full list given to setFeeds, and
 * filteredFeeds holds the rows shown. The filter builds a new list from feeds, and publishResults
 * swaps it into filteredFeeds and refreshes every row. Each bind also passes whether the nugget's
 * key is among the read ids loaded from MediaDbHelper at construction, and deadline cards also get
 * itemColor.
 */
package com.renrirel.knownuggetssdk.adapters.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.feed.card.DeadlineCardHolder;
import com.renrirel.knownuggetssdk.feed.card.FeedCardHolderOne;
import com.renrirel.knownuggetssdk.feed.card.FeedCardHolderTwo;
import com.renrirel.knownuggetssdk.feed.card.FeedCardViewHolder2;
import com.renrirel.knownuggetssdk.feed.card.GreenVideoAltCardHolder;
import com.renrirel.knownuggetssdk.feed.card.GreenVideoCardHolder;
import com.renrirel.knownuggetssdk.feed.card.PurpleAltCardHolder;
import com.renrirel.knownuggetssdk.feed.card.PurpleCardHolder;
import com.renrirel.knownuggetssdk.feed.card.YellowCardHolder;
import com.renrirel.knownuggetssdk.progress.viewholders.ProgressViewHolder;
import com.renrirel.knownuggetssdk.modelClasses.feed.Feed;
import com.renrirel.knownuggetssdk.utils.MediaDbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * View type ids. getItemViewType maps nugget type strings to these, and onCreateViewHolder and
     * onBindViewHolder switch on them, so a new type needs a case in all three.
     */
    private static final int TYPE_CARD_ONE = 2;
    private static final int TYPE_CARD_TWO = 3;
    private static final int TYPE_PURPLE = 0;
    private static final int TYPE_PURPLE_ALT = 1;
    private static final int VIEW_TYPE_LOADING = 9;
    private static final int TYPE_VIDEO_YOUTUBE = 5;
    private static final int TYPE_VIDEO_INTERNAL = 4;
    private static final int TYPE_COLLECTION = 6;
    private static final int TYPE_DEADLINE = 7;
    private static final int TYPE_COLLABORATION = 8;
    private List<Feed> feeds;
    private FeedItemListener listener;
    private List<Feed> filteredFeeds;
    /**
     * Filled only in the constructor; nothing in the class refreshes it.
     */
    private List<String> readKeys;
    private int itemColor;
    private boolean loading;

    public FeedAdapter(Context context) {
        readKeys = new ArrayList<>();
        readKeys = new MediaDbHelper(context).getAllNuggetIds();
    }

    /**
     * A linear scan with equals, so each bind costs time in proportion to the number of read ids.
     */
    private boolean isRead(String key) {
        boolean isRead = false;
        for (String readKey : readKeys) {
            if (readKey.equals(key)) {
                isRead = true;
                break;
            }
        }
        return isRead;
    }

    private int getFeedLayoutRes() {
        return R.layout.feed_list_item;
    }

    private int getProgressLayoutRes() {
        return R.layout.progress_bar;
    }

    public void setItemColor(int itemColor) {
        this.itemColor = itemColor;
    }

    public void setListener(FeedItemListener listener) {
        this.listener = listener;
    }

    /**
     * Both fields point at the same list until a filter publishes results. No observer is notified
     * here, so the caller refreshes the view.
     */
    public void setFeeds(List<Feed> feeds) {
        this.feeds = feeds;
        filteredFeeds = feeds;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                // An empty or null query brings back the full list.
                if (charSequence == null || charSequence.length() == 0) {
                    results.values = feeds;
                    results.count = feeds.size();
                } else {
                    ArrayList<Feed> filterFeeds = new ArrayList<>();
                    for (Feed feed : feeds) {
                        // The search text is the nugget name, notes and the author's first and
                        // last names, joined by spaces and lowercased. The query is lowercased
                        // too, so matching is a case-insensitive substring test: "ann" matches an
                        // author named "Anna" because "anna" contains "ann".
                        String toSearch = new StringBuilder()
                                .append(feed.getNugget().getName()).append(" ")
                                .append(feed.getNugget().getNotes()).append(" ")
                                .append(feed.getAuthor().getFirstName()).append(" ")
                                .append(feed.getAuthor().getLastName())
                                .toString()
                                .toLowerCase(Locale.getDefault());
                        if (toSearch.contains(charSequence.toString().toLowerCase())) {
                            filterFeeds.add(feed);
                        }
                    }

                    results.values = filterFeeds;
                    results.count = filterFeeds.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                int count = filterResults.count;
                // Positions now index the filtered list. notifyDataSetChanged rebinds every row
                // because no per-item changes are known.
                filteredFeeds = (ArrayList<Feed>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Zero until setFeeds has run, so an adapter attached before data shows no rows.
        return filteredFeeds != null ? filteredFeeds.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // While loading is set, the last row is the progress row, whatever its feed holds.
        if (position == filteredFeeds.size() - 1 && loading) {
            return VIEW_TYPE_LOADING;
        }

        // Example: a nugget of type "tasklist_shared" gives TYPE_DEADLINE (7); any type not listed
        // falls back to TYPE_PURPLE.
        switch (filteredFeeds.get(position).getNugget().getType()) {
            case "text-only":
                return TYPE_PURPLE;
            case "image-text":
                return TYPE_PURPLE_ALT;
            case "audio-only":
                return TYPE_CARD_ONE;
            case "image-audio":
                return TYPE_CARD_TWO;
            case "video-only":
                return TYPE_VIDEO_INTERNAL;
            case "youtube":
                return TYPE_VIDEO_YOUTUBE;
            case "playlist":
                return TYPE_COLLECTION;
            case "tasklist":
            case "tasklist_shared":
                return TYPE_DEADLINE;
            case "quiz":
                return TYPE_COLLABORATION;
            default:
                return TYPE_PURPLE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // holder.getItemViewType() is the type the holder was created for, so each cast matches
        // the class built in onCreateViewHolder. The loading type has no case, and its row is not
        // bound.
        switch (holder.getItemViewType()) {
            case TYPE_PURPLE:
                PurpleCardHolder purple = (PurpleCardHolder) holder;
                Feed feedItem = filteredFeeds.get(position);
                purple.bind(feedItem, isRead(feedItem.getNugget().getKey()));
                break;
            case TYPE_PURPLE_ALT:
                PurpleAltCardHolder purpleAlt = (PurpleAltCardHolder) holder;
                Feed altFeedItem = filteredFeeds.get(position);
                purpleAlt.bind(altFeedItem, isRead(altFeedItem.getNugget().getKey()));
                break;
            case TYPE_CARD_ONE:
                FeedCardHolderOne cardOne = (FeedCardHolderOne) holder;
                Feed one = filteredFeeds.get(position);
                cardOne.bind(one,isRead(one.getNugget().getKey()));
                break;
            case TYPE_CARD_TWO:
                FeedCardHolderTwo cardTwo = (FeedCardHolderTwo) holder;
                Feed two = filteredFeeds.get(position);
                cardTwo.bind(two, isRead(two.getNugget().getKey()));
                break;
            case TYPE_VIDEO_INTERNAL:
                GreenVideoCardHolder videoViewHolder = (GreenVideoCardHolder) holder;
                Feed feedForGreen = filteredFeeds.get(position);
                videoViewHolder.bind(feedForGreen, isRead(feedForGreen.getNugget().getKey()));
                break;
            case TYPE_VIDEO_YOUTUBE:
                GreenVideoAltCardHolder video = (GreenVideoAltCardHolder) holder;
                Feed videoAltFeed = filteredFeeds.get(position);
                video.bind(videoAltFeed, isRead(videoAltFeed.getNugget().getKey()));
                break;
            case TYPE_COLLECTION:
                FeedCardViewHolder2 collectionHolder = (FeedCardViewHolder2) holder;
                Feed collectionFeed = filteredFeeds.get(position);
                collectionHolder.bindFeed(collectionFeed, isRead(collectionFeed.getNugget().getKey()));
                break;
            case TYPE_DEADLINE:
                DeadlineCardHolder deadline = (DeadlineCardHolder) holder;
                Feed deadlineFeed = filteredFeeds.get(position);
                // Only deadline cards receive itemColor, so setItemColor changes only them.
                deadline.bind(deadlineFeed, itemColor, isRead(deadlineFeed.getNugget().getKey()));
                break;
            case TYPE_COLLABORATION:
                YellowCardHolder quizHolder = (YellowCardHolder) holder;
                Feed quizFeed = filteredFeeds.get(position);
                quizHolder.bind(quizFeed, isRead(quizFeed.getNugget().getKey()));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card type inflates the same feed_list_item layout; the holder class alone decides
        // how a type is shown.
        RecyclerView.ViewHolder diffHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int feedRowRes = getFeedLayoutRes();
        int progressRes = getProgressLayoutRes();
        View view;
        switch (viewType) {
            case TYPE_PURPLE: {
                view = inflater.inflate(feedRowRes, parent, false);
                // Holders get the listener held when they are created; a later setListener does
                // not reach holders already made.
                diffHolder = new PurpleCardHolder(view, listener);
                break;
            }
            case TYPE_PURPLE_ALT: {
                view = inflater.inflate(feedRowRes, parent, false);
                diffHolder = new PurpleAltCardHolder(view, listener);
                break;
            }
            case TYPE_CARD_ONE: {
                view = inflater.inflate(feedRowRes, parent, false);
                diffHolder = new FeedCardHolderOne(view, listener);
                break;
            }
            case TYPE_CARD_TWO: {
                view = inflater.inflate(feedRowRes, parent, false);
                diffHolder = new FeedCardHolderTwo(view, listener);
                break;
            }
            case TYPE_VIDEO_INTERNAL: {
                view = inflater.inflate(feedRowRes, parent, false);
                diffHolder = new GreenVideoCardHolder(view, listener);
                break;
            }
            case TYPE_VIDEO_YOUTUBE: {
                view = inflater.inflate(feedRowRes, parent, false);
                diffHolder = new GreenVideoAltCardHolder(view, listener);
                break;
            }
            case TYPE_COLLECTION: {
                view = inflater.inflate(feedRowRes, parent, false);
                diffHolder = new FeedCardViewHolder2(view, listener);
                break;
            }
            case TYPE_DEADLINE: {
                view = inflater.inflate(feedRowRes, parent, false);
                diffHolder = new DeadlineCardHolder(view, listener);
                break;
            }
            case TYPE_COLLABORATION: {
                view = inflater.inflate(feedRowRes, parent, false);
                diffHolder = new YellowCardHolder(view, listener);
                break;
            }
            case VIEW_TYPE_LOADING: {
                view = inflater.inflate(progressRes, parent, false);
                diffHolder = new ProgressViewHolder(view);
                break;
            }
            default:
                throw new RuntimeException("Invalid view type");
        }
        return diffHolder;
    }

    /**
     * Click and long-click callbacks carrying the feed and its adapter position.
     */
    public interface FeedItemListener {
        void onFeedItemClicked(Feed feed, int position);
        void onLongClicked(Feed feed,int position);
    }
}
