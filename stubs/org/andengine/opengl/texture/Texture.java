// Stand-in base for AndEngine's textures: a size, a loaded flag and the manager that counts it; no GL.
package org.andengine.opengl.texture;

public class Texture implements ITexture {

	private final TextureManager mTextureManager;
	private final int mWidth;
	private final int mHeight;
	private boolean mLoaded;

	public Texture(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
		this.mTextureManager = pTextureManager;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public boolean c() {
		return this.mLoaded;
	}

	@Override
	public void f() {
		this.mLoaded = true;
		this.mTextureManager.onLoaded(this);
	}

	@Override
	public void g() {
		this.mLoaded = false;
		this.mTextureManager.onUnloaded(this);
	}
}
