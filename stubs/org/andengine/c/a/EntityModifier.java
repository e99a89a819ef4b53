// Stand-in base for AndEngine's entity modifiers: runs for a duration (eased, linear by default), calls the
// listeners' b(...) when it starts and a(...) when it finishes.
package org.andengine.c.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.c.b_2;
import org.andengine.d.g.a.IEaseFunction;

public abstract class EntityModifier implements e {

	private final List<org.andengine.d.g.f<b_2>> mListeners = new CopyOnWriteArrayList<org.andengine.d.g.f<b_2>>();
	private final float mDuration;
	private final IEaseFunction mEase;
	private float mElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected EntityModifier(final float pDuration, final IEaseFunction pEase) {
		this.mDuration = pDuration;
		this.mEase = pEase;
	}

	@Override
	public void a(final org.andengine.d.g.f<b_2> pListener) {
		this.mListeners.add(pListener);
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mElapsed = 0;
		this.mStarted = false;
		this.mFinished = false;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final b_2 pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			onStarted(pItem);
			for (final org.andengine.d.g.f<b_2> listener : this.mListeners) {
				listener.b(this, pItem);
			}
		}
		final float used = advance(pSecondsElapsed, pItem);
		if (isDone()) {
			this.mFinished = true;
			for (final org.andengine.d.g.f<b_2> listener : this.mListeners) {
				listener.a(this, pItem);
			}
		}
		return used;
	}

	/** Advances the time; returns the seconds used. */
	protected float advance(final float pSecondsElapsed, final b_2 pItem) {
		final float left = this.mDuration - this.mElapsed;
		final float used = pSecondsElapsed >= left ? left : pSecondsElapsed;
		this.mElapsed = pSecondsElapsed >= left ? this.mDuration : this.mElapsed + used;
		final float share = this.mElapsed >= this.mDuration ? 1
				: this.mEase == null ? this.mElapsed / this.mDuration : this.mEase.getPercentage(this.mElapsed, this.mDuration);
		onSetValues(pItem, share);
		return used;
	}

	protected boolean isDone() {
		return this.mElapsed >= this.mDuration;
	}

	/** Sets the start values. */
	protected void onStarted(final b_2 pItem) {
		onSetValues(pItem, 0);
	}

	/** Sets the values for the given share (0..1) of the change. */
	protected void onSetValues(final b_2 pItem, final float pShare) {
	}

	protected static float between(final float pFrom, final float pTo, final float pShare) {
		return pFrom + (pTo - pFrom) * pShare;
	}
}
