package de.qualavan.krautmaumau.android.gameboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import de.qualavan.cardgame.cards.AbstractPlayer;
import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.MoveRules;
import de.qualavan.cardgame.cards.PlayEffect;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.SoundManager;
import de.qualavan.krautmaumau.android.cards.CardActionListener;
import de.qualavan.krautmaumau.android.cards.CardHelper;
import de.qualavan.krautmaumau.android.cards.PlayerCard;
import de.qualavan.krautmaumau.android.views.gamescreen.BlinkingIndicator;
import de.qualavan.view.geometry.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Thread that draws the game board onto the SurfaceHolder. Setters and touch handlers set
 * redrawNeeded so the loop repaints on its next tick; the hand and player lists are locked on
 * themselves while read or rebuilt.
 */
public class BoardRenderThread extends Thread implements Runnable {

	/**
	 * @uml.property  name="boardWidth"
	 */
	private int boardWidth;

	/**
	 * @uml.property  name="boardHeight"
	 */
	private int boardHeight;

	/**
	 * @uml.property  name="surfaceHolder"
	 */
	private SurfaceHolder surfaceHolder;

	/**
	 * @uml.property  name="players"
	 */
	private List<OponentData> players;

	/**
	 * @uml.property  name="resources"
	 */
	private Resources resources;

	/**
	 * @uml.property  name="shadowOffsetX"
	 */
	private float shadowOffsetX;

	/**
	 * @uml.property  name="shadowOffsetY"
	 */
	private float shadowOffsetY;

	/**
	 * @uml.property  name="gameOutcome"
	 */
	private GameOutcome gameOutcome;

	/**
	 * Guards the finish dialog state.
	 */
	private final Object finishLock = new Object();

	/**
	 * @uml.property  name="localPlayerName"
	 */
	private String localPlayerName;
	
	/**
	 * @uml.property name="targetScore"
	 */
	private int targetScore;

	/**
	 * @uml.property  name="okButtonBitmap"
	 */
	// Finish Dialog graphic stuff
	private Bitmap okButtonBitmap;

	/**
	 * @uml.property  name="cancelButtonBitmap"
	 */
	private Bitmap cancelButtonBitmap;

	/**
	 * @uml.property  name="okButtonRect"
	 */
	private Rect okButtonRect;

	/**
	 * @uml.property  name="cancelButtonRect"
	 */
	private Rect cancelButtonRect;

	/**
	 * @uml.property  name="finishDialogRect"
	 */
	private RectF finishDialogRect;
	
	/**
	 * currently visible score 
	 * @uml.property currentScore
	 */
	private int currentScore;

	/**
	 * @uml.property  name="sleeveBitmap"
	 */
	private Bitmap sleeveBitmap;

	/**
	 * @uml.property  name="emptyBitmap"
	 */
	private Bitmap emptyBitmap;

	/**
	 * @uml.property  name="deckBitmap"
	 */
	private Bitmap deckBitmap;
	
	/**
	 * @uml.property  name="tableBitmap"
	 */
	private Bitmap tableBitmap;


	/**
	 * @uml.property  name="boardRect"
	 */
	private Rect boardRect;

	/**
	 * @uml.property  name="handCards"
	 */
	private List<PlayerCard> handCards;

	/**
	 * @uml.property  name="cardWidth"
	 */
	private int cardWidth;
	/**
	 * @uml.property  name="cardHeight"
	 */
	private int cardHeight;
	/**
	 * @uml.property  name="running"
	 */
	private volatile boolean running = true;

	/**
	 * Color of the highlight arround a player
	 * 
	 * @uml.property  name="highlightColor"
	 */
	private int highlightColor = Color.rgb(255, 127, 0);

	/**
	 * Color of the border of a playerslot
	 * 
	 * @uml.property  name="borderColor"
	 */
	private int borderColor = Color.rgb(127, 62, 0);

