/*
 * Static Image references shared across the program; the class loads nothing itself, so every
 * field stays null until assigned.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageStore {

    public static Image screenBackground;
    public static Image headerSprite;
    public static Image cursorSprite;
    public static Image scrollArrow;
    public static Image headerBuffer;
    public static Image offscreenBuffer;
    public static Image scrollBuffer;
    public static Image tileSprite;
}
