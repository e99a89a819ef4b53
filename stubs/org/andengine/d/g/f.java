// Stand-in for AndEngine's IModifier.IModifierListener.
package org.andengine.d.g;

public interface f<T> {

	/** The modifier finished on the item. */
	void a(e<T> pModifier, T pItem);

	/** The modifier started on the item. */
	void b(e<T> pModifier, T pItem);
}
