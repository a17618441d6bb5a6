/* Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the in-memory tree. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** Writes the value here; null removes it. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** Delivers the value now, then again each time it changes, here, above or below. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    /** Delivers the value once, as it is now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listenOnce(path, listener);
    }

    /** Stops a listener that was added here; what it was not yet handed it doesn't get. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }
}
