/*
 * Holds the GL10 that GLGame stores at each renderer callback, which is null until the first
 * surface exists. The size is read straight from the view and is 0 before layout.
 */
package com.pelrano.games.framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL context the renderer was handed, and the size of the view it draws into.
 */
public class GLGraphics {
    final GLSurfaceView glView;
    GL10 gl;

    GLGraphics(GLSurfaceView glView) {
        this.glView = glView;
    }

    public GL10 getGL() {
        return gl;
    }

    void setGL(GL10 gl) {
        this.gl = gl;
    }

    public int getWidth() {
        return glView.getWidth();
    }

    public int getHeight() {
        return glView.getHeight();
    }
}
