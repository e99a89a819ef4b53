// Stand-in for AndEngine's MoveModifier: moves the entity from one point to another.
package org.andengine.c.a;

import org.andengine.c.b_2;

public class h extends EntityModifier {

	private final float mFromX;
	private final float mFromY;
	private final float mToX;
	private final float mToY;

	public h(final float pDuration, final float pFromX, final float pFromY, final float pToX, final float pToY) {
		super(pDuration, null);
		this.mFromX = pFromX;
		this.mFromY = pFromY;
		this.mToX = pToX;
		this.mToY = pToY;
	}

	@Override
	protected void onSetValues(final b_2 pItem, final float pShare) {
		pItem.b(between(this.mFromX, this.mToX, pShare), between(this.mFromY, this.mToY, pShare));
	}
}
