/* Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the in-memory tree cancels no listener. */
package com.google.firebase.database;

/**
 * Empty, unlike the real class, which carries a code and message.
 */
public class DatabaseError {
}
