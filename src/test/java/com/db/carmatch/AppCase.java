package com.db.carmatch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.activity.Splash;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BackEnd;

/** Runs the app under Robolectric against the stub back end, started on a free loopback port for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected BackEnd backEnd;

    @Before
    public void startBackEnd() throws Exception {
        backEnd = BackEnd.start(0);
        System.setProperty("carmatch.server", "http://127.0.0.1:" + backEnd.port() + "/carmatch/");
    }

    /** The matchers' shared choices start as in a new process (static state outlives a test). */
    @Before
    public void resetChoices() {
        com.db.carmatch.utils.CarMa_Constants.selectedBudget = 0;
        com.db.carmatch.utils.CarMa_Constants.selectedFuel = 0;
        com.db.carmatch.utils.CarMa_Constants.selectedTrans = 0;
        com.db.carmatch.adapter.ConstructionAdapter.box1 = new java.util.ArrayList<>();
        com.db.carmatch.adapter.ReadMyMindAdapter.budgetarraylist.clear();
        com.db.carmatch.fragment.ChangePrioritiesFragment.budgetposi = 0;
    }

    @After
    public void stopBackEnd() {
        backEnd.stop();
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from its launcher after a first run: the launcher opens Home_activity as a guest. */
    protected static Home_activity launchHome() {
        next(Robolectric.buildActivity(Splash.class).setup().get());
        return next(Robolectric.buildActivity(Splash.class).setup().get());
    }

    /** Signs the stub's seeded user in from the drawer's Login item, through Options and Sign_In. */
    protected Home_activity signIn() {
        return signIn(clickDrawerItem(launchHome(), 6));
    }

    /** Signs the seeded user in from the given Options screen; returns the Home_activity it opens. */
    protected static Home_activity signIn(Activity options) {
        options.findViewById(R.id.op_signin).performClick();
        Activity signIn = next(options);
        type(signIn, R.id.signin_email_ed, "demo@example.com");
        type(signIn, R.id.signin_pwd_ed, "demo1234");
        signIn.findViewById(R.id.signin_btn).performClick();
        waitUntil("signed in", () -> shadowOf(signIn).peekNextStartedActivity() != null);
        return next(signIn);
    }

    /** Taps an item of Home_activity's navigation drawer; returns the activity it started, if any. */
    protected static Activity clickDrawerItem(Home_activity home, int position) {
        ListView items = (ListView) home.findViewById(R.id.drawerList);
        shadowOf(items).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).peekNextStartedActivity();
        return started == null ? null : next(home);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until no request's progress dialog shows. */
    protected static void settle() {
        waitUntil("requests done", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Once the requests are done, lays the whole screen out tall enough for every header, row and
     * footer to exist; robolectric.properties gives the screen that size, so the looper's own layouts keep them.
     */
    protected static void layout(Activity activity) {
        settle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 8000);
    }

    /** Lets the main looper and the background requests run until the condition holds. */
    protected static void waitUntil(String what, java.util.concurrent.Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        assertTrue(what, false);
    }
}
