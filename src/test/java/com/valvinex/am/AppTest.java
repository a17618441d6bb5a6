/*
 * Base for the screen tests: runs them under Robolectric and gives static helpers that every
 * subclass shares. Database writes and reads go through FirebaseDatabase, and each is followed by
 * idle so the posted callbacks have run before a value is used. signedIn chains account creation,
 * the two records Main writes and the application's user. The remaining helpers read what a screen
 * did: the next started activity's class, the latest toast, and views found by id or by type and
 * text.
 */
package com.valvinex.am;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.varia;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: users put in through the stand-ins' API, the main looper, and what a screen started. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    /**
     * Reads a path once: the listener stores the snapshot, converted to type, in a one-slot array
     * that idle fills before the return; if no callback has run, the result is null.
     */
    static <T> T get(String path, final Class<T> type) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return (T) value[0];
    }

    static varia app() {
        return (varia) RuntimeEnvironment.getApplication();
    }

    /** Signs the user up and in with points, as Main does, and returns his uid. */
    static String signedIn(String name, int points) {
        // The returned task is not awaited, because creating an account sets the uid at once and
        // getUid below already holds it. Every account gets password secret1. A name used before
        // makes the creation fail and leaves the previous uid in place.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(name + "@mail.test", "secret1");
        String uid = FirebaseAuth.getInstance().getUid();
        put("id/" + uid, name);
        put(name + "/point", points);
        app().setUser(name);
        return uid;
    }

    /**
     * getNextStartedActivity consumes the intent, so a second call for the same start returns
     * null.
     */
    static Class<?> started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The first view below root of the type, with the text when one is given. */
    static <V extends View> V find(View root, Class<V> type, String text) {
        // Depth-first, parent before children; the cast to TextView means any type searched with a
        // text must be a TextView.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the button with that word, as a person does. */
    static void click(Activity activity, String word) {
        // If no button has that text, find returns null and this click throws.
        find(activity.getWindow().getDecorView(), Button.class, word).performClick();
    }
}
