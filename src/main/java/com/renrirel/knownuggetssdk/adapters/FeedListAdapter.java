/*
 * Feeds a list view with feed items, drawing each as a card whose colours, icon, tag group and
 * thumbnail depend on the nugget's type and read state. The adapter keeps two lists: allItems is
 * the master list set by the constructor or setItems. items is what rows read through getCount,
 * getItem and getView, and the filter from getFilter searches allItems and replaces only items.
 * getView reuses inflated rows through ViewHolder, so each bind first resets shared state (tag
 * groups, image visibility and width) and then lets one type branch turn its own parts back on. A
 * deadline warning buffer fetched in the constructor decides how tasklist cards are coloured, and
 * every drawn non-null row triggers a reception check through recordFeedReception.
 */
package com.renrirel.knownuggetssdk.adapters;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.TaskDeadline;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.RoundedCornersImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import me.gujun.android.taggroup.TagGroup;

/**
 * ArrayAdapter is extended raw, and getCount, getItem and getView are overridden to read from
 * items rather than from the list the superclass holds, so filtering only has to swap that field.
 */
public class FeedListAdapter extends ArrayAdapter implements Filterable {
    /**
     * Rows currently shown; after a non-empty search this is a new list built by the filter, not
     * the one passed in.
     */
    private List<FeedListItem> items;
    /**
     * Full, unfiltered list that every search runs over; only the constructor and setItems change
     * it.
     */
    private List<FeedListItem> allItems;
    /**
     * Hours before a task deadline at which a tasklist card switches to the warning style.
     */
    private int hoursBeforeDeadline;

