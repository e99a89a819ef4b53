// Stand-in for AndEngine's SpriteBackground: keeps the sprite that fills the background, draws nothing.
package org.andengine.c.b.a;

public class b_2 extends a_2 {

	private final org.andengine.c.d.a_2 mSprite;

	public b_2(final org.andengine.c.d.a_2 pSprite) {
		super(0, 0, 0);
		this.mSprite = pSprite;
	}

	public org.andengine.c.d.a_2 getSprite() {
		return this.mSprite;
	}
}
