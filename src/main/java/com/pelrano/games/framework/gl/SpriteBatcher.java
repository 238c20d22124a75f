/*
 * Queues sprites as four corner vertices with texture coordinates in a Java array. endBatch copies
 * them into a direct buffer and draws them with one glDrawElements over a fixed index buffer.
 * beginBatch binds the texture and must come before the draw calls, and every sprite in a batch
 * uses that texture. A full batch is drawn early by the next sprite.
 */
package com.pelrano.games.framework.gl;

import com.pelrano.games.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects textured quads of one texture and draws them in one call at endBatch().
 */
public class SpriteBatcher {
    // x, y, u, v per vertex, four vertices per sprite
    static final int VERTEX_SIZE = 4;
    final float[] verticesBuffer;
    final FloatBuffer vertices;
    final ShortBuffer indices;
    final GLGraphics glGraphics;
    final int maxSprites;
    int bufferIndex;
    int numSprites;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        this.glGraphics = glGraphics;
        this.maxSprites = maxSprites;
        this.verticesBuffer = new float[maxSprites * 4 * VERTEX_SIZE];
        // GL reads vertex data from direct buffers in native byte order, and each float takes 4
        // bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(verticesBuffer.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        vertices = buffer.asFloatBuffer();
        // Six two-byte indices per sprite, written once here because every sprite uses the same
        // pattern.
        buffer = ByteBuffer.allocateDirect(maxSprites * 6 * 2);
        buffer.order(ByteOrder.nativeOrder());
        indices = buffer.asShortBuffer();
        short j = 0;
        for (int i = 0; i < maxSprites * 6; i += 6, j += 4) {
            // Each quad is two triangles, corners 0-1-2 and 2-3-0; vertex numbers fit an unsigned
            // short while maxSprites is at most 16384.
            indices.put(j).put((short) (j + 1)).put((short) (j + 2));
            indices.put((short) (j + 2)).put((short) (j + 3)).put(j);
        }
        // flip sets the limit to what was written and rewinds the buffer for GL.
        indices.flip();
    }

    public void beginBatch(Texture texture) {
        texture.bind();
        // Resetting the counters drops anything queued but not yet drawn.
        numSprites = 0;
        bufferIndex = 0;
    }

    public void endBatch() {
        if (numSprites == 0)
            return;
        GL10 gl = glGraphics.getGL();
        vertices.clear();
        // Only the bufferIndex floats filled in this batch are copied.
        vertices.put(verticesBuffer, 0, bufferIndex);
        vertices.flip();
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        vertices.position(0);
        // The stride is 16 bytes per vertex; moving the position to float 2 makes the texture
        // coordinates start after x and y.
        gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
        vertices.position(2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
        indices.position(0);
        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        // The batch is emptied so the next sprites start a new one with the texture still bound.
        numSprites = 0;
        bufferIndex = 0;
    }

    /** Draws the region centred on x, y. */
    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        // Example: x 10, y 5, width 4 and height 2 give corners (8, 4), (12, 4), (12, 6) and (8,
        // 6).
        corners(x - halfWidth, y - halfHeight, x + halfWidth, y - halfHeight,
                x + halfWidth, y + halfHeight, x - halfWidth, y + halfHeight, region);
    }

    /** Draws the region centred on x, y, turned angle degrees counter-clockwise. */
    public void drawRotatedSprite(float x, float y, float width, float height, float angle, TextureRegion region) {
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        float rad = angle * com.pelrano.games.geometry.Vector2.DEG_TO_RAD;
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // Each corner offset (dx, dy) becomes (dx cos - dy sin, dx sin + dy cos) before x and y
        // are added. At 90 degrees, the bottom-right offset (w/2, -h/2) becomes (h/2, w/2).
        corners(x + (-halfWidth * cos - -halfHeight * sin), y + (-halfWidth * sin + -halfHeight * cos),
                x + (halfWidth * cos - -halfHeight * sin), y + (halfWidth * sin + -halfHeight * cos),
                x + (halfWidth * cos - halfHeight * sin), y + (halfWidth * sin + halfHeight * cos),
                x + (-halfWidth * cos - halfHeight * sin), y + (-halfWidth * sin + halfHeight * cos), region);
    }

    private void corners(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
            TextureRegion region) {
        // A full batch is drawn first, with the texture still bound, so the arrays never overflow.
        if (numSprites == maxSprites)
            endBatch();
        // Corners run counter-clockwise from the bottom left; v2 sits at the bottom because image
        // rows run downward in the texture.
        put(x1, y1, region.u1, region.v2);
        put(x2, y2, region.u2, region.v2);
        put(x3, y3, region.u2, region.v1);
        put(x4, y4, region.u1, region.v1);
        numSprites++;
    }

    private void put(float x, float y, float u, float v) {
        verticesBuffer[bufferIndex++] = x;
        verticesBuffer[bufferIndex++] = y;
        verticesBuffer[bufferIndex++] = u;
        verticesBuffer[bufferIndex++] = v;
    }
}
