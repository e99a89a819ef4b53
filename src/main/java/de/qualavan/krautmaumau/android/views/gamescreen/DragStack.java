package de.qualavan.krautmaumau.android.views.gamescreen;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import de.qualavan.cardgame.gamelogic.core.GameManager;
import de.qualavan.cardgame.gamelogic.domain.LocalPlayer;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.visual.CardHint;
import de.qualavan.krautmaumau.android.visual.ImageCard2D;

/**
 * This View simulate the dragStack. Without this stack the player has no
 * chance to put cards on the table.
 */

public class DragStack extends ImageCard2D {
	// Logic gameManager
	private GameManager gameManager = null;

	// Animations
	private Animation dragAnimation = null;

	// Drawing
	private Paint paint = null;

	// Constructor
	public DragStack(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);

		setBackgroundColor(Color.TRANSPARENT);

		dragAnimation = AnimationUtils
				.loadAnimation(getContext(), R.anim.selectedcard);

		this.setBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.cardcover_160x240));
		setHint(CardHint.NONE);

		setAdjustViewBounds(true);
		setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// setGameManager must run before the first touch reaches this view, because every touch
		// reads the game manager.
		if (gameManager.isLocalPlayerTurn()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				update();
				break;
			default:
				break;
			} // end switch
		} // end if

		// Every touch is consumed, even outside the local player's turn, so the whole gesture
		// stays with this view.
		return true;
	}

	/**
	 * Set the current game gameManager this view reflects.
	 * 
	 * @param gameManager
	 *            A valid gameManager after the game is completely initialized.
	 */
	public void setGameManager(final GameManager gameManager) {
		this.gameManager = gameManager;
	}

	/**
	 * The selection is cleared first, so putCardOnTable runs with no card selected. The animation
	 * starts only after the move is made.
	 */
	public void update() {
		((LocalPlayer) gameManager.getLocalPlayer()).setSelectedCard(null);
		gameManager.putCardOnTable();
		startAnimation(dragAnimation);
	}

	public void showHints(final boolean hints) {
		if (hints) {
			setHint(CardHint.RECOMMENTED);
		} else {
			setHint(CardHint.NONE);
		}
	}

}
