// Stand-in for AndEngine's AutoWrap.
package org.andengine.c.e;

public enum a_2 {
	NONE, WORDS, LETTERS, CJK
}
