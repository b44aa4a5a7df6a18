/*
 * Bolts continuation that hides the progress overlay of a TaskRemarkAddView and, on a successful
 * load, copies the remark text into its edit field. addView must be assigned before the task
 * completes.
 */
package com.renrirel.knownuggetssdk.views.task;

import bolts.Continuation;
import bolts.Task;

import android.view.View;

import com.renrirel.knownuggetssdk.modelClasses.TaskRemark;

class TaskRemarkLoadCallback implements Continuation<TaskRemark, Object>  {

  TaskRemarkAddView addView;

  @Override
  public Object then(Task<TaskRemark> task) {

    addView.progressLayout.setVisibility(View.GONE);

    // Skip when the task was cancelled or failed
    if (task.isCancelled() || task.isFaulted()) {
      return null;
    }

    TaskRemark remark = task.getResult();
    addView.remarkEditText.setText(remark.getRemark());

    return null;
  }
}
