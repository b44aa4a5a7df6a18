/*
 * Renders leaderboard entries with rank, avatar, name, designation and a score against the badge
 * maximum. The list is passed to ArrayAdapter and also kept here, and getCount, getItem and
 * getView all read this stored reference. Rows are recycled through a tagged holder that caches
 * the five views.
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

public class LeaderboardAdapter extends ArrayAdapter {

    private List<LeaderboardItem> leaders;

    /**
     * The same list object is given to the superclass and stored here, so ArrayAdapter methods
     * that change their list change the one this class reads.
     */
    public LeaderboardAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List leaders) {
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
        LeaderboardViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.leaderview_cell, parent, false);
            holder = new LeaderboardViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (LeaderboardViewHolder) view.getTag();
        }

        // Typefaces are reapplied on every bind, for new and recycled rows alike.
        holder.nameText.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_REGULAR));
        holder.designationText.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_LIGHT));
        holder.serialText.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_REGULAR));

        // The rank comes from the list position, so position 0 shows "1"; only the list order
        // decides rank.
        holder.serialText.setText(String.valueOf(position + 1));

        // When item is null only the rank is updated, and the other views keep whatever a recycled
        // row showed before.
        if (item != null) {
            // The name is first and last name joined by a space; a null user throws
            // NullPointerException here.
            holder.nameText.setText(item.getUser().getFirstName() + " " + item.getUser().getLastName());
            holder.designationText.setText(item.getUser().getDesignation());
            Helper.setProgressiveImageFitCenter(holder.avatarView, item.getUser().getAvatar());
            // The score is shown only when a badge exists, as score over max, e.g. "40 / 100".
            // Without a badge the score text is cleared.
            if (item.get_badge() != null) {
                holder.scoreText.setText(item.getScore() + " / " + String.valueOf(item.get_badge().getMaxScore()));
            } else {
                holder.scoreText.setText("");
            }
        }
        return view;
    }

    private class LeaderboardViewHolder {
        private CircleImageView avatarView;
        private TextView nameText;
        private TextView designationText;
        private TextView scoreText;
        private TextView serialText;

        public LeaderboardViewHolder(View view) {
            this.avatarView = (CircleImageView) view.findViewById(AppResources.Id.LeaderAvatar);
            this.nameText = (TextView) view.findViewById(AppResources.Id.LeaderAvatarName);
            this.designationText = (TextView) view.findViewById(AppResources.Id.LeaderAvatarDesignation);
            this.scoreText = (TextView) view.findViewById(AppResources.Id.LeaderBoardScore);
            this.serialText = (TextView) view.findViewById(AppResources.Id.LeaderSerial);
        }
    }
}
