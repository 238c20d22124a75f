/*
 * Turns a pixel rectangle into 0-to-1 texture coordinates by dividing by the texture size.
 */
package com.pelrano.games.framework.gl;

/**
 * A pixel rectangle of a texture, kept as texture coordinates.
 */
public class TextureRegion {
    public final float u1, v1;
    public final float u2, v2;

    public TextureRegion(Texture texture, float x, float y, float width, float height) {
        this(texture.width, texture.height, x, y, width, height);
    }

    /**
     * A region of a texture of the given size that is loaded later (or reloaded), such as the
     * other-games picture and the number pictures.
     */
    public TextureRegion(float textureWidth, float textureHeight, float x, float y, float width, float height) {
        // Example: a 256x256 texture and a region at x 64, y 32, sized 32 by 16, give u from 0.25
        // to 0.375 and v from 0.125 to 0.1875.
        this.u1 = x / textureWidth;
        this.v1 = y / textureHeight;
        this.u2 = this.u1 + width / textureWidth;
        this.v2 = this.v1 + height / textureHeight;
    }
}
