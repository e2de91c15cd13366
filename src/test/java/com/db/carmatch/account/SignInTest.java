/*
 * Covers sign in through the AccountCase helpers. A successful sign-in stores the user id and the
 * origin, and it fills the drawer header's name, mail, picture and settings button. A wrong
 * password shows the server's answer as a toast.
 */
package com.db.carmatch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.db.carmatch.activity.FragmentDrawer;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.utils.PreferenceManager;

import org.junit.Test;

public class SignInTest extends AccountCase {

    @Test
    public void signInShowsTheUserInTheDrawerHeader() {
        Home_activity home = signIn();
        assertEquals("1", PreferenceManager.getInstance().getUserId());
        assertEquals("FromSignIn", PreferenceManager.getInstance().getFrom());
        assertEquals("Demo Driver", FragmentDrawer.proname.getText().toString());
        assertEquals("demo@example.com", FragmentDrawer.promail.getText().toString());
        // The header picture and the settings button are expected to be visible for a signed-in
        // user.
        assertEquals(View.VISIBLE, FragmentDrawer.propic.getVisibility());
        assertEquals(View.VISIBLE, FragmentDrawer.mSettingbtn.getVisibility());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersAnswer() {
        Activity signIn = signInAs(options(), "demo@example.com", "wrong-one");
        assertEquals("InvalidPassword", toast());
        // No screen is started and no user id is stored, so the refused attempt leaves the app
        // signed out.
        assertNull(shadowOf(signIn).peekNextStartedActivity());
        assertNull(PreferenceManager.getInstance().getUserId());
    }
}
