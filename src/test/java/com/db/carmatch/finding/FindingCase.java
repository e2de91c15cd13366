package com.db.carmatch.finding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.db.carmatch.AppCase;
import com.db.carmatch.R;
import com.db.carmatch.activity.BestFive_Cars;
import com.db.carmatch.fragment.CarMatcherFragment;
import com.db.carmatch.fragment.HomeFragment;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps the finding tests share: the Home tabs, the option dialogs, the sliders and the result rows. */
abstract class FindingCase extends AppCase {

    /** Car Matcher sliders, in the order of its rows (Interiors ... Fuel economy). */
    static final int[] SLIDERS = {R.id.kmp_csb1, R.id.kmp_csb2, R.id.kmp_csb3, R.id.kmp_csb4, R.id.kmp_csb5,
            R.id.kmp_csb6, R.id.kmp_csb7, R.id.kmp_csb8, R.id.kmp_csb9, R.id.kmp_csb10, R.id.kmp_csb11};

    /** Lays the screen out as AppCase does, then lets the requests that showing it started finish. */
    protected static void layout(Activity activity) {
        AppCase.layout(activity);
        settle();
    }

    /** Taps the title of the Home tab at the given position. */
    static void showTab(FragmentActivity home, int position) {
        ((ViewGroup) HomeFragment.tabs.getChildAt(0)).getChildAt(position).performClick();
        layout(home);
    }

    /** The view of the Home tab (or drawer screen) of the given type. */
    static View screen(FragmentActivity home, Class<? extends Fragment> type) {
        layout(home);
        Fragment found = find(home.getSupportFragmentManager().getFragments(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found.getView();
    }

    /** The first added fragment of the given type among these and the fragments they hold (Home's tabs). */
    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (f != null && f.isAdded()) {
                Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager().getFragments(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps an option row; returns the dialog it opens, its rows laid out. */
    static AlertDialog open(View optionRow) {
        optionRow.performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf((ListView) d.findViewById(R.id.list)).populateItems();
        return d;
    }

    /**
     * Taps the third fuel and the third transmission of a matcher screen twice each, then Ok: the tick goes back
     * to the first row and both labels to "No specific preference".
     */
    static void assertTappingTheChosenRowAgainClearsIt(View tab) {
        for (int option : new int[] {R.id.conmainrellay, R.id.transmainrellay}) {
            AlertDialog d = open(tab.findViewById(option));
            row(d, 2).performClick();
            row(d, 2).performClick();
            ListView list = (ListView) d.findViewById(R.id.list);
            shadowOf(list).populateItems();
            for (int i = 0; i < list.getChildCount(); i++) {
                assertEquals(i == 0, ((CheckBox) list.getChildAt(i).findViewById(R.id.chk)).isChecked());
            }
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        assertEquals("No specific preference", text(tab, R.id.conindexvalue));
        assertEquals("No specific preference", text(tab, R.id.transindexvalue));
    }

    static View row(AlertDialog d, int position) {
        return ((ListView) d.findViewById(R.id.list)).getChildAt(position);
    }

    /** The texts of a dialog's rows. */
    static List<String> rows(AlertDialog d) {
        ListView list = (ListView) d.findViewById(R.id.list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), R.id.txt));
        }
        return texts;
    }

    /** Opens an option row's dialog, taps the row at the given position, then Ok if the dialog is still open. */
    static void choose(View optionRow, int position) {
        AlertDialog d = open(optionRow);
        row(d, position).performClick();
        if (d.isShowing()) {
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        settle();
    }

    /** Opens the construction dialog, toggles the ticks of the given rows, then Ok. */
    static void toggleConstructions(View tab, int... positions) {
        AlertDialog d = open(tab.findViewById(R.id.dynconmainrellay));
        for (int p : positions) {
            row(d, p).findViewById(R.id.chk).performClick();
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Sets the eleven sliders to the given ratings (1-5). */
    static void rate(View root, int... ratings) {
        for (int i = 0; i < ratings.length; i++) {
            ((SeekBar) root.findViewById(SLIDERS[i])).setProgress(ratings[i] - 1);
        }
    }

    /** Taps the Match button of a matcher screen (tab root) and returns the screen it opens, if any. */
    static <T extends Activity> T match(Activity home, View tab) {
        layout(home);
        tab.findViewById(R.id.kmpfooterbtn).performClick();
        settle();
        return shadowOf(home).peekNextStartedActivity() == null ? null : next(home);
    }

    /** Car Matcher with the given budget row and the default options and ratings. */
    static BestFive_Cars match(FragmentActivity home, int budgetRow) {
        View tab = screen(home, CarMatcherFragment.class);
        choose(tab.findViewById(R.id.budmainrellay), budgetRow);
        return match(home, tab);
    }

    /** The cars of a result list as "Manufacturer Model Variant", in the order shown. */
    static List<String> cars(Activity results) {
        ListView list = (ListView) results.findViewById(R.id.recyclerView);
        shadowOf(list).populateItems();
        List<String> cars = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.nametxt) != null) {
                cars.add(text(row, R.id.nametxt) + " " + text(row, R.id.varianttxt));
            }
        }
        return cars;
    }
}
