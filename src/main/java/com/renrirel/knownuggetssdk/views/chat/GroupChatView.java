/*
 * A chat screen for one group, placed in an Activity that must implement GroupChatViewListener.
 * The constructor takes the group from the launching Intent, either fetching it by id or using a
 * serialized Group. setGroupDetails then loads the member users and the latest ten messages, after
 * which attachMessageListener streams newer messages from messages/<groupKey> in the Firebase
 * Realtime Database. The shared messages list, firstMessage and lastMessage act as paging cursors:
 * the header button puts older pages in front and the live listener appends new ones. Text is sent
 * from the edit box, audio is recorded while a button is held and uploaded to Storage before its
 * file name is sent, and a long press on a row translates its text in a background task.
 */
package com.renrirel.knownuggetssdk.views.chat;

import bolts.Continuation;
import bolts.Task;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.speech.SpeechRecognizer;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.renrirel.knownuggetssdk.GoogleTranslator;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.adapters.ChatMessageAdapter2;
import com.renrirel.knownuggetssdk.modelClasses.AndroidUserPreferences;
import com.renrirel.knownuggetssdk.modelClasses.ChatMessage;
import com.renrirel.knownuggetssdk.modelClasses.Group;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the AttributeSet constructor does any setup. The one- and three-argument constructors leave
 * the buttons, list and recorder fields null.
 */
public class GroupChatView extends LinearLayout {

    private GroupChatViewListener listener;
    View rootView;
    ImageView sendButton;
    ImageView audioRecordButton;

    public ProgressDialog progressDialog;

    SpeechRecognizer speechRecognizer;

    Vibrator vibrator;

    /**
     * Stays null until the first page of messages has loaded. onAttachedToWindow uses this to tell
     * whether a live listener was ever set up.
     */
    Query messageQuery = null;
    ListView messageListView;
    EditText messageEditText;
    MediaRecorder mediaRecorder = null;
    String audioFilePath = null;
    StorageReference storageReference = null;

    /**
     * sourceLanguage stays "en" in this code. When it equals targetLanguage, no translation
     * request is made and the original text is shown.
     */
    String sourceLanguage = "en";
    String targetLanguage = "en";

    String groupName = null;
    String groupKey = null;
    Group group = null;

    /**
     * allUsers collects every user returned for group chat, and groupUsers keeps only those whose
     * key is in groupMemberKeys. groupUsers is the list handed to each message adapter.
     */
    private List<User> groupMembers = new ArrayList<>();
    final ArrayList<User> allUsers = new ArrayList<>();
    private ArrayList<String> groupMemberKeys;
    final ArrayList<User> groupUsers = new ArrayList<>();

    Button loadMoreButton;

    /**
     * messages holds the loaded pages plus live additions, oldest first. firstMessage is the
     * cursor for fetching older pages; lastMessage is where the live query starts and is the child
     * it skips as a duplicate.
     */
    ArrayList<ChatMessage> messages = new ArrayList<>();
    /**
     * Both start as empty objects so getKey can be called before any page loads. While lastMessage
     * has a null key, the live query covers the whole group.
     */
    ChatMessage firstMessage = new ChatMessage();
    ChatMessage lastMessage = new ChatMessage();

    public GroupChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The host Activity supplies the translation key and is told when the group has loaded, so
        // a context that does not implement the interface fails here.
        if (!(this.getContext() instanceof GroupChatViewListener)) {
            throw new RuntimeException(getContext().toString()
                    + " must implement GroupChatViewListener");
        }

        listener = (GroupChatViewListener) this.getContext();
        // Read once here, so a key the listener provides later is not seen.
        apiKeyForTranslation = listener.getApiKeyForTranslation();

        rootView =  LayoutInflater.from(getContext()).inflate(R.layout.group_chatview, this, true);

        //----------Getting Extras---------------//
        Intent i = ((Activity) this.getContext()).getIntent();
        Bundle extras = i.getExtras();
        // Without extras the constructor returns here, before the buttons, list and listeners
        // below are set up.
        if (extras == null) {
            return;
        }

