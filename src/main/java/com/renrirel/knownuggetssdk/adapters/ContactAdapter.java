/*
 * Lists contacts by full name and narrows them with a name search. contacts is the list shown and
 * allContacts a fixed copy made at construction, so filterContacts always rebuilds contacts from
 * the full set. Selecting a contact empties the shown list. Because contacts is the caller's own
 * list, clearing or refilling it also changes that list.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.views.chat.ContactListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter implements ContactListView.OnContactSelectedListener, Comparable {

    /**
     * The shown list, replaced in the constructor by the caller's list object.
     */
    private List<User> contacts = new ArrayList<>();
    /**
     * A copy of the starting contacts that filtering reads but never changes.
     */
    private List<User> allContacts = new ArrayList<>();

    public ContactAdapter(List<User> contacts) {
        this.contacts = contacts;
        // Copying entries here lets contacts be cleared and refilled without losing any contact.
        allContacts.addAll(contacts);
    }

    @Override
    public void OnContactSelected(User user) {
        contacts.clear();
        notifyDataSetChanged();
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return sortKey((User) o);
    }

    public int sortKey(@NonNull User user){
        return 0;
    }

    public void filterContacts(String filterStr){
        // The default locale is used to lower-case both the filter and the names, so the match
        // ignores case.
        String _filterStr = filterStr.toLowerCase(Locale.getDefault());
        contacts.clear();
        // An empty filter shows every contact again.
        if (_filterStr.length() == 0)
            contacts.addAll(allContacts);
        else {
            for (User c : allContacts){
                // "ann" matches first name Ann or last name Mann, "ann " matches only through the
                // first name plus a space, and "ann s" matches Ann Smith only through the
                // full-name clause.
                if(c.getFirstName().toLowerCase(Locale.getDefault()).contains(_filterStr)
                        || (c.getFirstName() + " ").toLowerCase(Locale.getDefault()).contains(_filterStr)
                        || c.getLastName().toLowerCase(Locale.getDefault()).contains(_filterStr)
                        || (c.getFirstName() + " " + c.getLastName()).toLowerCase(Locale.getDefault()).contains(_filterStr)
                        ){
                    contacts.add(c);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever filtering reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactViewHolder holder;
        if (convertView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.contacts_rowview, parent, false);
            holder = new ContactViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        // The row text is the first name, one space, then the last name.
        holder.nameView.setText(contacts.get(position).getFirstName() + " " + contacts.get(position).getLastName());

        return convertView;
    }

    public class ContactViewHolder{
        private TextView nameView;

        public ContactViewHolder(View v) {
            nameView = v.findViewById(R.id.contactName);
        }

    }
}
