/*
 * Drives EditProfile after signing in. New names and a picked picture are saved to the back end
 * and to PreferenceManager, and a new Home_activity shows them in the drawer. The stored image URL
 * is then fetched from the stub to inspect exactly what was uploaded. A temporary folder holds the
 * picked PNG and is deleted after each test.
 */
package com.db.carmatch.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.db.carmatch.R;
import com.db.carmatch.activity.EditProfile;
import com.db.carmatch.activity.FragmentDrawer;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.utils.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class EditProfileTest extends AccountCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Signs in and opens EditProfile from the drawer. */
    private EditProfile editProfile() {
        Home_activity home = signIn();
        // mSettingbtn is static on FragmentDrawer, so this clicks the button of the most recently
        // built drawer.
        FragmentDrawer.mSettingbtn.performClick();
        return next(home);
    }

    /** Hands EditProfile a picked picture. */
    private void pickPicture(EditProfile edit) throws Exception {
        File png = folder.newFile("face.png");
        // The picture is a 40 by 30 bitmap in one solid colour, written as a PNG. The PNG format
        // ignores the quality value of 100.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric has no media provider, which the picture tap's chooser (camera output) needs: the picked
        // picture goes straight to the result path.
        edit.onActivityResult(232, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void editProfileSavesNewNamesAndPictureAndShowsThemInANewHome() throws Exception {
        EditProfile edit = editProfile();
        // The form opens filled with the seeded user's first name.
        assertEquals("Demo", ((EditText) edit.findViewById(R.id.fname_edit)).getText().toString());
        pickPicture(edit);

        type(edit, R.id.fname_edit, "Dee");
        type(edit, R.id.lname_edit, "Mo");
        edit.findViewById(R.id.change_btn).performClick();
        // A successful save starts the next activity, and the wait uses that as its sign of
        // completion.
        waitUntil("saved", () -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("Successfully Changed", toast());

        PreferenceManager prefs = PreferenceManager.getInstance();
        assertEquals("Dee", prefs.getFname());
        assertEquals("Mo", prefs.getLname());
        // The first two bytes, FF D8, are the JPEG start-of-image marker, so the picked PNG was
        // re-encoded as JPEG before upload.
        try (InputStream in = new URL(prefs.getImageUrl()).openStream()) {
            byte[] head = new byte[3];
            assertEquals(3, in.read(head));
            assertEquals((byte) 0xFF, head[0]);
            assertEquals((byte) 0xD8, head[1]);
        }
        // This builds the Home_activity the save started, and its drawer shows the new names.
        next(edit);
        assertEquals("Dee Mo", FragmentDrawer.proname.getText().toString());
    }

    @Test
    public void aSaveAfterAFailedOneUploadsOnePicture() throws Exception {
        EditProfile edit = editProfile();
        pickPicture(edit);
        // With the back end stopped, the first save fails with a toast. startBackEnd then starts a
        // new stub on a free port and points the app at it.
        stopBackEnd();
        ShadowToast.reset();
        edit.findViewById(R.id.change_btn).performClick();
        waitUntil("failed", () -> toast() != null);
        startBackEnd();
        edit.findViewById(R.id.change_btn).performClick();
        waitUntil("saved", () -> shadowOf(edit).peekNextStartedActivity() != null);
        try (InputStream in = new URL(PreferenceManager.getInstance().getImageUrl()).openStream()) {
            String jpeg = new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next();
            // Each byte is read as one ISO-8859-1 character, so a lastIndexOf of 0 means FF D8 FF
            // appears only at the very start. The failed attempt's data was therefore not added to
            // the second upload.
            assertEquals("one JPEG start", 0, jpeg.lastIndexOf("\u00ff\u00d8\u00ff"));
        }
    }

    @Test
    public void accentedNamesAreSavedAsTyped() {
        EditProfile edit = editProfile();
        // Letters outside ASCII must survive the request and come back unchanged in the drawer's
        // name.
        type(edit, R.id.fname_edit, "Zoë");
        type(edit, R.id.lname_edit, "Ó Súilleabháin");
        edit.findViewById(R.id.change_btn).performClick();
        waitUntil("saved", () -> shadowOf(edit).peekNextStartedActivity() != null);
        next(edit);
        assertEquals("Zoë Ó Súilleabháin", FragmentDrawer.proname.getText().toString());
    }
}
