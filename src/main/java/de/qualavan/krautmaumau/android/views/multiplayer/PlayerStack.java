/*
 * Shows the local player's hand as a scrolling Gallery. One ImageCard2D per card of the full deck
 * is built once, sized from the layout height. Each update picks the views matching the player's
 * cards, marks the newly arrived ones with an inverted background, sorts them and refreshes the
 * adapter. onDown fires the long-click listener right away, and showHints marks the playable cards
 * or, when none can be played, asks the DragStack to show its hint. setDragStack must be called
 * before showHints, and setLocalPlayer before update.
 */
package de.qualavan.krautmaumau.android.views.multiplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import de.qualavan.cardgame.gamelogic.domain.AITools;
import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardFactory;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.MultiplayerGameStatus;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.Globals;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.helper.CardGameUtils;
import de.qualavan.krautmaumau.android.visual.CardHint;
import de.qualavan.krautmaumau.android.visual.ImageCard2D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerStack extends Gallery {
    /**
     * Serves the current visibleCards views as they are. convertView is ignored, so each position
     * always returns the same view instance, and both item and id are simply the position.
     */
    public class ImageAdapter extends BaseAdapter {

        public ImageAdapter(Context c) {
        }

        public int getCount() {
            return visibleCards.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return visibleCards.get(position);
        }
    }

    public static final String TAG = "PlayerStack";

    /**
     * The card width-to-height ratio. For example, a layout height of 200 gives a width of
     * (int)(200 * 0.64) = 128.
     */
    private static final float mRatio = 0.64f;

    /**
     * When true, the next update skips the new-card highlight and then resets this flag.
     */
    private boolean gameBegin;

    private KMMGameData mLocalPlayer;

    private int mWidth;

    private int mHeight;

    /**
     * Holds one view per card of the full deck, built once and reused. visibleCards is always a
     * subset of these instances.
     */
    private final List<ImageCard2D> allCards = new ArrayList<ImageCard2D>(0);

    private List<ImageCard2D> visibleCards = new ArrayList<ImageCard2D>(0);

    private ImageAdapter imageAdapter;

    private DragStack mDragStack;

    public PlayerStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        // card width is derived from the layout height

        final Gallery.LayoutParams params = new Gallery.LayoutParams(context,
                attrs);

        setLayoutParams(params);
        // The card height comes from the layout_height given in the attributes, and the width is
        // derived from it through mRatio.
        this.mHeight = params.height;
        this.mWidth = (int) (mHeight * mRatio);

        imageAdapter = new ImageAdapter(getContext());
        setAdapter(imageAdapter);
        setUnselectedAlpha(0.7f);
        // make scrolling smoother
        setCallbackDuringFling(false);
        // Must run after mWidth and mHeight are set, because the bitmaps are created at that size.
        initAllCards();
    }

    private void initAllCards() {
        List<Card> mauMauCards = CardFactory.mauMauCards();
        for (int i = 0; i < mauMauCards.size(); i++) {
            Bitmap bmp = CardGameUtils.getBitmapByLogicCard(mWidth, mHeight,
                    getResources(), mauMauCards.get(i));
            ImageCard2D imageCard = new ImageCard2D(getContext(),
                    mauMauCards.get(i));
            imageCard.setBitmap(bmp);
            imageCard.setHint(CardHint.NONE);
            imageCard.setAdjustViewBounds(true);
            allCards.add(imageCard);
        }
    }

    private void updatePlayerCards() {
        // adjust player cards

        List<ImageCard2D> newCards = new ArrayList<ImageCard2D>(0);
        // collect the cards to display; newly drawn cards get an inverted background
        if (Globals.isDebugMode) {
            Log.d(TAG, "generating new player cards");
        }

        // Maps each card in the hand to a logic card through its suit and rank ordinals, then
        // searches allCards linearly and takes the first match. A hand card with no matching view
        // is left out.
        for (de.qualavan.cardgame.cards.Card2 playerCard : mLocalPlayer.getCards()) {
            Card logicCard = CardFactory.getCardByValue(playerCard.getSuit().ordinal(),
                    playerCard.getRank().ordinal());
            for (int i = 0; i < allCards.size(); i++) {
                ImageCard2D imageCard = allCards.get(i);
                if (logicCard.equals(imageCard.getLogicCard())) {
                    // Resets the background first, so a highlight from an earlier update does not
                    // linger.
                    imageCard.setCardBackground();
                    newCards.add(imageCard);
                    break;
                }
            }
        }

        if (!gameBegin) {
            // Highlights cards that were not shown before. For example, if the previous list is
            // [A, B] and the hand is [A, B, C], only C gets card_inverted.
            for (int i = newCards.size() - 1; i >= 0; i--) {
                ImageCard2D imageCard = newCards.get(i);
                if (!visibleCards.contains(imageCard)) {
                    imageCard.setBackgroundResource(R.drawable.card_inverted);
                }
            }
        } else {
            gameBegin = false;
        }

        // Clears the old list object before visibleCards points at the new one.
        visibleCards.clear();
        visibleCards = newCards;

        // sort all visible cards
        Collections.sort(visibleCards);

        // Makes the Gallery request its views again for the new hand.
        imageAdapter.notifyDataSetChanged();
    }

    public void setLocalPlayer(KMMGameData player) {
        this.mLocalPlayer = player;
        updatePlayerCards();
        invalidate();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        boolean result = super.onDown(e);

        // Fires the long-click listener immediately on pressing the selected card, without the
        // long-press delay. A listener must exist; an empty hand has no selected view.
        if (isClickable()) {

            View selectedView = getSelectedView();
            // Acts only when the pressed child is the currently selected view, which is null when
            // the hand is empty.
            if (selectedView != null && selectedView.isPressed()) {
                // Make selectedView be selected and we can see
                // it for long clicks
                selectedView.setSelected(true);

                OnItemLongClickListener onItemLongClickListener = getOnItemLongClickListener();
                onItemLongClickListener.onItemLongClick(this,
                        getSelectedView(), getSelectedItemPosition(),
                        getSelectedItemId());

                // the event has been handled
                result = true;
            }
        }

        // Returns true when the long click was fired, otherwise whatever Gallery's own onDown
        // returned.
        return result;
    }

    public void update() {
        updatePlayerCards();
        invalidate();
    }

    /**
     * With showHints false, every card gets NONE and the drag stack hint is switched off, and
     * lastDeltaStatus is never read thanks to short-circuiting. With showHints true, each card
     * valid against the open card, game state and chosen colour gets RECOMMENTED, and the drag
     * stack hint shows only when no card is valid.
     */
    public void showHints(boolean showHints, MultiplayerGameStatus lastDeltaStatus) {

        boolean showHintsOnDragStack = true;

        for (final ImageCard2D imageCard : visibleCards) {
            if (showHints
                    && AITools.isValid(imageCard.getLogicCard(), lastDeltaStatus.getOpenCard(),
                            lastDeltaStatus.getGameState(),
                            lastDeltaStatus.getChoosedColor())) {
                imageCard.setHint(CardHint.RECOMMENTED);
                showHintsOnDragStack = false;
            } else {
                imageCard.setHint(CardHint.NONE);
            }
        }

        mDragStack.showHints(showHintsOnDragStack && showHints);

    }

    public void setGameBegin(boolean gameBegin) {
        this.gameBegin = gameBegin;
    }

    public void setDragStack(DragStack dragStack) {
        this.mDragStack = dragStack;
    }

}
