/*
 * Fills badge cells with an avatar, a name and a donut ring showing how much of the badge's
 * maximum score the user has earned. The same list goes to ArrayAdapter and to the badges field,
 * and getCount, getItem and getView all read it through getBadge. Cells are recycled through a
 * holder stored in each view's tag.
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

import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.customViews.CircleImageView;
import com.renrirel.knownuggetssdk.customViews.DonutProgress;
import com.renrirel.knownuggetssdk.modelClasses.Badge;

import java.util.List;

public class BadgeAdapter extends ArrayAdapter {

    /**
     * Holds the same list object the constructor passed to ArrayAdapter, so changes to the
     * caller's list show here too.
     */
    private List<Badge> badges;

    /**
     * Constructor to initiate the parent class
     */
    public BadgeAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List modelClasses) {
        super(context, resource, modelClasses);
        this.badges = modelClasses;
    }

    /**
     * Throws for a position outside the list, as List.get does.
     */
    public Badge getBadge(int pos){
        return badges.get(pos);
    }

    @Override
    public int getCount() {
        return badges.size();
    }
    @Override
    public Object getItem(int position) {
        return getBadge(position);
    }

    @Override
    public long getItemId(int position) {
        // Every badge reports id 0, so item ids can't tell badges apart.
        return 0;
    }

    @NonNull
    @Override
    public View getView(final int position, View badgeView, @NonNull ViewGroup parent) {

        final Badge badge = getBadge(position);

        BadgeViewHolder badgeViewHolder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (badgeView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            badgeView = inflater.inflate(R.layout.view_badgecell,parent, false);
            badgeViewHolder = new BadgeViewHolder(badgeView);
            badgeView.setTag(badgeViewHolder);
        }
        else {
            badgeViewHolder = (BadgeViewHolder) badgeView.getTag();
        }


        // A null entry skips binding entirely.
        if(badge!=null) {

            //Set name label
            badgeViewHolder.nameLabel.setText(badge.getName());

            Helper.setProgressiveImageFitCenter(badgeViewHolder.avatarView, badge.getAvatar());

            //Set the progress of the progressView
            if(badge.getMaxScore()>0 && badge.getMyScore()>0)
            {
                //My score out of max score in %
                double myScore = badge.getMyScore();
                double maxScore = badge.getMaxScore();
                badgeViewHolder.progressView.setProgress((int) (myScore/maxScore *100));
            }
            else {
                // Zero or negative scores set the ring to 0, which also resets any progress left
                // on a recycled cell.
                badgeViewHolder.progressView.setProgress(0);
            }

        }

        return badgeView;
    }


    /**
     * Keeps the cell's avatar, name label and progress ring so a reused cell is bound without new
     * lookups.
     */
    private class BadgeViewHolder {
        CircleImageView avatarView;
        TextView nameLabel;
        DonutProgress progressView;

        public BadgeViewHolder(View view) {
            avatarView = (CircleImageView) view.findViewById(R.id.badge_imageView);
            nameLabel = (TextView) view.findViewById(R.id.badge_nameLabel);
            progressView = (DonutProgress) view.findViewById(R.id.progressLoading);
        }
    }
}
