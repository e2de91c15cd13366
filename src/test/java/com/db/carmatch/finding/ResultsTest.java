/*
 * Robolectric tests of the Share and Save menu items on the BestFive_Cars result screen. Share is
 * checked through the chooser intent it starts. Save is checked through saveAs(), which fills and
 * confirms the shown Title dialog, and savedLists(), which reads the titles back from the
 * saved-lists screen opened from the drawer. A guest's Save first goes through sign-in, after
 * which Home_activity shows the Title dialog.
 */
package com.db.carmatch.finding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.db.carmatch.R;
import com.db.carmatch.activity.BestFive_Cars;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.fragment.SavedListsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** What BestFive_Cars offers on its result: Share, and Save as a named list. */
public class ResultsTest extends FindingCase {

    /** Taps Save in the result's menu (or takes the Title dialog already shown), types the title, then Ok. */
    static void saveAs(String title) {
        // Every dialog shown so far is scanned, and the last one still showing with the title
        // field wins, so a Title dialog closed earlier is not reused. If none matches, dialog
        // stays null and the next line throws.
        AlertDialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tiltleed) != null) {
                dialog = (AlertDialog) d;
            }
        }
        ((EditText) dialog.findViewById(R.id.tiltleed)).setText(title);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settled before returning so callers can read the resulting toast.
        settle();
    }

    /** The titles of the user's saved lists (drawer item 3). */
    static List<String> savedLists(Home_activity home) {
        clickDrawerItem(home, 3);
        RecyclerView lists = (RecyclerView) screen(home, SavedListsFragment.class).findViewById(R.id.savedlist_recycler);
        List<String> titles = new ArrayList<>();
        // A RecyclerView holds only its laid-out rows as children, so only those titles are read.
        for (int i = 0; i < lists.getChildCount(); i++) {
            titles.add(text(lists.getChildAt(i), R.id.nametxt));
        }
        return titles;
    }

    @Test
    public void shareOpensTheChooserWithTheRankedCars() {
        BestFive_Cars results = match(launchHome(), 2);
        shadowOf(results).clickMenuItem(R.id.action_share);
        // Share starts a chooser whose EXTRA_INTENT carries the actual share intent with subject
        // and text.
        Intent chooser = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Check out top 5 cars | CarMatch", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // One line per ranked car, with rank, model, variant, price and fuel, separated by blank
        // lines. This result has three cars.
        assertEquals("CarMatch says these are the best 5 cars for me. What do you think?\n\n"
                + "#1 Borealis Tundra, SX Diesel AT, INR 17.2 Lakhs, Diesel.\n\n"
                + "#2 Dhruv Ranger, SX AT, INR 12.9 Lakhs, Diesel.\n\n"
                + "#3 Dhruv Meridian, ZX, INR 11.4 Lakhs, Petrol.\n\n"
                + "\nDownload app here - www.autopick.example\n\nSent via CarMatch for Android",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signedInSaveAsksForATitleThenSavesTheList() {
        Home_activity home = signIn();
        BestFive_Cars results = match(home, 2);
        shadowOf(results).clickMenuItem(R.id.action_save);
        // An empty title is refused with a toast.
        saveAs("");
        assertEquals("Title cannot be empty", toast());
        // Save is tapped again to get a fresh Title dialog for the valid title.
        shadowOf(results).clickMenuItem(R.id.action_save);
        saveAs("Big ones");
        assertEquals("Successfully added to saved lists", toast());
        // Only one list exists, so the refused empty title saved nothing.
        assertEquals(Arrays.asList("Big ones"), savedLists(home));
    }

    @Test
    public void guestSaveSignsInThenHomeAsksForTheTitleAndSavesTheList() {
        BestFive_Cars results = match(launchHome(), 2);
        shadowOf(results).clickMenuItem(R.id.action_save);
        // The activity started by the result screen is the sign-in step. After signing in, the
        // Title dialog is already shown on Home_activity, so saveAs takes it without tapping Save.
        Home_activity home = signIn(next(results));
        saveAs("Big ones");
        assertEquals("Successfully added to saved lists", toast());
        assertEquals(Arrays.asList("Big ones"), savedLists(home));
    }
}
