package de.qualavan.krautmaumau.android.views.gamescreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import de.qualavan.cardgame.gamelogic.core.GameManager;
import de.qualavan.cardgame.gamelogic.domain.AITools;
import de.qualavan.cardgame.gamelogic.domain.AbstractPlayer;
import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardFactory;
import de.qualavan.krautmaumau.android.Globals;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.helper.CardGameUtils;
import de.qualavan.krautmaumau.android.visual.CardHint;
import de.qualavan.krautmaumau.android.visual.ImageCard2D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This element shows the cards of the local player; the player can browse the
 * stack.
 */
public class PlayerStack extends Gallery {

	public static final String TAG = "PlayerStack";

	// Model
	/** Image representations of all cards of the deck. */
	private final List<ImageCard2D> allCards = new ArrayList<ImageCard2D>(0);
	/**
	 * This list is replaced on each update, not only cleared. The adapter reads the field on every
	 * call.
	 */
	private List<ImageCard2D> visibleCards = new ArrayList<ImageCard2D>(0);
	private DragStack dragStack;

	// Logic GameManager.
	private GameManager gameManager;

	// Model objects.
	private AbstractPlayer localPlayer;
	private boolean gameBegin;

	// Graphic representation
	private ImageAdapter imageAdapter;

	/**
	 * Constructs a custom gallery for the MauMau game.
	 * 
	 * @param context
	 *            The context of the view.
	 * @param attrs
	 *            The layout attributes.
	 */
	public PlayerStack(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		Gallery.LayoutParams params = new Gallery.LayoutParams(context, attrs);
		setLayoutParams(params);
		imageAdapter = new ImageAdapter(getContext());
		setAdapter(imageAdapter);
		// Cards other than the centred one are drawn at 70% alpha.
		setUnselectedAlpha(0.7f);
		// Selection callbacks fire only after a fling stops.
		setCallbackDuringFling(false);
		initAllCards();
	}

	/**
	 * Wraps the card logic data in to a graphical representation. This is
	 * important to reach the same deck. Because there might be multiple cards
	 * of the same type.
	 */
	private void initAllCards() {
		// One view is built per deck card, once. Hand updates reuse these views, so a card keeps
		// its view across updates.
		List<Card> tempCards = CardFactory.mauMauCards();
		// Render all cards to display them on the device.
		for (int count = 0; count < tempCards.size(); count++) {
			final Bitmap tempBitmap = CardGameUtils.getBitmapByLogicCard(
					getResources(), tempCards.get(count));
			ImageCard2D tempImageCard2D = new ImageCard2D(getContext(),
					tempCards.get(count));
			tempImageCard2D.setBitmap(tempBitmap);
			tempImageCard2D.setHint(CardHint.NONE);
			tempImageCard2D.setAdjustViewBounds(true);
			allCards.add(tempImageCard2D);
		}
	}

	/**
	 * Refreshes the reference list and update the images.
	 */
	private void updatePlayerCards() {
		List<ImageCard2D> newCards = new ArrayList<ImageCard2D>(0);

		if (Globals.isDebugMode) {
			Log.d(TAG, "generating new player cards");
		}

		// Generate the new deck
		for (Card tempCard : localPlayer.getCards()) {
			for (int i = 0; i < allCards.size(); i++) {
				ImageCard2D tempCard2DView = allCards.get(i);
				if (tempCard.equals(tempCard2DView.getLogicCard())) {
					// A reused view is re-initialised each time before it is shown again.
					tempCard2DView.setCardBackground();
					newCards.add(tempCard2DView);
					break;
				}
			}
		}

		// only new cards on background cover
		if (!gameBegin) {
			for (int i = newCards.size() - 1; i >= 0; i--) {
				ImageCard2D tempCard2DView = newCards.get(i);
				// This compares against the old visible list, so it must run before the list is
				// replaced.
				if (!visibleCards.contains(tempCard2DView)) {
					tempCard2DView.setBackgroundResource(R.drawable.card_inverted);
				}
			}
		} else {
			gameBegin = false;
		}

		// clear old infos
		visibleCards.clear();

		// set current cards to visible cards and sort
		visibleCards = newCards;
		// The sorted order is the display order, so ImageCard2D must be comparable.
		Collections.sort(visibleCards);

		// notify UI
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets the local player that is used as the data source.
	 * 
	 * @param localPlayer
	 *            The player the cards are shown from.
	 */
	public void setLocalPlayer(final AbstractPlayer localPlayer) {
		this.localPlayer = localPlayer;
		updatePlayerCards();
		invalidate();
	}

	@Override
	public boolean onDown(final MotionEvent e) {
		boolean consumed = super.onDown(e);
		// This needs a set gameManager and a long-click listener. Pressing the
		// centred card starts a drag at once instead of waiting for a long press.
		if (getSelectedView() != null && getSelectedView().isPressed()
				&& gameManager.isLocalPlayerTurn()) {
			getSelectedView().setSelected(true);
			// Create a fake trigger for this selected view
			AdapterView.OnItemLongClickListener listener = getOnItemLongClickListener();
			listener.onItemLongClick(this, getSelectedView(),
					getSelectedItemPosition(), getSelectedItemId());
			consumed = true;
		}
		return consumed;
	}

	/**
	 * If the content of the view has changed we need to refresh the view.
	 */
	public void update() {
		updatePlayerCards();
		invalidate();
	}

	public void showHints(final boolean hints) {
		// show turns false once any hand card is playable. The drag stack gets a hint only when no
		// hand card can be played.
		boolean show = true;
		for (ImageCard2D imageCard2D : visibleCards) {
			if (hints
					&& AITools.isValid(imageCard2D.getLogicCard(),
							gameManager.getFirstCard(),
							gameManager.getGameState(),
							gameManager.getCardColor())) {
				imageCard2D.setHint(CardHint.RECOMMENTED);
				show = false;
			} else {
				imageCard2D.setHint(CardHint.NONE);
			}
		}

		// Show hints on top stack only if no others are shown
		dragStack.showHints(show && hints);
	}

	/**
	 * Adapter to access the cards on the players hand.
	 */
	public class ImageAdapter extends BaseAdapter {
		public ImageAdapter(final Context c) {
			// Nothing to do here!!
		}

		@Override
		public int getCount() {
			return visibleCards.size();
		}

		@Override
		public Object getItem(final int position) {
			// The position doubles as item and id.
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			// convertView is ignored; each position always returns its own card view.
			return visibleCards.get(position);
		}
	}

	public void setGameBegin(final boolean gameBegin) {
		this.gameBegin = gameBegin;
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

	public void setDragStack(final DragStack dragStack) {
		this.dragStack = dragStack;
	}

}
