package de.qualavan.krautmaumau.android.views.multiplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.views.gamescreen.PlayerStatusCardCounter;
import de.qualavan.visual.primitives.Point2DInt;

import java.util.HashMap;
import java.util.Map;

/**
 * This surface view will show opponent players on the table so that the local
 * play knows about them: avatar, name and number of cards.
 * When a player gets the turn, the participating players rotate so that this
 * player moves to the front position.
 */
public class OpponentView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "OpponentView";
	private UpdateLoop mUpdateLoop;
	private Integer mLocalPlayerSlotId;

	/**
	 * class constructor...
	 * 
	 * @param context
	 * @param attrs
	 */
	public OpponentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		setFocusable(true); // make sure we get key events
	}

	/**
	 * Rotate the table to the given opponent and update the card counts.
	 * 
	 * @param slotId
	 *            The opponent player id
	 */
	public void update(int slotId) {
		if (mUpdateLoop != null) {
			mUpdateLoop.doUpdate(slotId);
		}
	}

	/**
	 * Place all activated players around the table.
	 */
	public void init(Integer turnSlotId, Map<Integer, Opponent> opponents) {
		if (mUpdateLoop != null) {
			mUpdateLoop.doInit(turnSlotId, opponents);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// A new loop is created and started for each surface size; the previous loop is stopped
		// and its opponent data carried over. Calls to init and update do nothing until the first
		// surfaceChanged.
		UpdateLoop previousLoop = mUpdateLoop;
		if (previousLoop != null) {
			previousLoop.setRunning(false);
			try {
				previousLoop.join();
			} catch (InterruptedException e) {
			}
		}
		mUpdateLoop = new UpdateLoop(width, height);
		if (previousLoop != null) {
			mUpdateLoop.mOpponents = previousLoop.mOpponents;
			mUpdateLoop.mTurnOpponent = previousLoop.mTurnOpponent;
			mUpdateLoop.mIsRotating = previousLoop.mIsRotating;
		}
        mUpdateLoop.start();
	}

	@Override
    public void surfaceCreated(SurfaceHolder holder) {

	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        // The running flag is cleared, then join waits for run() to return, so no frame is drawn
        // after the surface is gone.
        if (mUpdateLoop != null) {
            try {
    			mUpdateLoop.setRunning(false);
    			mUpdateLoop.join();
            } catch (Exception e) {

            }
		}
	}

	public void setLocalPlayerSlotId(Integer id) {
		this.mLocalPlayerSlotId = id;
	}

	private class UpdateLoop extends Thread {

		private Map<Integer, Opponent> mOpponents;
		private Opponent mTurnOpponent;
		private Map<Integer, Bitmap> mAvatars;

		private Bitmap mCard, mCardRed;
		private boolean mUpdateLock;
		private int mSurfaceViewHeight, mSurfaceViewWidth;
		private Point2DInt mTableCenter;
		private int mTableRadius;
		private volatile boolean mRunning = true;
		private boolean mIsRotating;
		private int mColorActive = Color.parseColor("#96ED89");
		private int mColorInactive = Color.parseColor("#00261C");

		private RectF mBackgrund;
		private Paint mPaintTable, mPaintFace, mPaintName;

		/**
		 * UpdateLoop constructor.
		 * 
		 * @param width
		 *            The surfaceView width
		 * @param height
		 *            The surfaceView height
		 */
		public UpdateLoop(int width, int height) {
			// The centre sits at a quarter of the width and half the height; the radius is a third
			// of the height. At 800x480 that gives centre (200,240) and radius 160.
			mTableCenter = new Point2DInt(width / 4, height / 2);
			mTableRadius = height / 3;
			mSurfaceViewHeight = height;
			mSurfaceViewWidth = width;

			mBackgrund = new RectF(0, 0, mSurfaceViewWidth, mSurfaceViewHeight);
			Shader shader = new LinearGradient(0, 0, 0, mSurfaceViewHeight,
					new int[] { Color.rgb(0, 167, 16), Color.rgb(1, 71, 1) },
					new float[] { 0.0f, 1.0f }, android.graphics.Shader.TileMode.CLAMP);

			mPaintTable = new Paint();
			mPaintTable.setShader(shader);
			mPaintTable.setStyle(Paint.Style.FILL_AND_STROKE);
			mPaintTable.setColor(Color.rgb(204, 204, 204));
			mPaintTable.setStrokeWidth(2);
			
			mPaintFace = new Paint();
			mPaintFace.setColor(Color.RED);
			mPaintFace.setStyle(Paint.Style.FILL_AND_STROKE);
			mPaintFace.setColor(Color.GREEN);

			Resources resources = OpponentView.this.getResources();
			Typeface font = Typeface.createFromAsset(OpponentView.this.getResources().getAssets(), "COSMICN.TTF");
			mPaintName = new Paint();
			mPaintName.setTypeface(font);
			mPaintName.setAntiAlias(true);

			mCard = BitmapFactory.decodeResource(resources, R.drawable.card_cover_5x8);
			// Card covers are scaled to height/10 by height/8, e.g. 48x60 at a height of 480.
			mCard = Bitmap.createScaledBitmap(mCard, mSurfaceViewHeight / 10,
					mSurfaceViewHeight / 8, true);
			mCardRed = BitmapFactory.decodeResource(resources,R.drawable.card_cover_red_5x8);
			mCardRed = Bitmap.createScaledBitmap(mCardRed, mSurfaceViewHeight / 10, mSurfaceViewHeight / 8, true);
			
			// Avatars are height/3 by height/4, e.g. 160x120 at a height of 480.
			int bitmapSizeX = mSurfaceViewHeight / 3;
			int bitmapSizeY = mSurfaceViewHeight / 4;
			mAvatars = new HashMap<Integer, Bitmap>();

			// avatars by player level
			Bitmap bm = BitmapFactory.decodeResource(resources, R.drawable.avatar);
			bm = Bitmap.createScaledBitmap(bm, bitmapSizeX, bitmapSizeY, true);
			// Keys -1 and 0 share one image. Keys are matched against player.level() in doDraw; a
			// level with no key draws no avatar.
			mAvatars.put(-1, bm);
			
			bm = Bitmap.createScaledBitmap(bm, bitmapSizeX, bitmapSizeY, true);
			mAvatars.put(0, bm);
			bm = BitmapFactory.decodeResource(resources, R.drawable.avatar_01);
			bm = Bitmap.createScaledBitmap(bm, bitmapSizeX, bitmapSizeY, true);
			mAvatars.put(1, bm);
			bm = BitmapFactory.decodeResource(resources, R.drawable.avatar_02);
			bm = Bitmap.createScaledBitmap(bm, bitmapSizeX, bitmapSizeY, true);
			mAvatars.put(2, bm);
			bm = BitmapFactory.decodeResource(resources, R.drawable.avatar_1);
			bm = Bitmap.createScaledBitmap(bm, bitmapSizeX, bitmapSizeY, true);
			mAvatars.put(3, bm);
			bm = BitmapFactory.decodeResource(resources, R.drawable.avatar_2);
			bm = Bitmap.createScaledBitmap(bm, bitmapSizeX, bitmapSizeY, true);
			mAvatars.put(4, bm);
			bm = BitmapFactory.decodeResource(resources, R.drawable.avatar_3);
			bm = Bitmap.createScaledBitmap(bm, bitmapSizeX, bitmapSizeY, true);
			mAvatars.put(5, bm);
			
			
		}

		/**
		 * Update method to change the animate to other state.
		 * 
		 * @param slotId
		 */
		public synchronized void doUpdate(Integer slotId) {
			// only access if the opponents are initialized
			if (mOpponents != null) {
				// lock the update process
				mUpdateLock = true;

				Opponent p = mOpponents.get(slotId);

				if (p != null && p.isActivated) {
					// Adding this shift to every destAngle moves the turn opponent to 360, the
					// front position, and keeps the gaps between players. Example: destAngle 240
					// gives a shift of 120, so 240 becomes 360 and 360 becomes 480, later
					// corrected to 120.
					int turnOpponentAngle = 360 - p.destAngle;
					mTurnOpponent = p;

					for (Map.Entry<Integer, Opponent> entry : mOpponents.entrySet()) {
						Opponent o = entry.getValue();

						if (o.isActivated) {
							// destAngle only ever grows, because doRotate only counts angles
							// upward.
							o.destAngle += turnOpponentAngle;

							// Update the opponent card counts
							o.cardCounter.update(o.numCards);
							// Only destAngle has moved at this point. angle is wrapped only if it
							// is also past 360, so the remaining distance doRotate has to cover is
							// kept.
							correctAngles(o);
						}
					}

				}
				// start the rotation animation
				mIsRotating = mTurnOpponent != null;

				// unlock the update process
				mUpdateLock = false;
			}
		}

		/**
		 * Place all activated players around the table.
		 * 
		 * @param turnSlotId
		 * @param opponents
		 *            Map all players to rotate
		 */
		public synchronized void doInit(Integer turnSlotId, Map<Integer, Opponent> opponents) {
			// While the lock is set, the run loop skips rotating and drawing, so a frame never
			// sees half-rewritten angles.
			mUpdateLock = true;
			mOpponents = opponents;

			// Count number of join players to calculate the angle between two
			// players
			int playerCount = 0;
			for (Opponent o : opponents.values()) 
				playerCount += o.isActivated ? 1 : 0;

			// At least one opponent must be activated, or this divides by zero. Example: 3 players
			// gives 120, placed at 360, 240 and 120 in the map's iteration order.
			int rotationAngle = (360 / playerCount);
			playerCount = 0;

			for (Opponent o : opponents.values()) {
				if (o.isActivated) {
					playerCount++;
					o.destAngle = (360 - (playerCount - 1) * rotationAngle);
					// angle starts equal to destAngle, so the first placement appears without
					// animation.
					o.angle = o.destAngle;
					o.cardCounter = new PlayerStatusCardCounter(mCard, mCardRed);
					o.cardCounter.update(o.numCards);

					// set the turn opponent to rotate
					if (turnSlotId.equals(o.getSlotId())) {
						mTurnOpponent = o;
					}
				}
			}
			mUpdateLock = false;
		}

		/**
		 * Drawing method
		 */
		@Override
		public void run() {
			Canvas lCanvas = null;
			SurfaceHolder lSurfaceViewHolder = OpponentView.this.getHolder();

			while (mRunning) {
				lCanvas = null;

				try {
					lCanvas = lSurfaceViewHolder.lockCanvas();

					synchronized (this) {
						// While locked, the canvas is still posted, but nothing is drawn on it.
						if (!mUpdateLock) {
							if (mIsRotating) {
								doRotate();
							}
							doDraw(lCanvas);
						}
					}
				} finally {
					// lockCanvas can return null; only a canvas that was actually locked is
					// unlocked and posted.
					if (lCanvas != null) {
						lSurfaceViewHolder.unlockCanvasAndPost(lCanvas);
					}
				}

				try {
					// The 1 ms sleep barely limits the loop, so rotation speed (4 degrees per
					// frame) follows the frame rate.
					UpdateLoop.sleep(1);
				} catch (InterruptedException e) {
				}
			}
		}

		/**
		 * draw all opponent players related on the current position
		 * 
		 * @param canvas
		 */
		private void doDraw(Canvas canvas) {
			if (canvas != null) {
				// draws the background
				canvas.drawRoundRect(mBackgrund, 8, 8, mPaintTable);

                 try {
                    // Draw opponents
                     if (mOpponents != null && !mOpponents.isEmpty()) {
                         for (Opponent player : mOpponents.values()) {
                             if (player.isActivated)  {
                                 // The horizontal radius is 1.5 times the vertical one, giving an
                                 // elliptical table. At angle 360 with centre (200,240) and radius
                                 // 160, the opponent is drawn at (440,240), the right edge.
                                 int cx = (int) ((Math.cos(Math.toRadians(player.angle))) * mTableRadius * 1.5) + mTableCenter.getX();
                                 int cy = (int) ((Math.sin(Math.toRadians(player.angle))) * mTableRadius) + mTableCenter.getY();

                                 Bitmap bm = mAvatars.get(player.level());

                                 if (bm != null) {
                                     canvas.drawBitmap(bm, cx - (bm.getWidth() / 2), cy - (bm.getHeight() / 2), mPaintFace);
                                 }

                                 int rightFromFace = cx + mSurfaceViewWidth / 15;
                                 // Text size grows with horizontal position, e.g. cx 440 gives
                                 // about 97.8.
                                 float ts = (float)(cx / 4.5);
                                 mPaintName.setTextSize(ts);

                                 // The local player's name is drawn in the active colour, everyone
                                 // else's in the inactive colour.
                                 if (player.getSlotId().equals(mLocalPlayerSlotId)) {
                                     mPaintName.setColor(mColorActive);
                                 } else {
                                     mPaintName.setColor(mColorInactive);
                                 }

                                 canvas.drawText(player.playerName(), rightFromFace, cy, mPaintName);
                                 // The last argument is true once cx lies past a third of the view
                                 // width.
                                 player.cardCounter.draw(canvas, rightFromFace, cy, cx > mSurfaceViewWidth / 3);
							}
						}
					}
                } catch (Exception e) {
                    // A failing frame is only logged, and the loop keeps drawing.
                    Log.e(TAG, "error occured during UpdateLoop.doDraw", e);
				}
			}
		}

		/**
		 * advances all opponents by 4 degrees until the turn opponent has
		 * reached its destination angle
		 */
		private void doRotate() {
			// Rotation continues until the turn opponent reaches its target; each other opponent
			// stops on its own once it passes its target. With a 4-degree step, a gap that is not
			// a multiple of 4 overshoots, e.g. 51 ends at 52.
			if (mTurnOpponent.destAngle > mTurnOpponent.angle) {
				for (Opponent o : mOpponents.values()) {
					if (o.destAngle > o.angle) {
						o.angle += 4;
					}
				}
			} else {
				// reset and correct all angles when the rotation has done
				mIsRotating = false;
				for (Opponent o : mOpponents.values()) {
					correctAngles(o);
				}
			}
		}

		/**
		 * correct the player's angle when the value is bigger than 360
		 * 
		 * @param opponent
		 *            the opponent player
		 */
		private void correctAngles(Opponent opponent) {
			
			
			// Subtracts 360 at most once per call, and from both values together, so the remaining
			// rotation distance is kept.
			if (opponent.angle > 360 || opponent.destAngle > 360) {
				opponent.angle -= 360;
				opponent.destAngle -= 360;
			}
		}

		public void setRunning(boolean isRunning) {
			this.mRunning = isRunning;
		}
	}

}
