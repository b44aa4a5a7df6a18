/*
 * Recycler view holder that draws one feed nugget as a card and passes taps and long presses on
 * the card body to a listener. bind stores the listener, saved keys, deadline window and feed.
 * When the feed has a nugget, it then sets read or unread fonts and colours, picks a thumbnail,
 * and sets the like, bookmark and saved icons and the counts. It then switches on the nugget type
 * to a pair of helpers: one sets the visibility of the thumbnail, the deadline row and container4.
 * The other sets the type background and icon and, for all but playlist and task lists, fills one
 * coloured tag group. Holders are reused across items, which is why the helpers clear and reset
 * views instead of relying on the layout's starting state.
 */
package com.renrirel.knownuggetssdk.feed.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.adapters.feed.FeedLoadMoreAdapter;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.modelClasses.feed.Feed;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.DateFormats;
import com.renrirel.knownuggetssdk.utils.RoundedCornersImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

public class NuggetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Taken from the item view in the constructor and used for typefaces and colour resources.
     */
    private Context context;
    private RelativeLayout itemLayout;
    private TextView titleText, authorText, timestampText;
    private RoundedCornersImageView thumbnail;
    private RelativeLayout typeContainer,imageContainer;
    private ImageView typeIcon, likeIcon, bookmarkIcon, savedIcon,deadlineImage;
    private TagGroup greenTags, blueTags, yellowTags,purpleTags;
    private LinearLayout tagsContainer,downloadView,commentView,container4,deadlineLayout;
    private TextView likeCountText, commentCountText, bookmarkCountText, downloadCountText,seenIndicator,deadlineText;
    // Hours before the deadline from which a task card is highlighted
    private int deadlineHours;

    /**
     * Keys of saved nuggets, replaced on each bind and scanned by isSaved; must be non-null by the
     * time isSaved runs.
     */
    private List<String> savedKeys;
    /**
     * Replaced on each bind; when null, taps and long presses reach no one, though the long press
     * is still consumed.
     */
    private FeedLoadMoreAdapter.FeedClickListener listener;
    /**
     * The item last bound, handed back to the listener together with the adapter position.
     */
    private Feed feed;

    public NuggetViewHolder(View itemView)
    {
        super(itemView);

        // bindViews runs before context is read and registers this holder as the click and
        // long-click listener of the card body.
        bindViews(itemView);
        context = itemView.getContext();

    }

    /**
     * Audio-only layout: thumbnail shown, container4 and the deadline row hidden. Every
     * hideMediaFor helper applies these same three settings; only showDeadlineLayout differs.
     */
    private void hideMediaForAudioOnly()
    {
        container4.setVisibility(View.GONE);
        thumbnail.setVisibility(View.VISIBLE);
        deadlineLayout.setVisibility(View.GONE);

    }

    private void bindViews(View itemView)
    {
        itemLayout = itemView.findViewById(AppResources.Id.rlItem);
        typeContainer = itemView.findViewById(AppResources.Id.typeContainer);
        tagsContainer = itemView.findViewById(AppResources.Id.container3);
        container4 = itemView.findViewById(AppResources.Id.container4);
        downloadView = itemView.findViewById(AppResources.Id.downloadView);
        commentView = itemView.findViewById(AppResources.Id.commentView);
        greenTags = itemView.findViewById(AppResources.Id.tags_green);
        yellowTags = itemView.findViewById(AppResources.Id.tags_yellow);
        blueTags = itemView.findViewById(AppResources.Id.tags_blue);
        purpleTags = itemView.findViewById(AppResources.Id.tags_purple);
        titleText =  itemView.findViewById(AppResources.Id.nuggetTitle);
        authorText =  itemView.findViewById(AppResources.Id.authorName);
        thumbnail =  itemView.findViewById(AppResources.Id.imageView);
        likeIcon =  itemView.findViewById(AppResources.Id.IconFeedLike);
        bookmarkIcon =  itemView.findViewById(AppResources.Id.IconFeedBookmark);
        savedIcon =  itemView.findViewById(AppResources.Id.IconFeedSaved);
        typeIcon =  itemView.findViewById(AppResources.Id.typeIcon);
        timestampText =  itemView.findViewById(AppResources.Id.timestamp);
        likeCountText =  itemView.findViewById(AppResources.Id.likeCount);
        commentCountText =  itemView.findViewById(AppResources.Id.commentCount);
        bookmarkCountText =  itemView.findViewById(AppResources.Id.bookmarkCount);
        downloadCountText =  itemView.findViewById(AppResources.Id.downloadCount);
        seenIndicator = itemView.findViewById(AppResources.Id.seenIndicator);
        deadlineText = itemView.findViewById(AppResources.Id.deadLineTv);
        deadlineImage = itemView.findViewById(AppResources.Id.deadlineImage);
        deadlineLayout = itemView.findViewById(AppResources.Id.deadLineLayout);
        imageContainer = itemView.findViewById(AppResources.Id.ImgContainer);
        // Only the card body gets these listeners, which is why onClick and onLongClick check for
        // this id.
        itemLayout.setOnClickListener(this);
        itemLayout.setOnLongClickListener(this);
    }

    /**
     * Fills the blue tag group and sets the microphone icon on a read or unread background. A null
     * tag list leaves tagsContainer hidden as bind left it, and an empty list hides it again.
     */
    private void applyAudioOnlyStyle(Feed feed)
    {
        if(feed.getNugget().getTags()!=null){
            if(feed.getNugget().getTags().size()==0)
                tagsContainer.setVisibility(View.GONE);
            else {
                tagsContainer.setVisibility(View.VISIBLE);
                blueTags.setVisibility(View.VISIBLE);
                // All four groups are emptied first, so tags from an item this holder showed
                // earlier don't stay in another colour's group; only then does blue get this
                // nugget's tags.
                List<String> list = new ArrayList<>();
                blueTags.setTags(list);
                purpleTags.setTags(list);
                greenTags.setTags(list);
                yellowTags.setTags(list);
                blueTags.setTags(feed.getNugget().getTags());
            }
        }

        if(feed.isRead()){
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_mic_read);
        }
        else
            {
                typeContainer.setBackgroundResource(AppResources.Drawable2.cardview);
           }
        typeIcon.setImageResource(AppResources.Drawable2.mic_blue);
    }

    /**
     * Linear scan using equals: a null key never matches, while a null list or a null element
     * throws NullPointerException.
     */
    private boolean isSaved(String key)
    {
        for (String i:savedKeys)
        {
            if(i.equals(key))
                return true;

        }
        return false;
    }

    /**
     * Same visibility settings as the audio-only helper, used for image-text cards.
     */
    private void hideMediaForImageText()
    {
        container4.setVisibility(View.GONE);
        thumbnail.setVisibility(View.VISIBLE);
        deadlineLayout.setVisibility(View.GONE);
    }

    /**
     * Purple tags and the text icon. Only the read case greys the title here, matching the grey
     * bind already set for read items; unread keeps the black from bind.
     */
    private void applyImageTextStyle(Feed feed)
    {
        if(feed.getNugget().getTags()!=null){
            if(feed.getNugget().getTags().size()==0)
                tagsContainer.setVisibility(View.GONE);
            else {
                tagsContainer.setVisibility(View.VISIBLE);
               purpleTags.setVisibility(View.VISIBLE);
                List<String> list = new ArrayList<>();
                blueTags.setTags(list);
                purpleTags.setTags(list);
                greenTags.setTags(list);
                yellowTags.setTags(list);
               purpleTags.setTags(feed.getNugget().getTags());
            }
        }

        if(feed.isRead()){
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_purple_read);
            typeIcon.setImageResource(AppResources.Drawable2.text);
            titleText.setTextColor(Color.parseColor("#757575"));
        }
        else
        {
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_purple);
            typeIcon.setImageResource(AppResources.Drawable2.text);
        }
    }


    private void hideMediaForTextOnly()
    {
        container4.setVisibility(View.GONE);
        thumbnail.setVisibility(View.VISIBLE);
        deadlineLayout.setVisibility(View.GONE);
    }

    /**
     * Same purple tags, text icon and backgrounds as applyImageTextStyle, but leaves the title
     * colour as bind set it.
     */
    private void applyTextOnlyStyle(Feed feed)
    {
        if(feed.getNugget().getTags()!=null){
            if(feed.getNugget().getTags().size()==0)
                tagsContainer.setVisibility(View.GONE);
            else {
                tagsContainer.setVisibility(View.VISIBLE);
                purpleTags.setVisibility(View.VISIBLE);
                List<String> list = new ArrayList<>();
                blueTags.setTags(list);
                purpleTags.setTags(list);
                greenTags.setTags(list);
                yellowTags.setTags(list);
                purpleTags.setTags(feed.getNugget().getTags());
            }
        }

        if(feed.isRead()){
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_purple_read);
        }
        else
        {
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_purple);

        }
        typeIcon.setImageResource(AppResources.Drawable2.text);
    }

    private void hideMediaForImageAudio()
    {
        container4.setVisibility(View.GONE);
        thumbnail.setVisibility(View.VISIBLE);
        deadlineLayout.setVisibility(View.GONE);
    }

    /**
     * Same result as applyAudioOnlyStyle: blue tags and the microphone icon on a read or unread
     * background.
     */
    private void applyImageAudioStyle(Feed feed)
    {
        if(feed.getNugget().getTags()!=null){
            if(feed.getNugget().getTags().size()==0)
                tagsContainer.setVisibility(View.GONE);
            else {
                tagsContainer.setVisibility(View.VISIBLE);
                 blueTags.setVisibility(View.VISIBLE);
                List<String> list = new ArrayList<>();
                blueTags.setTags(list);
                purpleTags.setTags(list);

                greenTags.setTags(list);
                yellowTags.setTags(list);
                blueTags.setTags(feed.getNugget().getTags());
            }
        }

        if(feed.isRead()){
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_mic_read);
        }
        else
        {
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview);
        }
        typeIcon.setImageResource(AppResources.Drawable2.mic_blue);
    }


    private void hideMediaForVideoOnly()
    {
        container4.setVisibility(View.GONE);
        thumbnail.setVisibility(View.VISIBLE);
        deadlineLayout.setVisibility(View.GONE);
    }

    /**
     * Video cards: green tags and the camera icon, with a black background once read and a green
     * one while unread.
     */
    private void applyVideoOnlyStyle(Feed feed)
    {
        if(feed.getNugget().getTags()!=null){
            if(feed.getNugget().getTags().size()==0)
                tagsContainer.setVisibility(View.GONE);
            else {
                tagsContainer.setVisibility(View.VISIBLE);
              greenTags.setVisibility(View.VISIBLE);
                List<String> list = new ArrayList<>();
                blueTags.setTags(list);
                purpleTags.setTags(list);
                greenTags.setTags(list);
                yellowTags.setTags(list);
              greenTags.setTags(feed.getNugget().getTags());
            }
        }


        if(feed.isRead()){
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_black);
        }

        else
        {
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_green);

        }
        typeIcon.setImageResource(AppResources.Drawable2.video_cam_green);
    }

    private void hideMediaForYoutube()
    {
        container4.setVisibility(View.GONE);
        thumbnail.setVisibility(View.VISIBLE);
        deadlineLayout.setVisibility(View.GONE);
    }

    /**
     * Same result as applyVideoOnlyStyle for YouTube nuggets; only the point where the green group
     * is made visible differs.
     */
    private void applyYoutubeStyle(Feed feed)
    {
        if(feed.getNugget().getTags()!=null){
            if(feed.getNugget().getTags().size()==0)
                tagsContainer.setVisibility(View.GONE);
            else {
                tagsContainer.setVisibility(View.VISIBLE);
                List<String> list = new ArrayList<>();
                blueTags.setTags(list);
                purpleTags.setTags(list);
                greenTags.setTags(list);
                yellowTags.setTags(list);
               greenTags.setVisibility(View.VISIBLE);
               greenTags.setTags(feed.getNugget().getTags());
            }
        }

        if(feed.isRead()){
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_black);
        }

        else
        {
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_green);

        }
        typeIcon.setImageResource(AppResources.Drawable2.video_cam_green);
    }

    private void hideMediaForQuiz()
    {
        container4.setVisibility(View.GONE);
        thumbnail.setVisibility(View.VISIBLE);
        deadlineLayout.setVisibility(View.GONE);
    }

    /**
     * Quiz cards: yellow tags and the bar chart icon on a yellow or read-yellow background.
     */
    private void applyQuizStyle(Feed feed)
    {
        if(feed.getNugget().getTags()!=null){
            if(feed.getNugget().getTags().size()==0)
                tagsContainer.setVisibility(View.GONE);
            else {
                tagsContainer.setVisibility(View.VISIBLE);
                yellowTags.setVisibility(View.VISIBLE);
                List<String> list = new ArrayList<>();
                blueTags.setTags(list);
                purpleTags.setTags(list);
                greenTags.setTags(list);
                yellowTags.setTags(list);
                yellowTags.setTags(feed.getNugget().getTags());
            }
        }


        if(feed.isRead()){
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_yellow_read);
        }
        else
        {
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_yellow);

        }
        typeIcon.setImageResource(AppResources.Drawable2.bar_chart_active);
    }

    private void hideMediaForPlaylist()
    {
        container4.setVisibility(View.GONE);
        thumbnail.setVisibility(View.VISIBLE);
        deadlineLayout.setVisibility(View.GONE);
    }

    /**
     * Sets only background and icon; no tags are filled, so tagsContainer stays hidden as bind
     * left it before the switch.
     */
    private void applyPlaylistStyle(Feed feed)
    {
        if(feed.isRead()){
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_mic_read);
        }
        else
        {
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview);

        }
        typeIcon.setImageResource(AppResources.Drawable2.mic_blue);
    }

    /**
     * Reverse of the other layout helpers: thumbnail hidden and deadline row shown, used for
     * task-list cards.
     */
    private void showDeadlineLayout()
    {
        container4.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
        deadlineLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets a read or unread task background and icon first. When a deadline exists, it then
     * restyles the card by the milliseconds left, using deadlineHours as the warning window.
     */
    private void applyTaskListStyle(Feed feed)
    {

       deadlineLayout.setBackgroundResource(AppResources.Drawable2.deadline_background);

        if(feed.isRead())
        {
            typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_black);
            typeIcon.setImageResource(AppResources.Drawable2.new_task_inactive);
        }

        else {
            typeContainer.setBackgroundResource(AppResources.Drawable2.task_view_card);
            typeIcon.setImageResource(AppResources.Drawable2.new_task_active);
        }

        // Read as epoch milliseconds, since it goes straight into Date. Zero or negative means no
        // deadline and leads to the final else.
        long deadLine = feed.getNugget().getDeadline();

        if (deadLine > 0) {
            Date deadlineDate = new Date(feed.getNugget().getDeadline());
            // Current time is taken once; each test below works on the same difference between
            // deadline and now.
            Date mDate = new Date();
            String string = DateFormats.formatDate(deadlineDate);

            // Past deadline: a negative difference gives a red card with white title and author
            // and the inactive icon. A difference of exactly zero is not past and falls to the
            // next test.
            if (((deadlineDate.getTime() - mDate.getTime()) < 0)) {

                typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_red);
                authorText.setTextColor(Color.parseColor("#ffffff"));
                typeIcon.setImageResource(AppResources.Drawable2.new_task_inactive);
                titleText.setTextColor(Color.parseColor("#ffffff"));
                timestampText.setTextColor(context.getResources().getColor(AppResources.Color2.colorOtherText));
            } else if (((deadlineDate.getTime() - mDate.getTime()) <= (deadlineHours * 60 * 60000))) {
                // Inside the window of deadlineHours * 60 * 60000 ms. With 24 hours that is
                // 86,400,000 ms, so a deadline 10 hours away (36,000,000 ms) lands here and gets a
                // yellow card, black text and the inactive icon.
                titleText.setTextColor(Color.parseColor("#000000"));
                authorText.setTextColor(Color.parseColor("#000000"));
                timestampText.setTextColor(Color.parseColor("#000000"));
                typeIcon.setImageResource(AppResources.Drawable2.new_task_inactive);
                typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_deadline_yellow);
            } else if (((deadlineDate.getTime() - mDate.getTime()) > (deadlineHours * 60 * 60000))) {
                // Reached for any difference beyond the window, since this test is the complement
                // of the one before. The background stays the read or unread one set above, and
                // the icon is the active one.
                authorText.setTextColor(Color.parseColor("#000000"));
                typeIcon.setImageResource(AppResources.Drawable2.new_task_active);
                titleText.setTextColor(Color.parseColor("#000000"));
                timestampText.setTextColor(context.getResources().getColor(AppResources.Color2.colorOtherText));
            }


            // The formatted deadline, regular font and clock icon are set after whichever of the
            // three branches ran.
            deadlineText.setText("" + string);
            deadlineText.setTypeface(Typefaces.get(context, Config.FONT_REGULAR));
            deadlineImage.setImageResource(AppResources.Drawable2.ic_access_time_black_24dp);
        } else {
            // No deadline: text is cleared so a reused holder shows no earlier item's date, and
            // the colours go back to the plain ones.
            deadlineText.setText("");
            authorText.setTextColor(Color.parseColor("#000000"));
            titleText.setTextColor(Color.parseColor("#000000"));
            timestampText.setTextColor(context.getResources().getColor(AppResources.Color2.colorOtherText));
        }
    }


    /**
     * Called per position; stores the arguments for isSaved, the task-list helper and the click
     * handlers. When the feed has no nugget, nothing else happens and the views keep what the
     * previous bind set.
     */
    public void bind(final Feed feed, final List<String> savedList, final int deadline, final FeedLoadMoreAdapter.FeedClickListener listener) {

        this.listener = listener;
        this.savedKeys = savedList;
        this.deadlineHours = deadline;
        this.feed = feed;

        if (feed.getNugget() != null) {

            // Runs on every bind, so an item scrolled off and back on is recorded again.
            Helper.recordReceptionEvent(context, feed.getNugget());

            if (feed.isRead()) {
                authorText.setTypeface(Typefaces.get(context, Config.FONT_REGULAR));
                authorText.setTextColor(Color.parseColor("#000000"));
                titleText.setTypeface(Typefaces.get(context, Config.FONT_REGULAR));
                titleText.setTextColor(Color.parseColor("#757575"));
                timestampText.setTypeface(Typefaces.get(context, Config.FONT_LIGHT));
                timestampText.setTextColor(context.getResources().getColor(AppResources.Color2.colorOtherText));
            } else {
                authorText.setTypeface(Typefaces.get(context, Config.FONT_REGULAR));
                authorText.setTextColor(Color.parseColor("#000000"));
                timestampText.setTextColor(context.getResources().getColor(AppResources.Color2.colorOtherText));
                titleText.setTypeface(Typefaces.get(context, Config.FONT_REGULAR));
                titleText.setTextColor(Color.parseColor("#000000"));
                // With a null typeface and a style, TextView uses the platform default family in
                // that style, so an unread title ends up bold in the default font rather than the
                // regular font set above.
                titleText.setTypeface(null, Typeface.BOLD);
                timestampText.setTypeface(Typefaces.get(context, Config.FONT_REGULAR));
            }


            // First match wins: the mini thumbnail when both thumbnail and a non-empty mini
            // thumbnail exist, then the first payload image with a non-empty URL, then a non-empty
            // author avatar. Otherwise the image is cleared so a reused holder shows nothing from
            // an earlier item.
            if (feed.getNugget().getThumbnail() != null && feed.getNugget().getMiniThumbnail() != null && !feed.getNugget().getMiniThumbnail().equals("")) {
                Helper.setProgressiveImageFitCenter(thumbnail, feed.getNugget().getMiniThumbnail());
            } else if (feed.getNugget().getPayload().getImages() != null && !feed.getNugget().getPayload().getImages().isEmpty()
                    && feed.getNugget().getPayload().getImages().get(0).getUrl() != null && !feed.getNugget().getPayload().getImages().get(0).getUrl().equals("")) {
                Helper.setProgressiveImageFitCenter(thumbnail, feed.getNugget().getPayload().getImages().get(0).getUrl());
            } else if (feed.getAuthor().getAvatar() != null && !feed.getAuthor().getAvatar().equals("")) {
                Helper.setProgressiveImageFitCenter(thumbnail, feed.getAuthor().getAvatar());
            } else {
                thumbnail.setImageDrawable(null);
            }

            if (feed.isBookmarked()) {
                bookmarkIcon.setImageResource(AppResources.Drawable2.bookmark_active);
            } else {
                bookmarkIcon.setImageResource(AppResources.Drawable2.bookmark_inactive);

            }

            if (feed.isLiked()) {
                likeIcon.setImageResource(AppResources.Drawable2.like_active);
            } else {
                likeIcon.setImageResource(AppResources.Drawable2.like_inactive);
            }

            // Saved state comes from the key list passed to bind, not from the feed item itself.
            if (isSaved(feed.getNugget().getKey())) {
                savedIcon.setImageResource(AppResources.Drawable2.save_active);
            } else {
                savedIcon.setImageResource(AppResources.Drawable2.save_inactive);
            }


            //Bind views.
            titleText.setText(feed.getNugget().getName());
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            // A null first or last name appears as the text null through string concatenation.
            authorText.setText(feed.getAuthor().getFirstName() + " " + feed.getAuthor().getLastName());
            timestampText.setText(TimeAgo.getTimeAgo(feed.getNugget().getCreatedAt()));
            // Rounded to the nearest whole number, so 12.6 likes shows as 13.
            likeCountText.setText(Long.toString(Math.round(feed.getNugget().getLikes())));
            bookmarkCountText.setText(String.valueOf(feed.getNugget().getBookmarkCount()));
            commentCountText.setText(Long.toString(Math.round(feed.getNugget().getComments())));
            downloadCountText.setText(String.valueOf(feed.getNugget().getSavedOfflineCount()));

            // Tag groups and their container start hidden; the style helpers in the switch show
            // the container and one group only when the nugget has tags.
            blueTags.setVisibility(View.GONE);
            greenTags.setVisibility(View.GONE);
          yellowTags.setVisibility(View.GONE);
             tagsContainer.setVisibility(View.GONE);

            // A switch on a String throws NullPointerException for a null type. An unknown type
            // only hides container4 and keeps the thumbnail, deadline row, type icon and
            // background from the previous bind.
            switch (feed.getNugget().getType()) {
                case "audio-only":
                    hideMediaForAudioOnly();
                applyAudioOnlyStyle(feed);

                    break;
                case "image-text":

                    hideMediaForImageText();
                    applyImageTextStyle(feed);
                    break;

                case "text-only":

                    hideMediaForTextOnly();
                    applyTextOnlyStyle(feed);
                    break;

                case "image-audio":

                    hideMediaForImageAudio();
                    applyImageAudioStyle(feed);
                    break;

                case "video-only":

                    hideMediaForVideoOnly();
                    applyVideoOnlyStyle(feed);
                    break;

                case "youtube":

                    hideMediaForYoutube();
                    applyYoutubeStyle(feed);
                    break;

                case "quiz":

                    hideMediaForQuiz();
                    applyQuizStyle(feed);
                    break;

                case "playlist":

                    hideMediaForPlaylist();
                    applyPlaylistStyle(feed);
                    break;
                // Falls through, so both task-list types share the deadline layout and task
                // styling.
                case "tasklist":

                case "tasklist_shared":

                    showDeadlineLayout();
                    applyTaskListStyle(feed);
                    break;

                default:
                    container4.setVisibility(View.GONE);
                    break;
            }

            // When offline saving is allowed, the download view is hidden; nothing here makes it
            // visible, so otherwise it keeps its visibility from the layout or an earlier bind.
            boolean valid = KnowNuggetsSDK.getInstance().isSavingOfflineAllowed();

            if (valid) {
                downloadView.setVisibility(View.GONE);
            }
            // Hidden for every feed that has a nugget.
            commentView.setVisibility(View.GONE);


        }

    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition is read at tap time, so the listener gets the item's current adapter
        // position rather than the one it had when bound.
        if(v.getId()==AppResources.Id.rlItem)
            if(listener!=null)
                listener.onFeedItemClicked(feed,getAdapterPosition());
    }


    @Override
    public boolean onLongClick(View v) {
        // Same id and null-listener checks as onClick.
        if(v.getId()==AppResources.Id.rlItem)
            if(listener!=null)
                listener.onLongClicked(feed,getAdapterPosition());

            // Returning true consumes the long press, so no normal click follows when the touch
            // ends.
            return true;
    }
}
