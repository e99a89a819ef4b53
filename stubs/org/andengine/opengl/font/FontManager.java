// Stand-in for AndEngine's FontManager: keeps the loaded fonts.
package org.andengine.opengl.font;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks load state only; updates no glyphs.
 */
public class FontManager {

	private final Set<Font> mLoaded = new CopyOnWriteArraySet<Font>();

	void onLoaded(final Font pFont) {
		this.mLoaded.add(pFont);
	}

	void onUnloaded(final Font pFont) {
		this.mLoaded.remove(pFont);
	}

	public Set<Font> getLoadedFonts() {
		return this.mLoaded;
	}
}
