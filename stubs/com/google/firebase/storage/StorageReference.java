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
     * Stores the file at the given URI as this file (the metadata is not kept).
     */
    public UploadTask putFile(final Uri uri, StorageMetadata metadata) {
        final UploadTask task = new UploadTask();
        uploads.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the URI's path is read, as a local file, so a content: URI fails here,
                    // unlike Firebase, which reads any URI through the app's content resolver.
                    byte[] bytes = java.nio.file.Files.readAllBytes(new File(uri.getPath()).toPath());
                    putBytes(bytes).addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot snapshot) {
                            task.succeed();
                        }
                    }).addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            task.fail(e);
                        }
                    });
                } catch (IOException e) {
                    task.fail(new FirebaseException("File not found: " + uri, e));
                }
            }
        });
        return task;
    }

    /**
     * Copies this file to the local file, off the main thread.
     */
    public FileDownloadTask getFile(final File destination) {
        final FileDownloadTask task = new FileDownloadTask();
        uploads.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    java.nio.file.Files.copy(file().toPath(), destination.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    task.succeed();
                } catch (IOException e) {
                    task.fail(new FirebaseException("Object does not exist at location.", e));
                }
            }
        });
        return task;
    }

    /**
     * The last part of the path.
     */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A file: URI of the stored file; fails when nothing was uploaded here.
     */
    public Task<Uri> getDownloadUrl() {
        // The task is finished before it is returned, unlike Firebase, whose download URL task
        // completes later, after a call to the storage server.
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
