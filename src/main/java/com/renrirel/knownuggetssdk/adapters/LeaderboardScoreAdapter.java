/*
 * Renders the same row as the badge leaderboard, with rank, avatar, name and designation, but the
 * score column shows the user's own score. It uses the same leaderview_cell layout and view ids.
 * It holds the list both here and in ArrayAdapter, and recycles rows through a tagged holder.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.customViews.CircleImageView;
import com.renrirel.knownuggetssdk.modelClasses.LeaderboardItem;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.utils.Config;

import java.util.List;

public class LeaderboardScoreAdapter extends ArrayAdapter {

    private List<LeaderboardItem> leaders;

    /**
     * The list is both passed to ArrayAdapter and kept here, so both read one list object.
     */
    public LeaderboardScoreAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List leaders) {
        super(context, resource, leaders);
        this.leaders = leaders;
    }

    public LeaderboardItem getLeaderboardItem(int position) {
        return leaders.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return this.leaders != null ? this.leaders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getLeaderboardItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {

        LeaderboardItem item = getLeaderboardItem(position);
        LeaderboardScoreViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.leaderview_cell, parent, false);
            holder = new LeaderboardScoreViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (LeaderboardScoreViewHolder) view.getTag();
        }

        // Typefaces are reapplied on every bind, for new and recycled rows alike.
        holder.nameText.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_REGULAR));
        holder.designationText.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_LIGHT));
        holder.serialText.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_REGULAR));

        // The rank is position plus one, so the third row shows "3".
        holder.serialText.setText(String.valueOf(position + 1));

        // When item is null only the rank changes, and the other views keep what a recycled row
        // last showed.
        if (item != null) {
            holder.nameText.setText(item.getUser().getFirstName() + " " + item.getUser().getLastName());
            holder.designationText.setText(item.getUser().getDesignation());
            Helper.setProgressiveImageFitCenter(holder.avatarView, item.getUser().getAvatar());
            // The score is read from the user rather than the item and shown alone as text, with
            // no maximum beside it.
            holder.scoreText.setText(String.valueOf(item.getUser().getScore()));
        }
        return view;
    }

    /**
     * Caches the five views, found once per inflated row and reused through the view's tag.
     */
    private class LeaderboardScoreViewHolder {
        private CircleImageView avatarView;
        private TextView nameText;
        private TextView designationText;
        private TextView scoreText;
        private TextView serialText;

        public LeaderboardScoreViewHolder(View view) {
            this.avatarView = (CircleImageView) view.findViewById(AppResources.Id.LeaderAvatar);
            this.nameText = (TextView) view.findViewById(AppResources.Id.LeaderAvatarName);
            this.designationText = (TextView) view.findViewById(AppResources.Id.LeaderAvatarDesignation);
            this.scoreText = (TextView) view.findViewById(AppResources.Id.LeaderBoardScore);
            this.serialText = (TextView) view.findViewById(AppResources.Id.LeaderSerial);
        }
    }
}
