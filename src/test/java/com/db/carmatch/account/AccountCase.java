package com.db.carmatch.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.db.carmatch.AppCase;
import com.db.carmatch.R;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.activity.Options;
import com.db.carmatch.activity.Sign_Up;
import com.db.carmatch.activity.Verify_SMS;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Steps shared by the account tests: Options from the drawer, the SMS code dialog, signing in as anyone. */
abstract class AccountCase extends AppCase {

    /** Options, reached from the launcher through the guest's drawer item 6. */
    static Options options() {
        return (Options) clickDrawerItem(launchHome(), 6);
    }

    /** Options -> Sign up with the mobile number -> Verify_SMS. */
    static Verify_SMS verifySms(String mobile) {
        Options options = options();
        type(options, R.id.mobile_ed, mobile);
        options.findViewById(R.id.op_signup).performClick();
        return next(options);
    }

    /** Sends the code and returns the code dialog once it shows. */
    static Dialog sendCode(Verify_SMS verify) {
        verify.findViewById(R.id.smsbtn).performClick();
        waitUntil("code dialog", () -> shownDialog(R.id.verifybtn) != null);
        return shownDialog(R.id.verifybtn);
    }

    /** The showing dialog that holds the view, or null. */
    static Dialog shownDialog(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The code of the last SMS the stub sent. */
    String lastSmsCode() {
        List<String> log = backEnd.log();
        String sms = log.get(log.size() - 1);
        return sms.substring(sms.length() - 4);
    }

    /** Enters the last SMS code, then fills Sign_Up for Asha Rao with the email and password "secret1". */
    Sign_Up signUpForm(Verify_SMS verify, Dialog codeDialog, String email) {
        ((EditText) codeDialog.findViewById(R.id.tiltleed)).setText(lastSmsCode());
        codeDialog.findViewById(R.id.verifybtn).performClick();
        waitUntil("Sign_Up started", () -> shadowOf(verify).peekNextStartedActivity() != null);
        Sign_Up signUp = next(verify);
        type(signUp, R.id.signup_fname_ed, "Asha");
        type(signUp, R.id.signup_lname_ed, "Rao");
        type(signUp, R.id.signup_email_ed, email);
        type(signUp, R.id.signup_pwd_ed, "secret1");
        return signUp;
    }

    /** Drawer item 6 while logged in, then Yes in the "Log out" dialog. */
    static void logOut(Home_activity home) {
        clickDrawerItem(home, 6);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to Log out?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Options -> Sign in -> Sign_In with the given email and password; returns Sign_In after its answer. */
    static Activity signInAs(Options options, String email, String password) {
        options.findViewById(R.id.op_signin).performClick();
        Activity signIn = next(options);
        type(signIn, R.id.signin_email_ed, email);
        type(signIn, R.id.signin_pwd_ed, password);
        ShadowToast.reset();
        signIn.findViewById(R.id.signin_btn).performClick();
        waitUntil("sign-in answer", () -> shadowOf(signIn).peekNextStartedActivity() != null || toast() != null);
        return signIn;
    }
}
