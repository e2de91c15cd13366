/*
 * Saves the matcher's results under a title and follows them through the saved lists. Drawer item
 * 3 shows the list with its title and a timestamp. Opening it shows the same cars in the same
 * order as the match, and a sideways swipe asks before deleting it. Once the only list is deleted,
 * reopening the screen shows "No data found!".
 */
package com.db.carmatch.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.db.carmatch.R;
import com.db.carmatch.activity.BestFive_Cars;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.activity.SavedList_Result;
import com.db.carmatch.activity.View_Car;

import org.junit.Test;

public class SavedListsTest extends CarCase {

    @Test
    public void aSavedListOpensItsCarsInOrderAndASwipeDeletesIt() {
        Home_activity home = signIn();
        BestFive_Cars best = match(home);
        // The Save menu item of the results screen opens a dialog that asks for the list's title.
        shadowOf(best).clickMenuItem(R.id.action_save);
        AlertDialog title = dialog();
        ((EditText) title.findViewById(R.id.tiltleed)).setText("Weekend picks");
        title.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Successfully added to saved lists", toast());

        clickDrawerItem(home, 3);
        RecyclerView lists = list(home, R.id.savedlist_recycler);
        String row = texts(lists);
        // The timestamp is matched by pattern (four digits, then two-digit fields) because the
        // exact time when the list was saved is unknown.
        assertTrue(row, row.matches("Weekend picks\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n"));
        lists.getChildAt(0).performClick();
        SavedList_Result saved = started(home);
        assertEquals("Weekend picks", saved.getSupportActionBar().getTitle());
        String cars = texts(saved.findViewById(R.id.recyclerView));
        // The saved list is expected to render the same texts as the match results, so the cars
        // and their order are kept.
        assertEquals(texts(best.findViewById(R.id.recyclerView)), cars);
        View_Car first = car(saved, 0);
        assertTrue(cars.startsWith(first.getSupportActionBar().getTitle() + "\n"));

        // Here a rightward swipe of 500 pixels asks "Delete", while FavouritesTest swipes left.
        swipe(lists, 0, 500);
        AlertDialog ask = dialog();
        assertEquals("Delete", title(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Removed from List..!", toast());
        clickDrawerItem(home, 3);
        settle();
        // With the only list gone, reopening the screen answers with a toast instead of rows.
        assertEquals("No data found!", toast());
    }
}
