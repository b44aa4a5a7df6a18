/*
 * Binds a list of feed items into reusable Android list rows, one row per item. The constructor
 * keeps the caller's list and reads the ids of locally saved nuggets once from MediaDbHelper.
 * getView then fetches the item, inflates a row or reuses a recycled one through its view holder,
 * and fills in the thumbnail, the like, bookmark and saved icons, the text, the counts, and the
 * tags and styling for the item's type. Rows are recycled, so getView resets the icons and most
 * tag groups on each call before setting them for the current item.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.MediaDbHelper;
import com.renrirel.knownuggetssdk.utils.RoundedCornersImageView;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

/**
 * Extends the raw ArrayAdapter but overrides getCount and getItem to read from its own items
 * field, which holds the list given to the constructor.
 */
public class FeedListAdapter2 extends ArrayAdapter {

    /**
     * Holds the row's child views, found once when the row is inflated. It is stored as the row's
     * tag, so recycled rows reuse it instead of repeating the findViewById lookups.
     */
    private class FeedViewHolder {

        RelativeLayout typeContainer;
        LinearLayout tagsContainer;
        LinearLayout container4;
        LinearLayout downloadView;
        LinearLayout commentView;
        TagGroup tagsGreen;
        TagGroup tagsYellow;
        TagGroup tagsBlue;
        TagGroup tagsPurple;
        TextView nuggetTitle;
        TextView authorName;
        RoundedCornersImageView thumbnail;
        ImageView likeIcon;
        ImageView bookmarkIcon;
        ImageView savedIcon;
        ImageView typeIcon;
        TextView timestamp;
        TextView likeCount, commentCount, bookmarkCount, downloadCount;


        public FeedViewHolder(View v) {
            typeContainer = (RelativeLayout) v.findViewById(AppResources.Id.typeContainer);
            tagsContainer = (LinearLayout) v.findViewById(AppResources.Id.container3);
            container4 = (LinearLayout) v.findViewById(AppResources.Id.container4);
            downloadView = (LinearLayout) v.findViewById(AppResources.Id.downloadView);
            commentView = (LinearLayout) v.findViewById(AppResources.Id.commentView);
            tagsGreen = (TagGroup) v.findViewById(AppResources.Id.tags_green);
            tagsYellow = (TagGroup) v.findViewById(AppResources.Id.tags_yellow);
            tagsBlue = (TagGroup) v.findViewById(AppResources.Id.tags_blue);
            tagsPurple = (TagGroup) v.findViewById(AppResources.Id.tags_purple);
            nuggetTitle = (TextView) v.findViewById(AppResources.Id.nuggetTitle);
            authorName = (TextView) v.findViewById(AppResources.Id.authorName);
            thumbnail = (RoundedCornersImageView) v.findViewById(AppResources.Id.imageView);
            likeIcon = (ImageView) v.findViewById(AppResources.Id.IconFeedLike);
            bookmarkIcon = (ImageView) v.findViewById(AppResources.Id.IconFeedBookmark);
            savedIcon = (ImageView) v.findViewById(AppResources.Id.IconFeedSaved);
            typeIcon = (ImageView) v.findViewById(AppResources.Id.typeIcon);
            timestamp = (TextView) v.findViewById(AppResources.Id.timestamp);
            likeCount = (TextView) v.findViewById(AppResources.Id.likeCount);
            commentCount = (TextView) v.findViewById(AppResources.Id.commentCount);
            bookmarkCount = (TextView) v.findViewById(AppResources.Id.bookmarkCount);
            downloadCount = (TextView) v.findViewById(AppResources.Id.downloadCount);


        }
    }

    /**
     * Backing list from the constructor; getView, getCount and getItem all index straight into it.
     */
    private List<FeedListItem> items;
    /**
     * Ids of nuggets stored on the device. The constructor replaces this initial empty list with
     * whatever getAllNuggetIds returns.
     */
    private List<String> savedKeys = new ArrayList<>();
    private MediaDbHelper keyStore;

