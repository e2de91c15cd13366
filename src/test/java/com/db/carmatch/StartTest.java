/*
 * Walks a first launch from end to end: Splash opens a five-page tour, whose last page leads to
 * Options. Skipping sign-in there opens Home_activity with its tabbed pager. A second Splash built
 * in the same test then goes straight to Home_activity.
 */
package com.db.carmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;

import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.activity.Instructions_Activity;
import com.db.carmatch.activity.Options;
import com.db.carmatch.activity.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppCase {

    @Test
    public void firstRunGoesThroughTourAndOptionsToHomeThenStraightToHome() {
        Instructions_Activity tour = next(Robolectric.buildActivity(Splash.class).setup().get());
        ViewPager pages = (ViewPager) tour.findViewById(R.id.pager);
        assertEquals(5, pages.getAdapter().getCount());
        // Index 4 is the last of the five pages. The looper is idled so that the page change
        // settles before the button is pressed.
        pages.setCurrentItem(4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tour.findViewById(R.id.letsrollbtn).performClick();

        Options options = next(tour);
        options.findViewById(R.id.signin_skip_btn).performClick();

        Home_activity home = next(options);
        assertTrue(home.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        ViewPager tabs = (ViewPager) home.findViewById(R.id.pager);
        // The tab titles are checked only at positions 0 and 3 of the pager.
        assertEquals("Car Matcher", tabs.getAdapter().getPageTitle(0));
        assertEquals("Curated lists", tabs.getAdapter().getPageTitle(3));

        // The state left by the first run stays for the rest of this test, so this launch skips
        // both the tour and Options.
        assertTrue(next(Robolectric.buildActivity(Splash.class).setup().get()) instanceof Home_activity);
    }
}
