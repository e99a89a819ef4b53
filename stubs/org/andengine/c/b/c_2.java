// Stand-in for AndEngine's IOnSceneTouchListener.
package org.andengine.c.b;

public interface c_2 {

	boolean a(e pScene, org.andengine.input.a.a_2 pSceneTouchEvent);
}
