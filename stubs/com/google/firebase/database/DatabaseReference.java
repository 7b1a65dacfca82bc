// Stand-in for Firebase Realtime Database's DatabaseReference: the address of one node.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {
    private static long lastKey;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** A child with a new key that sorts after every key made before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            // Makes a hex key from microseconds, not Firebase's push-ID format; keys still sort by
            // creation.
            lastKey = Math.max(lastKey + 1, System.currentTimeMillis() * 1000);
            return child(String.format("-%016x", lastKey));
        }
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
