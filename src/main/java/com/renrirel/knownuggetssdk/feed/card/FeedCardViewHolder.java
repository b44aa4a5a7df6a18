/*
 * Base RecyclerView holder for feed cards: it finds the card's views once, hides the optional
 * ones, and wires click and long-click handlers that forward the current Feed and adapter position
 * to the listener. Subclasses keep the Feed and listener and expose them through getFeed and
 * getFeedListener. applyCardStyle and bindFeedData read the Feed only through getFeed, so a
 * subclass has to store it before calling them. Read and unread feeds get different badge
 * backgrounds, icons, fonts and colours.
 */
package com.renrirel.knownuggetssdk.feed.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.modelClasses.feed.Feed;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.RoundedCornersImageView;
import com.renrirel.knownuggetssdk.adapters.feed.FeedAdapter;

import me.gujun.android.taggroup.TagGroup;

public abstract class FeedCardViewHolder extends RecyclerView.ViewHolder{

    private Context context;
    protected RoundedCornersImageView thumbnail;
    private TextView titleView;
    private TextView authorView;
    private TextView timestampView;
    private RelativeLayout typeContainer;
    private LinearLayout extraContainer;
    private LinearLayout downloadContainer;
    private LinearLayout commentContainer;
    private LinearLayout tagsContainer;
    private ImageView typeIcon;
    private ImageView likeIcon;
    private ImageView bookmarkIcon;
    private ImageView savedIcon;
    /**
     * Protected so subclasses can set its visibility; the holders here hide it on every bind.
     */
    protected LinearLayout deadlineContainer;
    protected TagGroup blueTags;
    protected TagGroup purpleTags;
    protected TagGroup greenTags;
    protected TagGroup yellowTags;

    /**
     * Called only when a click arrives, not during construction, so subclass fields assigned after
     * super() returns are already in place.
     */
    protected abstract FeedAdapter.FeedItemListener getFeedListener();
    protected abstract Feed getFeed();

    public FeedCardViewHolder(View itemView) {
        // Captured once so later binds can load fonts and colours without going back through
        // itemView.
        super(itemView);
        context = itemView.getContext();
        attachListeners(itemView);
        bindViews(itemView);
    }

