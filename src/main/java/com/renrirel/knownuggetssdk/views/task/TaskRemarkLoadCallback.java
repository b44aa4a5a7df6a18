package com.renrirel.knownuggetssdk.views.task;

import a.g_2;
import a.i;

import android.view.View;

import com.renrirel.knownuggetssdk.modelClasses.TaskRemark;

/**
 * addView must be set before this callback runs. The overlay is hidden first, so it also clears on
 * cancel or failure.
 */
class TaskRemarkLoadCallback implements g_2<TaskRemark, Object>  {

  TaskRemarkAddView addView;

  @Override
  public Object then(i<TaskRemark> task) {

    addView.progressLayout.setVisibility(View.GONE);

    // Skip when the task was cancelled or failed
    if (task.c() || task.d()) {
      return null;
    }

    TaskRemark remark = task.e();
    addView.remarkEditText.setText(remark.getRemark());

    return null;
  }
}
