/*
 * Displays a task's remark history in a vertical RecyclerView with dividers, with a progress
 * overlay and a 'no remarks' text as alternate states. Every constructor inflates the layout,
 * binds the views and creates the single RemarksAdapter. Callers either pass a list to
 * setRemarksList or call setNugget and setAuthor before refreshRemarksList, which fetches the
 * remarks through Helper.getRemarks. Both paths give the adapter the author together with the
 * remarks.
 */
package com.renrirel.knownuggetssdk.views.task;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.remarks.adapters.RemarksAdapter;
import com.renrirel.knownuggetssdk.modelClasses.HistoryRemark;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;

import java.util.ArrayList;
import java.util.List;

public class TaskRemarksListView extends LinearLayout implements RemarksAdapter.RemarkListener {

  private RecyclerView remarksRecyclerView;
  private FrameLayout progressLayout;
  private RemarksAdapter remarksAdapter;
  private User author;
  private Nugget nugget;
  private TextView noRemarksText;

  public TaskRemarksListView(Context context) {
    super(context);

    initialize(context, null);
  }

  public TaskRemarksListView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    initialize(context, attrs);
  }

  public TaskRemarksListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initialize(context, attrs);
  }

  /**
   * Runs once from initialize. The adapter reports row clicks back through onRemarkItemClicked on
   * this view.
   */
  private void setupAdapter() {
    remarksAdapter = new RemarksAdapter();
    remarksAdapter.setListener(this);

    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    remarksRecyclerView.setLayoutManager(manager);
    remarksRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    remarksRecyclerView.setAdapter(remarksAdapter);
  }

  private void initialize(Context context, AttributeSet attrs) {

    View view = LayoutInflater.from(getContext()).inflate(
        AppResources.Layout.view_task_remarks_list,
        this, true
    );

    bindViews(view);
    setupAdapter();
  }

  private void bindViews(View view) {
    progressLayout = (FrameLayout) view.findViewById(AppResources.Id.flProgress);
    remarksRecyclerView = (RecyclerView) view.findViewById(AppResources.Id.rvRemarks);
    noRemarksText = (TextView) view.findViewById(AppResources.Id.tvNoRemarks);
  }

  private void showList() {
    remarksRecyclerView.setVisibility(VISIBLE);
    noRemarksText.setVisibility(GONE);
  }

  private void showEmptyState() {
    remarksRecyclerView.setVisibility(GONE);
    noRemarksText.setVisibility(VISIBLE);
  }

  public void onRemarkItemClicked(HistoryRemark remark, int position) {

  }

  /**
   * Does nothing until both setNugget and setAuthor have been called. The overlay is hidden as
   * soon as the fetch completes, and a null or empty result shows the 'no remarks' text instead of
   * the list.
   */
  public void refreshRemarksList() {

    if (nugget == null || author == null) {
      return;
    }

    progressLayout.setVisibility(VISIBLE);

    Helper.getRemarks(getContext(), nugget, 0).continueWith(new Continuation<ArrayList<HistoryRemark>, Object>() {
      @Override
      public Object then(Task<ArrayList<HistoryRemark>> task) {
        progressLayout.setVisibility(GONE);

        if (task.getResult() != null && task.getResult().size() > 0) {
          showList();
          remarksAdapter.setUser(author);
          remarksAdapter.setRemarks(task.getResult());
          remarksAdapter.notifyDataSetChanged();
        } else {
          showEmptyState();
        }

        return null;
      }
    });
  }

  public void setAuthor(User author) {
    this.author = author;
  }

  public void setNugget(Nugget nugget) {
    this.nugget = nugget;
  }

  /**
   * Fills the list without a fetch. A null list and an empty list both show the empty state. The
   * current author goes to the adapter with the list, so setAuthor should come first.
   */
  public void setRemarksList(List<HistoryRemark> remarkList) {

    if (remarkList == null) {
      showEmptyState();
      return;
    }

    if (remarkList.isEmpty()) {
      showEmptyState();
      return;
    }

    showList();
    remarksAdapter.setUser(author);
    remarksAdapter.setRemarks(remarkList);
    remarksAdapter.notifyDataSetChanged();
  }
}
