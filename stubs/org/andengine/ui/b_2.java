// Stand-in for AndEngine's OnCreateResourcesCallback.
package org.andengine.ui;

public interface b_2 {

	/** Resources are created. */
	void a();
}
