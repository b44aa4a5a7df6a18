/*
 * Opens the detail screen for a nugget by mapping its type string to an activity. The nugget goes
 * into the intent extras, along with a short type code for the media types. Null nuggets, quizzes,
 * task lists and unrecognised types start nothing.
 */
package com.renrirel.knownuggetssdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renrirel.knownuggetssdk.modelClasses.Nugget;

public class KnowNuggetsSDKUtils {

    /**
     * Five media types share MediaNuggetActivity and are told apart only by the "type" code it
     * receives; e.g. "image-text" becomes "IMGTXT". Youtube and playlist get their own activities
     * and no code. The default branch returns early, so intent is never null at startActivity.
     */
    private static void startNuggetActivity(Context context, String nuggetType, Bundle extras) {
        Intent intent = null;
        switch (nuggetType) {
            case "audio-only":
                extras.putString("type", "AUD");
                intent = new Intent(context, MediaNuggetActivity.class);
                break;
            case "image-audio":
                extras.putString("type", "AI");
                intent = new Intent(context, MediaNuggetActivity.class);
                break;
            case "text-only":
                extras.putString("type", "TXT");
                intent = new Intent(context, MediaNuggetActivity.class);
                break;
            case "image-text":
                extras.putString("type", "IMGTXT");
                intent = new Intent(context, MediaNuggetActivity.class);
                break;
            case "video-only":
                extras.putString("type", "VID");
                intent = new Intent(context, MediaNuggetActivity.class);
                break;
            case "youtube":
                intent = new Intent(context, YTMediaActivity.class);
                break;
            case "playlist":
                intent = new Intent(context, PlaylistActivity.class);
                break;
            default:
                return;
        }
        context.startActivity(intent.putExtras(extras));
    }

    /**
     * The nugget is passed as a Serializable under "nugget". nugget.getType() must be non-null,
     * since both the equals checks and the string switch would throw on null.
     */
    public static void openNuggetDetailPage(Context context, Nugget nugget) {

        if (nugget == null){
            return;
        }
        // quizzes and task lists are not opened from here
        if (!nugget.getType().equals("quiz") && !nugget.getType().equals("tasklist")) {
            Bundle extras = new Bundle();
            extras.putSerializable("nugget", nugget);
            startNuggetActivity(context, nugget.getType(), extras);
        }
    }
}
