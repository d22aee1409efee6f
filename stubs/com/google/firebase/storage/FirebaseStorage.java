/*
 * Stand-in for Firebase Storage, a file server the registries don't serve: the bucket is a folder
 * under java.io.tmpdir.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"));
    }
}
