// Stand-in for AndEngine's LoopEntityModifier (endless): starts its modifier over each time it finishes.
package org.andengine.c.a;

import org.andengine.c.b_2;

public class g extends EntityModifier {

	private final e mModifier;

	public g(final e pModifier) {
		super(0, null);
		this.mModifier = pModifier;
	}

	@Override
	protected void onStarted(final b_2 pItem) {
	}

	@Override
	protected float advance(final float pSecondsElapsed, final b_2 pItem) {
		float used = 0;
		while (used < pSecondsElapsed) {
			final float step = this.mModifier.onUpdate(pSecondsElapsed - used, pItem);
			used += step;
			if (!this.mModifier.isFinished()) {
				break;
			}
			this.mModifier.reset();
			if (step <= 0) {
				break;
			}
		}
		return pSecondsElapsed;
	}

	@Override
	protected boolean isDone() {
		return false;
	}

	@Override
	public void reset() {
		super.reset();
		this.mModifier.reset();
	}
}
