package com.renrirel.knownuggetssdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.views.notification.NotificationView;

/**
 * The SDK's example: how an app embeds one of the SDK's views. It shows the view named by the
 * extra "view" (its class under com.renrirel.knownuggetssdk.views, e.g. "notification.NotificationView"),
 * built as a layout would build it, and takes the callbacks the view asks its host for. The user
 * must have been signed in with KnowNuggetsSDK.authenticateUser first.
 */
public class ViewExampleActivity extends Activity implements NotificationView.OnFeedInteractionListener {

    public static final String EXTRA_VIEW = "view";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = "com.renrirel.knownuggetssdk.views." + getIntent().getStringExtra(EXTRA_VIEW);
        try {
            setContentView((View) Class.forName(name).getConstructor(android.content.Context.class, AttributeSet.class)
                    .newInstance(this, null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no SDK view " + name, e);
        }
    }

    @Override
    public void nuggetSelected(Nugget nugget, User user, boolean textSpeechEnabled, boolean isFullEng) {
        Toast.makeText(this, nugget.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void nuggetLoaded() {
    }
}
