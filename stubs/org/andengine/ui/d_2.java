// Stand-in for AndEngine's OnPopulateSceneCallback.
package org.andengine.ui;

public interface d_2 {

	/** The scene is populated. */
	void a();
}
