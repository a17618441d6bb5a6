/*
 * Launches the app the way the launcher would, under Robolectric, and prints the first screen's
 * visible text to standard output. start asks the package manager for the launch intent, loads its
 * activity class by name, builds the activity with that intent and drains the looper. print walks
 * the view tree depth-first and skips anything not visible along with its children. It prints text
 * fields as hint and text in brackets, and other non-empty text views as plain lines.
 */
package com.valvinex.am;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host, Robolectric: launches the manifest's launcher activity as Android does and prints
 * what its screen shows. Not a test: it asserts nothing. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        // asSubclass throws ClassCastException if the launcher class is not an Activity, and a
        // package with no launcher leaves launch null.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(main, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + launch.getComponent().getShortClassName() + ", which shows:");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here for an invisible group skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText is checked before TextView because it is one; an empty field still prints its
        // hint.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
