/*
 * Checks the home screen's data and navigation under Robolectric: the welcome title, the points
 * text, the five-row leaderboard, the rewarded-video button, and the buttons that open other pages
 * or external links. Data goes in before open, which builds home and drains the looper so the
 * database listeners have filled the views. board reads the list's adapter rows as strings, and
 * click finds buttons by their visible text, so the assertions follow labels rather than ids.
 */
package com.valvinex.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home: points, the top five, the rewarded video, the pages it opens and the links. */
public class HomeTest extends AppTest {

    private home open() {
        home screen = Robolectric.buildActivity(home.class).setup().get();
        idle();
        return screen;
    }

    private static List<String> board(home screen) {
        ListView list = screen.findViewById(R.id.lvItems);
        List<String> rows = new ArrayList<>();
        // Rows come straight from the adapter, so rows that are not drawn on screen are checked
        // too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
        return rows;
    }

    @Test
    public void homeShowsTheUserHisPointsAndTheTopFive() {
        put("bob/point", 30);
        put("cat/point", 20);
        signedIn("ann", 10);
        home screen = open();
        assertEquals("Welcome:  ann", ((Toolbar) screen.findViewById(R.id.tool)).getTitle().toString());
        assertEquals("10", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        // Only three users exist, so the last two rows are padding entries "a" with 0; each row
        // joins name and points with " :     ".
        assertEquals(Arrays.asList("bob :     30", "cat :     20", "ann :     10", "a :     0", "a :     0"),
                board(screen));
    }

    @Test
    public void topFiveKeepsTheBestFiveInOrder() {
        // Six users, so u6 with 5 drops off; rows go by descending points, and the current user u1
        // gets no special place.
        int[] points = {10, 50, 40, 30, 20, 5};
        for (int i = 0; i < points.length; i++) put("u" + (i + 1) + "/point", points[i]);
        // Only the application's user is set, with no sign-in, so the board needs no uid.
        app().setUser("u1");
        assertEquals(Arrays.asList("u2 :     50", "u3 :     40", "u4 :     30", "u5 :     20", "u1 :     10"),
                board(open()));
    }

    @Test
    public void rewardedVideoShowsWhenLoadedAndAddsTenOnce() {
        signedIn("ann", 10);
        home screen = open();
        View pubb = screen.findViewById(R.id.pubb);
        // open's idle has already run the video's posted load, so the button is visible.
        assertEquals(View.VISIBLE, pubb.getVisibility());

        pubb.performClick();
        // The button hides on click, and the video plays through at once, adding 10 to the
        // starting 10.
        assertEquals(View.INVISIBLE, pubb.getVisibility());
        idle();
        assertEquals(Integer.valueOf(20), get("ann/point", int.class));
        assertEquals("20", ((TextView) screen.findViewById(R.id.textView)).getText().toString());

        // With the points node removed, another click must not recreate it, so the value stays
        // null.
        put("ann/point", null);
        pubb.performClick();
        idle();
        assertNull(get("ann/point", int.class));
    }

    @Test
    public void homeOpensTheOtherPages() {
        signedIn("ann", 10);
        home screen = open();
        String[] buttons = {"Invite", "Shop", "Bonus", "About"};
        // Buttons and pages pair by index; started consumes each intent, so every click is checked
        // on its own.
        Class<?>[] pages = {referalcod.class, shop.class, bonus.class, about.class};
        for (int i = 0; i < buttons.length; i++) {
            click(screen, buttons[i]);
            assertEquals(pages[i], started(screen));
        }
        about page = Robolectric.buildActivity(about.class).setup().get();
        assertEquals("About Page", ((Toolbar) page.findViewById(R.id.tool)).getTitle().toString());
    }

    @Test
    public void linksOpenTheirPagesTheStoreAndAShareChooser() {
        signedIn("ann", 10);
        home screen = open();
        click(screen, "Messenger");
        // No app resolves the link yet, so home starts nothing.
        assertNull(started(screen));

        ComponentName browser = new ComponentName("org.browser", "org.browser.Open");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // Registering an activity that views https links makes the same click start the VIEW
        // intent.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, filter);
        click(screen, "Messenger");
        Intent face = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, face.getAction());
        assertEquals(Uri.parse("https://messenger.example/app-page"), face.getData());

        bonus page = Robolectric.buildActivity(bonus.class).setup().get();
        click(page, "Facebook");
        assertEquals(Uri.parse("https://fb.example/app-page"), shadowOf(page).getNextStartedActivity().getData());

        // Unlike Messenger, Rate starts its view intent without any handler for its scheme being
        // registered.
        click(screen, "Rate");
        assertEquals(Uri.parse("market://details?id=com.example.am"), shadowOf(screen).getNextStartedActivity().getData());

        click(screen, "Share");
        // Share wraps a SEND intent, carrying the store link as text, inside a chooser.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.am",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
