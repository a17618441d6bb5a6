/*
 * Exercises the bonus-code page, the shop and the referral-code page under Robolectric, seeding
 * the database through AppTest's put and signedIn and reading results back with get. Each test
 * clicks the real buttons, drains the looper with idle, then checks toasts, dialogs, point totals
 * and the nodes each page writes under the user's name.
 */
package com.valvinex.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Bonus codes, the shop and the referral code page, through the real screens. */
public class PointsTest extends AppTest {

    @Test
    public void bonusCodeAddsItsValueOnceThenIsUsed() {
        // bonus/bon holds the valid code and bonus/val its worth.
        put("bonus/bon", "GIFT");
        put("bonus/val", 15);
        signedIn("ann", 10);
        bonus screen = Robolectric.buildActivity(bonus.class).setup().get();
        idle();

        // A wrong code is refused at once, with no need to drain the looper.
        type(screen, R.id.bonuscod, "NOPE");
        screen.findViewById(R.id.bonusok).performClick();
        assertEquals("Wrong Cod", toast());

        type(screen, R.id.bonuscod, "GIFT");
        screen.findViewById(R.id.bonusok).performClick();
        idle();
        // The starting 10 plus the bonus value 15 gives 25, and the used code is saved under
        // ann/bo.
        assertEquals(Integer.valueOf(25), get("ann/point", int.class));
        assertEquals("GIFT", get("ann/bo", String.class));

        // Entering the same code again is blocked by the saved ann/bo, so points stay at 25.
        screen.findViewById(R.id.bonusok).performClick();
        idle();
        assertEquals("تم استخدام الكود من قيل", toast());
        assertEquals(Integer.valueOf(25), get("ann/point", int.class));
        // A later change to the points reads back unchanged, with no bonus added on top.
        put("ann/point", 30);
        assertEquals(Integer.valueOf(30), get("ann/point", int.class));

        put("ann/point", null);
        // With no points node and an unknown code, nothing is written under ann/boo.
        type(screen, R.id.bonuscod, "FRIDAY25");
        screen.findViewById(R.id.bonusok).performClick();
        idle();
        assertNull(get("ann/boo", String.class));
    }

    @Test
    public void shopOrderTakesThePriceAndWaits() {
        put("shop/dia1", "100");
        put("shop/dia3", "250");
        // dia5 has no price, so its buy button opens no dialog, while dia1's 100 shows in the diam
        // view.
        put("shop/dia5", null);
        signedIn("ann", 120);
        ActivityController<shop> controller = Robolectric.buildActivity(shop.class).setup();
        shop screen = controller.get();
        idle();
        click(screen, "Buy 5 Diamonds");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("100", ((TextView) screen.findViewById(R.id.diam)).getText().toString());

        // dia3 costs 250 against 120 points, so a refusal dialog opens.
        click(screen, "Buy 3 Diamonds");
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Not enough Point", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.dismiss();

        // dia1 costs 100 of 120. The dialog asks for an id, and the negative button confirms; the
        // id goes to ann/idfr and 20 points remain.
        click(screen, "Buy 1 Diamond");
        AlertDialog order = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.id),
                ((TextView) order.findViewById(android.R.id.message)).getText().toString());
        find(order.getWindow().getDecorView(), EditText.class, null).setText("player-7");
        order.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("player-7", get("ann/idfr", String.class));
        assertEquals(Integer.valueOf(20), get("ann/point", int.class));
        // After the order, all four price views show the waiting text.
        for (int id : new int[]{R.id.diam, R.id.dol, R.id.d500, R.id.d1000}) {
            assertEquals(screen.getString(R.string.attent), ((TextView) screen.findViewById(id)).getText().toString());
        }

        // Without a points node no new dialog opens, so the latest dialog is still the earlier
        // order.
        put("ann/point", null);
        click(screen, "Buy 1 Diamond");
        assertSame(order, ShadowDialog.getLatestDialog());
        // After destroy, clearing the order node leaves the views as they were.
        controller.destroy();
        put("ann/idfr", null);
        assertEquals(screen.getString(R.string.attent), ((TextView) screen.findViewById(R.id.diam)).getText().toString());
    }

    @Test
    public void referralCodePageShowsTheIdAndCopiesTheName() {
        signedIn("ann", 10);
        referalcod screen = Robolectric.buildActivity(referalcod.class).setup().get();
        idle();
        assertEquals("ann", ((TextView) screen.findViewById(R.id.refcod)).getText().toString());
        // The copy button puts the user's name on the clipboard as its first item.
        screen.findViewById(R.id.copie).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ann", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
