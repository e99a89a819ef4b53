// Stand-in for AndEngine's Color (real name); hashCode() is the packed ARGB value, which is how the project uses it.
package org.andengine.util.adt.color;

public class Color {

	/** White. */
	public static final Color a = new Color(0xFFFFFFFF);

	private final int mARGB;

	private Color(final int pARGB) {
		this.mARGB = pARGB;
	}

	@Override
	public boolean equals(final Object pOther) {
		return pOther instanceof Color && ((Color) pOther).mARGB == this.mARGB;
	}

	@Override
	public int hashCode() {
		return this.mARGB;
	}
}