	/**
	 * Angle between adjacent hand cards
	 * 
	 * @uml.property  name="fanAngleStep"
	 */
	private float fanAngleStep;
	/**
	 * Maximum absolute left to right angle of fan
	 * 
	 * @uml.property  name="maxFanSpan"
	 */
	private float maxFanSpan;
	/**
	 * Vertical pivot point for hand cards
	 * 
	 * @uml.property  name="pivotY"
	 */
	private float pivotY;
	/**
	 * Divisor of the board size that gives the slot size
	 * 
	 * @uml.property  name="gridDivisions"
	 */
	private int gridDivisions = 6;
	/**
	 * Is the deck highlighted
	 * 
	 * @uml.property  name="deckHighlighted"
	 */
	private boolean deckHighlighted = false;
	/**
	 * @uml.property  name="slotHeight"
	 */
	private int slotHeight;
	/**
	 * @uml.property  name="slotWidth"
	 */
	private int slotWidth;
	/**
	 * @uml.property  name="menuIndex"
	 */
	private int menuIndex = 0;
	/**
	 * @uml.property  name="selectedCard"
	 * @uml.associationEnd  
	 */
	private PlayerCard selectedCard;
	/**
	 * @uml.property  name="slotPoints"
	 */	
	private List<Point> slotPoints;
	/**
	 * @uml.property  name="lastTouchPoint"
	 * @uml.associationEnd  
	 */
	private Point lastTouchPoint;
	/**
	 * @uml.property  name="moodBitmaps"
	 */
	private Map<PlayerMood, Bitmap> moodBitmaps;

	/**
	 * @uml.property  name="cardBitmaps"
	 */
	private Map<Integer, Bitmap> cardBitmaps;

	/**
	 * @uml.property  name="maxRounds"
	 */
	private int maxRounds = 10;
	
	/**
	 * @uml.property  name="activePlayerName"
	 */
	private String activePlayerName;
	
	/**
	 * Compared with the slot id of entries whose slot id is zero or more; entries with a negative
	 * id are matched by name against activePlayerName instead.
	 */
	private int activeSeat;

	/**
	 * is a FinishDialog active
	 * 
	 * @uml.property  name="finishDialogVisible"
	 */
	private boolean finishDialogVisible = false;
	
	/**
	 * if set, the finish dialog shows the score instead of the lost title.
	 * 
	 * @uml.property name="showScore"
	 */
	private boolean showScore = false;
	
	/**
	 * is a animation playing?
	 * 
	 * @uml.property animating
	 */
	private boolean animating = false;
	
	/**
	 * 
	 * @uml.property coinSoundCounter
	 */
	private int coinSoundCounter = 0;	
	/**
	 * redraw if needed
	 * 
	 * @uml.property redrawNeeded
	 */
	private boolean redrawNeeded = false;;
	
	/**
	 * is this finish dialog on screen?
	 * 
	 * @uml.property finishDrawn
	 */
	private boolean finishDrawn = false;
	
	/**
	 * Sizes are derived in integer math with the multiply first. For pHeight 480 and pWidth 800:
	 * boardHeight 380, cardWidth 95, cardHeight 142, slotHeight 63, slotWidth 133.
	 */
	public BoardRenderThread(SurfaceHolder surfaceHolder, Context context,
			int pWidth, int pHeight) {
		boardWidth = pWidth;
		// Surfaces up to 400 pixels high give up 40 pixels of the bottom edge; taller ones give up
		// 100.
		if (pHeight < 401){
			boardHeight = pHeight - 40;
		} else {
			boardHeight = pHeight - 100;
		}
		this.surfaceHolder = surfaceHolder;
		cardWidth = boardHeight * 15 / 60;
		cardHeight = boardHeight * 15 / 40;

		// The pivot sits far below the board, so rotating the cards around it yields a flat fan
		// arc rather than a tight circle.
		pivotY = boardWidth * 2;
		fanAngleStep = 4.5f;
		maxFanSpan = 35;
		slotHeight = boardHeight / gridDivisions;
		slotWidth = boardWidth / gridDivisions;
		resources = context.getResources();
		moodBitmaps = new HashMap<PlayerMood, Bitmap>();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;

		int iconWidth = boardHeight / 8;
		int iconHeight = boardHeight / 10;
	}

	/**
	 * Gets the slot shape around a slot position
	 * 
	 * @param pt
	 *            the center of the slot
	 * @param height
	 *            the slot height
	 * @param width
	 *            the slot width
	 * @return a RectF shape
	 */
	private RectF slotRect(Point pt, int height, int width) {
		RectF pgRect = new RectF();
		pgRect.bottom = pt.getY() + slotHeight / 2;
		pgRect.left = pt.getX() - slotWidth / 2;
		pgRect.right = pt.getX() + slotWidth / 2;
		pgRect.top = pt.getY() - slotHeight / 2;
		return pgRect;
	}

