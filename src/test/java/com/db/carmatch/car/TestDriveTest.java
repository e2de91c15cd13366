/*
 * Covers test-drive requests from a car profile. The city dialog leads to that city's dealers,
 * whose rows show name, address and phone, and a dealer's send button asks for confirmation before
 * posting. A signed-in user's request makes the back end log one mail to the dealer. A guest is
 * sent to sign in and the request goes on from Home. A guest who skips signing in leaves neither a
 * save nor a request behind.
 */
package com.db.carmatch.car;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.db.carmatch.R;
import com.db.carmatch.activity.Test_Drive;
import com.db.carmatch.activity.View_Car;
import com.db.carmatch.model.Test_Drive_Model;
import com.db.carmatch.utils.CarMa_Constants;

import org.junit.Test;

public class TestDriveTest extends CarCase {

    /**
     * The single log line expected for a request to the Okhla dealer; it carries the signed-in
     * user's name, mobile and mail and the car's model and variant.
     */
    private static final String MAIL_TO_OKHLA = "Mail to okhla@aster-dealers.example: Test drive request from Demo Driver"
            + " (+919800000001, demo@example.com) for the Corvo ZDi";

    @Test
    public void signedInUserAsksADealerOfTheChosenCityForATestDrive() {
        View_Car corvo = car(preset(signIn(), 0), 0);
        AlertDialog cities = cities(corvo);
        ListView list = (ListView) cities.findViewById(R.id.list);
        shadowOf(list).populateItems();
        // The first car's make offers two cities: Delhi at row 0 and Mumbai at row 1.
        assertEquals("Delhi\nMumbai\n", texts(list));

        Test_Drive dealers = dealers(corvo, cities, 0);
        ListView rows = (ListView) dealers.findViewById(R.id.testdrive_list);
        // Each dealer reads as three lines: name, address and phone.
        assertEquals("Aster Motors Karol Bagh\n12 Pusa Road, Karol Bagh, Delhi\n+91 11 4000 1001\n"
                + "Capital Aster\n45 Mathura Road, Okhla, Delhi\n+91 11 4000 1002\n", texts(rows));
        assertEquals(CarMa_Constants.SERVER + "images/dealer_aster.png",
                ((Test_Drive_Model) rows.getAdapter().getItem(1)).getmProductImage());

        // Row 1 is Capital Aster in Okhla, which is why the mail goes to the Okhla address.
        send(dealers, 1);
        confirmRequestToOkhla();
    }

    /** Tapping the chosen city again clears it back to the first city. */
    @Test
    public void tappingTheChosenCityAgainClearsItToTheFirst() {
        View_Car corvo = car(preset(launchHome(), 0), 0);
        AlertDialog cities = cities(corvo);
        shadowOf((ListView) cities.findViewById(R.id.list)).populateItems();
        ((ListView) cities.findViewById(R.id.list)).getChildAt(1).performClick();
        assertTrue(texts(dealers(corvo, cities, 1).findViewById(R.id.testdrive_list)).startsWith("Aster Motors Karol Bagh\n"));
    }

    @Test
    public void guestSignsInAndHomeSendsTheRequest() {
        View_Car corvo = car(preset(launchHome(), 0), 0);
        Test_Drive dealers = dealers(corvo, cities(corvo), 0);
        send(dealers, 1);
        // A guest's send answers with this toast and starts the sign-in screen; after signIn, Home
        // shows the same confirmation, so the request survives the sign-in.
        assertEquals("Please login first!", toast());

        signIn(next(dealers));
        confirmRequestToOkhla();
    }

    @Test
    public void guestWhoSkipsSigningInLeavesNothingPending() {
        View_Car corvo = car(preset(launchHome(), 0), 0);
        shadowOf(corvo).clickMenuItem(R.id.action_search);
        // Skipping sign-in after the save menu, and again after a dealer's send, must drop both
        // pending actions.
        skip(next(corvo));
        Test_Drive dealers = dealers(corvo, cities(corvo), 0);
        send(dealers, 0);
        skip(next(dealers));

        signIn();
        assertNull(showing());
        // After a later sign-in no dialog shows and the back end logged nothing, so nothing was
        // carried over.
        assertTrue(backEnd.log().isEmpty());
    }

    /** Ok in the "Request Test Drive" dialog: the request is posted and the stub mails the Okhla dealer. */
    private void confirmRequestToOkhla() {
        AlertDialog ask = dialog();
        assertEquals("Request Test Drive", title(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Test drive request posted", toast());
        // The log must hold exactly this one mail, so a request is sent once.
        assertEquals(asList(MAIL_TO_OKHLA), backEnd.log());
    }

    private static void skip(Activity options) {
        options.findViewById(R.id.signin_skip_btn).performClick();
        // Skip is expected to finish the sign-in options screen.
        assertTrue(options.isFinishing());
    }
}
