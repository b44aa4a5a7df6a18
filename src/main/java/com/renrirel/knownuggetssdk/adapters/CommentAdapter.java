/*
 * Shows comments with the author's avatar, full name, comment text and a relative creation time.
 * The constructor keeps the caller's list and gives ArrayAdapter none, so getCount and getItem
 * read comments directly and a null list shows zero rows. Rows are recycled through a holder
 * stored in each view's tag. Each bind reapplies the light font to all three text views.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.CommentListItem;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.utils.Config;

import java.util.List;

public class CommentAdapter extends ArrayAdapter {

    private List<CommentListItem> comments;

    public CommentAdapter(Context context, int resource, List modelClasses) {
        // ArrayAdapter gets no list; the overrides below read comments.
        super(context, resource);
        this.comments = modelClasses;
    }

    public CommentListItem getComment(int pos){
        return comments.get(pos);
    }

    @Override
    public int getCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        CommentListItem comment  = getComment(position);

        CommentViewHolder holder;
        // A new row is inflated only when none is offered for reuse, and its holder is stored for
        // later binds.
        if (convertView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.comment_rowview, parent, false);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (CommentViewHolder) convertView.getTag();
        }


        // The light font is set on every bind, before the null check, so even a row for a null
        // entry gets it.
        holder.userView.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_LIGHT));
        holder.createdAtView.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_LIGHT));
        holder.commentView.setTypeface(Typefaces.get(parent.getContext(), Config.FONT_LIGHT));

        // A null entry leaves the row's text and avatar unchanged.
        if(comment!=null){
            // The list entry wraps a comment and its user; the text and time come from the inner
            // comment.
            holder.commentView.setText(comment.getComment().getComment());

            // TimeAgo turns the comment's creation time into a relative text.
            String timeAgo = TimeAgo.getTimeAgo(comment.getComment().getCreatedAt());
            holder.createdAtView.setText(String.valueOf(timeAgo));
            // Shows first and last name separated by one space.
            holder.userView.setText(comment.getUser().getFirstName() + " " + comment.getUser().getLastName());
            Helper.setProgressiveFeedImage(holder.avatarView, comment.getUser().getAvatar());
        }

        return convertView;
    }

    /**
     * Caches the avatar and three text views of one comment row.
     */
    private class CommentViewHolder {
        private SimpleDraweeView avatarView;
        private TextView commentView;
        private TextView createdAtView;
        private TextView userView;

        public CommentViewHolder(View view) {
            commentView = (TextView) view.findViewById(R.id.Comment_Label);
            createdAtView = (TextView) view.findViewById(R.id.CreateAt_Label);
            userView = (TextView) view.findViewById(R.id.UserId_Label);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.userAvatar);
        }
    }
}
