/*
 * Drives the account screens through Robolectric: start, sign-up, referral, login and sign-out,
 * with data put in and read back through AppTest's shared helpers. Each test builds the activity
 * with setup, clicks real views, then drains the main looper with idle. Auth results and database
 * callbacks arrive as posted messages, so assertions on toasts, started activities and database
 * paths come only after that drain.
 */
package com.valvinex.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start, sign-up, referral, login and sign-out, through the real screens. */
public class AccountTest extends AppTest {

    @Test
    public void startResumesASavedSessionElseShowsSignUp() {
        // With no uid and no saved name, Main stays open and shows the sign-up button.
        Main fresh = Robolectric.buildActivity(Main.class).setup().get();
        assertFalse(fresh.isFinishing());
        assertTrue(fresh.findViewById(R.id.pass_signup).isShown());

        signedIn("ann", 5);
        // Clearing the application's user proves the resume path refills it from the saved
        // preference rather than from signedIn.
        app().setUser(null);
        app().getSharedPreferences("savefile", Context.MODE_PRIVATE).edit().putString("user", "ann").apply();
        Main resumed = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(home.class, started(resumed));
        assertTrue(resumed.isFinishing());
        assertEquals("ann", app().getUserName());
    }

    @Test
    public void signUpNeedsEveryFieldThenWritesTheUserAndOpensReferral() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        type(main, R.id.email_signup, "ann@mail.test");
        type(main, R.id.password_signup, "secret1");
        // The name is empty, so the first check fires and nothing starts; the e-mail and password
        // typed here stay in place for the later clicks.
        main.findViewById(R.id.pass_signup).performClick();
        idle();
        assertEquals("enter name", ((EditText) main.findViewById(R.id.name_signup)).getError().toString());
        assertNull(started(main));
        // A name with a slash is refused before any account is made, which is why the same e-mail
        // can still sign up as "ann" below.
        type(main, R.id.name_signup, "bob/point");
        main.findViewById(R.id.pass_signup).performClick();
        idle();
        assertNull(started(main));

        type(main, R.id.name_signup, "ann");
        main.findViewById(R.id.pass_signup).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(referal.class, shadowOf(next).getIntentClass());
        assertEquals("ann", next.getStringExtra("STRING_I_NEED"));
        // The uid was set by the sign-up just done, so this reads the id/<uid> link that Main
        // wrote.
        assertEquals("ann", get("id/" + FirebaseAuth.getInstance().getUid(), String.class));
        assertEquals(Integer.valueOf(0), get("ann/point", int.class));
        assertEquals("ann", app().getSharedPreferences("savefile", Context.MODE_PRIVATE).getString("user", null));

        // Signing out keeps the account for that e-mail registered, so a second sign-up with it
        // fails with the error toast even under a new name and password.
        FirebaseAuth.getInstance().signOut();
        Main again = Robolectric.buildActivity(Main.class).setup().get();
        type(again, R.id.name_signup, "bob");
        type(again, R.id.email_signup, "ann@mail.test");
        type(again, R.id.password_signup, "other1");
        again.findViewById(R.id.pass_signup).performClick();
        idle();
        assertEquals("sign up error..", toast());
        assertNull(started(again));
    }

    @Test
    public void referralCreditsBothOnceAndRefusesOwnOrUnknownNames() {
        // bob starts at 5 and ann at 0; the final checks of 25 and 20 mean the referral adds 20 to
        // each.
        signedIn("bob", 5);
        signedIn("ann", 0);
        Intent intent = new Intent(app(), referal.class).putExtra("STRING_I_NEED", "ann");
        referal screen = Robolectric.buildActivity(referal.class, intent).setup().get();

        // Entering one's own name is refused with "Wrong", a different toast from the one for an
        // unknown name.
        type(screen, R.id.referalid, "ann");
        screen.findViewById(R.id.refebtn).performClick();
        idle();
        assertEquals("Wrong", toast());

        // An unknown name and a name with a trailing slash both give "Wrong Cod" and start
        // nothing.
        for (String code : new String[]{"zed", "ann/"}) {
            type(screen, R.id.referalid, code);
            screen.findViewById(R.id.refebtn).performClick();
            idle();
            assertEquals("Wrong Cod", toast());
            assertNull(started(screen));
        }

        type(screen, R.id.referalid, "bob");
        screen.findViewById(R.id.refebtn).performClick();
        idle();
        assertEquals(Integer.valueOf(25), get("bob/point", int.class));
        assertEquals(Integer.valueOf(20), get("ann/point", int.class));
        assertEquals(home.class, started(screen));
    }

    @Test
    public void loginChecksItsFieldsAndThePassword() {
        // The account is made and then signed out, so login has a registered e-mail with password
        // secret1 to check against; clearing the application's user lets the end of the test prove
        // login sets it.
        signedIn("ann", 5);
        FirebaseAuth.getInstance().signOut();
        app().setUser(null);
        login screen = Robolectric.buildActivity(login.class).setup().get();

        // Email is checked before password, and each empty field only sets an error, so no idle is
        // needed until a real sign-in is attempted.
        screen.findViewById(R.id.pass_login).performClick();
        assertEquals("enter email", ((EditText) screen.findViewById(R.id.email_login)).getError().toString());
        type(screen, R.id.email_login, "ann@mail.test");
        screen.findViewById(R.id.pass_login).performClick();
        assertEquals("entrer pass", ((EditText) screen.findViewById(R.id.password_login)).getError().toString());

        // A wrong password makes the sign-in task fail, so only the error toast appears and
        // nothing starts.
        type(screen, R.id.password_login, "wrong1");
        screen.findViewById(R.id.pass_login).performClick();
        idle();
        assertEquals("login error..", toast());
        assertNull(started(screen));

        type(screen, R.id.password_login, "secret1");
        screen.findViewById(R.id.pass_login).performClick();
        idle();
        assertEquals(home.class, started(screen));
        assertEquals("ann", app().getUserName());
        assertEquals("ann", app().getSharedPreferences("savefile", Context.MODE_PRIVATE).getString("user", null));
    }

    @Test
    public void signOutLeavesHomeForMain() {
        signedIn("ann", 5);
        // idle drains whatever home posted during setup before the sign-out button is clicked.
        home screen = Robolectric.buildActivity(home.class).setup().get();
        idle();
        screen.findViewById(R.id.out).performClick();
        // Sign-out must clear the auth uid as well as return to Main.
        assertNull(FirebaseAuth.getInstance().getUid());
        assertEquals(Main.class, started(screen));
    }
}
