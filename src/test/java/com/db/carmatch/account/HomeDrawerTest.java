/*
 * Checks Home_activity's navigation drawer for a guest and for a signed-in user, the tour it can
 * show, and the double back press that exits. Item 6 opens Options for a guest and asks to log out
 * once signed in. Items 1 to 4 need a login, and item 5 shows the tour inside Home_activity.
 */
package com.db.carmatch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.carmatch.R;
import com.db.carmatch.activity.FragmentDrawer;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.activity.Options;
import com.db.carmatch.fragment.HomeFragment;
import com.db.carmatch.fragment.Instructions;
import com.db.carmatch.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HomeDrawerTest extends AccountCase {

    @Test
    public void guestIsAskedToLoginForItemsOneToFour() {
        Home_activity home = launchHome();
        for (int item = 1; item <= 4; item++) {
            // No activity starts for a guest, so each click returns null.
            assertNull(clickDrawerItem(home, item));
        }
        // There is one toast per item, four in all, and the body fragment stays HomeFragment.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("Please login first", toast());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
    }

    @Test
    public void logOutHidesTheHeaderAndItemSixThenOpensOptions() {
        Home_activity home = signIn();
        logOut(home);
        assertEquals("Log out successfull", toast());
        // Logout clears the stored user id and sets From to FromSignUp.
        assertNull(PreferenceManager.getInstance().getUserId());
        assertEquals("FromSignUp", PreferenceManager.getInstance().getFrom());
        assertEquals(View.GONE, FragmentDrawer.proname.getVisibility());
        assertEquals(View.GONE, FragmentDrawer.mSettingbtn.getVisibility());

        assertTrue(clickDrawerItem(home, 6) instanceof Options);
        // Options starts and Home_activity finishes.
        assertTrue(home.isFinishing());
    }

    @Test
    public void itemFiveShowsTheFourPageTourWithDotsFollowingThePage() {
        Home_activity home = launchHome();
        clickDrawerItem(home, 5);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof Instructions);
        ViewPager pages = (ViewPager) home.findViewById(R.id.pager);
        // This tour has four pages, while the first-run tour in StartTest has five.
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout dots = (LinearLayout) home.findViewById(R.id.image_count);
        int black = home.getResources().getColor(R.color.black);
        assertEquals(4, dots.getChildCount());
        // The dot for the current page, index 3, is black and the first dot is not, so the dots
        // follow the page.
        assertEquals(black, ((TextView) dots.getChildAt(3)).getCurrentTextColor());
        assertFalse(black == ((TextView) dots.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        Home_activity home = launchHome();
        home.onBackPressed();
        assertEquals("Tap back again to exit", toast());
        // 2100 ms passes the two-second window, so the next tap only shows the toast again. The
        // tap after it falls within the new window and exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
