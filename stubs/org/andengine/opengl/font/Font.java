// Stand-in for AndEngine's Font: measures text with an Android Paint; keeps the prepared letters, draws nothing.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Font implements org.andengine.opengl.a.a_2 {

	private final FontManager mFontManager;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mLineHeight;
	private final Set<Character> mPreparedLetters = new CopyOnWriteArraySet<Character>();
	private boolean mLoaded;

	Font(final FontManager pFontManager, final Typeface pTypeface, final float pSize, final int pColor) {
		this.mFontManager = pFontManager;
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setColor(pColor);
		final Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
		final float height = metrics.descent - metrics.ascent;
		// Without font metrics (no font engine) the line is as high as the font size.
		this.mLineHeight = height > 0 ? height : pSize;
	}

	public void prepareLetters(final char... pCharacters) {
		for (final char c : pCharacters) {
			this.mPreparedLetters.add(c);
		}
	}

	/** Load. */
	public void d() {
		this.mLoaded = true;
		this.mFontManager.onLoaded(this);
	}

	/** Unload. */
	public void e() {
		this.mLoaded = false;
		this.mFontManager.onUnloaded(this);
	}

	public boolean isLoaded() {
		return this.mLoaded;
	}

	@Override
	public float f() {
		return this.mLineHeight;
	}

	@Override
	public float measure(final CharSequence pText) {
		return pText == null || pText.length() == 0 ? 0 : this.mPaint.measureText(pText, 0, pText.length());
	}
}