    private void attachListeners(View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFeedListener()!=null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the adapter is
                    // updating; it is passed on unchanged.
                    getFeedListener().onFeedItemClicked(getFeed(), getAdapterPosition());
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getFeedListener()!=null) {
                    getFeedListener().onLongClicked(getFeed(), getAdapterPosition());
                }
                // Returning true consumes the long press, so Android does not also deliver the
                // normal click on release.
                return true;
            }
        });
    }

    /**
     * Runs once per holder; recycled holders reuse these references and the hidden state set here,
     * so a later bind must make visible anything it wants shown.
     */
    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.nuggetTitle);
        authorView = (TextView) view.findViewById(R.id.authorName);
        thumbnail = (RoundedCornersImageView) view.findViewById(R.id.imageView);
        timestampView = (TextView) view.findViewById(R.id.timestamp);
        typeContainer = (RelativeLayout) view.findViewById(R.id.typeContainer);
        typeIcon = (ImageView) view.findViewById(R.id.typeIcon);
        extraContainer = (LinearLayout)view.findViewById(R.id.container4);
        deadlineContainer = (LinearLayout)view.findViewById(R.id.deadLineLayout);
        downloadContainer = (LinearLayout) view.findViewById(R.id.downloadView);
        commentContainer = (LinearLayout) view.findViewById(R.id.commentView);
        likeIcon = (ImageView) view.findViewById(R.id.IconFeedLike);
        bookmarkIcon = (ImageView) view.findViewById(R.id.IconFeedBookmark);
        savedIcon =  (ImageView) view.findViewById(R.id.IconFeedSaved);
        tagsContainer = (LinearLayout) view.findViewById(R.id.container3);
        blueTags = (TagGroup) view.findViewById(R.id.tags_blue);
        greenTags = (TagGroup) view.findViewById(R.id.tags_green);
        yellowTags = (TagGroup) view.findViewById(R.id.tags_yellow);
        purpleTags = (TagGroup) view.findViewById(R.id.tags_purple);
        hideOptionalViews();
    }

    /**
     * Only hides; the matching VISIBLE calls live in subclasses, such as blueTags in
     * setOptionalViewsVisibility.
     */
    private void hideOptionalViews() {
        extraContainer.setVisibility(View.GONE);
        // The download view is hidden only when offline saving is allowed; otherwise it keeps its
        // layout visibility.
        if (KnowNuggetsSDK.getInstance().isSavingOfflineAllowed()) {
            downloadContainer.setVisibility(View.GONE);
        }
        commentContainer.setVisibility(View.GONE);
        blueTags.setVisibility(View.GONE);
        greenTags.setVisibility(View.GONE);
        yellowTags.setVisibility(View.GONE);
        purpleTags.setVisibility(View.GONE);
    }

    protected void applyCardStyle(@DrawableRes int unseenBackground, @DrawableRes int seenBackground,
                                  @DrawableRes int unseenIcon, @DrawableRes int seenIcon) {
        // Example: the holders pass (cardview, cardview_mic_read, mic_blue, 0); a read feed gets
        // cardview_mic_read and, since 0 is not above 0, still gets mic_blue.
        if (getFeed().isRead()) {
            typeContainer.setBackgroundResource(seenBackground);
            if (seenIcon > 0) {
                typeIcon.setImageResource(seenIcon);
            } else {
                typeIcon.setImageResource(unseenIcon);
            }
        } else {
            typeContainer.setBackgroundResource(unseenBackground);
            typeIcon.setImageResource(unseenIcon);
        }
    }

    protected void bindFeedData(boolean isSaved) {
        // A null Feed leaves every view as the previous bind left it.
        if (getFeed() != null) {

            // Recorded on every call, including rebinds of the same Feed when a card scrolls back
            // into view.
            Helper.recordReceptionEvent(getContext(), getFeed().getNugget());

            if (getFeed().isRead()) {
                authorView.setTypeface(Typefaces.get(getContext(), Config.FONT_REGULAR));
                titleView.setTypeface(Typefaces.get(getContext(), Config.FONT_REGULAR));
                // Read titles are grey and unread titles black; only the read branch sets the
                // timestamp colour.
                titleView.setTextColor(Color.parseColor("#757575"));
                timestampView.setTypeface(Typefaces.get(getContext(), Config.FONT_LIGHT));
                timestampView.setTextColor(getContext().getResources().getColor(R.color.colorOtherText));
            } else {
                authorView.setTypeface(Typefaces.get(getContext(), Config.FONT_REGULAR));
                titleView.setTypeface(Typefaces.get(getContext(), Config.FONT_REGULAR));
                titleView.setTextColor(Color.parseColor("#000000"));
                // A null typeface with BOLD makes TextView use the default bold face, so this last
                // call decides the unread title's font.
                titleView.setTypeface(null, Typeface.BOLD);
                timestampView.setTypeface(Typefaces.get(getContext(), Config.FONT_REGULAR));
            }

            titleView.setText(getFeed().getNugget().getName());
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // Author and nugget must be non-null here; only the Feed itself is null-checked.
            authorView.setText(getFeed().getAuthor().getFirstName() + " " + getFeed().getAuthor().getLastName());
            timestampView.setText(TimeAgo.getTimeAgo(getFeed().getNugget().getCreatedAt()));

            // Image order: the mini thumbnail, else the first payload image, else the author
            // avatar. An empty image list falls through to the avatar.
            if (getFeed().getNugget().getMiniThumbnail() == null || getFeed().getNugget().getMiniThumbnail().equals("")) {
                // When the list is non-empty but its first URL is null or empty, no image is
                // loaded and the avatar is not tried, so the thumbnail keeps whatever it showed
                // before.
                if (getFeed().getNugget().getPayload().getImages() != null && !getFeed().getNugget().getPayload().getImages().isEmpty()) {
                    if (getFeed().getNugget().getPayload().getImages().get(0).getUrl() != null && !getFeed().getNugget().getPayload().getImages().get(0).getUrl().equals("")) {
                        Helper.setProgressiveImageFitCenter(thumbnail, getFeed().getNugget().getPayload().getImages().get(0).getUrl());
                    }
                } else if (getFeed().getAuthor().getAvatar() != null && !getFeed().getAuthor().getAvatar().equals("")) {
                    Helper.setProgressiveImageFitCenter(thumbnail, getFeed().getAuthor().getAvatar());
                }
            } else {
                Helper.setProgressiveImageFitCenter(thumbnail, getFeed().getNugget().getMiniThumbnail());
            }

            //entity level info
            bookmarkIcon.setImageResource(getFeed().isBookmarked()? R.drawable.bookmark_active:R.drawable.bookmark_inactive);
            likeIcon.setImageResource(getFeed().isLiked() ? R.drawable.like_active:R.drawable.like_inactive);
            // The saved state comes from the caller, not from the Feed.
            savedIcon.setImageResource(isSaved ? R.drawable.save_active : R.drawable.save_inactive);

            // Matches the early return in the subclasses' applyTags: the container shows exactly
            // when the nugget has at least one tag.
            if (getFeed().getNugget().getTags()!=null && !getFeed().getNugget().getTags().isEmpty()) {
                tagsContainer.setVisibility(View.VISIBLE);
            } else {
                tagsContainer.setVisibility(View.GONE);
            }
        }
    }

    protected Context getContext() {
        return context;
    }
}
