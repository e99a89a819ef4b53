/*
 * Stand-in for an obfuscated library class that the tree does not identify. NamedListener extends it and uses
 * nothing of it, so it is an empty class.
 */
package com.a.a.a;

public class a_2 {
}
