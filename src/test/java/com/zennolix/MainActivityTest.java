package com.zennolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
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
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
        for (String name : new String[] {"Zeta", "alpha", "Beta", "gamma"}) {
            ComponentName app = new ComponentName("com.example." + name.toLowerCase(), "Main");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app).nonLocalizedLabel = name;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        Helper.saveStringValueInPrefs(activity, "com.example.gamma", "pinlock##1234");
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    private void reload() {
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        return (SimpleStringRecyclerViewAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position(name));
    }

    private int icon(String name) {
        return shadowOf(row(name).appcheck.getDrawable()).getCreatedFromResId();
    }

    private boolean locked(String name) {
        return adapter().getItem(position(name)).isChecked();
    }

    private Intent choose(String name, int choice) {
        row(name).itemView.performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_list);
        options.performItemClick(null, choice, choice);
        return shadowOf(activity).getNextStartedActivity();
    }

    private SetUpPinLock typePin(Intent intent, String pin) {
        SetUpPinLock pinScreen = Robolectric.buildActivity(SetUpPinLock.class, intent).setup().get();
        ((EditText) pinScreen.findViewById(R.id.pinlockedittext)).setText(pin);
        return pinScreen;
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
            if (adapter().getItem(i).getApppackage().startsWith("com.example.")) {
                names.add(adapter().getItem(i).getAppName());
            }
        }
        assertEquals(List.of("gamma", "alpha", "Beta", "Zeta"), names);
        assertEquals(R.drawable.lockicon, icon("gamma"));
        assertEquals(R.drawable.unlockicon, icon("alpha"));
    }
}
