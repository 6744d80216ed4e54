/*
 * Shows a full-screen page where the user records which key code a QWERTY keypad sends for each
 * digit 0 to 9. The constructor loads the current codes from RecordStorage, draws the instructions
 * and ten pairs of boxes once into a shared off-screen image, and keeps each row's y position.
 * paint copies the visible slice of that image, then draws each captured character and an
 * underline under the selected row on top of it. keyPressed moves the selection and the scroll
 * offset with up and down, stores any other positive key code in the selected row, and on the key
 * normalized to -6 saves the positive codes before returning to the main view; -7 returns without
 * saving.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import quran.Quran;

public final class QwertyGuideCanvas
        extends Canvas {
    /**
     * Off-screen image taken from ImageStore.scrollBuffer; the constructor fills it, so a new
     * canvas overwrites whatever it held before.
     */
    private Image pageImage;
    /**
     * Scroll offset counted in font ascents rather than pixels; paint multiplies it by the ascent
     * to get the pixel offset.
     */
    private int scrollPage;
    private int viewHeight;
    private int contentHeight;
    /**
     * Largest allowed scrollPage; stays 0 when the content fits in viewHeight.
     */
    private int maxScrollPage;
    /**
     * Selected row, kept between 0 and 9 by keyPressed, which picks the keyN field that a key
     * press writes.
     */
    private int cursorRow;
    /**
     * Captured key codes, one per digit; 0 means nothing is captured, so paint draws nothing in
     * that box.
     */
    private int key0;
    private int key1;
    private int key2;
    private int key3;
    private int key4;
    private int key5;
    private int key6;
    private int key7;
    private int key8;
    private int key9;
    /**
     * Box height, the font ascent plus 4; rows are spaced rowHeight + 4 apart.
     */
    private int rowHeight;
    /**
     * Top of each digit row in image coordinates; paint and keyPressed subtract the scroll offset
     * to place them on screen.
     */
    private int row0Y;
    private int row1Y;
    private int row2Y;
    private int row3Y;
    private int row4Y;
    private int row5Y;
    private int row6Y;
    private int row7Y;
    private int row8Y;
    private int row9Y;

    public QwertyGuideCanvas() {
        setFullScreenMode(true);
        key0 = RecordStorage.num0;
        key1 = RecordStorage.num1;
        key2 = RecordStorage.num2;
        key3 = RecordStorage.num3;
        key4 = RecordStorage.num4;
        key5 = RecordStorage.num5;
        key6 = RecordStorage.num6;
        key7 = RecordStorage.num7;
        key8 = RecordStorage.num8;
        key9 = RecordStorage.num9;
        cursorRow = 0;
        scrollPage = 0;
        // Example: screen height 320 and ascent 12 give 320 - 12 - 13 = 295 pixels of visible
        // page.
        viewHeight = getHeight() - TextUtil.font.getAscent() - 13;
        pageImage = ImageStore.scrollBuffer;
        // The static part of the page is drawn once into the off-screen image
        final Graphics graphics = pageImage.getGraphics();
        graphics.setColor(Palette.getColor(24));
        graphics.fillRect(0, 0, pageImage.getWidth(), pageImage.getHeight());
        final int maxWidth = getWidth() - 10;
        rowHeight = TextUtil.font.getAscent() + 4;
        // The inner call draws the title at y 5; its return value plus 2 is the y of the second
        // block, and that call's return value plus 5 becomes the top of the first row.
        row0Y = TextUtil.drawTextBlock(graphics, "On each below box, press key on the phone which has number corresponds with the number on pair box.", 5, TextUtil.drawTextBlock(graphics, "Setting QWERTY keypad. Use up/down navigation.", 5, 5, maxWidth) + 2, maxWidth) + 5;
        graphics.setColor(Palette.getColor(27));
        // Each row is a left box with the digit, a right box where paint later draws the captured
        // character at x 45, a line joining them at mid-height and a label at x 70.
        graphics.drawRect(5, row0Y, 20, rowHeight);
        graphics.drawRect(40, row0Y, 20, rowHeight);
        graphics.drawLine(27, row0Y + rowHeight / 2, 38, row0Y + rowHeight / 2);
        TextUtil.drawLatin(graphics, "0", 10, row0Y + 2);
        TextUtil.drawLatin(graphics, "as key 0, space, dot", 70, row0Y + 2);
        row1Y = row0Y + rowHeight + 4;
        graphics.setColor(Palette.getColor(27));
        graphics.drawRect(5, row1Y, 20, rowHeight);
        graphics.drawRect(40, row1Y, 20, rowHeight);
        graphics.drawLine(27, row1Y + rowHeight / 2, 38, row1Y + rowHeight / 2);
        TextUtil.drawLatin(graphics, "1", 10, row1Y + 2);
        TextUtil.drawLatin(graphics, "as key 1", 70, row1Y + 2);
        row2Y = row1Y + rowHeight + 4;
        graphics.setColor(Palette.getColor(27));
        graphics.drawRect(5, row2Y, 20, rowHeight);
        graphics.drawRect(40, row2Y, 20, rowHeight);
        graphics.drawLine(27, row2Y + rowHeight / 2, 38, row2Y + rowHeight / 2);
        TextUtil.drawLatin(graphics, "2", 10, row2Y + 2);
        TextUtil.drawLatin(graphics, "as key 2, a, b, c", 70, row2Y + 2);
        row3Y = row2Y + rowHeight + 4;
        graphics.setColor(Palette.getColor(27));
        graphics.drawRect(5, row3Y, 20, rowHeight);
        graphics.drawRect(40, row3Y, 20, rowHeight);
        graphics.drawLine(27, row3Y + rowHeight / 2, 38, row3Y + rowHeight / 2);
        TextUtil.drawLatin(graphics, "3", 10, row3Y + 2);
        TextUtil.drawLatin(graphics, "as key 3, d, e, f", 70, row3Y + 2);
        row4Y = row3Y + rowHeight + 4;
        graphics.setColor(Palette.getColor(27));
        graphics.drawRect(5, row4Y, 20, rowHeight);
        graphics.drawRect(40, row4Y, 20, rowHeight);
        graphics.drawLine(27, row4Y + rowHeight / 2, 38, row4Y + rowHeight / 2);
        TextUtil.drawLatin(graphics, "4", 10, row4Y + 2);
        TextUtil.drawLatin(graphics, "as key 4, g, h, i", 70, row4Y + 2);
        row5Y = row4Y + rowHeight + 4;
        graphics.setColor(Palette.getColor(27));
        graphics.drawRect(5, row5Y, 20, rowHeight);
        graphics.drawRect(40, row5Y, 20, rowHeight);
        graphics.drawLine(27, row5Y + rowHeight / 2, 38, row5Y + rowHeight / 2);
        TextUtil.drawLatin(graphics, "5", 10, row5Y + 2);
        TextUtil.drawLatin(graphics, "as key 5, j, k, l", 70, row5Y + 2);
        row6Y = row5Y + rowHeight + 4;
        graphics.setColor(Palette.getColor(27));
        graphics.drawRect(5, row6Y, 20, rowHeight);
        graphics.drawRect(40, row6Y, 20, rowHeight);
        graphics.drawLine(27, row6Y + rowHeight / 2, 38, row6Y + rowHeight / 2);
        TextUtil.drawLatin(graphics, "6", 10, row6Y + 2);
        TextUtil.drawLatin(graphics, "as key 6, m, n, o", 70, row6Y + 2);
        row7Y = row6Y + rowHeight + 4;
        graphics.setColor(Palette.getColor(27));
        graphics.drawRect(5, row7Y, 20, rowHeight);
        graphics.drawRect(40, row7Y, 20, rowHeight);
        graphics.drawLine(27, row7Y + rowHeight / 2, 38, row7Y + rowHeight / 2);
        TextUtil.drawLatin(graphics, "7", 10, row7Y + 2);
        TextUtil.drawLatin(graphics, "as key 7, p, q, r, s", 70, row7Y + 2);
        row8Y = row7Y + rowHeight + 4;
        graphics.setColor(Palette.getColor(27));
        graphics.drawRect(5, row8Y, 20, rowHeight);
        graphics.drawRect(40, row8Y, 20, rowHeight);
        graphics.drawLine(27, row8Y + rowHeight / 2, 38, row8Y + rowHeight / 2);
        TextUtil.drawLatin(graphics, "8", 10, row8Y + 2);
        TextUtil.drawLatin(graphics, "as key 8, t, u, v", 70, row8Y + 2);
        row9Y = row8Y + rowHeight + 4;
        graphics.setColor(Palette.getColor(27));
        graphics.drawRect(5, row9Y, 20, rowHeight);
        graphics.drawRect(40, row9Y, 20, rowHeight);
        graphics.drawLine(27, row9Y + rowHeight / 2, 38, row9Y + rowHeight / 2);
        TextUtil.drawLatin(graphics, "9", 10, row9Y + 2);
        TextUtil.drawLatin(graphics, "as key 9, w, x, y, z", 70, row9Y + 2);
        // Total drawn height, used to work out how far the page can scroll.
        contentHeight = row9Y + rowHeight + 4;
        // Number of text-line steps needed to scroll the whole content into view
        if (contentHeight > viewHeight) {
            // Integer division drops the remainder, so 1 is added. Example: content 400, view 295,
            // ascent 12 gives 105 / 12 = 8, plus 1 = 9.
            maxScrollPage = (contentHeight - viewHeight) / TextUtil.font.getAscent() + 1;
            return;
        }
        maxScrollPage = 0;
    }

    protected final void paint(final Graphics graphics) {
        // Pixel offset of the top of the visible slice within pageImage.
        final int scrollY = scrollPage * TextUtil.font.getAscent();
        graphics.setColor(Palette.getColor(24));
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(Palette.getColor(27));
        graphics.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
        graphics.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        // When the slice would run past the bottom of the image, only the remaining rows are
        // copied, so drawRegion never reads outside the image.
        if (scrollY + viewHeight < pageImage.getHeight()) {
            // The slice is copied from x 3 to screen position 3,3, inside the two border
            // rectangles.
            graphics.drawRegion(pageImage, 3, scrollY, getWidth() - 7, viewHeight, 0, 3, 3, 0);
        } else {
            graphics.drawRegion(pageImage, 3, scrollY, getWidth() - 7, pageImage.getHeight() - scrollY, 0, 3, 3, 0);
        }
        // Captured codes are shown as characters by casting the key code to char, 4 pixels below
        // the row top and shifted by the scroll offset.
        if (key0 != 0) {
            TextUtil.drawLatin(graphics, "" + (char) key0, 45, row0Y - scrollY + 4);
        }
        if (key1 != 0) {
            TextUtil.drawLatin(graphics, "" + (char) key1, 45, row1Y - scrollY + 4);
        }
        if (key2 != 0) {
            TextUtil.drawLatin(graphics, "" + (char) key2, 45, row2Y - scrollY + 4);
        }
        if (key3 != 0) {
            TextUtil.drawLatin(graphics, "" + (char) key3, 45, row3Y - scrollY + 4);
        }
        if (key4 != 0) {
            TextUtil.drawLatin(graphics, "" + (char) key4, 45, row4Y - scrollY + 4);
        }
        if (key5 != 0) {
            TextUtil.drawLatin(graphics, "" + (char) key5, 45, row5Y - scrollY + 4);
        }
        if (key6 != 0) {
            TextUtil.drawLatin(graphics, "" + (char) key6, 45, row6Y - scrollY + 4);
        }
        if (key7 != 0) {
            TextUtil.drawLatin(graphics, "" + (char) key7, 45, row7Y - scrollY + 4);
        }
        if (key8 != 0) {
            TextUtil.drawLatin(graphics, "" + (char) key8, 45, row8Y - scrollY + 4);
        }
        if (key9 != 0) {
            TextUtil.drawLatin(graphics, "" + (char) key9, 45, row9Y - scrollY + 4);
        }
        // Underline the box of the row being edited
        final int cursorY = row0Y + cursorRow * (rowHeight + 4);
        if (cursorY < scrollY + viewHeight + rowHeight) {
            graphics.setColor(Palette.getColor(32));
            // The line sits on the bottom edge of the right box, spanning x 42 to 58.
            graphics.drawLine(42, cursorY + rowHeight - scrollY, 58, cursorY + rowHeight - scrollY);
        }
        MenuScreen.drawOkCancelBar(this, graphics);
        // The arrow shows only while more content lies below.
        if (scrollPage < maxScrollPage) {
            graphics.drawImage(ImageStore.scrollArrow, getWidth() / 2 - 4, getHeight() - 8, 0);
        }
    }

    protected final void keyPressed(final int keyCode) {
        // -6 confirms: each row with a positive captured code is saved, rows still at 0 keep their
        // stored value, and the main view is shown.
        if (BitmapFont.normalizeKey(keyCode) == -6) {
            if (key0 > 0) {
                RecordStorage.setNum0(key0);
            }
            if (key1 > 0) {
                RecordStorage.setNum1(key1);
            }
            if (key2 > 0) {
                RecordStorage.setNum2(key2);
            }
            if (key3 > 0) {
                RecordStorage.setNum3(key3);
            }
            if (key4 > 0) {
                RecordStorage.setNum4(key4);
            }
            if (key5 > 0) {
                RecordStorage.setNum5(key5);
            }
            if (key6 > 0) {
                RecordStorage.setNum6(key6);
            }
            if (key7 > 0) {
                RecordStorage.setNum7(key7);
            }
            if (key8 > 0) {
                RecordStorage.setNum8(key8);
            }
            if (key9 > 0) {
                RecordStorage.setNum9(key9);
            }
            Quran.instance.gotoView();
            return;
        }
        // -7 cancels: captured codes are dropped because nothing is written to RecordStorage.
        if (BitmapFont.normalizeKey(keyCode) == -7) {
            Quran.instance.gotoView();
            return;
        }
        // Down moves the selection only while the selected row's top is above the view bottom less
        // ascent + 20 (plus rowHeight) and the last row is not yet selected; the page also scrolls
        // one step if it can. Otherwise the page only scrolls.
        if (BitmapFont.normalizeKey(keyCode) == -2) {
            // Example: row0Y 60, rowHeight 16, ascent 12, viewHeight 295, scrollPage 0: the
            // threshold is 295 + 16 - 32 = 279, so cursorRow 9 (top 240) is still reachable.
            if (row0Y + cursorRow * (rowHeight + 4) < scrollPage * TextUtil.font.getAscent() + viewHeight + rowHeight - (TextUtil.font.getAscent() + 20) && cursorRow < 9) {
                ++cursorRow;
                if (scrollPage < maxScrollPage) {
                    ++scrollPage;
                }
                repaint();
                return;
            }
            if (scrollPage < maxScrollPage) {
                ++scrollPage;
                repaint();
            }
        } else if (BitmapFont.normalizeKey(keyCode) == -1) {
            // Up uses the looser bound without the ascent + 20 margin, and the cursorRow > 0 check
            // stops the selection at the first row.
            if (row0Y + cursorRow * (rowHeight + 4) < scrollPage * TextUtil.font.getAscent() + viewHeight + rowHeight && cursorRow > 0) {
                --cursorRow;
                if (scrollPage > 0) {
                    --scrollPage;
                }
                repaint();
                return;
            }
            // With the first row already selected, up still scrolls the page back toward the top.
            if (scrollPage > 0) {
                --scrollPage;
                repaint();
            }
        } else if (keyCode > 0) {
            // Any other key is recorded as the key code for the selected row
            if (cursorRow == 0) {
                key0 = keyCode;
            } else if (cursorRow == 1) {
                key1 = keyCode;
            } else if (cursorRow == 2) {
                key2 = keyCode;
            } else if (cursorRow == 3) {
                key3 = keyCode;
            } else if (cursorRow == 4) {
                key4 = keyCode;
            } else if (cursorRow == 5) {
                key5 = keyCode;
            } else if (cursorRow == 6) {
                key6 = keyCode;
            } else if (cursorRow == 7) {
                key7 = keyCode;
            } else if (cursorRow == 8) {
                key8 = keyCode;
            } else if (cursorRow == 9) {
                key9 = keyCode;
            }
            // Repaints even when the code is unchanged, so the box always shows the value held for
            // that row.
            repaint();
        }
    }
}
