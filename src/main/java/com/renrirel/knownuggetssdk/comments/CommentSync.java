/*
 * Watches a comment query and posts a CommentAddedEvent on the default EventBus for each child
 * comment that is not already in its known list. It is a single instance created at class load.
 * start attaches the listener to a query, stop detaches it, and addComments records comments that
 * have already been shown so they are not announced again.
 */
package com.renrirel.knownuggetssdk.comments;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.renrirel.knownuggetssdk.bus.events.CommentAddedEvent;
import com.renrirel.knownuggetssdk.modelClasses.Comment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentSync {
    private static final CommentSync instance;
    private List<Comment> comments;
    private Query query;

    private ChildEventListener childListener = new ChildEventListener() {
        @Override
        public void onChildAdded(final DataSnapshot dataSnapshot, String s) {
            // The snapshot's key is copied onto the comment before the membership check, so the
            // comparison sees the same key field as the known comments.
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                Comment comment = dataSnapshot.getValue(Comment.class);
                if (comment != null) {
                    comment.setKey(dataSnapshot.getKey());
                    // Only announce comments that are not already known
                    if (!comments.contains(comment)) {
                        EventBus.getDefault().post(new CommentAddedEvent(comment));
                    }
                }
            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    static {
        instance = new CommentSync();
    }

    private CommentSync() {
    }

    public static CommentSync getInstance() {
        return instance;
    }

    public void start(Query query) {
        this.query = query;
        this.query.addChildEventListener(childListener);
    }

    /**
     * The known list is created on first use and only grows; comments are appended and never
     * removed.
     */
    public void addComments(List<Comment> comments) {
        if (this.comments == null) {
            this.comments = new ArrayList<>();
        }
        this.comments.addAll(comments);
    }

    /**
     * Detaches from the last query passed to start; before any start call it does nothing.
     */
    public void stop() {
        if (query != null) {
            query.removeEventListener(childListener);
        }
    }
}
