// Stand-in for AndEngine's ScaleModifier: scales the entity.
package org.andengine.c.a;

import org.andengine.c.b_2;
import org.andengine.d.g.a.IEaseFunction;

public class l extends EntityModifier {

	private final float mFrom;
	private final float mTo;

	public l(final float pDuration, final float pFrom, final float pTo) {
		this(pDuration, pFrom, pTo, null);
	}

	public l(final float pDuration, final float pFrom, final float pTo, final IEaseFunction pEase) {
		super(pDuration, pEase);
		this.mFrom = pFrom;
		this.mTo = pTo;
	}

	@Override
	protected void onSetValues(final b_2 pItem, final float pShare) {
		pItem.h(between(this.mFrom, this.mTo, pShare));
	}
}
