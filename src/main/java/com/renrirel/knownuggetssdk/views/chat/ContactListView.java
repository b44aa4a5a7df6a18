/*
 * Lists every user returned by Helper.getUsers, sorted by first name, and shows a progress layout
 * until the fetch ends. A text field filters the rows through the adapter. Clicking a row passes
 * the user at that position to the hosting context, which must implement
 * OnContactSelectedListener. Tapping the filter field clears it and rebuilds the adapter from the
 * sorted list.
 */
package com.renrirel.knownuggetssdk.views.chat;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.adapters.ContactAdapter;
import com.renrirel.knownuggetssdk.modelClasses.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactListView extends RelativeLayout {
    private ListView contactsListView;
    private FrameLayout progressLayout;
    private List<User> contacts = new ArrayList<>();
    /**
     * After loading, this points to the same list as contacts, so sorting one sorts both.
     */
    private List<User> filteredContacts = new ArrayList<>();
    private EditText filterEditText;
    private ContactAdapter contactAdapter;

    public ContactListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_contact_list, this, true);
        progressLayout = (FrameLayout) rootView.findViewById(AppResources.Id.flProgress);
        contactsListView = (ListView) rootView.findViewById(AppResources.Id.contactListView);
        filterEditText = (EditText) rootView.findViewById(AppResources.Id.contactFilterEditText);

        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lowercased with the default locale before the adapter filters. Typing before the
                // load finishes does nothing, because no adapter exists yet.
                String searchString = filterEditText.getText().toString().toLowerCase(Locale.getDefault());
                if (contactAdapter != null) {
                    contactAdapter.filterContacts(searchString);
                }
            }
        });

        progressLayout.setVisibility(VISIBLE);
        // continueWith runs on success, failure and cancellation, so the progress layout is hidden
        // in all three cases.
        Helper.getUsers(getContext()).continueWith(new Continuation<List<User>, Object>() {
            @Override
            public Object then(Task<List<User>> task) {
                progressLayout.setVisibility(GONE);
                if(!task.isCancelled() && !task.isFaulted()) {
                    contacts = task.getResult();
                    filteredContacts = contacts;
                    // String.compareTo is case-sensitive, so "Zoe" sorts before "adam" because
                    // uppercase letters have lower code points.
                    Collections.sort(contacts, new Comparator<User>() {
                        @Override
                        public int compare(User u1, User u2) {
                            return u1.getFirstName().compareTo(u2.getFirstName());
                        }
                    });
                    contactAdapter = new ContactAdapter(contacts);
                    contactsListView.setAdapter(contactAdapter);
                    contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes contacts, the sorted list the adapter was built
                            // from.
                            selectionListener.OnContactSelected(contacts.get(position));
                        }
                    });
                }
                else {
                    Toast.makeText(getContext(), "Some error", Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        });

        filterEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty string, before the list
                // is re-sorted and a new adapter is built.
                filterEditText.setText("");

                Collections.sort(filteredContacts, new Comparator<User>() {
                    @Override
                    public int compare(User u1, User u2) {
                        return u1.getFirstName().compareTo(u2.getFirstName());
                    }
                });
                contactAdapter = new ContactAdapter(filteredContacts);
                contactsListView.setAdapter(contactAdapter);
            }
        });

        // A context that does not implement OnContactSelectedListener makes this cast throw
        // ClassCastException during construction. It runs after the fetch starts but before any
        // row can be clicked.
        this.selectionListener = (OnContactSelectedListener) context;
    }

    public interface OnContactSelectedListener {
        void OnContactSelected(User user);
    }

    private OnContactSelectedListener selectionListener;
}
