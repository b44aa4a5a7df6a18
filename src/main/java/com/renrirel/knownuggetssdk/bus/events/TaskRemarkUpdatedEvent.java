package com.renrirel.knownuggetssdk.bus.events;

/**
 * EventBus event: a task's remark was saved from TaskRemarkAddView.
 */
public class TaskRemarkUpdatedEvent {
}
