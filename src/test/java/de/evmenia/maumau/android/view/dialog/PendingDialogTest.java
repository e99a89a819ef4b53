/*
 * Drives the rating prompt built by DialogFactory against the shared preferences that the prompt
 * reads. setUp stores a trigger count of 10. showPrompt asserts that the dialog is pending, shows
 * it and returns its AlertDialog. Each test clicks one button, then checks the started intent and
 * whether a newly created dialog still counts as pending. The preferences file and key names must
 * match what the dialog reads, or isPending sees no trigger.
 */
package de.evmenia.maumau.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingDialogTest {

    private FragmentActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commit writes synchronously, so the trigger is stored before showPrompt asks isPending.
        prefs = activity.getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
        // ten won games reach the rating trigger
        prefs.edit().putInt("de.qualavan.android.libs.ratingtrigger", 10).commit();
    }

    private AlertDialog showPrompt() {
        PendingDialog dialog = DialogFactory.getInstance().create();
        // Fails fast if the stored trigger is not enough, before any button is looked up.
        assertTrue(dialog.isPending(prefs));
        dialog.show(activity.getSupportFragmentManager(), true);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void yesOpensStorePageAndStopsThePrompt() {
        showPrompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=de.qualavan.krautmaumau.android", started.getDataString());
        // A new dialog from the factory sees only stored state, so false here shows that Yes
        // changed the preferences, not just this instance.
        assertFalse(DialogFactory.getInstance().create().isPending(prefs));
    }

    @Test
    public void noPostponesThePromptUntilTheTriggerIsReachedAgain() {
        showPrompt().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No starts no activity, so the intent queue stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(DialogFactory.getInstance().create().isPending(prefs));
        // Writing 10 again makes the prompt pending once more, so No only postponed it, unlike
        // Yes.
        prefs.edit().putInt("de.qualavan.android.libs.ratingtrigger", 10).commit();
        assertTrue(DialogFactory.getInstance().create().isPending(prefs));
    }
}
