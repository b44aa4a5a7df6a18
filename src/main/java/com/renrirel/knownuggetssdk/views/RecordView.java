/*
 * Builds a form for composing a "nugget" of text, audio, video or images and sends it through
 * Helper. initialize must run first: it keeps the host activity, which must implement
 * OnNuggetUploadListener, inflates the layout, binds every view, and picks a capture or preview
 * screen from the type string and mediaUri. Audio is recorded with MediaRecorder to a fixed
 * external-storage file; photos, gallery images and video come back from intents, and the host
 * must forward their results to onActivityResult. Each send first creates the nugget to get its
 * id, then uploads the media bytes to that id, dismisses the progress dialog and calls the
 * listener. A Handler runnable drives the recording clock, while java.util.Timer tasks move the
 * seek bars and hop to the UI thread through runOnUiThread.
 */
package com.renrirel.knownuggetssdk.views;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.views.carouselView.CarouselView;
import com.renrirel.knownuggetssdk.views.carouselView.ImageListener;
import com.renrirel.knownuggetssdk.views.nugget.NuggetCreationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Nearly all fields start null and are only filled by initialize, so no public method other than
 * the constructors and getCurrentTime works before it.
 */
public class RecordView extends LinearLayout{

    /**
     * Host activity given to initialize; used for intents, the content resolver, dialogs and
     * runOnUiThread, and cast to the upload listener.
     */
    private Activity activity;
    private ImageView stopImage;
    /**
     * View references looked up from the inflated layout in initialize; they stay null until then.
     */
    LinearLayout recordContainer;
    RelativeLayout captureContainer, recordingLabelView, attachmentContainer;
    private RelativeLayout captureButton, videoRecButton;
    private RelativeLayout recordButton, stopButton, playButton, pauseButton, pbPlayButton;
    private RelativeLayout pbPauseButton, playVidButton, pauseVidButton, resetAudio, sendAudio;
    private RelativeLayout seekBarView;
    EditText  nameText, notesText;
    TextView timerText, titleCounter, notesCounter, sendText, shareNugget, timerLabel;
    private TextView duration, initDuration;
    private LinearLayout linear3, recordScreen, submitScreen;
    CarouselView carouselView;

    /**
     * Suggestion list backing the tag adapter; filled from Helper.getTags, and a picked suggestion
     * is removed from the adapter until its tag is deleted again.
     */
    ArrayList<String> tagSuggestions;
    MultiAutoCompleteTextView tagView;
    /**
     * Tags picked from suggestions, in pick order; the create methods send lowercased copies and
     * ClearRecording empties it.
     */
    List<String> tags;

    private SeekBar seekBar, pbSeekBar;
    /**
     * Set by setRecorder and set back to null by stopRecord, so start builds a new one for the
     * next take.
     */
    private MediaRecorder recorder;
    private View rootView;

    /**
     * audioPath is set by setRecorder; mediaUri is the empty string when nothing was preselected;
     * nuggetId holds the id returned by the latest createNugget.
     */
    private String audioPath, mediaUri, nuggetId;

    private OnNuggetUploadListener uploadListener;
    /**
     * One player shared by the record-screen preview (play) and the playback bar (pbPlayButton);
     * stopPlay, the pause handler and onExit release it and set it to null.
     */
    private MediaPlayer mediaPlayer;
    private File cacheFile= null, tempFile = null;
    /**
     * Type string passed to initialize; ClearRecording and start branch on it, so it must be set
     * before they run.
     */
    private String recordType;

    private Uri videoUri;
    private VideoView videoPlayback;
    ImageView cameraPreview, imgHolder;

    /**
     * A cancelled java.util.Timer cannot take new tasks, so every new playback cancels the old one
     * and builds a fresh Timer before scheduling.
     */
    Timer timer;

    //variables for holding and displaying the timer

    long startTime = 0;
    /**
     * Clock state written by timerRunnable and zeroed by resettimer; baseElapsed is added to each
     * reading but is only ever set to 0 in this class.
     */
    long elapsedTime = 0L;
    long baseElapsed = 0L;
    long totalElapsed = 0L;
    int tick = 1;
    int seconds = 0;
    int minutes = 0;
    int millis = 0;
    /**
     * Built with no Looper argument, so it posts to the thread that constructed the view.
     */
    Handler handler = new Handler();

    private int pendingUploads = 0;

    private String  regularFontPath = "fonts/monsterrat_regular.ttf",
            lightFontPath = "fonts/monsterrat_light.ttf";

    /**
     * JPEG bytes of the single image to upload; set by onActivityResult, by initialize for a
     * preselected image, and per image by uploadImagesFrom.
     */
    byte[] imageBytes;
    /**
     * Set to true only by addImages; makes the share button take the multi-image path.
     */
    boolean hasImages = false;
    /**
     * Grows with each addImages call; it is never cleared in this class.
     */
    ArrayList<Uri> imageUris = new ArrayList<Uri>();
    /**
     * Images still to upload in the current multi-image send; uploadImagesFrom counts it down.
     */
    int remainingUploads = 0;

    /**
     * Neither constructor inflates anything; the view stays empty until initialize is called.
     */
    public RecordView(Context context) {
        super(context);
    }

    public RecordView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    //returns temp file uri
    private Uri getTempVideoUri(int mediaType) {
        // Only mediaType 2 yields a file; any other value reaches Uri.fromFile with null.
        return Uri.fromFile(getTempVideoFile(mediaType));
    }

