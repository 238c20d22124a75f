/*
 * Hands out objects last-freed-first and falls back to the factory when none are kept. free drops
 * an object once maxSize are already held, leaving it to the garbage collector.
 */
package com.pelrano.games.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps up to maxSize freed objects for reuse, so the input handlers make no garbage per event.
 */
public class Pool<T> {
    private final List<T> freeObjects;
    private final Factory<T> factory;
    private final int maxSize;

    public Pool(Factory<T> factory, int maxSize) {
        this.factory = factory;
        this.maxSize = maxSize;
        this.freeObjects = new ArrayList<T>(maxSize);
    }

    public T obtain() {
        if (freeObjects.isEmpty())
            return factory.create();
        // Removing from the end means no elements have to shift.
        return freeObjects.remove(freeObjects.size() - 1);
    }

    public void free(T object) {
        if (freeObjects.size() < maxSize)
            freeObjects.add(object);
    }
}
