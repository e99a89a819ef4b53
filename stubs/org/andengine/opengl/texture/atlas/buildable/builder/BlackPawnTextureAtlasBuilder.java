// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: places regions row by row (largest first) and fails when
// they do not fit the atlas.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Packs shelves by descending height instead of splitting a binary tree of free rectangles, so
 * placements differ from AndEngine's.
 */
public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {

	private final int mBorderSpacing;
	private final int mSourceSpacing;
	private final int mSourcePadding;

	public BlackPawnTextureAtlasBuilder(final int pBorderSpacing, final int pSourceSpacing, final int pSourcePadding) {
		this.mBorderSpacing = pBorderSpacing;
		this.mSourceSpacing = pSourceSpacing;
		this.mSourcePadding = pSourcePadding;
	}

	@Override
	public void build(final ITexture pAtlas, final List<TextureRegion> pRegions) throws TextureAtlasBuilderException {
		final List<TextureRegion> sorted = new ArrayList<TextureRegion>(pRegions);
		Collections.sort(sorted, new Comparator<TextureRegion>() {
			@Override
			public int compare(final TextureRegion pA, final TextureRegion pB) {
				return Float.compare(pB.c(), pA.c());
			}
		});
		final int right = pAtlas.getWidth() - this.mBorderSpacing;
		final int top = pAtlas.getHeight() - this.mBorderSpacing;
		int x = this.mBorderSpacing;
		int y = this.mBorderSpacing;
		int rowHeight = 0;
		for (final TextureRegion region : sorted) {
			final int w = (int) Math.ceil(region.b()) + 2 * this.mSourcePadding;
			final int h = (int) Math.ceil(region.c()) + 2 * this.mSourcePadding;
			if (x + w > right) {
				x = this.mBorderSpacing;
				y += rowHeight + this.mSourceSpacing;
				rowHeight = 0;
			}
			if (x + w > right || y + h > top) {
				throw new TextureAtlasBuilderException("Could not place all regions in the " + pAtlas.getWidth() + "x"
						+ pAtlas.getHeight() + " atlas.");
			}
			// Only the offset is stored; no pixels are copied into the atlas.
			region.setTexturePosition(x + this.mSourcePadding, y + this.mSourcePadding);
			x += w + this.mSourceSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
