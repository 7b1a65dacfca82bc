// Stand-in for Firebase Storage's StorageReference: the address of one file under the app's files folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path + "/" + name);
    }

    private File file() {
        return new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), path);
    }

    /** Copies the content that uri names into this file; fails when it can't be read. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        // Copies at once; Firebase returns an UploadTask that uploads in the background.
        try (InputStream in = FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri)) {
            file().getParentFile().mkdirs();
            Files.copy(in, file().toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        // Gives a file Uri, not Firebase's https download URL.
        return file().exists() ? Tasks.forResult(Uri.fromFile(file())) : Tasks.forException(new FileNotFoundException(path));
    }
}
