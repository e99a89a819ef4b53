// Stand-in for AndEngine's DelayModifier: waits for its duration.
package org.andengine.c.a;

public class d_2 extends EntityModifier {

	public d_2(final float pDuration) {
		super(pDuration, null);
	}
}