    public FeedListAdapter2(final Context context, final int textViewResourceId, final List objects) {
        super(context, textViewResourceId, objects);

        this.items = objects;
        keyStore = new MediaDbHelper(context);
        // Loaded only here, so nuggets saved or removed after construction are not reflected in
        // the saved icon until a new adapter is created.
        savedKeys= keyStore.getAllNuggetIds();
    }

    /**
     * Compares the id with each stored id in turn using equals, so the cost grows with the number
     * of saved nuggets on every row bound; an empty list gives false.
     */
    private boolean isSaved(String nuggetid) {

        for (String id : savedKeys) {

            if (id.equals(nuggetid)) {
                return true;
            }
        }

        return false;
    }

    public FeedListItem getFeedItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFeedItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A position outside items throws IndexOutOfBoundsException from the list.
        final FeedListItem feedItem = getFeedItem(position);

        FeedViewHolder holder;

        // Passes attachToRoot false because the list view attaches the returned row itself; the
        // holder goes into the tag so the else branch can get it back when this row is recycled.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            convertView = mInflater.inflate(AppResources.Layout.feed_list_item, parent, false);

            holder = new FeedViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedViewHolder) convertView.getTag();
        }

        holder.container4.setVisibility(View.GONE);

        try {
            // Uses the mini thumbnail only when the full thumbnail is also non-null and the mini
            // one is non-empty; otherwise it falls back to the author's avatar. For example, a
            // nugget with a thumbnail but an empty mini thumbnail shows the avatar.
            if (feedItem.getNugget().getThumbnail() != null && feedItem.getNugget().getMiniThumbnail() != null && !feedItem.getNugget().getMiniThumbnail().equals("")) {
                Helper.setProgressiveImageFitCenter(holder.thumbnail, feedItem.getNugget().getMiniThumbnail());
            } else if (feedItem.getAuthor().getAvatar() != null && !feedItem.getAuthor().getAvatar().equals("")) {
                Helper.setProgressiveImageFitCenter(holder.thumbnail, feedItem.getAuthor().getAvatar());
            } else {
                // Clears the image so a recycled row does not keep the previous item's picture.
                holder.thumbnail.setImageDrawable(null);
            }
        } catch (IllegalArgumentException e) {
            // the image is left unset
        }

        // Each icon is set in both branches so a recycled row never shows the previous item's
        // bookmark or like state.
        if (feedItem.isBookmarked()) {
            holder.bookmarkIcon.setImageResource(AppResources.Drawable2.bookmark_active);
        } else {
            holder.bookmarkIcon.setImageResource(AppResources.Drawable2.bookmark_inactive);
        }

        if (feedItem.isLiked()) {
            holder.likeIcon.setImageResource(AppResources.Drawable2.like_active);
        } else {
            holder.likeIcon.setImageResource(AppResources.Drawable2.like_inactive);
        }

        // The saved state comes from the id list read at construction, not from the feed item
        // itself.
        if (isSaved(feedItem.getNugget().getKey())) {
            holder.savedIcon.setImageResource(AppResources.Drawable2.save_active);
        } else {
            holder.savedIcon.setImageResource(AppResources.Drawable2.save_inactive);
        }
        holder.nuggetTitle.setText(feedItem.getNugget().getName());
        holder.nuggetTitle.setEllipsize(TextUtils.TruncateAt.END);
        holder.nuggetTitle.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_REGULAR));
        // A null first or last name appears as the text null, because of string concatenation.
        holder.authorName.setText(feedItem.getAuthor().getFirstName() + " " + feedItem.getAuthor().getLastName());
        holder.authorName.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_LIGHT));
        holder.timestamp.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_LIGHT));
        holder.timestamp.setTextColor(parent.getContext().getResources().getColor(AppResources.Color2.colorOtherText));
        holder.timestamp.setText(TimeAgo.getTimeAgo(feedItem.getNugget().getCreatedAt()));


        // like, bookmark, comment and download counts
        holder.likeCount.setText(Long.toString(Math.round(feedItem.getNugget().getLikes())));
        holder.bookmarkCount.setText(String.valueOf(feedItem.getNugget().getBookmarkCount()));
        // Like the like count on the line above, the comment count is rounded to the nearest whole
        // number before display, so 12.6 shows as 13. Bookmark and offline-save counts are shown
        // as returned.
        holder.commentCount.setText(Long.toString(Math.round(feedItem.getNugget().getComments())));
        holder.downloadCount.setText(String.valueOf(feedItem.getNugget().getSavedOfflineCount()));


        // Hides the blue, green and yellow groups and the tag row before the switch, so a recycled
        // row only shows the group that the current item's type turns back on.
        holder.tagsBlue.setVisibility(View.GONE);
        holder.tagsGreen.setVisibility(View.GONE);
        holder.tagsYellow.setVisibility(View.GONE);
        holder.tagsContainer.setVisibility(View.GONE);

        // A switch on a String throws NullPointerException when the type is null. The cases pick a
        // tag colour, card background and icon: audio types blue, text types purple, video types
        // green, quiz yellow.
        switch (feedItem.getNugget().getType()) {
            case "audio-only":
                holder.container4.setVisibility(View.VISIBLE);
                holder.downloadView.setVisibility(View.VISIBLE);
                // A null tag list leaves the tag row hidden by the reset above; an empty list
                // hides it explicitly.
                if (feedItem.getNugget().getTags() != null) {
                    if (feedItem.getNugget().getTags().size() != 0) {
                        holder.tagsContainer.setVisibility(View.VISIBLE);
                        holder.tagsBlue.setVisibility(View.VISIBLE);

                        // Empties all four groups before filling one, since a recycled row may
                        // still hold another item's tags in a different colour group.
                        List<String> blankTags = new ArrayList<>();
                        holder.tagsBlue.setTags(blankTags);
                        holder.tagsPurple.setTags(blankTags);
                        holder.tagsGreen.setTags(blankTags);
                        holder.tagsYellow.setTags(blankTags);
                        holder.tagsBlue.setTags(feedItem.getNugget().getTags());
                    } else {
                        holder.tagsContainer.setVisibility(View.GONE);
                    }
                }
                holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview);
                holder.typeIcon.setImageResource(AppResources.Drawable2.mic_blue);
                break;
            // Image-text and text-only share the purple styling through case fall-through.
            case "image-text":
            case "text-only":
                holder.container4.setVisibility(View.VISIBLE);
                holder.downloadView.setVisibility(View.VISIBLE);
                if (feedItem.getNugget().getTags() != null) {
                    if (feedItem.getNugget().getTags().size() != 0) {
                        holder.tagsContainer.setVisibility(View.VISIBLE);
                        holder.tagsPurple.setVisibility(View.VISIBLE);

                        List<String> blankTags = new ArrayList<>();
                        holder.tagsBlue.setTags(blankTags);
                        holder.tagsPurple.setTags(blankTags);
                        holder.tagsGreen.setTags(blankTags);
                        holder.tagsYellow.setTags(blankTags);
                        holder.tagsPurple.setTags(feedItem.getNugget().getTags());
                    } else {
                        holder.tagsContainer.setVisibility(View.GONE);
                    }
                }
                holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_purple);
                holder.typeIcon.setImageResource(AppResources.Drawable2.text);
                break;
            case "video-only":
                holder.container4.setVisibility(View.VISIBLE);
                holder.downloadView.setVisibility(View.VISIBLE);
                if (feedItem.getNugget().getTags() != null) {
                    if (feedItem.getNugget().getTags().size() != 0) {
                        holder.tagsContainer.setVisibility(View.VISIBLE);
                        holder.tagsGreen.setVisibility(View.VISIBLE);

                        List<String> blankTags = new ArrayList<>();
                        holder.tagsBlue.setTags(blankTags);
                        holder.tagsPurple.setTags(blankTags);
                        holder.tagsGreen.setTags(blankTags);
                        holder.tagsYellow.setTags(blankTags);
                        holder.tagsGreen.setTags(feedItem.getNugget().getTags());
                    } else {
                        holder.tagsContainer.setVisibility(View.GONE);
                    }
                }
                holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_green);
                holder.typeIcon.setImageResource(AppResources.Drawable2.video_cam_green);
                break;
            // Styled the same way as audio-only: blue tags, the blue card and the microphone icon.
            case "image-audio":
                holder.container4.setVisibility(View.VISIBLE);
                holder.downloadView.setVisibility(View.VISIBLE);
                if (feedItem.getNugget().getTags() != null) {
                    if (feedItem.getNugget().getTags().size() != 0) {
                        holder.tagsContainer.setVisibility(View.VISIBLE);
                        holder.tagsBlue.setVisibility(View.VISIBLE);

                        List<String> blankTags = new ArrayList<>();
                        holder.tagsBlue.setTags(blankTags);
                        holder.tagsPurple.setTags(blankTags);
                        holder.tagsGreen.setTags(blankTags);
                        holder.tagsYellow.setTags(blankTags);
                        holder.tagsBlue.setTags(feedItem.getNugget().getTags());
                    } else {
                        holder.tagsContainer.setVisibility(View.GONE);
                    }
                }
                holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview);
                holder.typeIcon.setImageResource(AppResources.Drawable2.mic_blue);
                break;
            // Unlike the media types above, YouTube items hide the download view; their tags use
            // the green group, as video-only does.
            case "youtube":
                holder.container4.setVisibility(View.VISIBLE);
                holder.downloadView.setVisibility(View.GONE);
                if (feedItem.getNugget().getTags() != null) {
                    if (feedItem.getNugget().getTags().size() != 0) {
                        holder.tagsContainer.setVisibility(View.VISIBLE);

                        List<String> blankTags = new ArrayList<>();
                        holder.tagsBlue.setTags(blankTags);
                        holder.tagsPurple.setTags(blankTags);
                        holder.tagsGreen.setTags(blankTags);
                        holder.tagsYellow.setTags(blankTags);
                        holder.tagsGreen.setVisibility(View.VISIBLE);
                        holder.tagsGreen.setTags(feedItem.getNugget().getTags());
                    } else {
                        holder.tagsContainer.setVisibility(View.GONE);
                    }
                }
                holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_green);
                holder.typeIcon.setImageResource(AppResources.Drawable2.video_cam_green);
                break;
            // Quiz items hide the download view and show their tags in the yellow group on the
            // yellow card.
            case "quiz":
                holder.container4.setVisibility(View.VISIBLE);
                holder.downloadView.setVisibility(View.GONE);
                if (feedItem.getNugget().getTags() != null) {
                    if (feedItem.getNugget().getTags().size() != 0) {
                        holder.tagsContainer.setVisibility(View.VISIBLE);
                        holder.tagsYellow.setVisibility(View.VISIBLE);

                        List<String> blankTags = new ArrayList<>();
                        holder.tagsBlue.setTags(blankTags);
                        holder.tagsPurple.setTags(blankTags);
                        holder.tagsGreen.setTags(blankTags);
                        holder.tagsYellow.setTags(blankTags);
                        holder.tagsYellow.setTags(feedItem.getNugget().getTags());
                    } else {
                        holder.tagsContainer.setVisibility(View.GONE);
                    }
                }
                holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_yellow);
                holder.typeIcon.setImageResource(AppResources.Drawable2.bar_chart_active);
                break;
            // Playlists show no tags and hide container4; the tag groups stay as they were reset
            // before the switch.
            case "playlist":
                holder.container4.setVisibility(View.GONE);
                holder.typeContainer.setBackgroundResource(AppResources.Drawable2.cardview);
                holder.typeIcon.setImageResource(AppResources.Drawable2.mic_blue);
                break;
            default:
                holder.container4.setVisibility(View.VISIBLE);
                break;
        }
        // Runs after the switch, so it overrides any download-view visibility that the type set.
        if (KnowNuggetsSDK.getInstance().isSavingOfflineAllowed()) {
            holder.downloadView.setVisibility(View.GONE);
        }

        // Applied last, so commentView and container4 end up hidden in every row, whatever the
        // switch set for them.
        holder.commentView.setVisibility(View.GONE);
        holder.container4.setVisibility(View.GONE);
        return convertView;
    }
}
