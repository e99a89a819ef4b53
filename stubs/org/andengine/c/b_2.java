// Stand-in for AndEngine's IEntity: position (centre, y up), size, visibility, children, tag, user data,
// modifiers. Obfuscated names as the project calls them; readable ones are the stand-in's own getters.
package org.andengine.c;

public interface b_2 {

	/** Tag. */
	int K();

	/** Sets the tag. */
	void a(int pTag);

	/** X of the centre, in the parent. */
	float M();

	/** Y of the centre, in the parent. */
	float N();

	/** Width. */
	float O();

	/** Height. */
	float P();

	/** Sorts the children by z-index. */
	void T();

	/** Removes all entity modifiers. */
	void V();

	/** User data. */
	Object ad();

	/** Sets the user data. */
	void a(Object pUserData);

	/** Registers an entity modifier. */
	void a(org.andengine.c.a.e pModifier);

	/** Sets the position. */
	void b(float pX, float pY);

	/** Attaches a child. */
	void b(b_2 pChild);

	/** Sets the z-index. */
	void b(int pZIndex);

	/** Sets visibility. */
	void c(boolean pVisible);

	/** Sets x. */
	void c(float pX);

	/** Sets y. */
	void d(float pY);

	/** Sets the rotation in degrees. */
	void g(float pRotation);

	/** Sets the scale. */
	void h(float pScale);

	/** Child count. */
	int R();

	/** Child at the index. */
	b_2 c(int pIndex);

	boolean isVisible();

	float getRotation();

	float getScale();

	int getZIndex();

	b_2 getParent();
}
