package com.db.carmatch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
