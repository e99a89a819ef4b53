// Stand-in for AndEngine's TouchEvent: a touch in scene coordinates (y up); actions are MotionEvent's.
package org.andengine.input.a;

public class a_2 {

	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_CANCEL = 3;

	private final float mX;
	private final float mY;
	private final int mAction;

	public a_2(final float pX, final float pY, final int pAction) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
	}

	/** X. */
	public float b() {
		return this.mX;
	}

	/** Y. */
	public float c() {
		return this.mY;
	}

	/** Action. */
	public int e() {
		return this.mAction;
	}

	/** Whether this is an up action. */
	public boolean g() {
		return this.mAction == ACTION_UP;
	}
}