        // groupId takes precedence: the group is fetched behind a spinner and setGroupDetails runs
        // in the callback. Otherwise a Group passed as the serializable extra "groupList" is used
        // at once.
        String groupId = extras.getString("groupId");
        group = (Group) extras.getSerializable("groupList");
        if (groupId != null) {
            ProgressDialog loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setMessage("Loading. Please wait...");
            loadingDialog.show();
            Helper.getMyGroups(getContext(), groupId).continueWith(new Continuation< List<Group>, Object>() {
                @Override
                public Object then(Task<List<Group>> task) {
                    List<Group> list = task.getResult();
                    loadingDialog.dismiss();
                    // A null or empty result leaves group null, so the send button keeps reporting
                    // that the chat is loading.
                    if(list != null && !list.isEmpty()){
                        GroupChatView.this.listener.onGroupRetrieved(list.get(0));
                        GroupChatView.this.setGroupDetails(list.get(0).getName(), list.get(0).getKey(), list.get(0));
                    }
                    return null;
                }
            });
        } else if (group != null) {
            groupName = group.getName();
            groupKey = group.getKey();
            setGroupDetails(groupName, groupKey, group);
            listener.onGroupRetrieved(group);
        }

        //--------------------------------------//

        audioFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Every recording made by this view instance goes to this one path, so each press
        // overwrites the previous file. The uploaded copy gets its own timestamped name.
        audioFilePath = audioFilePath + "/recorded-audio" + System.currentTimeMillis() + ".mp3";

