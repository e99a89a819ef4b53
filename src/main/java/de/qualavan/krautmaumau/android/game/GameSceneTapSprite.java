/*
 * Hand card sprite that starts auto-play when tapped. On a touch event whose g() is true, and only
 * during the local player's turn, it gives the scene's top card an m built from two l steps,
 * clears the selected card and calls tryAutoPlay.
 */
package de.qualavan.krautmaumau.android.game;

import org.andengine.c.a.l;
import org.andengine.c.a.m;

/**
* Card sprite that reacts to taps.
*/
class GameSceneTapSprite extends HandCard {

    final GameScene scene;

    GameSceneTapSprite(GameScene scene,float pX, float pY, org.andengine.opengl.c.c.b_2 pTextureRegion, org.andengine.opengl.d.e pSpriteVertexBufferObject) {
        super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
        this.scene = scene;
    }

    @Override
    public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Events where g() is true are reported as handled even when it is not the player's turn;
        // all other events return false.
        boolean handled = true;
        if (pSceneTouchEvent.g()) {
            if (scene.isMyTurn()) {
                l scaleUpmodifier = new l(0.15F,1.00f,0.95f);
                l scaleDownmodifier = new l(0.15F,0.95f,1.0f);
                m shakeModifier = new m(scaleUpmodifier, scaleDownmodifier);
                scene.topCardSprite.a(shakeModifier);
                scene.table.gameData.setSelectedCard(null);
                scene.tryAutoPlay();
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
