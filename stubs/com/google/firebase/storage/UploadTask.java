/*
 * Stand-in for Firebase Storage's upload (see FirebaseStorage); its listeners run on the main thread
 * once the copy is done.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class UploadTask {

    private final Task<TaskSnapshot> task;

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        return task.addOnSuccessListener(listener);
    }

    public static class TaskSnapshot {
    }
}
