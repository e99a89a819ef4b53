// Stand-in for AndEngine's ITextureRegion (real name): a region that also knows its texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion extends org.andengine.opengl.c.c.b_2 {

	/** The texture. */
	ITexture a();
}
