// Stand-in for AndEngine's IEntityModifier.IEntityModifierListener.
package org.andengine.c.a;

public interface f extends org.andengine.d.g.f<org.andengine.c.b_2> {
}
