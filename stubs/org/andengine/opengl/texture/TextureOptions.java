// Stand-in for AndEngine's TextureOptions; filtering means nothing without drawing, only the name is kept.
package org.andengine.opengl.texture;

public class TextureOptions {

	/** Bilinear. */
	public static final TextureOptions b = new TextureOptions("BILINEAR");

	private final String mName;

	private TextureOptions(final String pName) {
		this.mName = pName;
	}

	@Override
	public String toString() {
		return this.mName;
	}
}
