// Stand-in for AndEngine's Sprite: an entity as large as its texture region; draws nothing.
package org.andengine.c.d;

public class a_2 extends org.andengine.c.a_2 {

	private final org.andengine.opengl.c.c.b_2 mTextureRegion;

	public a_2(final float pX, final float pY, final org.andengine.opengl.c.c.b_2 pTextureRegion,
			final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.b(), pTextureRegion.c());
		this.mTextureRegion = pTextureRegion;
	}

	public org.andengine.opengl.c.c.b_2 getTextureRegion() {
		return this.mTextureRegion;
	}
}
