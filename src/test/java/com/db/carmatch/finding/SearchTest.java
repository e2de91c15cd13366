/*
 * Robolectric tests of the Search Cars tab (index 2) and the curated lists tab (index 3) of
 * Home_activity. Each search ends on a SearchCar_Result screen whose action-bar title and cars are
 * checked. pick() sets a spinner and lays the activity out; the search test calls it once each for
 * the manufacturer, model and variant spinners.
 */
package com.db.carmatch.finding;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.db.carmatch.R;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.activity.SearchCar_Result;
import com.db.carmatch.fragment.PreSetSearchFragment;
import com.db.carmatch.fragment.SearchCarFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Shadows;

/** Search Cars (tab 3) and Curated lists (tab 4). */
public class SearchTest extends FindingCase {

    /**
     * Sets the spinner at the given position, then lays the activity out before the next step
     * reads the tab.
     */
    static void pick(Home_activity home, View tab, int spinner, int position) {
        ((Spinner) tab.findViewById(spinner)).setSelection(position);
        layout(home);
    }

    @Test
    public void searchByManufacturerModelAndVariantShowsThatCar() {
        Home_activity home = launchHome();
        showTab(home, 2);
        View tab = screen(home, SearchCarFragment.class);
        // Position 0 is the "choose a manufacturer" entry, as the next test shows, so position 4
        // is the fourth manufacturer of the five entries.
        pick(home, tab, R.id.manufacturespinner, 4);
        pick(home, tab, R.id.modelspinner, 2);
        pick(home, tab, R.id.variantspinner, 2);
        tab.findViewById(R.id.searchbtn).performClick();
        settle();
        SearchCar_Result result = next(home);
        assertEquals("Dhruv Kestrel", result.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Dhruv Kestrel X Diesel"), cars(result));
    }

    /** The manufacturers load only once the tab is shown; Search needs a manufacturer and a model. */
    @Test
    public void searchNeedsTheListAManufacturerAndAModel() {
        Home_activity home = launchHome();
        // The fragment's view exists before its tab is shown, but its manufacturer list is not
        // loaded yet, so Search reports an empty manufacturer.
        View tab = screen(home, SearchCarFragment.class);
        tab.findViewById(R.id.searchbtn).performClick();
        assertEquals("Manufacturer is empty", toast());
        showTab(home, 2);
        // After the tab is shown the spinner holds five entries, and with position 0 still
        // selected Search asks for a manufacturer.
        assertEquals(5, ((Spinner) tab.findViewById(R.id.manufacturespinner)).getCount());
        tab.findViewById(R.id.searchbtn).performClick();
        assertEquals("Please choose a manufacturer", toast());
        pick(home, tab, R.id.manufacturespinner, 1);
        tab.findViewById(R.id.searchbtn).performClick();
        assertEquals("Please choose a Model", toast());
    }

    @Test
    public void aCuratedListShowsItsCarsUnderItsName() {
        Home_activity home = launchHome();
        showTab(home, 3);
        ListView presets = (ListView) screen(home, PreSetSearchFragment.class).findViewById(R.id.presetlist);
        // populateItems makes the ListView create its rows so getChildAt returns them.
        Shadows.shadowOf(presets).populateItems();
        assertEquals("City runabouts", text(presets.getChildAt(1), R.id.nametxt));
        // The first preset is opened, and its name becomes the result screen's title.
        presets.getChildAt(0).performClick();
        settle();
        SearchCar_Result result = next(home);
        assertEquals("Family cars", result.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Aster Corvo ZDi", "Dhruv Ranger S", "Borealis Tundra S", "Cobalt Vela Elite AT"),
                cars(result));
    }
}
