// Stand-in for AndEngine's RotationModifier: turns the entity (degrees).
package org.andengine.c.a;

import org.andengine.c.b_2;

public class k extends EntityModifier {

	private final float mFrom;
	private final float mTo;

	public k(final float pDuration, final float pFrom, final float pTo) {
		super(pDuration, null);
		this.mFrom = pFrom;
		this.mTo = pTo;
	}

	@Override
	protected void onSetValues(final b_2 pItem, final float pShare) {
		pItem.g(between(this.mFrom, this.mTo, pShare));
	}
}
