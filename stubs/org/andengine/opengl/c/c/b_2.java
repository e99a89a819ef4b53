// Stand-in for AndEngine's ITextureRegion (obfuscated name): the size of a part of a texture.
package org.andengine.opengl.c.c;

public interface b_2 {

	/** Width. */
	float b();

	/** Height. */
	float c();
}
