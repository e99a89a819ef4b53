// Stand-in for AndEngine's FontFactory.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

/**
 * Ignores the texture manager and texture size.
 */
public class FontFactory {

	public static Font create(final FontManager pFontManager, final TextureManager pTextureManager,
			final int pTextureWidth, final int pTextureHeight, final Typeface pTypeface, final float pSize,
			final int pColor) {
		return new Font(pFontManager, pTypeface, pSize, pColor);
	}
}