	/**
	 * Draws a slot of a player
	 * 
	 * @param canvas
	 *            the canvas to draw to
	 * @param data
	 *            the data of the player
	 */
	private void drawPlayerSlot(Canvas canvas, OponentData data) {
		Point pt = data.getPosition();
		if (pt != null) {
			RectF pgRect = slotRect(pt, slotHeight, slotWidth);
			Paint p = new Paint();
			p.setStrokeWidth(slotHeight / 25);
			p.setAntiAlias(true);
			p.setColor(borderColor);
			Bitmap bmp = null;
			boolean selected = false;

			// A negative slot id marks entries made by addPlayer, which always sets -1. These are
			// highlighted by name and show their mood icon.
			if (data.getSlotId() < 0) {
				selected = data.getName().equals(activePlayerName);
				bmp = moodBitmaps.get(data.getFaceType());
			} else {
				selected = data.getSlotId() == activeSeat;

				// card count picture if active, else dead face
				if (data.isActive()) {
					bmp = cardBitmaps.get(data.getCardCount());
				} else {
					bmp = moodBitmaps.get(PlayerMood.DEAD);
					data.setFaceType(PlayerMood.DEAD);
				}
			}
			// The fill is drawn in borderColor before the paint switches to highlightColor, so a
			// selected slot gets a dark body and a bright outline.
			if (selected) {
				p.setStyle(Paint.Style.FILL);
				canvas.drawRoundRect(pgRect, slotHeight / 25, slotHeight / 25,
						p);
				p.setColor(highlightColor);
			}
			p.setStyle(Paint.Style.STROKE); // thin border
			canvas.drawRoundRect(pgRect, slotHeight / 25, slotHeight / 25, p);

			int distance = slotWidth / 2;
			float top = pt.getY() - slotHeight / 2;
			//draw CardCount 
			float slabHeight = pt.getY() - slotHeight / 2.5f;

			if (bmp != null) {
				// The icon is drawn left of the slot centre, its right edge on the centre line,
				// leaving the right half for the card counter.
				canvas.drawBitmap(bmp, pt.getX() - bmp.getWidth(), top + 1, p);
			}

			// A player who has won or is dead shows no card counter.
			if (!((PlayerMood.WON.equals(data.getFaceType())) || (PlayerMood.DEAD
					.equals(data.getFaceType())))) {
				data.getCardCounter().draw(canvas,
						pt.getX() + slotWidth / 20, (int) slabHeight);
			}
			
			//name
			String playerName = data.getName();
			Paint paint = new Paint();
			paint.setTextSize(slotHeight / 4);
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			float width = paint.measureText(playerName);
			
			// The integer division runs first: a slotWidth of 133 gives 13 * 9.99 = 129.87.
			float maxWidth = (float) (slotWidth / 10 *9.99);
			
			// shorten the player name until it fits
			while(width>maxWidth){
				playerName = playerName.substring(0,playerName.length()-3).trim();
				playerName = playerName+"..";
				width = paint.measureText(playerName);
			}
			//draw playername
			canvas.drawText(playerName, pt.getX(), (float) (pt.getY()+slotHeight/2.5), paint);
		} // point != null
	}

	/**
	 * Draw a single card
	 * 
	 * @param canvas
	 *            the canvas to draw to
	 * @param c
	 *            the player card object
	 */
	private void drawCard(Canvas canvas, PlayerCard c) {
		// A marked card is drawn with its raised matrix and edges, so selection shows as the card
		// lifting out of the fan.
		Matrix m = null;
		float edges[] = null;
		if (c.isMarked()) {
			m = c.getMarkedMatrix();
			edges = c.getMarkedEdges();
		} else {
			m = c.getMatrix();
			edges = c.getEdges();
		}
		canvas.drawBitmap(c.getBitmap(), m, null);
		if (GameHelper.debug) {
			Paint paint = new Paint();
			paint.setColor(Color.MAGENTA);
			// The four edge points are the mapped corners in order, so these lines close the card
			// outline.
			canvas.drawLine(edges[0], edges[1], edges[2], edges[3], paint);
			canvas.drawLine(edges[2], edges[3], edges[4], edges[5], paint);
			canvas.drawLine(edges[4], edges[5], edges[6], edges[7], paint);
			canvas.drawLine(edges[6], edges[7], edges[0], edges[1], paint);
		}
		c.draw(canvas);
	}

