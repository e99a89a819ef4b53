// Stand-in for one of AndEngine's ease functions; which curve it is cannot be told from the project, so it is linear.
package org.andengine.d.g.a;

public class e implements IEaseFunction {

	private static final e INSTANCE = new e();

	/** The instance. */
	public static e a() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
	}
}
