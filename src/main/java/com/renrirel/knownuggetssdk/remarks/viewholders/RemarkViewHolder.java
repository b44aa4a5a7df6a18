/*
 * Fills one remark row with the author's full name, a relative time for the remark's createdAt,
 * its progress value and its text.
 */
package com.renrirel.knownuggetssdk.remarks.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.remarks.adapters.RemarksAdapter;
import com.renrirel.knownuggetssdk.modelClasses.HistoryRemark;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.User;

public class RemarkViewHolder extends RecyclerView.ViewHolder {

    private TextView authorName;
    private TextView remarkedOn;
    private TextView percent;
    private TextView remarks;

    private RemarksAdapter.RemarkListener listener;
    private HistoryRemark remark;

    public RemarkViewHolder(View parent) {
        super(parent);
        bindViews(parent);
    }

    private void bindViews(View parent) {
        authorName = (TextView) parent.findViewById(R.id.tvAuthorName);
        remarkedOn = (TextView) parent.findViewById(R.id.tvRemarkedOn);
        percent = (TextView) parent.findViewById(R.id.tvPercent);
        remarks = (TextView) parent.findViewById(R.id.tvRemarks);
    }

    public void bind(User user, HistoryRemark remark, RemarksAdapter.RemarkListener listener) {
        this.remark = remark;
        this.listener = listener;

        // With a null user, the name view is left unchanged, so a recycled row keeps the name from
        // its earlier bind.
        if (user != null) {
            // Joins first and last name with a single space.
            authorName.setText(user.getFirstName() + " " + user.getLastName());
        }
        remarkedOn.setText(TimeAgo.getTimeAgo(remark.getCreatedAt()));
        percent.setText(remark.getProgress());
        remarks.setText(remark.getRemarks());

    }
}
