/*
 * Stand-in for Firebase Authentication, a sign-in service that isn't rebuilt here: accounts are kept in memory
 * for the running application. Only the members that the app calls.
 */
package com.google.firebase.auth;

import android.app.ActivityThread;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private static Object owner;
    private final Map<String, String[]> accounts = new HashMap<>();
    private String uid;

    public static synchronized FirebaseAuth getInstance() {
        Object app = ActivityThread.currentApplication();
        if (instance == null || owner != app) {
            instance = new FirebaseAuth();
            owner = app;
        }
        return instance;
    }

    /** Fails for an e-mail that has an account; else makes one and signs it in. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // No e-mail or password check here; Firebase refuses passwords under six characters.
        if (accounts.containsKey(email)) return new Task<>(false);
        uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        accounts.put(email, new String[]{password, uid});
        return new Task<>(true);
    }

    /** Succeeds only for an e-mail and password that were signed up. */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String[] account = accounts.get(email);
        if (account == null || !account[0].equals(password)) return new Task<>(false);
        uid = account[1];
        return new Task<>(true);
    }

    public synchronized String getUid() {
        return uid;
    }

    public synchronized void signOut() {
        uid = null;
    }
}
