// Stand-in for AndEngine's Engine under its real name; the project also names it org.andengine.b.a_2, which holds
// the implementation.
package org.andengine.engine;

public class Engine extends org.andengine.b.a_2 {

	public Engine(final org.andengine.b.c.c_2 pEngineOptions) {
		super(pEngineOptions);
	}
}
