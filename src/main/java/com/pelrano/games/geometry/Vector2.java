/*
 * Mutable 2D float vector. set, subtract and add change it in place and return it, so calls can be
 * chained: new Vector2(3,4).subtract(1,1).add(new Vector2(2,2)) ends at (4,5).
 */
package com.pelrano.games.geometry;

public class Vector2 {
	public static float DEG_TO_RAD = 0.017453294F;
	/**
	 * Multiply degrees by DEG_TO_RAD to get radians, and radians by RAD_TO_DEG to get degrees.
	 */
	public static float RAD_TO_DEG = 57.295776F;
	
	public float x;
	public float y;
	
	public Vector2() {
	}
	
	public Vector2(float x, float y){
		this.x = x;
		this.y = y;
	}
	
	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}
	
	public Vector2 set(Vector2 other) {
		this.x = other.x;
		this.y = other.y;
		return this;
	}
	
	public Vector2 subtract(float x, float y) {
		this.x -= x;
		this.y -= y;
		return this;
	}
	
	public Vector2 add(Vector2 other) {
		this.x += other.x;
		this.y += other.y;
		return this;
	}
	
	
	
}
