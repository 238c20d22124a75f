/*
 * Builds a glyph sheet once in load, then draws each string as one sprite per character through
 * its own SpriteBatcher. That batch stays open across drawText calls and is drawn by end or by any
 * colour change. Measuring and the bounds methods use the same widths, spacing and scale as
 * drawing, so hit areas match the text on screen. load makes GL calls and must run before drawing;
 * until it has run, drawText does nothing.
 */
package com.pelrano.games.framework.gl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.pelrano.games.framework.impl.GLGraphics;
import com.pelrano.games.geometry.Bounds;

import javax.microedition.khronos.opengles.GL10;

/**
 * A TTF asset rendered into a glyph texture. Text is drawn in world units: a glyph is the font's
 * pixel size times the scale high, and y is the middle of the line. Glyphs are batched until
 * end(), which draws them in the current colour; changing the
 * colour draws what was batched first.
 */
public class Font {
    /**
     * These cover printable ASCII from space to tilde, 95 glyphs; any other character is skipped
     * when measuring and when drawing.
     */
    static final int FIRST_CHAR = 32;
    static final int LAST_CHAR = 126;

    final GLGraphics glGraphics;
    final AssetManager assets;
    final SpriteBatcher batcher;
    Texture texture;
    final TextureRegion[] glyphs = new TextureRegion[LAST_CHAR - FIRST_CHAR + 1];
    final float[] widths = new float[LAST_CHAR - FIRST_CHAR + 1];
    /**
     * The glyph cell height in pixels, both paddings included; multiplied by scale, it becomes the
     * line height in world units.
     */
    float cellHeight;
    float charSpacing;
    float scale = 1;
    float red = 1, green = 1, blue = 1, alpha = 1;
    /** World units between wrapped lines; 0 uses the line height. */
    public float lineSpacing;

    public Font(GLGraphics glGraphics, AssetManager assets) {
        this.glGraphics = glGraphics;
        this.assets = assets;
        // Holds 500 glyphs per batch; once that is full, the batcher draws early.
        this.batcher = new SpriteBatcher(glGraphics, 500);
    }

    /**
     * Renders the printable ASCII glyphs of the TTF asset at size pixels, each in a cell padded by
     * padX and padY, and keeps their widths plus spacing pixels between characters.
     */
    public void load(String fileName, int size, int padX, int padY, int spacing, boolean bold) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        paint.setColor(0xffffffff);
        paint.setTypeface(Typeface.createFromAsset(assets, fileName));
        paint.setFakeBoldText(bold);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // top is negative above the baseline, so adding the two magnitudes gives the full line
        // height.
        float textHeight = (float) Math.ceil(Math.abs(metrics.bottom) + Math.abs(metrics.top));
        if (textHeight <= 0)
            textHeight = size;
        float maxWidth = 0;
        char[] chr = new char[1];
        for (int c = FIRST_CHAR; c <= LAST_CHAR; c++) {
            chr[0] = (char) c;
            widths[c - FIRST_CHAR] = paint.measureText(chr, 0, 1);
            maxWidth = Math.max(maxWidth, widths[c - FIRST_CHAR]);
        }
        // Every cell is as wide as the widest glyph, so a glyph's cell is found from its index
        // alone.
        int cellWidth = (int) Math.ceil(maxWidth) + 2 * padX;
        int cellH = (int) textHeight + 2 * padY;
        // Example: 95 glyphs give 10 columns and 10 rows. With cells 20 pixels wide and 30 high,
        // the sheet is powerOfTwo(200) = 256 wide and powerOfTwo(300) = 512 high.
        int columns = (int) Math.ceil(Math.sqrt(glyphs.length));
        int rows = (glyphs.length + columns - 1) / columns;
        int sheetWidth = powerOfTwo(columns * cellWidth);
        int sheetHeight = powerOfTwo(rows * cellH);
        Bitmap bitmap = Bitmap.createBitmap(sheetWidth, sheetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Placing the baseline -top below the cell's top keeps the tallest glyph inside the cell;
        // when the metrics report no top, size is used instead.
        float baseline = padY + (metrics.top != 0 ? -metrics.top : size);
        for (int i = 0; i < glyphs.length; i++) {
            chr[0] = (char) (FIRST_CHAR + i);
            float x = (i % columns) * cellWidth;
            float y = (i / columns) * cellH;
            canvas.drawText(chr, 0, 1, x + padX, y + baseline, paint);
        }
        // A second load frees the previous sheet before replacing it.
        if (texture != null)
            texture.dispose();
        texture = new Texture(glGraphics, bitmap);
        for (int i = 0; i < glyphs.length; i++) {
            float x = (i % columns) * cellWidth;
            float y = (i / columns) * cellH;
            // Each region starts after the left padding and spans the glyph's measured width and
            // the full cell height.
            glyphs[i] = new TextureRegion(texture, x + padX, y, widths[i], cellH);
        }
        cellHeight = cellH;
        charSpacing = spacing;
        reset();
    }

    /**
     * Returns the smallest power of two not below value: 200 gives 256, and 1 or less gives 1.
     */
    private static int powerOfTwo(int value) {
        int result = 1;
        while (result < value)
            result <<= 1;
        return result;
    }

