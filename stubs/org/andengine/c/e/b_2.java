// Stand-in for AndEngine's Text: keeps its text, font and options; its size follows the text as the font measures
// it (no length limit). Draws nothing.
package org.andengine.c.e;

/**
 * Size comes only from measured line widths and the font's line height.
 */
public class b_2 extends org.andengine.c.a_2 {

	private final org.andengine.opengl.a.a_2 mFont;
	private final c_2 mTextOptions;
	private CharSequence mText;

	public b_2(final float pX, final float pY, final org.andengine.opengl.a.a_2 pFont, final CharSequence pText,
			final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, null, pVertexBufferObjectManager);
	}

	public b_2(final float pX, final float pY, final org.andengine.opengl.a.a_2 pFont, final CharSequence pText,
			final c_2 pTextOptions, final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.mTextOptions = pTextOptions;
		a(pText);
	}

	/** Sets the text. */
	public void a(final CharSequence pText) {
		this.mText = pText;
		final String[] lines = String.valueOf(pText == null ? "" : pText).split("\n", -1);
		final boolean wrap = this.mTextOptions != null && this.mTextOptions.mAutoWrap != a_2.NONE
				&& this.mTextOptions.mAutoWrapWidth > 0;
		float width = 0;
		int lineCount = 0;
		for (final String line : lines) {
			final float lineWidth = this.mFont.measure(line);
			if (wrap && lineWidth > this.mTextOptions.mAutoWrapWidth) {
				// Wraps by estimate, ceil(width / wrap width), not at words: 250 at 100 gives 3
				// lines.
				lineCount += (int) Math.ceil(lineWidth / this.mTextOptions.mAutoWrapWidth);
				width = this.mTextOptions.mAutoWrapWidth;
			} else {
				lineCount++;
				width = Math.max(width, lineWidth);
			}
		}
		e(width);
		f(lineCount * this.mFont.f());
	}

	/** The text. */
	public CharSequence f() {
		return this.mText;
	}

	public org.andengine.opengl.a.a_2 getFont() {
		return this.mFont;
	}

	public c_2 getTextOptions() {
		return this.mTextOptions;
	}
}