	/**
	 * Entries start with slot id -1 and a happy face; the counter starts at the player's current
	 * hand size.
	 */
	private void addPlayer(AbstractPlayer p) {
		OponentData data = new OponentData();
		data.setName(p.getName());
		data.setFaceType(PlayerMood.HAPPY);
		data.setCardCounter(new BlinkingIndicator(sleeveBitmap, emptyBitmap));

		data.getCardCounter().setCount(p.getHandSize());
		data.setSlotId(-1);
		players.add(data);
	}

	/**
	 * 
	 * @param canvas
	 */
	private void drawFinishDialog(Canvas canvas) {
		synchronized (finishLock) {
			if (finishDialogVisible && (gameOutcome != null)) {

				if (finishDialogRect != null) {
					//draw dialog box with shadow
					Paint p = new Paint();
					p.setAntiAlias(true);
					p.setColor(Color.GRAY);
					p.setShadowLayer(1, 1, 1, Color.BLACK);
					p.setStrokeWidth(shadowOffsetX / 50);
					p.setStyle(Paint.Style.FILL);
					p.setAlpha(150);
					// The box is inset on every side by one fiftieth of the shadow offset, and the
					// border is then drawn at full alpha over the translucent fill.
					canvas.drawRect(
							finishDialogRect.left + shadowOffsetX / 50,
							finishDialogRect.top + shadowOffsetY / 50,
							finishDialogRect.right - shadowOffsetX / 50,
							finishDialogRect.bottom - shadowOffsetY / 50, p);
					// Fixes the borders
					p.setAlpha(255);
					p.setStyle(Paint.Style.STROKE);
					canvas.drawRoundRect(finishDialogRect, shadowOffsetX / 50,
							shadowOffsetY / 50, p);

					// Draw labels
					Paint bitmapPaint = new Paint();
					canvas.drawBitmap(okButtonBitmap, okButtonRect.left,
							okButtonRect.top, bitmapPaint);
					canvas.drawBitmap(cancelButtonBitmap,
							cancelButtonRect.left, cancelButtonRect.top,
							bitmapPaint);

				}
				// Only these three outcomes draw text; the rest show the bare box and buttons.
				switch (gameOutcome) {
				case ENEMY_PLAYER_WINS_MULTI:
					// Multiplayer: remote player wins
					this.drawMultiplayerFinish(canvas);
					break;
				case LOCAL_PLAYER_WINS_MULTI:
					// Multiplayer: local player wins
					this.drawMultiplayerFinish(canvas);
					break;
				case PLAYER_WINS_SINGLE:
					this.drawSinglePlayerFinish(canvas);
					break;
				default:
					break;
				}
			} // end of FinishDialog
		}
	}

	/**
	 * The finish dialog layout for multiplayer games.
	 * 
	 * @param canvas
	 */
	private void drawMultiplayerFinish(Canvas canvas) {
		Paint p2 = new Paint();
		p2.setColor(Color.WHITE);
		p2.setTextSize(boardHeight/10);
		String winMessage = resources
				.getString(R.string.gamefinish_title_lost);
		if (showScore){
			winMessage = resources.getString(R.string.gamefinish_column_score)+": "+currentScore;
		}
		float msgLen = p2.measureText(winMessage);
		canvas.drawText(winMessage, boardWidth / 2 - msgLen / 2, boardHeight / 4, p2);
		winMessage = localPlayerName + " "
				+ resources.getString(R.string.game_playerfinish_win);
		msgLen = p2.measureText(winMessage);
		
		canvas.drawText(winMessage, this.boardWidth / 2 - msgLen / 2,
				this.boardHeight / 8 * 3, p2);
		p2.setColor(Color.GREEN);
		winMessage = resources.getString(R.string.game_playerfinish_new_game);
		msgLen = p2.measureText(winMessage);
		canvas.drawText(winMessage, this.boardWidth / 2 - msgLen / 2,
				this.boardHeight / 2, p2);
		// Setting this lets the run loop start counting currentScore up toward targetScore.
		finishDrawn = true;
	}
	
	private void playCoinSound(){
			//prevent noise, only play the sound every 5th invocation
			if (coinSoundCounter % 5 == 0) {
				SoundManager mgr = GameHelper.getSoundManager();
				mgr.playSound(mgr.getSoundId("coinsound"));
			}
			coinSoundCounter++;
		
	}

