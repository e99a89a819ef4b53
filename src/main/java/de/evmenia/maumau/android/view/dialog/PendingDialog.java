/*
 * A DialogFragment for the rating prompt. show adds it under TAG unless a fragment with that tag
 * is already there, and onCreateDialog builds a two-button alert that nothing else closes. onClick
 * hands the choice to Globals.processRating and opens the store page on yes. isPending only asks
 * Globals whether the given preferences say it is due.
 */
package de.evmenia.maumau.android.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import de.qualavan.android.libs.Globals;
import de.qualavan.krautmaumau.android.R;

/**
 * Rating prompt, due once enough games were won (Globals.isRatingTime). Yes opens the app's store
 * page and stops the prompt; no postpones it.
 */
public class PendingDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String TAG = PendingDialog.class.getSimpleName();

    public boolean isPending(SharedPreferences sharedPreferences) {
        return Globals.isRatingTime(sharedPreferences);
    }

    /**
     * Does nothing while the prompt is already shown.
     */
    public void show(FragmentManager fragmentManager, boolean allowStateLoss) {
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        // Added with no container view; the tag is what the check above finds on the next show.
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(this, TAG);
        // commitAllowingStateLoss works after the activity saved its state, where commit would
        // throw; the add may then be lost on restore.
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.rating_dialog)
                .setPositiveButton(android.R.string.yes, this)
                .setNegativeButton(android.R.string.no, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean rated = which == DialogInterface.BUTTON_POSITIVE;
        // The preferences file is named here, while isPending reads whichever preferences its
        // caller passes.
        Globals.processRating(getActivity().getSharedPreferences("de.qualavan.android.libs.sharedpreferences",
                Context.MODE_PRIVATE), rated);
        if (rated) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getActivity().getPackageName())));
        }
    }
}
