// Stand-in for Firebase Realtime Database, which no registry here serves: one tree of values in this
// process. A write copies the maps on its path, so a node that changed is a new object, and each
// listener is told what changed at its node.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private Object root;
    final Map<ChildEventListener, String> childListeners = new LinkedHashMap<>();
    final Map<ValueEventListener, String> valueListeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /**
     * Takes any path without the checks Firebase makes, which throw on '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    Object get(String path) {
        Object node = root;
        for (String name : path.split("/")) {
            node = node instanceof TreeMap ? ((TreeMap<?, ?>) node).get(name) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static TreeMap<String, Object> children(Object node) {
        return node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>();
    }

    static DataSnapshot snapshot(String path, Object node) {
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), node);
    }

    /** Stores value at path, or removes the node when value is null, and tells the listeners. */
    void write(String path, Object value) {
        Map<String, Object> before = new HashMap<>();
        var childEntries = new ArrayList<>(childListeners.entrySet());
        var valueEntries = new ArrayList<>(valueListeners.entrySet());
        childEntries.forEach(e -> before.put(e.getValue(), get(e.getValue())));
        valueEntries.forEach(e -> before.put(e.getValue(), get(e.getValue())));
        // Keeps the given object as it is, where Firebase turns objects into maps of their fields
        // before storing.
        root = with(root, path.split("/"), 0, value);
        for (Map.Entry<ChildEventListener, String> e : childEntries) {
            tell(e.getKey(), children(before.get(e.getValue())), children(get(e.getValue())));
        }
        for (Map.Entry<ValueEventListener, String> e : valueEntries) {
            Object node = get(e.getValue());
            if (node != before.get(e.getValue())) {
                // Calls listeners at once on the writing thread; Firebase raises its events later
                // on the main thread.
                e.getKey().onDataChange(snapshot(e.getValue(), node));
            }
        }
    }

    private static Object with(Object node, String[] names, int i, Object value) {
        if (i == names.length) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>(children(node));
        Object child = with(map.get(names[i]), names, i + 1, value);
        if (child == null || child instanceof TreeMap && ((TreeMap<?, ?>) child).isEmpty()) {
            map.remove(names[i]);
        } else {
            map.put(names[i], child);
        }
        return map;
    }

    /** Tells the listener each child removed, then each one added or changed, in key order. */
    static void tell(ChildEventListener listener, TreeMap<String, Object> before, TreeMap<String, Object> now) {
        for (Map.Entry<String, Object> e : before.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                listener.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        for (Map.Entry<String, Object> e : now.entrySet()) {
            Object old = before.get(e.getKey());
            if (old == null) {
                listener.onChildAdded(new DataSnapshot(e.getKey(), e.getValue()), now.lowerKey(e.getKey()));
            } else if (old != e.getValue()) {
                listener.onChildChanged(new DataSnapshot(e.getKey(), e.getValue()), now.lowerKey(e.getKey()));
            }
        }
    }
}
