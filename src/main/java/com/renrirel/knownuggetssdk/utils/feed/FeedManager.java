/*
 * Keeps an in-memory copy of one user's feed from the Firebase Realtime Database, grouped by
 * classification type, and announces changes on the default EventBus. startListening reads the
 * whole feed once to rebuild the flat list and the groups, then attaches childListener, whose
 * callbacks feed addItem, updateItem and removeItem. Those callbacks share the single instance's
 * two collections and listening flag, and screens read groups through getItemsByType.
 */
package com.renrirel.knownuggetssdk.utils.feed;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.bus.events.FeedEvent;
import com.renrirel.knownuggetssdk.modelClasses.BubbleEvent;
import com.renrirel.knownuggetssdk.modelClasses.FeedItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedManager {
    private static FeedManager instance = null;
    private DatabaseReference feedQuery;
    /**
     * Every item held, newest insertions at index 0; addItem keeps repeats out through FeedItem
     * equality.
     */
    private List<FeedItem> items = new ArrayList<>();
    /**
     * Classification type to its items, newest first; items without a type are never stored.
     */
    private HashMap<String, List<FeedItem>> itemsByType = new HashMap<>();
    /**
     * Set on start and kept until stopListening or a cancelled first read, so repeat starts are
     * ignored and a late first read won't attach the child listener after a stop.
     */
    private boolean listening;

    /**
     * Reads under the key from Helper.getUser().getUid(). The reference is built once, and the instance
     * is kept for the life of the process.
     */
    private FeedManager() {
        feedQuery = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getFirebaseApp()).getReference()
                .child("feed")
                .child(Helper.getUser().getUid());
    }

    /**
     * The first call builds the instance, so Helper.getUser() and the SDK's Firebase app must
     * already be available then.
     */
    public static FeedManager getInstance() {
        if (instance == null) {
            instance = new FeedManager();
        }
        return instance;
    }

    /**
     * Loads the user's feed once, grouped by classification type, announces it as "feed_items",
     * then follows its changes. Does nothing while already listening.
     */
    public void startListening() {
        if (listening) {
            return;
        }
        listening = true;
        feedQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each first read a full rebuild rather than an append.
                items.clear();
                itemsByType.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    FeedItem feedItem = child.getValue(FeedItem.class);
                    if (feedItem != null && feedItem.getClassificationType() != null) {
                        feedItem.setKey(child.getKey());
                        // Inserting at index 0 reverses snapshot order: children a, b, c are
                        // stored as c, b, a.
                        items.add(0, feedItem);
                        if (itemsByType.get(feedItem.getClassificationType()) == null) {
                            itemsByType.put(feedItem.getClassificationType(), new ArrayList<FeedItem>());
                        }
                        itemsByType.get(feedItem.getClassificationType()).add(0, feedItem);
                    }
                }
                // The event's item is null; subscribers get the rebuilt data through
                // getItemsByType.
                EventBus.getDefault().post(new FeedEvent("feed_items", null));
                if (listening) {
                    // Firebase replays onChildAdded for every existing child on attach, and
                    // addItem drops those that equal an item already held.
                    feedQuery.addChildEventListener(childListener);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Clearing the flag lets a later startListening retry.
                listening = false;
            }
        });
    }

    public void stopListening() {
        listening = false;
        feedQuery.removeEventListener(childListener);
    }

    /**
     * Callbacks skip snapshots without a classification type and copy the snapshot key into the
     * item, since the key is not part of the stored value.
     */
    private ChildEventListener childListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            if (dataSnapshot != null) {
                FeedItem feedItem = dataSnapshot.getValue(FeedItem.class);
                if (feedItem != null && feedItem.getClassificationType() != null) {
                    feedItem.setKey(dataSnapshot.getKey());
                    addItem(feedItem);
                }
            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            if (dataSnapshot != null) {
                FeedItem feedItem = dataSnapshot.getValue(FeedItem.class);
                if (feedItem != null && feedItem.getClassificationType() != null) {
                    feedItem.setKey(dataSnapshot.getKey());
                    updateItem(feedItem);
                }
            }
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                FeedItem feedItem = dataSnapshot.getValue(FeedItem.class);
                if (feedItem != null && feedItem.getClassificationType() != null) {
                    feedItem.setKey(dataSnapshot.getKey());
                    removeItem(feedItem);
                }
            }
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    private void addItem(FeedItem item) {
        if (!items.contains(item)) {
            items.add(0, item);
            // Groups are filled for every item that has a classification type, even while the
            // map is still empty.
            if (item.getClassificationType() != null) {
                //Add item to the subclassification
                if (itemsByType.get(item.getClassificationType()) == null) {
                    List<FeedItem> feedItems = new ArrayList<>();
                    feedItems.add(item);
                    itemsByType.put(item.getClassificationType(), feedItems);
                } else {
                    itemsByType.get(item.getClassificationType()).add(0, item);
                }
            }
            postBubbleEvent(item.getClassificationType());
            EventBus.getDefault().post(new FeedEvent("child_added", item));
        }
    }

    /**
     * Looks for the stored item with the same key only in the group of the incoming item's type,
     * so an item whose type changed is not found. A key match always replaces the group entry, but
     * child_changed is posted only when FeedItem equality says they differ; the flat list is not
     * touched.
     */
    private void updateItem(FeedItem item) {
        //check if we have the item List
        if (itemsByType.get(item.getClassificationType()) != null
                && !itemsByType.get(item.getClassificationType()).isEmpty()) {
            //Loop over the items in the category
            int i = 0;
            for (FeedItem feedItem : itemsByType.get(item.getClassificationType())) {
                //check the equality of the items
                if (feedItem.getKey().equals(item.getKey())) {
                    //See if these differ
                    if (!item.equals(feedItem)) {
                        EventBus.getDefault().post(new FeedEvent("child_changed", item));
                    }
                    itemsByType.get(item.getClassificationType()).set(i, item);
                    break;
                }
                i++;
            }
        }
    }

    private void postBubbleEvent(String classificationType) {
        if (classificationType != null) {
            // Case-insensitive: general raises the FEED bubble, tasklist TASKS, training LEARN;
            // any other type posts nothing.
            if (classificationType.equalsIgnoreCase("general")) {
                EventBus.getDefault().post(new BubbleEvent("FEED", true));
            } else if (classificationType.equalsIgnoreCase("tasklist")) {
                EventBus.getDefault().post(new BubbleEvent("TASKS", true));
            } else if (classificationType.equalsIgnoreCase("training")) {
                EventBus.getDefault().post(new BubbleEvent("LEARN", true));
            }
        }
    }

    private void removeItem(FeedItem item) {
        if (item != null && item.getClassificationType() != null) {
            if (itemsByType.get(item.getClassificationType()) != null
                    && !itemsByType.get(item.getClassificationType()).isEmpty()) {
                // Removal matches by FeedItem equality; child_removed is posted whenever the group
                // is non-empty, matched or not, and the flat list is left as it is.
                itemsByType.get(item.getClassificationType()).remove(item);
                EventBus.getDefault().post(new FeedEvent("child_removed", item));
            }
        }
    }

    public List<FeedItem> getItemsByType(String type) {
        List<FeedItem> items = new ArrayList<>();
        // Returns the stored group itself, not a copy, so callers see later changes and their
        // edits alter the group; an unknown type gets a new empty list.
        if (itemsByType.containsKey(type)) {
            items = itemsByType.get(type);
        }
        return items;
    }
}
