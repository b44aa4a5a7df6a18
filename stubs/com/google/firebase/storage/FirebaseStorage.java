// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage), written for this project.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

/**
 * The storage of a FirebaseApp. Files are kept on the device, under
 * files/firebase-storage/&lt;bucket&gt;/&lt;path&gt; of the app.
 */
public class FirebaseStorage {

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        return new FirebaseStorage(new File(app.getApplicationContext().getFilesDir(), "firebase-storage"));
    }

    /**
     * The root of the default bucket.
     */
    public StorageReference getReference() {
        return new StorageReference(new File(root, "default"), "");
    }

    /**
     * A reference from a "gs://&lt;bucket&gt;/&lt;path&gt;" URL.
     */
    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith("gs://")) {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        String rest = url.substring("gs://".length());
        int slash = rest.indexOf('/');
        String bucket = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash + 1);
        return new StorageReference(new File(root, bucket), path);
    }
}
