/*
 * Robolectric tests of AlertFragment hosted in a plain FragmentActivity. They check the title and
 * message text, that the third constructor argument controls whether the "no" button shows, that
 * "yes" calls mListener and closes, and that "no" closes. The last test recreates the activity and
 * checks the restored fragment still has its text and button state. The show helper commits the
 * fragment and runs pending transactions at once, so the dialog exists before any assertion.
 */
package com.zennolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zennolix.swipelock.R;
import com.zennolix.util.AlertFragment;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AlertFragmentTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own set-up activity.
     */
    private final ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    private final FragmentActivity activity = controller.get();

    private Dialog show(AlertFragment alert) {
        alert.show(activity.getSupportFragmentManager(), "alert");
        // Without this the show transaction is only queued and getDialog() would still return
        // null.
        activity.getSupportFragmentManager().executePendingTransactions();
        return alert.getDialog();
    }

    @Test
    public void showsTitleAndMessageAndYesCallsTheListener() {
        AtomicInteger clicks = new AtomicInteger();
        // false here is paired with the "no" button being GONE below; true in the next tests makes
        // it VISIBLE.
        AlertFragment alert = new AlertFragment("Title", "Message", false);
        alert.mListener = clicks::incrementAndGet;
        Dialog dialog = show(alert);
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Message", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.no).getVisibility());
        dialog.findViewById(R.id.yes).performClick();
        // Idling the main looper runs work posted by the click, such as the dismissal, before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noShowsOnlyWhenAskedAndCloses() {
        Dialog dialog = show(new AlertFragment("Title", "Message", true));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.no).getVisibility());
        dialog.findViewById(R.id.no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void keepsTextAfterRecreationAndYesWithoutListenerCloses() {
        show(new AlertFragment("Title", "Message", true));
        // recreate() destroys and rebuilds the activity, so the fragment is looked up again by its
        // "alert" tag instead of reusing the old object.
        FragmentActivity recreated = controller.recreate().get();
        Dialog dialog = ((AlertFragment) recreated.getSupportFragmentManager().findFragmentByTag("alert")).getDialog();
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.no).getVisibility());
        // No mListener is set on the restored fragment, so this checks "yes" still closes the
        // dialog without one.
        dialog.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
