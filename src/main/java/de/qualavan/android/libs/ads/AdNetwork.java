/*
 * Ad sources. Each one's id equals its declaration position.
 */
package de.qualavan.android.libs.ads;

public enum AdNetwork {

	ADMOB(0), MADVERTISE(1), BUZZCITY(2), MOJIVA(3), SPONSORMOB(4), INHOUSE(5);
	
	int id;

	AdNetwork(int id) {
		this.id = id;
	}
	
}
