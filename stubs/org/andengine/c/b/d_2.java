// Stand-in for AndEngine's ITouchArea: something a scene can hand touches to.
package org.andengine.c.b;

public interface d_2 {

	/** Whether the scene point lies inside. */
	boolean a(float pX, float pY);

	/** Handles a touch; returns whether it was used. */
	boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
