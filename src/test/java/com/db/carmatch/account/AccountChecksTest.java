/*
 * Checks the validation messages of the account screens and the back end's refusals, each read as
 * the toast a button gives. Every check goes through answer, which clears the last toast, clicks,
 * and then runs the looper and background requests until a new toast appears. Clearing first means
 * a message from an earlier click can never end the wait. The stub back end logs each SMS and mail
 * it sends, and the tests count that log to see whether a request reached it.
 */
package com.db.carmatch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.db.carmatch.R;
import com.db.carmatch.activity.EditProfile;
import com.db.carmatch.activity.FragmentDrawer;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.activity.Options;
import com.db.carmatch.activity.Sign_Up;
import com.db.carmatch.activity.Verify_SMS;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The harmless mistakes the account screens check, and the refusals of the back end they show. */
public class AccountChecksTest extends AccountCase {

    /** Clicks the button and returns the toast it gives, after any request it makes. */
    private static String answer(View button) {
        // Without this reset, the toast from the previous click would end the wait at once and be
        // returned as this click's answer.
        ShadowToast.reset();
        button.performClick();
        // If no toast arrives within waitUntil's limit of 200 rounds of 50 ms, the test fails with
        // "a message".
        waitUntil("a message", () -> toast() != null);
        return toast();
    }

    @Test
    public void mobileNumberMustBeGivenAndTenLongAndTheStubLimitsTheSms() {
        Options options = options();
        View signUp = options.findViewById(R.id.op_signup);
        assertEquals("Mobile Number cannot be empty", answer(signUp));
        // Five digits is not empty but is not ten long, so the length check answers and also sets
        // an error on the field.
        type(options, R.id.mobile_ed, "98765");
        assertEquals("Incorrect Mobile Number", answer(signUp));
        assertEquals("Not a Valid Number", ((EditText) options.findViewById(R.id.mobile_ed)).getError().toString());
        // Neither of the refused clicks started an activity.
        assertNull(shadowOf(options).peekNextStartedActivity());

        // Ten digits passes Options and opens Verify_SMS, where the number is checked again in its
        // own field.
        Verify_SMS verify = verifySms("9876543210");
        type(verify, R.id.smsmob, "987654321");
        assertEquals("Incorrect Mobile Number", answer(verify.findViewById(R.id.smsbtn)));
        type(verify, R.id.smsmob, "9876543210");
        // This is the first SMS. sendCode returns once the code dialog shows, and the log now
        // holds one entry.
        sendCode(verify);
        verify.findViewById(R.id.smsbtn).performClick();
        // The log grows by one entry per SMS sent, so its size of 2 and then 3 shows that each tap
        // reached the stub.
        waitUntil("second SMS", () -> backEnd.log().size() == 2);
        verify.findViewById(R.id.smsbtn).performClick();
        waitUntil("third SMS", () -> backEnd.log().size() == 3);
        // The fourth tap is refused by the stub after three sends. The message comes back from the
        // back end, not from a check in the app.
        assertEquals("Please retry after 2 minutes.", answer(verify.findViewById(R.id.smsbtn)));
    }

    @Test
    public void codeMustBeFourDigitsAndTheSentOneAndCanBeSentAgain() {
        Verify_SMS verify = verifySms("9876543210");
        Dialog codeDialog = sendCode(verify);
        View verifyButton = codeDialog.findViewById(R.id.verifybtn);
        // The dialog is tapped with an empty code field.
        assertEquals("Code cannot be empty.", answer(verifyButton));
        ((EditText) codeDialog.findViewById(R.id.tiltleed)).setText("123");
        // Three digits is non-empty but short.
        assertEquals("Code cannot be less than four digits.", answer(verifyButton));
        // Only the first digit of the real code is changed, so the entry is four digits but wrong:
        // 4821 becomes 1821, and 1821 becomes 2821.
        String code = lastSmsCode();
        ((EditText) codeDialog.findViewById(R.id.tiltleed)).setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        assertEquals("Failed to validate, please try again!", answer(verifyButton));
        // A wrong code closes the dialog and leaves Verify_SMS in place without starting Sign_Up.
        assertFalse(codeDialog.isShowing());
        assertNull(shadowOf(verify).peekNextStartedActivity());
        // A fresh send opens a new dialog, and its correct code does reach Sign_Up, so a retry
        // still works after a failure.
        signUpForm(verify, sendCode(verify), "asha@example.com");
    }

