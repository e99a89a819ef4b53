/*
 * Lets the local player drag a card from the hand gallery over the whole screen and drop it on a
 * stack. A long click on the selected gallery card marks it as the player's selected card, builds
 * a drawable Card2D and starts a move. Touch events then move that card, and onDraw paints it. On
 * release, the view under the touch point gets the event, and the drag state is reset. onMeasure
 * must have run so that touch coordinates can be shifted from screen space into this view's space.
 */
package de.qualavan.krautmaumau.android.views.gamescreen;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;

import de.qualavan.cardgame.gamelogic.domain.AbstractPlayer;
import de.qualavan.cardgame.gamelogic.domain.LocalPlayer;
import de.qualavan.krautmaumau.android.CardGameApplication;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.visual.Card2D;
import de.qualavan.krautmaumau.android.visual.ImageCard2D;
import de.qualavan.lib.mobile.ScreenSizeEnum;
import de.qualavan.visual.primitives.Dimension;
import de.qualavan.visual.primitives.Point2D;

/**
 * The LayoutInflater will display a gallery that only uses a part of his parent view.
 * So we need this overlay to enable dragging cards to cover the whole screen.
 */
public class Overlay extends View implements AdapterView.OnItemLongClickListener,
		View.OnTouchListener {

	private static final String TAG = "Overlay";

	/**
	 * Last touch position in this view's coordinates, shifted down by halfSizeOfCardHeight; used
	 * both to place the dragged card and to hit-test the stacks.
	 */
	private Point2D touchPoint = new Point2D();
	private boolean cardMove;
	private Card2D touchedCard;
	private float deltaX;
	private float deltaY;
	private Dimension deviceSize = new Dimension();
	private Dimension viewSize = new Dimension();
	private AbstractPlayer localPlayer;
	/**
	 * Vertical offset added to each touch point, chosen per screen size class from the card
	 * height.
	 */
	private int halfSizeOfCardHeight;

	public Overlay(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		if (CardGameApplication.getScreenSize().equals(ScreenSizeEnum.Small)) {
			// Example: for a card height of 120 on a small screen this gives 120 / 2 - 20 = 40.
			halfSizeOfCardHeight = Card2D.SMALL.height / 2 - 20;
		} else if (CardGameApplication.getScreenSize().equals(
				ScreenSizeEnum.Large_HDPI)) {
			halfSizeOfCardHeight = Card2D.LARGE.height / 2 - 40;
		} else if (CardGameApplication.getScreenSize().equals(
				ScreenSizeEnum.XLarge)) {
			halfSizeOfCardHeight = Card2D.LARGE.height / 2 - 60;
		} else {
			halfSizeOfCardHeight = Card2D.NORMAL.height / 2 - 40;
		}

	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// The card is painted only while a drag started by a long click is in progress.
		if (touchedCard != null && cardMove) {
			touchedCard.draw(canvas);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		viewSize.width = MeasureSpec.getSize(widthMeasureSpec);
		viewSize.height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(viewSize.width, viewSize.height);

		Display display = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		deviceSize.width = display.getWidth();
		deviceSize.height = display.getHeight();

		// The difference between display size and view size is used as the view's offset from the
		// screen origin. For example, a display 800 high with a view 760 high gives deltaY 40.
		deltaX = deviceSize.width - viewSize.width;
		deltaY = deviceSize.height - viewSize.height;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		// Starts true and is set true on every branch, so the long click is always reported as
		// consumed.
		boolean consume = true;

		if (view != null) {
			ImageCard2D card2DView = (ImageCard2D) view;

			// Only the gallery's selected card can be dragged, and localPlayer must already be set
			// and be a LocalPlayer for the cast.
			if (card2DView != null && card2DView.isSelected()) {
				consume = true;

				((LocalPlayer) localPlayer).setSelectedCard(card2DView
						.getLogicCard());
				touchedCard = Card2D.generateCard2DFromLogicCard(card2DView
						.getLogicCard(), getResources());
				// The card starts at the last recorded touch point, so a touch must have passed
				// through onTouch first.
				touchedCard.position.set(touchPoint);
				cardMove = true;
			} else {
				consume = true;
			}
		}

		return consume;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		boolean result = false;

		// Raw screen coordinates are moved into view space. For example, rawY 500 with deltaY 40
		// and an offset of 80 gives y 540.
		touchPoint.x = event.getRawX() - deltaX;
		touchPoint.y = event.getRawY() - deltaY + halfSizeOfCardHeight;

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (cardMove) {
				touchedCard.position.set(touchPoint);
			}
			break;
		// On release, the event goes to the stack under the point; DropStack reacts to ACTION_UP
		// by putting the selected card on the table.
		case MotionEvent.ACTION_UP:
			if (cardMove) {
				View actionView = getActionView();
				if (actionView != null) {
					actionView.onTouchEvent(event);
				}
				touchedCard = null;
				cardMove = false;
			}
			break;
		// A cancelled gesture drops the card without notifying any stack.
		case MotionEvent.ACTION_CANCEL:
			touchedCard = null;
			cardMove = false;
			break;
		default:
			break;
		}

		// Redraws on every event so the dragged card follows the finger or disappears.
		invalidate();

		// Always false, so the touch is not consumed here and the gallery keeps receiving it.
		return result;
	}

	/**
	 * Returns a target only when this view's parent is the stacks overlay layout; the drop stack
	 * is checked before the player stack.
	 */
	private View getActionView() {
		View result = null;
		ViewParent parent = getParent();
		if (parent != null && parent instanceof ViewGroup) {
			if (((ViewGroup) parent).getId() == R.id.Layout_StacksOverlay) {
				View dropStack = ((ViewGroup) parent)
						.findViewById(R.id.View_DropStack);
				View playerStack = ((ViewGroup) parent)
						.findViewById(R.id.View_PlayerStack);

				if (isTouchPointInView(dropStack)) {
					result = dropStack;
				} else if (isTouchPointInView(playerStack)) {
					result = playerStack;
				}
			}
		}

		return result;
	}

	private boolean isTouchPointInView(View view) {
		// Strict bounds against the view's left, right, top and bottom in its parent, so a point
		// exactly on an edge counts as outside.
		return view != null && view.getLeft() < touchPoint.x
				&& view.getRight() > touchPoint.x
				&& view.getTop() < touchPoint.y
				&& view.getBottom() > touchPoint.y;
	}

	/**
	 * Must be called before a long click, which casts this player to LocalPlayer.
	 */
	public void setLocalPlayer(AbstractPlayer localPlayer) {
		this.localPlayer = localPlayer;
	}

}
