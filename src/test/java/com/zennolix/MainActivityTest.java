/*
 * End-to-end Robolectric tests of the app-lock list. MainActivity lists launcher apps, and tapping
 * a row opens either a chooser (PIN or pattern) or an alert. The lock screens save their result in
 * default preferences as a "pinlock##" or "patternlock##" value under the package name, along with
 * the "listcheckedcount" counter and the "lockpackage" list. startApp registers four fake apps and
 * pre-locks gamma. It then runs the activity with AsyncTasks executed inline, so the list is
 * loaded before each test. The helpers find rows by app name, drive dialogs and lock screens, and
 * read stored values back.
 */
package com.zennolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zennolix.adapter.SimpleStringRecyclerViewAdapter;
import com.zennolix.swipelock.MainActivity;
import com.zennolix.swipelock.R;
import com.zennolix.swipelock.SetPatternActivityforApp;
import com.zennolix.swipelock.SetUpPinLock;
import com.zennolix.util.Helper;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        // Runnable::run makes AsyncTask work run on the calling thread, so each list load
        // completes synchronously; reset() in @After removes this override again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
        // Mixed-case names check the sort order, which the first test expects to ignore case:
        // alpha, Beta, Zeta.
        for (String name : new String[] {"Zeta", "alpha", "Beta", "gamma"}) {
            ComponentName app = new ComponentName("com.example." + name.toLowerCase(), "Main");
            // Package names are the lowercased labels, e.g. "Zeta" becomes com.example.zeta, which
            // is the key the lock values are stored under.
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app).nonLocalizedLabel = name;
            // A MAIN intent filter with the LAUNCHER category makes each fake activity show up as
            // a launchable app.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        // Stored before setup() so the very first load already sees gamma as locked.
        Helper.saveStringValueInPrefs(activity, "com.example.gamma", "pinlock##1234");
        controller.setup();
        // setup() creates, starts and resumes, so onResume starts the load; idling then runs
        // anything it posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * pause then resume triggers onResume again, which reloads the list from the current
     * preferences.
     */
    private void reload() {
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Linear search by display label in adapter order; an unknown name fails with an
     * AssertionError carrying that name.
     */
    private int position(String name) {
        SimpleStringRecyclerViewAdapter adapter = adapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getAppName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    private SimpleStringRecyclerViewAdapter adapter() {
        return (SimpleStringRecyclerViewAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
    }

    private SimpleStringRecyclerViewAdapter.ViewHolder row(String name) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        return (SimpleStringRecyclerViewAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position(name));
    }

    private int icon(String name) {
        // getCreatedFromResId returns the resource the icon drawable was loaded from, so it can be
        // compared with R.drawable.lockicon or unlockicon.
        return shadowOf(row(name).appcheck.getDrawable()).getCreatedFromResId();
    }

    private boolean locked(String name) {
        // Reads the list item's checked flag, not the icon shown.
        return adapter().getItem(position(name)).isChecked();
    }

    /**
     * In the chooser, choice 0 leads to SetUpPinLock and choice 1 to SetPatternActivityforApp, as
     * the lock tests assert.
     */
    private Intent choose(String name, int choice) {
        row(name).itemView.performClick();
        return pick(choice);
    }

    private Intent pick(int choice) {
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.custom_list);
        options.performItemClick(null, choice, choice);
        // Returns and consumes the intent the activity started, or null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private SetUpPinLock typePin(Intent intent, String pin) {
        // Built from the chooser's intent so its extras, such as "lockedornot", reach the PIN
        // screen.
        SetUpPinLock pinScreen = Robolectric.buildActivity(SetUpPinLock.class, intent).setup().get();
        ((EditText) pinScreen.findViewById(R.id.pinlockedittext)).setText(pin);
        return pinScreen;
    }

    private void press(SetUpPinLock pinScreen, int word) {
        ArrayList<View> buttons = new ArrayList<>();
        // Finds buttons by their visible text, e.g. the android.R.string.ok label, and clicks the
        // first match; it throws if no view has that text.
        pinScreen.getWindow().getDecorView().findViewsWithText(buttons, pinScreen.getString(word), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    private AlertDialog alert(String name) {
        row(name).itemView.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idle so the click's posted dismissal runs before the caller checks the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private void setFlag(String key) {
        // commit() writes synchronously, so the flag is in place before the next row click reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, true).commit();
    }

    private String stored(String key) {
        return Helper.getStringValuefromPrefs(activity, key);
    }

    private int count() {
        return Helper.getIntValueFromPrefs(activity, "listcheckedcount");
    }

    @Test
    public void listsLockedAppsFirstThenByNameWithTheirIcons() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter().getItemCount(); i++) {
            // Only the fake apps are checked; any other package the package manager reports is
            // skipped.
            if (adapter().getItem(i).getApppackage().startsWith("com.example.")) {
                names.add(adapter().getItem(i).getAppName());
            }
        }
        // The locked app comes first, then the rest in case-insensitive order, even though "Zeta"
        // sorts before "alpha" by raw character codes.
        assertEquals(List.of("gamma", "alpha", "Beta", "Zeta"), names);
        assertEquals(R.drawable.lockicon, icon("gamma"));
        assertEquals(R.drawable.unlockicon, icon("alpha"));
    }

    @Test
    public void locksAnAppWithAPin() {
        Intent intent = choose("alpha", 0);
        assertEquals(SetUpPinLock.class.getName(), intent.getComponent().getClassName());
        SetUpPinLock pinScreen = typePin(intent, "4321");
        // Four digits are accepted: the app is stored as "pinlock##4321", the count goes from 0 to
        // 1 and "lockpackage" holds the list in the toString() form Helper reads back.
        press(pinScreen, android.R.string.ok);
        assertTrue(pinScreen.isFinishing());
        assertEquals("pinlock##4321", stored("com.example.alpha"));
        assertEquals(1, count());
        assertEquals("[com.example.alpha]", stored("lockpackage"));
        // After a reload the list shows the new lock.
        reload();
        assertTrue(locked("alpha"));
    }

    @Test
    public void shortPinAndCancelSaveNothing() {
        Intent intent = choose("alpha", 0);
        SetUpPinLock pinScreen = typePin(intent, "123");
        // Three digits are rejected with the wrongpin error and the screen stays open; cancel then
        // closes it and nothing is stored.
        press(pinScreen, android.R.string.ok);
        EditText pin = pinScreen.findViewById(R.id.pinlockedittext);
        assertEquals(pinScreen.getString(R.string.wrongpin), pin.getError().toString());
        assertFalse(pinScreen.isFinishing());
        press(pinScreen, android.R.string.cancel);
        assertTrue(pinScreen.isFinishing());
        assertNull(stored("com.example.alpha"));
        assertEquals(0, count());
    }

    @Test
    public void locksAnAppWithAPattern() {
        Intent intent = choose("alpha", 1);
        assertEquals(SetPatternActivityforApp.class.getName(), intent.getComponent().getClassName());
        SetPatternActivityforApp patternScreen = Robolectric.buildActivity(SetPatternActivityforApp.class, intent).setup().get();
        PatternView view = (PatternView) patternScreen.findViewById(me.zhanghai.android.patternlock.R.id.pl_pattern);
        View next = patternScreen.findViewById(me.zhanghai.android.patternlock.R.id.pl_right_button);
        // The pattern is drawn twice, each time followed by the right button: first to enter it,
        // then to confirm it.
        draw(view);
        next.performClick();
        draw(view);
        next.performClick();
        // Cells are (row, column): the whole top row left to right, then the middle of the right
        // column, which are the points draw() touches.
        List<PatternView.Cell> pattern = List.of(PatternView.Cell.of(0, 0), PatternView.Cell.of(0, 1),
                PatternView.Cell.of(0, 2), PatternView.Cell.of(1, 2));
        assertEquals("patternlock##" + PatternUtils.patternToSha1String(pattern), stored("com.example.alpha"));
        assertEquals(1, count());
        assertEquals("[com.example.alpha]", stored("lockpackage"));
        assertTrue(patternScreen.isFinishing());
    }

    private void draw(PatternView view) {
        // The grid is square and width/3 per cell, centred vertically; e.g. width 300 and height
        // 400 give cell 100 and top 50, so point {2.5, 1.5} lands at (250, 200).
        float cell = view.getWidth() / 3f, top = (view.getHeight() - view.getWidth()) / 2f;
        float[][] points = {{0.5f, 0.5f}, {1.5f, 0.5f}, {2.5f, 0.5f}, {2.5f, 1.5f}};
        long time = SystemClock.uptimeMillis();
        // Runs length + 1 times: DOWN on the first point, MOVE through the rest, then UP, where
        // Math.min repeats the last point; event times rise 1 ms per step.
        for (int i = 0; i <= points.length; i++) {
            float[] p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, p[0] * cell, top + p[1] * cell, 0));
        }
    }

    @Test
    public void freeLimitOfThreeLocksShowsAnErrorAndNoChooser() {
        // At three locks with no purchase flag set, a tap on an unlocked app shows only the error7
        // alert: no chooser dialog follows and no activity starts.
        Helper.saveIntgerValueInPrefs(activity, "listcheckedcount", 3);
        AlertDialog error = alert("alpha");
        assertEquals(activity.getString(R.string.error7), message(error));
        assertEquals(error, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void limitTiersAndTheRelockException() {
        Helper.saveIntgerValueInPrefs(activity, "listcheckedcount", 3);
        Helper.saveStringValueInPrefs(activity, "lockpackage", "[com.example.gamma, com.example.alpha]");
        // At the limit, an app already in "lockpackage" still gets the chooser, and the started
        // screen is told lockedornot is true.
        assertTrue(choose("alpha", 0).getBooleanExtra("lockedornot", false));
        setFlag("buy10locks");
        // buy10locks lets a new app through at three locks; up to ten is allowed.
        assertFalse(choose("Beta", 0).getBooleanExtra("lockedornot", true));
        Helper.saveIntgerValueInPrefs(activity, "listcheckedcount", 10);
        // With buy10locks at ten, a new app gets error8, while alpha from the list still gets
        // through.
        assertEquals(activity.getString(R.string.error8), message(alert("Beta")));
        assertTrue(choose("alpha", 1).getBooleanExtra("lockedornot", false));
        setFlag("buyunlimitedlocks");
        Helper.saveIntgerValueInPrefs(activity, "listcheckedcount", 50);
        // buyunlimitedlocks lets a new app through even at 50 locks.
        assertFalse(choose("Beta", 1).getBooleanExtra("lockedornot", true));
    }

    @Test
    public void changesTheLockOfALockedAppWithoutCountingIt() {
        Helper.saveIntgerValueInPrefs(activity, "listcheckedcount", 1);
        // Tapping an already locked app first asks for confirmation with error2; the negative
        // answer just closes the dialog.
        AlertDialog confirm = alert("gamma");
        assertEquals(activity.getString(R.string.error2), message(confirm));
        answer(confirm, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(confirm.isShowing());
        answer(alert("gamma"), AlertDialog.BUTTON_POSITIVE);
        // The positive answer opens the chooser; the new PIN replaces gamma's stored value and the
        // count stays at 1.
        Intent intent = pick(0);
        assertTrue(intent.getBooleanExtra("lockedornot", false));
        press(typePin(intent, "98765"), android.R.string.ok);
        assertEquals("pinlock##98765", stored("com.example.gamma"));
        assertEquals(1, count());
    }

    @Test
    public void longPressUnlocksALockedApp() {
        // A long press on a locked row unlocks it at once: the icon switches, the stored value
        // becomes an empty string rather than being removed, and a reload shows it unlocked.
        row("gamma").itemView.performLongClick();
        assertEquals(R.drawable.unlockicon, icon("gamma"));
        assertEquals("", stored("com.example.gamma"));
        reload();
        assertFalse(locked("gamma"));
    }
}