	/**
	 * The finish dialog layout for single player games.
	 * 
	 * @param canvas
	 */
	private void drawSinglePlayerFinish(Canvas canvas) {
		Paint p2 = new Paint();
		p2.setColor(Color.WHITE);
		p2.setTextSize(boardHeight / 10);
		String winMessage = resources
				.getString(R.string.gamefinish_title_lost);
		if (showScore){
			winMessage = resources.getString(R.string.gamefinish_column_score)+": "+currentScore;
		}
		float msgLen = p2.measureText(winMessage);
		canvas.drawText(winMessage, boardWidth / 2 - msgLen / 2, boardHeight / 4, p2);
		winMessage = localPlayerName + " "
				+ resources.getString(R.string.game_playerfinish_win);
		msgLen = p2.measureText(winMessage);
		
		canvas.drawText(winMessage, this.boardWidth / 2 - msgLen / 2,
				this.boardHeight / 8 * 3, p2);
		p2.setColor(Color.GREEN);
		winMessage = resources.getString(R.string.game_playerfinish_new_game);
		msgLen = p2.measureText(winMessage);
		canvas.drawText(winMessage, this.boardWidth / 2 - msgLen / 2,
				this.boardHeight / 2, p2);
		finishDrawn = true;		
						
	}	
	
	private void drawHand(Canvas canvas) {
		if (handCards != null) {
			synchronized (handCards) {
				for (PlayerCard c : handCards) {
					if (GameHelper.debug) {
						Paint p = new Paint();
						p.setColor(Color.WHITE);
						canvas.drawRect(c.getRect(), p);
					}
					drawCard(canvas, c);
				}
			}
		}
	}

	/**
	 * Draw the last played card
	 * @param canvas
	 */
	private void drawTableBitmap(Canvas canvas) {
		if (tableBitmap != null) {
			Paint p = new Paint();
			// The played card sits right of centre by a quarter of its width. With a width of 95
			// on an 800 board that is x = 423, clear of the deck.
			float offsetX = this.boardWidth / 2
			+ tableBitmap.getWidth () / 4;
			canvas.drawBitmap(this.tableBitmap, offsetX, this.boardHeight / 5, p);
		}		
		
	}	
	
	/**
	 * Draw the deck to the middle of the screen
	 * 
	 * @param canvas
	 */
	private void drawDeck(Canvas canvas) {
		if (deckBitmap == null) {
			return;
		}
		// The deck sits left of centre by five quarters of its width. With a width of 95 that is
		// 400 - 115 = 285.
		float offsetX = this.boardWidth / 2
				- this.deckBitmap.getWidth() / 4 * 5;
		canvas.drawBitmap(deckBitmap, offsetX, this.boardHeight / 5, null);
		if (deckHighlighted) {
			Paint paint = new Paint();
			paint.setColor(Color.GREEN);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(cardWidth / 20);
			RectF deckBorder = new RectF(boardRect);
			// The green border is boardRect cut down by a seventeenth of the deck width and a
			// fifteenth of its height.
			int cx = deckBitmap.getWidth() / 17;
			int cy = deckBitmap.getHeight() / 15;
			deckBorder.right -= cx;
			deckBorder.bottom -= cy;

			canvas.drawRoundRect(deckBorder, cx, cy, paint);

		}

	}

	/**
	 * Draw all players in their positions
	 * 
	 * @param canvas
	 */
	private void drawPlayers(Canvas canvas) {
		if (players != null) {
			synchronized (players) {
				for (OponentData p : players) {
					drawPlayerSlot(canvas, p);
				}
			}
		}
	}

	/**
	 * Selects a card that was clicked
	 * 
	 * @param touchpoint
	 *            the point the user touched on screen
	 * @param doubleTap
	 *            is this the second tap of a double tap event?
	 * @return the card selected by the user
	 */

