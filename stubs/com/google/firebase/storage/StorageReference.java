// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage), written for this project.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A file location in a bucket.
 */
public class StorageReference {

    private static final ExecutorService uploads = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "storage-uploads");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final File bucket;
    private final String path;

    StorageReference(File bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(bucket, path.isEmpty() ? child : path + "/" + child);
    }

    /**
     * Stores the bytes as this file, replacing what was there, off the main thread.
     */
    public UploadTask putBytes(final byte[] bytes) {
        final UploadTask task = new UploadTask();
        uploads.execute(new Runnable() {
            @Override
            public void run() {
                File file = file();
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    task.fail(new FirebaseException("Cannot create " + dir));
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                } catch (IOException e) {
                    task.fail(new FirebaseException("Upload failed", e));
                    return;
                }
                task.succeed();
            }
        });
        return task;
    }

    /**
     * A file: URI of the stored file; fails when nothing was uploaded here.
     */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        File file = file();
        if (file.isFile()) {
            source.setResult(Uri.fromFile(file));
        } else {
            source.setException(new FirebaseException("Object does not exist at location."));
        }
        return source.getTask();
    }

    private File file() {
        return new File(bucket, path);
    }
}
