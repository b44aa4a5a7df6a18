/*
 * Lists checklists by name, optionally prefixed with their type, and narrows them with a
 * case-insensitive name search through getFilter. originalItems keeps the full set and
 * filteredItems the shown subset. getCount, getItem and getView all read filteredItems, so
 * ArrayAdapter's own storage, left empty by the constructor, is never used. A filter run builds a
 * new list from originalItems and publishes it as filteredItems.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.Checklist;

import java.util.ArrayList;
import java.util.List;

public class ChecklistAdapter extends ArrayAdapter{

    /**
     * The full set every filter run starts from; filtering never changes it.
     */
    private List<Checklist> originalItems;
    /**
     * The rows being shown. It is the same list object as originalItems until the first filter
     * result replaces it.
     */
    private List<Checklist> filteredItems;
    /**
     * A single filter instance is shared by every getFilter call.
     */
    private ChecklistFilter filter = new ChecklistFilter();

    public ChecklistAdapter(Context context, int resource, List modelClasses) {
        // No list goes to ArrayAdapter; the overridden getCount and getItem supply the data
        // instead.
        super(context, resource);
        this.originalItems = modelClasses;
        filteredItems = modelClasses;
    }

    public Checklist getChecklist(int pos){
        return filteredItems.get(pos);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getChecklist(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        Checklist checklist  = getChecklist(position);

        // No holder is used, so the label is looked up on each bind.
        if (convertView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.checklist_row_view, parent, false);
        }

        TextView checklistLabel = (TextView) convertView.findViewById(R.id.checklistLabel);
        if(checklist!=null){
            String label = checklist.getName();
            // A non-empty type becomes a prefix, so type "Safety" and name "Daily" show as
            // "Safety: Daily". getType must not be null.
            if(!checklist.getType().equals("")){
                label = checklist.getType() + ": " + label;
            }
            checklistLabel.setText(label);
        }

        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ChecklistFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-casing both sides makes the match case-insensitive. An empty constraint is
            // contained in every name, so it brings back the whole list.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            List<Checklist> list = originalItems;

            int count = list.size();
            // Sized for the worst case, in which every checklist matches.
            ArrayList<Checklist> filteredResults = new ArrayList<Checklist>(count);

            Checklist checklist;
            for (int i = 0; i < count; i++) {
                checklist = list.get(i);
                if (checklist.getName().toLowerCase().contains(filterString)) {
                    filteredResults.add(checklist);
                }
            }

            results.values = filteredResults;
            results.count = filteredResults.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredItems = (ArrayList<Checklist>) results.values;
            notifyDataSetChanged();
        }
    }
}
