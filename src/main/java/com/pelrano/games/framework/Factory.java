/*
 * Supplies a new instance whenever a Pool has no freed object to hand out.
 */
package com.pelrano.games.framework;

/**
 * Makes new objects for a Pool.
 */
public interface Factory<T> {
    public T create();
}
