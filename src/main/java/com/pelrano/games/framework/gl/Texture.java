/*
 * Owns one GL texture name. load reads the image through the game's FileIO, and upload sends the
 * bitmap to GL and records its size. setFilters acts on whichever texture is bound at the time.
 * Every method makes GL calls through the context that GLGraphics holds.
 */
package com.pelrano.games.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.pelrano.games.framework.impl.GLGame;
import com.pelrano.games.framework.impl.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A PNG asset uploaded as a GL texture; reload() uploads it again after the surface is lost.
 */
public class Texture {
    final GLGraphics glGraphics;
    final GLGame game;
    final String fileName;
    int textureId;
    int minFilter, magFilter;
    public int width, height;

    public Texture(GLGame game, String fileName) {
        this.game = game;
        this.glGraphics = game.getGLGraphics();
        this.fileName = fileName;
        load();
    }

    /** Makes a texture of a bitmap drawn in code, such as a font's glyph sheet. */
    Texture(GLGraphics glGraphics, Bitmap bitmap) {
        this.game = null;
        this.glGraphics = glGraphics;
        this.fileName = null;
        upload(bitmap);
    }

    private void load() {
        InputStream in = null;
        try {
            in = game.getFileIO().readAsset(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // BitmapFactory returns null for data it cannot decode; this turns that case into the
            // same load failure as a missing file.
            if (bitmap == null)
                throw new IOException("not an image");
            upload(bitmap);
        } catch (IOException e) {
            // Failures become unchecked exceptions that carry the file name, and the stream is
            // closed either way.
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                }
        }
    }

    private void upload(Bitmap bitmap) {
        GL10 gl = glGraphics.getGL();
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // The filters are set while this texture is bound, since glTexParameterf acts on the bound
        // texture.
        setFilters(GL10.GL_LINEAR, GL10.GL_LINEAR);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        // width and height are read before recycle, because TextureRegion depends on them and the
        // bitmap can't be used afterwards.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        bitmap.recycle();
    }

    public void reload() {
        // load makes a new texture name, and the values in minFilter and magFilter are then
        // applied to it.
        load();
        bind();
        setFilters(minFilter, magFilter);
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, 0);
    }

    /**
     * Acts on the texture currently bound, so callers bind this one first.
     */
    public void setFilters(int minFilter, int magFilter) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        GL10 gl = glGraphics.getGL();
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter);
    }

    public void bind() {
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    public void dispose() {
        GL10 gl = glGraphics.getGL();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        int[] textureIds = { textureId };
        gl.glDeleteTextures(1, textureIds, 0);
    }
}
