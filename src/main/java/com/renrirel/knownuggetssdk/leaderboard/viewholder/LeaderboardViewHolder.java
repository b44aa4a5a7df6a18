/*
 * Holds one leaderboard row. The constructor looks up the avatar, name, designation, score and
 * rank views once and sets their fonts. After that, bind fills them from a LeaderboardItem's user
 * each time RecyclerView shows the row.
 */
package com.renrirel.knownuggetssdk.leaderboard.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.leaderboard.LeaderboardAdapter;
import com.renrirel.knownuggetssdk.customViews.CircleImageView;
import com.renrirel.knownuggetssdk.modelClasses.LeaderboardItem;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.utils.Config;

public class LeaderboardViewHolder extends RecyclerView.ViewHolder {

    private CircleImageView avatarView;
    private TextView nameView, designationView, scoreView;
    private Context context;
    private TextView serialView;

    /**
     * Views are looked up once per holder, so later binds only set text and images.
     */
    public LeaderboardViewHolder(View v) {
        super(v);
        context = v.getContext();
        bindViews(v);
    }

    private void bindViews(View v) {
        avatarView = (CircleImageView) v.findViewById(AppResources.Id.LeaderAvatar);
        nameView = (TextView) v.findViewById(AppResources.Id.LeaderAvatarName);
        designationView = (TextView) v.findViewById(AppResources.Id.LeaderAvatarDesignation);
        scoreView = (TextView) v.findViewById(AppResources.Id.LeaderBoardScore);
        serialView = (TextView) v.findViewById(AppResources.Id.LeaderSerial);

        // Fonts are set once at lookup time; scoreView keeps the typeface from its layout.
        nameView.setTypeface(Typefaces.get(v.getContext(), Config.FONT_REGULAR));
        designationView.setTypeface(Typefaces.get(v.getContext(), Config.FONT_LIGHT));
        serialView.setTypeface(Typefaces.get(v.getContext(), Config.FONT_REGULAR));
    }

    public void bind(LeaderboardItem item, LeaderboardAdapter.ItemListener listener) {
        // Rank is the current adapter position plus one, so row 0 shows 1. It is set before the
        // null check, so it updates even when item is null.
        serialView.setText(String.valueOf(getAdapterPosition()+1));
        // With a null item, the avatar, name, designation and score views keep whatever the
        // previous bind of this recycled holder put there.
        if (item != null) {
            Helper.setProgressiveImageFitCenter(avatarView, item.getUser().getAvatar());
            // The name is the first and last name joined by one space.
            nameView.setText(item.getUser().getFirstName() + " " + item.getUser().getLastName());
            designationView.setText(item.getUser().getDesignation());
            scoreView.setText(String.valueOf(item.getUser().getScore()));
        }
    }
}