    /**
     * Uploads the image at index and, on success, calls itself with index + 1, so images go one at
     * a time in list order. With hasImages false it sends the current imageBytes under that index.
     * The chain ends when remainingUploads is 1 as a step completes: with three images the count
     * goes 3 to 2 after index 0, 2 to 1 after index 1, and after index 2 the dialog closes and the
     * listener gets nuggetId.
     */
    private void uploadImagesFrom(final ProgressDialog dialog, final int index) {
        if (hasImages) {
            try {
                // Each image is reread from its content URI and resized to the 1080/720 bounds
                // before JPEG encoding, so only one image's bytes are built at a time.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(),
                        Uri.parse(imageUris.get(index).toString()));
                imageBytes = bitmapToBytes(getResizedBitmap(bitmap));
            } catch (IOException e) {
            }
        }
        Helper.uploadImageToNugget(getContext(), nuggetId, imageBytes, index).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                // When task.isFaulted() holds, the dialog is dismissed before task.getError() is rethrown, and no
                // further index is started.
                if (task.isFaulted()) {
                    dialog.dismiss();
                    throw task.getError();
                }
                // Checked before decrementing, so a count of 1 means the upload that just finished
                // was the last one.
                if (remainingUploads == 1) {
                    dialog.dismiss();
                    uploadListener.nuggetUploaded(nuggetId);
                } else {
                    --remainingUploads;
                    uploadImagesFrom(dialog, index + 1);
                }
                return null;
            }
        });
    }

    /**
     * The host activity must implement this; initialize throws if it does not. nuggetUploaded
     * receives the new id only after every upload for that nugget has succeeded.
     */
    public interface OnNuggetUploadListener{
        void nuggetUploaded(String nuggetId);
    }

    /**
     * Case-sensitive exact match, checked item by item over the tags list; the suggestion click
     * handler uses it so picking the same suggestion twice adds it only once.
     */
    private boolean containsTag(String tag){
        for(String collectedTags:tags){
            if(collectedTags.equals(tag)){
                return true;
            }
        }
        return false;
    }

    //returns image as bytes
    private byte[] bitmapToBytes(Bitmap image) {
        // Quality 100 JPEG of the whole bitmap, held fully in memory; the array is what the upload
        // helpers send.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return imageBytes;
    }

    /**
     * Always the same file, VID_TEMP.mp4 at the external storage root, which playSavedVideo and
     * shareVideo read back; each new capture writes over the last.
     */
    private File getTempVideoFile(int mediaType) {
        File file = null;
        if (mediaType == 2) {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "VID_"
                    +"TEMP"+ ".mp4" );
        }
        return file;
    }

    // updates the recording timer until the three-minute limit, then stops the recording
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // The limit test uses elapsedTime from the previous run, so the clock may show one
            // reading at or past 3:00 before the stop branch runs.
            if(elapsedTime < 180000){
                // Example: 125430 ms since startTime gives seconds 125, then minutes 2, seconds 5
                // and millis 430, shown as "2:05".
                elapsedTime = SystemClock.uptimeMillis() - startTime;
                totalElapsed = baseElapsed + elapsedTime;
                seconds = (int)(totalElapsed / 1000);
                minutes = seconds / 60;
                seconds = seconds % 60;
                millis = (int)(totalElapsed % 1000);

                timerLabel.setText(String.format("Recording"));
                timerText.setTypeface(null, Typeface.BOLD);
                timerText.setTextColor(Color.BLACK);
                timerText.setText("" + minutes + ":" + String.format("%02d", seconds));


                // A zero delay puts the runnable straight back on the queue, so it keeps running
                // until resettimer removes it or the limit is reached; play also posts it, so the
                // clock counts during preview too.
                handler.postDelayed(this, 0);
            }else{
                // Goes through the stop button's own listener, so the same stopRecord and
                // enableResetButtons steps run as for a tap, and the runnable is not posted again.
                stopButton.performClick();
            }
        }
    };

    /**
     * Replaces any earlier recorder with a new one aimed at the same fixed path, so a new take
     * overwrites the last. The setters follow MediaRecorder's required order: source, then output
     * format, then encoder and file. prepare and start are left to start().
     */
    public void setRecorder(){
        audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioSample.mp3";
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audioPath);
    }

    /**
     * Called only once tag suggestions have loaded. The comma tokenizer lets several tags share
     * the field, and a threshold of 1 shows suggestions after one typed character.
     */
    private void setupTagInput(){
        tagView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        final ArrayAdapter adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, tagSuggestions);
        tagView.setThreshold(1);
        tagView.setAdapter(adapter);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the cursor at the end so the next token is typed after the existing ones.
                tagView.setSelection(tagView.getText().length());
            }
        });
        tagView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A picked suggestion is added to tags and taken out of the adapter, so it is not
                // offered again while chosen.
                if (!containsTag((String) adapterView.getItemAtPosition(i))) {
                    tags.add((String) adapterView.getItemAtPosition(i));
                    adapter.remove((String) adapterView.getItemAtPosition(i));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        tagView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence initialTerm, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Detects deletion of the last tag. Example: tags [a, b] and text "a, " split into
                // ["a", " "]; the length 2 equals tags.size() and the trimmed "" differs from "b",
                // so "b" goes back into the suggestions and leaves tags. With "a, b" the last part
                // equals "b" and nothing changes.
                String[] values = s.toString().split(",");
                if(tags.size()>0){
                    if(values.length-1==tags.size()-1 && !values[values.length-1].toString().trim().equals(tags.get(tags.size()-1).toString())){
                        adapter.add(tags.get(tags.size()-1).toString());
                        tags.remove(tags.size()-1);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 12-hour "hh:mm" with no AM/PM marker, so 14:05 comes out as "02:05"; used in default titles.
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Resets the form to its empty state; the 100 and 300 counters match the limits used by the
     * text watchers. Then, by recordType, it brings back that type's capture controls: a new
     * recorder and a zeroed clock for audio, the record panel for video, the capture button for
     * images. The "text" type only gets the form reset.
     */
    public void ClearRecording() {
        nameText.setHint("add title here");
        notesText.setHint("add note here");
        tagView.setHint("add tags");
        nameText.setText("");
        notesText.setText("");
        tagView.setText("");
        tags.clear();
        timerLabel.setText("Record");
        timerText.setTypeface(null, Typeface.NORMAL);
        timerText.setTextColor(Color.GRAY);
        shareNugget.setBackground(getResources().getDrawable(AppResources.Drawable2.white_button));
        titleCounter.setText("100");
        notesCounter.setText("300");
        if(recordType.equals("audio-type")) {

            setRecorder();
            recordButton.setVisibility(VISIBLE);
            pbPlayButton.setVisibility(GONE);
            pbPauseButton.setVisibility(GONE);
            resettimer();
            seekBarView.setVisibility(GONE);
            recordingLabelView.setVisibility(VISIBLE);

        } else if(recordType.equals("video-type")) {
            videoPlayback.setVisibility(GONE);
            captureContainer.setVisibility(GONE);
            recordContainer.setVisibility(VISIBLE);
            recordingLabelView.setVisibility(GONE);
        } else if(recordType.equals("image-text")){
            captureContainer.setVisibility(VISIBLE);
            recordContainer.setVisibility(GONE);
            captureButton.setVisibility(VISIBLE);
            cameraPreview.setVisibility(GONE);
        }
    }

    /**
     * Called after a recording stops, enabling the reset and send controls.
     */
    void enableResetButtons(){
        resetAudio.setEnabled(true);
        sendAudio.setEnabled(true);
    }

    /**
     * Shows the given video with a MediaController instead of the record panel.
     */
    void playVideoUri(Uri uri) {
        recordContainer.setVisibility(GONE);
        videoPlayback.setVisibility(VISIBLE);
        MediaController mediaController = new MediaController(activity);
        videoPlayback.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoPlayback);
        videoPlayback.setVideoURI(uri);
        videoPlayback.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.pause();
            }
        });

        videoPlayback.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starting, seeking to 0 and pausing at once leaves the video waiting at its first
                // frame rather than playing by itself.
                mp.start();
                mp.seekTo(0);
                mp.pause();
            }
        });
    }

    /**
     * Uploads every URI in the field this.imageUris, not the argument. It sets remainingUploads to
     * that count, creates an "image-text" nugget, and on success starts uploadImagesFrom at index
     * 0 with the same dialog, which that chain closes.
     */
    void createImagesNugget(ArrayList<Uri> imageUris) {
        remainingUploads = this.imageUris.size();
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Uploading...");
        dialog.show();

        // Tags are sent lowercased; the tags list itself keeps its original case.
        List<String> uploadTags = new ArrayList<String>();
        for(int i=0; i < tags.size(); i++){
            uploadTags.add(tags.get(i).toLowerCase());
        }
        String title = nameText.getText().toString();
        // An empty title is replaced by a default, such as "New Message @ 02:05".
        if (title.equals("")) {
            title = "New Message @ " + getCurrentTime();
        }
        Helper.createNugget(getContext(), title, notesText.getText().toString(),
                "image-text", true, uploadTags).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                if (task.isFaulted()) {
                    dialog.dismiss();
                    throw task.getError();
                }
                nuggetId = task.getResult();
                uploadImagesFrom(dialog, 0);
                return null;
            }
        });
    }

    // uploads a quick image nugget from bytes
    void createImageNugget(final byte[] imageBytes) {
        // Two chained steps: create the nugget, then upload imageBytes at index 0. A fault at
        // either step closes the dialog and rethrows; only full success calls the listener.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Uploading...");
        dialog.show();
        List<String> uploadTags = new ArrayList<String>();
        for(int i=0; i < tags.size(); i++){
            uploadTags.add(tags.get(i).toLowerCase());
        }
        String title = nameText.getText().toString();
        if (title.equals("")) {
            title = "New Message @ " + getCurrentTime();
        }

        Helper.createNugget(getContext(), title, notesText.getText().toString(),
                "image-text", true, uploadTags).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                if (task.isFaulted()) {
                    dialog.dismiss();
                    throw task.getError();
                }
                nuggetId = task.getResult();
                Helper.uploadImageToNugget(getContext(), nuggetId, imageBytes, 0).
                        continueWith(new Continuation<String, Object>() {
                            @Override
                            public Object then(Task<String> task)
                                    throws Exception {
                                if (task.isFaulted()) {
                                    dialog.dismiss();
                                    throw task.getError();
                                }
                                dialog.dismiss();
                                uploadListener.nuggetUploaded(nuggetId);
                                return null;
                            }
                        });
                return null;
            }
        });
    }

    // uploads a quick audio nugget
    void createAudioNugget(final byte[] audioData, final int duration) {
        // Unlike the other create methods, this one lowercases the title and notes, uses type
        // "audio-only" and passes false instead of true as the fourth argument. duration is in
        // milliseconds, from MediaPlayer.getDuration in the share handler.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Uploading...");
        dialog.show();

        List<String> uploadTags = new ArrayList<String>();
        for(int i=0; i < tags.size(); i++){
            uploadTags.add(tags.get(i).toLowerCase());
        }

        String title = nameText.getText().toString();
        if(title.equals("")) {
            title = "New Message @ " + getCurrentTime();
        }
        Helper.createNugget(getContext(), title.toLowerCase(), notesText.getText().toString().toLowerCase(),
                "audio-only", false, uploadTags).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                if (task.isFaulted()) {
                    dialog.dismiss();
                    throw task.getError();
                }
                nuggetId = task.getResult();
                Helper.uploadAudioToNugget(getContext(), nuggetId, audioData, duration).
                        continueWith(new Continuation<String, Object>() {
                            @Override
                            public Object then(Task<String> task) throws Exception {
                                // The dialog closes before the fault check here, so it goes away
                                // on success and failure alike; the listener is called only when a
                                // non-empty id was received.
                                dialog.dismiss();
                                if (task.isFaulted()) {
                                    throw task.getError();
                                }
                                if (nuggetId != null && !nuggetId.equals("")) {
                                    uploadListener.nuggetUploaded(nuggetId);
                                }
                                return null;
                            }
                        });
                return null;
            }
        });
    }

    /**
     * Adds URIs to the field and points the carousel at all of them, hiding the single preview.
     * remainingUploads becomes the new total. Calling it with hasImages false changes nothing.
     */
    public void addImages(boolean hasImages, ArrayList<Uri> imageUris) {
        if (hasImages) {
            this.imageUris.addAll(imageUris);
            this.hasImages = hasImages;
            this.remainingUploads = this.imageUris.size();
            carouselView.setVisibility(VISIBLE);
            cameraPreview.setVisibility(GONE);
            ImageListener imageListener = new ImageListener() {
                @Override
                public void setImageForPosition(int position, ImageView imageView) {
                    try {
                        imageView.setImageURI(Uri.parse(RecordView.this.imageUris.get(position).toString()));
                    } catch (IllegalArgumentException e) {
                    }
                    imageView.setAdjustViewBounds(true);
                }
            };
            carouselView.setPageCount(this.imageUris.size());
            carouselView.setImageListener(imageListener);

            carouselView.setFillColor(AppResources.Color.primaryColor);
            carouselView.setStrokeColor(AppResources.Color.primaryColor);
        }
    }

    /**
     * Every 100 ms the Timer thread posts to the UI thread, which sets seekBar progress in whole
     * seconds to match the max set in play. An IllegalStateException from the player is caught and
     * that tick is skipped.
     */
    void startPlaybackProgress() {
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if(mediaPlayer != null && seekBar != null) {
                                if (mediaPlayer.isPlaying()) {
                                    seekBar.setProgress(mediaPlayer.getCurrentPosition() / 1000);
                                }
                            }
                        } catch (IllegalStateException ignore) {
                        }
                    }
                });
            }
        }, 0, 100);
    }

    /**
     * Same create-then-upload chain as createImageNugget, with type "video-only"; shareVideo
     * passes the duration in milliseconds.
     */
    void createVideoNugget(final byte[] videoData, final int duration) {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Uploading...");
        dialog.show();
        List<String> uploadTags = new ArrayList<String>();
        for(int i=0; i < tags.size(); i++){
            uploadTags.add(tags.get(i).toLowerCase());
        }
        String title = nameText.getText().toString();
        if (title.equals("")) {
            title = "New Message @ " + getCurrentTime();
        }
        Helper.createNugget(getContext(), title, notesText.getText().toString(),
                "video-only", true, uploadTags).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                if (task.isFaulted()) {
                    dialog.dismiss();
                    throw task.getError();
                }
                nuggetId = task.getResult();
                Helper.uploadVideoToNugget(getContext(), nuggetId, videoData, duration)
                        .continueWith(new Continuation<String, Object>() {
                    @Override
                    public Object then(Task<String> task) throws Exception {
                        if (task.isFaulted()) {
                            dialog.dismiss();
                            throw task.getError();
                        }
                        dialog.dismiss();
                        uploadListener.nuggetUploaded(nuggetId);
                        return null;
                    }
                });
                return null;
            }
        });
    }

    /**
     * Same 100 ms Timer-to-UI-thread pattern as startPlaybackProgress, but for the playback bar:
     * pbSeekBar progress in seconds and the elapsed label initDuration.
     */
    void startPlaybackTimer() {
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if(mediaPlayer != null && pbSeekBar != null) {
                                if (mediaPlayer.isPlaying()) {
                                    pbSeekBar.setProgress(mediaPlayer.getCurrentPosition() / 1000);
                                    // The value stored in hours is whole minutes within the hour.
                                    // At position 125000 ms, which is 125 s, this gives 2 and 5
                                    // and the label "02:05". A position under one second takes
                                    // the else branch and shows "00:00".
                                    long hours = (mediaPlayer.getCurrentPosition()/1000 % 3600) / 60;
                                    long seconds = mediaPlayer.getCurrentPosition()/1000 % 60;
                                    if(hours > 0 || seconds > 0) {
                                        String timer = String.format("%02d:%02d", hours, seconds);
                                        initDuration.setText(timer);
                                    }else{
                                        initDuration.setText("00:00");
                                    }

                                }
                            }
                        } catch (IllegalStateException e) {
                        }
                    }
                });
            }
        }, 0, 100);
    }

    /**
     * Plays back the temp file that the capture intent wrote through EXTRA_OUTPUT in recordVideo,
     * using the same start, seek and pause step as playVideoUri so it waits at its first frame.
     */
    void playSavedVideo() {
        recordContainer.setVisibility(GONE);
        videoPlayback.setVisibility(VISIBLE);
        MediaController mediaController = new MediaController(activity);
        videoPlayback.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoPlayback);
        String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "VID_TEMP.mp4";
        videoPlayback.setVideoPath(filePath);
        videoPlayback.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.pause();
            }
        });

        videoPlayback.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.seekTo(0);
                mp.pause();
            }
        });
    }

    /**
     * Single-step send: creates a "text-only" nugget with no media upload, then closes the dialog
     * and calls the listener.
     */
    void createTextNugget() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Uploading...");
        dialog.show();

        List<String> uploadTags = new ArrayList<String>();
        for(int i=0; i < tags.size(); i++){
            uploadTags.add(tags.get(i).toLowerCase());
        }

        String title = nameText.getText().toString();
        if (title.equals("")) {
            title = "New Message @ " + getCurrentTime();
        }

        Helper.createNugget(getContext(), title, notesText.getText().toString(),
                "text-only", true, uploadTags).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                if (task.isFaulted()) {
                    dialog.dismiss();
                    throw task.getError();
                }
                nuggetId = task.getResult();
                dialog.dismiss();
                uploadListener.nuggetUploaded(nuggetId);
                return null;
            }
        });

    }

    // scales to a width of 1080 or a height of 720, keeping the aspect ratio
    public Bitmap getResizedBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = 1080;
        int newHeight = 720;
        // The bitwise & on two booleans evaluates both sides and gives the same result as &&.
        if ((width > newWidth) & (height > newHeight)) {
            float scaleWidth = newWidth;
            float scaleHeight = newHeight;

            float aspectRatio = (float)width / (float)height;
            if (aspectRatio > 1) {
                scaleHeight = newWidth / aspectRatio;
            } else {
                scaleWidth = newHeight * aspectRatio;
            }

            // "RECREATE" THE NEW BITMAP
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) scaleWidth, (int) scaleHeight, true);
            return resizedBitmap;
        }
        // Any image not larger on both sides is scaled the same way, keeping its ratio, so
        // 800x600 comes out as 1080x810 and 2000x500 as 1080x270.
        float ratio = (float) width / (float) height;
        return ratio > 1 ? Bitmap.createScaledBitmap(bitmap, newWidth, (int) (newWidth / ratio), true)
                : Bitmap.createScaledBitmap(bitmap, (int) (newHeight * ratio), newHeight, true);
    }

    /**
     * Must be called once before anything else. type is one of "text", "audio-type", "video-type"
     * or "image-text"; mediaUri must not be null, with the empty string meaning no preselected
     * media, so the screen starts capture. Non-empty mediaUri shows that media ready to send. The
     * order is: keep state, check the listener, lock portrait, inflate, bind views, wire
     * listeners, then fetch tags.
     */
    public void initialize(Activity act, String type, String mediaUri){

        activity = act;
        recordType = type;
        this.mediaUri = mediaUri;

        // Checked before the cast so a host that does not implement the interface fails here with
        // a message, not later on upload.
        if (!(activity instanceof OnNuggetUploadListener)) {
            throw new RuntimeException(getContext().toString()
                    + " must implement OnNuggetUploadListener");
        }

        uploadListener = (OnNuggetUploadListener)activity;
        setOrientation(LinearLayout.VERTICAL);
        activity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true the layout is added under this view and rootView is this view
        // itself.
        rootView = inflater.inflate(AppResources.Layout.view_record, this, true);
        captureContainer = (RelativeLayout) rootView.findViewById(AppResources.Id.CaptureContainer);
        carouselView = (CarouselView) rootView.findViewById(AppResources.Id.carouselContainer);
        attachmentContainer = (RelativeLayout) rootView.findViewById(AppResources.Id.attachmentContainer);
        recordContainer = (LinearLayout) rootView.findViewById(AppResources.Id.RecordContainer);
        recordButton = (RelativeLayout) rootView.findViewById(AppResources.Id.recordButton);
        stopButton = (RelativeLayout) rootView.findViewById(AppResources.Id.stopButton);
        playButton = (RelativeLayout) rootView.findViewById(AppResources.Id.playButton);
        pbPlayButton = (RelativeLayout) rootView.findViewById(AppResources.Id.pb_playButton);
        pbPauseButton = (RelativeLayout) rootView.findViewById(AppResources.Id.pb_pauseButton);
        pauseButton = (RelativeLayout) rootView.findViewById(AppResources.Id.pauseButton);
        stopImage = (ImageView)rootView.findViewById(AppResources.Id.stopImage);
        videoRecButton = (RelativeLayout) rootView.findViewById(AppResources.Id.videoRecButton);
        playVidButton = (RelativeLayout) rootView.findViewById(AppResources.Id.playVidButton);
        pauseVidButton = (RelativeLayout) rootView.findViewById(AppResources.Id.pauseVidButton);
        seekBarView = (RelativeLayout) rootView.findViewById(AppResources.Id.seekBarView);
        submitScreen = (LinearLayout) rootView.findViewById(AppResources.Id.submitScreen);
        recordScreen = (LinearLayout) rootView.findViewById(AppResources.Id.recordScreen);
        duration = (TextView)rootView.findViewById(AppResources.Id.duration);
        initDuration = (TextView)rootView.findViewById(AppResources.Id.initDuration);
        timerText = (TextView) rootView.findViewById(AppResources.Id.timer_txt);
        timerLabel = (TextView) rootView.findViewById(AppResources.Id.timer_label);
        seekBar = (SeekBar) rootView.findViewById(AppResources.Id.seekbar);
        pbSeekBar = (SeekBar) rootView.findViewById(AppResources.Id.pb_seekbar);
        linear3 = (LinearLayout)rootView.findViewById(AppResources.Id.linear3);
        sendAudio = (RelativeLayout)rootView.findViewById(AppResources.Id.sendAudio);
        resetAudio = (RelativeLayout)rootView.findViewById(AppResources.Id.resetAudio);
        videoPlayback = (VideoView) rootView.findViewById(AppResources.Id.video_playback);
        imgHolder = (ImageView) rootView.findViewById(AppResources.Id.img_holder);

        captureButton = (RelativeLayout) rootView.findViewById(AppResources.Id.captureButton);
        timerText.setTypeface(Typefaces.get(activity, regularFontPath));

        cameraPreview = (ImageView)rootView.findViewById(AppResources.Id.cameraPreview);
        recordingLabelView = (RelativeLayout)rootView.findViewById(AppResources.Id.recodingLabelView);
        nameText = (EditText)rootView.findViewById(AppResources.Id.NameText);
        notesText = (EditText)rootView.findViewById(AppResources.Id.NotesText);
        shareNugget = (TextView) rootView.findViewById(AppResources.Id.ShareNugget);
        titleCounter = (TextView) rootView.findViewById(AppResources.Id.TitleCounter);
        notesCounter = (TextView) rootView.findViewById(AppResources.Id.NotesCounter);
        tagView = (MultiAutoCompleteTextView) rootView.findViewById(AppResources.Id.edit_tag_view);
        sendText = (TextView)rootView.findViewById(AppResources.Id.SendText);
        nameText.setTypeface(Typefaces.get(activity, Config.FONT_REGULAR), Typeface.BOLD);
        notesText.setTypeface(Typefaces.get(activity, Config.FONT_REGULAR));

        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows characters left out of 100; at 103 typed characters it reads -3.
                titleCounter.setText(String.valueOf(100 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        notesText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same remaining-count display for notes, out of 300.
                notesCounter.setText(String.valueOf(300 - s.length()));
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Text nuggets send through sendText. The shareNugget listener is still set below but has
        // no "text" branch, so it does nothing for this type.
        if(type.equals("text")) {
            attachmentContainer.setVisibility(GONE);
            sendText.setVisibility(VISIBLE);
            sendText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    createTextNugget();
                }
            });
        }
        else if(type.equals("audio-type")){
            // Fresh audio gets a configured recorder now, while prepare and start wait for the
            // record button. An existing file instead shows the playback bar with the clock
            // zeroed.
            if(mediaUri.equals("")) {
                setRecorder();
                captureButton.setVisibility(GONE);
                captureContainer.setVisibility(GONE);
                timerLabel.setVisibility(VISIBLE);
            }else{
                captureContainer.setVisibility(GONE);
                timerLabel.setVisibility(VISIBLE);
                recordingLabelView.setVisibility(GONE);
                seekBarView.setVisibility(VISIBLE);
                shareNugget.setBackground(getResources().getDrawable(AppResources.Drawable2.black_border));
                pbPlayButton.setVisibility(VISIBLE);
                resettimer();
            }

        }else  if(type.equals("video-type")){
            // A fresh video launches the camera intent straight away; its result comes back
            // through onActivityResult with code 200.
            if(mediaUri.equals("")){
                recordVideo();
                captureContainer.setVisibility(GONE);
                recordContainer.setVisibility(VISIBLE);
                recordingLabelView.setVisibility(GONE);
            }else{
                playVideoUri(Uri.parse(mediaUri));
                shareNugget.setBackground(getResources().getDrawable(AppResources.Drawable2.black_border));
            }
        }  else if(type.equals("image-text")) {
            if(mediaUri.equals("")) {
                // A fresh image opens the Gallery/Camera chooser straight away.
                selector();
                captureContainer.setVisibility(VISIBLE);
                recordContainer.setVisibility(GONE);
            }else {
                captureContainer.setVisibility(VISIBLE);
                recordContainer.setVisibility(GONE);
                captureButton.setVisibility(GONE);
                cameraPreview.setVisibility(VISIBLE);
                cameraPreview.setImageURI(Uri.parse(mediaUri));
                try {
                    // A preselected image is encoded at full size, not through getResizedBitmap as
                    // gallery picks are; any exception is caught and imageBytes keeps its earlier
                    // value.
                    imageBytes = bitmapToBytes(MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Uri.parse(mediaUri)));
                } catch (Exception e) {
                }
                shareNugget.setBackground(getResources().getDrawable(AppResources.Drawable2.black_border));
            }
        }

        // Send handler: branches on the type captured from initialize, not on the recordType
        // field.
        shareNugget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.equals("image-text")) {
                    if (hasImages) {
                        createImagesNugget(RecordView.this.imageUris);
                    } else {
                        createImageNugget(imageBytes);
                    }
                }
                else if(type.equals("audio-type")){
                    InputStream fis = null;
                    InputStream in = null;
                    File file = null;
                    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                    int bufferSize = 1024;
                    int bytesRead = 0;
                    try {
                        // Three ways to open the audio: the recorded file, a content stream from
                        // the URI, or a file path taken from the URI.
                        if(mediaUri.equals("")) { // freshly recorded audio
                            file = new File(audioPath);
                            fis = new FileInputStream(file);
                        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // File opened w/ uri on KitKat and above
                            fis = activity.getContentResolver().openInputStream(Uri.parse(mediaUri));
                        }else { // File opened w/ uri below KitKat
                            String fullPath = Uri.parse(mediaUri).getPath();
                            file = new File(fullPath);
                            fis = new FileInputStream(file);
                        }
                        in = fis;

                        byte[] buffer = new byte[bufferSize];
                        // Copies the whole stream into memory 1024 bytes at a time until read
                        // returns -1.
                        while ((bytesRead = in.read(buffer)) >= 0){
                            byteBuffer.write(buffer, 0, bytesRead);
                        }
                        byte[] mediaBytes = byteBuffer.toByteArray();

                        // A separate player used only to get the length in milliseconds; it is
                        // released in finally, after createAudioNugget has returned, and that call
                        // only starts the upload.
                        MediaPlayer durationPlayer = new MediaPlayer();
                        try {
                            if(mediaUri.equals("")) {
                                durationPlayer.setDataSource(audioPath);
                            }else{
                                durationPlayer.setDataSource(getContext(), Uri.parse(mediaUri));
                            }
                            durationPlayer.prepare();
                            createAudioNugget(mediaBytes, durationPlayer.getDuration());
                        } finally {
                            durationPlayer.release();
                        }

                    } catch (IOException e) {
                    } finally {
                        // Only fis is closed; in refers to the same stream.
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException ignore) {
                            }
                        }
                    }
                }
                else if(type.equals("video-type")){
                    shareVideo();
                }
            }
        });

        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                start(v);
            }
        });

        captureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selector();
            }
        });

        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and releases the recorder, then enables the reset and send controls; the
                // clock's three-minute limit reaches this same handler.
                stopRecord(v);
                enableResetButtons();

            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play(v);
            }
        });

        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlay();
            }
        });

        // With the pause button hidden, a new player is built from audioPath or mediaUri and
        // started from the beginning. Because the pause handler releases the player, each play
        // after a pause starts over; tapping play while playing just calls start again.
        pbPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (pbPauseButton.getVisibility() != VISIBLE) {
                        mediaPlayer = new MediaPlayer();
                        if(mediaUri.equals("")){
                            mediaPlayer.setDataSource(audioPath);
                        } else{
                            mediaPlayer.setDataSource(getContext(), Uri.parse(mediaUri));
                        }
                        mediaPlayer.prepare();
                        // The bar works in whole seconds: a 65000 ms file gives max 65, and the
                        // same value formats the total label as "01:05".
                        int duration = mediaPlayer.getDuration() / 1000;
                        pbSeekBar.setMax(duration);
                        if (timer != null) timer.cancel();
                        timer = new Timer();
                        long hours = (mediaPlayer.getDuration()/1000 % 3600) / 60;
                        long seconds = mediaPlayer.getDuration()/1000 % 60;
                        if(hours > 0 || seconds > 0) {
                            String timer = String.format("%02d:%02d", hours, seconds);
                            RecordView.this.duration.setText(timer);
                        }else{
                            RecordView.this.duration.setText("00:00");
                        }
                        startPlaybackTimer();
                    }
                    mediaPlayer.start();
                    pbPauseButton.setVisibility(VISIBLE);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On completion the controls go back to play and the elapsed label and
                            // bar return to zero.
                            pbPauseButton.setVisibility(GONE);
                            pbPlayButton.setVisibility(VISIBLE);
                            initDuration.setText("00:00");
                            pbSeekBar.setProgress(0);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pbPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mediaPlayer != null) {
                        // Pause here ends playback: the player is released and set to null, and
                        // its Timer is cancelled.
                        mediaPlayer.pause();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        if (timer != null) timer.cancel();
                        pbPauseButton.setVisibility(GONE);
                        pbPlayButton.setVisibility(VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Both lists exist before getTags returns, so ClearRecording and the send methods can use
        // tags before suggestions arrive.
        tagSuggestions = new ArrayList<String>();
        tags = new ArrayList<String>();

        // Tags load in the background.
        Helper.getTags(getContext()).continueWith(new Continuation<List<String>, Object>() {
            @Override
            public Object then(Task<List<String>> task) {
                // setupTagInput is called only from this callback. The tag field has no tokenizer
                // or suggestions until getTags returns, and none at all if task.isFaulted() holds.
                if(!task.isFaulted()) {
                    tagSuggestions.addAll(task.getResult());
                    setupTagInput();
                }
                return null;
            }
        });
    }


    /**
     * The host activity must forward its results here. Request codes match the launchers: 200 from
     * recordVideo, 100 for the camera and 10 for the gallery, both from selector.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 200) {
            // video attachment
            if (resultCode == Activity.RESULT_OK) {
                // Plays the temp file, since the capture intent wrote there through EXTRA_OUTPUT.
                playSavedVideo();
                shareNugget.setBackground(getResources().getDrawable(AppResources.Drawable2.black_border));

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // User cancelled the video capture
                Toast.makeText(getContext(), "User cancelled the video capture."
                , Toast.LENGTH_LONG).show();
            } else {
                // Video capture failed, advise user
                Toast.makeText(getContext(), "Video capture failed.", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 100) {
            // camera attachment
            if(resultCode == Activity.RESULT_OK) {
                // With no EXTRA_OUTPUT the camera returns a small Bitmap in the "data" extra; it
                // is encoded as is, without resizing.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                captureButton.setVisibility(GONE);
                cameraPreview.setVisibility(VISIBLE);
                shareNugget.setBackground(getResources().getDrawable(AppResources.Drawable2.black_border));
                cameraPreview.setImageBitmap(bitmap);
                imageBytes = bitmapToBytes(bitmap);
                // Records the image MIME type in a static field of NuggetCreationView.
                NuggetCreationView.lastMimeType = "image/jpeg";
            }
        } else if (requestCode == 10) {
            // Gallery attachment
            if (resultCode == Activity.RESULT_OK) {

                try {
                    Uri uri = data.getData();
                    Bitmap image = null;
                    // From KitKat on, the image is decoded from a content stream; older versions
                    // read a file path from the DATA column and decode that file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        InputStream is = activity.getContentResolver().openInputStream(uri);
                        try {
                            image = BitmapFactory.decodeStream(is);
                        } finally {
                            is.close();
                        }

                    } else {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor c = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
                        c.moveToFirst();
                        int row = c.getColumnIndex(filePathColumn[0]);
                        final String picturePath = c.getString(row);
                        c.close();
                        image = BitmapFactory.decodeFile(picturePath);
                    }
                    captureButton.setVisibility(GONE);
                    cameraPreview.setVisibility(VISIBLE);
                    shareNugget.setBackground(getResources().getDrawable(AppResources.Drawable2.black_border));
                    // The preview and the bytes both use the resized bitmap. Any exception in this
                    // block is caught, leaving the earlier preview and bytes in place.
                    cameraPreview.setImageBitmap(getResizedBitmap(image));
                    imageBytes = bitmapToBytes(getResizedBitmap(image));
                    // The type comes from the content resolver, so it follows the picked image,
                    // not a fixed JPEG type.
                    NuggetCreationView.lastMimeType = activity.getContentResolver().getType(uri);
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * The host should call this when leaving; it releases only the shared MediaPlayer, and any
     * failure is printed, not rethrown.
     */
    public void onExit(){
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Previews the recording at audioPath. The first press builds a player, sizes seekBar in
     * seconds, starts a fresh Timer for progress and restarts the clock runnable from now. When
     * the pause control is already visible, it only calls start on the existing player.
     */
    public void play(View v){
        try {
            if (pauseButton.getVisibility() != VISIBLE) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                seekBar.setVisibility(VISIBLE);
                int duration = mediaPlayer.getDuration() / 1000;
                seekBar.setMax(duration);
                if (timer != null) timer.cancel();
                timer = new Timer();
                startPlaybackProgress();
                startTime = SystemClock.uptimeMillis();
                handler.postDelayed(timerRunnable, 0);
            }
            mediaPlayer.start();
            stopButton.setVisibility(GONE);
            playButton.setVisibility(GONE);
            recordButton.setVisibility(GONE);
            pauseButton.setVisibility(VISIBLE);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of playback the clock is zeroed and stopPlay releases the player
                    // and brings back the play button.
                    resettimer();
                    stopPlay();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recordVideo(){
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // The capture app is told to write to the fixed temp file, which playSavedVideo and
            // shareVideo read back after result code 200.
            videoUri = getTempVideoUri(2);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.75);
        activity.startActivityForResult(intent, 200);
    }


    /**
     * Zeroes every clock field and removes any queued timerRunnable, which stops the clock.
     */
    public void resettimer(){
        startTime = 0;
        elapsedTime = 0L;
        baseElapsed = 0L;
        totalElapsed = 0L;
        tick = 1;
        seconds = 0;
        minutes = 0;
        millis = 0;
        handler.removeCallbacks(timerRunnable);
        timerText.setText("0:00");
    }

    public void selector(){
        AlertDialog.Builder builder = new  AlertDialog.Builder(activity);
        String[] items = new String[2];
        items[0] = "Gallery";
        items[1] = "Camera";
        builder.setTitle("Choose Image From");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent takePictureIntent = null;
                switch(which){
                    case 1:
                        takePictureIntent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        activity.startActivityForResult(takePictureIntent, 100);
                        break;
                    case 0:
                        takePictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        takePictureIntent.setType("image/*");
                        activity.startActivityForResult(Intent.createChooser(takePictureIntent, "Select Image"), 10);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Reads the whole video into memory, gets its length in milliseconds as a string from
     * MediaMetadataRetriever, parses it and hands both to createVideoNugget. A fresh recording
     * comes from the temp file; a given URI is opened as a content stream from KitKat on, or
     * through its DATA column path before that.
     */
    public void shareVideo(){
        File file = null;
        File file_temp = null;
        FileInputStream fis = null;
        InputStream in = null;
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "VID_" +
                "TEMP" + ".mp4";
        if (mediaUri.equals("")) { // freshly recorded video
            file_temp = new File(Environment.getExternalStorageDirectory() + File.separator + "VID_"
                    + "TEMP" + ".mp4");
        }
        try {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024*1024;

            if (mediaUri.equals("")) { // freshly recorded video
                file = new File(filePath);
                fis = new FileInputStream(file);
                in = fis;
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // File opened w/ uri on KitKat and above
                in = activity.getContentResolver().openInputStream(Uri.parse(mediaUri));
            }else { // File opened w/ uri below KitKat
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = activity.getContentResolver().query(Uri.parse(mediaUri),
                        proj, null, null, null);
                cursor.moveToFirst();
                String fullPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                cursor.close();
                file = new File(fullPath);
                fis = new FileInputStream(file);
                in = fis;
            }
            // The chunk size is 1048576 bytes, and only the bytes actually read are kept.
            byte[] buffer = new byte[bufferSize];
            int bytesRead;

            // Stops when read returns -1.
            while ((bytesRead = in.read(buffer, 0, bufferSize)) >= 0){
                byteBuffer.write(buffer, 0, bytesRead);
            }

            byte[] mediaBytes = byteBuffer.toByteArray();

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String time;
            try {
                // The length is read from the temp file for a fresh recording, then from the
                // resolved file path, and otherwise from the content URI.
                if (file_temp != null) {
                    retriever.setDataSource(getContext(), Uri.fromFile(file_temp));
                } else if (file != null) {
                    retriever.setDataSource(getContext(), Uri.fromFile(file));
                } else {
                    retriever.setDataSource(getContext(), Uri.parse(mediaUri));
                }
                time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                retriever.release();
            }
            int duration = Integer.parseInt(time);
            createVideoNugget(mediaBytes, duration);
        } catch(IOException e) {
        } finally {
            // Closes in, which is the same stream as fis when a file was opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * For audio, a recorder is built if stopRecord nulled it, then prepare is called before start
     * as MediaRecorder requires. The controls switch to stop-only and the clock starts from now.
     * Video just relaunches the capture intent.
     */
    public void start(View v){
        if(recordType.equals("audio-type")) {
            try {
                if (recorder == null) {
                    setRecorder();
                }
                recorder.prepare();
                recorder.start();
                playButton.setVisibility(GONE);
                stopButton.setVisibility(VISIBLE);
                recordButton.setVisibility(GONE);
                pauseButton.setVisibility(GONE);
                startTime = SystemClock.uptimeMillis();
                handler.postDelayed(timerRunnable, 0);

            } catch (IllegalStateException e) {
                // start:it is called before prepare()
                // prepare: it is called after start() or before setOutputFormat()
                e.printStackTrace();
            } catch (IOException e) {
                // prepare() fails
                e.printStackTrace();
            }
        }else if(recordType.equals("video-type")) {
            recordVideo();
        }
    }

    /**
     * Does nothing if no player exists. Otherwise it releases the player, cancels the progress
     * Timer, puts the record screen back to play-only controls and zeroes the clock.
     */
    public void stopPlay(){
        try{
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
                if (timer != null) timer.cancel();
                stopButton.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                recordButton.setVisibility(GONE);
                pauseButton.setVisibility(GONE);
                resettimer();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * stop, then release, then null, so the next start builds a new recorder via setRecorder. On
     * success the screen switches to the playback bar, the send button turns active and the clock
     * resets. IllegalStateException must be caught before the broader RuntimeException.
     */
    public void stopRecord(View v){

        try {
            recorder.stop();
            recorder.release();
            recorder = null;
            stopButton.setVisibility(GONE);
            playButton.setVisibility(VISIBLE);
            recordButton.setVisibility(GONE);
            pauseButton.setVisibility(GONE);
            recordingLabelView.setVisibility(GONE);
            seekBarView.setVisibility(VISIBLE);
            shareNugget.setBackground(getResources().getDrawable(AppResources.Drawable2.black_border));
            pbPlayButton.setVisibility(VISIBLE);
            resettimer();

        } catch (IllegalStateException e) {
            //  it is called before start()
            e.printStackTrace();
        } catch (RuntimeException e) {
            // no valid audio/video data has been received
            e.printStackTrace();
        }
    }

}