	public Card2 selectCardAt(Point touchpoint,
			boolean doubleTap) {
		Card2 result = null;
		redrawNeeded = true;
		PlayerCard pc = null;
		this.lastTouchPoint = touchpoint;
		Rect touchRect = new Rect(touchpoint.getX(), touchpoint.getY(),
				touchpoint.getX(), touchpoint.getY());
		// find card that the user clicked on
		if (handCards != null) {
			synchronized (handCards) {
				int size = handCards.size();
				// Walks from the last card back to the first, so where cards overlap the one drawn
				// on top wins.
				for (int d = size; d > 0; d--) {
					PlayerCard c = handCards.get(d - 1);
					if (c.hitTest(touchpoint)) {
						pc = c;
						break;// and done
					}
				} // iterating all cards
			}
		}
		// A tap beside the hand drops the current selection and returns null.
		if ((null == pc) && (null != selectedCard)) {
			selectedCard.setMarked(false);
			selectedCard = null;
			return result;
		}
		if (pc != null) { //user pressed on card
			// The first tap only marks a card; a double tap on the card already marked returns its
			// logic card.
			if (pc.isMarked()) {
				if (doubleTap) {
					result = pc.getLogicCard();
				}
			} else {
				if (null != selectedCard) {
					selectedCard.setMarked(false);
				}
				pc.setMarked(true);
				selectedCard = pc;
			}
		} // card != null
		return result;
	}

	/**
	 * Searches the clicked buttons
	 * 
	 * @param touchpoint
	 *            the point the user clicked
	 * @return the button ID
	 */
	public FinishChoice handleFinishTouch(Point touchpoint,
			CardActionListener listener) {
		// Both buttons reset the same finish state; a touch on neither leaves it as it is and
		// returns null.
		redrawNeeded = true;

		if (okButtonRect == null || cancelButtonRect == null) {
			return null;
		}
		if (okButtonRect.intersects(touchpoint.getX(), touchpoint.getY(),
				touchpoint.getX(), touchpoint.getY())) {
			synchronized (finishLock) {
				
				finishDialogVisible = false;
				gameOutcome = null; //remove finish dialog here
				localPlayerName = ""; //remove final score
				
				targetScore = 0;
				currentScore = targetScore;
								
				animating = false;
				coinSoundCounter = 0;
				finishDrawn = false;
			} 
			return FinishChoice.OK;			
		} else if (cancelButtonRect.intersects(touchpoint.getX(), touchpoint.getY(),
				touchpoint.getX(), touchpoint.getY())) {
			synchronized (finishLock) {
				finishDialogVisible = false;
				gameOutcome = null; //remove finish dialog
				localPlayerName = ""; //remove final score
				targetScore = 0;
				currentScore = targetScore;
				animating = false;
				coinSoundCounter = 0;
				finishDrawn = false;
			}
			return FinishChoice.CANCEL;
		}
		return null;
		
	}

	/**
	 * Layouts the player slots
	 */
	public void layoutSlots() {
		redrawNeeded = true;
		float sw = (float) slotWidth; 
		float sh = (float) slotHeight;
		float w = boardWidth;
		float hh = sw / 2f;
		float vv = sh / 2f;
		// The nine points are built only once, so later calls keep the first layout. All lie in
		// the top row; index 4 is the centre and 0 and 8 touch the edges.
		if (slotPoints == null) {
			// hd2, hd3 and hd4 are the gaps for rows of two, four and five slots. At width 800
			// with slotWidth 133, hd2 is 178, which places points 2 and 6 at x 244 and 555.
			float hd2 = (w - sw * 2) / 3;
			float hd3 = (w - sw * 4) / 3;
			float hd4 = (w - sw * 5) / 4;
			slotPoints = new ArrayList<Point>();
			Point pt = new Point((int)hh, (int)vv);
			slotPoints.add(pt);
			pt = new Point((int) ((3 * hh) + hd4), (int)vv);
			slotPoints.add(pt);
			pt = new Point((int) (hd2 + hh), (int)vv);
			slotPoints.add(pt);
			pt = new Point((int) ((3 * hh) + hd3), (int)vv);
			slotPoints.add(pt);
			pt = new Point(boardWidth / 2, slotHeight / 2);
			slotPoints.add(pt);
			pt = new Point((int)((hd3 * 2f) + (hh * 5)), (int)vv);
			slotPoints.add(pt);
			pt = new Point((int)((hd2 * 2f) + (hh * 3)), (int)vv);
			slotPoints.add(pt);
			pt = new Point((int)((hd4 * 5) + (hh * 6)), (int)vv);
			slotPoints.add(pt);
			pt = new Point((int)(w - hh), (int)vv);
			slotPoints.add(pt);
		}
	}

