/*
 * Builds a share screen where the user picks people and groups as recipients and then hands their
 * keys to the hosting activity. `initialize` must run first: it inflates the layout, checks that
 * the activity implements `SendListener`, and wires the name and group tabs. It then loads every
 * user, sorted by full name, and only after that loads the groups. Picking a name in the
 * comma-separated recipient field moves that user from the autocomplete adapter into the selected
 * list, and deleting its text moves the user back. `loadUsers` can later merge in more users found
 * by keyword lookup.
 */
package com.renrirel.knownuggetssdk.views.share;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.adapters.GroupSelectAdapter;
import com.renrirel.knownuggetssdk.adapters.UserListAdapter;
import com.renrirel.knownuggetssdk.adapters.UserListAdapter2;
import com.renrirel.knownuggetssdk.modelClasses.Group;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.modelClasses.groupObject;
import com.renrirel.knownuggetssdk.modelClasses.userObject;
import com.renrirel.knownuggetssdk.utils.SwipeTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareView extends RelativeLayout {

    /**
     * Root of the inflated share layout; all child views except the recipient field are looked up
     * through it.
     */
    private View contentView;

    ListView groupsList, namesList;

    TextView sendButton;
    TextView groupHeader, namesHeader;
    View groupIndicator, userIndicator;

    MultiAutoCompleteTextView recipientInput;

    UserListAdapter userAutoCompleteAdapter;

    UserListAdapter2 selectedUserAdapter;
    GroupSelectAdapter groupAdapter;
    RelativeLayout progressLayout;

    /**
     * Every candidate user not yet picked; this list backs the autocomplete adapter and is filled
     * by `initialize` and `loadUsers`.
     */
    List<userObject> users;
    /**
     * Kept parallel to `selectedNames`: index i in both always refers to the same pick, because
     * they are added together in the item-click listener and removed together at the same position
     * in the text watcher.
     */
    List<userObject> selectedUsers;
    List<groupObject> groups;
    /**
     * Full names ("first last") of picked users, in the order they appear as comma-separated
     * tokens in the recipient field.
     */
    List<String> selectedNames;

    /**
     * Held so a later call to `initAutoCompleteAdapter` can detach the old watcher before adding a
     * new one.
     */
    private TextWatcher recipientWatcher;

    private Activity activity;

    /**
     * Neither constructor inflates anything, so every view and list field stays null until
     * `initialize` is called.
     */
    public ShareView(Context context) {
        super(context, null);

    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the autocomplete adapter over `users` and reattaches the item-click, click and text
     * listeners. It is called once the initial user fetch finishes and again after each
     * `loadUsers` merge.
     */
    public void initAutoCompleteAdapter() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            names.add(users.get(i).getUser().getFirstName() + " " + users.get(i).getUser().getLastName());
        }


        TextView authorView = new TextView(this.activity);
        authorView.setText("HI");

        RelativeLayout.LayoutParams params = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        authorView.setLayoutParams(params);

        userAutoCompleteAdapter = new UserListAdapter(getContext(), 0, users);
        // Suggestions appear only once the current token has at least four typed characters.
        recipientInput.setThreshold(4);
        recipientInput.setAdapter(userAutoCompleteAdapter);
        // The comma tokenizer splits the field into one token per recipient, which the text
        // watcher relies on when it splits on commas.
        recipientInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        recipientInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userObject selected = (userObject) parent.getItemAtPosition(position);
                // Duplicate picks are ignored, matched by user key, so the same person cannot
                // enter the selected lists twice.
                if (!isPresent(selected)) {
                    selectedNames.add(selected.getUser().getFirstName() + " " + selected.getUser().getLastName());
                    selected.setSelected(true);
                    selectedUsers.add(selected);
                    selectedUserAdapter.notifyDataSetChanged();
                    userAutoCompleteAdapter.removeUser(selected);
                    userAutoCompleteAdapter.notifyDataSetChanged();
                    // A non-empty selection switches the send button to the bordered style; the
                    // watcher restores the plain style when the selection empties.
                    sendButton.setBackground(getResources().getDrawable(AppResources.Drawable2.black_border));
                }
            }
        });


        recipientInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field moves the cursor to the end, so new typing starts a new token
                // instead of editing an already chosen name.
                recipientInput.setSelection(recipientInput.getText().length());
            }
        });

        // Without this removal, each rebuild would stack another watcher, and one deletion could
        // remove several picks.
        if (recipientWatcher != null) {
            recipientInput.removeTextChangedListener(recipientWatcher);
        }
        recipientWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This placeholder is only used if `remove` becomes true, in which case it is
                // replaced by the matched selected user.
                userObject reAdd = new userObject();

                boolean remove = false;
                int position = 0;

                // Find a selected name that no longer appears in its comma-separated slot
                for (int i = 0; i < selectedNames.size(); i++) {

                    // The text is split on each pass, and tokens are compared by position. For
                    // example, with picks ["Ann Lee", "Bo Ray"] and text "Ann Lee, Bo Ra", slot 0
                    // still contains "Ann Lee". Slot 1, " Bo Ra", no longer contains "Bo Ray", so
                    // index 1 is dropped.
                    String[] split = s.toString().split(",");

                    // A missing slot also counts as removed. At most one pick is dropped per text
                    // change because the loop breaks on the first mismatch.
                    if (i >= split.length || !split[i].contains(selectedNames.get(i))) {
                        remove = true;
                        position = i;

                        reAdd = selectedUsers.get(i);
                        break;
                    }
                }
                if (remove) {
                    selectedNames.remove(position);
                    selectedUsers.remove(position);
                    reAdd.setSelected(false);
                    // The dropped user goes back into the autocomplete suggestions and is marked
                    // unselected.
                    userAutoCompleteAdapter.addUser(reAdd);
                    selectedUserAdapter.notifyDataSetChanged();
                    userAutoCompleteAdapter.notifyDataSetChanged();

                    if (selectedUsers.size() == 0) {
                        sendButton.setBackground(getResources().getDrawable(AppResources.Drawable2.white_button));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        recipientInput.addTextChangedListener(recipientWatcher);
    }

    /**
     * Requires an activity that implements `SendListener`; otherwise it throws before inflating
     * anything. It inflates the layout into this view, resets all four lists, and starts the user
     * and group fetches.
     */
    public void initialize(Activity activity, TypedArray typedArray) {

        this.activity = activity;

        if (!(this.activity instanceof SendListener)) {
            throw new RuntimeException(this.activity.toString() + " must implement SendListener");
        }

        // Cached so the send button can report selections without casting again.
        this.sendListener = (SendListener) this.activity;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(AppResources.Layout.view_share, this, true);

        recipientInput = (MultiAutoCompleteTextView) findViewById(AppResources.Id.autoCompleteTextView1);

        progressLayout = contentView.findViewById(AppResources.Id.progressBar);
        sendButton = contentView.findViewById(AppResources.Id.sendShare);
        namesHeader = contentView.findViewById(AppResources.Id.namesHead);
        groupHeader = contentView.findViewById(AppResources.Id.groupHead);
        namesList = contentView.findViewById(AppResources.Id.namesList);
        groupsList = contentView.findViewById(AppResources.Id.groupsList);
        userIndicator = contentView.findViewById(AppResources.Id.userInd);
        groupIndicator = contentView.findViewById(AppResources.Id.groupInd);


        namesHeader.setTypeface(null, Typeface.BOLD);

        // Fresh lists are created here, so calling this method again discards any earlier
        // candidates and picks.
        users = new ArrayList<>();
        groups = new ArrayList<>();
        selectedUsers = new ArrayList<>();
        selectedNames = new ArrayList<>();

        // The spinner is shown before the fetch and hidden on both the success and failure paths
        // of each fetch.
        progressLayout.setVisibility(VISIBLE);
        Task<List<User>> getUserTask = Helper.getUsers(getContext());
        getUserTask.continueWith(new Continuation<List<User>, Object>() {
            @Override
            public Object then(Task<List<User>> task) throws Exception {
                if (task.isFaulted()) {
                    progressLayout.setVisibility(GONE);
                    // The error is rethrown so the task returned by `continueWith` ends faulted.
                    // Users, groups and the autocomplete are left empty.
                    throw task.getError();
                } else {
                    progressLayout.setVisibility(GONE);
                    List<User> userslist = task.getResult();
                    // Users are ordered by the same "first last" string that is shown and matched
                    // in the recipient field.
                    Collections.sort(userslist, new Comparator<User>() {
                        @Override
                        public int compare(User u1, User u2) {
                            return (u1.getFirstName() + " " + u1.getLastName()).compareTo
                                    (u2.getFirstName() + " " + u2.getLastName());
                        }
                    });
                    for (int i = 0; i < userslist.size(); i++) {
                        userObject an = new userObject();
                        an.setUser(userslist.get(i));
                        an.setSelected(false);
                        users.add(an);
                    }

                    // The autocomplete is wired only after `users` is filled, and the group fetch
                    // starts only after that.
                    initAutoCompleteAdapter();

                    Task<List<Group>> getGroupsTask = Helper.getGroups(getContext());
                    getGroupsTask.continueWith(new Continuation<List<Group>, Object>() {
                        @Override
                        public Object then(Task<List<Group>> task) throws Exception {
                            if (task.isFaulted()) {
                                progressLayout.setVisibility(GONE);
                                throw task.getError();
                            } else {
                                progressLayout.setVisibility(GONE);
                                List<Group> groupsList = task.getResult();
                                // Groups are sorted by name before being wrapped as unselected
                                // entries.
                                Collections.sort(groupsList, new Comparator<Group>() {
                                    @Override
                                    public int compare(Group g1, Group g2) {
                                        return g1.getName().compareTo(g2.getName());
                                    }
                                });
                                for (int i = 0; i < groupsList.size(); i++) {
                                    groupObject an = new groupObject();
                                    an.setGroupName(groupsList.get(i));
                                    an.setSelected(false);
                                    groups.add(an);
                                }
                                // `groups` is the same list instance given to `groupAdapter`, so
                                // notifying it shows the newly loaded groups.
                                groupAdapter.notifyDataSetChanged();
                            }
                            return null;
                        }
                    });
                }
                return null;
            }
        });

        // The selected-users adapter wraps `selectedUsers` itself, which is why the listeners only
        // call `notifyDataSetChanged` after changing that list.
        selectedUserAdapter = new UserListAdapter2(getContext(), 0, selectedUsers);
        groupAdapter = new GroupSelectAdapter(getContext(), 0, groups);

        namesList.setAdapter(selectedUserAdapter);
        groupsList.setAdapter(groupAdapter);


        // The names tab shows the selected-user list and the recipient field and bolds its own
        // header. The group tab below does the reverse and hides the recipient field.
        namesHeader.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                namesList.setVisibility(VISIBLE);
                groupsList.setVisibility(GONE);
                userIndicator.setVisibility(VISIBLE);
                groupIndicator.setVisibility(INVISIBLE);
                recipientInput.setVisibility(VISIBLE);

                namesHeader.setTypeface(null, Typeface.BOLD);
                groupHeader.setTypeface(null, Typeface.NORMAL);

            }
        });

        groupHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                namesList.setVisibility(GONE);
                groupsList.setVisibility(VISIBLE);
                userIndicator.setVisibility(INVISIBLE);
                groupIndicator.setVisibility(VISIBLE);
                recipientInput.setVisibility(GONE);

                namesHeader.setTypeface(null, Typeface.NORMAL);
                groupHeader.setTypeface(null, Typeface.BOLD);

            }
        });

        sendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The send callback fires only when at least one user or group key is selected;
                // otherwise the tap does nothing.
                if (selectedUserAdapter.getSelectedKeys().size() > 0 || groupAdapter.getSelectedKeys().size() > 0) {
                    sendListener.onSendPressed(selectedUserAdapter.getSelectedKeys(), groupAdapter.getSelectedKeys());
                }

            }
        });

        // A swipe goes through `performClick` on a header, so it makes exactly the same visibility
        // and typeface changes as tapping that header. Left opens groups and right opens names.
        namesList.setOnTouchListener(new SwipeTouchListener(this.activity) {
            @Override
            public void onSwipeLeft() {
                groupHeader.performClick();
            }

            @Override
            public void onSwipeRight() {
                namesHeader.performClick();
            }
        });

        // Same swipe mapping as the names list, so a swipe works on whichever list is visible.
        groupsList.setOnTouchListener(new SwipeTouchListener(this.activity) {
            @Override
            public void onSwipeLeft() {
                groupHeader.performClick();
            }

            @Override
            public void onSwipeRight() {
                namesHeader.performClick();
            }
        });
    }

    /**
     * Linear scan of `selectedUsers` comparing user keys; it is used to block duplicate picks.
     */
    public boolean isPresent(userObject user) {
        boolean flag = false;
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (selectedUsers.get(i).getUser().getKey().equals(user.getUser().getKey())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Same key comparison over `users`; `loadUsers` uses it so merged results do not duplicate
     * existing candidates.
     */
    private boolean isInUsers(userObject user) {
        for (userObject u : users) {
            if (u.getUser().getKey().equals(user.getUser().getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the keyword string to user ids, then fetches those users and merges them into
     * `users`. Both steps run asynchronously, and a fault at either step rethrows its error and
     * adds nothing.
     */
    public void loadUsers(String userArray) {
        Task<List<String>> getUseridstask = Helper.getUserIdsFromKeywords(getContext(), userArray);
        getUseridstask.continueWith(new Continuation<List<String>, Object>() {
            @Override
            public Object then(Task<List<String>> task) throws Exception {
                if (task.isFaulted()) {
                    throw task.getError();
                } else {
                    List<String> useridslist = task.getResult();
                    // A new `ArrayList` copy of the id list is what gets passed to the user fetch.
                    ArrayList<String> yournewuseridslist = new ArrayList<>(useridslist);

                    Task<List<User>> getUserstask = Helper.getUsers(getContext(), yournewuseridslist);
                    getUserstask.continueWith(new Continuation<List<User>, Object>() {
                        @Override
                        public Object then(Task<List<User>> task) throws Exception {
                            if (task.isFaulted()) {
                                throw task.getError();
                            } else {
                                List<User> userslist = task.getResult();


                                Collections.sort(userslist, new Comparator<User>() {
                                    @Override
                                    public int compare(User u1, User u2) {
                                        return (u1.getFirstName() + " " + u1.getLastName()).compareTo
                                                (u2.getFirstName() + " " + u2.getLastName());
                                    }
                                });
                                for (int i = 0; i < userslist.size(); i++) {
                                    userObject an = new userObject();
                                    an.setUser(userslist.get(i));
                                    an.setSelected(false);
                                    // Users already in the selection or in the users list are
                                    // skipped.
                                    if (!isPresent(an) && !isInUsers(an)) {
                                        // Merged users keep the sorted order among themselves but
                                        // are appended after the existing candidates.
                                        users.add(an);
                                    }
                                }
                                // Rebuilds the autocomplete over the enlarged list. The old
                                // watcher is swapped out, and the selected lists are kept.
                                initAutoCompleteAdapter();
                            }
                            return null;
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * Implemented by the hosting activity, which receives the selected user keys and group keys
     * when send is pressed with a non-empty selection.
     */
    public interface SendListener {
        public void onSendPressed(List<String> users, List<String> groups);
    }

    /**
     * Set only in `initialize`, from the activity cast.
     */
    SendListener sendListener;

}
