/*
 * Changes the seeded user's password twice in one session, then logs out and signs in with the
 * second new password, which shows the change reached the back end. The second change gives the
 * first new password as the old one, so the screen must compare against the password currently in
 * use, not the one used to sign in.
 */
package com.db.carmatch.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.db.carmatch.R;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.activity.Options;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AccountCase {

    @Test
    public void changedPasswordIsTheOneThatSignsInAfterwards() {
        Home_activity home = signIn();
        clickDrawerItem(home, 4);
        change(home, "demo1234", "newpass8");
        // A successful save clears the new-password field.
        assertEquals("", ((EditText) home.findViewById(R.id.changepwd_pwd_ed)).getText().toString());
        change(home, "newpass8", "newpass9");

        logOut(home);
        // signInAs returns once Sign_In answers. A started Home_activity means newpass9 was
        // accepted.
        Activity signIn = signInAs((Options) clickDrawerItem(home, 6), "demo@example.com", "newpass9");
        assertEquals(Home_activity.class.getName(),
                shadowOf(signIn).peekNextStartedActivity().getComponent().getClassName());
    }

    // The typed old password must be the one in use, also after an earlier change in the same session.
    private static void change(Home_activity home, String old, String changed) {
        // Both changes give the same success text, so without this reset the second wait would end
        // on the first change's toast.
        ShadowToast.reset();
        type(home, R.id.changepwd_old_pwd_ed, old);
        type(home, R.id.changepwd_pwd_ed, changed);
        type(home, R.id.changepwd_con_pwd_ed, changed);
        home.findViewById(R.id.saveBtn).performClick();
        waitUntil("changed", () -> "Password changed successfully".equals(toast()));
    }
}
