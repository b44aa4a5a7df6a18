/*
 * Decides whether feed item, nugget and user models carry their required fields; a null model is
 * always invalid and an empty string counts as missing.
 */
package com.renrirel.knownuggetssdk.utils;

import com.renrirel.knownuggetssdk.modelClasses.FeedItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;

public class ModelValidator {
    public static boolean isValidFeedItem(FeedItem item){
        if(item == null){
            return false;
        }

        // A feed item needs only an author.
        return (item.getAuthor() != null && !item.getAuthor().isEmpty());
    }

    public static boolean isValidNugget(Nugget nugget){
        if(nugget == null){
            return false;
        }
        String key = nugget.getKey();
        String author = nugget.getAuthor();
        long createdAt = nugget.getCreatedAt();
        String name = nugget.getName();
        String organization = nugget.getOrganization();
        String type = nugget.getType();

        // A nugget needs all five strings non-empty and a non-zero createdAt.
        return (key != null && !key.isEmpty()
        && author != null && !author.isEmpty()
        && createdAt != 0
        && name != null && !name.isEmpty()
        && organization != null && !organization.isEmpty()
        && type != null && !type.isEmpty());
    }

    public static boolean isValidUser(User user){
        if(user == null){
            return false;
        }
        long createdAt = user.getCreatedAt();
        String email = user.getEmail();
        String phone = user.getPhone();
        String organization = user.getOrganization();
        String key = user.getKey();
        // Email and phone are read but do not affect the result, so a user with neither still
        // passes if createdAt, organization and key are set.
        return (createdAt != 0 && organization != null && !organization.isEmpty() && key != null && !key.isEmpty());
    }
}
