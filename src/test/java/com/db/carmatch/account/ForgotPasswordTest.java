/*
 * Requests a new password for the seeded email on Forgot_password, reached through Options and
 * Sign_In, and checks that the stub logged a mail to that address. Back is then pressed, and only
 * the declared parent activity is checked.
 */
package com.db.carmatch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.NavUtils;

import com.db.carmatch.R;
import com.db.carmatch.activity.Forgot_password;
import com.db.carmatch.activity.Sign_In;

import org.junit.Test;

public class ForgotPasswordTest extends AccountCase {

    @Test
    public void forgotPasswordMailsANewOneAndBackGoesUpToSignIn() {
        Activity options = options();
        options.findViewById(R.id.op_signin).performClick();
        Sign_In signIn = next(options);
        signIn.findViewById(R.id.signin_forgot).performClick();
        Forgot_password forgot = next(signIn);

        type(forgot, R.id.fp_email_ed, "demo@example.com");
        forgot.findViewById(R.id.fp_btn).performClick();
        waitUntil("mail sent", () -> "Mail sent successfully".equals(toast()));
        // Entry 0 is the first thing the stub sent in this test.
        assertTrue(backEnd.log().get(0).startsWith("Mail to demo@example.com: "));

        // Back navigates up through the system, which Robolectric leaves out: the parent it goes to is checked.
        forgot.onBackPressed();
        // NavUtils reads the parent name from the activity's manifest declaration.
        assertEquals(Sign_In.class.getName(), NavUtils.getParentActivityName(forgot));
    }
}
