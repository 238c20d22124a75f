/*
 * Tests whether a point lies in a Bounds. Points on an edge count as inside, and a null Bounds or
 * point gives false.
 */
package com.pelrano.games.geometry;

public class GeometryUtil {
	public static boolean contains(Bounds b, Vector2 v) {
		if (b == null || v == null)
			return false;
		return b.position.x <= v.x && b.position.x + b.width >= v.x && b.position.y <= v.y && b.position.y + b.height >= v.y;		
	}
}
