/*
 * Robolectric tests that drive the Read My Mind tab of Home_activity through its question pager:
 * answering the ten questions, making choices on the summary, checking the ranked cars, resetting,
 * retrying an answer offline, and seeing choices carried between this tab and the Car Matcher tab.
 * page() finds the shown page and answer() taps through the questions with it. Both work through
 * the fragment's static viewPager, which the tests also read along with mDotsLayout to check the
 * pager's state.
 */
package com.db.carmatch.finding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;

import com.db.carmatch.R;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.fragment.CarMatcherFragment;
import com.db.carmatch.fragment.ReadMyMindFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

public class ReadMyMindTest extends FindingCase {

    /** The page the Read My Mind pager shows (pages lie side by side, one pager width each). */
    static View page(Home_activity home) {
        // Page positions come from layout, so the activity is laid out before any child's left
        // edge is read.
        layout(home);
        ViewPager pager = ReadMyMindFragment.viewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Children are matched by their left edge, not by index: with current item 2 and a
            // 480-pixel-wide pager, the page sought is the child whose left is 960.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no child sits at the current item's offset.
        throw new AssertionError("no page shown");
    }

    /** Opens the Read My Mind tab and taps button 1 or 2 of each question; returns the summary page. */
    static View answer(Home_activity home, int... buttons) {
        // Tab index 1 is Read My Mind; index 0 is the Car Matcher, as the last test shows.
        showTab(home, 1);
        View page = null;
        for (int b : buttons) {
            // The shown page is looked up again for every answer because each tap moves the pager
            // on; b == 1 taps qb1 and any other value taps qb2.
            page = page(home);
            page.findViewById(b == 1 ? R.id.qb1 : R.id.qb2).performClick();
        }
        // The returned view is the one whose button was tapped last, and the tests find the
        // summary's controls on it. It is laid out first so those controls have positions. With no
        // buttons it returns null.
        layout(home);
        return page;
    }

    @Test
    public void tenAnswersAndTheSummaryChoicesMatchTheBestCarsThenResetStartsOver() {
        Home_activity home = launchHome();
        // Ten answers, one per question; the view that held the tenth question now carries the
        // summary.
        View summary = answer(home, 2, 1, 1, 1, 2, 2, 2, 2, 2, 2);
        // On the summary the page dots and btnmain are hidden.
        assertEquals(View.GONE, ReadMyMindFragment.mDotsLayout.getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.btnmain).getVisibility());
        choose(summary.findViewById(R.id.budmainrellay), 1);
        choose(summary.findViewById(R.id.conmainrellay), 2);
        // Reopening the fuel dialog and leaving it with the negative button keeps Diesel, as the
        // next assertion checks.
        open(summary.findViewById(R.id.conmainrellay)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("Diesel", text(summary, R.id.conindexvalue));
        assertEquals("INR 6 Lakhs to 10 Lakhs", text(summary, R.id.indexvalue));
        assertEquals("Hatchback,Sedan,SUV", text(summary, R.id.dynconindexvalue));
        ((SeekBar) summary.findViewById(R.id.kmp_csb11)).setProgress(1);
        // Only three models pass the filters here, so the result holds fewer than five cars.
        assertEquals(Arrays.asList("Aster Corvo ZDi", "Dhruv Ranger S", "Dhruv Kestrel X Diesel"),
                cars(match(home, summary)));

        // Reset returns to question one with the ten dots shown again, one per question.
        summary.findViewById(R.id.resetbtn).performClick();
        View first = page(home);
        assertEquals(0, ReadMyMindFragment.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, ReadMyMindFragment.mDotsLayout.getVisibility());
        assertEquals(10, ReadMyMindFragment.mDotsLayout.getChildCount());
        assertEquals("Design", text(first, R.id.qb1));
        assertEquals("Rear Seat Comfort", text(first, R.id.qb2));
    }

    /** On the summary, tapping the ticked fuel or transmission again clears it back to the first row. */
    @Test
    public void tappingTheChosenRowAgainClearsTheChoice() {
        assertTappingTheChosenRowAgainClearsIt(answer(launchHome(), 1, 1, 1, 1, 1, 1, 1, 1, 1, 1));
    }

    /** Offline, the last answer shows the summary but loads nothing; tapping it again online counts it once. */
    @Test
    public void aRetriedLastAnswerIsCountedOnce() {
        Home_activity home = launchHome();
        // Nine answers leave the pager on the tenth question, which the test then answers by hand.
        answer(home, 2, 1, 1, 1, 2, 2, 2, 2, 2);
        View last = page(home);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline taps.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // With no active network the app sees no connection.
        network.setActiveNetworkInfo(null);
        last.findViewById(R.id.qb2).performClick();
        // Two taps while offline both show the no-network toast and load nothing.
        last.findViewById(R.id.qb2).performClick();
        assertEquals("No Network Connection..!", toast());
        network.setActiveNetworkInfo(online);
        // A single tap once the connection is back loads the summary.
        last.findViewById(R.id.qb2).performClick();
        layout(home);
        choose(last.findViewById(R.id.budmainrellay), 1);
        ((SeekBar) last.findViewById(R.id.kmp_csb11)).setProgress(1);
        // These are the first test's answers with no fuel chosen. The list starts with that test's
        // three cars and adds two more, which the test takes as the last answer having been
        // counted once.
        assertEquals(Arrays.asList("Aster Corvo ZDi", "Dhruv Ranger S", "Dhruv Kestrel X Diesel",
                "Cobalt Vela Elite AT", "Borealis Nimbus Asta AT"), cars(match(home, last)));
    }

    /** The tab-selection join: a choice made in one matcher shows in the other once it is selected. */
    @Test
    public void choicesInOneMatcherShowInTheOtherWhenItIsSelected() {
        Home_activity home = launchHome();
        // All first answers, then budget row 2 and fuel row 2. The matcher shows these as 10 to 20
        // Lakhs and Diesel.
        View summary = answer(home, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
        choose(summary.findViewById(R.id.budmainrellay), 2);
        choose(summary.findViewById(R.id.conmainrellay), 2);

        // Switching to tab 0 is what carries the choices across.
        showTab(home, 0);
        View matcher = screen(home, CarMatcherFragment.class);
        assertEquals("INR 10 Lakhs to 20 Lakhs", text(matcher, R.id.indexvalue));
        assertEquals("Diesel", text(matcher, R.id.conindexvalue));
        choose(matcher.findViewById(R.id.transmainrellay), 2);
        toggleConstructions(matcher, 0);
        choose(matcher.findViewById(R.id.budmainrellay), 1);

        showTab(home, 1);
        // The same summary view is read again after returning to tab 1, so it is updated in place.
        // Budget row 1 reads 6 to 10 Lakhs, as in the first test.
        assertEquals("Automatic", text(summary, R.id.transindexvalue));
        assertEquals("INR 6 Lakhs to 10 Lakhs", text(summary, R.id.indexvalue));
        assertEquals("SUV", text(summary, R.id.dynconindexvalue));
    }
}
