/*
 * Shows the signed-in user's checklists in a list that can be filtered by typing and tapped to
 * pick one. The attrs constructor inflates the layout, looks up the progress bar, list and filter
 * field, and requires the hosting Context to implement the selection listener. When the user is
 * authenticated it loads checklists asynchronously. On completion it hides the progress bar and,
 * on success, sorts the list, binds it to a ChecklistAdapter and wires taps to the listener and
 * filter text to the adapter's filter.
 */
package com.renrirel.knownuggetssdk.views.checklist;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.adapters.ChecklistAdapter;
import com.renrirel.knownuggetssdk.modelClasses.Checklist;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChecklistsView extends LinearLayout {
    /**
     * Callback the hosting Context must implement to learn which checklist the user tapped.
     */
    public interface OnChecklistsInteractionListener {
        void checklistSelected(Checklist checklist);
    }

    private ListView checklistListView;
    private OnChecklistsInteractionListener listener;
    private RelativeLayout progressBar;
    private EditText filterBar;

    /**
     * Inflates nothing and looks up no views, so every field stays null on this path.
     */
    public ChecklistsView(Context context) {
        super(context);
    }

    public ChecklistsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_checklists, this, true);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        progressBar = (RelativeLayout) findViewById(AppResources.Id.progressBar);
        // Shown at once and hidden only when the load task completes; if the user is not
        // authenticated no task runs and it stays visible.
        progressBar.setVisibility(View.VISIBLE);
        checklistListView = (ListView) findViewById(AppResources.Id.checklistView);
        filterBar = (EditText) findViewById(AppResources.Id.filterBar);
        // The Context is used as the listener, so a host that does not implement the interface
        // fails here at construction rather than later on a tap.
        if (!(getContext() instanceof ChecklistsView.OnChecklistsInteractionListener)) {
            throw new RuntimeException(getContext().toString() + " must implement OnFeedInteractionListener");
        } else {
            listener = (OnChecklistsInteractionListener) getContext();
        }

        if (Helper.isAuthenticated(getContext())) {
            Helper.getChecklists(getContext()).continueWith(new Continuation<List<Checklist>, Object>() {
                @Override
                public Object then(Task<List<Checklist>> t) {
                    // Hidden before the fault check so the spinner goes away whether the load
                    // succeeded or not.
                    progressBar.setVisibility(View.GONE);
                    // A failed or cancelled load leaves the list unbound and shows no error.
                    if (t.isFaulted() || t.isCancelled()) {
                        return null;
                    }
                    List<Checklist> checklists = t.getResult();
                    // Sort by "type: name"
                    Collections.sort(checklists, new Comparator<Checklist>() {
                        @Override
                        public int compare(Checklist checklist1, Checklist checklist2) {
                            String status1=checklist1.getType() + ": " + checklist1.getName();
                            String status2= checklist2.getType() + ": " + checklist2.getName();
                            return status1.compareTo(status2);
                        }
                    });
                    final ChecklistAdapter adapter = new ChecklistAdapter(getContext(),AppResources.Id.checklistView, checklists);
                    checklistListView.setAdapter(adapter);
                    checklistListView.setVisibility(VISIBLE);
                    checklistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                            // Reads the item back through the list rather than the loaded list, so
                            // the position is resolved against the adapter's current rows.
                            Checklist res = (Checklist) checklistListView.getItemAtPosition(position);
                            listener.checklistSelected(res);

                        }
                    });

                    // Attached only after a successful load, so text typed earlier or after a
                    // failed load filters nothing.
                    filterBar.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Each change refilters with the whole current text, not just the
                            // typed characters.
                            adapter.getFilter().filter(charSequence.toString());

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    return null;
                }
            });
        }
    }
}
