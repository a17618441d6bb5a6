/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: an in-memory database
 * tree for the running application, started from stubs/firebase-data.json (what an admin enters on the
 * server). Only the members that the app calls.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * Keeps one in-memory tree for each running application, loaded from the firebase-data.json
 * resource and read and written by key path; every write re-reads each registered listener's path
 * and posts a snapshot to the main looper only where the value changed.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private static Object owner;
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Listening> listenings = new ArrayList<>();

    /** One database a running application, as the real client has one a FirebaseApp. */
    public static synchronized FirebaseDatabase getInstance() {
        Object app = ActivityThread.currentApplication();
        if (instance == null || owner != app) {
            instance = new FirebaseDatabase();
            owner = app;
        }
        return instance;
    }

    private FirebaseDatabase() {
        InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-data.json");
        if (in == null) return;
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            root.putAll((Map<String, Object>) fromJson(new JSONObject(scanner.next())));
        } catch (Exception e) {
            throw new IllegalStateException("bad firebase-data.json", e);
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        // Keys pass unchecked here, while the real client throws on a path containing '.', '#',
        // '$', '[' or ']'.
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys;
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return copy(node);
    }

    synchronized void write(List<String> path, Object value) {
        // A root reference has an empty path, so put throws on path.get(0), where the real client
        // sets the root; values are stored as given except small integers widened to Long, while
        // the real client converts objects and treats an empty map as null.
        put(root, path, 0, normalize(value));
        for (Listening listening : listenings) {
            Object now = read(listening.path);
            if (!Objects.equals(now, listening.last)) {
                listening.last = now;
                deliver(listening, now);
            }
        }
    }

    synchronized void listen(List<String> path, ValueEventListener listener) {
        Listening listening = new Listening(path, listener, read(path));
        listenings.add(listening);
        deliver(listening, listening.last);
    }

    synchronized void listenOnce(List<String> path, ValueEventListener listener) {
        deliver(new Listening(path, listener, null), read(path));
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        for (Iterator<Listening> it = listenings.iterator(); it.hasNext(); ) {
            Listening listening = it.next();
            if (listening.listener == listener && listening.path.equals(path)) {
                listening.removed = true;
                it.remove();
            }
        }
    }

    /** Events reach the listener on the main thread, after the call that caused them, as the real client's do. */
    private void deliver(final Listening listening, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(
                listening.path.isEmpty() ? null : listening.path.get(listening.path.size() - 1), value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listening.removed) listening.listener.onDataChange(snapshot);
            }
        });
    }

    /** Sets path[at..] below node; a null value removes it, and a branch left empty goes with it. */
    private static void put(Map<String, Object> node, List<String> path, int at, Object value) {
        String key = path.get(at);
        if (at == path.size() - 1) {
            if (value == null) node.remove(key);
            else node.put(key, value);
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            if (value == null) return;
            child = new TreeMap<String, Object>();
            node.put(key, child);
        }
        put((Map<String, Object>) child, path, at + 1, value);
        if (((Map<String, Object>) child).isEmpty()) node.remove(key);
    }

    private static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            map.put(entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    private static Object fromJson(Object json) throws Exception {
        if (!(json instanceof JSONObject)) return normalize(json);
        JSONObject object = (JSONObject) json;
        Map<String, Object> map = new TreeMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    private static class Listening {
        final List<String> path;
        final ValueEventListener listener;
        Object last;
        boolean removed;

        Listening(List<String> path, ValueEventListener listener, Object last) {
            this.path = path;
            this.listener = listener;
            this.last = last;
        }
    }
}
