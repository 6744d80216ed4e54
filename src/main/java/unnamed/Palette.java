/*
 * Reads a 40-entry colour table from the first pixel row of the image resource "/d/7" and supplies
 * those colours to drawing code. loadPalette must run first, because the setters and getColor
 * index the table directly. It picks one of seven four-slot schemes at random and points the base,
 * header, underline and frame slots at it. The match and plain slots stay fixed. Tiles can be
 * recoloured, and colours can be rounded to the device's stored form.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Palette {
  private static int baseIndex = 0;
  private static int headerIndex = 1;
  private static int underlineIndex = 2;
  private static int frameIndex = 3;
  private static int matchIndex = 5;
  /**
   * This is never reassigned, so plain text keeps slot 1 whichever scheme is chosen.
   */
  private static int plainIndex = 1;

  public static int ikhfaIndex = 35;
  public static int idghamIndex = 37;
  public static int iqlabIndex = 39;
  public static int qalqalahIndex = 36;

  private static Image paletteImage;
  private static int[] palette;

  public static void loadPalette() {
    try {
      palette = new int[40];
      paletteImage = Image.createImage("/d/7");
      paletteImage.getRGB(palette, 0, 40, 0, 0, 40, 1);
      // pick one of seven four-colour schemes at random
      int seed = Math.abs(new Random().nextInt());
      // For example, seed 10 gives 10 % 7 = 3, so base 12, header 13, underline 14 and frame 15.
      baseIndex = (seed % 7) * 4;
      headerIndex = baseIndex + 1;
      underlineIndex = baseIndex + 2;
      frameIndex = baseIndex + 3;
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static int getColor(int index) {
    return palette[index];
  }

  public static void fillBackground(Image image) {
    Graphics graph = image.getGraphics();
    graph.setColor(palette[baseIndex]);
    graph.fillRect(0, 0, image.getWidth(), image.getHeight());
  }

  // copies a 15x15 tile and replaces every pixel of oldColor with newColor
  public static Image recolorTile(Image tile, int x, int y, int width, int height, int oldColor, int newColor) {
    int[] rgb = new int[225];
    tile.getRGB(rgb, 0, 15, x, y, 15, 15);
    for (int i = 0; i < rgb.length; i++) {
      if (rgb[i] == oldColor)
        rgb[i] = newColor;
    }

    // Alpha is processed, so transparent pixels stay transparent.
    return Image.createRGBImage(rgb, 15, 15, true);
  }

  // returns the colour as the device actually stores it
  public static int normalizeColor(int color) {
    // Alpha is ignored here, and reading the pixel back gives the colour in the same form getRGB
    // reports for other images.
    Image src = Image.createRGBImage(new int[] { color }, 1, 1, false);
    int[] rgb = new int[1];
    src.getRGB(rgb, 0, 1, 0, 0, 1, 1);
    return rgb[0];
  }

  public static void setFrameColor(Graphics graph) {
    graph.setColor(palette[frameIndex]);
  }

  public static void setHeaderColor(Graphics graph) {
    graph.setColor(palette[headerIndex]);
  }

  public static void setUnderlineColor(Graphics graph) {
    graph.setColor(palette[underlineIndex]);
  }

  public static void setMatchColor(Graphics graph) {
    graph.setColor(palette[matchIndex]);
  }

  public static void setPlainColor(Graphics graph) {
    graph.setColor(palette[plainIndex]);
  }
}
