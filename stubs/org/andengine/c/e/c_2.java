// Stand-in for AndEngine's TextOptions: wrapping and alignment of a text.
package org.andengine.c.e;

public class c_2 {

	final a_2 mAutoWrap;
	final float mAutoWrapWidth;
	final org.andengine.d.a.a.a_2 mHorizontalAlign;

	public c_2(final a_2 pAutoWrap, final float pAutoWrapWidth, final org.andengine.d.a.a.a_2 pHorizontalAlign) {
		this.mAutoWrap = pAutoWrap;
		this.mAutoWrapWidth = pAutoWrapWidth;
		this.mHorizontalAlign = pHorizontalAlign;
	}

	public org.andengine.d.a.a.a_2 getHorizontalAlign() {
		return this.mHorizontalAlign;
	}
}