	public void setShadowOffset(float dx, float dy) {
		this.shadowOffsetX = dx;
		this.shadowOffsetY = dy;
	}

	
	/**
	 * Sets the resources for the Renderer to use.
	 * 
	 * @param res
	 *            A resources object.
	 */
	public void setResources(Resources res) {
		this.resources = res;
	}

	public void setTableBitmap(Bitmap bitMap) {
		redrawNeeded = true;		
		// Scaled to the hand card size, so the played card matches the cards in the hand.
		this.tableBitmap = Bitmap.createScaledBitmap(bitMap, cardWidth,
				cardHeight,true);
	}


	/**
	 * Draws all drawables that are visible to the user.
	 * 
	 * @param canvas
	 *            The canvas of the surface the renderer draws his components
	 *            to.
	 */
	public void drawFrame(Canvas canvas) {
		if (canvas != null) {
			// The draw order is the stacking order: background, slots, deck, table card, hand,
			// dialog, then debug lines on top.
			canvas.drawRGB(0x0f, 0x64, 0x3a);
			// draw players slots and name
			this.drawPlayers(canvas);
			// deck and table card
			this.drawDeck(canvas);
			this.drawTableBitmap(canvas);
			// hand with cards
			this.drawHand(canvas);
			// draw finish dialog if needed
			if (finishDialogVisible) {
				this.drawFinishDialog(canvas);
			}
			
			//draw debug lines
			if (GameHelper.debug) {
				if (lastTouchPoint != null) {
					Paint p = new Paint();
					p.setColor(Color.MAGENTA);
					canvas.drawLine(0, lastTouchPoint.getY(), this.boardWidth,
							lastTouchPoint.getY(), p);
					canvas.drawLine(lastTouchPoint.getX(), 0,
							lastTouchPoint.getX(), this.boardHeight, p);
				} // last.point != null
			} // debugging
		} // canvas != null
	}

	public void setPlayers( LinkedList<AbstractPlayer> orderedPlayers,AbstractPlayer me, String activeName) {
		redrawNeeded = true;
		activePlayerName = activeName;
		// Slot points must exist before arrangePlayerSlots reads them.
		layoutSlots();
		if (players == null) {
			players = new ArrayList<OponentData>();
		}
		synchronized (players) {
			players.clear();
			// A null or empty list leaves the board with no players and no slot layout applied.
			if (orderedPlayers != null && !orderedPlayers.isEmpty()) {
				for (AbstractPlayer player : orderedPlayers) {
					addPlayer(player);
				}
				arrangePlayerSlots(); // set slots
			} else {
				return;
			}
		}
	}

	public void dealHand(List<Card2> cards) {
		PlayerCard pc = null;
		Matrix m = null;
		float angleStep = fanAngleStep;
		redrawNeeded = true;
		if (handCards == null) {
			handCards = new ArrayList<PlayerCard>();
		}
		synchronized (handCards) {
			handCards.clear();
			for (Card2 c : cards) {
				pc = new PlayerCard();
				pc.setLogicCard(c);
				pc.setMarked(false);
				pc.setTrainer(false);
				pc.setBitmap(CardHelper.renderCardAt(cardWidth, cardHeight,
						resources, c));
				handCards.add(pc);
			}
			// Positions are given after sorting, so the fan index follows the sort order of
			// PlayerCard.
			Collections.sort(handCards);
			// set cards on appropriate positions
			int count = handCards.size();
			float spread = angleStep * count;
			// The fan is narrowed in 0.01 degree steps until it spans no more than maxFanSpan. Ten
			// cards at 4.5 degrees span 45, so the step drops to 3.5.
			while (spread > maxFanSpan) {
				// too wide - lower angle
				angleStep -= 0.01f;
				spread = angleStep * count;
			}
			for (int d = 0; d < count; d++) {
				// Centres the fan on zero: five cards get steps -2, -1, 0, 1, 2, and an even count
				// gets half steps.
				float curStep = d - (count - 1f) / 2f;
				m = new Matrix();
				m.reset();
				m.setTranslate(boardWidth / 2 - cardWidth / 2, boardHeight / 5
						* 3);
				m.postRotate(curStep * angleStep, boardWidth / 2, this.pivotY);
				float points[] = new float[] { 0, 0, cardWidth, 0, cardWidth,
						cardHeight, 0, cardHeight };
				m.mapPoints(points);
				pc = handCards.get(d);
				pc.setIndex(d);
				pc.setMatrix(m);
				pc.setEdges(points);
				m = new Matrix();
				m.reset();
				// The marked copy is translated to about half the board height instead of three
				// fifths, so a selected card rises. At boardHeight 380 that is y 175 against 228.
				m.setTranslate(boardWidth / 2 - cardWidth / 2, boardHeight / 50
						* 25);
				m.postRotate(curStep * angleStep, boardWidth / 2, this.pivotY);
				points = new float[] { 0, 0, cardWidth, 0, cardWidth,
						cardHeight, 0, cardHeight };
				m.mapPoints(points);
				pc.setMarkedMatrix(m);
				pc.setMarkedEdges(points);
			}// card

		}// sync

	}

