/*
 * Shows the user's check-in history as a paged list. The constructor requests the latest 10
 * events, and a Load more footer requests 10 older ones per press, using the key of the last event
 * shown. Each page is reversed before display and becomes or extends the shared events list, and
 * lastEvent holds the tail used as the cursor for the next page. The footer is removed once a page
 * returns fewer than 9 events.
 */
package com.renrirel.knownuggetssdk.views.attendance;

import bolts.Continuation;
import bolts.Task;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.adapters.AttendanceAdapter;
import com.renrirel.knownuggetssdk.modelClasses.AttendanceEvent;

import java.util.ArrayList;
import java.util.Collections;

public class CheckInHistoryView extends LinearLayout {

    /**
     * Replaced by the latest page and extended by each older page.
     */
    ArrayList<AttendanceEvent> events = new ArrayList<>();
    ListView eventListView;
    Button loadMoreButton;
    View rootView;
    /**
     * Paging cursor: it starts as an empty event and becomes the last displayed event after each
     * non-empty load.
     */
    AttendanceEvent lastEvent = new AttendanceEvent();

    /**
     * Skips inflation, so no list, footer or loading is set up.
     */
    public CheckInHistoryView(Context context) {
        super(context);
    }

    public CheckInHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_checkin_history, this, true);
        eventListView = (ListView) rootView.findViewById(AppResources.Id.checkInHistoryListView);
        loadMoreButton = new Button(getContext());
        loadMoreButton.setText(AppResources.Strings.load_more);
        loadMoreButton.setBackgroundColor(getResources().getColor(AppResources.Color2.colorPrimary));
        // Added before any adapter is set, which older ListView versions require for footers.
        eventListView.addFooterView(loadMoreButton);
        // Loading starts at construction; the click listener attached next only matters after the
        // result arrives.
        loadLatestEvents();
        loadMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOlderEvents();
            }
        });
    }

    public CheckInHistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadLatestEvents() {
        final ProgressDialog progress = ProgressDialog.show(getContext(), getContext().getString(AppResources.Strings.loading),
                getContext().getString(AppResources.Strings.please_wait), true);
        Helper.getLatestCheckInEvents(getContext(), 10).continueWith(new Continuation<ArrayList<AttendanceEvent>, Object>() {
            @Override
            public Object then(Task<ArrayList<AttendanceEvent>> task) {
                progress.dismiss();
                if (task.isCancelled() || task.isFaulted()) {
                    Toast.makeText(getContext(), "Some error", Toast.LENGTH_SHORT).show();
                } else {
                    events.clear();
                    events = task.getResult();
                    // The page is reversed before display, and the last element after reversal
                    // becomes the cursor for older events.
                    Collections.reverse(events);
                    // With a page size of 10, a result of 9 keeps the footer and a result of 8
                    // removes it.
                    if (events.size() < 9) {
                        eventListView.removeFooterView(loadMoreButton);
                    }
                    if (events.size() >= 10) {
                        eventListView.setVisibility(View.VISIBLE);
                    }
                    if (events.size() > 0) {
                        // An empty first page leaves lastEvent as the empty placeholder.
                        lastEvent = events.get(events.size() - 1);
                    }
                    eventListView.setAdapter(new AttendanceAdapter(events));
                }
                return null;
            }
        });
    }

    private void loadOlderEvents() {
        if (lastEvent == null)
            return;
        final ProgressDialog progress = ProgressDialog.show(getContext(), getContext().getString(AppResources.Strings.loading),
                getContext().getString(AppResources.Strings.please_wait), true);

        // Uses lastEvent's key as the cursor, so each press continues from the last row shown.
        Helper.getOldCheckInEvents(getContext(), 10, lastEvent.getKey()).continueWith(new Continuation<ArrayList<AttendanceEvent>, Object>() {
            @Override
            public Object then(Task<ArrayList<AttendanceEvent>> task) {
                progress.dismiss();
                if (task.isCancelled() || task.isFaulted()) {
                    Toast.makeText(getContext(), "Some error", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<AttendanceEvent> older_events = task.getResult();
                    Collections.reverse(older_events);
                    if (older_events.size() < 9) {
                        eventListView.removeFooterView(loadMoreButton);
                    }
                    events.addAll(older_events);
                    // If the page was empty, this leaves the cursor at the previous tail.
                    lastEvent = events.get(events.size() - 1);
                    eventListView.setAdapter(new AttendanceAdapter(events));
                    // Scrolls to the first row of the new page. For example, 10 existing rows plus
                    // 10 new ones select position 10.
                    eventListView.setSelection(events.size() - older_events.size());
                }
                return null;
            }
        });
    }
}
