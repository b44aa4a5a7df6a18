/*
 * Lets the user compose a list of tasks, each a text description with an optional image, and then
 * upload them all as one nugget. Tapping the add button opens a dialog whose Done button appends
 * to two parallel lists: the titles shown by the list adapter, and the task objects that hold a
 * description and image bytes. A long press removes an entry from both lists at the same index.
 * Images come back through onActivityResult, which the host activity must forward, and they land
 * in the field that the dialog's Done button reads. Sharing first creates the nugget, then uploads
 * the tasks one at a time in list order, and finally passes the nugget id to the host's listener.
 */
package com.renrirel.knownuggetssdk.views.task;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.adapters.TaskListAdapter;
import com.renrirel.knownuggetssdk.modelClasses.CreateTaskObject;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.FileLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * When inflated from XML, this view must be hosted by an Activity that implements
 * OnTaskUploadListener, because the attribute constructor throws otherwise.
 */
public class CreateTasksView extends RelativeLayout implements View.OnClickListener {

    /**
     * Taken from the context in the attribute constructor, and told the nugget id once the last
     * task has uploaded.
     */
    OnTaskUploadListener uploadListener;

    /**
     * Titles shown by taskAdapter; it mirrors tasks index for index, so every add or remove must
     * touch both lists.
     */
    List<String> taskTitles = new ArrayList<>();
    List<String> pendingTaskTitles;
    List<CreateTaskObject> tasks = new ArrayList<>();

    ImageView imagePreview;
    /**
     * Image for the task being composed in the open dialog; onActivityResult sets it, and the
     * dialog's buttons read and clear it.
     */
    byte[] taskImageBytes = null;
    /**
     * Countdown of tasks still to upload; it is set to tasks.size() once the nugget exists and is
     * decremented by uploadTask.
     */
    int remainingTasks = 0;
    TextView nuggetTitle, shareTasksButton, attachMediaView;
    ListView taskList;
    FloatingActionButton addTaskButton;
    TaskListAdapter taskAdapter;
    /**
     * Key returned by createNugget; each task upload is attached to it.
     */
    private String nuggetId;
    Activity activity;
    /**
     * Path of the file the camera was told to write; getFile sets it, and it is decoded again for
     * request code 100.
     */
    String imagePath;
    LinearLayout selectedImagesLayout;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public CreateTasksView(Context context) {
        super(context);
        activity = (Activity) context;
    }

    public CreateTasksView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        // The check runs before inflating, so a host without the listener fails as soon as the
        // view is created.
        if (getContext() instanceof OnTaskUploadListener) {
            uploadListener = (OnTaskUploadListener) getContext();
        } else {
            throw new RuntimeException(getContext().toString()
                    + " must implement OnTaskUploadListener");
        }


        LayoutInflater.from(getContext()).inflate(R.layout.tasklist_view, this, true);
        taskList = findViewById(R.id.taskList);
        nuggetTitle = findViewById(R.id.nugget_title);
        addTaskButton = findViewById(R.id.addTask);
        shareTasksButton = findViewById(R.id.ShareTasks);
        // The adapter is built on taskTitles itself, so changes to that list show after
        // notifyDataSetChanged.
        taskAdapter = new TaskListAdapter(getContext(), 0, taskTitles);
        taskList.setAdapter(taskAdapter);
        addTaskButton.setOnClickListener(this);
        shareTasksButton.setOnClickListener(this);
        nuggetTitle.requestFocus();

