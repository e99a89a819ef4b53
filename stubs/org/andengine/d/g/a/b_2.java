// Stand-in for one of AndEngine's ease functions; which curve it is cannot be told from the project, so it is linear.
package org.andengine.d.g.a;

public class b_2 implements IEaseFunction {

	private static final b_2 INSTANCE = new b_2();

	/** The instance. */
	public static b_2 a() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
	}
}
