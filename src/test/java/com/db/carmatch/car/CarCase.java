package com.db.carmatch.car;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.db.carmatch.AppCase;
import com.db.carmatch.R;
import com.db.carmatch.activity.BestFive_Cars;
import com.db.carmatch.activity.Home_activity;
import com.db.carmatch.activity.SearchCar_Result;
import com.db.carmatch.activity.Test_Drive;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The ways into the car screens that users take: a match or a curated list, rows, dialogs, swipes. */
abstract class CarCase extends AppCase {

    /** Car Matcher tab as it loads: Match, then the BestFive_Cars it opens. */
    static BestFive_Cars match(Home_activity home) {
        layout(home);
        View list = home.findViewById(R.id.kmplist);
        list.findViewById(R.id.kmpfooterbtn).performClick();
        return started(home);
    }

    /** Curated lists tab: the preset at the given row (0 "Family cars": Corvo ZDi, Ranger S, Tundra S, Vela). */
    static SearchCar_Result preset(Home_activity home, int row) {
        settle();
        return tap(home, (ListView) home.findViewById(R.id.presetlist), row);
    }

    /** Taps car n (0-based) of a result list. */
    static <T extends Activity> T car(Activity results, int n) {
        return tap(results, (ListView) results.findViewById(R.id.recyclerView), n + 1);
    }

    /** Taps a ListView row (whose row view handles the click), then starts the screen it opened. */
    static <T extends Activity> T tap(Activity activity, ListView list, int position) {
        shadowOf(list).populateItems();
        list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
        return started(activity);
    }

    static <T extends Activity> T started(Activity from) {
        waitUntil("a screen started", () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** "Request test drive" on a profile: the city dialog. */
    static AlertDialog cities(Activity car) {
        layout(car);
        car.findViewById(R.id.view_city).performClick();
        return dialog();
    }

    /** Picks the city at the given row and Ok: the dealers' screen. */
    static Test_Drive dealers(Activity car, AlertDialog cities, int row) {
        ListView list = (ListView) cities.findViewById(R.id.list);
        shadowOf(list).populateItems();
        list.getChildAt(row).performClick();
        cities.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Test_Drive dealers = started(car);
        shadowOf((ListView) dealers.findViewById(R.id.testdrive_list)).populateItems();
        return dealers;
    }

    /** The send button of dealer row n. */
    static void send(Test_Drive dealers, int n) {
        ((ListView) dealers.findViewById(R.id.testdrive_list)).getChildAt(n).findViewById(R.id.sendmailbtn).performClick();
    }

    /** Once the requests are done: the last dialog shown that still shows, or null. */
    static AlertDialog showing() {
        settle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    static AlertDialog dialog() {
        AlertDialog d = showing();
        assertNotNull("no dialog shows", d);
        return d;
    }

    static String title(AlertDialog d) {
        return shadowOf(d).getTitle().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a view tree shows, one a line. */
    static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return view.getVisibility() == View.VISIBLE && text.length() > 0 ? text + "\n" : "";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The RecyclerView of the screen the drawer opened, laid out, once its list has loaded. */
    static RecyclerView list(Home_activity home, int id) {
        layout(home);
        return (RecyclerView) home.findViewById(id);
    }

    /** Swipes row n of a RecyclerView sideways by dx pixels, as a finger does. */
    static void swipe(RecyclerView list, int n, float dx) {
        View row = list.getChildAt(n);
        float x = list.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
