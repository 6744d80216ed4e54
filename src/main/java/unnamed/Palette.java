package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Palette {
  private static int baseIndex = 0;
  private static int shade1Index = 1;
  private static int shade2Index = 2;
  private static int shade3Index = 3;
  private static int accentIndex = 5;
  private static int plainIndex = 1;

  public static int sizeSmall = 35;
  public static int sizeMedium = 37;
  public static int sizeLarge = 39;
  public static int sizeAlt = 36;

  private static Image paletteImage;
  private static int[] palette;

  public static void loadPalette() {
    try {
      palette = new int[40];
      paletteImage = Image.createImage("/d/7");
      paletteImage.getRGB(palette, 0, 40, 0, 0, 40, 1);
      // pick one of seven four-colour schemes at random
      int seed = Math.abs(new Random().nextInt());
      baseIndex = 0 + (seed % 7) * 4;
      shade1Index = baseIndex + 1;
      shade2Index = baseIndex + 2;
      shade3Index = baseIndex + 3;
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

    return Image.createRGBImage(rgb, 15, 15, true);
  }

  // returns the colour as the device actually stores it
  public static int normalizeColor(int color) {
    Image src = Image.createRGBImage(new int[] { color }, 1, 1, false);
    int[] rgb = new int[1];
    src.getRGB(rgb, 0, 1, 0, 0, 1, 1);
    return rgb[0];
  }

  public static void setShade3Color(Graphics graph) {
    graph.setColor(palette[shade3Index]);
  }

  public static void setShade1Color(Graphics graph) {
    graph.setColor(palette[shade1Index]);
  }

  public static void setShade2Color(Graphics graph) {
    graph.setColor(palette[shade2Index]);
  }

  public static void setAccentColor(Graphics graph) {
    graph.setColor(palette[accentIndex]);
  }

  public static void setPlainColor(Graphics graph) {
    graph.setColor(palette[plainIndex]);
  }
}
