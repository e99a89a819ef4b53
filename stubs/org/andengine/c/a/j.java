// Stand-in for AndEngine's ParallelEntityModifier: runs its modifiers at the same time; done when all are done.
package org.andengine.c.a;

import org.andengine.c.b_2;

public class j extends EntityModifier {

	private final e[] mModifiers;

	/**
	 * Accepts no modifiers and then finishes on the first update; AndEngine throws
	 * IllegalArgumentException.
	 */
	public j(final e... pModifiers) {
		super(0, null);
		this.mModifiers = pModifiers;
	}

	@Override
	protected void onStarted(final b_2 pItem) {
	}

	@Override
	protected float advance(final float pSecondsElapsed, final b_2 pItem) {
		float used = 0;
		for (final e modifier : this.mModifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
			}
		}
		return used;
	}

	@Override
	protected boolean isDone() {
		for (final e modifier : this.mModifiers) {
			if (!modifier.isFinished()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void reset() {
		super.reset();
		for (final e modifier : this.mModifiers) {
			modifier.reset();
		}
	}
}
