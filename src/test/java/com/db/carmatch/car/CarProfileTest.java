/*
 * Opens car profiles from the first curated list (preset row 0) through the CarCase helpers and
 * checks what a profile shows. That covers the title, the variant, the gallery and its arrows, the
 * rating grid, the spec and feature tabs, and a price that follows the chosen city. The other
 * tests follow the variants dialog to another profile and then on to its dealers. They also check
 * that the "Recommended Variant" label shows only on the first profile opened after a match, and
 * that a car with no dealers or no other variants answers with a toast.
 */
package com.db.carmatch.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.db.carmatch.R;
import com.db.carmatch.activity.BestFive_Cars;
import com.db.carmatch.activity.Test_Drive;
import com.db.carmatch.activity.View_Car;
import com.db.carmatch.activity.View_Car_Other_Variants;
import com.db.carmatch.activity.View_Other_Variant;
import com.db.carmatch.utils.CarMa_Constants;

import org.junit.Test;

public class CarProfileTest extends CarCase {

    @Test
    public void aCarOfACuratedListShowsItsProfile() {
        // car(list, 0) taps list position 1, because car adds one to n; here that opens the first
        // car of the family list.
        View_Car car = car(preset(launchHome(), 0), 0);
        layout(car);
        assertEquals("Aster Corvo", car.getSupportActionBar().getTitle());
        assertEquals("Variant: ZDi", text(car, R.id.variantname));
        assertEquals("Diesel - 26.2", text(car, R.id.vcfuel));

        Gallery gallery = (Gallery) car.findViewById(R.id.gallery);
        // Gallery item 1 is the second picture, and its URL is built on CarMa_Constants.SERVER.
        assertEquals(CarMa_Constants.SERVER + "images/corvo_2.png", gallery.getAdapter().getItem(1));
        // Picasso replaces the placeholder once the picture comes, from the stub that the setting names.
        waitUntil("a gallery picture from the stub", () -> {
            // The selected view can still be null before the gallery lays out its item, so it is
            // checked before its drawable is read.
            ImageView shown = (ImageView) gallery.getSelectedView();
            return shown != null && shown.getDrawable() != null
                    && shown.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        // The right arrow moves the selection from 0 to 1 and the left arrow moves it back, so the
        // arrows step the gallery by one item.
        car.findViewById(R.id.right_arrow_imageview).performClick();
        assertEquals(1, gallery.getSelectedItemPosition());
        car.findViewById(R.id.left_arrow_imageview).performClick();
        assertEquals(0, gallery.getSelectedItemPosition());

        // texts puts each visible, non-empty TextView on its own line, so a rating reads as label,
        // score and "/5" on three lines.
        String grid = texts(car.findViewById(R.id.recyclerView));
        assertTrue(grid, grid.contains("Interiors\n4\n/5\nExteriorDesign\n3\n/5\n") && grid.contains("ResaleValue\n5\n/5"));

        // Before any spec is tapped, the result shows the value of the first spec row.
        assertEquals("1248 cc", text(car, R.id.specresult));
        // Child 1 of the spec row is the second spec; tapping it marks it selected and puts its
        // value in the same result view.
        View power = ((ViewGroup) car.findViewById(R.id.specmainlinlay)).getChildAt(1);
        power.performClick();
        assertTrue(power.isSelected());
        assertEquals("74 bhp", text(car, R.id.specresult));
        ((ViewGroup) car.findViewById(R.id.featuremainlinlay)).getChildAt(1).performClick();
        assertEquals("Dual", text(car, R.id.smtresult));

        // The price first shows for the default city; selecting spinner position 2 and laying out
        // again shows another city's price.
        assertEquals("9.37 Lakhs", text(car, R.id.price));
        ((Spinner) car.findViewById(R.id.cityspin)).setSelection(2);
        layout(car);
        assertEquals("9.80 Lakhs", text(car, R.id.price));
    }

    @Test
    public void otherVariantsOpenTheirProfileAndGoOnFromThere() {
        View_Car car = car(preset(launchHome(), 0), 0);
        layout(car);
        // The variants dialog lists the other variants with their prices and leaves out the ZDi on
        // screen.
        car.findViewById(R.id.view_varient).performClick();
        ListView variants = (ListView) dialog().findViewById(R.id.lv);
        shadowOf(variants).populateItems();
        assertEquals("VXi\n7.1 Lacs\nZXi AT\n9.2 Lacs\n", texts(variants));

        // Row 0 of the dialog opens a View_Other_Variant screen for VXi, started from the profile.
        View_Other_Variant vxi = tap(car, variants, 0);
        assertEquals("VXi", vxi.getSupportActionBar().getTitle());
        // Opening that variant's car finishes the VXi screen and shows a full profile for the VXi.
        View_Car_Other_Variants other = car(vxi, 0);
        assertTrue(vxi.isFinishing());
        layout(other);
        assertEquals("Aster Corvo", other.getSupportActionBar().getTitle());
        assertEquals("Variant: VXi", text(other, R.id.variantname));
        assertEquals("7.74 Lakhs", text(other, R.id.price));

        other.findViewById(R.id.view_varient).performClick();
        variants = (ListView) dialog().findViewById(R.id.lv);
        shadowOf(variants).populateItems();
        // From the VXi profile the list holds ZDi instead of VXi, so in both dialogs the variant
        // on screen is left out.
        assertEquals("ZDi\n8.6 Lacs\nZXi AT\n9.2 Lacs\n", texts(variants));
        View_Other_Variant zxi = tap(other, variants, 1);
        assertEquals("ZXi AT", zxi.getSupportActionBar().getTitle());

        // City row 1 is passed to dealers. The intent carries the model and the variant of the
        // profile the request came from (VXi), not ZXi AT, the variant opened last.
        Test_Drive dealers = dealers(other, cities(other), 1);
        assertEquals("Corvo", dealers.getIntent().getStringExtra("model"));
        assertEquals("VXi", dealers.getIntent().getStringExtra("variant"));
        assertTrue(texts(dealers.findViewById(R.id.testdrive_list)).startsWith("Aster Sea Link\n"));
    }

    @Test
    public void onlyTheFirstProfileOpenedAfterAMatchShowsTheRecommendedVariant() {
        // In BestFive_Cars the first car sits at list position 1, the same row that car(best, 0)
        // taps.
        BestFive_Cars best = match(launchHome());
        ListView rows = (ListView) best.findViewById(R.id.recyclerView);
        shadowOf(rows).populateItems();
        String variant = ((TextView) rows.getChildAt(1).findViewById(R.id.varianttxt)).getText().toString();
        // The same car is opened twice. Only the first opening after the match labels its variant
        // "Recommended Variant:"; the second shows plain "Variant:".
        assertEquals("Recommended Variant: " + variant, text(car(best, 0), R.id.variantname));
        assertEquals("Variant: " + variant, text(car(best, 0), R.id.variantname));
    }

    @Test
    public void aMakeWithoutDealersAndACarWithoutOtherVariantsSaySo() {
        // Car 3 of the family list is the Vela, whose make has no dealers and which has no other
        // variants.
        View_Car vela = car(preset(launchHome(), 0), 3);
        layout(vela);
        assertEquals("Cobalt Vela", vela.getSupportActionBar().getTitle());
        View variants = vela.findViewById(R.id.view_varient);
        vela.findViewById(R.id.view_city).performClick();
        // settle lets the city request finish before the toast is read; the variants tap below is
        // handled the same way.
        settle();
        assertEquals("No city found!", toast());
        variants.performClick();
        settle();
        assertEquals("No other variant found!", toast());
    }
}
