package com.renrirel.knownuggetssdk.bus.events;

import com.renrirel.knownuggetssdk.modelClasses.Comment;

/**
 * EventBus event: CommentSync saw a comment on the nugget that the open list does not hold yet.
 */
public class CommentAddedEvent {
    private final Comment comment;

    public CommentAddedEvent(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }
}
