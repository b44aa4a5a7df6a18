package com.renrirel.knownuggetssdk.bus.events;

/**
 * EventBus event: a progress image was added to a sub-task; TaskDetailView then moves to that tab and raises its count.
 */
public class TaskImageAddEvent {
}
