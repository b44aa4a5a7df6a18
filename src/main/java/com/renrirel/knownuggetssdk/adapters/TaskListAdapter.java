/*
 * Shows a list of task labels as numbered rows, recycling each row with a holder that keeps its
 * single label view. The list given to the constructor backs getCount, getItem and getView.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;

import java.util.List;

public class TaskListAdapter extends ArrayAdapter {
    private List<String> items;

    private class TaskViewHolder {

        private TextView label;

        public TaskViewHolder(View v) {
            label = (TextView) v.findViewById(AppResources.Id.task_label);
        }
    }

    public TaskListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List objects) {
        super(context, resource, objects);
        // Keeps the constructor's list so getItemAt can index into it directly.
        items = objects;
    }

    public String getItemAt(int pos) {
        return items.get(pos);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        String item = getItemAt(position);

        TaskViewHolder holder;

        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            convertView = mInflater.inflate(AppResources.Layout.task_rowview, parent, false);

            holder = new TaskViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        // Numbers rows from one: position 0 holding Read chapter shows as 1. Read chapter.
        holder.label.setText(String.valueOf(position+1) + ". " + item);

        return convertView;
    }
}
