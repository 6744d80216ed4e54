/*
 * Static pop-up menu and bottom command bars, drawn with their own ImageFont. init must run before
 * any drawing: it loads the font, builds the gradient colour set used for every label, and resets
 * selection and scroll. setInactiveItems or setActiveItems chooses the item list, moveUp and
 * moveDown move the selection through it with wrap-around, and drawMenu draws the visible window
 * of items above the bottom bar. getSelectedIndex reports positions in terms of the longer
 * inactive list, so callers can use one set of indexes for both lists.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen {

    /**
     * All of this state is static and shared by every screen that draws a bar or the menu.
     */
    private static ImageFont menuFont;
    private static int selectionColorSet;
    private static String actionLabel;
    private static String[] items;
    private static int padding;
    private static boolean active;
    private static boolean activated;
    private static int selectedIndex;
    private static int scrollTop;

    public static void init() {
        menuFont = new ImageFont("/d/10");
        // Gradient from the first colour at the top of each glyph to the second at the bottom; the
        // returned slot is passed as the colour set on every draw in this class.
        selectionColorSet = menuFont.addColorSet(0x00ff00ff, 0x00ff0000);

        actionLabel = "Cancel";

        selectedIndex = 0;
        scrollTop = 0;
        padding = 5;
        active = false;
        activated = false;
    }

    /**
     * The inactive list has one extra entry at the front; selectedIndex is left unchanged when the
     * list is swapped.
     */
    public static void setInactiveItems() {
        activated = false;
        items = new String[]{"Request Activation..",
            "Info",
            "Keypad",
            "Index",
            "Tilawah",
            "Translation",
            "Goto Ayat..",
            "Goto Page..",
            "Find Ayat..",
            "Find Translation..",
            "Bookmark A",
            "Bookmark B",
            "Bookmark C",
            "Goto Bookmark A",
            "Goto Bookmark B",
            "Goto Bookmark C",
            "Quit"
        };
    }

    public static void setActiveItems() {
        activated = true;
        items = new String[]{
            "Info",
            "Keypad",
            "Index",
            "Tilawah",
            "Translation",
            "Goto Ayat..",
            "Goto Page..",
            "Find Ayat..",
            "Find Translation..",
            "Bookmark A",
            "Bookmark B",
            "Bookmark C",
            "Goto Bookmark A",
            "Goto Bookmark B",
            "Goto Bookmark C",
            "Quit"
        };
    }

    public static void setActive(boolean v) {
        active = v;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Wraps from the first item to the last; items must already be set.
     */
    public static void moveUp() {
        if (selectedIndex > 0) {
            selectedIndex--;
        } else {
            selectedIndex = items.length - 1;
        }
    }

    public static void moveDown() {
        if (selectedIndex < items.length - 1) {
            selectedIndex++;
        } else {
            selectedIndex = 0;
        }
    }

    /**
     * The active list lacks the leading activation entry, so one is added: "Info" at position 0
     * returns 1, its position in the inactive list.
     */
    public static int getSelectedIndex() {
        return activated ? selectedIndex + 1 : selectedIndex;
    }

    /**
     * Every bar fills a strip at the bottom of the screen one font height plus two paddings tall,
     * 12 + 10 = 22 pixels for a 12-pixel font; the height argument reaches past the bottom of the
     * canvas. Labels are bottom-aligned one padding above the bottom edge, and right labels sit
     * one padding in from the right edge.
     */
    public static void drawOkButtonBar(Canvas c, Graphics g) {
        int height = menuFont.getAscent();
        int width = c.getWidth();
        int cornerX = 0;
        int cornerY = c.getHeight();
        g.setColor(Palette.getColor(29));
        g.fillRect(cornerX, cornerY - height - padding * 2, width, cornerY);
        g.setColor(Palette.getColor(31));
        g.drawRect(cornerX, cornerY - height - padding * 2, width, cornerY);
        //draw Action label
        menuFont.drawText(g, cornerX + width - padding, cornerY - padding, "Ok", ImageFont.ALIGN_RIGHT, ImageFont.ALIGN_BOTTOM, selectionColorSet);
    }

    public static void drawBackBar(Canvas c, Graphics g) {
        int height = menuFont.getAscent();
        int width = c.getWidth();
        int cornerX = 0;
        int cornerY = c.getHeight();
        g.setColor(Palette.getColor(29));
        g.fillRect(cornerX, cornerY - height - padding * 2, width, cornerY);
        g.setColor(Palette.getColor(31));
        g.drawRect(cornerX, cornerY - height - padding * 2, width, cornerY);
        //draw Action label
        menuFont.drawText(g, cornerX + width - padding, cornerY - padding, "Back", ImageFont.ALIGN_RIGHT, ImageFont.ALIGN_BOTTOM, selectionColorSet);
    }

    /**
     * The left label is left-aligned one padding in from the left edge; the right label is placed
     * as in the other bars.
     */
    public static void drawActivateBar(Canvas c, Graphics g) {
        int height = menuFont.getAscent();
        int width = c.getWidth();
        int cornerX = 0;
        int cornerY = c.getHeight();
        g.setColor(Palette.getColor(29));
        g.fillRect(cornerX, cornerY - height - padding * 2, width, cornerY);
        g.setColor(Palette.getColor(31));
        g.drawRect(cornerX, cornerY - height - padding * 2, width, cornerY);
        //draw Action label
        menuFont.drawText(g, cornerX + padding, cornerY - padding, "Activate", ImageFont.ALIGN_LEFT, ImageFont.ALIGN_BOTTOM, selectionColorSet);
        menuFont.drawText(g, cornerX + width - padding, cornerY - padding, "Back", ImageFont.ALIGN_RIGHT, ImageFont.ALIGN_BOTTOM, selectionColorSet);
    }

    public static void drawOkCancelBar(Canvas c, Graphics g) {
        int height = menuFont.getAscent();
        int width = c.getWidth();
        int cornerX = 0;
        int cornerY = c.getHeight();
        g.setColor(Palette.getColor(29));
        g.fillRect(cornerX, cornerY - height - padding * 2, width, cornerY);
        g.setColor(Palette.getColor(31));
        g.drawRect(cornerX, cornerY - height - padding * 2, width, cornerY);
        //draw Action label

        menuFont.drawText(g, cornerX + padding, cornerY - padding, "Ok", ImageFont.ALIGN_LEFT, ImageFont.ALIGN_BOTTOM, selectionColorSet);
        menuFont.drawText(g, cornerX + width - padding, cornerY - padding, "Cancel", ImageFont.ALIGN_RIGHT, ImageFont.ALIGN_BOTTOM, selectionColorSet);
    }

    /**
     * Draws the bottom bar with actionLabel; when items are set, also draws a box just above the
     * bar that holds a scrolling window of items.
     */
    public static void drawMenu(Canvas c, Graphics g) {
        int baseHeight = menuFont.getAscent();
        int width = c.getWidth();
        int baseX = 0;
        int baseY = c.getHeight();

        /*
         * Draw bottom bar
         */

        g.setColor(Palette.getColor(29));
        g.fillRect(baseX, baseY - baseHeight - padding * 2, width, baseY);
        g.setColor(Palette.getColor(31));
        g.drawRect(baseX, baseY - baseHeight - padding * 2, width, baseY);
        /*
         * Draw Action label
         */
        menuFont.drawText(g, baseX + width - padding, baseY - padding, actionLabel, ImageFont.ALIGN_RIGHT, ImageFont.ALIGN_BOTTOM, selectionColorSet);


        int menuWidth;
        int menuHeight;
        int itemHeight;
        /*
         * Check if items available
         */
        if (items != null) {
            menuWidth = 0;
            menuHeight = 0;
            itemHeight = 0;

            // maxVisible is the item count at which the stacked item heights first exceed half the
            // screen. On a 320-pixel screen with a 12-pixel font and padding 5, each item adds 17,
            // the total passes 160 at the tenth item, and the box shows 10 items and is 175 high;
            // if all items fit, all are shown.
            int maxVisible = 0;
            /*
             * Get menu width and the number of items fitting in half the screen
             */

            for (int i = 0; i < items.length; i++) {
                int w;

                if ((w = menuFont.getTextWidth(items[i])) > menuWidth) {
                    menuWidth = w;
                }
                itemHeight += baseHeight + padding;

                if (itemHeight > baseY / 2 && maxVisible == 0) {
                    maxVisible = i + 1;
                    menuHeight = itemHeight + padding;
                }
            }
            if (maxVisible == 0) {
                maxVisible = items.length;
                menuHeight = itemHeight + padding;
            }

            // Box width is the widest item plus one padding on each side.
            menuWidth += padding * 2;

            /*
             * Draw menu background
             */

            g.setColor(Palette.getColor(28));
            g.fillRect(baseX, baseY - baseHeight - padding * 2 - menuHeight, menuWidth, menuHeight);

            /*
             * Draw menu border
             */

            g.setColor(Palette.getColor(31));
            g.drawRect(baseX, baseY - baseHeight - padding * 2 - menuHeight, menuWidth, menuHeight);

            int itemX = baseX + padding;
            int itemY = baseY - baseHeight - padding * 2 - menuHeight + padding;

            // Keeps the selection inside the window: selecting the first item resets the top,
            // moving above the window pulls the top up to the selection, and moving below it
            // pushes the top down so the selection is last. With 10 visible, top 0 and selection
            // 12, the top becomes 3 and items 3 to 12 are shown.
            if (selectedIndex == 0) {
                scrollTop = 0; //scroll to beginning
            } else if (scrollTop > selectedIndex) {
                scrollTop = selectedIndex;
            } else if (selectedIndex - scrollTop + 1 > maxVisible) {
                scrollTop = (selectedIndex - maxVisible) + 1;
            }

            /*
             * Draw Menu items
             */

            for (int i = scrollTop; i < scrollTop + maxVisible; i++) {
                /*
                 * Draw selection area
                 */

                if (i == selectedIndex) {
                    /*
                     * Draw selection
                     */

                    g.setColor(Palette.getColor(29));
                    // The highlight spans the box between its borders and is one font height tall.
                    g.fillRect(baseX + 2, itemY, menuWidth - 3, baseHeight);
                } else {
                    g.setColor(Palette.getColor(28));
                    g.fillRect(baseX + 2, itemY, menuWidth - 3, baseHeight);
                }

                /*
                 * Draw menu text
                 */

                menuFont.drawText(g, itemX, itemY, items[i], ImageFont.ALIGN_LEFT, ImageFont.ALIGN_TOP, selectionColorSet);
                itemY += padding + baseHeight;
            }

            // The arrow is drawn only when items remain below the window, near the middle of the
            // box on the top edge of the bottom bar.
            if (scrollTop + maxVisible < items.length) {
                g.drawImage(ImageStore.scrollArrow, menuWidth / 2 - 4, baseY + 4 - baseHeight - padding * 2, 0);
            }

        }
    }
}
