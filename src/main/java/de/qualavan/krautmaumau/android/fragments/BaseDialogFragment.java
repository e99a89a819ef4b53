package de.qualavan.krautmaumau.android.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.qualavan.android.libs.external.graphics.DisplayUtils;

/**
 * Basic definition for all {@link DialogFragment} elements with common used values.
 */
public abstract class BaseDialogFragment extends DialogFragment{
    /**
     * dimension value for creating responsive fragment sizes
     */
    protected int dimension, dialogWidth;

    /**
     * values for setting the text size of all inner TextView elements. Default = 25
     */
    protected int textSize, defaultTextSize = 25;

    /**
     * Reference to parent activity to access resources, assets or strings.
     */
    protected FragmentCallback callback;
    private Typeface typeface;

    /**
     * Reference to display metrics for calculating sizes into px
     */
    protected DisplayMetrics metrics;

    /**
     * Iterates through all child views and applies the given size and style to every inner
     * {@link TextView}.
     *
     * @param viewGroup
     * @param size
     */
    protected void applyTextSize(ViewGroup viewGroup, int size) {
        // Recurses through nested groups and styles every TextView with 5 dp of extra line
        // spacing. The size is in px.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                applyTextSize((ViewGroup) v, size);
            }

            if (v instanceof TextView) {
                styleText((TextView) v, size, 5);
            }
        }
    }

    /**
     * Set text size and style for the specific text by define size during runtime.
     *
     * @param textView    textView to style
     * @param size        size of text in px (android conform)
     * @param extraHeight extra height for each line, will be calculated in dp to px
     */
    protected void styleText(TextView textView, int size, int extraHeight) {
        // The size is in px, not dp, so callers convert it first.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        // Needs metrics and typeface, which are set only in onCreateView. Call this after
        // super.onCreateView.
        int extraInDP = DisplayUtils.dpToPx(extraHeight, metrics);
        textView.setLineSpacing(extraInDP, 1);

        /* linear text scaling */
        textView.setPaintFlags(textView.getPaintFlags() | Paint.LINEAR_TEXT_FLAG);

        textView.setTextColor(Color.parseColor("#e9ebff"));
        textView.setTypeface(typeface);
        textView.setShadowLayer(1.5f, 0, 0, Color.BLACK);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement FragmentCallback. Any other host fails here with
            // its name in the message.
            callback = (FragmentCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IFragmentCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
        this.setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window lets the layout's own background show without the default dialog
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        metrics = callback.getResources2().getDisplayMetrics();
        // The font is loaded from assets again on every view creation.
        typeface = Typeface.createFromAsset(callback.getHostActivity().getAssets(), "COSMICN.TTF");

        // Subclasses call this for metrics and typeface, then inflate and return their own view.
        return null;
    }
}
