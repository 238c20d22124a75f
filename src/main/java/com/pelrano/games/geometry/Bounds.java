/*
 * Axis-aligned rectangle stored as its lowest x and y corner plus a width and a height.
 * GeometryUtil.contains tests points against it.
 */
package com.pelrano.games.geometry;

public class Bounds {
	public final Vector2 position;
	public float width;
	public float height;
	
	public Bounds(float x, float y, float width, float height) {
		position = new Vector2(x,y);
		this.width = width;
		this.height = height;
	}	
}
