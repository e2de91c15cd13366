/*
 * Exercises Car Matcher and Change priorities through the FindingCase helpers. Each test picks a
 * budget bracket, constructions, fuel and transmission in their dialogs, and sets the eleven 1-5
 * ratings. Match then opens the ranked BestFive_Cars, or toasts when nothing fits. Signed in, the
 * ratings given at match time reappear in Change priorities, and changing them there re-ranks the
 * cars. Other tests check that the options follow the bracket, that a tapped choice clears itself,
 * and that "No specific preference" filters nothing.
 */
package com.db.carmatch.finding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

import com.db.carmatch.R;
import com.db.carmatch.activity.BestFive_Cars;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.fragment.CarMatcherFragment;
import com.db.carmatch.fragment.ChangePrioritiesFragment;

import java.util.Arrays;

import org.junit.Test;

public class CarMatcherTest extends FindingCase {

    @Test
    public void guestMatchShowsTheBestCarsOfTheChosenOptionsRankedByTheRatings() {
        Home_activity home = launchHome();
        View tab = screen(home, CarMatcherFragment.class);
        // Budget row 1 is the 6 to 10 lakh bracket.
        choose(tab.findViewById(R.id.budmainrellay), 1);
        assertEquals("INR 6 Lakhs to 10 Lakhs", text(tab, R.id.indexvalue));
        // Toggling the tick of construction row 0 leaves "Sedan,SUV" chosen.
        toggleConstructions(tab, 0);
        // Fuel row 2 is Diesel and transmission row 1 is Manual.
        choose(tab.findViewById(R.id.conmainrellay), 2);
        choose(tab.findViewById(R.id.transmainrellay), 1);
        assertEquals("Sedan,SUV", text(tab, R.id.dynconindexvalue));
        assertEquals("Diesel", text(tab, R.id.conindexvalue));
        assertEquals("Manual", text(tab, R.id.transindexvalue));
        // Ratings follow the SLIDERS order; setting the third slider to 5 shows its strongest
        // phrase in kmp_txt3.
        rate(tab, 1, 1, 5, 1, 1, 1, 1, 5, 1, 1, 1);
        assertEquals("I'm obsessed with safety", text(tab, R.id.kmp_txt3));

        BestFive_Cars results = match(home, tab);
        // Three cars pass these filters, and they are listed in ranked order, not in the order of
        // any list shown elsewhere.
        assertEquals(Arrays.asList("Dhruv Ranger S", "Dhruv Kestrel X Diesel", "Aster Corvo ZDi"), cars(results));
        assertEquals("Best cars for you", results.getSupportActionBar().getTitle());
    }

    /** Signed in, Match saves the ratings for the user; Change priorities shows them and changes them. */
    @Test
    public void signedInMatchSavesThePrioritiesThatChangePrioritiesShowsAndChanges() {
        Home_activity home = signIn();
        View tab = screen(home, CarMatcherFragment.class);
        choose(tab.findViewById(R.id.budmainrellay), 2);
        // Budget row 2 is the 10 to 20 lakh bracket, and these ratings are saved for the signed-in
        // user.
        rate(tab, 2, 1, 5, 3, 1, 2, 4, 5, 1, 1, 1);
        assertEquals(Arrays.asList("Borealis Tundra SX Diesel AT", "Dhruv Ranger SX AT", "Dhruv Meridian ZX"),
                cars(match(home, tab)));

        clickDrawerItem(home, 1);
        View change = screen(home, ChangePrioritiesFragment.class);
        // Change priorities labels the same bracket without the spaces that the matcher tab uses.
        assertEquals("INR 10Lakhs to 20Lakhs", text(change, R.id.indexvalue));
        int[] shown = new int[11];
        for (int i = 0; i < 11; i++) {
            // A SeekBar's progress runs from 0 to 4, so one is added to get back the 1-5 rating;
            // rate subtracts the same one.
            shown[i] = ((SeekBar) change.findViewById(SLIDERS[i])).getProgress() + 1;
        }
        assertEquals("[2, 1, 5, 3, 1, 2, 4, 5, 1, 1, 1]", Arrays.toString(shown));
        rate(change, 1, 1, 1, 1, 1, 1, 1, 1, 5, 5, 5);
        // The footer saves the new ratings, and the screen started from Home shows the re-ranked
        // cars.
        change.findViewById(R.id.kmpfootermain).performClick();
        settle();
        assertEquals("Updated successfully", toast());
        assertEquals(Arrays.asList("Dhruv Ranger SX AT", "Borealis Tundra S", "Dhruv Meridian ZX"), cars(next(home)));
    }

    /** Each bracket offers the constructions of its cars; a fuel choice is kept across brackets and a cancelled fuel dialog, even where no car has it. */
    @Test
    public void optionsFollowTheBracketAndAKeptChoiceCanMatchNoCar() {
        Home_activity home = launchHome();
        View tab = screen(home, CarMatcherFragment.class);
        // With no choice made, the tab shows the lowest bracket and only Hatchback.
        assertEquals("INR 3 Lakhs to 6 Lakhs", text(tab, R.id.indexvalue));
        assertEquals("Hatchback", text(tab, R.id.dynconindexvalue));
        AlertDialog fuels = open(tab.findViewById(R.id.conmainrellay));
        assertEquals(Arrays.asList("No specific preference", "Petrol", "Diesel", "CNG"), rows(fuels));
        // Fuel row 3 is CNG.
        row(fuels, 3).performClick();
        fuels.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        choose(tab.findViewById(R.id.budmainrellay), 2);
        // Switching to row 2 swaps the constructions to the new bracket's and keeps CNG.
        assertEquals("Sedan,SUV", text(tab, R.id.dynconindexvalue));
        assertEquals("CNG", text(tab, R.id.conindexvalue));
        // Cancelling the fuel dialog also keeps CNG.
        open(tab.findViewById(R.id.conmainrellay)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // No car in that bracket has CNG, so match starts no screen, returns null and shows the
        // toast.
        assertNull(match(home, tab));
        assertEquals("Sorry, please try a different combination.", toast());
    }

    /** Tapping the ticked fuel or transmission again clears it back to the first row, "No specific preference". */
    @Test
    public void tappingTheChosenRowAgainClearsTheChoice() {
        assertTappingTheChosenRowAgainClearsIt(screen(launchHome(), CarMatcherFragment.class));
    }

    /** "No specific preference" construction, fuel and transmission filter nothing out. */
    @Test
    public void noSpecificPreferenceMatchesEveryKindOfCar() {
        Home_activity home = launchHome();
        View tab = screen(home, CarMatcherFragment.class);
        choose(tab.findViewById(R.id.budmainrellay), 1);
        // Toggling all three construction rows turns the label into "No specific preference", and
        // the five cars that match span every kind.
        toggleConstructions(tab, 0, 1, 2);
        assertEquals("No specific preference", text(tab, R.id.dynconindexvalue));
        assertEquals("No specific preference", text(tab, R.id.conindexvalue));
        assertEquals("No specific preference", text(tab, R.id.transindexvalue));
        assertEquals(Arrays.asList("Aster Corvo ZDi", "Dhruv Kestrel X Diesel", "Dhruv Ranger S",
                "Cobalt Vela Elite AT", "Borealis Nimbus Asta AT"), cars(match(home, tab)));
    }
}
