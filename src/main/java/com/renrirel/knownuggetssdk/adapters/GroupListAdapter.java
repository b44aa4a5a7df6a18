/*
 * Shows group names in a list and narrows them with a case-insensitive substring filter. The
 * constructor keeps the caller's list as the shown list and copies it once into allGroups. filter
 * rebuilds the shown list from that copy and notifies the view, and getView reuses rows through a
 * tagged holder.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.modelClasses.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupListAdapter extends BaseAdapter {
    private List<Group> groups = new ArrayList<>();
    private List<Group> allGroups = new ArrayList<>();

    /**
     * allGroups is a snapshot taken here, so groups added to the caller's list later are not in it
     * and the next filter drops them.
     */
    public GroupListAdapter(List<Group> groups) {
        this.groups = groups;
        allGroups = new ArrayList<>();
        allGroups.addAll(this.groups);
    }

    /**
     * The shown list is the one passed to the constructor, so the caller's list is cleared and
     * refilled here. An empty query restores every group; otherwise, for example, "de" keeps a
     * group named "Design".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        groups.clear();
        if (charText.length() == 0) {
            groups.addAll(allGroups);
        } else {
            for (Group group : allGroups) {
                // Both sides are lowercased: the query explicitly with the default locale, and the
                // name with the no-argument form, which also uses the default locale.
                if (group.getName().toLowerCase().contains(charText)) {
                    groups.add(group);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return this.groups != null ? this.groups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.group_list_rowview, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.nameText.setText(groups.get(position).getName());
        return convertView;
    }

    public class GroupViewHolder {
        private TextView nameText;

        public GroupViewHolder(View view) {
            nameText = (TextView) view.findViewById(AppResources.Id.groupNameTextView);
        }

    }
}
