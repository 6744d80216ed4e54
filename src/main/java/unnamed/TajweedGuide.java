/*
 * Full-screen help and colour-legend screen. The constructor renders all of its text once into the
 * shared ImageStore.scrollBuffer and works out how far the view can scroll. paint copies a window
 * of that buffer, offset in whole font-height steps, inside a frame and above the back bar, and
 * keyPressed moves the window or returns to the main view.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import quran.Quran;

public final class TajweedGuide extends Canvas {

    private Image buffer;
    private int scrollPage;
    private int visibleHeight;
    private int contentHeight;
    private int maxScrollPage;

    public TajweedGuide() {
        super();
        setFullScreenMode(true);

        scrollPage = 0;

        // The visible region leaves room for the back bar (font height plus 10) and for the frame
        // margin.
        this.visibleHeight = this.getHeight() - TextUtil.font.getAscent() - 13;

        buffer = ImageStore.scrollBuffer;
        Graphics g = buffer.getGraphics();
        g.setColor(Palette.getColor(24));
        g.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());

        // Each block is drawn at the y returned by the previous block plus a small gap, so the
        // layout grows downward and the last return gives the content height.
        int y, maxWidth = this.getWidth() - 10;
        y = TextUtil.drawTextBlock(g,"Mobile Tajweed Quran & English Translation v.1.0.3", 5, 10, maxWidth) + 2;
        y = TextUtil.drawTextBlock(g,"The Translation by Yusuf Ali", 5, y, maxWidth) + 4;
        y = TextUtil.drawTextBlock(g,"Email: help@mobilesoft.example", 5, y, maxWidth) + 2;
        y = TextUtil.drawTextBlock(g,"Website: www.mobilesoft.example", 5, y, maxWidth) + 5;
        y = TextUtil.drawTextBlock(g,"Control Guide:", 5, y, maxWidth) + 3;
        y = TextUtil.drawTextBlock(g,"Up / 2, Down / 8: move between item to up / down, scroll in one page", 5, y, maxWidth) + 2;
        y = TextUtil.drawTextBlock(g,"Left / 4, Right / 6: move between item to left / right, move to next page / previous page", 5, y, maxWidth) + 2;
        y = TextUtil.drawTextBlock(g,"Center: select / ok", 5, y, maxWidth) + 2;
        y = TextUtil.drawTextBlock(g,"5: switch from tilawah mode into tarjamah or tarjamah into tilawah", 5, y, maxWidth) + 2;
        y = TextUtil.drawTextBlock(g,"1, 3: find again to next page / previous page", 5, y, maxWidth) + 5;
        y = TextUtil.drawTextBlock(g,"Tajweed Color Guide:", 5, y, maxWidth) + 3;
        // Each legend row has a swatch 5 wide and one font height tall at x 5, in the rule's
        // palette colour, with the rule's name at x 20.
        g.setColor(Palette.getColor(Palette.ikhfaIndex));
        g.fillRect(5, y, 5, TextUtil.font.getAscent());
        y = TextUtil.drawTextBlock(g,"Ikhfa", 20, y, maxWidth) + 2;
        g.setColor(Palette.getColor(Palette.idghamIndex));
        g.fillRect(5, y, 5, TextUtil.font.getAscent());
        y = TextUtil.drawTextBlock(g,"Idgham", 20, y, maxWidth) + 2;
        g.setColor(Palette.getColor(Palette.iqlabIndex));
        g.fillRect(5, y, 5, TextUtil.font.getAscent());
        y = TextUtil.drawTextBlock(g,"Iqlab", 20, y, maxWidth) + 2;
        g.setColor(Palette.getColor(Palette.qalqalahIndex));
        g.fillRect(5, y, 5, TextUtil.font.getAscent());
        this.contentHeight = TextUtil.drawTextBlock(g,"Qalqalah", 20, y, maxWidth) + 2;

        // Each scroll step moves one font height: content 400 high, visible height 280 and a
        // 12-pixel font give (120 / 12) + 1 = 11 steps.
        if (this.contentHeight > this.visibleHeight) {
            this.maxScrollPage = ((this.contentHeight - this.visibleHeight) / TextUtil.font.getAscent()) + 1;
        } else {
            this.maxScrollPage = 0;
        }
    }

    protected final void paint(Graphics g) {
        int yPos = scrollPage * TextUtil.font.getAscent();

        g.setColor(Palette.getColor(24));
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(Palette.getColor(27));
        g.drawRect(2, 2, this.getWidth() - 5, this.getHeight() - 5);
        g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);

        // Copies from buffer x 3, at the y given by the scroll step, to screen position (3, 3)
        // without transformation; the width keeps the copy inside the inner frame.
        g.drawRegion(this.buffer, 3, yPos, this.getWidth() - 7, this.visibleHeight, 0, 3, 3, 0);
        MenuScreen.drawBackBar(this, g);

        if (scrollPage < maxScrollPage) {
            g.drawImage(ImageStore.scrollArrow, this.getWidth() / 2 - 4, this.getHeight() - 8, 0);
        }
    }

    protected final void keyPressed(int code) {
        // -7 returns to the main view; -2 and -1 scroll one step down or up within 0 to
        // maxScrollPage and repaint only when the step changes.
        if (BitmapFont.normalizeKey(code) == -7) {
            Quran.instance.gotoView();
        } else {
            if (BitmapFont.normalizeKey(code) == -2) {
                if (scrollPage < maxScrollPage) {
                    scrollPage++;
                    this.repaint();
                }
            } else if (BitmapFont.normalizeKey(code) == -1) {
                if (scrollPage > 0) {
                    scrollPage--;
                    this.repaint();
                }
            }
        }
    }
}
