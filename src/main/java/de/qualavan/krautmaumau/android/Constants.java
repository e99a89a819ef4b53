/*
 * Holds no members; it is a final class with an empty body.
 */
package de.qualavan.krautmaumau.android;

public final class Constants {

}
