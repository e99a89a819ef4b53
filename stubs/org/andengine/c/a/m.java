// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after the other.
package org.andengine.c.a;

import org.andengine.c.b_2;

public class m extends EntityModifier {

	private final e[] mModifiers;
	private int mCurrent;

	/**
	 * Accepts no modifiers and is then done at the first update; AndEngine throws
	 * IllegalArgumentException instead.
	 */
	public m(final e... pModifiers) {
		super(0, null);
		this.mModifiers = pModifiers;
	}

	@Override
	protected void onStarted(final b_2 pItem) {
	}

	@Override
	protected float advance(final float pSecondsElapsed, final b_2 pItem) {
		float used = 0;
		while (this.mCurrent < this.mModifiers.length) {
			final e modifier = this.mModifiers[this.mCurrent];
			used += modifier.onUpdate(pSecondsElapsed - used, pItem);
			if (!modifier.isFinished()) {
				break;
			}
			this.mCurrent++;
		}
		return used;
	}

	@Override
	protected boolean isDone() {
		return this.mCurrent >= this.mModifiers.length;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrent = 0;
		for (final e modifier : this.mModifiers) {
			modifier.reset();
		}
	}
}
