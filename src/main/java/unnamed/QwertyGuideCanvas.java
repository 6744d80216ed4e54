package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import quran.Quran;

public final class QwertyGuideCanvas
        extends Canvas {
    private Image pageImage;
    private int scrollPage;
    private int viewHeight;
    private int contentHeight;
    private int maxScrollPage;
    private int cursorRow;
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
    private int rowHeight;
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
        final QwertyGuideCanvas qwertyGuideCanvas = this;
        qwertyGuideCanvas.setFullScreenMode(true);
        qwertyGuideCanvas.key0 = RecordStorage.num0;
        qwertyGuideCanvas.key1 = RecordStorage.num1;
        qwertyGuideCanvas.key2 = RecordStorage.num2;
        qwertyGuideCanvas.key3 = RecordStorage.num3;
        qwertyGuideCanvas.key4 = RecordStorage.num4;
        qwertyGuideCanvas.key5 = RecordStorage.num5;
        qwertyGuideCanvas.key6 = RecordStorage.num6;
        qwertyGuideCanvas.key7 = RecordStorage.num7;
        qwertyGuideCanvas.key8 = RecordStorage.num8;
        qwertyGuideCanvas.key9 = RecordStorage.num9;
        qwertyGuideCanvas.cursorRow = 0;
        qwertyGuideCanvas.scrollPage = 0;
        qwertyGuideCanvas.viewHeight = qwertyGuideCanvas.getHeight() - TextUtil.font.getAscent() - 13;
        qwertyGuideCanvas.pageImage = ImageStore.scrollBuffer;
        // The static part of the page is drawn once into the off-screen image
        final Graphics graphics = qwertyGuideCanvas.pageImage.getGraphics();
        graphics.setColor(Palette.getColor(24));
        graphics.fillRect(0, 0, qwertyGuideCanvas.pageImage.getWidth(), qwertyGuideCanvas.pageImage.getHeight());
        final int n = qwertyGuideCanvas.getWidth() - 10;
        qwertyGuideCanvas.rowHeight = TextUtil.font.getAscent() + 4;
        qwertyGuideCanvas.row0Y = TextUtil.drawTextBlock(graphics, "On each below box, press key on the phone which has number corresponds with the number on pair box.", 5, TextUtil.drawTextBlock(graphics, "Setting QWERTY keypad. Use up/down navigation.", 5, 5, n) + 2, n) + 5;
        final int color2;
        graphics.setColor(Palette.getColor(color2 = 27));
        graphics.drawRect(5, qwertyGuideCanvas.row0Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawRect(40, qwertyGuideCanvas.row0Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawLine(27, qwertyGuideCanvas.row0Y + qwertyGuideCanvas.rowHeight / 2, 38, qwertyGuideCanvas.row0Y + qwertyGuideCanvas.rowHeight / 2);
        TextUtil.drawLatin(graphics, "0", 10, qwertyGuideCanvas.row0Y + 2);
        TextUtil.drawLatin(graphics, "as key 0, space, dot", 70, qwertyGuideCanvas.row0Y + 2);
        qwertyGuideCanvas.row1Y = qwertyGuideCanvas.row0Y + qwertyGuideCanvas.rowHeight + 4;
        graphics.setColor(Palette.getColor(color2));
        graphics.drawRect(5, qwertyGuideCanvas.row1Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawRect(40, qwertyGuideCanvas.row1Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawLine(27, qwertyGuideCanvas.row1Y + qwertyGuideCanvas.rowHeight / 2, 38, qwertyGuideCanvas.row1Y + qwertyGuideCanvas.rowHeight / 2);
        TextUtil.drawLatin(graphics, "1", 10, qwertyGuideCanvas.row1Y + 2);
        TextUtil.drawLatin(graphics, "as key 1", 70, qwertyGuideCanvas.row1Y + 2);
        qwertyGuideCanvas.row2Y = qwertyGuideCanvas.row1Y + qwertyGuideCanvas.rowHeight + 4;
        graphics.setColor(Palette.getColor(color2));
        graphics.drawRect(5, qwertyGuideCanvas.row2Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawRect(40, qwertyGuideCanvas.row2Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawLine(27, qwertyGuideCanvas.row2Y + qwertyGuideCanvas.rowHeight / 2, 38, qwertyGuideCanvas.row2Y + qwertyGuideCanvas.rowHeight / 2);
        TextUtil.drawLatin(graphics, "2", 10, qwertyGuideCanvas.row2Y + 2);
        TextUtil.drawLatin(graphics, "as key 2, a, b, c", 70, qwertyGuideCanvas.row2Y + 2);
        qwertyGuideCanvas.row3Y = qwertyGuideCanvas.row2Y + qwertyGuideCanvas.rowHeight + 4;
        graphics.setColor(Palette.getColor(color2));
        graphics.drawRect(5, qwertyGuideCanvas.row3Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawRect(40, qwertyGuideCanvas.row3Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawLine(27, qwertyGuideCanvas.row3Y + qwertyGuideCanvas.rowHeight / 2, 38, qwertyGuideCanvas.row3Y + qwertyGuideCanvas.rowHeight / 2);
        TextUtil.drawLatin(graphics, "3", 10, qwertyGuideCanvas.row3Y + 2);
        TextUtil.drawLatin(graphics, "as key 3, d, e, f", 70, qwertyGuideCanvas.row3Y + 2);
        qwertyGuideCanvas.row4Y = qwertyGuideCanvas.row3Y + qwertyGuideCanvas.rowHeight + 4;
        graphics.setColor(Palette.getColor(color2));
        graphics.drawRect(5, qwertyGuideCanvas.row4Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawRect(40, qwertyGuideCanvas.row4Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawLine(27, qwertyGuideCanvas.row4Y + qwertyGuideCanvas.rowHeight / 2, 38, qwertyGuideCanvas.row4Y + qwertyGuideCanvas.rowHeight / 2);
        TextUtil.drawLatin(graphics, "4", 10, qwertyGuideCanvas.row4Y + 2);
        TextUtil.drawLatin(graphics, "as key 4, g, h, i", 70, qwertyGuideCanvas.row4Y + 2);
        qwertyGuideCanvas.row5Y = qwertyGuideCanvas.row4Y + qwertyGuideCanvas.rowHeight + 4;
        graphics.setColor(Palette.getColor(color2));
        graphics.drawRect(5, qwertyGuideCanvas.row5Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawRect(40, qwertyGuideCanvas.row5Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawLine(27, qwertyGuideCanvas.row5Y + qwertyGuideCanvas.rowHeight / 2, 38, qwertyGuideCanvas.row5Y + qwertyGuideCanvas.rowHeight / 2);
        TextUtil.drawLatin(graphics, "5", 10, qwertyGuideCanvas.row5Y + 2);
        TextUtil.drawLatin(graphics, "as key 5, j, k, l", 70, qwertyGuideCanvas.row5Y + 2);
        qwertyGuideCanvas.row6Y = qwertyGuideCanvas.row5Y + qwertyGuideCanvas.rowHeight + 4;
        graphics.setColor(Palette.getColor(color2));
        graphics.drawRect(5, qwertyGuideCanvas.row6Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawRect(40, qwertyGuideCanvas.row6Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawLine(27, qwertyGuideCanvas.row6Y + qwertyGuideCanvas.rowHeight / 2, 38, qwertyGuideCanvas.row6Y + qwertyGuideCanvas.rowHeight / 2);
        TextUtil.drawLatin(graphics, "6", 10, qwertyGuideCanvas.row6Y + 2);
        TextUtil.drawLatin(graphics, "as key 6, m, n, o", 70, qwertyGuideCanvas.row6Y + 2);
        qwertyGuideCanvas.row7Y = qwertyGuideCanvas.row6Y + qwertyGuideCanvas.rowHeight + 4;
        graphics.setColor(Palette.getColor(color2));
        graphics.drawRect(5, qwertyGuideCanvas.row7Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawRect(40, qwertyGuideCanvas.row7Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawLine(27, qwertyGuideCanvas.row7Y + qwertyGuideCanvas.rowHeight / 2, 38, qwertyGuideCanvas.row7Y + qwertyGuideCanvas.rowHeight / 2);
        TextUtil.drawLatin(graphics, "7", 10, qwertyGuideCanvas.row7Y + 2);
        TextUtil.drawLatin(graphics, "as key 7, p, q, r, s", 70, qwertyGuideCanvas.row7Y + 2);
        qwertyGuideCanvas.row8Y = qwertyGuideCanvas.row7Y + qwertyGuideCanvas.rowHeight + 4;
        graphics.setColor(Palette.getColor(color2));
        graphics.drawRect(5, qwertyGuideCanvas.row8Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawRect(40, qwertyGuideCanvas.row8Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawLine(27, qwertyGuideCanvas.row8Y + qwertyGuideCanvas.rowHeight / 2, 38, qwertyGuideCanvas.row8Y + qwertyGuideCanvas.rowHeight / 2);
        TextUtil.drawLatin(graphics, "8", 10, qwertyGuideCanvas.row8Y + 2);
        TextUtil.drawLatin(graphics, "as key 8, t, u, v", 70, qwertyGuideCanvas.row8Y + 2);
        qwertyGuideCanvas.row9Y = qwertyGuideCanvas.row8Y + qwertyGuideCanvas.rowHeight + 4;
        graphics.setColor(Palette.getColor(color2));
        graphics.drawRect(5, qwertyGuideCanvas.row9Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawRect(40, qwertyGuideCanvas.row9Y, 20, qwertyGuideCanvas.rowHeight);
        graphics.drawLine(27, qwertyGuideCanvas.row9Y + qwertyGuideCanvas.rowHeight / 2, 38, qwertyGuideCanvas.row9Y + qwertyGuideCanvas.rowHeight / 2);
        TextUtil.drawLatin(graphics, "9", 10, qwertyGuideCanvas.row9Y + 2);
        TextUtil.drawLatin(graphics, "as key 9, w, x, y, z", 70, qwertyGuideCanvas.row9Y + 2);
        qwertyGuideCanvas.contentHeight = qwertyGuideCanvas.row9Y + qwertyGuideCanvas.rowHeight + 4;
        // Number of text-line steps needed to scroll the whole content into view
        if (qwertyGuideCanvas.contentHeight > qwertyGuideCanvas.viewHeight) {
            qwertyGuideCanvas.maxScrollPage = (qwertyGuideCanvas.contentHeight - qwertyGuideCanvas.viewHeight) / TextUtil.font.getAscent() + 1;
            return;
        }
        qwertyGuideCanvas.maxScrollPage = 0;
    }

    protected final void paint(final Graphics graphics) {
        final QwertyGuideCanvas qwertyGuideCanvas = this;
        final int n = qwertyGuideCanvas.scrollPage * TextUtil.font.getAscent();
        graphics.setColor(Palette.getColor(24));
        graphics.fillRect(0, 0, qwertyGuideCanvas.getWidth(), qwertyGuideCanvas.getHeight());
        graphics.setColor(Palette.getColor(27));
        graphics.drawRect(2, 2, qwertyGuideCanvas.getWidth() - 5, qwertyGuideCanvas.getHeight() - 5);
        graphics.drawRect(0, 0, qwertyGuideCanvas.getWidth() - 1, qwertyGuideCanvas.getHeight() - 1);
        if (n + qwertyGuideCanvas.viewHeight < qwertyGuideCanvas.pageImage.getHeight()) {
            graphics.drawRegion(qwertyGuideCanvas.pageImage, 3, n, qwertyGuideCanvas.getWidth() - 7, qwertyGuideCanvas.viewHeight, 0, 3, 3, 0);
        } else {
            graphics.drawRegion(qwertyGuideCanvas.pageImage, 3, n, qwertyGuideCanvas.getWidth() - 7, qwertyGuideCanvas.pageImage.getHeight() - n, 0, 3, 3, 0);
        }
        if (qwertyGuideCanvas.key0 != 0) {
            TextUtil.drawLatin(graphics, new StringBuffer().append("").append((char)qwertyGuideCanvas.key0).toString(), 45, qwertyGuideCanvas.row0Y - n + 4);
        }
        if (qwertyGuideCanvas.key1 != 0) {
            TextUtil.drawLatin(graphics, new StringBuffer().append("").append((char)qwertyGuideCanvas.key1).toString(), 45, qwertyGuideCanvas.row1Y - n + 4);
        }
        if (qwertyGuideCanvas.key2 != 0) {
            TextUtil.drawLatin(graphics, new StringBuffer().append("").append((char)qwertyGuideCanvas.key2).toString(), 45, qwertyGuideCanvas.row2Y - n + 4);
        }
        if (qwertyGuideCanvas.key3 != 0) {
            TextUtil.drawLatin(graphics, new StringBuffer().append("").append((char)qwertyGuideCanvas.key3).toString(), 45, qwertyGuideCanvas.row3Y - n + 4);
        }
        if (qwertyGuideCanvas.key4 != 0) {
            TextUtil.drawLatin(graphics, new StringBuffer().append("").append((char)qwertyGuideCanvas.key4).toString(), 45, qwertyGuideCanvas.row4Y - n + 4);
        }
        if (qwertyGuideCanvas.key5 != 0) {
            TextUtil.drawLatin(graphics, new StringBuffer().append("").append((char)qwertyGuideCanvas.key5).toString(), 45, qwertyGuideCanvas.row5Y - n + 4);
        }
        if (qwertyGuideCanvas.key6 != 0) {
            TextUtil.drawLatin(graphics, new StringBuffer().append("").append((char)qwertyGuideCanvas.key6).toString(), 45, qwertyGuideCanvas.row6Y - n + 4);
        }
        if (qwertyGuideCanvas.key7 != 0) {
            TextUtil.drawLatin(graphics, new StringBuffer().append("").append((char)qwertyGuideCanvas.key7).toString(), 45, qwertyGuideCanvas.row7Y - n + 4);
        }
        if (qwertyGuideCanvas.key8 != 0) {
            TextUtil.drawLatin(graphics, new StringBuffer().append("").append((char)qwertyGuideCanvas.key8).toString(), 45, qwertyGuideCanvas.row8Y - n + 4);
        }
        if (qwertyGuideCanvas.key9 != 0) {
            TextUtil.drawLatin(graphics, new StringBuffer().append("").append((char)qwertyGuideCanvas.key9).toString(), 45, qwertyGuideCanvas.row9Y - n + 4);
        }
        // Underline the box of the row being edited
        final int row0Y = qwertyGuideCanvas.row0Y + qwertyGuideCanvas.cursorRow * (qwertyGuideCanvas.rowHeight + 4);
        if (row0Y < n + qwertyGuideCanvas.viewHeight + qwertyGuideCanvas.rowHeight) {
            graphics.setColor(Palette.getColor(32));
            graphics.drawLine(42, row0Y + qwertyGuideCanvas.rowHeight - n, 58, row0Y + qwertyGuideCanvas.rowHeight - n);
        }
        MenuScreen.drawOkCancelBar(qwertyGuideCanvas, graphics);
        if (qwertyGuideCanvas.scrollPage < qwertyGuideCanvas.maxScrollPage) {
            graphics.drawImage(ImageStore.scrollArrow, qwertyGuideCanvas.getWidth() / 2 - 4, qwertyGuideCanvas.getHeight() - 8, 0);
        }
    }

    protected final void keyPressed(final int n) {
        final QwertyGuideCanvas qwertyGuideCanvas = this;
        if (BitmapFont.normalizeKey(n) == -6) {
            if (qwertyGuideCanvas.key0 > 0) {
                RecordStorage.setNum0(qwertyGuideCanvas.key0);
            }
            if (qwertyGuideCanvas.key1 > 0) {
                RecordStorage.setNum1(qwertyGuideCanvas.key1);
            }
            if (qwertyGuideCanvas.key2 > 0) {
                RecordStorage.setNum2(qwertyGuideCanvas.key2);
            }
            if (qwertyGuideCanvas.key3 > 0) {
                RecordStorage.setNum3(qwertyGuideCanvas.key3);
            }
            if (qwertyGuideCanvas.key4 > 0) {
                RecordStorage.setNum4(qwertyGuideCanvas.key4);
            }
            if (qwertyGuideCanvas.key5 > 0) {
                RecordStorage.setNum5(qwertyGuideCanvas.key5);
            }
            if (qwertyGuideCanvas.key6 > 0) {
                RecordStorage.setNum6(qwertyGuideCanvas.key6);
            }
            if (qwertyGuideCanvas.key7 > 0) {
                RecordStorage.setNum7(qwertyGuideCanvas.key7);
            }
            if (qwertyGuideCanvas.key8 > 0) {
                RecordStorage.setNum8(qwertyGuideCanvas.key8);
            }
            if (qwertyGuideCanvas.key9 > 0) {
                RecordStorage.setNum9(qwertyGuideCanvas.key9);
            }
            Quran.instance.gotoView();
            return;
        }
        if (BitmapFont.normalizeKey(n) == -7) {
            Quran.instance.gotoView();
            return;
        }
        if (BitmapFont.normalizeKey(n) == -2) {
            final int row0Y;
            if ((row0Y = qwertyGuideCanvas.row0Y + qwertyGuideCanvas.cursorRow * (qwertyGuideCanvas.rowHeight + 4)) < qwertyGuideCanvas.scrollPage * TextUtil.font.getAscent() + qwertyGuideCanvas.viewHeight + qwertyGuideCanvas.rowHeight - (TextUtil.font.getAscent() + 20) && qwertyGuideCanvas.cursorRow < 9) {
                ++qwertyGuideCanvas.cursorRow;
                if (qwertyGuideCanvas.scrollPage < qwertyGuideCanvas.maxScrollPage) {
                    ++qwertyGuideCanvas.scrollPage;
                }
                qwertyGuideCanvas.repaint();
                return;
            }
            if (qwertyGuideCanvas.scrollPage < qwertyGuideCanvas.maxScrollPage) {
                ++qwertyGuideCanvas.scrollPage;
                qwertyGuideCanvas.repaint();
            }
        } else if (BitmapFont.normalizeKey(n) == -1) {
            final int row0Y;
            if ((row0Y = qwertyGuideCanvas.row0Y + qwertyGuideCanvas.cursorRow * (qwertyGuideCanvas.rowHeight + 4)) < qwertyGuideCanvas.scrollPage * TextUtil.font.getAscent() + qwertyGuideCanvas.viewHeight + qwertyGuideCanvas.rowHeight && qwertyGuideCanvas.cursorRow > 0) {
                --qwertyGuideCanvas.cursorRow;
                if (qwertyGuideCanvas.scrollPage > 0) {
                    --qwertyGuideCanvas.scrollPage;
                }
                qwertyGuideCanvas.repaint();
                return;
            }
            if (qwertyGuideCanvas.scrollPage > 0) {
                --qwertyGuideCanvas.scrollPage;
                qwertyGuideCanvas.repaint();
            }
        } else if (n > 0) {
            // Any other key is recorded as the key code for the selected row
            if (qwertyGuideCanvas.cursorRow == 0) {
                qwertyGuideCanvas.key0 = n;
            } else if (qwertyGuideCanvas.cursorRow == 1) {
                qwertyGuideCanvas.key1 = n;
            } else if (qwertyGuideCanvas.cursorRow == 2) {
                qwertyGuideCanvas.key2 = n;
            } else if (qwertyGuideCanvas.cursorRow == 3) {
                qwertyGuideCanvas.key3 = n;
            } else if (qwertyGuideCanvas.cursorRow == 4) {
                qwertyGuideCanvas.key4 = n;
            } else if (qwertyGuideCanvas.cursorRow == 5) {
                qwertyGuideCanvas.key5 = n;
            } else if (qwertyGuideCanvas.cursorRow == 6) {
                qwertyGuideCanvas.key6 = n;
            } else if (qwertyGuideCanvas.cursorRow == 7) {
                qwertyGuideCanvas.key7 = n;
            } else if (qwertyGuideCanvas.cursorRow == 8) {
                qwertyGuideCanvas.key8 = n;
            } else if (qwertyGuideCanvas.cursorRow == 9) {
                qwertyGuideCanvas.key9 = n;
            }
            qwertyGuideCanvas.repaint();
        }
    }
}
