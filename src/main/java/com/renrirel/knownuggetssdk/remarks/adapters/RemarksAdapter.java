/*
 * Lists HistoryRemark entries in remark_list_item rows; a single User and a listener are set on
 * the adapter and passed to every row.
 */
package com.renrirel.knownuggetssdk.remarks.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.remarks.viewholders.RemarkViewHolder;
import com.renrirel.knownuggetssdk.modelClasses.HistoryRemark;
import com.renrirel.knownuggetssdk.modelClasses.User;

import java.util.List;

public class RemarksAdapter extends RecyclerView.Adapter<RemarkViewHolder> {

    private RemarkListener listener;
    private User user;
    private List<HistoryRemark> remarks;

    @Override
    public RemarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.remark_list_item, parent, false);
        return new RemarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RemarkViewHolder holder, int position) {
        // Every row receives the same user, so all remarks show one author name.
        holder.bind(user, remarks.get(position), listener);
    }

    public void setListener(RemarkListener listener) {
        this.listener = listener;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setRemarks(List<HistoryRemark> remarks) {
        // Stored by reference with no notify; a null list gives zero rows.
        this.remarks = remarks;
    }

    @Override
    public int getItemCount() {
        return remarks != null ? remarks.size() : 0;
    }

    /**
     * Declares no methods, so holders store it but have nothing to call on it.
     */
    public interface RemarkListener {

    }
}
