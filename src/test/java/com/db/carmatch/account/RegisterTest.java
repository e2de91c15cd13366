/*
 * Drives registration from mobile verification to the signed-in home screen, using the helpers of
 * AccountCase. A code is sent and the resend button starts out locked. Idling the main looper past
 * the countdown unlocks it, so a second SMS can be sent, after which the button locks again. The
 * sign-up form is then submitted, and the test checks the stored preferences and the drawer header
 * of the Home_activity it opens.
 */
package com.db.carmatch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.db.carmatch.R;
import com.db.carmatch.activity.FragmentDrawer;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.activity.Sign_Up;
import com.db.carmatch.activity.Verify_SMS;
import com.db.carmatch.utils.PreferenceManager;

import org.junit.Test;

import java.time.Duration;

public class RegisterTest extends AccountCase {

    @Test
    public void registerVerifiesTheMobileWithAResentCodeAndSignsTheNewUserIn() {
        Verify_SMS verify = verifySms("9876543210");
        Dialog codeDialog = sendCode(verify);
        assertFalse(codeDialog.findViewById(R.id.resendbtn).isEnabled());

        // Advancing the main looper's clock by 61 seconds runs the delayed work queued up to then;
        // the click below relies on resend being enabled by that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        codeDialog.findViewById(R.id.resendbtn).performClick();
        // The back end answers asynchronously, so the test polls until its log holds both
        // messages: the first code and the resent one.
        waitUntil("second SMS", () -> backEnd.log().size() == 2);
        waitUntil("resend locked again", () -> !codeDialog.findViewById(R.id.resendbtn).isEnabled());
        // Index 1 is the resent message; the ten digits entered come back with the +91 prefix.
        assertTrue(backEnd.log().get(1).startsWith("SMS to +919876543210: "));

        Sign_Up signUp = signUpForm(verify, codeDialog, "asha@example.com");
        signUp.findViewById(R.id.signup_btn).performClick();
        waitUntil("signed up", () -> shadowOf(signUp).peekNextStartedActivity() != null);

        Home_activity home = next(signUp);
        PreferenceManager prefs = PreferenceManager.getInstance();
        // The mobile is stored in its prefixed form, and the origin is "FromSignUp", in contrast
        // to the "FromSignIn" that SignInTest expects.
        assertEquals("+919876543210", prefs.getMobile());
        assertEquals("FromSignUp", prefs.getFrom());
        assertEquals("Asha Rao", FragmentDrawer.proname.getText().toString());
        assertEquals("asha@example.com", FragmentDrawer.promail.getText().toString());
    }
}
