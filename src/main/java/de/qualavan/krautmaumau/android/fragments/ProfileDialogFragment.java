/*
 * Shows a user's score statistics from a UserScoreStats object in a borderless dialog that closes
 * on a tap on its content or outside it. The stats travel in the fragment arguments under "stats",
 * so onCreate can read them back even when the framework re-creates the dialog with the empty
 * constructor. onAttach stores the host as FragmentCallback. onCreate uses it for locale-aware
 * number and date formats, and onCreateView uses it for the display metrics and the COSMICN.TTF
 * typeface, which styleText and applyTextSize need.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.evmenia.maumau.domain.UserScoreStats;
import de.qualavan.android.libs.AdUtils;
import de.qualavan.android.libs.external.graphics.DisplayUtils;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.view.drawable.RoundedBackground;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Fragment to display the users stats given as {@link UserScoreStats} object.
 */
@SuppressLint("ValidFragment")
public class ProfileDialogFragment extends DialogFragment {

	private UserScoreStats stats;
	private FragmentCallback callback;
	/**
	 * Both formats are chosen in onCreate from the resources' locale, with fixed fallbacks.
	 */
	private DateFormat dateFormat;
	private NumberFormat numberFormat;
	private DisplayMetrics metrics;
	/**
	 * 95 percent of the screen width, e.g. 1026 px on a display 1080 px wide; used as the minimum
	 * width of the content.
	 */
	private int contentWidth;
	private Typeface typeface;

	/**
	 * For the framework, which re-creates a shown dialog after a restart; the stats come back from
	 * the arguments.
	 */
	public ProfileDialogFragment() {
	}

	/**
	 * @param stats
	 *            stats to display
	 */
	public ProfileDialogFragment(UserScoreStats stats) {
		// onCreate assigns this field again from the arguments.
		this.stats = stats;
		Bundle arguments = new Bundle();
		// putSerializable requires UserScoreStats to be Serializable.
		arguments.putSerializable("stats", stats);
		setArguments(arguments);
	}

	/**
	 * Iterates through all child views and applies the given size and style to every inner {@link TextView}.
	 * 
	 * @param viewGroup
	 * @param size
	 */
	protected void applyTextSize(ViewGroup viewGroup, int size) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View v = viewGroup.getChildAt(i);
			if (v instanceof ViewGroup) {
				applyTextSize((ViewGroup) v, size);
			}

			if (v instanceof TextView) {
				// No extra line spacing inside the stats container.
				styleText((TextView) v, size, 0);
			}
		}
	}

	/**
	 * Set text size and style for the specific text by define size during runtime.
	 *
	 * @param textView
	 *            textView to style
	 * @param size
	 *            size of text in px (android conform)
	 * @param extraHeight
	 *            extra height for each line, will be calculated in dp to px
	 */
	protected void styleText(TextView textView, int size, int extraHeight) {
		// Must only be called once onCreateView has set typeface and metrics.
		textView.setTypeface(typeface);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		int extraInDP = DisplayUtils.dpToPx(extraHeight, metrics);
		textView.setLineSpacing(extraInDP, 1);
		/* linear text scaling */
		textView.setPaintFlags(textView.getPaintFlags() | Paint.LINEAR_TEXT_FLAG);
		textView.setTextColor(Color.parseColor("#e9ebff"));
		textView.setShadowLayer(1.5f, 0, 0, Color.GRAY);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (FragmentCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IFragmentCallback");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold "stats"; the stats constructor puts them there, and the
		// framework restores the arguments on re-creation.
		stats = (UserScoreStats) getArguments().getSerializable("stats");
		setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
		setCancelable(true);
		// If reading the locale throws, dates fall back to the yyyy-MM-dd pattern and numbers to
		// US formatting, where 1234 becomes 1,234.
		try {
			Resources resources = callback.getResources2();
			Locale locale = resources.getConfiguration().locale;
			numberFormat = NumberFormat.getNumberInstance(locale);
			dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		} catch (Exception e) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			numberFormat = NumberFormat.getNumberInstance(Locale.US);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		metrics = callback.getResources2().getDisplayMetrics();
		typeface = Typeface.createFromAsset(callback.getHostActivity().getAssets(), "COSMICN.TTF");

		contentWidth = (int) (metrics.widthPixels * 0.95);
		// With attachToRoot true and a non-null container, inflate returns the container; with a
		// null container, it returns the inflated layout root.
		View view = inflater.inflate(R.layout.fragment_profile2, container, true);

		view.setMinimumWidth(contentWidth);
		AdUtils.setBackgroundCompat(view, new RoundedBackground(callback.getHostActivity()));
		// A tap anywhere on the content closes the dialog.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileDialogFragment.this.dismiss();
			}
		});

		ImageView imageView = (ImageView) view.findViewById(R.id.user_avatar);

		Integer avatarId = stats.getAvatarId();
		// Variant 2 of the avatar drawable, while the lobby rows use variant 1.
		imageView.setImageResource(GameHelper.getAvatarDrawable(avatarId, 2));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		TextView userName = (TextView) view.findViewById(R.id.user_name);
		userName.setText(" " + stats.getPlayerName() + " ");
		// getTextSize returns px and styleText sets px, so the size from the layout is kept while
		// typeface, colour and shadow are applied.
		styleText(userName, (int) userName.getTextSize(), 0);

		TextView userScore = (TextView) view.findViewById(R.id.user_score);
		// The label from the layout gets " : " and the locale-formatted total appended; a total of
		// 1234 in US format gives "label : 1,234".
		String userscoreText = userScore.getText() + " : " + numberFormat.format(stats.getScoreTotal());
		userScore.setText(userscoreText);
		styleText(userScore, (int) userScore.getTextSize(), 0);

		TextView userRank = (TextView) view.findViewById(R.id.user_rank);
		String rankText = userRank.getText() + " : " + (stats.getRank() != null ? numberFormat.format(stats.getRank()) : "-");
		userRank.setText(rankText);
		styleText(userRank, (int) userRank.getTextSize(), 0);

		TextView userLevel = (TextView) view.findViewById(R.id.user_level);
		// A level of null or 0 shows "-"; other levels are written with toString, without the
		// number format.
		String levelText = userLevel.getText() + " : " + (stats.getLevel() != null && stats.getLevel() > 0 ? stats.getLevel().toString() : "-");
		userLevel.setText(levelText);
		styleText(userLevel, (int) userLevel.getTextSize(), 0);

		ViewGroup stats_container = (ViewGroup) view.findViewById(R.id.user_stats_container);

		TextView userWon = (TextView) view.findViewById(R.id.user_won);
		userWon.setText(stats.getWon() != null ? numberFormat.format(stats.getWon()) : "-");

		TextView userLost = (TextView) view.findViewById(R.id.user_lost);
		userLost.setText(stats.getLost() != null ? numberFormat.format(stats.getLost()) : "-");

		TextView userDate = (TextView) view.findViewById(R.id.user_lasttimeplayed);
		userDate.setText(stats.getDate() != null ? dateFormat.format(stats.getDate()) : "-");
		// Overrides the layout sizes: every TextView in the stats container, including the won,
		// lost and date values, gets 18 dp converted to px.
		applyTextSize(stats_container, DisplayUtils.dpToPx(18, metrics));

		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.user_levelprogress);
		GameHelper.updateLevelProgress(stats, progressBar);

		return view;
	}
}
