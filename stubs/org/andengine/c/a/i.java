// Stand-in for AndEngine's MoveYModifier: moves the entity vertically.
package org.andengine.c.a;

import org.andengine.c.b_2;
import org.andengine.d.g.a.IEaseFunction;

public class i extends EntityModifier {

	private final float mFromY;
	private final float mToY;

	public i(final float pDuration, final float pFromY, final float pToY, final IEaseFunction pEase) {
		super(pDuration, pEase);
		this.mFromY = pFromY;
		this.mToY = pToY;
	}

	@Override
	protected void onSetValues(final b_2 pItem, final float pShare) {
		pItem.d(between(this.mFromY, this.mToY, pShare));
	}
}
