/*
 * Shows checklist items as checkboxes and writes each tick back to its item object, so the list
 * always holds the current checked state. The constructor keeps the caller's list in items and
 * gives ArrayAdapter none. getCount and getItem are overridden to read items. A recycled checkbox
 * has its listener removed before its state is set, so rebinding never writes to an item.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.ChecklistItem;

import java.util.List;

public class ChecklistItemAdapter extends ArrayAdapter {

    private List<ChecklistItem> items;

    public ChecklistItemAdapter(Context context, int resource, List modelClasses) {
        // ArrayAdapter gets no list; the overrides below read items instead.
        super(context, resource);
        this.items = modelClasses;
    }

    public ChecklistItem getChecklistItem(int pos){
        return items.get(pos);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getChecklistItem(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public @NonNull
    View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        final ChecklistItem item  = items.get(position);

        // There is no holder, so the checkbox is looked up on every bind.
        if (convertView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.checklist_item_row_view, parent, false);
        }

        CheckBox checklistItemBox = (CheckBox) convertView.findViewById(R.id.checklistItemBox);
        checklistItemBox.setText(item.getName());
        // A recycled checkbox still has the listener for its old row. Removing it first stops
        // setChecked from writing this item's state onto that row's item.
        checklistItemBox.setOnCheckedChangeListener(null);
        checklistItemBox.setChecked(item.isChecked());

        checklistItemBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item object is updated in place. Storing it back at its position keeps the
                // list entry pointing at it.
                if(isChecked){
                    item.setChecked(true);
                }
                else
                {
                    item.setChecked(false);
                }
                items.set(position, item);
            }
        });

        return convertView;
    }
}
