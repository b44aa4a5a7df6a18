package com.renrirel.knownuggetssdk.bus.events;

/**
 * EventBus event: a remark was added to a sub-task; TaskDetailView then moves to that tab and raises its count.
 */
public class TaskRemarkAddEvent {
}
