/*
 * Bitmap font read from a resource: a glyph table of characters and pixel widths, then one strip
 * image that loadFont cuts into one transparent-background image per glyph. Text is measured and
 * drawn by looking up each character with findGlyph and adding up glyph widths; characters missing
 * from the table are skipped and take no width. addColorSet builds extra glyph sets filled with a
 * vertical gradient. drawText switches between the plain glyphs and a colour set at each '|' and
 * keeps its last layout in fields, so the marker string can redraw that layout without measuring
 * again.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageFont {

    private int fontHeight;
    private char[] glyphChars;
    private byte[] glyphWidths;
    private Image[] glyphImages;
    /**
     * Up to three gradient glyph sets, indexed by the value addColorSet returns, each parallel to
     * glyphImages; null until the first addColorSet call.
     */
    private Image[][] colorGlyphs;

    /**
     * Horizontal codes are 0, 1 and 2, vertical codes 1, 2 and 3; any other value, such as a MIDP
     * Graphics anchor, matches no branch in drawText and leaves x, y as the top-left corner.
     */
    private static int ALIGN_CENTER = 1;
    public static int ALIGN_RIGHT = 2;
    public static int ALIGN_LEFT = 0;
    public static int ALIGN_TOP = 1;
    public static int ALIGN_BOTTOM = 2;
    private static int ALIGN_MIDDLE = 3;

    /**
     * Layout cache for drawText: glyphIndexes holds one entry per character of the last text, -10
     * for '|' and -1 for a missing glyph, and is reallocated only when the length changes.
     */
    private int lastLength = -1;
    private int[] glyphIndexes;

    private String noTextMarker = "*'#";
    private int currentGlyph;
    private int textWidth;

    /**
     * The set that a '|' switches to, written back when a second '|' ends a colour run; '|'
     * toggles only while colorSwitchEnabled is non-zero.
     */
    private int colorSet = 1;
    private int colorSwitchEnabled = 1;
    private int glyphIndex;
    private int[] pixelBuffer;
    /**
     * addColorSet colours only pixels equal to this value, which is opaque white in ARGB; every
     * other pixel becomes fully transparent.
     */
    private int transparentPixel = -1;

    /**
     * Any exception during loading is printed and swallowed, leaving the font with whatever fields
     * were set before the failure.
     */
    public ImageFont(String filename) {
        try {
            loadFont(filename);
        } catch (Exception ex) {
            System.out.println("Could Not Create Font");
            ex.printStackTrace();
        }
    }

    /**
     * Resource layout: an int glyph count, then a char and a width byte per glyph, then an int
     * byte length and that many bytes of image data for Image.createImage. Glyphs sit side by side
     * in the strip in table order, so each one starts at the sum of the widths before it.
     */
    private void loadFont(String filename) throws IOException {
        InputStream in;
        DataInputStream din;

        in = getClass().getResourceAsStream(filename);
        din = new DataInputStream(in);

        int glyphCount = din.readInt();
        glyphChars = new char[glyphCount];
        glyphImages = new Image[glyphCount];
        glyphWidths = new byte[glyphCount];

        for (int i = 0; i < glyphCount; i++) {
            glyphChars[i] = din.readChar();
            glyphWidths[i] = din.readByte();
        }

        int bitLength = din.readInt();
        byte[] glyphData = new byte[bitLength];
        din.readFully(glyphData, 0, bitLength);
        din.close();

        Image fontImage;

        if ((fontImage = Image.createImage(glyphData, 0, glyphData.length)) != null) {
            fontHeight = fontImage.getHeight();

            int px = 0;
            for (int i = 0; i < glyphCount; i++) {
                // Each glyph is cut out by drawing the whole strip shifted left by px into a
                // glyph-sized mutable image; for example, widths 6 and 7 put the second glyph at
                // strip x 6.
                glyphImages[i] = Image.createImage(glyphWidths[i], fontHeight);
                Graphics g = glyphImages[i].getGraphics();
                g.setColor(255, 255, 255);
                g.setClip(0, 0, glyphWidths[i], fontHeight);
                g.drawImage(fontImage, -px, 0, Graphics.LEFT | Graphics.TOP);
                px += glyphWidths[i];

                int[] temp = new int[glyphImages[i].getWidth() * glyphImages[i].getHeight()];
                glyphImages[i].getRGB(temp, 0, glyphImages[i].getWidth(), 0, 0, glyphImages[i].getWidth(), glyphImages[i].getHeight());

                // the colour of the first pixel is taken as the background
                int transparent = temp[0];

                // Background pixels become 0x00ffffff, whose zero alpha makes them transparent
                // once the image is rebuilt with processAlpha set to true.
                for (int y = 0; y < temp.length; y++) {
                    if (temp[y] == transparent) {
                        temp[y] = 0xffffff;
                    }
                }
                glyphImages[i] = Image.createRGBImage(temp, glyphImages[i].getWidth(), glyphImages[i].getHeight(), true);
            }
        }
    }

    public final int getHeight() {
        return this.fontHeight;
    }

    /**
     * Sum of glyph widths; unknown characters, including '|' when it has no glyph, add nothing.
     */
    public final int getTextWidth(String text) {
        int length = text.length();
        int width = 0;

        for (int i = 0; i < length; i++) {
            int glyphIndex;
            if ((glyphIndex = findGlyph(text.charAt(i))) != -1) {
                width += glyphWidths[glyphIndex];
            }
        }
        return width;
    }

    /**
     * Fills the area behind the text from character offset to the end, then draws the whole text
     * over it. Example with three 5-pixel glyphs, x 100, offset 1 and centre alignment: the fill
     * starts at 105 and is 10 wide, then shifts left by 15/2 = 7 to 98; the text starts at 93, so
     * the fill lies behind its last two glyphs.
     */
    public final void drawTextWithBackground(Graphics g, int x, int y, String text, int offset, int alignH, int alignV, int colorset) {
        int startx;

        if (offset == 0) {
            startx = x;
        } else {
            startx = x + getTextWidth(text.substring(0, offset));
        }

        int height = this.fontHeight;
        int width = x + getTextWidth(text) - startx;
        // the background moves with the text's alignment
        if (alignH == ALIGN_CENTER) {
            startx -= getTextWidth(text) / 2;
        }
        if (alignH == ALIGN_RIGHT) {
            startx -= getTextWidth(text);
        }

        Palette.setMatchColor(g);

        g.fillRect(startx, y, width, height);
        // Graphics.TOP matches no vertical code here, so the top of the text sits at y, level with
        // the fill.
        drawText(g, x, y, text, alignH, Graphics.TOP, colorset);
    }

    public final void drawText(Graphics g, int x, int y, String text, int hAlign, int vAlign, int colorSet) {
        int length;

        // -1 selects the plain glyphs; a request for a set that was never built falls back to
        // them.
        if (colorSet != -1) {
            if (colorGlyphs == null || colorGlyphs[colorSet] == null) {
                colorSet = -1;
            }
        }

        if (text == null) {
            return;
        } else if (noTextMarker.equals(text) == false) {
            // the marker text reuses the previous layout and position
            textWidth = 0;
            length = text.length();
            if (length != lastLength) {
                glyphIndexes = new int[length];
            }
            lastLength = length;

            for (int i = 0; i < length; i++) {
                if (text.charAt(i) == '|') {
                    glyphIndexes[i] = -10;
                } else {
                    currentGlyph = findGlyph(text.charAt(i));
                    glyphIndexes[i] = currentGlyph;
                    if (currentGlyph >= 0) {
                        textWidth += glyphWidths[currentGlyph];
                    }
                }
            }
            // Alignment uses textWidth, which counts only the glyphs that were found; a 30-pixel
            // text centred at x 60 starts at 45. With the marker text these shifts are skipped, so
            // x and y are used as given.
            if (hAlign == ALIGN_CENTER) {
                x -= textWidth / 2;
            }
            if (hAlign == ALIGN_RIGHT) {
                x -= textWidth;
            }
            if (vAlign == ALIGN_BOTTOM) {
                y -= fontHeight;
            }
            if (vAlign == ALIGN_MIDDLE) {
                y -= (fontHeight / 2);
            }
        }
        // Unknown characters (-1) draw nothing and do not advance x.
        for (int i = 0; i < glyphIndexes.length; i++) {
            currentGlyph = glyphIndexes[i];
            if (currentGlyph == -10) {
                // '|' switches between the plain glyphs and the colour set
                if (colorSwitchEnabled != 0) {
                    // A '|' while drawing plain glyphs starts using the stored set; a '|' while
                    // drawing coloured glyphs saves the current set into the field and returns to
                    // plain, so the next colour run uses that set again.
                    if (colorSet == -1) {
                        colorSet = this.colorSet;
                        if (colorGlyphs == null || colorGlyphs[colorSet] == null) {
                            colorSet = -1;
                        }
                    } else if (colorSet != -1) {
                        this.colorSet = colorSet;
                        colorSet = -1;
                    }
                }
            } else if (currentGlyph != -1) {
                if (colorSet == -1) {
                    g.drawImage(glyphImages[currentGlyph], x, y, 0);
                } else {
                    g.drawImage(colorGlyphs[colorSet][currentGlyph], x, y, 0);
                }
                x += glyphWidths[currentGlyph];
            }
        }
    }

    /**
     * Linear search that returns the first matching index, or -1 when the character is absent; the
     * result is also left in the glyphIndex field.
     */
    private int findGlyph(char ch) {
        this.glyphIndex = -1;

        for (this.glyphIndex = 0; (glyphIndex < glyphChars.length) && (glyphChars[glyphIndex] != ch); glyphIndex++) {
        }
        if (glyphIndex == glyphChars.length) {
            glyphIndex = -1;
        }
        return glyphIndex;
    }

    public final int getAscent() {
        return fontHeight;
    }

    /**
     * One pixel of line gap below the glyph height.
     */
    public final int getLeading() {
        return fontHeight + 1;
    }

    /**
     * Builds a gradient copy of every glyph in the first free of three slots and returns that slot
     * index for drawText. Colours are 0xRRGGBB, and the per-row step uses integer division: a
     * channel going from 255 to 0 over 12 rows steps by -21 and reaches only 24 on the last row.
     */
    public final int addColorSet(int c1, int c2) {
        int index;

        if (colorGlyphs == null) {
            colorGlyphs = new Image[3][];
        }
        for (index = 0; (index < colorGlyphs.length) && (colorGlyphs[index] != null); index++) {
        }
        colorGlyphs[index] = new Image[glyphImages.length];

        for (int i = 0; i < glyphImages.length; i++) {
            // vertical gradient from c1 at the top to c2 at the bottom
            int r1 = (c1 >> 16) & 0xff;
            int g1 = (c1 >> 8) & 0xff;
            int b1 = c1 & 0xff;
            int r2 = (c2 >> 16) & 0xff;
            int g2 = (c2 >> 8) & 0xff;
            int b2 = c2 & 0xff;

            int dr = (r2 - r1) / fontHeight;
            int dg = (g2 - g1) / fontHeight;
            int db = (b2 - b1) / fontHeight;

            pixelBuffer = new int[glyphImages[i].getWidth() * glyphImages[i].getHeight()];
            glyphImages[i].getRGB(pixelBuffer, 0, glyphImages[i].getWidth(), 0, 0, glyphImages[i].getWidth(), glyphImages[i].getHeight());

            // mat2 is indexed [x][y] and starts at zero, so pixels that don't match
            // transparentPixel end up as 0, fully transparent.
            int[][] mat2 = new int[glyphImages[i].getWidth()][glyphImages[i].getHeight()];

            for (int y = 0; y < glyphImages[i].getHeight(); y++) {
                for (int x = 0; x < glyphImages[i].getWidth(); x++) {
                    if (pixelBuffer[x + (y * glyphImages[i].getWidth())] == transparentPixel) {
                        mat2[x][y] = 0xff000000;
                        mat2[x][y] |= r1 << 16;
                        mat2[x][y] |= g1 << 8;
                        mat2[x][y] |= b1;
                    }
                }
                // The channels advance once per row, which gives the vertical gradient.
                r1 += dr;
                g1 += dg;
                b1 += db;

            }

            for (int y = 0; y < glyphImages[i].getHeight(); y++) {
                for (int x = 0; x < glyphImages[i].getWidth(); x++) {
                    this.pixelBuffer[x + (y * glyphImages[i].getWidth())] = mat2[x][y];
                }
            }
            colorGlyphs[index][i] = Image.createRGBImage(this.pixelBuffer, glyphImages[i].getWidth(), glyphImages[i].getHeight(), true);
        }
        return index;
    }
}