    @Test
    public void signUpShowsTheRefusalOfATakenEmail() {
        Verify_SMS verify = verifySms("9876543210");
        Dialog codeDialog = sendCode(verify);
        Sign_Up signUp = signUpForm(verify, codeDialog, "demo@example.com");
        // The seeded user's address is already taken, and the back end's refusal text is shown
        // unchanged.
        assertEquals("EmailExists", answer(signUp.findViewById(R.id.signup_btn)));
        assertNull(shadowOf(signUp).peekNextStartedActivity());
    }

    @Test
    public void emailMustBeGivenWellFormedAndKnown() {
        Options options = options();
        options.findViewById(R.id.op_signin).performClick();
        Activity signIn = next(options);
        View signInButton = signIn.findViewById(R.id.signin_btn);
        assertEquals("Email cannot be empty", answer(signInButton));
        // This address has no top-level domain, so the format check refuses it.
        type(signIn, R.id.signin_email_ed, "demo@example");
        assertEquals("Please enter valid email id", answer(signInButton));
        type(signIn, R.id.signin_email_ed, "demo@example.com");
        // With a valid email and no password, the password check answers next.
        assertEquals("Password cannot be empty", answer(signInButton));

        signIn.findViewById(R.id.signin_forgot).performClick();
        Activity forgot = next(signIn);
        View send = forgot.findViewById(R.id.fp_btn);
        assertEquals("Email cannot be empty", answer(send));
        // This address has no @ sign.
        type(forgot, R.id.fp_email_ed, "demo.example.com");
        assertEquals("Please enter valid email id", answer(send));
        type(forgot, R.id.fp_email_ed, "nobody@example.com");
        // The address is well formed but unknown to the stub, so this refusal comes from the back
        // end.
        assertEquals("InvalidEmail", answer(send));
        // The stub logged no mail or SMS, so none of these requests sent anything.
        assertEquals(0, backEnd.log().size());
    }

    @Test
    public void profileNeedsFirstAndLastName() {
        Home_activity home = signIn();
        FragmentDrawer.mSettingbtn.performClick();
        EditProfile edit = next(home);
        View change = edit.findViewById(R.id.change_btn);
        // A single space is refused as empty, so the check treats a blank name as empty.
        type(edit, R.id.fname_edit, " ");
        assertEquals("First name cannot be empty", answer(change));
        type(edit, R.id.fname_edit, "Dee");
        // The first name is now valid, so the last-name check is reached.
        type(edit, R.id.lname_edit, "");
        assertEquals("Last name cannot be empty", answer(change));
        assertNull(shadowOf(edit).peekNextStartedActivity());
    }

    @Test
    public void newPasswordNeedsTheRightOldOneFourCharactersAndAMatch() {
        Home_activity home = signIn();
        // Item 4 puts the change-password screen inside Home_activity itself, which is why its
        // fields are looked up on home.
        clickDrawerItem(home, 4);
        View save = home.findViewById(R.id.saveBtn);
        assertEquals("Old password cannot be empty", answer(save));
        type(home, R.id.changepwd_old_pwd_ed, "demo12345");
        // demo12345 differs from the seeded demo1234 by one character and is refused.
        assertEquals("Wrong old password", answer(save));
        type(home, R.id.changepwd_old_pwd_ed, "demo1234");
        type(home, R.id.changepwd_pwd_ed, "abc");
        // abc (three characters) is refused. abcd passes this check and goes on to the match
        // check.
        assertEquals("Password should be more than 4 characters", answer(save));
        type(home, R.id.changepwd_pwd_ed, "abcd");
        type(home, R.id.changepwd_con_pwd_ed, "abce");
        assertEquals("Confirm password should be same as new password", answer(save));
    }
}
