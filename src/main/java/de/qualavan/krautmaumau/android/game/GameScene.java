package de.qualavan.krautmaumau.android.game;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import de.evmenia.maumau.android.network.UserStatusMapper;
import de.evmenia.maumau.android.scenes.AvatarFactory;
import de.qualavan.android.core.AttachableScene;
import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.MoveRules;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.model.state.MultiplayerGameStatus;
import de.qualavan.cardgame.turns.GameListener;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.ResourceManager;
import de.qualavan.krautmaumau.android.Sound;
import de.qualavan.krautmaumau.android.Texture;
import de.qualavan.krautmaumau.android.callbacks.ResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.andengine.c.a.k;
import org.andengine.c.a.l;
import org.andengine.c.a.m;

public abstract class GameScene extends AttachableScene implements GameListener, ResultListener, GameSceneHost,
		org.andengine.d.g.f {

	/**
	 * the widthj of the scene; should be the width of the camera view to fill the whole screen
	 */
	protected float sceneWidth = ResourceManager.getInstance().getCameraWidth();
	/**
	 * the height of the scene; should be the height of the camera view to fill the whole screen
	 */
	protected float sceneHeight = ResourceManager.getInstance().getCameraHeight();

	/** the game engine */
	protected org.andengine.b.a_2 engineFont = ResourceManager.getInstance().getEngine();

	/**
	 * for rendering avatars correctly
	 */
	protected AvatarFactory cardFactory = new AvatarFactory();

	/** horizontal gap between the draw stack and the discard stack */
	protected int cardMargin = 20;

	/** vertical position of the card stacks, relative to the scene height */
	protected float cardRatio = 0.53F;

	/**
	 * the loading scene
	 */
	private org.andengine.c.b.e loadingScene;

	/**
	 * stores the state of the current game, used to check which cards may be played
	 */
	protected MultiplayerGameStatus gameState;

	/**
	 * the opponent sprites
	 */
	protected List<org.andengine.c.b_2> opponents;

	/**
	 * the slot of the player, containing the hand cards
	 */
	protected PlayerSlot table;

	/**
	 * the card that is currently dragged
	 */
	protected HandCard selectedCard;

	/**
	 * the card on top of the discard stack, if any
	 */
	protected HandCard droppedCard;

	/**
	 * the stack the player draws cards from
	 */
	protected HandCard topCardSprite;

	/**
	 * a text label, centered horizontally
	 */
	protected org.andengine.c.e.b_2 scoreLabel;

	/**
	 * the touch listener of the scene
	 */
	private org.andengine.c.b.c_2 touchListener;

	/** shown on the discard stack when the held card may not be played */
	private org.andengine.c.b_2 noPlayHint;
	/** shown on the discard stack when the held card may be played */
	private org.andengine.c.b_2 playHint;
	/** shown on the draw stack when no hand card may be played */
	private org.andengine.c.b_2 drawHint;

	/** suit selection card; club */
	protected HandCard clubSprite;
	/** suit selection card; heart */
	protected HandCard heartSprite;
	/** suit selection card; spade */
	protected HandCard spadeSprite;
	/** suit selection card; diamond */
	protected HandCard diamondSprite;

	/**
	 * returned by isCardHeld()
	 */
	protected boolean stackEnabled;

	/**
	 * true while the hand cards are moved out of view
	 */
	protected boolean animating;

	/**
	 * shown when the playing direction is reversed
	 */
	protected org.andengine.c.b_2 sevenIndicator;
	/**
	 * placed above the deck, if the selected suit is club
	 */
	protected org.andengine.c.b_2 clubIndicator;
	/**
	 * placed above the deck, if the selected suit is diamond
	 */
	protected org.andengine.c.b_2 diamondIndicator;
	/**
	 * placed above the deck, if the selected suit is heart
	 */
	protected org.andengine.c.b_2 heartIndicator;
	/**
	 * placed above the deck, if the selected suit is spade
	 */
	protected org.andengine.c.b_2 spadeIndicator;

	protected GameScene(float duration) {
		super(duration);
	}

	/**
	 * This needs all four suit sprites from onAttach to exist.
	 */
	private void animateSuitsIn() {

		float w = heartSprite.O();
		float h = heartSprite.P();

		float margin = 0.02f * sceneWidth;
		// The cards start at -0.55 * h. The modifier moves them to 0.8 * h, and setHomeY keeps the
		// start so animateSuitsOut can return them there.
		float py = -h / 2f;
		py *= 1.1f;

		// The four cards plus three margins are centred. With sceneWidth 800 and w 100, margin is
		// 16, fullSize 448 and px 176. The card x values are then 226, 342, 458 and 574.
		final float fullSize = w * 4 + 3 * margin;
		final float px = (sceneWidth - fullSize) / 2f;

		float da = 0.35f;
		HandCard[] items = new HandCard[] { diamondSprite, heartSprite, spadeSprite, clubSprite };
		float x = px + w / 2;

		for (int i = 0; i < items.length; i++) {
			HandCard select = items[i];
			select.b(x, py);
			select.c(true);

			select.setHomeY(py);
			org.andengine.c.a.i mod = new org.andengine.c.a.i(da, py, h / 2 * 1.6f, org.andengine.d.g.a.g.a());
			select.a(mod);

			x += w + margin;
			// Only the last card gets this scene as listener and the code, so the end callback
			// runs once for the whole row rather than once per card.
			if (i == items.length - 1) {
				mod.a(this);
				select.a(103);
			}
		}

	}

	private void animateSuitsOut() {
		float da = 0.35f;
		HandCard[] items = new HandCard[] { diamondSprite, heartSprite, spadeSprite, clubSprite };
		for (int i = 0; i < items.length; i++) {
			HandCard select = items[i];
			org.andengine.c.a.i mod = new org.andengine.c.a.i(da, select.N(), select.getHomeY(), org.andengine.d.g.a.g.a());
			select.a(mod);
			if (i == items.length - 1) {
				mod.a(this);
				select.a(102);
			}
		}

	}

	/**
	 * the hand cards are moved back to their stored position
	 */
	private void animateTableDeal() {
		List<org.andengine.c.b_2> items = table.handCards;
		for (int i = 0; i < items.size(); i++) {
			HandCard select = (HandCard) items.get(i);
			float px = select.N();
			float py = select.getHomeY();
			org.andengine.c.a.i mod = new org.andengine.c.a.i(0.35f, px, py, org.andengine.d.g.a.g.a());
			select.a(mod);
			if (i == items.size() - 1) {
				mod.a(this);
				select.a(101);

			}
		}
		// animating is cleared when the move back starts, not when it ends.
		animating = false;
	}

	/**
	 * hide all suit indicators
	 */
	public void hideSuitIndicators() {
		// no suits chosen yet; hide all
		diamondIndicator.c(false);
		heartIndicator.c(false);
		spadeIndicator.c(false);
		clubIndicator.c(false);
		sevenIndicator.c(false);
	}

	@Override
	public void onResult(Suit selected) {
		// a suit has been chosen
		animateSuitsOut();
	}

	/**
	 * indicate the chosen suit visually
	 */
	@Override
	public void onColorChosen(KMMGameData data, Suit selected) {
		// The seven indicator is hidden as well, so after a suit is chosen at most one indicator
		// is visible.
		hideSuitIndicators();
		switch (selected) {
		case Club:
			clubIndicator.c(true);
			break;
		case Diamond:
			diamondIndicator.c(true);
			break;
		case Heart:
			heartIndicator.c(true);
			break;
		case Spade:
			spadeIndicator.c(true);
			break;
		default:
			break;

		}

	}

	@Override
	public void onCardsDrawn(KMMGameData data, List<Card2> cards) {
	}

	@Override
	public void setDraggedCard(HandCard card) {
		// card must not be null. The selection is also copied into table.gameData.
		selectedCard = card;
		table.gameData.setSelectedCard(card.getCard());
	}

	public void dealCards(List<Card2> cards) {
		for (Card2 card2 : cards) {
			HandCard sprite = ResourceManager.getInstance().createCardSprite(card2);
			// Each dealt sprite is added to both lists of the player's slot, and clearSelection
			// then re-sorts and re-fans the whole hand.
			table.handCards.add(sprite);
			table.opponentSlots.add(sprite);
			b(sprite);
		}
		clearSelection();
	}

	/**
	 * update the stack of dropped cards
	 */
	public void updateDropStack(org.andengine.c.b_2 sprite, Card2 card) {

		try {
			final HandCard oldSprite = droppedCard;

			this.selectedCard = null;
			droppedCard = ResourceManager.getInstance().createCardSprite(card);

			// The discard stack mirrors the draw stack set up in addTopCard. With sceneWidth 800,
			// O() 100 and cardMargin 20, this gives x 460 against the draw stack's 340.
			droppedCard.b(0.5f * (sceneWidth + droppedCard.O() + cardMargin), sceneHeight * cardRatio);
			// The new top card is added before the old one and the played sprite go through
			// onCardMoved. Those two are handled later on the engine thread.
			b(droppedCard);

			// remove the played sprite and the previous top card
			if (sprite != null) {
				onCardMoved(this, sprite);
			}
			if (oldSprite != null) {
				onCardMoved(this, oldSprite);
			}

		} catch (Exception exception) {
			// Any failure here is only logged. droppedCard may then already hold the new sprite.
			Log.e("GameScene", "error occurred during dropStackUpdate", exception); //$NON-NLS-1$
		}

	}

	/**
	 * this method updates the opponent's avatar, displaying the number of cards and the movement of cards
	 * 
	 * @param opponentSprite
	 *            the opponent's sprite
	 * @param opponentGame
	 *            the opponent's slot, which is updated with the new card count
	 * @param cardCount
	 *            the new number of cards on the the hand of the opponent
	 */
	protected void updateOpponent(org.andengine.c.b_2 opponentSprite, PlayerSlot opponentGame, int cardCount) {

		try {
			org.andengine.opengl.c.c.b_2 deckTex = ResourceManager.getInstance().getTexture(Texture.TopCardSmall);
			// slotIndex holds the last card count seen for this opponent. An unchanged count skips
			// everything, including the pulse below.
			if (opponentGame.slotIndex != cardCount) {

				// Only this first fill adds entries to opponentSlots. The growth branch only
				// animates flying cards, staggered 0.35, 0.55, 0.75 ... seconds by their index.
				if (opponentGame.slotIndex == 0) {
					// first time cards are received
					for (int i = 0; i < cardCount; i++) {
						org.andengine.c.d.a_2 newCombination = new org.andengine.c.d.a_2(0, 0, deckTex, engineFont.h());
						opponentGame.opponentSlots.add(newCombination);
						opponentSprite.b(newCombination);

					}
					onCardsChanged(opponentSprite, opponentGame.opponentSlots);

				} else if (opponentGame.slotIndex < cardCount) {
					// opponent has drawn new cards
					for (int i = 0; i < (cardCount - opponentGame.slotIndex); i++) {
						// for each new card in opponent hand, add a new
						// animation
						org.andengine.c.b_2 flyingCard = new org.andengine.c.d.a_2(0, 0, deckTex, engineFont.h());
						b(flyingCard);

						final l sizeModifier1 = new l(0.1f, 1f, 0.95f);
						final l sizeModifier2 = new l(0.1f, 0.95f, 1f, org.andengine.d.g.a.b_2.a());

						final m myMod = new m(sizeModifier1, sizeModifier2);
						topCardSprite.a(myMod);

						flyingCard.a(CardActions.createEffect(this, opponentSprite, flyingCard, deckTex, (float) (0.35 + 0.2f * i),
								topCardSprite.M(), topCardSprite.N(), opponentSprite.M(), opponentSprite.N()));
					}
				} else if (opponentGame.slotIndex > cardCount) {
					// opponent has played cards; they fly off the opponent
					// onto the discard stack
					int newCards = opponentGame.slotIndex - cardCount;
					// The first (slotIndex - cardCount) entries are taken out of opponentSlots. A
					// new small card is animated for each one, because the taken entry is handed
					// to onCardMoved.
					final Iterator<org.andengine.c.b_2> iterator = opponentGame.opponentSlots.iterator();

					while (newCards > 0 && iterator.hasNext()) {
						final org.andengine.c.b_2 select = iterator.next();
						iterator.remove();
						newCards--;

						onCardMoved(opponentSprite, select);

						// now create a new played card, as the previous one
						// will be discarded later
						final org.andengine.c.b_2 playedCard = new org.andengine.c.d.a_2(0, 0, deckTex, engineFont.h());
						// droppedCard is read below for the target. If it is still null, the
						// exception is caught and logged, and slotIndex keeps its old value.
						b(playedCard);

						// move from the opponent to the discard stack
						org.andengine.c.a.e moveEffect1 = new org.andengine.c.a.h(0.5f, opponentSprite.M(), opponentSprite.N(),
								droppedCard.M(), droppedCard.N());

						moveEffect1.a(new GameSceneModifierListener(this, opponentSprite, opponentGame, playedCard));

						// wait
						org.andengine.c.a.d_2 waitEffect = new org.andengine.c.a.d_2(1.5f);

						// rotate
						k effect2 = new k(0.25f, 360, 0);
						org.andengine.c.a.g rotateLoop = new org.andengine.c.a.g(effect2);

						org.andengine.c.a.j effect = new org.andengine.c.a.j(moveEffect1, waitEffect, rotateLoop);

						playedCard.a(effect);
					}
				}
				// This is set only after every branch has succeeded. A failure above leaves the
				// old count for the next call to compare against.
				opponentGame.slotIndex = cardCount;

				// if only one card is left, the avatar pulses
				if (cardCount == 1) {
					// The pulse repeats until a later call with a different count takes the else
					// branch.
					final l sizeModifier1 = new l(0.5f, 1.1f, 0.8f);
					final l sizeModifier2 = new l(0.5f, 0.8f, 1.1f);
					m sizeModifier = new m(sizeModifier1, sizeModifier2);
					org.andengine.c.a.g repeat = new org.andengine.c.a.g(sizeModifier);
					opponentGame.highlight.a(repeat);
				} else {
					opponentGame.highlight.V();
					opponentGame.highlight.h(1.0f);
				}

				opponentSprite.T();
			}
		} catch (Exception e) {
			Log.e("GameScene", "exception occurred during opponentUpdate"); //$NON-NLS-1$
		}
	}

	/**
	 * the cards of an opponent are arranged in an arc
	 */
	@Override
	public void onCardsChanged(org.andengine.c.b_2 opponentSprite, final List<org.andengine.c.b_2> opponentGames) {
		int c = opponentGames.size();

		// The c cards share an 80 degree arc centred on 90 degrees. With c = 4, cardAngle is 20
		// and the angles are 60, 80, 100 and 120. An empty list gives an infinite cardAngle, but
		// the loop then never runs.
		final float cardAngle = 80f / c;
		final float dx = opponentSprite.O() * 0.5f;
		final float dy = opponentSprite.P() * 1.55f;
		final float radius = 80f;
		float angleDegree = 90f - (80f * 0.5f - 0.5f * cardAngle);

		for (int i = 0; i < c; i++) {
			org.andengine.c.b_2 handCard = opponentGames.get(i);
			// degrees to radians, pi approximated as 3.14
			final double angleRad = angleDegree * 3.14 / 180.0;

			handCard.c((float) (dx + Math.cos(angleRad) * radius));
			handCard.d((float) (dy - Math.sin(angleRad) * radius));
			angleDegree += cardAngle;
			// 57.324840764331206 is 180 / 3.14, so this undoes the conversion above and the
			// rotation is angleDegree + 90 (150 for the card at 60 degrees).
			handCard.g((float) (angleRad * 57.324840764331206) + 90f);
		}

	}

	@Override
	public void onCardMoved(org.andengine.c.b_2 parent, final org.andengine.c.b_2 card) {
		// runs on the engine's update thread
		engineFont.a(new Runnable() {

			@Override
			public void run() {
				card.c(false);
			}

		});
	}

	@Override
	public void onDirectionChanged(boolean reversed) {
		// A reversal hides the suit indicators. Going back to normal direction only hides the
		// seven and leaves any suit indicator as it was.
		if (reversed) {
			hideSuitIndicators();
			// show that the direction has changed
			sevenIndicator.c(true);
		} else {
			sevenIndicator.c(false);
		}
	}

	@Override
	public void a(org.andengine.d.g.e modifier, Object data) {
		onAnimationEnded(modifier, (org.andengine.c.b_2) data);
	}

	@Override
	public void b(org.andengine.d.g.e modifier, Object data) {
		onAnimationStarted(modifier, (org.andengine.c.b_2) data);
	}

	@Override
	public float[] computeCardPosition(float cardHeight, float angleDegree, float offset) {
		float[] result = new float[3];
		final float radius = 500f + offset;
		final float dx = 0.5f * sceneWidth;
		// degrees to radians, pi approximated as 3.14
		final double angleRad = angleDegree * 3.14 / 180.0;
		// The cosine and sine use 3.14 rather than pi. At -90 degrees with offset 0 this puts the
		// card about 0.4 off 0.5 * sceneWidth, and py2 is about 460.
		final float px2 = (float) (dx + Math.cos(angleRad) * radius);
		final float py2 = (float) (-40f + offset - Math.sin(angleRad) * radius);

		result[0] = px2;
		result[1] = py2 - radius + 0.90f * cardHeight;
		// This equals angleDegree, because 57.3248... cancels the 3.14 / 180 conversion. result[1]
		// at -90 degrees is about -40 + 0.9 * cardHeight.
		result[2] = (float) (57.324840764331206 * angleRad);
		return result;
	}

	@Override
	public org.andengine.c.b.e createEntity() {
		this.loadingScene = new org.andengine.c.b.e();
		loadingScene.f(true);
		loadingScene.a(new org.andengine.c.b.a.a_2(0.3098039215686275f, 0.06666666666666667f, 0.07450980392156863f));
		org.andengine.c.e.b_2 loadingMessage = new org.andengine.c.e.b_2(0, 0, ResourceManager.getInstance().getFont(),
				ResourceManager.getInstance().getContext().getString(R.string.scene_loading),
				ResourceManager.getInstance().getEngine().h());
		loadingMessage.b(sceneWidth / 2f, sceneHeight / 2f);
		// show loading message
		loadingScene.b(loadingMessage);

		return loadingScene;
	}

	@Override
	public void onLoad() {
		// The loading scene goes through onCardMoved, so it is handled on the engine thread like a
		// played card.
		onCardMoved(this, this.loadingScene);
	}

	@Override
	public void onSkip(KMMGameData data) {
		hideSuitIndicators();

	}

	/**
	 * 100: hand moved out, show the suits; 101: hand moved back, arrange it; 102: suits moved out, bring the hand back
	 */
	public void onAnimationEnded(org.andengine.d.g.e<org.andengine.c.b_2> modifier, org.andengine.c.b_2 trigger) {
		// These codes chain the suit choice. animateHandIn ends with 100, which starts
		// animateSuitsIn. Choosing a suit runs animateSuitsOut, which ends with 102 and calls
		// animateTableDeal. That ends with 101, which re-fans the hand. The 103 from
		// animateSuitsIn has no case and reaches default.
		switch (trigger.K()) {
		case 100:
			animateSuitsIn();
			break;
		case 101:
			clearSelection();
			break;
		case 102:
			animateTableDeal();
			diamondSprite.c(false);
			heartSprite.c(false);
			spadeSprite.c(false);
			clubSprite.c(false);
			break;
		default:
			break;
		}
	}

	public void onAnimationStarted(org.andengine.d.g.e<org.andengine.c.b_2> modifier, org.andengine.c.b_2 trigger) {
	}

	/**
	 * builds the scene: card stacks, play hints, suit selection cards and indicators
	 */
	@Override
	public void onAttach() {
		// The order matters. addTopCard must run before its O() is read, and every indicator must
		// exist before hideSuitIndicators is called at the end.
		opponents = new ArrayList<org.andengine.c.b_2>(0);

		touchListener = new HandTouchListener(this);
		this.g(true);
		aq();
		a(touchListener);

		ResourceManager.getInstance().playSound(Sound.Shuffle);

		// add card stack
		addTopCard();
		float w = topCardSprite.O();

		// no turns possible indicator on the discard stack
		org.andengine.opengl.c.c.b_2 noTurns = ResourceManager.getInstance().getTexture(Texture.CardBgRed);
		noPlayHint = new org.andengine.c.d.a_2(0, 0, noTurns, engineFont.h());
		// The hints sit exactly on the stacks. playHint and noPlayHint use the discard stack x
		// from updateDropStack, and drawHint uses the draw stack x.
		noPlayHint.b(0.5f * (sceneWidth + w + cardMargin), sceneHeight * cardRatio);
		noPlayHint.b(-1);
		noPlayHint.c(false);
		b(noPlayHint);

		// turn possible indicator on the discard stack
		org.andengine.opengl.c.c.b_2 turnPlay = ResourceManager.getInstance().getTexture(Texture.CardBgGold);
		playHint = new org.andengine.c.d.a_2(0, 0, turnPlay, engineFont.h());
		playHint.b(0.5f * (sceneWidth + w + cardMargin), sceneHeight * cardRatio);
		playHint.b(-1);
		playHint.c(false);
		b(playHint);

		// draw indicator on the draw stack
		drawHint = new org.andengine.c.d.a_2(0, 0, turnPlay, engineFont.h());
		drawHint.b(0.5f * (sceneWidth - w - cardMargin), sceneHeight * cardRatio);
		drawHint.b(-1);
		drawHint.c(false);
		b(drawHint);

		// create the suit cards
		org.andengine.opengl.c.c.b_2 clubTex = ResourceManager.getInstance().getTexture(Texture.CardClubBig);
		org.andengine.opengl.c.c.b_2 diamondTex = ResourceManager.getInstance().getTexture(Texture.CardDiamondBig);
		org.andengine.opengl.c.c.b_2 heartTex = ResourceManager.getInstance().getTexture(Texture.CardHeartBig);
		org.andengine.opengl.c.c.b_2 spadeTex = ResourceManager.getInstance().getTexture(Texture.CardSpadeBig);

		clubSprite = new HandCard(0, 0.25f * sceneHeight, clubTex, engineFont.h());
		clubSprite.f(0.85f * clubTex.c());
		clubSprite.e(0.85f * clubTex.b());
		clubSprite.setUserData(Suit.Club);
		clubSprite.c(false);
		// Picking a suit card calls onResult, which starts animateSuitsOut.
		clubSprite.setResultListener(this);
		a((org.andengine.c.b.d_2) clubSprite);
		b(clubSprite);

		diamondSprite = new HandCard(0, 0.25f * sceneHeight, diamondTex, engineFont.h());
		diamondSprite.f(0.85f * diamondTex.c());
		diamondSprite.e(0.85f * diamondTex.b());
		diamondSprite.setUserData(Suit.Diamond);
		diamondSprite.c(false);
		diamondSprite.setResultListener(this);
		a((org.andengine.c.b.d_2) diamondSprite);
		b(diamondSprite);

		heartSprite = new HandCard(0, 0.25f * sceneHeight, heartTex, engineFont.h());
		heartSprite.f(0.85f * heartTex.c());
		heartSprite.e(0.85f * heartTex.b());
		heartSprite.setUserData(Suit.Heart);
		heartSprite.c(false);
		heartSprite.setResultListener(this);
		a((org.andengine.c.b.d_2) heartSprite);
		b(heartSprite);

		spadeSprite = new HandCard(0, 0.25f * sceneHeight, spadeTex, engineFont.h());
		spadeSprite.f(0.85f * spadeTex.c());
		spadeSprite.e(0.85f * spadeTex.b());
		spadeSprite.setUserData(Suit.Spade);
		spadeSprite.c(false);
		spadeSprite.setResultListener(this);
		a((org.andengine.c.b.d_2) spadeSprite);
		b(spadeSprite);

		org.andengine.opengl.a.a_2 fc = ResourceManager.getInstance().getSmallFont();

		// now place the suit indicators on the deck
		org.andengine.opengl.c.c.b_2 clubIndicatorTex = ResourceManager.getInstance().getTexture(Texture.CardClub);
		org.andengine.opengl.c.c.b_2 diamondIndicatorTex = ResourceManager.getInstance().getTexture(Texture.CardDiamond);
		org.andengine.opengl.c.c.b_2 heartIndicatorTex = ResourceManager.getInstance().getTexture(Texture.CardHeart);
		org.andengine.opengl.c.c.b_2 spadeIndicatorTex = ResourceManager.getInstance().getTexture(Texture.CardSpade);
		org.andengine.opengl.c.c.b_2 sevenIndicatorTex = ResourceManager.getInstance().getTexture(Texture.CardSeven);
		clubIndicator = new org.andengine.c.d.a_2(0.5f * sceneWidth, 0.75f * sceneHeight, clubIndicatorTex, engineFont.h());
		diamondIndicator = new org.andengine.c.d.a_2(0.5f * sceneWidth, 0.75f * sceneHeight, diamondIndicatorTex, engineFont.h());
		heartIndicator = new org.andengine.c.d.a_2(0.5f * sceneWidth, 0.75f * sceneHeight, heartIndicatorTex, engineFont.h());
		spadeIndicator = new org.andengine.c.d.a_2(0.5f * sceneWidth, 0.75f * sceneHeight, spadeIndicatorTex, engineFont.h());
		sevenIndicator = new org.andengine.c.d.a_2(0.5f * sceneWidth, 0.75f * sceneHeight, sevenIndicatorTex, engineFont.h());

		org.andengine.c.e.b_2 indicatorText = new org.andengine.c.e.b_2(0, 0, fc, "+##",
				new org.andengine.c.e.c_2(org.andengine.c.e.a_2.NONE, 100f, org.andengine.d.a.a.a_2.LEFT), engineFont.h());
		indicatorText.a(org.andengine.d.a.b.a_2.c);
		indicatorText.b(indicatorText.O() * 0.5f + 5f, indicatorText.P() * 0.5f + 5f);
		sevenIndicator.b(indicatorText);

		scoreLabel = new org.andengine.c.e.b_2(0, 0, fc, "##.##",
				new org.andengine.c.e.c_2(org.andengine.c.e.a_2.NONE, 100f, org.andengine.d.a.a.a_2.LEFT), engineFont.h());
		scoreLabel.b(0.5f * sceneWidth, scoreLabel.P());
		b(scoreLabel);

		b(clubIndicator);
		b(diamondIndicator);
		b(heartIndicator);
		b(spadeIndicator);

		b(sevenIndicator);
		hideSuitIndicators();

		T();
		animating = false;
	}

	@Override
	public void onNext(KMMGameData data) {

		hideSuitIndicators();
	}

	@Override
	public void onPlayerFinished(KMMGameData data) {
	}

	@Override
	public void onResume() {

	}

	/**
	 * Creates the avatar entities dependent on the game data. The returned array contains them in order: 0 - avatarSprite 1 - deadSprite 2 -
	 * the parent entity 3 - nameSprite
	 */
	@Deprecated
	public org.andengine.c.a_2[] createAvatarSprites(KMMGameData gameData) {
		// Missing level or avatar id is written back into gameData as 0, so the caller's object
		// changes.
		if (gameData.getLevel() == null) {
			gameData.setLevel(0);
		}
		if (gameData.getAvatarId() == null) {
			gameData.setAvatarId(0);
		}
		// Avatar ids outside 1 to 5 fall to the default textures.
		org.andengine.opengl.c.c.b_2 avatarTex;
		org.andengine.opengl.c.c.b_2 deadTex;
		// choose the avatar-texture dependent on the data
		switch (gameData.getAvatarId()) {
		case 1:
			// king
			avatarTex = ResourceManager.getInstance().getTexture(Texture.AvatarKing);
			// which texture is used when this avatar died?
			deadTex = ResourceManager.getInstance().getTexture(Texture.AvatarKingDead);
			break;
		case 2:
			// princess
			avatarTex = ResourceManager.getInstance().getTexture(Texture.AvatarPrincess);
			// which texture is used when this avatar died?
			deadTex = ResourceManager.getInstance().getTexture(Texture.AvatarPrincessDead);
			break;
		case 3:
			// queen
			avatarTex = ResourceManager.getInstance().getTexture(Texture.AvatarQueen);
			// which texture is used when this avatar died?
			deadTex = ResourceManager.getInstance().getTexture(Texture.AvatarQueenDead);
			break;
		case 4:
			// executioner
			avatarTex = ResourceManager.getInstance().getTexture(Texture.AvatarExecutioner);
			// which texture is used when this avatar died?
			deadTex = ResourceManager.getInstance().getTexture(Texture.AvatarExecutionerDead);
			break;
		case 5:
			// joker
			avatarTex = ResourceManager.getInstance().getTexture(Texture.AvatarJoker);
			// which texture is used when this avatar died?
			deadTex = ResourceManager.getInstance().getTexture(Texture.AvatarJokerDead);
			break;
		default:
			avatarTex = ResourceManager.getInstance().getTexture(Texture.AvatarUnknown);
			// which texture is used when this avatar died?
			deadTex = ResourceManager.getInstance().getTexture(Texture.AvatarUnknownDead);
			break;
		}

		org.andengine.c.a_2 avatarParent = new org.andengine.c.a_2(0, 0, avatarTex.b(), avatarTex.c());
		avatarParent.b(1);
		org.andengine.c.d.a_2 avatarSprite = new org.andengine.c.d.a_2(0.5f * avatarParent.O(), 0.5f * avatarParent.P(), avatarTex,
				engineFont.h());
		org.andengine.c.d.a_2 deadSprite = new org.andengine.c.d.a_2(0.5f * avatarParent.O(), 0.5f * avatarParent.P(), deadTex,
				engineFont.h());
		avatarParent.b(deadSprite);
		avatarParent.b(avatarSprite);

		// draw the level icons
		if (gameData.level().intValue() > 0) {
			org.andengine.opengl.c.c.b_2 levelTex = ResourceManager.getInstance().getLevelTexture(gameData.level());

			org.andengine.c.d.a_2 levelSprite = new org.andengine.c.d.a_2(avatarParent.O(), 0, levelTex, engineFont.h());
			levelSprite.b(2);
			avatarParent.b(levelSprite);
		}

		// draw player Name
		org.andengine.opengl.a.a_2 fc = ResourceManager.getInstance().getSmallFont();
		org.andengine.c.e.b_2 nameSprite = new org.andengine.c.e.b_2(avatarParent.O() * 0.5f, -fc.f(), fc, gameData.playerName(),
				new org.andengine.c.e.c_2(org.andengine.c.e.a_2.LETTERS, 100f, org.andengine.d.a.a.a_2.CENTER), engineFont.h());
		nameSprite.b(3);
		avatarParent.b(nameSprite);
		avatarParent.T();
		return new org.andengine.c.a_2[] { avatarSprite, deadSprite, avatarParent, nameSprite };
	}

	/**
	 * creates the view of an opponent with its avatar
	 * 
	 * @param data
	 *            opponent to draw
	 * @return a new opponent sprite
	 */
	public org.andengine.c.b_2 createOpponent(KMMGameData data) {
		// render basic background for opponent
		org.andengine.opengl.c.c.b_2 opponentTextureTex = ResourceManager.getInstance().getTexture(Texture.OpponentBg);
		org.andengine.c.b_2 opponentSprite = new org.andengine.c.d.a_2(0, 0, opponentTextureTex, engineFont.h());

		PlayerSlot playerGame = new PlayerSlot(this);
		opponentSprite.a(playerGame);

		opponentSprite.b(-1);
		playerGame.gameData = data;
		playerGame.userStatus = UserStatusMapper.toUserStatus(data);

		try {
			playerGame.opponentSlots = new ArrayList<>(0);

			// The four entries are used by index. cardFactory must return at least four, with a
			// text entity at index 3.
			org.andengine.c.a_2[] spriteCollection = cardFactory.createAvatarSprites(engineFont, playerGame.userStatus);
			playerGame.turnMarker = spriteCollection[0];
			playerGame.turnMarker.b(1);
			playerGame.waitMarker = spriteCollection[1];
			playerGame.waitMarker.b(0);
			playerGame.countText = (org.andengine.c.e.b_2) spriteCollection[3];
			playerGame.highlight = spriteCollection[2];

			// always in center of view
			playerGame.highlight.b(opponentSprite.O() * 0.5f, opponentSprite.P() * 0.5f);
			opponentSprite.b(playerGame.highlight);

			org.andengine.opengl.c.c.b_2 selectedTex = ResourceManager.getInstance().getTexture(Texture.OpponentBgSelected);
			org.andengine.c.b_2 selectedTexSprite = new org.andengine.c.d.a_2(selectedTex.b() * 0.5f, selectedTex.c() * 0.5f, selectedTex,
					engineFont.h());
			selectedTexSprite.c(false);
			playerGame.deckSprite = selectedTexSprite;
			opponentSprite.b(selectedTexSprite);
			opponentSprite.T();
		} catch (Exception e) {
			Log.e("GameScene", "exception during opponentCreate", e); //$NON-NLS-1$
		}
		return opponentSprite;
	}

	@Override
	public void onDetach() {

		engineFont.a(new GameSceneUnloadRunnable(this));
	}

	/**
	 * @return the index of the opponent information or -1, if this opponent is not found
	 */
	protected int findOpponentIndex(KMMGameData gameData) {
		for (int i = 0; i < opponents.size(); i++) {
			KMMGameData item2 = ((PlayerSlot) opponents.get(i).ad()).gameData;
			// getSlotId() of the argument must not be null. The cast throws for any opponent whose
			// ad() is not a PlayerSlot.
			if (gameData.getSlotId().equals(item2.getSlotId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the host activity
	 */
	public Activity getHostActivity() {
		// The cast throws if the activity is not a FragmentActivity.
		return (FragmentActivity) ResourceManager.getInstance().getContext();
	}

	/**
	 * arrange the opponents on the view, depending on their number
	 */
	public void layoutOpponents() {

		try {
			// Only 1 to 4 opponents are placed. With 0 or more than 4, nothing is moved.
			switch (opponents.size()) {
			case 1:
				org.andengine.c.b_2 opponent1 = opponents.get(0);
				opponent1.b(sceneWidth * 0.5f, sceneHeight - opponent1.P() * 0.5f);
				break;
			case 2:
				org.andengine.c.b_2 possibie = opponents.get(0);
				possibie.b(possibie.O() * 0.5f, sceneHeight - possibie.P() * 0.5f);
				org.andengine.c.b_2 possibie2 = opponents.get(1);
				possibie2.b(sceneWidth - possibie.O() * 0.5f, sceneHeight - possibie.P() * 0.5f);
				break;
			case 3:
				org.andengine.c.b_2 lo = opponents.get(0);
				((PlayerSlot) lo.ad()).highlight.g(90f);
				lo.g(-90f);
				lo.b(lo.P() * 0.5f, sceneHeight - lo.P() - lo.O() * 0.4f);
				org.andengine.c.b_2 l1 = opponents.get(1);
				l1.b(sceneWidth * 0.5f, sceneHeight - l1.P() * 0.5f);
				org.andengine.c.b_2 l2 = opponents.get(2);

				((PlayerSlot) l2.ad()).highlight.g(-90f);
				l2.g(90f);
				l2.b(sceneWidth - l2.P() * 0.5f, sceneHeight - l2.P() - l2.O() * 0.4f);
				break;
			case 4:
				org.andengine.c.b_2 o = opponents.get(0);
				((PlayerSlot) o.ad()).highlight.g(90f);
				o.g(-90f);
				o.b(o.P() * 0.5f, sceneHeight - o.P() - o.O() * 0.4f);

				org.andengine.c.b_2 o2 = opponents.get(1);
				o2.b(o2.O() * 0.5f, sceneHeight - o2.P() * 0.5f);

				org.andengine.c.b_2 o3 = opponents.get(2);
				o3.b(sceneWidth - o2.O() * 0.5f, sceneHeight - o2.P() * 0.5f);

				org.andengine.c.b_2 o4 = opponents.get(3);

				((PlayerSlot) o4.ad()).highlight.g(-90f);
				o4.g(90f);
				o4.b(sceneWidth - o4.P() * 0.5f, sceneHeight - o4.P() - o4.O() * 0.4f);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("GameScene", "exception during opponentsLayout", e); //$NON-NLS-1$
		}
	}

	/**
	 * moves the hand cards of the player out of view
	 */
	public void onResume2() {
		animateHandIn();
	}

	public void animateHandIn() {
		List<org.andengine.c.b_2> items = table.handCards;
		for (int i = 0; i < items.size(); i++) {
			HandCard select = (HandCard) items.get(i);

			float px = select.N();
			// setHomeY receives N() here, and animateTableDeal later moves the card to that value.
			// The move down ends at -0.6 * P(). Only the last card carries code 100.
			select.setHomeY(px);
			org.andengine.c.a.i mod = new org.andengine.c.a.i(0.35f, px, 0f - select.P() * 1.2f / 2f, org.andengine.d.g.a.g.a());
			select.a(mod);
			if (i == items.size() - 1) {
				mod.a(this);
				select.a(100);
			}

		}
		animating = true;
	}

	/**
	 * adds the draw stack
	 */
	public void addTopCard() {
		org.andengine.opengl.c.c.b_2 discardPile = ResourceManager.getInstance().getTexture(Texture.TopCard);
		topCardSprite = new GameSceneTapSprite(this, 0, 0, discardPile, engineFont.h());
		topCardSprite.b(0.5f * (sceneWidth - topCardSprite.O() - cardMargin), sceneHeight * cardRatio);
		topCardSprite.c(false);
		a((org.andengine.c.b.d_2) topCardSprite);
		b(topCardSprite);
	}

	@Override
	public int getHandSize() {
		return table.handCards != null ? table.handCards.size() : 0;
	}

	@Override
	public List<org.andengine.c.b_2> getHandCards() {
		// A null hand yields a new empty list, so adding to it does not change table.handCards.
		return table.handCards != null ? table.handCards : new ArrayList<org.andengine.c.b_2>(0);
	}

	@Override
	public HandCard getSelectedCard() {
		return selectedCard;
	}

	@Override
	public org.andengine.c.b_2 getDiscardPile() {
		return topCardSprite;
	}

	@Override
	public AttachableScene getPlayerSlot() {
		return this;
	}

	@Override
	public boolean isCardHeld() {
		return stackEnabled;
	}

	@Override
	public void holdCard() {
		// selectedCard must be set before this is called. On the player's turn exactly one of the
		// two hints is switched on by MoveRules, and releaseCard switches both off.
		if (isMyTurn()) {
			if (MoveRules.isPlayable(selectedCard.getCard(), gameState.getOpenCard(), gameState.getGameState(),
					gameState.getChosenColor())) {
				playHint.c(true);
			} else {
				noPlayHint.c(true);
			}
		}

	}

	@Override
	public void releaseCard() {
		noPlayHint.c(false);
		playHint.c(false);
	}

	@Override
	public boolean hasHeldCard() {
		if (isMyTurn()) {
			// the player may draw a card, as long as he cannot move
			boolean done = false;
			// An empty hand never enters the loop. done stays false, so the draw hint is shown and
			// true is returned.
			for (int i = 0; i < getHandSize(); i++) {
				HandCard obj = (HandCard) getHandCards().get(i);
				done = MoveRules.isPlayable(obj.getCard(), gameState.getOpenCard(), gameState.getGameState(),
						gameState.getChosenColor());
				if (done)
					break;
			}
			if (!done) {
				// Only this method switches drawHint on; it stays on until this method or
				// hideDrawHint switches it off.
				drawHint.c(true);
				return true;
			} else {
				drawHint.c(false);
			}
		}
		return false;
	}

	public void hideDrawHint() {
		drawHint.c(false);
	}

	@Override
	public void clearSelection() {
		// first, resort the list
		float cardAngle;
		List<org.andengine.c.b_2> handCards = table.handCards;
		List<HandCard> sorted = new ArrayList<HandCard>(0);
		for (org.andengine.c.b_2 entity : handCards) {
			sorted.add((HandCard) entity);
		}
		// HandCard must be Comparable for this sort. The sorted order is copied back into the same
		// list object, so every holder of table.handCards sees it.
		Collections.sort(sorted);
		handCards.clear();
		for (HandCard entity : sorted) {
			handCards.add(entity);
		}
		sorted.clear();

		// the cards are fanned out over a wider angle from three cards on
		int c = handCards.size();
		// With c = 2 the fan is 25 degrees, giving -96.25 and -83.75. With c = 5 it is 40 degrees,
		// giving -106, -98, -90, -82 and -74. A single card sits at -90.
		float fanAngle = 25f;
		if (c >= 3) {
			fanAngle = 40f;
		}
		// An empty hand makes this infinite, but the loop below then does nothing.
		cardAngle = fanAngle / c;

		float angleDegree = -90f - (fanAngle * 0.5f - cardAngle * 0.5f);
		for (int i = 0; i < c; i++) {
			org.andengine.c.b_2 handCard = handCards.get(i);
			float[] dim = computeCardPosition(handCard.P(), angleDegree, 0f);
			handCard.c(dim[0]);
			handCard.d(dim[1]);
			handCard.g(dim[2] + 90);
			handCard.b(i);
			angleDegree += cardAngle;
		}

		T();
	}

}