    /**
     * Both fields start as the same list. Filtering replaces only items, so allItems keeps
     * pointing at the list passed in here. hoursBeforeDeadline is the organization's deadline
     * warning buffer, read as RecyclerViewFeed reads it; until it arrives it is 0.
     */
    public FeedListAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        items = objects;
        allItems = objects;
        // onSuccess runs the callback only when the buffer task succeeds, so on failure or
        // cancellation the field keeps 0; notifyDataSetChanged then redraws the visible rows so
        // tasklist cards pick up the new threshold.
        Helper.getDeadlineBuffer(context).onSuccess(new Continuation<TaskDeadline, Void>() {
            @Override
            public Void then(Task<TaskDeadline> task) {
                hoursBeforeDeadline = task.getResult().getDeadlineWarningBufferHours();
                notifyDataSetChanged();
                return null;
            }
        });
    }

    /**
     * Reads from items, the possibly filtered list, so positions match what the list view shows; a
     * position outside it throws IndexOutOfBoundsException.
     */
    public FeedListItem getFeedItem(int pos) {
        return items.get(pos);
    }

    public List<FeedListItem> getItems() {
        return items;
    }

    /**
     * Both fields get the same reference, which drops any active filter result; nothing here calls
     * notifyDataSetChanged, so the caller has to do that to redraw.
     */
    public void setItems(List<FeedListItem> items) {
        this.items = items;
        this.allItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view draws no rows instead of failing.
        return items == null ? 0 : items.size();
    }


    @NonNull
    @Override
    public Filter getFilter() {
        // A new Filter is built on each call and holds no state of its own; it reads allItems and
        // writes items of this adapter.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query skips matching and returns the full list, which is how
                // clearing the search text restores every row.
                if (charSequence != null && charSequence.length() != 0) {
                    ArrayList<FeedListItem> filteredItems = new ArrayList<>();
                    for (FeedListItem nugget : allItems) {
                        // Name, notes and the author's first and last names are joined with spaces
                        // into one string, so a query can match any of them or text spanning two:
                        // the query "ann smi" matches author Ann Smith because the lowercased
                        // joined text contains "ann smith".
                        String nuggetFilterString = nugget.getNugget().getName() + " " + nugget.getNugget().getNotes() + " " + nugget.getAuthor().getFirstName() + " " + nugget.getAuthor().getLastName();
                        nuggetFilterString = nuggetFilterString.toLowerCase(Locale.getDefault());
                        // Matching is a case-insensitive substring test, and matches keep the
                        // order they have in allItems.
                        if (nuggetFilterString.contains(charSequence.toString().toLowerCase()))
                            filteredItems.add(nugget);
                    }

                    filterResults.values = filteredItems;
                    filterResults.count = filteredItems.size();
                } else {
                    // The master list itself is returned, not a copy, so items and allItems become
                    // the same reference again.
                    filterResults.values = allItems;
                    filterResults.count = allItems.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                int newSize = filterResults.count;
                // Only items changes; allItems stays as the source for the next query.
                items = (ArrayList<FeedListItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    @Override
    public Object getItem(int pos) {
        // Routes ArrayAdapter's generic lookup to the filtered list.
        return getFeedItem(pos);
    }

    @Override
    public long getItemId(int id) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        final FeedListItem feedItem = getFeedItem(position);
        if (feedItem != null) {
            final Nugget nugget = feedItem.getNugget();
            //Analytics Event record feed reception
            recordFeedReception(parent.getContext(), nugget.getKey());
            // Rows are inflated once and then recycled; the holder stored as the view's tag saves
            // repeating the findViewById lookups on each bind.
            ViewHolder holder;
            if (convertView == null) {
                // attachToRoot is false because the list view attaches the returned row itself.
                convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.feed_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Read items get a grey regular title and a light timestamp, unread items a black
            // title; the type branches below may override these colours, so this block only sets
            // the row's starting style.
            if (feedItem.isRead) {
                holder.nuggetTitle.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_REGULAR));
                holder.authorName.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_REGULAR));
                holder.nuggetTitle.setTextColor(Color.parseColor("#757575"));
                holder.timestamp.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_LIGHT));
                holder.timestamp.setTextColor(parent.getContext().getResources().getColor(AppResources.Color2.colorOtherText));
            } else {
                holder.authorName.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_REGULAR));
                holder.nuggetTitle.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_REGULAR));
                holder.nuggetTitle.setTextColor(Color.parseColor("#000000"));
                // With a null typeface and BOLD, TextView falls back to the default bold face, so
                // the unread title shows in that face rather than the regular custom font set two
                // lines up.
                holder.nuggetTitle.setTypeface(null, Typeface.BOLD);
                holder.timestamp.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_REGULAR));
            }

            // Loaded before the type switch, which may then hide the image for tasklist rows.
            loadThumbnail(parent.getContext(), holder, feedItem, nugget);

            // Bookmark and like icons are set in both states so a recycled row never keeps the
            // previous item's icon.
            if (feedItem.isBookmarked()) {
                holder.iconFeedBookmark.setImageResource(AppResources.Drawable2.bookmark_active);
            } else {
                holder.iconFeedBookmark.setImageResource(AppResources.Drawable2.bookmark_inactive);
            }

            if (feedItem.isLiked()) {
                holder.iconFeedLike.setImageResource(AppResources.Drawable2.like_active);
            } else {
                holder.iconFeedLike.setImageResource(AppResources.Drawable2.like_inactive);
            }

            holder.nuggetTitle.setText(feedItem.getNugget().getName());
            holder.nuggetTitle.setEllipsize(TextUtils.TruncateAt.END);
            holder.authorName.setText(feedItem.getNugget().getAuthorName());
            holder.timestamp.setText(TimeAgo.getTimeAgo(feedItem.getCreatedAt()));
            // Likes and comments are rounded to the nearest whole number before display, so 12.5
            // shows as 13; the bookmark and saved-offline counts are printed as returned.
            holder.likeCount.setText(Long.toString(Math.round(feedItem.getNugget().getLikes())));
            holder.bookmarkCount.setText(String.valueOf(feedItem.getNugget().getBookmarkCount()));
            holder.commentCount.setText(Long.toString(Math.round(feedItem.getNugget().getComments())));
            holder.downloadCount.setText(String.valueOf(feedItem.getNugget().getSavedOfflineCount()));
            // The blue, purple, green and yellow tag groups and container3 are hidden before the type
            // switch. A recycled row then shows only the group that its branch turns back on.
            holder.tagsBlue.setVisibility(View.GONE);
            holder.tagsPurple.setVisibility(View.GONE);
            holder.tagsGreen.setVisibility(View.GONE);
            holder.tagsYellow.setVisibility(View.GONE);
            holder.container3.setVisibility(View.GONE);
            // Visibility and width are restored here because the tasklist branch hides the image
            // and collapses its container to width 0; without this a recycled task row would leave
            // the next item bound to it without a thumbnail.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imgContainer.getLayoutParams().width = holder.imgContainerWidth;

            // The type string is mapped to a number first; any unknown type becomes -1 and falls
            // to the default branch, which only hides container4.
            String nuggetType = feedItem.getNugget().getType();
            int nuggetTypeInt;

            switch (nuggetType) {
                case "audio-only":
                    nuggetTypeInt = 0;
                    break;
                case "image-text":
                    nuggetTypeInt = 1;
                    break;
                case "text-only":
                    nuggetTypeInt = 2;
                    break;
                case "image-audio":
                    nuggetTypeInt = 3;
                    break;
                case "video-only":
                    nuggetTypeInt = 4;
                    break;
                case "youtube":
                    nuggetTypeInt = 5;
                    break;
                case "quiz":
                    nuggetTypeInt = 6;
                    break;
                case "playlist":
                    nuggetTypeInt = 7;
                    break;
                case "tasklist":
                    nuggetTypeInt = 8;
                    break;
                case "banner-image":
                    nuggetTypeInt = 9;
                    break;
                default:
                    nuggetTypeInt = -1;
                    break;
            }

            // Branches are not in numeric order: 0 and 3 share the blue tags and mic icon, 1, 2
            // and 9 share the purple tags and text icon, 4 and 5 share the green tags and video
            // icon, and 6 uses yellow tags. Branches 7 and 8 leave every tag group hidden from the
            // reset above.
            switch (nuggetTypeInt) {
                case 0:
                    holder.authorName.setTextColor(Color.parseColor("#756962"));
                    holder.container4.setVisibility(View.GONE);
                    holder.downloadView.setVisibility(View.VISIBLE);

                    // A null tag list leaves container3 hidden; otherwise all four groups are
                    // emptied before the blue one is filled, so a recycled row keeps no tags from
                    // its previous item in any group. The other tag-showing branches repeat this
                    // with their own colour.
                    if (feedItem.getNugget().getTags() != null)
                        if (feedItem.getNugget().getTags().size() == 0) {
                            holder.container3.setVisibility(View.GONE);
                        } else {
                            holder.container3.setVisibility(View.VISIBLE);
                            holder.tagsBlue.setVisibility(View.VISIBLE);
                            ArrayList<String> emptyTagList = new ArrayList<>();
                            holder.tagsBlue.setTags(emptyTagList);
                            holder.tagsPurple.setTags(emptyTagList);
                            holder.tagsGreen.setTags(emptyTagList);
                            holder.tagsYellow.setTags(emptyTagList);
                            holder.tagsBlue.setTags(feedItem.getNugget().getTags());
                        }
                    // Read cards of this type use a separate read background, while the mic icon
                    // is the same in both states.
                    if (feedItem.isRead()) {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_mic_read);
                    } else {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview);
                    }
                    holder.typeIcon.setImageResource(AppResources.Drawable2.mic_blue);
                    break;
                case 1:
                    holder.authorName.setTextColor(Color.parseColor("#756962"));
                    holder.container4.setVisibility(View.GONE);
                    holder.downloadView.setVisibility(View.VISIBLE);

                    if (feedItem.getNugget().getTags() != null)
                        if (feedItem.getNugget().getTags().size() == 0) {
                            holder.container3.setVisibility(View.GONE);
                        } else {
                            holder.container3.setVisibility(View.VISIBLE);
                            holder.tagsPurple.setVisibility(View.VISIBLE);
                            ArrayList<String> emptyTagList = new ArrayList<>();
                            holder.tagsBlue.setTags(emptyTagList);
                            holder.tagsPurple.setTags(emptyTagList);
                            holder.tagsGreen.setTags(emptyTagList);
                            holder.tagsYellow.setTags(emptyTagList);
                            holder.tagsPurple.setTags(feedItem.getNugget().getTags());
                        }

                    // Read and unread cards differ in background; the icon is the text one either
                    // way, and read cards get the grey title again.
                    if (feedItem.isRead()) {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_purple_read);
                        holder.typeIcon.setImageResource(AppResources.Drawable2.text);
                        holder.nuggetTitle.setTextColor(Color.parseColor("#757575"));
                    } else {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_purple);
                        holder.typeIcon.setImageResource(AppResources.Drawable2.text);
                    }

                    break;
                case 2:
                    holder.authorName.setTextColor(Color.parseColor("#756962"));
                    holder.container4.setVisibility(View.GONE);
                    holder.downloadView.setVisibility(View.VISIBLE);

                    if (feedItem.getNugget().getTags() != null)
                        if (feedItem.getNugget().getTags().size() == 0) {
                            holder.container3.setVisibility(View.GONE);
                        } else {
                            holder.container3.setVisibility(View.VISIBLE);
                            holder.tagsPurple.setVisibility(View.VISIBLE);
                            ArrayList<String> emptyTagList = new ArrayList<>();
                            holder.tagsBlue.setTags(emptyTagList);
                            holder.tagsPurple.setTags(emptyTagList);
                            holder.tagsGreen.setTags(emptyTagList);
                            holder.tagsYellow.setTags(emptyTagList);
                            holder.tagsPurple.setTags(feedItem.getNugget().getTags());
                        }

                    // Text-only cards reuse the purple backgrounds of the image-text branch.
                    if (feedItem.isRead()) {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_purple_read);
                    } else {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_purple);
                    }
                    holder.typeIcon.setImageResource(AppResources.Drawable2.text);
                    break;
                case 4:
                    holder.authorName.setTextColor(Color.parseColor("#756962"));
                    holder.container4.setVisibility(View.GONE);
                    holder.downloadView.setVisibility(View.VISIBLE);

                    if (feedItem.getNugget().getTags() != null)
                        if (feedItem.getNugget().getTags().size() == 0) {
                            holder.container3.setVisibility(View.GONE);
                        } else {
                            holder.container3.setVisibility(View.VISIBLE);
                            holder.tagsGreen.setVisibility(View.VISIBLE);
                            ArrayList<String> emptyTagList = new ArrayList<>();
                            holder.tagsBlue.setTags(emptyTagList);
                            holder.tagsPurple.setTags(emptyTagList);
                            holder.tagsGreen.setTags(emptyTagList);
                            holder.tagsYellow.setTags(emptyTagList);
                            holder.tagsGreen.setTags(feedItem.getNugget().getTags());
                        }

                    // A read video card turns black rather than using a lighter read variant.
                    if (feedItem.isRead()) {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_black);
                    } else {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_green);
                    }
                    holder.typeIcon.setImageResource(AppResources.Drawable2.video_cam_green);
                    break;
                case 5:
                    holder.authorName.setTextColor(Color.parseColor("#756962"));
                    holder.container4.setVisibility(View.GONE);
                    // YouTube rows hide the download view, unlike the video-only branch whose
                    // styling they otherwise share.
                    holder.downloadView.setVisibility(View.GONE);

                    if (feedItem.getNugget().getTags() != null)
                        if (feedItem.getNugget().getTags().size() == 0) {
                            holder.container3.setVisibility(View.GONE);
                        } else {
                            holder.container3.setVisibility(View.VISIBLE);
                            ArrayList<String> emptyTagList = new ArrayList<>();
                            holder.tagsBlue.setTags(emptyTagList);
                            holder.tagsPurple.setTags(emptyTagList);
                            holder.tagsGreen.setTags(emptyTagList);
                            holder.tagsYellow.setTags(emptyTagList);
                            holder.tagsGreen.setVisibility(View.VISIBLE);
                            holder.tagsGreen.setTags(feedItem.getNugget().getTags());
                        }

                    if (feedItem.isRead()) {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_black);
                    } else {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_green);
                    }
                    holder.typeIcon.setImageResource(AppResources.Drawable2.video_cam_green);
                    break;
                case 3:
                    holder.authorName.setTextColor(Color.parseColor("#756962"));
                    holder.container4.setVisibility(View.GONE);
                    holder.downloadView.setVisibility(View.VISIBLE);

                    if (feedItem.getNugget().getTags() != null)
                        if (feedItem.getNugget().getTags().size() == 0) {
                            holder.container3.setVisibility(View.GONE);
                        } else {
                            holder.container3.setVisibility(View.VISIBLE);
                            holder.tagsBlue.setVisibility(View.VISIBLE);
                            ArrayList<String> emptyTagList = new ArrayList<>();
                            holder.tagsBlue.setTags(emptyTagList);
                            holder.tagsPurple.setTags(emptyTagList);
                            holder.tagsGreen.setTags(emptyTagList);
                            holder.tagsYellow.setTags(emptyTagList);
                            holder.tagsBlue.setTags(feedItem.getNugget().getTags());
                        }

                    if (feedItem.isRead()) {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_mic_read);
                    } else {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview);
                    }
                    holder.typeIcon.setImageResource(AppResources.Drawable2.mic_blue);
                    break;
                case 6:
                    holder.authorName.setTextColor(Color.parseColor("#756962"));
                    holder.container4.setVisibility(View.GONE);
                    // Quiz rows, like YouTube rows, hide the download view.
                    holder.downloadView.setVisibility(View.GONE);

                    if (feedItem.getNugget().getTags() != null)
                        if (feedItem.getNugget().getTags().size() == 0) {
                            holder.container3.setVisibility(View.GONE);
                        } else {
                            holder.container3.setVisibility(View.VISIBLE);
                            holder.tagsYellow.setVisibility(View.VISIBLE);
                            ArrayList<String> emptyTagList = new ArrayList<>();
                            holder.tagsBlue.setTags(emptyTagList);
                            holder.tagsPurple.setTags(emptyTagList);
                            holder.tagsGreen.setTags(emptyTagList);
                            holder.tagsYellow.setTags(emptyTagList);
                            holder.tagsYellow.setTags(feedItem.getNugget().getTags());
                        }

                    if (feedItem.isRead()) {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_yellow_read);

                    } else {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_yellow);
                    }
                    holder.typeIcon.setImageResource(AppResources.Drawable2.bar_chart_active);
                    break;

                case 7:

                    // Playlist rows set only container4, the background and the play icon; tags
                    // stay hidden from the reset before the switch.
                    holder.container4.setVisibility(View.GONE);

                    if (feedItem.isRead()) {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_mic_read);

                    } else {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview);
                    }
                    holder.typeIcon.setImageResource(AppResources.Drawable2.play_arrow_48);
                    break;

                case 8:
                    // Task rows have no thumbnail: the image is hidden and its container collapsed
                    // to width 0, which the reset before the switch undoes for the next item bound
                    // to this view.
                    holder.imageView.setVisibility(View.GONE);
                    holder.deadLineLayout.setBackgroundResource(AppResources.Drawable2.deadline_background);
                    holder.container4.setVisibility(View.GONE);
                    holder.imgContainer.getLayoutParams().width = 0;
                    if (feedItem.isRead()) {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_black);
                        holder.typeIcon.setImageResource(AppResources.Drawable2.new_task_inactive);
                    } else {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.task_view_card);
                        holder.typeIcon.setImageResource(AppResources.Drawable2.new_task_active);
                    }

                    // A deadline of 0 or less means none is set; the else branch clears the date
                    // text and uses black title and author.
                    if (nugget.getDeadline() > 0) {

                        // The deadline is taken as epoch milliseconds, the unit Date(long)
                        // expects.
                        Date deadline = new Date(nugget.getDeadline());
                        Date curDate = new Date();
                        // The pattern gives an abbreviated month, two-digit day, 12-hour time and
                        // an AM/PM marker, shown in the device's default time zone.
                        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd hh:mm aaa");
                        formatter.setTimeZone(TimeZone.getDefault());
                        String deadLineTiming = formatter.format(deadline);
                        // Negative once the deadline has passed.
                        long deadLineRemainingTime = deadline.getTime() - curDate.getTime();

                        // Three bands: a past deadline gives a red card with white title and
                        // author, a deadline within the buffer gives a yellow warning card, and
                        // one beyond it keeps the task background chosen above with black text.
                        // With a 24-hour buffer the limit is 24*60*60*1000 = 86,400,000 ms, so a
                        // deadline 10 hours away (36,000,000 ms) lands in the warning band; while
                        // the buffer is still 0, any future deadline lands in the last band.
                        if (deadLineRemainingTime < 0) {
                            holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_red);
                            holder.authorName.setTextColor(Color.parseColor("#ffffff"));
                            holder.typeIcon.setImageResource(AppResources.Drawable2.new_task_inactive);
                            holder.nuggetTitle.setTextColor(Color.parseColor("#ffffff"));
                            holder.timestamp.setTextColor(getContext().getResources().getColor(AppResources.Color2.colorOtherText));
                        } else if (deadLineRemainingTime <= hoursBeforeDeadline * 60 * 60 * 1000) {
                            holder.nuggetTitle.setTextColor(Color.parseColor("#000000"));
                            holder.authorName.setTextColor(Color.parseColor("#000000"));
                            holder.timestamp.setTextColor(Color.parseColor("#000000"));
                            holder.typeIcon.setImageResource(AppResources.Drawable2.new_task_inactive);
                            holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_deadline_yellow);
                        } else if (deadLineRemainingTime > hoursBeforeDeadline * 60 * 60 * 1000) {
                            holder.authorName.setTextColor(Color.parseColor("#000000"));
                            holder.typeIcon.setImageResource(AppResources.Drawable2.new_task_active);
                            holder.nuggetTitle.setTextColor(Color.parseColor("#000000"));
                            holder.timestamp.setTextColor(getContext().getResources().getColor(AppResources.Color2.colorOtherText));
                        }

                        // The date text is set only in this branch; the else clears it so a
                        // recycled row shows no old date.
                        holder.deadLineText.setText("" + deadLineTiming);
                        holder.deadLineText.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_REGULAR));
                        holder.deadlineImage.setImageResource(AppResources.Drawable2.ic_access_time_black_24dp);


                    } else {
                        // Clearing the text matters because the same row view may have shown
                        // another task's deadline before.
                        holder.deadLineText.setText("");
                        holder.authorName.setTextColor(Color.parseColor("#000000"));
                        holder.nuggetTitle.setTextColor(Color.parseColor("#000000"));
                        holder.timestamp.setTextColor(getContext().getResources().getColor(AppResources.Color2.colorOtherText));
                    }

                    break;
                case 9:
                    // Banner-image cards get the same styling as image-text cards.
                    holder.authorName.setTextColor(Color.parseColor("#756962"));
                    holder.container4.setVisibility(View.GONE);
                    holder.downloadView.setVisibility(View.VISIBLE);

                    if (feedItem.getNugget().getTags() != null)
                        if (feedItem.getNugget().getTags().size() == 0) {
                            holder.container3.setVisibility(View.GONE);
                        } else {
                            holder.container3.setVisibility(View.VISIBLE);
                            holder.tagsPurple.setVisibility(View.VISIBLE);
                            ArrayList<String> emptyTagList = new ArrayList<>();
                            holder.tagsBlue.setTags(emptyTagList);
                            holder.tagsPurple.setTags(emptyTagList);
                            holder.tagsGreen.setTags(emptyTagList);
                            holder.tagsYellow.setTags(emptyTagList);
                            holder.tagsPurple.setTags(feedItem.getNugget().getTags());
                        }

                    if (feedItem.isRead()) {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_purple_read);
                        holder.typeIcon.setImageResource(AppResources.Drawable2.text);
                        holder.nuggetTitle.setTextColor(Color.parseColor("#757575"));
                    } else {
                        holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_purple);
                        holder.typeIcon.setImageResource(AppResources.Drawable2.text);
                    }
                    break;
                default:
                    holder.container4.setVisibility(View.GONE);
                    break;
            }

            // Runs after the type switch, so when the SDK reports offline saving allowed it hides
            // the download view even where a branch made it visible.
            if (KnowNuggetsSDK.getInstance().isSavingOfflineAllowed()) {
                holder.downloadView.setVisibility(View.GONE);
            }

            // The comment view is hidden on every row, whatever the type.
            holder.commentView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Tries the mini thumbnail first, then the full thumbnail, skipping null or empty values, and
     * otherwise shows the helper's drawable in the image view.
     */
    private void loadThumbnail(Context context, ViewHolder holder, FeedListItem feedListItem, Nugget nugget) {
        if (nugget.getMiniThumbnail() != null && !nugget.getMiniThumbnail().equals("")) {
            try {
                Helper.setProgressiveFeedImage(holder.imageView, nugget.getMiniThumbnail());
            } catch (IllegalArgumentException e) {
                // an image that cannot be loaded is skipped
            }
        } else if (nugget.getThumbnail() != null && !nugget.getThumbnail().equals("")) {
            try {
                Helper.setProgressiveFeedImage(holder.imageView, nugget.getThumbnail());
            } catch (IllegalArgumentException e) {
                // an image that cannot be loaded is skipped
            }
        } else {
            Helper.setImageFromDrawable(holder.imageView);
        }
    }

    /**
     * Holds one row's child views, looked up once at inflation and kept as the row's tag for
     * reuse.
     */
    private class ViewHolder {
        RelativeLayout typeContainer;
        LinearLayout container3, container4, downloadView, commentView;
        TagGroup tagsGreen, tagsYellow, tagsBlue, tagsPurple;
        TextView nuggetTitle, authorName;
        RoundedCornersImageView imageView;
        ImageView iconFeedLike, iconFeedBookmark, iconFeedSaved, typeIcon;
        TextView timestamp, likeCount, commentCount, bookmarkCount, downloadCount, seenIndicator;
        TextView deadLineText;
        ImageView deadlineImage;
        LinearLayout deadLineLayout;
        RelativeLayout imgContainer;
        /**
         * Width of the image container as inflated from the layout, used to undo the tasklist
         * collapse.
         */
        int imgContainerWidth;

        public ViewHolder(View view) {
            typeContainer = (RelativeLayout) view.findViewById(AppResources.Id.typeContainer);
            container3 = (LinearLayout) view.findViewById(AppResources.Id.container3);
            container4 = (LinearLayout) view.findViewById(AppResources.Id.container4);
            downloadView = (LinearLayout) view.findViewById(AppResources.Id.downloadView);
            commentView = (LinearLayout) view.findViewById(AppResources.Id.commentView);
            tagsGreen = (TagGroup) view.findViewById(AppResources.Id.tags_green);
            tagsYellow = (TagGroup) view.findViewById(AppResources.Id.tags_yellow);
            tagsBlue = (TagGroup) view.findViewById(AppResources.Id.tags_blue);
            tagsPurple = (TagGroup) view.findViewById(AppResources.Id.tags_purple);
            nuggetTitle = (TextView) view.findViewById(AppResources.Id.nuggetTitle);
            authorName = (TextView) view.findViewById(AppResources.Id.authorName);
            imageView = (RoundedCornersImageView) view.findViewById(AppResources.Id.imageView);
            iconFeedLike = (ImageView) view.findViewById(AppResources.Id.IconFeedLike);
            iconFeedBookmark = (ImageView) view.findViewById(AppResources.Id.IconFeedBookmark);
            iconFeedSaved = (ImageView) view.findViewById(AppResources.Id.IconFeedSaved);
            typeIcon = (ImageView) view.findViewById(AppResources.Id.typeIcon);
            timestamp = (TextView) view.findViewById(AppResources.Id.timestamp);
            likeCount = (TextView) view.findViewById(AppResources.Id.likeCount);
            commentCount = (TextView) view.findViewById(AppResources.Id.commentCount);
            bookmarkCount = (TextView) view.findViewById(AppResources.Id.bookmarkCount);
            downloadCount = (TextView) view.findViewById(AppResources.Id.downloadCount);
            seenIndicator = (TextView) view.findViewById(AppResources.Id.seenIndicator);
            deadLineText = (TextView) view.findViewById(AppResources.Id.deadLineTv);
            deadlineImage = (ImageView) view.findViewById(AppResources.Id.deadlineImage);
            deadLineLayout = (LinearLayout) view.findViewById(AppResources.Id.deadLineLayout);
            imgContainer = (RelativeLayout) view.findViewById(AppResources.Id.ImgContainer);
            // Captured at inflation, before any tasklist bind can set the width to 0, so getView
            // can restore the layout's own width for other types.
            imgContainerWidth = imgContainer.getLayoutParams().width;

        }
    }

    /**
     * Skips a null context, a null or empty key and a key that is a single space. The helper
     * reports whether the key was already received, and the event is recorded only when it was
     * not, so a row drawn again while scrolling is recorded only if the helper still reports it
     * unreceived.
     */
    private void recordFeedReception(final Context context, final String key) {
        if (context != null && key != null && !key.isEmpty() && !key.equalsIgnoreCase(" ")) {
            Helper.isFeedReceived(context, key).continueWith(new Continuation<Boolean, Object>() {
                @Override
                public Object then(Task<Boolean> task) {
                    boolean isFeedReceived = task.getResult();
                    if (!isFeedReceived) {
                        Helper.recordReceptionEventForFeed(context, key);
                    }
                    return null;
                }
            });
        }
    }

}
