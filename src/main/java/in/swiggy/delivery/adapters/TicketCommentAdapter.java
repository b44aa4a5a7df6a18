/*
 * Shows a ticket's comments in a RecyclerView, one resolution_item row per TicketComment, by
 * setting the comment on a data binding. The adapter keeps the caller's list and has no update
 * method, so whoever changes that list must also notify the adapter.
 */
package in.swiggy.delivery.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.TicketStatus;
import in.swiggy.delivery.databinding.BaseTicketCommentBinding;

import java.util.List;

public class TicketCommentAdapter extends RecyclerView.Adapter {
    private List<TicketStatus.TicketComment> comments;

    public TicketCommentAdapter(List<TicketStatus.TicketComment> comments) {
        this.comments = comments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseTicketCommentBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.resolution_item, parent, false);
        // Every row uses the same layout, so viewType is ignored.
        return new CommentViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommentViewHolder) holder).bind(comments.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, so a null list throws here.
        return comments.size();
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {
        private BaseTicketCommentBinding binding;

        private CommentViewHolder(BaseTicketCommentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(TicketStatus.TicketComment comment) {
            // The layout reads the comment's fields through the binding, so each row's text
            // depends only on the comment set here.
            binding.setComment(comment);
        }
    }
}
