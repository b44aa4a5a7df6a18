/*
 * Holds the views of one comment row and fills them from a CommentListItem: the comment text, a
 * relative creation time, the author's full name and the avatar. Fonts are set once when the
 * holder is built, so each rebind only changes text and image.
 */
package com.renrirel.knownuggetssdk.adapters.comments.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.CommentListItem;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.utils.Config;

public class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView commentLabel;
        private TextView timeLabel;
        private TextView userLabel;
        private SimpleDraweeView avatarView;
        private Context context;


    public CommentViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
        context = itemView.getContext();
    }

    private void bindViews(View view) {
        commentLabel = (TextView) view.findViewById(R.id.Comment_Label);
        timeLabel = (TextView) view.findViewById(R.id.CreateAt_Label);
        userLabel = (TextView) view.findViewById(R.id.UserId_Label);
        avatarView = (SimpleDraweeView) view.findViewById(R.id.userAvatar);

        userLabel.setTypeface(Typefaces.get(view.getContext(), Config.FONT_LIGHT));
        timeLabel.setTypeface(Typefaces.get(view.getContext(), Config.FONT_LIGHT));
        commentLabel.setTypeface(Typefaces.get(view.getContext(), Config.FONT_LIGHT));
    }

        /**
         * A null item leaves the views as they were, which on a recycled holder means the previous
         * comment.
         */
        public void bind(CommentListItem user) {
            if (user != null){
                commentLabel.setText(user.getComment().getComment());
                String time = TimeAgo.getTimeAgo(user.getComment().getCreatedAt());
                // When TimeAgo.getTimeAgo returns null, the label reads "just now".
                timeLabel.setText(time == null ? "just now" : time);
                // Joined as first name, a space and last name: "Ann" and "Lee" show as "Ann Lee".
                userLabel.setText(user.getUser().getFirstName() + " "
                        + user.getUser().getLastName());
                Helper.setProgressiveFeedImage(avatarView, user.getUser().getAvatar());
            }
        }
}
