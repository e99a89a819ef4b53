package de.qualavan.krautmaumau.android.views.gamescreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import de.qualavan.cardgame.gamelogic.core.GameManager;
import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.helper.CardGameUtils;
import de.qualavan.krautmaumau.android.visual.ImageCard2D;

/**
 * This View simulates the stack of cards on the table.
 */

public class DropStack extends ImageCard2D {
	// Logic gameManager
	private GameManager gameManager = null;

	// Animations
	private Animation putOnTableAnimation = null;

	// Graphics
	private Bitmap currentCard;

	// Constructor
	public DropStack(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		putOnTableAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.selectedcard);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// setGameManager must run before the first touch reaches this view.
		if (gameManager.isLocalPlayerTurn()) {
			switch (event.getAction()) {
			// Only a release acts here. Overlay forwards the ACTION_UP of a drag when the release
			// point lies inside this view.
			case MotionEvent.ACTION_UP: {
				// put the card on the table.
				gameManager.putCardOnTable();
				startAnimation(putOnTableAnimation);
			}
				break;
			default:
				break;
			}// end switch
		}// end if

		// ACTION_DOWN is not consumed, so the framework delivers no further events of that
		// gesture. ACTION_UP mostly arrives by forwarding from Overlay.
		return false;
	}

	/**
	 * Set the current game gameManager this view reflects.
	 * 
	 * @param gameManager
	 *            A valid gameManager after the game is completely initialized.
	 */
	public void setGameManager(final GameManager gameManager) {
		this.gameManager = gameManager;

		// This reads the top card at once, so the manager must already have a card on the table.
		updateView();
	}

	/**
	 * Updates the card image shown.
	 */
	public void updateView() {
		// The image changes only when this method runs, so call it after every change to the
		// table.
		Card logicCard = gameManager.getFirstCard();

		currentCard = CardGameUtils.getBitmapByLogicCard(getResources(),
				logicCard);
		setImageBitmap(currentCard);
		setAdjustViewBounds(true);
		setScaleType(ImageView.ScaleType.FIT_XY);
		invalidate();
	}
}
