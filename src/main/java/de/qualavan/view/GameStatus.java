package de.qualavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import de.qualavan.cardgame.model.listener.event.MessageListener;
import de.qualavan.krautmaumau.android.R;

/**
 * This {@link TextView} is used to show status message during a game.
 * 
 */
public class GameStatus extends TextView implements MessageListener {

	private Animation		animation;
	/**
	 * Shared by onNoticeWithCode and onWarning. Each of them empties it after use, so messages do
	 * not pile up.
	 */
	private StringBuilder	statusText	= new StringBuilder();

	/**
	 * Constructor to create a status bar.
	 * 
	 * @param context
	 * @param attributes
	 */
	public GameStatus(Context context, AttributeSet attributes) {
		super(context, attributes);
		// Loaded once here and replayed for every status message.
		animation = AnimationUtils.loadAnimation(context, R.anim.pushleft);
	}

	/**
	 * This method will update the status bar to show that the given player is skipped.
	 * 
	 * @param player
	 */
	@Override
	public void onNotice(String player) {
		// displays a message on the gui;
		this.setVisibility(View.VISIBLE);
		// This local builder shadows the shared field, so the field stays untouched here.
		final StringBuilder statusText = new StringBuilder(player).append(" ").append(getResources()
		                                                                              .getText(R.string.statusbar_jump_player));
		this.startAnimation(animation);
		this.setText(statusText.toString());
	}

	/**
	 * This method will update the status bar to show how many cards the given player has to take.
	 * 
	 * @param player
	 * @param missingCards
	 *            amount of cards to take.
	 */
	@Override
	public void onNoticeWithCode(String player, int missingCards) {

		// The plural form is picked by missingCards, and format then inserts the number. The
		// string resource must hold a matching placeholder, e.g. 2 gives "... 2 ...".
		final String action = String.format(getResources().getQuantityString(R.plurals.statusbar_take_cards,
		                                                                     missingCards), missingCards);
		statusText.append(player);
		statusText.append(" ");
		statusText.append(action);
		this.startAnimation(animation);
		this.setText(statusText.toString());
		// Cleared so the next message starts from an empty builder.
		statusText.delete(0, statusText.length());
	}

	/**
	 * This method will update the status bar to show the color change.
	 * 
	 * @param newColor
	 */
	@Override
	public void onWarning(String newColor) {
		// Unlike onNotice and onFailure, this leaves the visibility unchanged.
		statusText.append(newColor);
		statusText.append(" ");
		statusText.append(getResources().getText(R.string.statusbar_choosed_color));
		this.startAnimation(animation);
		this.setText(statusText.toString());
		statusText.delete(0, statusText.length());
	}

	/**
	 * This method will set the status bar to display the next player that has to make a move.
	 * 
	 * @param player
	 */
	@Override
	public void onFailure(String player) {
		// displays a message on the gui;
		this.setVisibility(View.VISIBLE);
		final StringBuilder statusText = new StringBuilder(player).append(" ").append(getResources()
		                                                                              .getText(R.string.statusbar_next_player));
		this.startAnimation(animation);
		this.setText(statusText.toString());
	}
}
