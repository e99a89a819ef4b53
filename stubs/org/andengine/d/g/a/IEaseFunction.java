// Stand-in for AndEngine's IEaseFunction: maps elapsed time to a share of the change (0..1).
package org.andengine.d.g.a;

public interface IEaseFunction {

	float getPercentage(float pSecondsElapsed, float pDuration);
}
