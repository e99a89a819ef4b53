// Stand-in for AndEngine's OnCreateSceneCallback.
package org.andengine.ui;

public interface c_2 {

	/** The scene is created. */
	void a(org.andengine.c.b.e pScene);
}
