// Stand-in for AndEngine's FontUtils.
package org.andengine.opengl.a;

public class d_2 {

	/** Measures the width of the text in the font. */
	public static float a(final a_2 pFont, final CharSequence pText) {
		return pFont.measure(pText);
	}
}
