/*
 * Shows game events as one line of text, replacing the previous message each time. Each listener
 * callback builds its sentence in a shared StringBuilder from the event's player name and a
 * localized string resource. It then starts the push-left animation, sets the text and empties the
 * builder so the next callback starts from nothing.
 */
package de.qualavan.krautmaumau.android.views.gamescreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import de.qualavan.cardgame.gamelogic.domain.event.gui.IMessageListener;
import de.qualavan.cardgame.gamelogic.domain.event.gui.MessageEvent;
import de.qualavan.krautmaumau.android.R;

/**
 * This view provides a simple TextView and displays important game messages
 * to the player.
 */
public class GameStatus extends TextView implements IMessageListener {
	/**
	 * Reused buffer; every callback ends by deleting its whole content, so it holds text only
	 * during a single callback.
	 */
	private StringBuilder message = new StringBuilder();
	private Animation textAnimPushLeft;

	public GameStatus(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		textAnimPushLeft = AnimationUtils.loadAnimation(context,
				R.anim.pushleft);
	}

	@Override
	public void onChoosedColor(final MessageEvent messageEvent) {
		message.append(messageEvent.getPlayerName());
		message.append(" ");
		// getText returns a CharSequence resource, so any styling is lost once the builder is
		// turned into a String.
		message.append(getResources()
				.getText(R.string.gameMessageChoosedColor));

		// The animation starts before the text is replaced, so the new message is the one shown
		// while it runs.
		startAnimation(textAnimPushLeft);
		
		setText(message.toString());
		message.delete(0, message.length());
	}

	@Override
	public void onJumpPlayer(final MessageEvent messageEvent) {
		message.append(messageEvent.getPlayerName());
		message.append(" ");
		message.append(getResources().getText(R.string.gameMessageJumpPlayer));

		startAnimation(textAnimPushLeft);
		
		setText(message.toString());
		message.delete(0, message.length());
	}

	@Override
	public void onNextPlayer(final MessageEvent messageEvent) {
		// Nothing is appended here, so the text set is whatever the buffer holds at this point.
		startAnimation(textAnimPushLeft);
		
		setText(message.toString());
		message.delete(0, message.length());
	}

	@Override
	public void onTakeCards(final MessageEvent messageEvent) {
		message.append(messageEvent.getPlayerName());
		message.append(" ");
		// The card count is appended as a number, e.g. player "Anna" taking 2 gives "Anna 2 "
		// followed by the resource text.
		message.append(messageEvent.getCardsToTake());
		message.append(" ");
		message.append(getResources().getText(R.string.gameMessageTakeCards));

		startAnimation(textAnimPushLeft);
		
		setText(message.toString());
		message.delete(0, message.length());
	}

	@Override
	public void onSeven(final MessageEvent messageEvent) {
		message.append(messageEvent.getPlayerName());
		message.append(" ");
		message.append(getResources().getText(R.string.gameMessagePutsSeven));

		startAnimation(textAnimPushLeft);
		
		setText(message.toString());
		message.delete(0, message.length());
	}

}
