/*
 * Covers favourite cars. On a profile, the menu item R.id.action_search saves the car, and the
 * answer comes back as a toast. A guest is sent to sign in first, after which Home asks in a "Save
 * Car" dialog. Drawer item 2 lists the favourites with four lines per car. Tapping a row opens its
 * profile, and a long enough sideways swipe asks before deleting. A last test holds the list
 * request back, leaves the screen, then lets the request finish.
 */
package com.db.carmatch.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.db.carmatch.R;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.activity.SearchCar_Result;
import com.db.carmatch.activity.View_Car;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class FavouritesTest extends CarCase {

    @Test
    public void signedInUserSavesACarOnceAndIsToldTheSecondTime() {
        View_Car corvo = car(preset(signIn(), 0), 0);
        assertEquals("Favourite car saved successfully", save(corvo));
        // Saving the same car a second time gets a different answer, so the server keeps one
        // favourite per car.
        assertEquals("Favourite car already saved", save(corvo));
    }

    @Test
    public void guestSignsInAndHomeSavesTheCar() {
        View_Car corvo = car(preset(launchHome(), 0), 0);
        // For a guest the save item starts another screen; signIn completes it, and the pending
        // save is then offered on Home.
        shadowOf(corvo).clickMenuItem(R.id.action_search);
        Home_activity home = signIn(next(corvo));
        AlertDialog ask = dialog();
        assertEquals("Save Car", title(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Favourite car saved successfully", toast());

        clickDrawerItem(home, 2);
        // Each favourite reads as four lines: name, variant, price and fuel.
        assertEquals("Aster Corvo\nZDi\nINR 8.6 Lakhs\nDiesel\n", texts(list(home, R.id.recyclerView1)));
    }

    @Test
    public void favouritesOpenACarAndASwipeRemovesOne() {
        Home_activity home = signIn();
        SearchCar_Result family = preset(home, 0);
        save(car(family, 0));
        save(car(family, 1));
        clickDrawerItem(home, 2);
        RecyclerView favourites = list(home, R.id.recyclerView1);
        assertEquals("Aster Corvo\nZDi\nINR 8.6 Lakhs\nDiesel\nDhruv Ranger\nS\nINR 9.6 Lakhs\nDiesel\n", texts(favourites));

        // Child 1 is the second saved car, the Ranger, so the list keeps the order in which cars
        // were saved.
        favourites.getChildAt(1).performClick();
        View_Car ranger = started(home);
        assertEquals("Dhruv Ranger", ranger.getSupportActionBar().getTitle());

        // A swipe of -500 pixels moves the row leftwards and is far enough to ask "Delete".
        swipe(favourites, 0, -500);
        AlertDialog ask = dialog();
        assertEquals("Delete", title(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Removed from Favourite..!", toast());
        // The drawer item is tapped again to reload the list after the removal.
        clickDrawerItem(home, 2);
        assertEquals("Dhruv Ranger\nS\nINR 9.6 Lakhs\nDiesel\n", texts(list(home, R.id.recyclerView1)));
    }

    @Test
    public void onlyASwipeOverAThirdOfTheWidthAsksAndNoKeepsTheCar() {
        Home_activity home = signIn();
        save(car(preset(home, 0), 0));
        clickDrawerItem(home, 2);
        RecyclerView favourites = list(home, R.id.recyclerView1);
        // A 300-pixel swipe stays under the threshold and shows no dialog, while the 400-pixel
        // swipe below passes it.
        swipe(favourites, 0, 300);
        assertNull(showing());
        swipe(favourites, 0, 400);
        // Answering No keeps the car, so the reloaded list still counts one item.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        clickDrawerItem(home, 2);
        assertEquals(1, list(home, R.id.recyclerView1).getAdapter().getItemCount());
    }

    /** The profile's Save menu; returns what it answered. */
    private static String save(Activity car) {
        shadowOf(car).clickMenuItem(R.id.action_search);
        // settle waits for the save request, so the toast read next is the server's answer.
        settle();
        return toast();
    }

    /** Leaving Favourites before its list arrives drops the late answer instead of crashing. */
    @Test
    public void leavingBeforeTheListArrivesIsSafe() {
        Home_activity home = signIn();
        // PausedExecutorService holds the AsyncTask work, so the Favourites request cannot finish
        // before drawer item 0 replaces the screen. Resetting the shadow and then calling runAll
        // delivers the answer late, and the test passes if that does not throw and the list view
        // is gone.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        clickDrawerItem(home, 2);
        clickDrawerItem(home, 0);
        ShadowPausedAsyncTask.reset();
        requests.runAll();
        settle();
        assertNull(home.findViewById(R.id.recyclerView1));
    }
}
