/*
 * Draws an animated ring of player faces onto a SurfaceHolder from its own thread. Players sit on
 * an ellipse around a point a quarter of the width in and half the height down. setGameManager
 * builds the ring. update, called from outside, refreshes faces and card counts, and when the
 * current player changes it shifts every target angle so that player will end at 360 degrees. Each
 * frame, the run loop calls rotate and then doDraw under the SurfaceHolder lock, which steps the
 * actual angles towards their targets. The rotation fields are guarded by a separate lock object,
 * which update and rotate share.
 */
package de.qualavan.krautmaumau.android.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.view.SurfaceHolder;

import de.qualavan.cardgame.gamelogic.core.GameManager;
import de.qualavan.cardgame.gamelogic.domain.AbstractPlayer;
import de.qualavan.cardgame.gamelogic.domain.PlayerStatistic;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.views.gamescreen.PlayerStatusCardCounter;
import de.qualavan.visual.primitives.Point2DInt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Thread that starts drawing when started and ends through stopThread.
 */
public class PlayerStatusThread extends Thread implements Runnable {
	private static final String TAG = PlayerStatusThread.class.getSimpleName();
	/**
	 * This is the loop flag for run. It is volatile so that stopThread, called from another
	 * thread, is seen by the drawing loop.
	 */
	private volatile boolean run = true;
	private SurfaceHolder mSurfaceHolder;
	private Context context;
	private Paint paint;
	private Map<FaceType, Bitmap> faces;
	private int width;
	private int height;
	private boolean forward = true;
	private int testx = 0;
	private GameManager gameManager;
	private List<RotatingPlayer> rotatingPlayers;
	private RotatingPlayer actualRotatingPlayer;
	/**
	 * Lock taken by both update and rotate around rotating, actualRotatingPlayer and the target
	 * angles.
	 */
	private Object syncer = new Object();
	/**
	 * Degrees between neighbouring players, set to 360 divided by the player count with integer
	 * division, so 4 players give 90 and 7 give 51.
	 */
	private int angle = 0;
	private Point2DInt circleCenter;
	private int circleRadius;
	private int mColorActive = Color.parseColor("#00261C");
	private int mColorInactive = Color.parseColor("#00261C");
	private boolean rotating = false;
	private Integer mActualPlayerSlotId;
	private Bitmap cardBitmap;
	private Bitmap cardRedBitmap;

