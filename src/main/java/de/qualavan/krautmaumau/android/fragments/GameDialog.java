/*
 * Builds a two-button message dialog whose size comes from the screen metrics and the orientation.
 * The message comes in through the constructor, is stored in the arguments and is read back in
 * onCreate. onAttach binds the host activity as the callback, and onCreateView uses it for
 * resources, saved game data and the home actions. The right button calls showHome and the left
 * calls hideHome, and each then dismisses the dialog.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.qualavan.android.libs.AdUtils;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.view.drawable.RoundedBackground;

/**
 * Non-cancelable dialog with a message and two buttons. The message is kept in the arguments too,
 * so a dialog that the framework re-creates after a restart shows it again.
 */
@SuppressLint("ValidFragment")
public class GameDialog extends BaseDialogFragment {

	private String message;
	private KMMGameData gameData;

	/**
	 * With this constructor the message can only come from arguments set elsewhere, since onCreate
	 * reads it from there.
	 */
	public GameDialog() {
	}

	public GameDialog(String message) {
		this.message = message;
		Bundle arguments = new Bundle();
		arguments.putString("message", message);
		setArguments(arguments);
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			// Casting here fails early with a readable message, instead of failing later when a
			// button is pressed.
			callback = (MainFragmentCallback) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IGameDialogCallback");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on arguments having been set, as the message constructor does; the field is
		// overwritten from them each time.
		message = getArguments().getString("message");
		setCancelable(false);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Landscape uses 60% of the width and 70% of the height, portrait 95% and 40%; e.g. a
		// 1080x1920 portrait screen gives a 1026 by 768 px dialog.
		if (callback.getResources2().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			dialogWidth = (int) (metrics.widthPixels * .6f);
			dimension = (int) (metrics.heightPixels * .7f);
		} else {
			dialogWidth = (int) (metrics.widthPixels * .95f);
			dimension = (int) (metrics.heightPixels * .4f);
		}

		this.gameData = GameHelper.loadGameData(callback.getHostActivity().getSharedPreferences("de.qualavan.android.libs.sharedpreferences", 0),
		        callback.getHostActivity());

		View v = inflater.inflate(R.layout.fragment_gamedialog, container, true);

		v.setMinimumWidth(dialogWidth);
		v.setMinimumHeight(dimension);

		AdUtils.setBackgroundCompat(v, new RoundedBackground(callback.getHostActivity()));

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.gamedialog_container);

		// Text size is 7% of the dialog height, e.g. 768 px gives 53 px, and it is applied to the
		// texts in the container.
		textSize = (int) (dimension * 0.07d);
		applyTextSize(layout, textSize);

		TextView title = (TextView) v.findViewById(R.id.gamedialog_content);
		title.setText(message);
		// Caps the message at the width inside the container's padding, so long text wraps instead
		// of widening the dialog.
		title.setMaxWidth(dialogWidth - layout.getPaddingLeft() - layout.getPaddingRight());

		// Each button gets half the inner width, e.g. 1026 px with 20 px padding on each side
		// gives 493 px per button.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((dialogWidth - layout.getPaddingLeft() - layout.getPaddingRight()) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		Button buttonRight = (Button) v.findViewById(R.id.gamedialog_button_right);
		buttonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				((MainFragmentCallback) callback).showHome();
				dismiss();
			}
		});

		Button buttonLeft = (Button) v.findViewById(R.id.gamedialog_button_left);
		buttonLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				((MainFragmentCallback) callback).hideHome();
				dismiss();
			}
		});

		// Colours, widths and backgrounds are only changed on Honeycomb and later; older versions
		// keep the button styling from the layout.
		if (AdUtils.hasHoneycomb()) {
			if (buttonRight != null) {
				buttonRight.setTextColor(Color.BLACK);
				buttonRight.setLayoutParams(params);
				AdUtils.applyDefaultBackground(buttonRight, callback.getResources2());
			}

			if (buttonLeft != null) {
				buttonLeft.setTextColor(Color.BLACK);
				buttonLeft.setLayoutParams(params);
				AdUtils.applyLightBackground(buttonLeft, callback.getResources2());
			}
		}

		return v;
	}
}
