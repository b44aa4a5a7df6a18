/*
 * Shows a single checklist: the constructor inflates the checklist layout into this vertical
 * layout, and initialize later fills in the title and item list from a given Checklist.
 */
package com.renrirel.knownuggetssdk.views.checklist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.adapters.ChecklistItemAdapter;
import com.renrirel.knownuggetssdk.modelClasses.Checklist;

public class ChecklistView extends LinearLayout {

    public ChecklistView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this with attachToRoot true makes the inflated views children of this layout, so
        // the later findViewById calls in initialize can find the title and list views.
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_checklist, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Must be called after construction; the constructor only builds the empty layout, and nothing
     * is shown for the checklist until this binds its name and items.
     */
    public void initialize(Checklist checklist) {
        final TextView titleView = (TextView) findViewById(AppResources.Id.checklistName);
        titleView.setText(checklist.getName());
        ListView checklistItemsList = (ListView) findViewById(AppResources.Id.checklistItemView);
        ChecklistItemAdapter adapter = new ChecklistItemAdapter(getContext(), AppResources.Id.checklistItemView, checklist.getChecklistItems());
        checklistItemsList.setAdapter(adapter);


    }
}
