// Stand-in for AndEngine's IFont: line height and text width; no glyph textures.
package org.andengine.opengl.a;

public interface a_2 {

	/** Line height. */
	float f();

	/** Width of one line of text. */
	float measure(CharSequence pText);
}
