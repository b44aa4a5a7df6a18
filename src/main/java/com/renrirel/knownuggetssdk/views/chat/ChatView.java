/*
 * Shows a two-person chat inside the hosting Activity. The partner comes from the intent extras,
 * either fetched by a sender id or taken as a serialized User, and setUser then loads the latest
 * page of messages, subscribes to newer ones and lets a header button page in older ones. Text is
 * sent through Helper together with a notification. Holding the record button records audio, which
 * is uploaded to Firebase Storage under Audio and sent as its file name. Long-pressing a message
 * translates it in a background task, and static helpers download, check and play audio files in
 * the Download folder through one shared MediaPlayer.
 */
package com.renrirel.knownuggetssdk.views.chat;

import bolts.Continuation;
import bolts.Task;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.SpeechRecognizer;
import android.support.annotation.NonNull;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.GoogleTranslator;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.adapters.ChatMessageAdapter;
import com.renrirel.knownuggetssdk.modelClasses.AndroidUserPreferences;
import com.renrirel.knownuggetssdk.modelClasses.ChatMessage;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChatView extends LinearLayout {
    /**
     * The conversation partner. It is null until the extras or the user lookup supply one, and the
     * send button refuses to send while it is null.
     */
    User chatUser = null;
    /**
     * The live query for new messages. It is non-null only once subscribeToMessages has run, which
     * is how attach and detach tell whether a subscription exists.
     */
    Query messagesReference = null;
    MediaRecorder recorder = null;
    /**
     * recordingPath is chosen once in the constructor, so every recording from this view writes to
     * the same file. selectedText is set by the long-press handler and read by the translation
     * task.
     */
    String recordingPath = null, selectedText;
    View rootView;
    ImageView sendButton, audioRecordButton;
    ListView chatListView;
    EditText messageEditText;
    /**
     * Static, so one player is shared by every ChatView; playAudio replaces it and stopPlaying
     * clears it to null.
     */
    public static MediaPlayer mediaPlayer;
    StorageReference storageReference = null;
    private String apiKey;
    private ChatViewListener listener;
    Vibrator vibrator;
    /**
     * sourceLanguage stays "en", while targetLanguage is replaced by the user's preferred language
     * once the preferences load. Translation runs only when the two differ.
     */
    String sourceLanguage = "en", targetLanguage = "en";
    SpeechRecognizer speechRecognizer;
    /**
     * Static and reassigned by each constructed ChatView, so the recording and upload steps show
     * and dismiss the dialog of the newest view.
     */
    public static ProgressDialog recordingDialog;
    /**
     * Messages in display order, with the oldest at index 0. Paging puts older pages in front and
     * live messages are appended at the end.
     */
    ArrayList<ChatMessage> messages = new ArrayList<>();
    /**
     * Paging cursors that start as empty messages with no key. oldestMessage anchors the loading
     * of older pages; latestMessage is where the live listener starts and the key it skips.
     */
    ChatMessage oldestMessage = new ChatMessage(), latestMessage = new ChatMessage();
    Button loadMoreButton;
    StorageMetadata audioMetadata;


    /**
     * Neither this nor the three-argument constructor inflates the layout or sets listeners; only
     * the AttributeSet constructor does.
     */
    public ChatView(Context context) {
        super(context);
    }

    /**
     * Requires the context to be an Activity implementing ChatViewListener. When the intent has no
     * extras it returns right after inflating, leaving the child views unbound and without
     * listeners.
     */
    public ChatView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (getContext() instanceof ChatViewListener) {
            listener = (ChatViewListener) getContext();
            apiKey = listener.getApiKeyForTranslation();
        } else {
            throw new RuntimeException(getContext().toString() + " must implement ChatViewListener");
        }


        rootView = LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_chat, this, true);

        if (((Activity) getContext()).getIntent().getExtras() == null) {
            return;
        }

        // A senderId takes precedence over a serialized user. The id path fetches the user while a
        // progress dialog is shown.
        String senderId = ((Activity) getContext()).getIntent().getExtras().getString("senderId");
        chatUser = (User) ((Activity) getContext()).getIntent().getExtras().getSerializable("user");

        if (senderId != null) {
            final ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Loading. Please wait...");
            progressDialog.show();

            // continueWith runs whether or not the lookup succeeded, so the dialog is dismissed
            // either way; only a non-null user is reported and loaded.
            Helper.getUser(getContext(), senderId).continueWith(new Continuation<User, Object>() {
                @Override
                public Object then(Task<User> task) {
                    User user = task.getResult();
                    progressDialog.dismiss();
                    if (user != null) {
                        listener.onUserRetrieved(user);
                        setUser(user);
                    }
                    return null;
                }
            });
        } else if (chatUser != null) {
            listener.onUserRetrieved(chatUser);
            setUser(chatUser);
        }

        //Path of the file for the recorded audio
        recordingPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // One file per view, named with the construction time in milliseconds, so each new
        // recording overwrites it.
        recordingPath = recordingPath + "/recorded-audio" + System.currentTimeMillis() + ".mp3";

        sendButton = (ImageView) findViewById(AppResources.Id.messageSendButton);
        messageEditText = (EditText) findViewById(AppResources.Id.messageEditText);
        chatListView = (ListView) findViewById(AppResources.Id.chatListView);
        audioRecordButton = (ImageView) findViewById(AppResources.Id.audioRecordButton);
        recordingDialog = new ProgressDialog(context);
        // Root of the Firebase Storage bucket for the SDK's app; uploadAudio builds its paths from
        // it.
        storageReference = FirebaseStorage.getInstance(KnowNuggetsSDK.getInstance().
                getAppInstance(getContext())).getReference();


        //speech checker
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());

        //removing cursor from edittext
        messageEditText.clearFocus();
        messageEditText.setFocusableInTouchMode(true);
        messageEditText.setSelected(false);

        //loadMore header
        loadMoreButton = new Button(getContext());
        loadMoreButton.setText("Load More Messages");
        loadMoreButton.setBackgroundColor(Color.WHITE);
        // The header is added before any adapter is set. Because the list then wraps its adapter
        // together with the header, getAdapter().getCount() - 1 elsewhere is the position of the
        // last message.
        chatListView.addHeaderView(loadMoreButton);


        //getting preferred language
        Helper.getPreferences(getContext()).continueWith(new Continuation<AndroidUserPreferences, Object>() {
            @Override
            public Object then(Task<AndroidUserPreferences> task) {
                AndroidUserPreferences aup = task.getResult();
                // Until this completes targetLanguage stays "en", so a long-press made earlier
                // shows the text untranslated.
                targetLanguage = aup.getPreferredLanguage();
                return null;
            }
        });


        //Adding a onclick to message edittext
        messageEditText.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Scrolls to the newest message when the field is
                                                   // tapped, but only once messages exist.
                                                   if (messages.size() != 0) {
                                                       chatListView.setSelection(chatListView.getAdapter().getCount() - 1);
                                                   }
                                               }
                                           }
        );


        loadMoreButton.setOnClickListener(new OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  loadOldMessages();
                                              }
                                          }
        );

        //send message on click
        sendButton.setOnClickListener(new OnClickListener() {
            // Refuses while the partner is still loading and rejects empty text. When offline it
            // still calls sendMessage and only warns the user. The field is cleared on every path
            // that gets past the loading check.
            public void onClick(View view) {
                String message = messageEditText.getText().toString();
                if (chatUser == null) {
                    Toast.makeText(getContext(), "Chat is still loading. Please wait...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!message.equals("")) {
                    if (NetworkUtils.isWifiOrMobileConnected(getContext())) { }
                    else {
                        Toast.makeText(getContext(), "Messages will be sent and received when you are connected to internet", Toast.LENGTH_SHORT).show();
                    }
                    Helper.sendMessage(getContext(), chatUser.getKey(), message);
                    // The message is written first, then a notification with the same text goes to
                    // the partner's key.
                    Helper.sendChatNotificationToUser(getContext(), chatUser.getKey(), message);
                }
                else {
                    Toast.makeText(getContext(), "Message cannot be empty", Toast.LENGTH_SHORT).show();
                }
                messageEditText.setText("");


                if (chatListView != null) {
                    if (chatListView.getAdapter() != null) {
                        chatListView.setSelection(chatListView.getAdapter().getCount() - 1);
                    }
                    // Once more than 9 messages exist the list stacks from the bottom, which keeps
                    // the newest in view.
                    if (messages.size() > 9) {
                        chatListView.setStackFromBottom(true);
                    }
                }

            }
        });


        // Any text containing ".mp3" is taken as an audio message and replaced by a fixed notice.
        // selectedText must be set before the task starts, because the task reads it from the
        // view.
        chatListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(AppResources.Id.messageTextView);
                if (textView.getText().toString().contains(".mp3")) {
                    selectedText = "Sorry, Audio cannot be translated";
                } else {
                    selectedText = ((TextView) view.findViewById(AppResources.Id.messageTextView)).getText().toString();
                }

                try {
                    // Without a translation key, or when offline, it shows a toast and starts no
                    // task. Returning true consumes the long-press on every path, so no item click
                    // follows.
                    if (apiKey == null) {
                        Toast.makeText(getContext(), "Google translate api key required", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    if (!NetworkUtils.isWifiOrMobileConnected(getContext())) {
                        Toast.makeText(getContext(), "No Internet connection available", Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        new TranslateLanguage(ChatView.this).execute();
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Error occurred!", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });


        // Pressing starts a recording and releasing stops and uploads it. Returning true for
        // ACTION_DOWN is needed for the view to receive the ACTION_UP that ends the recording.
        // Request code 10 asks for audio and code 1 for storage.
        audioRecordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) getContext(),
                                new String[]{Manifest.permission.RECORD_AUDIO}, 10);
                    } else {
                        Log.v("TAG", "Permission is granted");
                        // Storage permission is requested on every press, and recording starts
                        // only if write access is already granted. The press that first grants it
                        // therefore only shows the prompt, and a later press records.
                        ActivityCompat.requestPermissions((Activity) getContext(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        //noinspection MissingPermission
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            startRecording();
                        }
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) getContext(),
                                new String[]{Manifest.permission.RECORD_AUDIO}, 10);
                    } else {
                        // Without audio permission the release asks again instead of stopping;
                        // stopRecording itself does nothing if no recorder is running.
                        stopRecording();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Must be implemented by the hosting Activity. It receives the partner once known and supplies
     * the Google Translate key, where null turns translation off.
     */
    public interface ChatViewListener {
        void onUserRetrieved(User user);
        String getApiKeyForTranslation();
    }

    /**
     * Fetches up to pageSize messages older than oldestMessage's key and puts them in front of the
     * current list. For example, with 10 shown and 4 returned, the header is removed because a
     * short page means there are no more, the list then holds 14, and the first of the 4 becomes
     * oldestMessage. Needs chatUser set.
     */
    private void loadOldMessages() {
        final int pageSize = 10;
        if (oldestMessage != null) {
            // onSuccess skips the continuation when the fetch fails, leaving the list unchanged.
            Helper.getOldMessages(getContext(), chatUser.getKey(), oldestMessage.getKey(), 10).onSuccess(new Continuation<ArrayList<ChatMessage>, Object>() {
                @Override
                public Object then(Task<ArrayList<ChatMessage>> task) {
                    ArrayList<ChatMessage> oldMessages = task.getResult();
                    if (oldMessages.size() < pageSize) {
                        chatListView.removeHeaderView(loadMoreButton);
                    }

                    oldMessages.addAll(messages);
                    messages = oldMessages;
                    oldestMessage = messages.get(0);
                    latestMessage = messages.get(messages.size() - 1);
                    // A new adapter is built because the list object itself was replaced.
                    chatListView.setAdapter(new ChatMessageAdapter(messages));
                    return null;
                }
            });
        }
    }

    /**
     * Replaces the list with the latest 10 messages and updates both cursors, and only then
     * subscribes, so the live listener starts from the newest loaded key. Fewer than 9 messages
     * removes the header; 10 or more makes it visible.
     */
    private void loadLatestMessages() {
        Helper.getLatestMessages(getContext(), chatUser.getKey(), 10).onSuccess(new Continuation<ArrayList<ChatMessage>, Object>() {
            @Override
            public Object then(Task<ArrayList<ChatMessage>> task) {
                messages.clear();
                messages.addAll(task.getResult());
                if (messages.size() < 9) {
                    chatListView.removeHeaderView(loadMoreButton);
                }

                if (messages.size() >= 10) {
                    loadMoreButton.setVisibility(VISIBLE);
                }

                // An empty conversation leaves both cursors without a key, so the subscription
                // listens from the start.
                if (messages.size() > 0) {
                    oldestMessage = messages.get(0);
                    latestMessage = messages.get(messages.size() - 1);
                }

                chatListView.setAdapter(new ChatMessageAdapter(messages));
                chatListView.setSelection(chatListView.getAdapter().getCount() - 1);
                // Calling this after latestMessage is set is what lets startAt skip everything
                // already loaded.
                subscribeToMessages();

                return null;
            }
        });
    }

    /**
     * startAt is inclusive, so the first child delivered after subscribing is latestMessage
     * itself, and comparing keys drops it. Each new message is appended and becomes latestMessage,
     * so resubscribing on reattach starts from it. All other events are ignored.
     */
    ChildEventListener messageListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {

            // setKey attaches the snapshot key, which the comparison below and the paging cursors
            // rely on.
            final ChatMessage message = dataSnapshot.getValue(ChatMessage.class);
            message.setKey(dataSnapshot.getKey());

            if (!message.getKey().equals(latestMessage.getKey())) {
                messages.add(message);
                latestMessage = message;
                if (chatListView != null) {
                    chatListView.setAdapter(new ChatMessageAdapter(messages));
                    chatListView.setSelection(chatListView.getAdapter().getCount() - 1);
                }
            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {}

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {}

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {}

        @Override
        public void onCancelled(DatabaseError databaseError) {}
    };

    /**
     * Removes any earlier listener first, so at most one listener from this view is active. It
     * then listens on messages/<current user's uid>/<partner key>, ordered by key. Needs chatUser
     * set.
     */
    private void subscribeToMessages() {
        if (messagesReference != null) {
            messagesReference.removeEventListener(messageListener);
        }

        messagesReference = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().
                getAppInstance(getContext())).getReference().child("messages")
                .child(Helper.getUser().getUid())
                .child(chatUser.getKey()).orderByKey();
        // A new conversation has no latest key yet: it listens from its start.
        if (latestMessage.getKey() != null) {
            messagesReference = messagesReference.startAt(latestMessage.getKey());
        }

        messagesReference.addChildEventListener(messageListener);
    }

    public ChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens again from the latest message shown, once the conversation has been loaded.
        if (messagesReference != null) {
            subscribeToMessages();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listener stops message callbacks from reaching the view while it is off
        // screen; onAttachedToWindow restores it.
        if (messagesReference != null) {
            messagesReference.removeEventListener(messageListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Sets the partner and starts loading; the load's callback then subscribes to new messages.
     */
    public void setUser(User user) {
        this.chatUser = user;
        loadLatestMessages();
    }


    /**
     * Holds the view through a WeakReference so a pending task does not keep it alive.
     * doInBackground builds the translator, waits one second and makes the translate call, which
     * blocks on the network. Its toast runs in onPostExecute, after the dialog is dismissed.
     */
    private static class TranslateLanguage extends AsyncTask<Void, Void, Void> {
        private GoogleTranslator gc;
        private ProgressDialog pd;
        /**
         * Starts as selectedText and becomes the translation only when the languages differ and
         * the call succeeds.
         */
        private String translatedText;
        private final WeakReference<ChatView> viewRef;

        public TranslateLanguage(ChatView viewRef) {
            this.viewRef = new WeakReference<>(viewRef);
        }

        @Override
        protected Void doInBackground(Void... params) {
            initTranslator();
            translate();
            return null;
        }

        //Translation will happen only if source and target languages are different
        private void translate() {
            // For example, source "en" and target "en" skip the call, and the toast shows the
            // original text. Target "fr" sends the text to gc.translate with the API key. A thrown
            // exception keeps the original text.
            if (viewRef.get().selectedText != null) {
                translatedText = viewRef.get().selectedText;
                try {
                    if (!viewRef.get().sourceLanguage.equals(viewRef.get().targetLanguage)) {
                        translatedText = gc.translate(viewRef.get().apiKey, translatedText, viewRef.get().sourceLanguage, viewRef.get().targetLanguage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        protected Void initTranslator() {
            try {
                gc = new GoogleTranslator();
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            // Runs on the main thread before doInBackground, so the spinner is up while the
            // translation blocks.
            pd = ProgressDialog.show(viewRef.get().getContext(), null, "Translating...");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setIndeterminate(true);
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground. The toast shows translatedText, or the
            // error text when it is null.
            pd.dismiss();
            if (viewRef.get().selectedText != null) {
                if (translatedText != null) {
                    Toast.makeText(viewRef.get().getContext(), translatedText, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(viewRef.get().getContext(), "Error while choosing language", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void startRecording() {
        // A second ACTION_DOWN while a recorder exists is ignored. Only stopRecording, or a failed
        // prepare, clears the recorder.
        if (recorder == null) {
            // A 50 ms vibration and the dialog confirm that recording began.
            vibrator.vibrate(50);
            recordingDialog.setTitle("Audio");
            recordingDialog.setMessage("Recording..");
            recordingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            recordingDialog.show();
            recorder = new MediaRecorder();
            // MPEG-4 container with AAC audio, written to recordingPath. MediaRecorder needs the
            // source, then the format, then the encoder and file, all before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(recordingPath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            try {
                recorder.prepare();
                recorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
                recordingDialog.dismiss();
            }

        }
    }

    /**
     * Resolves the target under the public Downloads folder first, rejecting names that leave it.
     * It downloads Audio/<fileName> from Storage to a temp file; on success it creates the
     * Downloads file and starts a second download into it without waiting for it. One second later
     * the progress bar is hidden and the image shown.
     */
    public static void downloadAudioFromFirebase(final String fileName, final ImageView imageView, final
                                                 ProgressBar progressBar, final Context context) {

        final java.io.File downloadFile;
        try {
            downloadFile = resolveDownloadFile(fileName);
        } catch (IOException e) {
            Toast.makeText(context, "Downloading Failed", Toast.LENGTH_SHORT).show();
            Log.v("failed", "failed to download");
            return;
        }

        StorageReference storageRef = FirebaseStorage.getInstance(KnowNuggetsSDK.getInstance().
                getAppInstance(context)).getReference();
        final StorageReference audioStorageRef = storageRef.child("Audio").child(fileName);


        java.io.File audioFile = null;
        try {
            // createTempFile needs a prefix of at least three characters, so a shorter fileName
            // raises IllegalArgumentException.
            audioFile = java.io.File.createTempFile(fileName, "mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }
        audioStorageRef.getFile(audioFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {


            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                java.io.File file = downloadFile;

                try {
                    file.createNewFile();
                    audioStorageRef.getFile(file);
                    // Storage listeners run on the main thread by default, so this Handler posts
                    // to the main looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }, 1000);

                    Log.v("success", "successfully downloaded");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Toast.makeText(context, "Downloading Failed", Toast.LENGTH_SHORT).show();
                Log.v("failed", "failed to download");

            }
        });
    }


    /**
     * Compares canonical paths, so ".." and symbolic links are resolved before the check. "a.mp3"
     * gives .../Download/a.mp3 and passes, while "../a.mp3" resolves outside the folder and
     * throws. Appending the separator keeps a sibling folder such as DownloadX from matching the
     * prefix.
     */
    private static java.io.File resolveDownloadFile(String fileName) throws IOException {
        java.io.File baseDir = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS);
        java.io.File file = new java.io.File(baseDir, fileName);
        String basePath = baseDir.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(basePath + java.io.File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return file;
    }

    /**
     * Does nothing unless a recording is running. The recorder is released either way; when stop()
     * fails, as after a very short press, nothing was recorded and nothing is uploaded.
     */
    private void stopRecording() {
        if (recorder != null) {
            vibrator.vibrate(50);
            recordingDialog.setMessage("Uploading...");
            boolean recorded = true;
            try {
                recorder.stop();
            } catch (Exception ex) {
                recorded = false;
            }
            recorder.release();
            recorder = null;

            if (recorded) {
                uploadAudio();
            } else {
                recordingDialog.dismiss();
            }


        }
    }

    /**
     * Uploads recordingPath to Audio/audio<millis>.mp3 with an audio/mpeg content type. On success
     * it sends that object name as a chat message, the same name that downloadAudioFromFirebase
     * later looks up under Audio.
     */
    private void uploadAudio() {

        // Create a reference to a new audio file under "Audio"
        final StorageReference fileRef = storageReference.child("Audio").child("audio" + System.currentTimeMillis() + ".mp3");


        // Upload the recorded file
        Uri uri = Uri.fromFile(new File(recordingPath));
        audioMetadata = new StorageMetadata.Builder().setContentType("audio/mpeg").build();
        fileRef.putFile(uri, audioMetadata).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {

            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                Helper.sendMessage(getContext(), chatUser.getKey(), fileRef.getName());
                // The "Uploading..." dialog is dismissed here, or by the failure callback.
                recordingDialog.dismiss();
                chatListView.setSelection(chatListView.getAdapter().getCount() - 1);
                if (messages.size() > 9) {
                    chatListView.setStackFromBottom(true);
                }
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                recordingDialog.dismiss();
                Toast.makeText(getContext(), "Audio upload failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true when setDataSource accepts the file under Download. The check uses its own
     * player, released afterwards, so the shared static mediaPlayer is left as it is.
     */
    public static boolean isAudioAvailable(String fileName) {
        // DIRECTORY_DOWNLOADS is "Download", so this is the folder that downloadAudioFromFirebase
        // writes into.
        String path = Environment.getExternalStorageDirectory() + "/Download/" + fileName;
        MediaPlayer player = new MediaPlayer();

        try {
            player.setDataSource(path);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Releases the probe player on both outcomes, after the return value is chosen.
            player.release();
        }
    }

    public static void playAudio(String fileName) {

        String path = Environment.getExternalStorageDirectory() + "/Download/" + fileName;
        // A player still playing another message is released first, so it stops.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so start runs only once the file is ready. On IOException
            // the new player stays assigned but never starts.
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void stopPlaying() {
        // Stops and releases the shared player and clears it, so the next playAudio creates a
        // fresh one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


}