        // A long press asks for confirmation and then deletes the task at that position.
        taskList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Remove Task").setMessage("Are you sure you want to remove this task?");
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Both lists are trimmed at the same index to keep titles and task objects
                        // aligned.
                        taskTitles.remove(position);
                        tasks.remove(position);
                        taskAdapter.notifyDataSetChanged();
                        // The share button gets a black border while tasks exist and turns plain
                        // white once the list is empty.
                        if (taskTitles.size() > 0) {
                            shareTasksButton.setBackground(getResources().getDrawable(R.drawable.black_border));
                        } else {
                            shareTasksButton.setBackground(getResources().getDrawable(R.drawable.white_button));
                        }
                    }
                });
                Dialog logoutDialog = builder.create();
                logoutDialog.show();
                return true;
            }
        });
    }


    /**
     * Uploads task i and, on success, recurses to i + 1, so tasks go up strictly one after
     * another. With three tasks: remainingTasks is 3 and task 0 succeeds, leaving 2; task 1
     * succeeds, leaving 1; task 2 succeeds, sees 1, dismisses the dialog and notifies the
     * listener. The tasks list must not change while this runs, because every step reads its entry
     * by index.
     */
    private void uploadTask(final ProgressDialog dialog, final int i) {
        Helper.addTaskToNugget(getContext(), nuggetId, tasks.get(i).getTaskDescription(), tasks.get(i).getTaskImage(), i).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) throws Exception {
                // On failure the dialog is dismissed and the error is rethrown, which faults the
                // continuation's task and ends the chain.
                if (task.isFaulted()) {
                    dialog.dismiss();
                    throw task.getError();
                }
                if (task.getResult()) {
                    if (remainingTasks == 1) {
                        dialog.dismiss();
                        uploadListener.taskUploaded(nuggetId);
                    } else {
                        remainingTasks -= 1;
                        uploadTask(dialog, i + 1);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Encodes at JPEG quality 100, so the bytes keep full quality at the bitmap's current pixel
     * size.
     */
    private byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();
        return data;
    }

    /**
     * Formats the time as 12-hour hours and minutes with no AM/PM marker, so 14:05 becomes
     * "02:05"; it is used for default nugget titles.
     */
    public static String getCurrentTime() {
        DateFormat dateFormat = new SimpleDateFormat("hh:mm");
        Date date = Calendar.getInstance().getTime();
        return dateFormat.format(date);
    }


    public void DismissKeyboard() {
        Config.dismissKeyboard(activity);
    }


    /**
     * Gallery launches a content chooser with request code 10, and Camera asks the camera to save
     * to a new file from getFile with request code 100. Both results reach onActivityResult only
     * if the host activity forwards them.
     */
    public void ImageSelector() {
        AlertDialog.Builder mdialog = new AlertDialog.Builder(activity);
        mdialog.setTitle("Choose Image From");
        mdialog.setItems(new CharSequence[]
                {"Gallery",
                        "Camera"
                }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        activity.startActivityForResult(Intent.createChooser(intent, "Select Image"), 10);
                        break;
                    case 1:
                        // getFile also records imagePath, which the camera branch of
                        // onActivityResult later decodes.
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // location to save to image
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                .fromFile(getFile()));
                        activity.startActivityForResult(cameraIntent, 100);
                        break;
                }
            }
        });
        mdialog.show();
    }

    /**
     * Shows a progress dialog that stays up until the last task uploads or a step fails. An empty
     * title is replaced by a timestamped one, for example "New Message @ 02:05".
     */
    void uploadTasks() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Uploading...");
        pendingTaskTitles = new ArrayList<>();
        dialog.show();
        ArrayList<String> files = new ArrayList<>();
        String title = nuggetTitle.getText().toString();
        if (title.equals("")) {
            title = "New Message @ " + getCurrentTime();
        }
        // The nugget is created with an empty file list; tasks are counted and the first upload
        // started only after its key returns, so nuggetId is set before uploadTask reads it.
        Helper.createNugget(getContext(), title, "", "tasklist", true, files).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                if (task.isFaulted()) {
                    dialog.dismiss();
                    throw task.getError();
                }
                nuggetId = task.getResult();
                remainingTasks = tasks.size();
                uploadTask(dialog, 0);
                return null;
            }
        });

    }

    /**
     * Each dialog rebinds attachMediaView, imagePreview and selectedImagesLayout to its own views,
     * so image results from onActivityResult fill in the most recently opened dialog.
     */
    public void addTaskDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_addtask, null);
        builder.setView(view);
        final EditText taskInput = (EditText) view.findViewById(R.id.edit);
        attachMediaView = view.findViewById(R.id.attachMedia);
        imagePreview = view.findViewById(R.id.imgPreview);
        selectedImagesLayout = view.findViewById(R.id.SelectedImageView);
        attachMediaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageSelector();
            }
        });
        builder.setTitle(R.string.add_a_task);
        builder.setMessage(R.string.description);
        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Blank input adds nothing, but the picked image is still cleared below.
                if (taskInput.getText().toString().length() != 0) {
                    taskTitles.add(taskInput.getText().toString());
                    CreateTaskObject temp = new CreateTaskObject();
                    temp.setTaskDescription(taskInput.getText().toString());
                    // Whatever image was picked while this dialog was open, or null if none was,
                    // goes with this task.
                    temp.setTaskImage(taskImageBytes);
                    tasks.add(temp);
                    dialogInterface.dismiss();
                    taskAdapter.notifyDataSetChanged();
                    if (taskTitles.size() > 0) {
                        shareTasksButton.setBackground(getResources().getDrawable(R.drawable.black_border));
                    } else {
                        shareTasksButton.setBackground(getResources().getDrawable(R.drawable.white_button));
                    }
                }
                // The dialog's image belongs to this task only, added or not.
                taskImageBytes = null;
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel discards the picked image so that it cannot attach to the next task.
                taskImageBytes = null;
                dialogInterface.dismiss();
            }
        });
        Dialog addTaskDialog = builder.create();
        addTaskDialog.show();
    }

    /**
     * Creates the TaskImage folder on first use and names each image by the current time in
     * milliseconds, so successive captures get distinct names. The path is stored in imagePath as
     * a side effect; the file itself is not created here.
     */
    public File getFile() {
        File folder = new File("/sdcard/TaskImage");
        if (!folder.exists()) {
            folder.mkdir();
        }
        final String imageName = "image" + System.currentTimeMillis() + ".jpg";
        imagePath = "/sdcard/TaskImage/" + imageName;
        File image_file = new File(folder, imageName);
        return image_file;
    }


    public String getPath() {
        return imagePath;
    }

    /**
     * Targets 1080x720, or 720x1080 for portrait, keeping the aspect ratio. Only an image whose
     * sides both exceed 1080 and 720 is scaled: 4000x3000 becomes 1080x810, and 3000x4000 becomes
     * 810x1080. Any other image, such as 800x600 or 2000x500, is left as it is.
     */
    public Bitmap getResizedBitmap(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        int maxWidth = 1080;
        int maxHeight = 720;
        int newWidth = width;
        int newHeight = height;

        // Check if we really need to scale the image
        if (width > maxWidth & height > maxHeight) {
            float aspectRatio = (float) width / (float) height;
            if (aspectRatio > 1) {
                // landscape
                if (height > width) {
                    newWidth = maxHeight;
                } else {
                    newWidth = maxWidth;
                }
                // The height follows from the width and the ratio, truncated: 4000x3000 has a
                // ratio of 1.333, and 1080 / 1.333 gives 810.
                newHeight = (int) (newWidth / aspectRatio);
            } else {
                // portrait || square
                if (height < width) {
                    newHeight = maxHeight;
                } else {
                    newHeight = maxWidth;
                }
                // 3000x4000 has a ratio of 0.75, and 1080 * 0.75 gives a width of 810.
                newWidth = (int) (newHeight * aspectRatio);
            }

            Bitmap newBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
            return newBitmap;
        } else {
            return bm;
        }
    }

    /**
     * Must be called by the host activity with its results. Request code 100 is the camera and 10
     * is the gallery, matching ImageSelector; results other than RESULT_OK are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // The first decode only reads the image's size into o, without allocating pixels.
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                Bitmap bmpTest = BitmapFactory.decodeFile(imagePath, o);
                int scale = 1;
                scale = Math.max(o.outWidth, o.outHeight);
                Bitmap bmp;
                o.inJustDecodeBounds = false;
                // An inSampleSize above 1 makes the second decode return a bitmap smaller than the
                // file.
                o.inSampleSize = 5;
                bmp = BitmapFactory.decodeFile(imagePath, o);

                imagePreview.setImageBitmap(bmp);
                imagePreview.setVisibility(View.VISIBLE);
                attachMediaView.setVisibility(View.GONE);
                // The preview bitmap itself is compressed, so the stored bytes match what is
                // shown.
                taskImageBytes = compressBitmap(bmp);
            }
        } else if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // A single pick arrives through getData; a multiple pick arrives as ClipData
                    // instead.
                    if (data.getData() != null) {
                        Uri selectedImageUri = data.getData();
                        byte[] imageData = null;
                        // From KitKat on, the image is read from the content resolver's stream;
                        // earlier versions look up its file path in the media DATA column and
                        // decode that file.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Bitmap b = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(selectedImageUri));
                            imagePreview.setImageBitmap(getResizedBitmap(b));
                            imagePreview.setVisibility(View.VISIBLE);
                            attachMediaView.setVisibility(View.GONE);
                            // getResizedBitmap runs again on the same bitmap, so the preview and
                            // the stored bytes have the same size.
                            imageData = compressBitmap(getResizedBitmap(b));

                        } else {
                            Cursor cursor = activity.getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String filePath = cursor.getString(columnIndex);
                            cursor.close();
                            Bitmap b = BitmapFactory.decodeFile(filePath);
                            imagePreview.setImageBitmap(getResizedBitmap(b));
                            imageData = compressBitmap(getResizedBitmap(b));

                        }
                        taskImageBytes = imageData;
                    } else {
                        // For a multiple pick, a thumbnail is shown for each resolved path, and
                        // taskImageBytes is left as it was.
                        ArrayList<String> images = new ArrayList<>();
                        // Multiple images selected
                        if (data.getClipData() != null) {
                            ClipData mClipData = data.getClipData();
                            ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
                            for (int i = 0; i < mClipData.getItemCount(); i++) {

                                ClipData.Item item = mClipData.getItemAt(i);
                                Uri uri = item.getUri();
                                mArrayUri.add(uri);
                                //In case you need image's absolute path
                                Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
                                cursor.moveToFirst();

                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String path = cursor.getString(columnIndex);
                                images.add(path);
                                cursor.close();
                            }
                            setImages(images);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the pick is logged, and taskImageBytes keeps its
                    // earlier value.
                    Log.d("ImageError", e.getLocalizedMessage());
                    FileLogger.writeLog("Image Error");
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The add button opens the task dialog. The share button uploads only when at least one
        // task exists and otherwise prompts with a toast.
        if (view.getId() == R.id.addTask) {
            addTaskDialog();

        } else if (view.getId() == R.id.ShareTasks) {
            if (taskTitles.size() > 0) {
                uploadTasks();
            } else {
                Toast.makeText(getContext(), R.string.add_a_task, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Implemented by the host activity; taskUploaded receives the new nugget's key after the last
     * task succeeds.
     */
    public interface OnTaskUploadListener {
        void taskUploaded(String nuggetId);
    }


    /**
     * Appends one square thumbnail per path to the dialog's strip without removing earlier ones,
     * and hides the attach link. A path whose decode throws IllegalArgumentException leaves a
     * blank thumbnail.
     */
    public void setImages(ArrayList<String> paths) {
        selectedImagesLayout.setVisibility(VISIBLE);
        attachMediaView.setVisibility(GONE);
        for (int i = 0; i < paths.size(); i++) {
            ImageView imageSelected = new ImageView(activity);
            // 40dp is converted to pixels for the screen density, for example 120 px at a density
            // of 3.0.
            int widthInDp = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
                            .getDisplayMetrics());
            int heightInDp = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
                            .getDisplayMetrics());
            imageSelected.setLayoutParams(new ViewGroup.LayoutParams(widthInDp, heightInDp));
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(widthInDp, heightInDp);
            // Margins are given in pixels, so the 5 px gap does not scale with density.
            parms.setMargins(0, 0, 5, 0);
            imageSelected.setLayoutParams(parms);

            try {
                Bitmap bitmapImg = BitmapFactory.decodeFile(paths.get(i));
                imageSelected.setImageBitmap(getResizedBitmap(bitmapImg));
            } catch (IllegalArgumentException e) {
            }
            imageSelected.setBackground(getResources().getDrawable(R.drawable.white_button));
            selectedImagesLayout.addView(imageSelected);
        }
    }
}
