/*
 * Stand-in for Firebase Storage's reference (see FirebaseStorage): a file in the bucket folder,
 * named for its path.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(new File(file, pathString));
    }

    /** Copies a file: Uri, such as the cropper's output, into the bucket. */
    public UploadTask putFile(Uri uri) {
        try (InputStream in = new FileInputStream(uri.getPath())) {
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    public Task<Uri> getDownloadUrl() {
        return file.exists() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.<Uri>forException(new IOException("Object does not exist at location."));
    }
}
