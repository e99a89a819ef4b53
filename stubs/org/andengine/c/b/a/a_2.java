// Stand-in for AndEngine's Background: keeps its colour, draws nothing.
package org.andengine.c.b.a;

public class a_2 {

	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public a_2(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public float[] getColor() {
		return new float[] { this.mRed, this.mGreen, this.mBlue };
	}
}
