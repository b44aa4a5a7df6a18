/*
 * Lists userObject rows in an ArrayAdapter, each with a name, designation, avatar and checkbox,
 * and tracks which users are selected. getView inflates or recycles a row, keeps its child views
 * in a UserViewHolder stored as the view's tag, and copies the item's selected flag into the
 * checkbox. A click on the checkbox flips that flag on the userObject and adds or removes the
 * user's key in selectedKeys. getSelectedKeys rebuilds the key list from those flags, so the flags
 * on the items are what last.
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
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.userObject;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter2 extends ArrayAdapter {
    private List<userObject> users;
    /**
     * Written by the checkbox listeners and by getSelectedKeys. The list returned is this same
     * instance, so a later call or click changes what an earlier caller holds.
     */
    private List<String> selectedKeys = new ArrayList<>();

    // Always yields the first position
    public int findPosition(List<String> selectedKeys) {
        for (int i = 0; i < users.size(); i++) {
            if (users.size() > 0) {
                // This reads selectedKeys.get(0) as soon as users is non-empty, so selectedKeys
                // must then hold at least one key or an IndexOutOfBoundsException is thrown.
                if (users.get(i).getUser().getKey() == selectedKeys.get(0)) {
                }
                return 0;
            }

        }
        return 0;
    }

    public UserListAdapter2(Context context, int resource, List users) {
        // The superclass gets no backing list; getCount, getItem and getView are overridden to
        // read users instead.
        super(context, resource);
        this.users = users;
    }

    public userObject getUserAt(int pos) {
        return users.get(pos);
    }

    public List<String> getSelectedKeys() {
        // Starting from empty drops keys added by checkbox clicks, so the result comes only from
        // each user's isSelected flag, in list order.
        selectedKeys.clear();
        for (int i = 0; i < users.size(); i++) {
            userObject user = users.get(i);
            if (user.isSelected()) {
                selectedKeys.add(user.getUser().getKey());
            }
        }
        return selectedKeys;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUserAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        UserViewHolder holder;
        final userObject item = getUserAt(position);
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView =
                    inflater.inflate(R.layout.user_rowview, parent, false);
            holder = new UserViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row keeps the checkbox state of the user it showed
        // before.
        if (item.isSelected()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.nameView.setText(item.getUser().getFirstName() + " " + item.getUser().getLastName());
        holder.designationView.setText(item.getUser().getDesignation());
        Helper.setProgressiveImageFitCenter(holder.avatarView, item.getUser().getAvatar());
        final UserViewHolder checkedHolder = holder;
        // Replaced on each bind so the listener refers to the item now shown, not the one the
        // recycled row held earlier.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedHolder.checkBox.isChecked()) {
                    selectedKeys.add(item.getUser().getKey());
                    item.setSelected(true);

                } else {
                    if (selectedKeys.size() > 0) {
                        selectedKeys.remove(item.getUser().getKey());
                        item.setSelected(false);
                    }

                }

            }
        });
        return convertView;
    }

    private class UserViewHolder {
        TextView nameView;
        SimpleDraweeView avatarView;
        CheckBox checkBox;
        TextView designationView;

        public UserViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.userName);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.avatarUser);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            designationView = (TextView) view.findViewById(R.id.userDesignation);
        }
    }
}