    /** Puts scale, colour and line spacing back to their defaults. */
    public void reset() {
        scale = 1;
        setDefaultColor();
        lineSpacing = 0;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setColor(int argb) {
        // Colour channels stay in 0 to 255 and alpha is scaled to 0 to 1. For example, 0x80FF0000
        // gives red 255, green 0, blue 0 and alpha 128/255, about 0.5.
        setColorComponents(((argb >> 16) & 0xff), ((argb >> 8) & 0xff), (argb & 0xff),
                ((argb >>> 24) & 0xff) / 255f);
    }

    /** Red, green and blue from 0 to 255, alpha from 0 to 1. */
    public void setColorComponents(float red, float green, float blue, float alpha) {
        // Glyphs already batched are drawn first, so they keep the colour they were queued in.
        end();
        this.red = red / 255f;
        this.green = green / 255f;
        this.blue = blue / 255f;
        this.alpha = alpha;
    }

    public void setDefaultColor() {
        setColor(0xffffffff);
    }

    public void setAlpha(float alpha) {
        // Flushes the batch first, for the same reason as setColorComponents.
        end();
        this.alpha = alpha;
    }

    /**
     * Only sets the colour; the batch itself starts with the next drawText.
     */
    public void begin(int argb) {
        setColor(argb);
    }

    public float getHeight() {
        return cellHeight * scale;
    }

    public float getLineHeight() {
        return lineSpacing > 0 ? lineSpacing : getHeight();
    }

    /**
     * Adds each glyph's width plus spacing, drops the one trailing spacing, then scales. Widths 10
     * and 12 with spacing 2 give 24 at scale 1; empty text gives 0.
     */
    public float getWidth(CharSequence text) {
        float width = 0;
        for (int i = 0; i < text.length(); i++) {
            int c = text.charAt(i) - FIRST_CHAR;
            if (c >= 0 && c < widths.length)
                width += widths[c] + charSpacing;
        }
        return Math.max(0, width - charSpacing) * scale;
    }

    /** Draws the text with its left edge at x. */
    public void drawText(CharSequence text, float x, float y) {
        if (texture == null)
            return;
        // The first glyph after a flush binds the sheet and starts a batch; later calls add to
        // that batch.
        if (batcher.numSprites == 0)
            batcher.beginBatch(texture);
        float height = cellHeight * scale;
        for (int i = 0; i < text.length(); i++) {
            int c = text.charAt(i) - FIRST_CHAR;
            if (c < 0 || c >= glyphs.length)
                continue;
            float width = widths[c] * scale;
            // Sprites are centred on the point given, so half the width is added to put the left
            // edge at x; y is the middle of the line.
            batcher.drawSprite(x + width / 2, y, width, height, glyphs[c]);
            x += width + charSpacing * scale;
        }
    }

    public void drawCentered(CharSequence text, float x, float y) {
        drawText(text, x - getWidth(text) / 2, y);
    }

    /** Centred on x with the top of the line at top. */
    public void drawCenteredTop(CharSequence text, float x, float top) {
        drawCentered(text, x, top - getHeight() / 2);
    }

    /** Wraps the text at spaces to width; the first line is centred on y. */
    public void drawWrapped(CharSequence text, float x, float y, float width) {
        drawWrapped(text, x, y, width, false);
    }

    /** As drawWrapped, with the top of the first line at top. */
    public void drawWrappedFromTop(CharSequence text, float x, float top, float width) {
        drawWrapped(text, x, top - getHeight() / 2, width, false);
    }

    /** As drawWrapped, each line centred between x and x + width. */
    public void drawWrappedCentered(CharSequence text, float x, float y, float width) {
        drawWrapped(text, x, y, width, true);
    }

    private void drawWrapped(CharSequence text, float x, float y, float width, boolean centred) {
        // The -1 limit keeps trailing empty paragraphs, so text ending in a newline still moves
        // down one more line.
        String[] paragraphs = text.toString().split("\n", -1);
        for (String paragraph : paragraphs) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                int length = line.length();
                if (length > 0)
                    line.append(' ');
                line.append(word);
                // Each word is tried on the line first. If the line already held something and is
                // now wider than width, it is cut back, drawn, and the word starts the next line.
                // Example with width 50 and 20-unit words: "aa bb" fits at about 45, adding "cc"
                // overflows, so "aa bb" is drawn and "cc" carries over. A lone word wider than
                // width is drawn unbroken.
                if (length > 0 && getWidth(line) > width) {
                    line.setLength(length);
                    drawLine(line, x, y, width, centred);
                    y -= getLineHeight();
                    line.setLength(0);
                    line.append(word);
                }
            }
            // The rest of the paragraph is drawn even when it is empty, which keeps blank lines.
            drawLine(line, x, y, width, centred);
            y -= getLineHeight();
        }
    }

    private void drawLine(CharSequence line, float x, float y, float width, boolean centred) {
        if (centred)
            drawCentered(line, x + width / 2, y);
        else
            drawText(line, x, y);
    }

    /** The hit area of the text drawn centred on x, y at the current scale. */
    public Bounds getTextBounds(CharSequence text, float x, float y) {
        float width = getWidth(text);
        float height = getHeight();
        return new Bounds(x - width / 2, y - height / 2, width, height);
    }

    /** The hit area of the text as drawText(text, x, y) puts it: left edge at x, centred on y. */
    public Bounds getBounds(CharSequence text, float x, float y) {
        float height = getHeight();
        return new Bounds(x, y - height / 2, getWidth(text), height);
    }

    /** Draws the batched glyphs in the current colour. */
    public void end() {
        // With nothing queued, no GL calls are made and the colour is left as it is.
        if (batcher.numSprites == 0)
            return;
        GL10 gl = glGraphics.getGL();
        gl.glColor4f(red, green, blue, alpha);
        batcher.endBatch();
        // White is restored so textures drawn afterwards are not tinted.
        gl.glColor4f(1, 1, 1, 1);
    }
}
