/*
 * Shows a filterable list of users, each row with name, designation and avatar. allUsers holds the
 * full set and visibleUsers holds what the rows display. The Filter from getFilter rebuilds
 * visibleUsers from allUsers each time it publishes results. addUser and removeUser change only
 * allUsers, so the rows reflect them once a filter runs again.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.modelClasses.userObject;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends ArrayAdapter {
    private List<userObject> allUsers;
    /**
     * Drives getCount, getItem and getView; only publishResults rewrites it after construction.
     */
    private List<userObject> visibleUsers;
    private List<userObject> matchingUsers;

    private class UserViewHolder {


        TextView userName;
        SimpleDraweeView avatar;
        CheckBox checkBox;
        TextView designation;

        public UserViewHolder(View v) {

            userName = (TextView) v.findViewById(AppResources.Id.userName);
            avatar = (SimpleDraweeView) v.findViewById(AppResources.Id.avatarUser);
            checkBox = (CheckBox) v.findViewById(AppResources.Id.checkBox);
            designation = (TextView) v.findViewById(AppResources.Id.userDesignation);

        }
    }

    public UserListAdapter(Context context, int textViewResourceId, List users) {
        // The superclass gets no list; the overrides read visibleUsers instead. Both lists are new
        // copies of users, so later changes to the caller's list are not seen.
        super(context, textViewResourceId);
        this.allUsers = new ArrayList<>(users);
        this.matchingUsers = new ArrayList<>();
        this.visibleUsers = new ArrayList<>(users);
    }

    public userObject getUserAt(int index) {
        return visibleUsers.get(index);
    }


    /**
     * Removes the first element equal to user from allUsers only; the visible rows are unchanged
     * until the next filter.
     */
    public void removeUser(userObject user) {
        allUsers.remove(user);
    }

    public void addUser(userObject user) {
        allUsers.add(user);
    }

    @Override
    public int getCount() {
        return visibleUsers.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            public String getDisplayName(Object resultValue) {
                userObject user = (userObject) resultValue;
                return user.getUser().getFirstName() + " " + user.getUser().getLastName();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return getDisplayName(resultValue);
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Matches on the start of the full name, ignoring case. For example, "jo" matches
                // John Smith and Joanna Lee but not Mary Jones.
                if (constraint != null) {

                    List<userObject> matchingUsers = new ArrayList<>();

                    for (userObject user : allUsers) {

                        String name = user.getUser().getFirstName() + " " + user.getUser().getLastName();
                        if (name.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            matchingUsers.add(user);
                        }

                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = matchingUsers;
                    filterResults.count = matchingUsers.size();

                    return filterResults;
                } else {
                    // An empty FilterResults has count 0, which publishResults treats as a request
                    // to show everyone.
                    return new FilterResults();
                }

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Cleared first, so a non-null constraint with no matches leaves the list empty,
                // while a null constraint restores every user.
                visibleUsers.clear();
                if (results != null && results.count > 0) {

                    // The instanceof check skips any element that is not a userObject.
                    for (Object object : (List<?>) results.values) {
                        if (object instanceof userObject) {
                            visibleUsers.add((userObject) object);
                        }
                    }

                } else if (constraint == null) {
                    visibleUsers.addAll(allUsers);
                }

                // Tells the list to redraw with the new visibleUsers contents.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return getUserAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {
        final userObject userItem = getUserAt(position);

        UserViewHolder holder;

        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            convertView = mInflater.inflate(AppResources.Layout.user_rowview, parent, false);

            holder = new UserViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        // The checkbox is hidden in every row, including recycled ones.
        holder.checkBox.setVisibility(View.GONE);
        holder.userName.setText(userItem.getUser().getFirstName() + " " + userItem.getUser().getLastName());
        holder.designation.setText(userItem.getUser().getDesignation());
        Helper.setProgressiveImageFitCenter(holder.avatar, userItem.getUser().getAvatar());

        return convertView;
    }
}