	public PlayerStatusThread(final SurfaceHolder surfaceHolder,
			final Context context, final int width, final int height) {
		this.width = width;
		this.height = height;
		// The ellipse's vertical radius is a third of the height, and drawCircle stretches it by
		// 1.5 horizontally; with 400x240 the centre is (100, 120) and the radius is 80.
		this.circleCenter = new Point2DInt(width / 4, height / 2);
		this.circleRadius = height / 3;
		mSurfaceHolder = surfaceHolder;
		this.context = context;
		Resources res = context.getResources();
		this.faces = new HashMap<PlayerStatusThread.FaceType, Bitmap>();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		// Faces are scaled to a quarter by a fifth of the surface height, so a height of 240 gives
		// 60x48.
		final int bitmapSizeX = height / 4;
		final int bitmapSizeY = height / 5;
		Bitmap tmp;
		tmp = BitmapFactory.decodeResource(res,
				R.drawable.player_happy_40x30, options);
		tmp = Bitmap.createScaledBitmap(tmp, bitmapSizeX, bitmapSizeY, false);
		faces.put(FaceType.HAPPY, tmp);
		tmp = BitmapFactory.decodeResource(res,
				R.drawable.player_sad_40x30, options);
		tmp = Bitmap.createScaledBitmap(tmp, bitmapSizeX, bitmapSizeY, false);
		faces.put(FaceType.SAD, tmp);
		tmp = BitmapFactory.decodeResource(res,
				R.drawable.player_angry_40x30, options);
		tmp = Bitmap.createScaledBitmap(tmp, bitmapSizeX, bitmapSizeY, false);
		faces.put(FaceType.ANGRY, tmp);
		tmp = BitmapFactory.decodeResource(res,
				R.drawable.player_happy_40x30, options);
		tmp = Bitmap.createScaledBitmap(tmp, bitmapSizeX, bitmapSizeY, false);
		faces.put(FaceType.DEAD, tmp);
		tmp = BitmapFactory.decodeResource(res,
				R.drawable.player_won_40x30, options);
		tmp = Bitmap.createScaledBitmap(tmp, bitmapSizeX, bitmapSizeY, false);
		faces.put(FaceType.WON, tmp);

		// Card covers are a tenth by an eighth of the height, so a height of 240 gives 24x30.
		final int bitmapSizeXcard = height / 10;
		final int bitmapSizeYcard = height / 8;
		this.cardBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res,
				R.drawable.card_cover_5x8), bitmapSizeXcard,
				bitmapSizeYcard, false);
		this.cardRedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res,
				R.drawable.card_cover_red_5x8), bitmapSizeXcard,
				bitmapSizeYcard, false);
	}

	public void doDraw(final Canvas c) {
		if (c != null) {

			final RectF background = new RectF(0, 0, width, height);
			// A vertical gradient from lighter to darker green fills the whole surface; the shader
			// and paint are recreated on every frame.
			LinearGradient gradient = new LinearGradient(0, 0, 0, height,
					new int[] { Color.rgb(0, 167, 16),
							Color.rgb(1, 71, 1) },
					new float[] { 0, 1 }, Shader.TileMode.CLAMP);
			final Paint bgpaint = new Paint();
			bgpaint.setShader(gradient);
			bgpaint.setStyle(Style.FILL_AND_STROKE);
			bgpaint.setColor(Color.rgb(204, 204, 204));
			bgpaint.setStrokeWidth(2);
			c.drawRoundRect(background, 8, 8, bgpaint);
			if (forward) {
				testx++;
				if (testx > width - 100) {
					forward = false;
				}
			} else {
				testx--;
				if (testx < 0) {
					forward = true;
				}
			}

			drawCircle(c);
		}
	}

	@Override
	public void run() {
		Canvas c;
		try {
			while (run) {
				c = null;
				try {
					// lockCanvas can return null, for example while the surface is not ready;
					// doDraw then draws nothing, and only a non-null canvas is posted.
					c = mSurfaceHolder.lockCanvas(null);
					// initializePlayerList takes this same holder lock to swap in a new list, so a
					// frame never sees a half-replaced ring.
					synchronized (mSurfaceHolder) {
						rotate();
						doDraw(c);
					}
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
				// Sleeps 1 ms per frame; an interrupt here ends the loop silently through the
				// outer catch.
				sleep(1);
			}
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Only clears the flag, so the thread ends after it finishes its current frame and sleep.
	 */
	public void stopThread() {
		run = false;
	}

	/**
	 * Places each player at x = cos(angle)*radius*1.5 + centre x and y = sin(angle)*radius +
	 * centre y. With 400x240, 90 degrees gives (100, 200), below the centre, because the canvas y
	 * axis points down. The face is centred on that point, and the name and card counter start
	 * width/20 to the right of it.
	 */
	private void drawCircle(final Canvas c) {
		if (rotatingPlayers != null) {
			int num = rotatingPlayers.size();
			try {
				if (num > 0) {

					Paint paintRed = new Paint();
					paintRed.setColor(Color.RED);
					paintRed.setStyle(Style.FILL_AND_STROKE);

					paintRed.setColor(Color.GREEN);
					for (RotatingPlayer p : rotatingPlayers) {
						int x = (int) (Math.cos(Math.toRadians(p.actualAngle))
								* circleRadius * 1.5)
								+ circleCenter.getX();
						int y = (int) (Math.sin(Math.toRadians(p.actualAngle))
								* circleRadius)
								+ circleCenter.getY();
						Bitmap b = faces.get(p.faceType);
						c.drawBitmap(b, x - (b.getWidth() / 2),
								y - (b.getHeight() / 2), paintRed);

						int x2 = x + width / 20;
						// Text size grows with x, so names further right are larger; x = 100 gives
						// 22.2.
						float textsize = (float) (x / 4.5);
						Paint textpaint2 = new Paint();
						textpaint2.setTextSize(textsize);
						textpaint2.setAntiAlias(true);
						if (p.name.equals(gameManager.getLocalPlayer()
								.getName())) {
							textpaint2.setColor(mColorActive);
						} else {
							textpaint2.setColor(mColorInactive);
						}
						c.drawText(p.name, x2, y, textpaint2);
						// The last argument is true when the point lies right of a third of the
						// width; PlayerStatusCardCounter.draw decides what it changes.
						p.cardCounter.draw(c, x2, y, x > width / 3);

					}
				}
			} catch (Exception e) {
				// Any failure, for example a missing gameManager, is logged, and the remaining
				// players are skipped for this frame.
				Log.e(TAG, "Drawing players failed", e);
			}
		}
	}

	/**
	 * Needs a non-null gameManager with at least one player, otherwise the division fails. counter
	 * drops once for each player listed before the current one. Each player in list order then
	 * gets 360 - angle*counter, and counter rises by one per player. With 4 players and the third
	 * current: counter 2, and the angles are 180, 90, 0, -90. The current player sits at 0, with
	 * no animation.
	 */
	private void initializePlayerList() {
		List<RotatingPlayer> players = new ArrayList<PlayerStatusThread.RotatingPlayer>();
		RotatingPlayer actual = null;
		angle = 360 / gameManager.getPlayers().size();
		int counter = gameManager.getPlayers().size();
		// forward to player
		for (AbstractPlayer p : gameManager.getPlayers()) {
			if (p.equals(gameManager.getCurrentPlayer())) {
				break;
			} else {
				counter--;
			}
		}
		for (AbstractPlayer p : gameManager.getPlayers()) {
			RotatingPlayer rp = new RotatingPlayer();
			rp.name = p.getName();
			rp.destinationAngle = 360 - (angle * counter);
			rp.actualAngle = rp.destinationAngle;
			rp.faceType = FaceType.HAPPY;
			rp.cardCounter = new PlayerStatusCardCounter(cardBitmap, cardRedBitmap);
			rp.cardCounter.update(p.getNumCards());
			players.add(rp);
			if (p.equals(gameManager.getCurrentPlayer())) {
				actual = rp;
			}
			++counter;
		}
		// The list is built aside and published under the holder lock, so the drawing loop
		// switches lists in one step.
		synchronized (mSurfaceHolder) {
			rotatingPlayers = players;
			actualRotatingPlayer = actual;
		}
	}

	/**
	 * aktualisiert alle relevanten Daten<br>
	 * - spielerliste <br>
	 * - aktueller spieler<br>
	 */
	public void update() {
		// Does nothing until setGameManager has been called.
		if (gameManager != null) {
			if (rotatingPlayers == null) {
				initializePlayerList();
			} else {
				updateFaces();
				int rp = rotatingPlayers.size();
				int gp = gameManager.getPlayers().size();
				if (rp < gp) {

				} else if (rp > gp) {
					// The ring is rebuilt from scratch, without animation, when the game has fewer
					// players than the ring.
					initializePlayerList();
				} else if (!actualRotatingPlayer.name.equals(gameManager
						.getCurrentPlayer().getName())) {
					// dest is 360 minus the new current player's target, and it is added to every
					// target. The new player then aims at 360 and the spacing is kept. With
					// targets 0, 90, 180, 270 and the new player at 270, dest is 90, giving 90,
					// 180, 270, 360.
					synchronized (syncer) {
						int dest = 0;
						for (RotatingPlayer p : rotatingPlayers) {
							if (p.name.equals(gameManager.getCurrentPlayer()
									.getName())) {
								dest = 360 - p.destinationAngle;
								actualRotatingPlayer = p;
							}
						}
						for (RotatingPlayer p : rotatingPlayers) {
							p.destinationAngle = p.destinationAngle + dest;
						}
						rotating = true;
					}

				}
			}
		}
	}

	/**
	 * Linear search by name; the first match wins, and null is returned if there is none, so
	 * players with the same name share one entry.
	 */
	private RotatingPlayer findPlayerByName(String name) {
		for (RotatingPlayer rp : rotatingPlayers) {
			if (rp.name.equals(name)) {
				return rp;
			}
		}
		return null;
	}

	/**
	 * Players missing from the ring are skipped. Next, Jump and Choose give HAPPY, and other
	 * unlisted move types leave the face unchanged. Membership in invalids or winners overrides
	 * the move, with invalids checked first.
	 */
	private void updateFaces() {
		for (AbstractPlayer p : gameManager.getPlayers()) {
			RotatingPlayer rp = findPlayerByName(p.getName());
			if (rp == null) {
				continue;
			}
			PlayerStatistic pStat = p.getStatistic();
			rp.cardCounter.update(p.getNumCards());
			switch (pStat.getLastMoveType()) {
			case Next:
			case Jump:
			case Choose:
				rp.faceType = FaceType.HAPPY;
				break;
			case Take:
				// Taking 1 card gives SAD, and taking 2 or more gives ANGRY.
				if (pStat.getLastCardToTake() < 2) {
					rp.faceType = FaceType.SAD;
				} else {
					rp.faceType = FaceType.ANGRY;
				}

				break;

			default:
				break;
			}
			if (gameManager.getInvalids().contains(p)) {
				rp.faceType = FaceType.DEAD;
			} else if (gameManager.getWinners().contains(p)) {
				rp.faceType = FaceType.WON;
			}

		}
	}

	/**
	 * While the current player's target is above its actual angle, every player still below its
	 * target moves 4 degrees per frame, so a 72 degree shift takes 18 frames. On the next frame
	 * rotation stops, and angles above 359 are lowered once by 360, so 360 becomes 0.
	 */
	private void rotate() {
		synchronized (syncer) {
			if (rotating) {
				if (actualRotatingPlayer.destinationAngle > actualRotatingPlayer.actualAngle) {
					for (RotatingPlayer p : rotatingPlayers) {
						if (p.destinationAngle > p.actualAngle) {
							p.actualAngle += 4;
						}
					}
				} else {
					rotating = false;
					for (RotatingPlayer p : rotatingPlayers) {
						if (p.actualAngle > 359) {
							p.actualAngle -= 360;
						}
						if (p.destinationAngle > 359) {
							p.destinationAngle -= 360;
						}
					}
				}
			}
		}
	}

	/**
	 * Each value has a scaled bitmap in faces, chosen per player by updateFaces.
	 */
	private enum FaceType {
		HAPPY, SAD, ANGRY, DEAD, WON
	}

	/**
	 * Replaces the game state source and rebuilds the ring at once, without animation.
	 */
	public void setGameManager(GameManager gameManager) {
		this.gameManager = gameManager;
		initializePlayerList();

	}

	/**
	 * Per-player draw state in degrees; during rotation, actualAngle chases destinationAngle.
	 */
	private final class RotatingPlayer {
		@Override
		public String toString() {
			return "RotatingPlayer [name=" + name + ", destinationAngle="
					+ destinationAngle + ", actualAngle=" + actualAngle
					+ ", faceType=" + faceType + "]";
		}

		String name;
		int destinationAngle;
		int actualAngle;
		FaceType faceType;
		PlayerStatusCardCounter cardCounter;
	}
}
