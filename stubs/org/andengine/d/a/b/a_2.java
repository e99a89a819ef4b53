// Stand-in for AndEngine's Color (obfuscated name): red, green, blue and alpha in 0..1.
package org.andengine.d.a.b;

public class a_2 {

	/** White. */
	public static final a_2 a = new a_2(1, 1, 1, 1);
	/** Red. */
	public static final a_2 c = new a_2(1, 0, 0, 1);

	private final float mRed;
	private final float mGreen;
	private final float mBlue;
	private final float mAlpha;

	public a_2(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public float getAlpha() {
		return this.mAlpha;
	}
}
