package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A row of a comment list: the comment and the user who wrote it.
 */
public class CommentListItem {

    private Comment comment;
    private User user;

    public CommentListItem() {
    }

    public CommentListItem(Comment comment, User user) {
        this.comment = comment;
        this.user = user;
    }

    public Comment getComment() {
        return comment;
    }

    public User getUser() {
        return user;
    }
}
