/*
 * Lists groups with a checkbox, name and avatar, and records which group keys the user ticks. Each
 * groupObject carries its own selected flag, which getView reads to set the checkbox. selectedKeys
 * collects keys in click order, and the checkbox listener updates the key list and the flag
 * together. Rows are recycled through a tagged holder.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.modelClasses.groupObject;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectAdapter extends ArrayAdapter {
    private List<groupObject> groups;
    private List<String> selectedKeys = new ArrayList<>();

    /**
     * Only the context and resource go to ArrayAdapter. The groups list is held here, and getCount
     * and getItem read it instead of the superclass storage.
     */
    public GroupSelectAdapter(Context context, int resource, List groups) {
        super(context, resource);
        this.groups = groups;
    }

    /**
     * Walks the groups in order and checks every key with ==, so only identical String instances
     * match. It returns the index of the matching key within selectedKeys, not the group's
     * position, and returns 0 when nothing matches, the same value as a match on the first key.
     */
    public int findSelectedIndex(List<String> selectedKeys) {
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < selectedKeys.size(); j++) {
                if (groups.get(i).getGroupName().getKey() == selectedKeys.get(j)) {
                    return j;
                }
            }
        }
        return 0;
    }

    public groupObject getGroup(int position) {
        return groups.get(position);
    }

    public List<String> getSelectedKeys() {
        return selectedKeys;
    }

    @Override
    public int getCount() {
        return this.groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @NonNull
    @Override
    public View getView(final int position, View view, @NonNull ViewGroup parent) {
        final groupObject item = getGroup(position);
        final GroupSelectViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout.group_rowview, parent, false);
            holder = new GroupSelectViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupSelectViewHolder) view.getTag();
        }

        if (item.isSelected()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.nameText.setText(item.getGroupName().getName());
        Helper.setProgressiveImageFitCenter(holder.avatarView, item.getGroupName().getAvatar());

        // A new listener replaces the old one on each bind, so a recycled checkbox acts on the
        // item now shown. When the box is unticked while selectedKeys is already empty, it returns
        // early and leaves the item's selected flag true.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.checkBox.isChecked()) {
                    selectedKeys.add(item.getGroupName().getKey());
                    item.setSelected(true);
                } else {
                    if (selectedKeys.size() <= 0) {
                        return;
                    }
                    // List.remove drops only the first key that is equal by equals.
                    selectedKeys.remove(item.getGroupName().getKey());
                    item.setSelected(false);
                }
            }
        });

        return view;
    }

    private class GroupSelectViewHolder {
        TextView nameText;
        CheckBox checkBox;
        SimpleDraweeView avatarView;

        public GroupSelectViewHolder(View view) {
            nameText = (TextView) view.findViewById(AppResources.Id.groupName);
            checkBox = (CheckBox) view.findViewById(AppResources.Id.checkBox);
            avatarView = (SimpleDraweeView) view.findViewById(AppResources.Id.avatarGrp);
        }
    }
}
