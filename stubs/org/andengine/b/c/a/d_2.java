// Stand-in for AndEngine's RatioResolutionPolicy; there is no surface to fit, so it holds nothing.
package org.andengine.b.c.a;

public class d_2 {

	public d_2(final float pWidthRatio, final float pHeightRatio) {
	}
}
