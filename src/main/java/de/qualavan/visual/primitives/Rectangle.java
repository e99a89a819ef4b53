package de.qualavan.visual.primitives;

/**
 * A rectangle given by its top-left corner, width and height.
 */
public class Rectangle {
	public float x;
	public float y;
	public float width;
	public float height;

	public void set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
