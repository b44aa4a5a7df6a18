/*
 * Paged comment list built on LoadMoreAdapter, showing each CommentListItem in a CommentViewHolder
 * and the loading row in a ProgressViewHolder. Comments added one at a time go to the top.
 * getLastCreatedAt reads the creation time of the last real comment and skips the placeholder
 * while loading.
 */
package com.renrirel.knownuggetssdk.comments.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.adapters.base.LoadMoreAdapter;
import com.renrirel.knownuggetssdk.adapters.comments.viewholders.CommentViewHolder;
import com.renrirel.knownuggetssdk.progress.viewholders.ProgressViewHolder;
import com.renrirel.knownuggetssdk.modelClasses.CommentListItem;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends LoadMoreAdapter {
    private List<CommentListItem> comments;


    public CommentAdapter() {
        comments = new ArrayList<>();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_rowview, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentListItem commentUser = comments.get(position);
        ((CommentViewHolder) holder).bind(commentUser);
    }



    public void addComment(CommentListItem commentUser) {
        // Inserting at index 0 and notifying position 0 keeps newer comments above older ones and
        // animates only the new row.
        comments.add(0, commentUser);
        notifyItemInserted(0);
    }

    @Override
    protected RecyclerView.ViewHolder createLoadingViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.progress_bar, parent, false);
        return new ProgressViewHolder(view);
    }




    public void setComments(List<CommentListItem> comments) {
        // Replaces the backing list without notifying observers, so the caller refreshes the view.
        this.comments = comments;
    }

    @Override
    protected Object createNewItem() {
        // The empty CommentListItem fills the loading row and is never bound as a comment.
        return createNewComment();
    }

    @Override
    protected List<CommentListItem> getItems() {
        return comments;
    }

    protected CommentListItem createNewComment() {
        return new CommentListItem();
    }

    public long getLastCreatedAt() {
        CommentListItem comment;
        // The placeholder is last while loading, so with 4 items the comment at index 2 is read.
        // At least one real comment must exist.
        if (isLoading()) {
            comment = comments.get(comments.size() - 2);
        } else {
            comment = comments.get(comments.size() - 1);
        }
        return comment.getComment().getCreatedAt();
    }

}