        sendButton = (ImageView) findViewById(R.id.messageSendButton);
        messageEditText = (EditText) findViewById(R.id.messageEditText);
        messageListView = (ListView) findViewById(R.id.groupChatListView);
        audioRecordButton = (ImageView) findViewById(R.id.audioRecordButton);
        progressDialog = new ProgressDialog(context);
        storageReference = FirebaseStorage.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference();
        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this.getContext());
        messageEditText.clearFocus();
        messageEditText.setFocusableInTouchMode(true);
        messageEditText.setSelected(false);

        // Added as a list header, so adapter positions and getCount include it, and the newest
        // message is at getCount() - 1.
        loadMoreButton = new Button(getContext());
        loadMoreButton.setText("Load More Messages");
        loadMoreButton.setBackgroundColor(Color.WHITE);
        messageListView.addHeaderView(loadMoreButton);

        // targetLanguage stays "en" until the preferences arrive.
        Helper.getPreferences(getContext()).continueWith(new Continuation<AndroidUserPreferences, Object>() {
            @Override
            public Object then(Task<AndroidUserPreferences> task) {
                AndroidUserPreferences preferences = task.getResult();
                targetLanguage = preferences.getPreferredLanguage();
                return null;
            }
        });

        messageEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box scrolls to the newest message, but only once some messages
                // exist.
                if (messages.size() != 0) {
                    messageListView.setSelection(messageListView.getAdapter().getCount() - 1);
                }
            }
        });

        loadMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreMessages();
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String message = messageEditText.getText().toString();
                // group is null until the Intent's group has been set, either directly or after
                // the fetch by id completes.
                if (group == null) {
                    Toast.makeText(getContext(), "Chat is still loading. Please wait...", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the exact empty string is rejected; whitespace-only text is sent.
                if (!message.equals("")) {
                    //Sending the message
                    if (!NetworkUtils.isWifiOrMobileConnected(getContext())) {
                        // Offline, the user gets a warning, but the message is still passed to
                        // sendGroupMessage and the notification call below.
                        Toast.makeText(getContext(), "Messages will be sent and received when you are connected to internet", Toast.LENGTH_SHORT).show();

                    }
                    // The message is written under groupKey and appears in this list through
                    // messageListener's onChildAdded, not by being added here.
                    Helper.sendGroupMessage(getContext(), groupKey, message);
                    Helper.sendChatNotificationToGroup(getContext(), group.getKey(), message);
                } else {
                    Toast.makeText(getContext(), "Message cannot be empty", Toast.LENGTH_SHORT).show();
                }
                //Cleaning the input box
                messageEditText.setText("");
                // Once ten or more messages are loaded, the list is pinned to the bottom: with 10
                // messages, 10 > 9 turns this on, while 9 does not.
                if (messageListView != null) {
                    if ((messageListView.getAdapter() != null)) {
                        messageListView.setSelection(messageListView.getAdapter().getCount() - 1);
                    }
                    if (messages.size() > 9) {
                        messageListView.setStackFromBottom(true);
                    }

                }
            }
        });

        //Translation of messages
        messageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without groupMessageTV, such as audio rows or the load-more header, get a
                // fixed apology string, which is then translated like any other text.
                if (view.findViewById(R.id.groupMessageTV) == null) {
                    textToTranslate = "Sorry, Audio cannot be translated";
                } else {
                    textToTranslate = ((TextView) view.findViewById(R.id.groupMessageTV)).getText().toString();
                }
                try {
                    // Every branch returns true, so the long press is always consumed.
                    if (apiKeyForTranslation == null) {
                        Toast.makeText(getContext(), "Google translate api key required", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    if (!NetworkUtils.isWifiOrMobileConnected(getContext())) {
                        Toast.makeText(getContext(), "No Internet connection available", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // The task reads textToTranslate from this view in its background step, not
                    // when it starts.
                    new TranslateLanguage(GroupChatView.this).execute(new Void[0]);

                } catch (Exception e) {
                    Toast.makeText(getContext(), "Error occurred!", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        //Audio recording while the button is held down
        audioRecordButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Returning true on ACTION_DOWN keeps this listener receiving the rest of the
                // gesture, including the ACTION_UP that stops the recording.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //method checks to see if you have already been granted the permission requested.
                    int permissionResult = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
                    // If RECORD_AUDIO is missing, the press only requests it (request code 10),
                    // and the user must press again after granting it.
                    if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) getContext(),
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                10);
                    } else {
                        //permission is granted
                        Log.v("TAG", "Permission is granted");
                        //permission for external storage
                        ActivityCompat.requestPermissions((Activity) getContext(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);

                        // requestPermissions returns before the user answers, so this check only
                        // sees a storage permission that was granted earlier.
                        int externalWritePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (externalWritePermission == PackageManager.PERMISSION_GRANTED) {
                            startRecording();
                        }
                    }
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    // The release checks RECORD_AUDIO again. stopRecording itself does nothing
                    // when no recorder is running.
                    int permissionResult = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
                    if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) getContext(),
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                10);
                    } else {
                        stopRecording();
                    }
                    return true;
                }
                // Moves and any other actions are not consumed.
                return false;
            }
        });
    }

    /**
     * Skips inflation and all setup, leaving every view field null.
     */
    public GroupChatView(Context context) {
        super(context);
    }

    public GroupChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadMoreMessages() {
        // firstMessage is never null here because it starts as an empty object. Its key is the
        // cursor for the next older page of 10.
        if(firstMessage != null) {
            Helper.getOldGroupMessages(getContext(),firstMessage.getKey(), 10, groupKey).onSuccess(new Continuation<ArrayList<ChatMessage>, Object>() {
                @Override
                public Object then(Task<ArrayList<ChatMessage>> task) {
                    ArrayList<ChatMessage> oldMessages = task.getResult();
                    // Fewer than 10 older messages means the start of the group was reached, so
                    // the header button is removed. For example, 4 returned removes it, while 10
                    // keeps it.
                    if (oldMessages.size() < 10) {
                        messageListView.removeHeaderView(loadMoreButton);
                    }

                    // The older page is put in front of the current list, and the merged list
                    // replaces messages in key order. firstMessage then moves to the new oldest
                    // message for the next request.
                    oldMessages.addAll(messages);
                    messages = oldMessages;

                    firstMessage = messages.get(0);
                    lastMessage = messages.get(messages.size() - 1);

                    // A new adapter is built over the merged list on every page.
                    messageListView.setAdapter(new ChatMessageAdapter2(messages,groupUsers));
                    return null;
                }
            });
        }
    }

    private void loadLatestMessages() {
        // The shared list is cleared and refilled in place rather than replaced.
        Helper.getLatestGroupMessages(getContext(), 10, groupKey).onSuccess(new Continuation<ArrayList<ChatMessage>, Object>() {
            @Override
            public Object then(Task<ArrayList<ChatMessage>> task) {
                messages.clear();
                messages.addAll(task.getResult());
                // With fewer than 10 messages there is nothing older, so the header is removed.
                // With 10 the button is shown, and a later older fetch that returns fewer removes
                // it.
                if (messages.size() < 10) {
                    messageListView.removeHeaderView(loadMoreButton);
                }
                if (messages.size() >= 10) {
                    loadMoreButton.setVisibility(VISIBLE);
                }
                if(messages.size() > 0) {
                    firstMessage = messages.get(0);
                    lastMessage = messages.get(messages.size() - 1);
                }
                messageListView.setAdapter(new ChatMessageAdapter2(messages,groupUsers));
                // The count includes the header view, so count - 1 is the newest message.
                messageListView.setSelection(messageListView.getAdapter().getCount() - 1);

                // The live listener is attached only after the first page is in place, so that it
                // can start from lastMessage.
                attachMessageListener();
                return null;
            }
        });
    }

    /**
     * Detaches the previous query's listener first, so reloading never leaves two listeners each
     * appending the same message. The new query is built from groupKey, so it must be set before
     * this runs, and starts at lastMessage's key when it has one.
     */
    private void attachMessageListener() {
        if (messageQuery != null) {
            messageQuery.removeEventListener(messageListener);
        }

        // Ordering by key lets startAt compare message keys.
        Query query = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference().child("messages").child(groupKey).orderByKey();
        // startAt is inclusive, so the first child delivered is lastMessage itself, which
        // onChildAdded skips by key. For example, after a page k1..k10, k10 arrives first and is
        // skipped, then k11 and later keys are appended as they arrive.
        messageQuery = lastMessage.getKey() != null ? query.startAt(lastMessage.getKey()) : query;
        messageQuery.addChildEventListener(messageListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaches only if a listener was set up before. The new query starts at the current
        // lastMessage, so messages added while the view was detached are still delivered.
        if (messageQuery != null) {
            attachMessageListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // messageQuery is kept so that onAttachedToWindow knows to restart the listener.
        if (messageQuery != null) {
            messageQuery.removeEventListener(messageListener);
        }
        super.onDetachedFromWindow();
    }

    ChildEventListener messageListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            ChatMessage message = dataSnapshot.getValue(ChatMessage.class);
            // The snapshot's key is copied onto the message, because the duplicate check and the
            // paging cursors rely on it.
            message.setKey(dataSnapshot.getKey());
            // Only the child equal to lastMessage is skipped, since the inclusive startAt delivers
            // it again. Any other key is appended and becomes the new lastMessage.
            if (!message.getKey().equals(lastMessage.getKey())) {
                messages.add(message);
                lastMessage = message;
                if (messageListView != null) {
                    // On each arrival the adapter is rebuilt and the list scrolls to the newest
                    // message.
                    messageListView.setAdapter(new ChatMessageAdapter2(messages,groupUsers));
                    messageListView.setSelection(messageListView.getAdapter().getCount() - 1);
                }
            }
        }

        // Cancellation, edits, removals and moves are ignored, so the list only grows while it is
        // attached.
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {
        }
    };

    private void startRecording() {
        // A second ACTION_DOWN during a recording is ignored because the recorder already exists.
        if (mediaRecorder == null) {
            vibrator.vibrate(50);
            progressDialog.setTitle("Audio");
            progressDialog.setMessage("Recording..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs the source set before the output format and the encoder set
            // after it, and prepare must come before start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(audioFilePath);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IOException e) {
                // On failure the recorder is released and cleared, so the next press can try
                // again.
                e.printStackTrace();
                mediaRecorder.release();
                mediaRecorder = null;
                progressDialog.dismiss();
            }
        }

    }

    private void stopRecording() {
        if (mediaRecorder != null) {
            vibrator.vibrate(50);
            // The dialog opened by startRecording stays on screen through the upload with a new
            // message.
            progressDialog.setMessage("Uploading...");
            boolean recorded = true;
            try {
                // stop throws a RuntimeException when no valid audio was captured, as with a very
                // short press. In that case nothing is uploaded.
                mediaRecorder.stop();
            } catch (Exception e) {
                recorded = false;
            }
            // The recorder is released and cleared in both cases, so the next recording starts
            // with a new one.
            mediaRecorder.release();
            mediaRecorder = null;

            //upload to storage
            if (recorded) {
                uploadAudio();
            } else {
                progressDialog.dismiss();
            }

        }
    }

    private void uploadAudio() {
        // Each upload gets a new timestamped name under Audio/, independent of the local file
        // name.
        final StorageReference filepath = storageReference.child("Audio").child("audio" + System.currentTimeMillis() + ".mp3");
        Uri audioFile = Uri.fromFile(new File(audioFilePath));
        audioMetadata = new StorageMetadata.Builder()
                .setContentType("audio/mpeg")
                .build();
        filepath.putFile(audioFile, audioMetadata)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                        // The audio message is sent only inside the success listener.
                        Helper.sendGroupMessage(getContext(), groupKey, filepath.getName());
                        // The dialog closes only after the upload has succeeded and the storage
                        // file name has been handed to sendGroupMessage. The list then receives
                        // that message through messageListener like any other.
                        progressDialog.dismiss();
                        messageListView.setSelection(messageListView.getAdapter().getCount() - 1);
                        if (messages.size() > 9) {
                            messageListView.setStackFromBottom(true);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // On failure no message is sent and the local file is left in place.
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "Audio upload failed", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    StorageMetadata audioMetadata;
    /**
     * Written by the long-click handler, then read by TranslateLanguage in its background step and
     * again when it shows the result.
     */
    String textToTranslate;
    /**
     * Stays null unless the host Activity supplies a key; while it is null, a long press only
     * shows a toast.
     */
    private String apiKeyForTranslation;

    /**
     * Shows a spinner, creates a GoogleTranslator and translates textToTranslate off the UI thread,
     * then on the UI thread shows the result as a long toast. The view is held weakly so
     * a running task does not keep it alive.
     */
    private static class TranslateLanguage extends AsyncTask {
        private final WeakReference<GroupChatView> viewRef;
        private ProgressDialog progressDialog;
        private GoogleTranslator translator;
        private String translation;

        public TranslateLanguage(GroupChatView view) {
            viewRef = new WeakReference<GroupChatView>(view);
        }
        /**
         * Runs on the UI thread after the background step. When the languages differ, the result
         * is translation, which stays null if the request failed or was skipped, and null shows
         * the error toast. When the languages match, the original text is shown.
         */
        private void translateMessage() {
            if (viewRef.get().textToTranslate != null) {
                String translatedText = viewRef.get().textToTranslate;
                try {
                    if (!viewRef.get().sourceLanguage.equals(viewRef.get().targetLanguage)) {
                        translatedText = translation;
                    }
                    Toast toast;
                    if (translatedText != null) {
                        toast = Toast.makeText(viewRef.get().getContext(), translatedText, Toast.LENGTH_LONG);
                    } else {
                        toast = Toast.makeText(viewRef.get().getContext(), "Error while choosing language", Toast.LENGTH_LONG);
                    }
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Runs on the background thread. It builds the translator, waits one second, then
         * translates only when the view still exists, text is set and the languages differ. Any
         * exception is printed and leaves translation null.
         */
        protected Void prepareTranslator(Void... params) {
            try {
                translator = new GoogleTranslator();
                Thread.sleep(1000);
                GroupChatView view = viewRef.get();
                if (view != null && view.textToTranslate != null
                        && !view.sourceLanguage.equals(view.targetLanguage)) {
                    translation = translator.translate(view.apiKeyForTranslation,
                            view.textToTranslate, view.sourceLanguage, view.targetLanguage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Closes the spinner from onPreExecute before showing the result.
         */
        protected void finishTranslation(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            translateMessage();
        }
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background step, so the spinner is already showing
            // when the network call starts.
            progressDialog = ProgressDialog.show(viewRef.get().getContext(), null, "Translating...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            super.onPreExecute();
        }
        /**
         * The raw AsyncTask signature passes Object arrays, so these overrides forward to the
         * typed helpers.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return prepareTranslator((Void[]) params);
        }
        @Override
        protected void onPostExecute(Object result) {
            finishTranslation((Void) result);
        }
    }

    /**
     * Fetches all users, then this group's member keys. groupUsers is built from allUsers once
     * both have arrived, and a key listed twice adds its user twice.
     */
    public void getGroupMemberList(){
        Helper.getAllUsersForGroupChat(getContext()).continueWith(new Continuation<List<User>, Object>() {
            @Override
            public Object then(Task<List<User>> task) {
                groupMembers = task.getResult();
                // allUsers is appended to, not replaced, so each call adds the full user list
                // again.
                allUsers.addAll(groupMembers);
                //To get the group members
                Helper.getGroupMembers(getContext(),groupKey).continueWith(new Continuation<ArrayList<String>, Object>() {
                    @Override
                    public Object then(Task<ArrayList<String>> task) {
                        groupMemberKeys = task.getResult();
                        // Keys are matched against allUsers in the order of groupMemberKeys, which
                        // groupUsers then follows. A key with no matching user adds nothing.
                        for(String key: groupMemberKeys){
                            for(User user: allUsers){
                                if(user.getKey().equals(key)){
                                    groupUsers.add(user);
                                }
                            }
                        }
                        return null;
                    }
                });
                return null;
            }

        });


    }

    /**
     * Entry point once the group is known. Pages and the live query are read under groupKey, where
     * messages are sent.
     */
    public void setGroupDetails(String name, String key, Group group) {
        // The member load and the message load run independently, so messages may be shown before
        // groupUsers is filled.
        groupName = name;
        groupKey = key;
        this.group = group;
        getGroupMemberList();
        loadLatestMessages();

    }

    /**
     * getApiKeyForTranslation is called once, during construction. onGroupRetrieved is called once
     * the group is known: right away for a passed Group, or in the fetch callback for an id.
     */
    public interface GroupChatViewListener{
        String getApiKeyForTranslation();
        void onGroupRetrieved(Group group);
    }
}
