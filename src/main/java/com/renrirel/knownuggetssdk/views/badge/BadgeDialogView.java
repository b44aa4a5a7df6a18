/*
 * Shows one badge's image, message and text in an inflated layout, and passes a tap on the dismiss
 * label to the hosting Context, which must implement OnInteractionListener. The attribute
 * constructor resolves that listener, inflates the layout into this view and looks up the child
 * views. initBadgeView then fills those views with the badge data.
 */
package com.renrirel.knownuggetssdk.views.badge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.customViews.CircleImageView;

public class BadgeDialogView extends RelativeLayout {

    private TextView dismissLabel;
    private TextView messageLabel;
    private TextView textLabel;
    private CircleImageView badgeImageView;
    private OnInteractionListener interactionListener;

    public BadgeDialogView(Context context) {
        super(context);
    }

    public BadgeDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The host is found by casting the Context. Any Context that does not implement
        // OnInteractionListener fails construction at once, before the layout is inflated.
        if (context instanceof OnInteractionListener) {
            interactionListener = (OnInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFeedInteractionListener");
        }

        LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(AppResources.layout.view_badgedialog, this, true);

        badgeImageView = findViewById(AppResources.id.badge_imgView);
        messageLabel = findViewById(AppResources.id.badge_messageLabel);
        textLabel = findViewById(AppResources.id.badge_textLabel);
        dismissLabel = findViewById(AppResources.id.dismissLabel);

        dismissLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                interactionListener.badgeDismiss();
            }
        });
    }

    /**
     * This relies on the child views that the attribute constructor looked up. The image goes
     * through Helper, which scales it to fit the centre of the circle view.
     */
    public void initBadgeView(String image, String message, String text) {
        Helper.setProgressiveImageFitCenter(badgeImageView, image);
        textLabel.setText(text);
        messageLabel.setText(message);
    }

    /**
     * The host implements this to close the dialog. Each tap on the dismiss label makes one
     * badgeDismiss call.
     */
    public interface OnInteractionListener {
        public void badgeDismiss();
    }
}
