// Stand-in for AndEngine's AssetBitmapTexture: a texture as large as the asset image, or a fixed size without it.
package org.andengine.opengl.texture.bitmap;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class AssetBitmapTexture extends Texture {

	/** Size used when the asset is missing or cannot be decoded. */
	public static final int DEFAULT_WIDTH = 100;
	public static final int DEFAULT_HEIGHT = 150;

	public AssetBitmapTexture(final TextureManager pTextureManager, final AssetManager pAssetManager,
			final String pAssetPath, final TextureOptions pTextureOptions) throws IOException {
		this(pTextureManager, sizeOf(pAssetManager, pAssetPath));
	}

	private AssetBitmapTexture(final TextureManager pTextureManager, final int[] pSize) {
		super(pTextureManager, pSize[0], pSize[1]);
	}

	/** Width and height of the image asset, or the default size. */
	public static int[] sizeOf(final AssetManager pAssetManager, final String pAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			final InputStream in = pAssetManager.open(pAssetPath);
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			options.outWidth = 0;
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return new int[] { DEFAULT_WIDTH, DEFAULT_HEIGHT };
		}
		return new int[] { options.outWidth, options.outHeight };
	}
}
