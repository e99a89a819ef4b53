// Stand-in for AndEngine's TextureManager: keeps the loaded textures; no GL.
package org.andengine.opengl.texture;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TextureManager {

	private final Set<ITexture> mLoaded = new CopyOnWriteArraySet<ITexture>();

	public void onLoaded(final ITexture pTexture) {
		this.mLoaded.add(pTexture);
	}

	public void onUnloaded(final ITexture pTexture) {
		this.mLoaded.remove(pTexture);
	}

	public Set<ITexture> getLoadedTextures() {
		return this.mLoaded;
	}
}
