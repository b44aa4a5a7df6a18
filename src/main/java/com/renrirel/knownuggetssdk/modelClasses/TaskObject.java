package com.renrirel.knownuggetssdk.modelClasses;

/**
 * One sub-task of a task-list nugget as the task screens hold it: its index in the nugget's task
 * list (the id used for its status, remarks and images), its title, the payload item for complex
 * tasks, and whether it was started or finished.
 */
public class TaskObject {

    private int taskID;
    private String task;
    private TaskItem _taskItem;
    private boolean started;
    private boolean finished;

    public TaskObject() {
    }

    public int getTaskID() {
        return taskID;
    }

    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public TaskItem get_taskItem() {
        return _taskItem;
    }

    public void set_taskItem(TaskItem taskItem) {
        this._taskItem = taskItem;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
