/*
 * Holds the screen size in shared static fields; a width of 240 or more counts as wide.
 */
package unnamed;

public final class ScreenSize {

    public static int width;
    public static int height;
    public static int indexColumnWidth;

    public static boolean isWide() {
        return width >= 240;
    }
}
