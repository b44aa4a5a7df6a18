/*
 * Binds a feed item to a card that hides the thumbnail, shows the deadline row and styles the card
 * by how near the nugget's deadline is. bind stores the feed, prepares the deadline row and fills
 * the shared fields through the inherited bindFeedData. It then picks one of three looks: overdue,
 * due within deadlineWarningHours, or later. A deadline of zero or less gets the later look with
 * an empty deadline text.
 */
package com.renrirel.knownuggetssdk.feed.card;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.adapters.feed.FeedAdapter;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.modelClasses.feed.Feed;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.DateFormats;

import java.util.Date;

public class DeadlineCardHolder extends FeedCardViewHolder {

    private FeedAdapter.FeedItemListener listener;

    private TextView titleView;
    private TextView authorView;
    private TextView timestampView;
    private TextView deadlineView;
    private ImageView deadlineIcon;
    private RelativeLayout typeContainer;
    private ImageView typeIcon;

    private Feed feed;

    public DeadlineCardHolder(View itemView, FeedAdapter.FeedItemListener listener) {
        super(itemView);
        this.listener = listener;
        attachListeners(itemView);
    }

    /**
     * Caches the seven views that bind restyles, so each bind skips the findViewById search.
     */
    private void attachListeners(View itemView) {
        titleView = itemView.findViewById(AppResources.Id.nuggetTitle);
        authorView = itemView.findViewById(AppResources.Id.authorName);
        timestampView = itemView.findViewById(AppResources.Id.timestamp);
        deadlineView = itemView.findViewById(AppResources.Id.deadLineTv);
        typeContainer = itemView.findViewById(AppResources.Id.typeContainer);
        typeIcon = itemView.findViewById(AppResources.Id.typeIcon);
        deadlineIcon = itemView.findViewById(AppResources.Id.deadlineImage);
    }

    /**
     * These two inherited views are set on every bind, so each bind leaves them in a known state.
     */
    private void setOptionalViewsVisibility() {
        thumbnail.setVisibility(View.GONE);
        deadlineContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected FeedAdapter.FeedItemListener getFeedListener() {
        return listener;
    }

    public void bind(final Feed feed, final int deadlineWarningHours, boolean isReadColorEnabled) {
        // Stored first so getFeed already returns this item during the calls below.
        this.feed = feed;

        deadlineContainer.setBackgroundResource(AppResources.Drawable2.deadline_background);
        setOptionalViewsVisibility();
        bindFeedData(isReadColorEnabled);

        // The deadline is epoch milliseconds, as passed to new Date. Zero or less means there is
        // no deadline and goes to the else branch.
        if (feed.getNugget().getDeadline() > 0) {
            Date exp = new Date(feed.getNugget().getDeadline());
            Date cur = new Date();

            String dateString = DateFormats.formatDate(exp);
            // A negative difference means the deadline has passed. A difference of exactly zero is
            // not negative, so it lands in the warning branch.
            if (exp.getTime() - cur.getTime() < 0) {
                typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_red);
                authorView.setTextColor(Color.parseColor("#ffffff"));
                typeIcon.setImageResource(AppResources.Drawable2.new_task_inactive);
                titleView.setTextColor(Color.parseColor("#ffffff"));
                timestampView.setTextColor(getContext().getResources().getColor(AppResources.Color2.colorOtherText));
            } else if (exp.getTime() - cur.getTime() <= (deadlineWarningHours * 60 * 60000)) {
                // due within the warning window (given in hours)
                titleView.setTextColor(Color.parseColor("#000000"));
                authorView.setTextColor(Color.parseColor("#000000"));
                timestampView.setTextColor(Color.parseColor("#000000"));
                typeIcon.setImageResource(AppResources.Drawable2.new_task_inactive);
                typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_deadline_yellow);
            } else if (exp.getTime() - cur.getTime() > (deadlineWarningHours * 60 * 60000)) {
                typeContainer.setBackgroundResource(AppResources.Drawable2.task_view_card);
                authorView.setTextColor(Color.parseColor("#000000"));
                typeIcon.setImageResource(AppResources.Drawable2.new_task_active);
                titleView.setTextColor(Color.parseColor("#000000"));
                timestampView.setTextColor(getContext().getResources().getColor(AppResources.Color2.colorOtherText));
            }

            // dateString is formatted once before the branches, so all three looks show the same
            // text.
            deadlineView.setText(dateString + "");
            deadlineView.setTypeface(Typefaces.get(getContext(), Config.FONT_REGULAR));
            deadlineIcon.setImageResource(AppResources.Drawable2.ic_access_time_black_24dp);
        } else {
            // Cleared so that text from an earlier bind on this holder does not stay shown.
            deadlineView.setText("");
            typeContainer.setBackgroundResource(AppResources.Drawable2.task_view_card);
            typeIcon.setImageResource(AppResources.Drawable2.new_task_active);
            authorView.setTextColor(Color.parseColor("#000000"));
            titleView.setTextColor(Color.parseColor("#000000"));
            timestampView.setTextColor(getContext().getResources().getColor(AppResources.Color2.colorOtherText));
        }
    }

    /**
     * Returns null until bind is first called.
     */
    @Override
    protected Feed getFeed() {
        return feed;
    }
}
