/*
 * Sets up an orthographic projection centred on position and maps touches into the same world
 * units, so drawing and touching share one coordinate system. zoom scales the visible area: at 2,
 * twice the width and twice the height are shown.
 */
package com.pelrano.games.framework.gl;

import com.pelrano.games.framework.impl.GLGraphics;
import com.pelrano.games.geometry.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * An orthographic camera showing frustumWidth x frustumHeight world units, y up, on the whole view.
 */
public class Camera2D {
    public final Vector2 position;
    public float zoom;
    public final float frustumWidth;
    public final float frustumHeight;
    final GLGraphics glGraphics;

    public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
        this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        // With the camera centred, the visible world runs from 0 to frustumWidth and from 0 to
        // frustumHeight at zoom 1.
        this.position = new Vector2(frustumWidth / 2, frustumHeight / 2);
        this.zoom = 1.0f;
    }

    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(position.x - frustumWidth * zoom / 2,
                position.x + frustumWidth * zoom / 2,
                position.y - frustumHeight * zoom / 2,
                position.y + frustumHeight * zoom / 2,
                1, -1);
        // The model-view matrix is reset to identity, so drawing coordinates are used as world
        // units exactly as given.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * Turns a touch in view pixels (y down) into world units (y up).
     */
    public void touchToWorld(Vector2 touch) {
        // Example: a 640x960 view, a 320x480 frustum, zoom 1 and position (160, 240). A touch at
        // (320, 240) scales to (160, 360); adding position and taking off half the frustum leaves
        // (160, 360).
        touch.x = (touch.x / glGraphics.getWidth()) * frustumWidth * zoom;
        touch.y = (1 - touch.y / glGraphics.getHeight()) * frustumHeight * zoom;
        touch.add(position).subtract(frustumWidth * zoom / 2, frustumHeight * zoom / 2);
    }
}