	/**
	 * Mark all current playable hand cards. The deck is highlighted when
	 * no card can be played.
	 */
	public void updatePlayable(boolean show, Card2 lastPlayedCard,
			PlayEffect effect, Suit effectSuit) {
		redrawNeeded = true;
		boolean markDeck = true;
		// With show false every trainer flag is cleared and the deck is never highlighted.
		for (PlayerCard c : handCards) {
			if (show && MoveRules.isPlayable(c.getLogicCard(), lastPlayedCard, effect, effectSuit)) {
				c.setTrainer(true);
				markDeck = false;
			} else {
				c.setTrainer(false);
			}
		}
		// The deck lights up only when hints are shown and no card is playable, which includes an
		// empty hand.
		deckHighlighted = markDeck && show;
	}

	public boolean hitsDeck(Point point) {
		redrawNeeded = true;
		if (boardRect == null) {
			return false;
		}
		Rect pointRect = new Rect(point.getX(), point.getY(), point.getX(),
				point.getY());
		// intersect also shrinks pointRect to the overlap; it is a local and is discarded.
		return pointRect.intersect(boardRect);

	}

	public void arrangePlayerSlots() {
		redrawNeeded = true;
		// Only one to five players get positions, picked so the slots stay balanced around the
		// centre; any other count sets none.
		switch (players.size()) {
		case 1:
			players.get(0).setPosition(slotPoints.get(4));
			break;
		case 2:
			players.get(0).setPosition(slotPoints.get(2));
			players.get(1).setPosition(slotPoints.get(6));
			break;
		case 3:
			players.get(0).setPosition(slotPoints.get(0));
			players.get(1).setPosition(slotPoints.get(4));
			players.get(2).setPosition(slotPoints.get(8));
			break;
		case 4:
			players.get(0).setPosition(slotPoints.get(0));
			players.get(1).setPosition(slotPoints.get(3));
			players.get(2).setPosition(slotPoints.get(5));
			players.get(3).setPosition(slotPoints.get(8));
			break;
		case 5:
			players.get(0).setPosition(slotPoints.get(0));
			players.get(1).setPosition(slotPoints.get(1));
			players.get(2).setPosition(slotPoints.get(4));
			players.get(3).setPosition(slotPoints.get(7));
			players.get(4).setPosition(slotPoints.get(8));
			break;
		default:
			break;
		}
	}

	public void requestStop() {
		// The loop reads the flag once per tick, so it ends within about one sleep period.
		running = false;
	}

	@Override
	public void run() {
		Canvas canvas = null;
		try {
			int failBlockCount = 0;
			while (running) {
				failBlockCount++;
				// count the shown score up to the target score
				if (finishDrawn && currentScore < targetScore) {
					redrawNeeded = true;
					currentScore += 10;
					// The overshooting step is clamped without a sound. A target of 35 shows 10,
					// 20, 30, then 35.
					if (currentScore > targetScore) {
						currentScore = targetScore;
					} else {
						playCoinSound();
					}
				}
				// redraw on demand, otherwise after 100 idle ticks
				if (redrawNeeded || failBlockCount > 100) {
					redrawNeeded = false;
					try {
						canvas = surfaceHolder.lockCanvas(null);
						synchronized (surfaceHolder) {
							drawFrame(canvas);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// lockCanvas may give null; only a locked canvas is unlocked and posted.
						if (canvas != null) {
							surfaceHolder.unlockCanvasAndPost(canvas);
						}
					}
					failBlockCount = 0;
				}
				sleep(10);
			}
		} catch (InterruptedException e) {
		}
	}

}
