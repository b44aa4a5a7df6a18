package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A row of a notification list: the notification and the user who sent it.
 */
public class NotificationListItem {

    private Notification notification;
    private User sender;

    public NotificationListItem() {
    }

    public NotificationListItem(Notification notification, User sender) {
        this.notification = notification;
        this.sender = sender;
    }

    public Notification getNotification() {
        return notification;
    }

    public User getSender() {
        return sender;
    }
}
