/*
 * Checks with the bold font at scale 8 how two bounds calls relate to where text is drawn.
 * getBounds puts its left edge at the draw x, is as wide as getWidth, and starts half a line
 * height below the draw y. getTextBounds is centred on x instead.
 */
package com.pelrano.games.framework.gl;

import static org.junit.Assert.assertEquals;

import com.pelrano.games.geometry.Bounds;
import com.pelrano.games.kidsMathEng.GameAssets;
import com.pelrano.games.kidsMathEng.GameTestBase;

import org.junit.Test;

public class FontTest extends GameTestBase {
    @Test
    public void boundsLieWhereDrawPutsTheTextAndTextBoundsAreCentred() {
        Font font = GameAssets.fontBold;
        // Large enough that half the label's width is several units.
        font.setScale(8);
        float width = font.getWidth("100");
        Bounds drawn = font.getBounds("100", 40, 200);
        assertEquals(40, drawn.position.x, 0.001f);
        assertEquals(width, drawn.width, 0.001f);
        assertEquals(200 - font.getHeight() / 2, drawn.position.y, 0.001f);
        // The label is drawn at x 40, so a centred box starts half its width to the left of 40.
        assertEquals(40 - width / 2, font.getTextBounds("100", 40, 200).position.x, 0.001f);
    }
}
