/*
 * Hosts one of two renderers on a surface, picked when the surface size is known. If a GameManager
 * was set, surfaceChanged starts a PlayerStatusThread and touch input is switched off. Otherwise
 * it starts a BoardRenderThread fed from the TurnManager desk, and touches play cards, draw from
 * the deck or answer the finish dialog. In that second case desk must be set before surfaceChanged
 * runs, since it is read right away. A refresh request made before the renderer exists is saved
 * and replayed once it starts.
 */
package de.qualavan.krautmaumau.android.views.gamescreen;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.HumanPlayer;
import de.qualavan.cardgame.cards.PlayEffect;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.gamelogic.core.GameManager;
import de.qualavan.cardgame.turns.TurnManager;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.cards.CardActionListener;
import de.qualavan.krautmaumau.android.cards.CardHelper;
import de.qualavan.krautmaumau.android.gameboard.BoardRenderThread;
import de.qualavan.krautmaumau.android.gameboard.FinishChoice;
import de.qualavan.krautmaumau.android.helper.PlayerStatusThread;
import de.qualavan.view.geometry.Point;

/**
 * Surface view showing the local player's status; touches select cards,
 * draw from the deck or answer the finish dialog.
 */
public class PlayerStatusView extends SurfaceView implements
        SurfaceHolder.Callback, View.OnTouchListener {

    /**
     * Set only in surfaceChanged's board path; refresh and onTouch depend on it from then on.
     */
    private BoardRenderThread renderer;
    private CardActionListener dialogCallback;
    private TurnManager desk;
    /**
     * The game of the old game screen (GameScreen). When it is set, PlayerStatusThread draws its
     * players instead of the board renderer.
     */
    private GameManager gameManager;
    private PlayerStatusThread statusThread;
    /**
     * While true, touches go to the finish dialog instead of the cards; it is cleared once a
     * choice is recognised.
     */
    private boolean dialogOpen = false;

    private boolean surfaceReady = false;
    /**
     * Remembers the last refresh request made while no renderer existed.
     */
    private boolean pendingShow = false;

    private Context context;
    /**
     * Shadow offset handed to the renderer every time the surface changes.
     */
    private float offsetX;
    private float offsetY;

    public PlayerStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        this.setOnTouchListener(this);

        this.setFocusable(true);

        if (GameHelper.debug) {
            Log.d("PlayerStatusView", "PlayerStatusView");
        }
    }

    /**
     * With a renderer, passes the current top card, play mode and chosen suit from desk to the
     * renderer's updatePlayable.
     */
    public void refresh(boolean show) {
        if (renderer == null) {
            // Only the last value is kept, and surfaceChanged replays it only when it is true, so
            // an early refresh(false) has no effect.
            pendingShow = show;
        } else {
            Card2 top = desk.getTopCard();
            PlayEffect mode = desk.getMode();
            Suit chosenSuit = desk.getChosenColor();
            renderer.updatePlayable(show, top, mode, chosenSuit);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touch coordinates are truncated to whole pixels.
        Point touch = new Point((int) event.getX(), (int) event.getY());

        if (dialogOpen) {
            FinishChoice choice = renderer.handleFinishTouch(touch,
                    dialogCallback);
            // A null choice means the touch missed the dialog buttons, so the dialog stays open.
            if (choice != null) {
                dialogOpen = false;
                switch (choice) {
                    case OK:
                        dialogCallback.onShow();
                        break;
                    case CANCEL:
                        dialogCallback.onHide();
                        break;

                    default:
                        break;
                }
            }
        } else {
            // A tapped card becomes the local player's pending card, playTurn runs, and the hand
            // is dealt to the renderer again to show the result.
            Card2 tapped = renderer.selectCardAt(touch, desk.isCurrentLocal());
            if (tapped != null) {
                // Assumes the local player is a HumanPlayer; the cast fails otherwise.
                HumanPlayer local = (HumanPlayer) desk.findLocalPlayer();
                local.setPendingCard(tapped);
                desk.playTurn();

                renderer.dealHand(desk.findLocalPlayer().getHand());
            } else {
                // A deck tap counts only on the local player's turn; a null pending card with
                // playTurn stands for drawing from the deck.
                if (renderer.hitsDeck(touch)) {
                    if (desk.isCurrentLocal()) {
                        HumanPlayer local = (HumanPlayer) desk.findLocalPlayer();
                        local.setPendingCard(null);
                        desk.playTurn();

                        renderer.dealHand(desk.findLocalPlayer().getHand());
                    }

                }
            }
        }
        // Returns whatever the view's default touch handling reports for this event.
        return super.onTouchEvent(event);
    }

    public void setDialogCallback(CardActionListener newCallback) {
        this.dialogCallback = newCallback;
    }

    public void setGameManager(TurnManager desk) {
        if (GameHelper.debug) {
            Log.d("PlayerStatusView", "setGameManager");
        }
        this.desk = desk;
    }

    /**
     * Choosing the old status view removes the touch listener, and a status thread that is already
     * running gets the new manager at once.
     */
    public void setGameManager(GameManager gameManager) {
        this.gameManager = gameManager;
        // The old status view takes no touches.
        setOnTouchListener(null);
        if (statusThread != null) {
            statusThread.setGameManager(gameManager);
        }
    }

    public void updateView() {
        if (statusThread != null) {
            statusThread.update();
        }
    }

    public void stopUpdateThread() {
        if (statusThread != null) {
            statusThread.stopThread();
        }
    }

    /*
     * SURFACE VIEW STUFF
     */

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (GameHelper.debug) {
            Log.d("PlayerStatusView", "format: " + format + " width: " + width
                    + " height: " + height);
        }

        // Old path: any earlier status thread is stopped before one is started for the new size,
        // and the early return keeps the board renderer from being created.
        if (gameManager != null) {
            if (statusThread != null) {
                statusThread.stopThread();
            }
            statusThread = new PlayerStatusThread(holder, context, width, height);
            statusThread.setGameManager(gameManager);
            statusThread.start();
            return;
        }
        // Any earlier renderer is stopped and joined first, so two threads never draw on the same
        // surface.
        stopRenderer();
        renderer = new BoardRenderThread(holder, context, width, height);
        renderer.start();
        surfaceReady = true;
        renderer.setResources(getResources());

        // Reads desk straight away, so desk must be non-null here.
        renderer.setPlayers(desk.getLeftPlayers(), desk.findLocalPlayer(),
                desk.getCurrentPlayer().getName());
        renderer.setTableBitmap(CardHelper
                .loadBitmap(getResources(), desk.getTopCard()));

        renderer.dealHand(desk.findLocalPlayer().getHand());

        renderer.setShadowOffset(offsetX, offsetY);

        // Replays a show request made before the renderer existed.
        if (pendingShow) {
            refresh(pendingShow);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        if (GameHelper.debug) {
            Log.d("PlayerStatusView", "surfaceCreated");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (GameHelper.debug) {
            Log.d("PlayerStatusView", "surfaceDestroyed");
        }
        // Only the board renderer is stopped here; the status thread is stopped through
        // stopUpdateThread.
        stopRenderer();
    }

    /**
     * Asks the renderer to stop and waits for its thread to end; if the wait is interrupted, the
     * exception is only printed and the method returns.
     */
    private void stopRenderer() {
        if (renderer != null) {
            try {
                renderer.requestStop();
                renderer.join();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }
}
