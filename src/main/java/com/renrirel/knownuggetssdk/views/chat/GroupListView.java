/*
 * Shows the groups returned by Helper.getMyGroups in a list with a text filter, and hides a
 * progress overlay once the request finishes. Typing lowercases the text with the default locale
 * and passes it to the adapter's filter. Tapping a row reports its group to the context, which
 * must implement OnGroupSelectionListener.
 */
package com.renrirel.knownuggetssdk.views.chat;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.adapters.GroupListAdapter;
import com.renrirel.knownuggetssdk.modelClasses.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Only the AttributeSet constructor inflates the layout and loads groups; the other two leave
 * every field null.
 */
public class GroupListView extends RelativeLayout {

    private List<Group> groups = new ArrayList<>();

    private GroupListAdapter adapter;
    private OnGroupSelectionListener selectionListener;

    private ListView groupListView;

    private FrameLayout progressLayout;

    public interface OnGroupSelectionListener {
        void OnGroupSelected(Group group);
    }

    private EditText filterEditText;

    public GroupListView(Context context) {
        super(context);
    }
    public GroupListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view =  LayoutInflater.from(getContext()).inflate(R.layout.group_listview, this, true);

        progressLayout = (FrameLayout) view.findViewById(R.id.flProgress);
        groupListView = (ListView) view.findViewById(R.id.groupListView);
        filterEditText = (EditText) view.findViewById(R.id.groupFilterEditText);

        filterEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String text = filterEditText.getText().toString().toLowerCase(Locale.getDefault());
                // The adapter only exists once the groups have been loaded
                if (adapter != null) {
                    adapter.filter(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        progressLayout.setVisibility(VISIBLE);
        Helper.getMyGroups(getContext()).continueWith(new Continuation<List<Group>, Object>() {
            @Override
            public Object then(Task<List<Group>> task) {
                // The overlay is hidden whether the request succeeded, failed or was cancelled.
                progressLayout.setVisibility(GONE);
                // Only a successful result builds the adapter and the click handler. Otherwise the
                // error message is logged under the tag "Contacts".
                if (!task.isCancelled() && !task.isFaulted()) {
                    groups = task.getResult();
                    adapter = new GroupListAdapter(groups);
                    groupListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position is used as an index into groups, the list the adapter was
                            // built from.
                            selectionListener.OnGroupSelected(groups.get(position));
                            groupListView.invalidateViews();
                        }
                    });

                } else {
                    Log.d("Contacts", task.getError().getMessage());
                }
                return null;
            }
        });

        // The cast fails unless the context implements OnGroupSelectionListener. It runs on the UI
        // thread before any click can be handled.
        selectionListener = (OnGroupSelectionListener) context;
    }
    public GroupListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
