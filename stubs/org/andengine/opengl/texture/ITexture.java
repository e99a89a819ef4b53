// Stand-in for AndEngine's ITexture: a texture with a size and a loaded flag; no GL.
package org.andengine.opengl.texture;

public interface ITexture {

	int getWidth();

	int getHeight();

	/** Whether the texture is loaded. */
	boolean c();

	/** Load. */
	void f();

	/** Unload. */
	void g();
}
