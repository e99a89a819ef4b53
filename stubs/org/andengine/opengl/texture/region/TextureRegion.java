// Stand-in for AndEngine's TextureRegion: a rectangle inside a texture; no GL.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * Stores only position and size; unlike AndEngine, no UV coordinates are derived from the texture.
 */
public class TextureRegion implements ITextureRegion {

	private final ITexture mTexture;
	private int mTextureX;
	private int mTextureY;
	private final float mWidth;
	private final float mHeight;

	public TextureRegion(final ITexture pTexture, final int pTextureX, final int pTextureY, final float pWidth,
			final float pHeight) {
		this.mTexture = pTexture;
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public ITexture a() {
		return this.mTexture;
	}

	@Override
	public float b() {
		return this.mWidth;
	}

	@Override
	public float c() {
		return this.mHeight;
	}

	public int getTextureX() {
		return this.mTextureX;
	}

	public int getTextureY() {
		return this.mTextureY;
	}

	public void setTexturePosition(final int pTextureX, final int pTextureY) {
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
	}
}
