// Stand-in for AndEngine's IEntityModifier.
package org.andengine.c.a;

public interface e extends org.andengine.d.g.e<org.andengine.c.b_2> {
}
