// Stand-in for AndEngine's Camera: keeps the size of the visible scene area, draws nothing.
package org.andengine.b.a;

public class a_2 {

	private final float mWidth;
	private final float mHeight;

	public a_2(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** Width. */
	public float e() {
		return this.mWidth;
	}

	/** Height. */
	public float f() {
		return this.mHeight;
	}
}
