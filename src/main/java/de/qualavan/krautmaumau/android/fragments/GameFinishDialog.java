/*
 * Shows the end-of-game result: a won or lost title, a line with the round count and duration, a
 * table of players with card counts and scores, and buttons to quit or play again. The fields won,
 * winnerData, localPlayer, players, roundCount, durationMillis and callback are not set in this
 * class and must be filled in before the dialog is shown. onCreateView reads metrics, locale and
 * assets through callback. Each onResume calls updateDetails, which writes the summary line and
 * starts a CoinRevealTask that fills one table row per player through fillRow.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.qualavan.android.libs.AdUtils;
import de.qualavan.android.libs.external.graphics.DisplayUtils;
import de.qualavan.android.libs.external.graphics.GradientTextView;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.activities.MainActivity;
import de.qualavan.view.drawable.RoundedBackground;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class GameFinishDialog extends DialogFragment {
	
	/**
	 * Data for the winning player. Its slot id marks the winner row, and fillRow adds its score to
	 * that row.
	 */
	protected KMMGameData winnerData;
	
	/**
	 * Package-visible so that CoinRevealTask can reach the rows; child 0 is the header row.
	 */
	TableLayout detailsTable;
	
	private DisplayMetrics metrics;
	
	private int dialogWidth;
	private int dialogHeight;
	private int rowHeight;
	private int titlePx;
	private NumberFormat numberFormat;
	private Typeface typeface;
	
	private TextView leftText;
	private TextView rightText;
	
	protected FragmentCallback callback;
	/**
	 * Set by either button before dismissing, so that onDismiss does not also call hideHome after
	 * the button's own action.
	 */
	boolean dismissedByButton;
	
	protected boolean won;
	/**
	 * Seconds part of a duration in ms, from 0 to 59; e.g. 125000 ms gives 5.
	 */
	public static int secondsOf(long duration) {
		return (int) (duration / 1000) % 60;
	}
	
	protected int roundCount;
	
	protected long durationMillis;
	
	protected KMMGameData localPlayer;
	
	private void updateDetails() {
		Dialog dialog = this.getDialog();
		if (dialog != null && players != null) {
			// Uses only the largest non-zero unit: hours if any, else minutes, else seconds, else
			// an empty string. For example, 3725000 ms gives 1 hour and drops the 2 minutes and 5
			// seconds.
			String minutes = hoursOf(durationMillis) > 0 ? String.format(callback.getResources2().getQuantityString(R.plurals.hours,
					hoursOf(durationMillis)), hoursOf(durationMillis)) : minutesOf(durationMillis) > 0 ? String.format(callback.getResources2()
					.getQuantityString(R.plurals.minutes, minutesOf(durationMillis)), minutesOf(durationMillis)) : secondsOf(durationMillis) > 0 ? String
					.format(callback.getResources2().getQuantityString(R.plurals.seconds, secondsOf(durationMillis)), secondsOf(durationMillis)) : "";
			
			// The plural form follows roundCount, and the duration text from gamefinish_duration
			// is appended after a comma.
			String string = String.format(callback.getResources2().getQuantityString(R.plurals.gamefinish_rounds, roundCount), roundCount, minutes);
			TextView viewById = (TextView) dialog.findViewById(R.id.gamefinish_gamedetails);
			String formatString = String.format(callback.getResources2().getString(R.string.gamefinish_duration), minutes);
			viewById.setText(string + ", " + formatString);
		}
		// Den ganzen Verlauf setzen
		if (players != null) {
			new CoinRevealTask(this).execute(players.size());
		}
	}
	
	/**
	 * Minutes part from 0 to 59; e.g. 125000 ms gives 2.
	 */
	public static int minutesOf(long duration) {
		return (int) ((duration / (1000 * 60)) % 60);
	}
	
	/**
	 * Hours part modulo 24, so a 25-hour duration gives 1.
	 */
	public static int hoursOf(long duration) {
		return (int) ((duration / (1000 * 60 * 60)) % 24);
	}
	
	/**
	 * Walks the view tree depth first, descending into nested groups and styling every TextView it
	 * reaches.
	 */
	private void applyTextSize(final ViewGroup layout, final int textSize) {
		for (int i = 0; i < layout.getChildCount(); ++i) {
			final View nextChild = layout.getChildAt(i);
			if (nextChild instanceof ViewGroup) {
				applyTextSize((ViewGroup) nextChild, textSize);
			}
			if (nextChild instanceof TextView) {
				styleText((TextView) nextChild, textSize, 0);
			}
		}
	}
	
	protected List<KMMGameData> players;
	
	/**
	 * Writes the name, card count and score into the row's first three cells, then marks the
	 * winner and the local player.
	 */
	final void fillRow(TableRow row, KMMGameData gameData, KMMGameData winnerData, boolean highlightWinner) {
		if (row != null) {
			TextView tv0 = (TextView) row.getChildAt(0);
			TextView tv1 = (TextView) row.getChildAt(1);
			TextView tv2 = (TextView) row.getChildAt(2);
			tv0.setText(gameData.playerName());
			// Shows the larger of the held card list size and the reported card count, so either
			// source may be empty or zero.
			int counted = (gameData.getCards() != null ? gameData.getCards().size() : 0);
			tv1.setText(Integer.toString(Math.max(counted, gameData.getCountOfCards())));
			tv2.setText(String.valueOf(gameData.score()));
			
			// For the winner row, the winner's score is added into this player's own data. The
			// card cell is hidden and a 30 dp winner image is inserted at index 1, and the score
			// cell is written again below so it shows the sum.
			if (gameData.getSlotId() != null && winnerData.getSlotId() != null && gameData.getSlotId().equals(winnerData.getSlotId())) {
				if (gameData.getScore() != null && winnerData.getScore() != null)
					gameData.setScore(gameData.getScore() + winnerData.getScore());
				tv1.setVisibility(View.GONE);
				
				int size = DisplayUtils.dpToPx(30, metrics);
				
				ImageView imgView = new ImageView(callback.getHostActivity());
				imgView.setLayoutParams(new TableRow.LayoutParams(size, size));
				imgView.setImageResource(R.drawable.winner);
				row.addView(imgView, 1);
			}
			// Null, zero or negative scores show as a dash; other scores are grouped for the
			// locale, e.g. 12345 shows as 12,345 in Locale.US.
			if (gameData.score() != null && gameData.score() > 0) {
				tv2.setText(numberFormat.format(gameData.score()));
			} else {
				tv2.setText("-");
			}
			
			// The local player's row is tinted with the first red colour, matched by player id
			// first and otherwise by slot id.
			if (gameData.playerId() != null && localPlayer.playerId() != null && gameData.playerId().equals(localPlayer.playerId())) {
				AdUtils.setBackgroundCompat(row, new ColorDrawable(MainActivity.getRedColors()[0]));
			} else {
				if (gameData.getSlotId() != null && localPlayer.getSlotId() != null && gameData.getSlotId().equals(localPlayer.getSlotId()))
					AdUtils.setBackgroundCompat(row, new ColorDrawable(MainActivity.getRedColors()[0]));
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A transparent window lets the rounded background of the content view show its corners.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		return dialog;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		metrics = callback.getResources2().getDisplayMetrics();
		final Locale locale = callback.getResources2().getConfiguration().locale;
		// Falls back to Locale.US when the configuration has no locale.
		numberFormat = DecimalFormat.getNumberInstance(locale != null ? locale : Locale.US);
		
		typeface = Typeface.createFromAsset(callback.getHostActivity().getAssets(), "COSMICN.TTF");
		// Uses the full screen width and 40% of the height, e.g. 768 px on a 1920 px tall screen.
		dialogWidth = (int) (metrics.widthPixels * 1.0f);
		dialogHeight = (int) (metrics.heightPixels * 0.4);
		
		final View v = inflater.inflate(R.layout.fragment_gamefinish, container, true);
		v.setMinimumWidth(dialogWidth);
		v.setMinimumHeight(dialogHeight);
		
		AdUtils.setBackgroundCompat(v, new RoundedBackground(callback.getHostActivity()));
		
		TextView title = (TextView) v.findViewById(R.id.gamefinish_title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44);
		
		if (won) {
			title.setText(R.string.gamefinish_title_won);
			((GradientTextView) title).setColors(MainActivity.getGoldColors());
			// When the local player won, the winner data takes the local player's id.
			winnerData.setPlayerId(localPlayer.playerId());
		} else {
			title.setText(R.string.gamefinish_title_lost);
			((GradientTextView) title).setColors(MainActivity.getGreyColors());
		}
		
		titlePx = DisplayUtils.dpToPx(44, metrics);
		// Splits the height left under the title into nine rows. For example, a 768 px height, a
		// 132 px title and a 132 px text size with no padding give (768-132-132)/9 = 56 px.
		rowHeight = (dialogHeight - titlePx - (int) (title.getTextSize() - title.getPaddingBottom() - title.getPaddingTop())) / 9;
		
		detailsTable = (TableLayout) v.findViewById(R.id.gamefinish_tableLayout1);
		detailsTable.setPadding(DisplayUtils.dpToPx(15, metrics), DisplayUtils.dpToPx(5, metrics), DisplayUtils.dpToPx(15, metrics), DisplayUtils.dpToPx(5,
				metrics));
		// Table text is shrunk only when the row height is below the title's text size; otherwise
		// the row height is capped at the title size and the table keeps its layout sizes.
		if (rowHeight < title.getTextSize()) {
			applyTextSize(detailsTable, rowHeight);
		} else {
			rowHeight = (int) title.getTextSize();
		}
		
		// Erste Zeile etwas kleiner
		applyTextSize((TableRow) detailsTable.getChildAt(0), (int) (rowHeight * .75));
		TextView gameDetails = (TextView) v.findViewById(R.id.gamefinish_gamedetails);
		// Size unit 0 means pixels, so the summary line matches the header row at 75% of the row
		// height.
		gameDetails.setTextSize(0, (int) (rowHeight * .75));
		
		leftText = (TextView) v.findViewById(R.id.gamefinish_lefttext);
		rightText = (TextView) v.findViewById(R.id.gamefinish_righttext);
		
		FrameLayout leftLayout = (FrameLayout) v.findViewById(R.id.gamefinish_left_container);
		FrameLayout rightLayout = (FrameLayout) v.findViewById(R.id.gamefinish_right_container);
		
		// The left container is the quit action; it calls hideHome after dismissing.
		AdUtils.applyLightBackground((View) leftLayout, callback.getResources2());
		leftLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissedByButton = true;
				if (getDialog() != null) {
					getDialog().dismiss();
				}
				((MainFragmentCallback) callback).hideHome();
			}
		});
		
		leftText.setText(R.string.game_scene_quit);
		
		// The right container is play again; it calls showHome after dismissing.
		AdUtils.applyDefaultBackground(rightLayout, callback.getResources2());
		rightLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissedByButton = true;
				if (getDialog() != null) {
					getDialog().dismiss();
				} 
				((MainFragmentCallback) callback).showHome();
			}
		});
		
		rightText.setText(R.string.game_playagain);
		
		return v;
	}
	
	/**
	 * Requires typeface to have been loaded by onCreateView; sets the size in pixels, the colour,
	 * a single line and a black shadow.
	 */
	private void styleText(TextView tv, int textSize, int padding) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tv.setPadding(padding, 0, padding, 0);
		tv.setPaintFlags(tv.getPaintFlags() | Paint.LINEAR_TEXT_FLAG);
		tv.setTextColor(Color.parseColor("#e9ebff"));
		tv.setSingleLine();
		tv.setTypeface(typeface);
		tv.setShadowLayer(1.5f, 0f, 0f, Color.BLACK);
	}
	
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Any dismissal not caused by a button, such as the back key, is handled like the quit
		// button.
		if (!dismissedByButton) {
			((MainFragmentCallback) callback).hideHome();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs here because the dialog must exist for getDialog() to find the summary view, so the
		// details and reveal repeat on every resume.
		updateDetails();
		
	}
	
}
