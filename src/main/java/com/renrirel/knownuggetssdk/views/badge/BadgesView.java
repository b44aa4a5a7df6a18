/*
 * Loads the user's badges asynchronously through Helper.getBadges and shows them in a grid,
 * passing the tapped badge to the hosting Context, which must implement
 * OnBadgeViewInteractionListener. The attribute constructor binds the adapter to the shared badges
 * list before the load starts. The continuation therefore only appends results to that list and
 * notifies the adapter, and the grid updates without a new adapter. A click maps the grid position
 * back to a badge through the adapter.
 */
package com.renrirel.knownuggetssdk.views.badge;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.adapters.BadgeAdapter;
import com.renrirel.knownuggetssdk.modelClasses.Badge;

import java.util.ArrayList;
import java.util.List;

public class BadgesView extends RelativeLayout {

    private OnBadgeViewInteractionListener interactionListener;
    private BadgeAdapter badgeAdapter;
    /**
     * The adapter is built on this same list instance, so results reach the grid only by changing
     * this list and notifying the adapter. Replacing the list would cut it off from the adapter.
     */
    private List<Badge> badges = new ArrayList<>();

    public BadgesView(Context context) {
        super(context);
    }

    public BadgesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof OnBadgeViewInteractionListener) {
            // The cast uses getContext(), which is the same Context checked just above. A host
            // without the interface throws before any layout or load happens.
            interactionListener = (OnBadgeViewInteractionListener) getContext();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBadgeViewInteractionListener");
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(AppResources.layout.view_badgesgrid, this, true);

        GridView badgeGridView = findViewById(AppResources.id.badge_grid);

        badgeAdapter = new BadgeAdapter(getContext(), 0, badges);
        badgeGridView.setAdapter(badgeAdapter);

        // The load starts from the constructor, so it runs once per view. Results arrive in the
        // continuation after construction has returned.
        Helper.getBadges(getContext()).continueWith(new Continuation<List<Badge>, Object>() {
            @Override
            public Object then(Task<List<Badge>> task) {
                // Results are handled only when task.isFaulted() is false; otherwise nothing is shown and
                // OnBadgesLoaded is called so the host knows loading has ended.
                if (!task.isFaulted()) {
                    // OnBadgesLoaded fires only for an empty result or a failed load; a non-empty
                    // result just fills the grid.
                    if (task.getResult().size() > 0) {
                        // Results are appended rather than swapped in. The list is empty at this
                        // point because this is the only load.
                        badges.addAll(task.getResult());
                        badgeAdapter.notifyDataSetChanged();
                    } else {
                        interactionListener.OnBadgesLoaded();
                    }
                } else {
                    interactionListener.OnBadgesLoaded();
                }
                return null;
            }
        });

        // pass selected badge to listener
        badgeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter resolves the position to a badge, so the host receives the model
                // object and not a row index.
                interactionListener.OnBadgeSelected(badgeAdapter.getBadge(position));
            }
        });
    }

    /**
     * The host implements this. It receives the selected badge, plus a signal when loading ends
     * with nothing to show.
     */
    public interface OnBadgeViewInteractionListener {
        void OnBadgeSelected(Badge selectedBadge);

        void OnBadgesLoaded();
    }
}
