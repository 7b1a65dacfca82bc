// Stand-in for Firebase Realtime Database's Query: the listeners of one node of FirebaseDatabase.
package com.google.firebase.database;

import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Tells the listener of each child there now, in key order, then of every later change. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.childListeners.put(listener, path);
        // Replays the current children during this call, where Firebase delivers the initial
        // events later on the main thread.
        FirebaseDatabase.tell(listener, new TreeMap<>(), FirebaseDatabase.children(database.get(path)));
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.valueListeners.put(listener, path);
        listener.onDataChange(FirebaseDatabase.snapshot(path, database.get(path)));
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.childListeners.remove(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.valueListeners.remove(listener);
    }
}
