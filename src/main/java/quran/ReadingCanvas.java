/*
 * A full-screen MIDP canvas that shows one of three views of the text source: a two-column index
 * (mode 0), a page of Arabic text (mode 1) or a page of translation (mode 2). initialize must run
 * before the other methods, because it fills the shared ScreenSize, TextUtil and ImageStore
 * statics and builds the images and tiled layer that paint uses. The open and reset methods draw
 * the page header into headerBuffer, wrap the page text into TextUtil.renderer, store lineCount
 * and then repaint. paint reads the renderer back one slice at a time, chosen by scrollPage.
 * keyPressed turns key codes into menu actions, page changes, scrolling or cursor moves, and calls
 * Quran.instance for anything beyond this screen.
 */
package quran;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

import unnamed.BitmapFont;
import unnamed.ImageFont;
import unnamed.ImageStore;
import unnamed.LineWrapper;
import unnamed.MenuScreen;
import unnamed.Palette;
import unnamed.RecordStorage;
import unnamed.ScreenSize;
import unnamed.TextUtil;

/**
 * View state lives in instance fields, while the wrapped text lives in the shared
 * TextUtil.renderer, so only the layout from the most recent open or reset call can be drawn.
 */
public final class ReadingCanvas extends Canvas {
    /**
     * Alert text shown when a navigation, select or digit key arrives while mode is still -1, that
     * is, before any view has been opened.
     */
    private static final String MENU_INSTRUCTION = "To access menu press screen bottom left key or 'Q' key for QWERTY keypad, to cancel access menu press screen bottom right key or 'P' key for QWERTY keypad.";

    // -1:none - 0:Tilawah - 1:Quran Text - 2:Terjemahan
    public int mode = -1;
    // to flag screen painted or not yet painted
    private int painted = 0;
    /**
     * Zero-based page index of the open view. The list methods get it from a one-based page number
     * by subtracting one, and the paging keys step it by one.
     */
    public int currentIndex = 0;

    // background - tiles - cursor - surah header - header buffer - offscreen buffer
    private Image background = null;
    private Image tileImage = null;
    private Image cursorImage = null;
    private Image headerImage = null;
    private Image headerBuffer = null;
    private Image offscreenBuffer = null;
    private TiledLayer tileLayer = null;
    // quran text source
    private QuranText quranText;
    /* to hold numbers of scrolled pages
     * its used for page backwards/forwards operation
     */
    private int scrollPage;
    // to hold the number of lines the renderer wrapped
    private int lineCount;
    // to hold numbers of column/row (cursor) position
    private int cursorColumn, cursorRow, cursorItem;
    // top of the text content area
    private int contentTop = 48;
    // to hold global tiled height
    private int tiledHeight = 0;
    // to flag surah start or not
    private boolean hasHeader = false;
    // to flag a marked search result list or not
    private boolean isList = false;
    /**
     * Copy of the last search list without its leading page number. paint passes it to the marked
     * drawing calls while isList is true.
     */
    private Vector listItems;

    public ReadingCanvas(final QuranText quranText) {
        // initialize quran text reader
        this.quranText = quranText;
    }

    public final void initialize() {
        // full screen mode
        setFullScreenMode(true);
        // determine screen size
        ScreenSize.width = getWidth();
        ScreenSize.height = getHeight();
        // reset palette in runtime
        Palette.loadPalette();
        // create bitmap fonts and text renderer
        TextUtil.arabicFont = new BitmapFont("/d/8");
        TextUtil.font = new ImageFont("/d/9");
        // The colour set returned here is kept in TextUtil.color and passed to every translation
        // drawing call in paint.
        TextUtil.color = TextUtil.font.addColorSet(0xFF0000FF, 0);
        TextUtil.renderer = new LineWrapper();

        // load images
        try {
            // If any resource cannot be read, the stack trace is printed and the rest of the
            // images in this block are not created. The scaling step below reads
            // ImageStore.screenBackground either way.
            ImageStore.screenBackground = Image.createImage("/d/1");
            ImageStore.headerSprite = Image.createImage("/d/2");
            ImageStore.cursorSprite = Image.createImage("/d/3");
            Image.createImage("/d/4");
            ImageStore.scrollArrow = Image.createImage("/d/5");
            // The header strip is six pixels narrower than the screen and 40 high, so it fits
            // between the frame drawn at x 3 and the divider line at y 43 in paint.
            ImageStore.headerBuffer = Image.createImage(ScreenSize.width - 6, 40);
            ImageStore.offscreenBuffer = Image.createImage(ScreenSize.width, ScreenSize.height);
            ImageStore.scrollBuffer = Image.createImage(ScreenSize.width, ScreenSize.height * 3);
            // A single 23 by 23 tile filled with the background colour, which the tiled layer
            // below repeats over the whole area.
            ImageStore.tileSprite = Image.createImage(23, 23);

            Palette.fillBackground(ImageStore.tileSprite);

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // determine tiled height
        if ((ScreenSize.width == 240 && ScreenSize.height == 320)
                || (ScreenSize.width == 320 && ScreenSize.height == 240)
                || ScreenSize.width >= 240 || ScreenSize.height >= 240) {
            // big screen
            tiledHeight = ScreenSize.height * 12;
        } else {
            tiledHeight = ScreenSize.height * 36;
        }
        // scale the background image to the screen size
        final Image src = ImageStore.screenBackground;
        final int dstWidth = getWidth();
        final int dstHeight = getHeight();
        final int srcWidth = src.getWidth();
        final int srcHeight = src.getHeight();
        int ySrcOffset;
        int xSrcOffset;
        final int[] srcBuf = new int[srcWidth * srcHeight];
        final int[] dstBuf = new int[dstWidth * dstHeight];

        src.getRGB(srcBuf, 0, srcWidth, 0, 0, srcWidth, srcHeight);

        for (int y = 0; y < dstHeight; y++) {
            ySrcOffset = y * srcHeight / dstHeight;

            for (int x = 0; x < dstWidth; x++) {
                xSrcOffset = x * srcWidth / dstWidth;
                dstBuf[(dstWidth * y) + x] = srcBuf[(ySrcOffset * srcWidth) + xSrcOffset];
            }
        }

        // Alpha is processed (true), so transparent source pixels stay transparent in the scaled
        // background.
        background = Image.createRGBImage(dstBuf, dstWidth, dstHeight, true);

        // take image parts
        cursorImage = ImageStore.cursorSprite;
        headerImage = ImageStore.headerSprite;
        tileImage = ImageStore.tileSprite;
        headerBuffer = ImageStore.headerBuffer;
        offscreenBuffer = ImageStore.offscreenBuffer;

        // prepare tiled layer
        tileLayer = new TiledLayer((getWidth() / 23) + 1, (tiledHeight / 23) + 1, tileImage, 23, 23);
        tileLayer.fillCells(0, 0, tileLayer.getColumns(), tileLayer.getRows(), 1);
        tileLayer.setPosition(0, 0);

        // initialize canvas
        painted = 0;
        currentIndex = 0;
    }

    public final void resetView() {
        // Tilawah
        mode = 0;
        currentIndex = 0;
        // read fahrs
        final Graphics g = headerBuffer.getGraphics();
        Palette.setHeaderColor(g);
        g.fillRect(0, 0, headerBuffer.getWidth(), headerBuffer.getHeight());
        // The fahrs title is placed near the right edge of the header strip, 15 pixels plus one
        // cell width in from it.
        TextUtil.drawArabic(g, quranText.readFahrs(), headerBuffer.getWidth() - TextUtil.arabicFont.getCellWidth() - 15, 0);

        // read index
        final String index = quranText.readIndex();
        // lineCount is the number of wrapped index rows. On wide screens, paint and keyPressed
        // treat these rows as two columns and compare against lineCount / 2.
        lineCount = TextUtil.renderer.wrapTextMeasuringWidth(index, getWidth() - 20, TextUtil.arabicFont);
        // The cursor starts on the first row of the right-hand column (column 1), at the first
        // item.
        cursorColumn = cursorRow = cursorItem = 1;
        scrollPage = 0;

        // repaint whole screen
        repaint();
    }

    public final void openAyah(final int index) {
        // Reopening the page that the last search list was shown on restores that list with its
        // marks instead of a plain page, for example when key 5 toggles back from the translation.
        if (lastAyahIndex == index) {
            openAyahList(lastAyahList);
            return;
        }

        isList = false;
        // Quran Text
        mode = 1;
        currentIndex = index;
        // read fahrs entry and page record
        drawHeader(index);
        // hasHeader makes paint reserve room for the surah header image on the first scroll page
        // and shift later pages back by one line.
        hasHeader = quranText.isSurahStart(index);
        // read page text
        final String ayahs = quranText.readPage(index);
        // This wrap call, like the others, replaces whatever the renderer held, so paint always
        // draws the layout from the most recent open call.
        lineCount = TextUtil.renderer.wrapTextWithPainter(ayahs, getWidth() - 20, TextUtil.arabicFont);
        cursorColumn = cursorRow = cursorItem = 1;
        scrollPage = 0;

        // repaint whole screen
        repaint();
    }

    private int lastAyahIndex = -1;
    private Vector lastAyahList;

    public final void openAyahList(final Vector ayahs) {
        isList = true;
        mode = 1;

        // copy vector Ayah list
        listItems = new Vector(ayahs.capacity());
        for (Enumeration en = ayahs.elements(); en.hasMoreElements();) {
            listItems.addElement(en.nextElement());
        }
        // the first index is current page
        currentIndex = ((Integer) listItems.firstElement()).intValue() - 1;
        listItems.removeElementAt(0);

        // read fahrs entry and page record
        drawHeader(currentIndex);
        hasHeader = quranText.isSurahStart(currentIndex);

        // read page text
        final String pageText = quranText.readPage(currentIndex);
        lineCount = TextUtil.renderer.wrapTextMarkedPainter(listItems, pageText, getWidth() - 20, TextUtil.arabicFont);
        cursorColumn = cursorRow = cursorItem = 1;
        scrollPage = 0;

        // Remembering this page lets openAyah with the same index route back here.
        lastAyahIndex = currentIndex;
        lastAyahList = ayahs;

        // repaint whole screen
        repaint();
    }

    public final void openTarjamah(final int index) {
        if (lastTarjamahIndex == index) {
            openTarjamahList(lastTarjamahList);
            return;
        }
        // this is last page
        if (QuranText.isLastPage(index)) {
            return;
        }
        isList = false;
        // Quran Translation
        mode = 2;
        currentIndex = index;
        // read fahrs entry and page record
        drawHeader(index);
        // read translation lines
        final String tarjamah = quranText.readEnglishPage(index);
        // Translation text is wrapped with the Latin image font. The cursor fields are not reset,
        // because mode 2 paints no cursor.
        lineCount = TextUtil.renderer.wrapTextWithLayout(tarjamah, getWidth() - 20, TextUtil.font);
        scrollPage = 0;

        // repaint whole screen
        repaint();
    }

    private int lastTarjamahIndex = -1;
    private Vector lastTarjamahList;

    public final void openTarjamahList(final Vector tarjamahs) {
        isList = true;
        mode = 2;

        // copy vector list
        listItems = new Vector(tarjamahs.capacity());
        for (Enumeration en = tarjamahs.elements(); en.hasMoreElements();) {
            listItems.addElement(en.nextElement());
        }
        // the first index is current page
        currentIndex = ((Integer) listItems.firstElement()).intValue() - 1;
        listItems.removeElementAt(0);

        drawHeader(currentIndex);
        final String pageText = quranText.readEnglishPage(currentIndex);
        lineCount = TextUtil.renderer.wrapTextWithMarks(listItems, pageText, getWidth() - 20, TextUtil.font);
        scrollPage = 0;

        // Lets openTarjamah on this page restore the marked list.
        lastTarjamahIndex = currentIndex;
        lastTarjamahList = tarjamahs;

        // repaint whole screen
        repaint();
    }

    // write quran index
    private void drawHeader(final int index) {
        final Graphics g = headerBuffer.getGraphics();
        // The strip is cleared with the header colour first, so text from the previous page does
        // not remain.
        Palette.setHeaderColor(g);
        g.fillRect(0, 0, headerBuffer.getWidth(), headerBuffer.getHeight());
        // On the last page the header shows a single doa text instead of the fahrs entry and the
        // page record.
        if (QuranText.isLastPage(index)) {
            TextUtil.drawArabic(g, quranText.readDoa(), headerBuffer.getWidth() - 5 - TextUtil.arabicFont.getCellWidth(), 0);
        } else {
            TextUtil.drawArabic(g, quranText.readFahrsEntry(index), headerBuffer.getWidth() - 5 - TextUtil.arabicFont.getCellWidth(), 0);
            final String pageRecord = quranText.readPageRecord(index);
            // The x passed here grows with the record's measured width, which keeps the record
            // near the left edge while the fahrs entry above stays near the right edge.
            TextUtil.drawArabic(g, pageRecord, 5 + TextUtil.arabicFont.measureWidth(pageRecord) - TextUtil.arabicFont.getCellWidth(), 0);
        }
    }

    // show canvas content on graphic context
    protected final void paint(final Graphics graphics) {
        // The tiled layer covers the canvas with the background tile on every paint, before any
        // view content is drawn.
        tileLayer.paint(graphics);

        // this is the first time canvas painted
        if (painted == 0) {
            graphics.drawImage(background, 0, 0, 0);
            painted = 1;
        } else // Tilawah Content
        if (mode == 0) {
            final Graphics g;
            // On devices with native double buffering, drawing goes straight to the screen.
            // Otherwise the frame and text go to offscreenBuffer and are copied in one step, so a
            // half-drawn frame is never shown.
            if (isDoubleBuffered()) {
                g = graphics;
            } else {
                // draw on offscreen buffer
                g = offscreenBuffer.getGraphics();
            }
            // draw frame border
            Palette.setFrameColor(g);
            // Two nested rectangles form the frame. The header strip at (3,3) sits inside the
            // inner one, and the line at y 43 separates it from the content, which starts at
            // contentTop 48.
            g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);

            // draw quran fahrs & index pages
            g.drawImage(headerBuffer, 3, 3, 0);
            g.drawLine(2, 43, getWidth() - 4, 43);

            int top = contentTop;
            final int right = getWidth() - 15;
            // rows per colomn
            final int height = TextUtil.getArabicHeight();
            // Counts the rows that fit below contentTop with a 4-pixel bottom margin. For example,
            // a 320-high screen with 16-pixel rows gives (320 − 48 − 4) / 16 = 16 rows, so scroll
            // page 2 starts at row 32.
            final int pageLength = (getHeight() - contentTop - 4) / height;
            final int start = scrollPage * pageLength;
            TextUtil.renderer.drawDualColumns(g, right, top, 8, start, pageLength);

            // copy offscreen buffer to graphic context
            if (!isDoubleBuffered()) {
                graphics.drawImage(offscreenBuffer, 0, 0, 0);
            }

            // The cursor and arrow are drawn on graphics after the buffer copy, so they are never
            // part of offscreenBuffer.
            if (ScreenSize.isWide()) {
                if (cursorColumn == 1) {
                    // With 16-pixel rows, row 3 puts the cursor at y (3 − 1) × 16 + 48 + 15 = 95.
                    // Column 2 moves it left by the index column width.
                    graphics.drawImage(cursorImage, getWidth() - 12, ((cursorRow - 1) * height) + contentTop + 15, 0);
                } else {
                    graphics.drawImage(cursorImage, getWidth() - ScreenSize.indexColumnWidth - 10, (((cursorRow - 1) * height) + contentTop + 15), 0);
                }
                // show down arrow while more rows follow
                if (start + pageLength < lineCount / 2) {
                    graphics.drawImage(ImageStore.scrollArrow, (getWidth() / 2) - 4, getHeight() - 8, 0);
                }
            } else {

                graphics.drawImage(cursorImage, getWidth() - 12, ((cursorRow - 1) * height) + contentTop + 15, 0);
                // show down arrow while more rows follow
                if (start + pageLength < lineCount) {
                    graphics.drawImage(ImageStore.scrollArrow, (getWidth() / 2) - 4, getHeight() - 8, 0);
                }
            }
        } else // Quran Text Content
        if (mode == 1) {
            final Graphics g;
            if (isDoubleBuffered()) {
                g = graphics;
            } else {
                // draw on offscreen buffer
                g = offscreenBuffer.getGraphics();
            }
            // draw frame border
            Palette.setFrameColor(g);
            g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);

            // draw fahrs entry & page records
            g.drawImage(headerBuffer, 3, 3, 0);
            g.drawLine(2, 43, getWidth() - 4, 43);

            int top = contentTop;
            final int right = getWidth() - 10;
            final int height = TextUtil.getArabicRowSpacing();
            // Uses the Arabic row spacing and a 3-pixel margin, not the index row height.
            int pageLength = (getHeight() - contentTop - 3) / height;
            int start = (scrollPage * pageLength) - scrollPage;

            // draw surah header on the first page
            if (hasHeader && start == 0) {
                g.drawImage(headerImage, Math.abs(getWidth() - 122) / 2, contentTop, 0);
                g.drawLine(10, contentTop + 46, getWidth() - 10, contentTop + 46);

                top += TextUtil.getArabicRowSpacing();
                pageLength -= 1;
            } else if (hasHeader) {
                start--;
            }
            // is search result list
            if (isList) {
                TextUtil.renderer.drawMarkedPainted(g, listItems, right, top, 8, start, pageLength);
            } else {
                if (QuranText.isLastPage(currentIndex)) {
                    TextUtil.drawLines(g, right, top, start, pageLength, false);
                } else {
                    TextUtil.drawLines(g, right, top, start, pageLength, true);
                }
            }
            // show down arrow on bottom left corner
            if ((start + pageLength) < lineCount) {
                g.drawImage(ImageStore.scrollArrow, 4, getHeight() - 8, 0);
            }

            // copy offscreen buffer to graphic context
            if (!isDoubleBuffered()) {
                graphics.drawImage(offscreenBuffer, 0, 0, 0);
            }
        } else // Quran Translations content
        if (mode == 2) {
            final Graphics g;
            if (isDoubleBuffered()) {
                g = graphics;
            } else {
                // draw on offscreen buffer
                g = offscreenBuffer.getGraphics();
            }

            // draw frame border
            Palette.setFrameColor(g);
            g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);

            // draw fahrs entry & page records
            g.drawImage(headerBuffer, 3, 3, 0);
            g.drawLine(2, 43, getWidth() - 4, 43);

            int top = contentTop;
            final int height = TextUtil.getLatinHeight();
            // Uses the same overlapping page arithmetic as the Arabic view, but with the Latin
            // line height and no surah header.
            final int pageLength = (getHeight() - contentTop - 3) / height;
            final int start = (scrollPage * pageLength) - scrollPage;

            // is search result list
            if (isList) {
                TextUtil.renderer.drawMarkedLines(g, listItems, 10, top, 4, TextUtil.color, start, pageLength);
            } else {
                TextUtil.renderer.drawLinesFrom(g, 10, top, 4, TextUtil.color, start, pageLength);
            }
            // show down arrow on bottom right corner
            if (start + pageLength < lineCount) {
                g.drawImage(ImageStore.scrollArrow, getWidth() - 11, getHeight() - 8, 0);
            }

            // copy offscreen buffer to graphic context
            if (!isDoubleBuffered()) {
                graphics.drawImage(offscreenBuffer, 0, 0, 0);
            }
        } else {
            graphics.drawImage(background, 0, 0, 0);
            painted = 1;
        }
        // The menu is drawn last, over whichever view is showing.
        if (MenuScreen.isActive()) {
            MenuScreen.drawMenu(this, graphics);
        }
    }

    protected final void keyPressed(final int keyCode) {
        super.keyPressed(keyCode);
        // Keys are ignored until the first paint has shown the background, so no view or menu can
        // open before then.
        if (painted == 0) {
            return;
        }
        // left (-6) or right (-7) soft key toggles the menu
        if (BitmapFont.normalizeKey(keyCode) == -6
                || BitmapFont.normalizeKey(keyCode) == -7) {
            if (MenuScreen.isActive()) {
                // With the menu open, the left soft key hides it and runs the selected entry,
                // while the right soft key only hides it.
                if (BitmapFont.normalizeKey(keyCode) == -7) {
                    // right soft key cancels the menu
                    MenuScreen.setActive(false);
                    repaint();
                } else {
                    // go to submenu
                    MenuScreen.setActive(false);
                    repaint();
                    Quran.instance.action(MenuScreen.getSelectedIndex());
                }
            } else {
                MenuScreen.setActive(true);
                repaint();
            }
        } // the select key (-5), for QWERTY (-10)
        else if (BitmapFont.normalizeKey(keyCode) == -5
                || BitmapFont.normalizeKey(keyCode) == -10) {
            // Select confirms the menu when it is open. In the index view it opens the reading for
            // the cursor's item and column; in the text views it does nothing.
            if (MenuScreen.isActive()) {
                MenuScreen.setActive(false);
                repaint();
                Quran.instance.action(MenuScreen.getSelectedIndex());
            } // Tilawah
            else if (mode == 0) {
                Quran.instance.tilawah(cursorItem, cursorColumn);
            } else if (mode == -1) {
                Quran.instance.alert(MENU_INSTRUCTION);
            }
        } // the left navigation key (-3) or ([ 4 ]): next page
        else if (BitmapFont.normalizeKey(keyCode) == -3
                || BitmapFont.normalizeKey(keyCode) == KEY_NUM4) {
            // Left moves forward in page order and right moves back. On the index screen, left
            // selects column 2 and right selects column 1.
            if (!MenuScreen.isActive()) {
                if (mode == 1) {
                    // navigate next page
                    if (!RecordStorage.isLicensed()) {
                        Quran.instance.alert("Need activated first to use this menu !!!");
                        return;
                    }
                    // Every index below 661 advances. From 661 on, the step is taken only when the
                    // next index is the last page. currentIndex is set before openAyah, which
                    // reopens a marked list if the new index matches the last list page.
                    if (currentIndex < 661) {
                        currentIndex++;
                        openAyah(currentIndex);
                    } else if (QuranText.isLastPage(currentIndex + 1)) {
                        currentIndex++;
                        openAyah(currentIndex);
                    }
                } // translation next page
                else if (mode == 2) {
                    if (!RecordStorage.isLicensed()) {
                        Quran.instance.alert("Need activated first to use this menu !!!");
                        return;
                    }
                    // The translation stops advancing at 661, and openTarjamah itself returns
                    // without drawing when the index is the last page.
                    if (currentIndex < 661) {
                        currentIndex++;
                        openTarjamah(currentIndex);
                    }
                } // Tilawah left colomn
                else if (mode == 0) {
                    // Only wide screens have a second column, so narrow screens ignore this key in
                    // the index view.
                    if (ScreenSize.isWide()) {
                        cursorColumn = 2;
                        repaint();
                    }
                } else if (mode == -1) {
                    Quran.instance.alert(MENU_INSTRUCTION);
                }
            }
        } // the right navigation key (-4) or ([ 6 ]): previous page
        else if (BitmapFont.normalizeKey(keyCode) == -4
                || BitmapFont.normalizeKey(keyCode) == KEY_NUM6) {
            if (!MenuScreen.isActive()) {
                if (mode == 1) {
                    // navigate previous page
                    if (!RecordStorage.isLicensed()) {
                        Quran.instance.alert("Need activated first to use this menu !!!");
                        return;
                    }
                    // Index 0 is the lower bound, and there is no wrap-around.
                    if (currentIndex > 0) {
                        currentIndex--;
                        openAyah(currentIndex);
                    }
                } // translation previous page
                else if (mode == 2) {
                    if (!RecordStorage.isLicensed()) {
                        Quran.instance.alert("Need activated first to use this menu !!!");
                        return;
                    }
                    if (currentIndex > 0) {
                        currentIndex--;
                        openTarjamah(currentIndex);
                    }
                } // Tilawah right colomn
                else if (mode == 0) {
                    if (ScreenSize.isWide()) {
                        cursorColumn = 1;
                        repaint();
                    }
                } else if (mode == -1) {
                    Quran.instance.alert(MENU_INSTRUCTION);
                }
            }
        } // the up navigation key (-1) or ([ 2 ])
        else if (BitmapFont.normalizeKey(keyCode) == -1
                || BitmapFont.normalizeKey(keyCode) == KEY_NUM2) {
            if (MenuScreen.isActive()) {
                MenuScreen.moveUp();
                repaint();
                return;
            } else // Tilawah navigate up cursor
            if (mode == 0) {
                // rows per colomn
                final int height = TextUtil.getArabicHeight();
                final int pageLength = (getHeight() - contentTop - 4) / height;

                // Within a page the cursor moves up one row. From the top row it moves to the
                // bottom row of the previous scroll page, and cursorItem keeps a running count
                // across pages.
                if (cursorRow > 1) {
                    cursorItem--;
                    cursorRow--;
                    repaint();
                } // navigate first cursor/scroll page up to the last cursor
                else if (scrollPage > 0) {
                    cursorItem--;
                    cursorRow = pageLength;
                    scrollPage--;
                    repaint();
                }
            } // navigate up Quran Text
            else if (mode == 1) {
                // The text views have no cursor, so up only lowers scrollPage until it reaches 0.
                if (scrollPage > 0) {
                    scrollPage--;
                    repaint();
                }

            } // navigate up translation
            else if (mode == 2) {
                if (scrollPage > 0) {
                    scrollPage--;
                    repaint();
                }
            } else if (mode == -1) {
                Quran.instance.alert(MENU_INSTRUCTION);
            }
        } // the down navigation key (-2) or ([ 8 ])
        else if (BitmapFont.normalizeKey(keyCode) == -2
                || BitmapFont.normalizeKey(keyCode) == KEY_NUM8) {
            if (MenuScreen.isActive()) {
                MenuScreen.moveDown();
                repaint();
                return;
            } else // Tilawah navigate down cursor
            if (mode == 0) {
                // rows per colomn
                final int height = TextUtil.getArabicHeight();
                final int pageLength = (getHeight() - contentTop - 4) / height;
                final int start = scrollPage * pageLength;

                // Down moves the cursor while it is above the page's last row and before the last
                // item, which is lineCount / 2 on wide screens and lineCount otherwise. From the
                // bottom row it opens the next scroll page on row 1 if more rows follow.
                if (cursorRow < pageLength && cursorItem < lineCount / 2 && ScreenSize.isWide()) {
                    cursorItem++;
                    cursorRow++;
                    repaint();
                } else if (cursorRow < pageLength && cursorItem < lineCount && !ScreenSize.isWide()) {
                    cursorItem++;
                    cursorRow++;
                    repaint();
                } else if ((start + pageLength < lineCount / 2) && ScreenSize.isWide()) {
                    // navigate last cursor/fully scroll page to the next page first cursor
                    cursorItem++;
                    cursorRow = 1;
                    scrollPage++;
                    repaint();
                } else if (start + pageLength < lineCount && !ScreenSize.isWide()) {
                    cursorItem++;
                    cursorRow = 1;
                    scrollPage++;
                    repaint();
                }
            } // navigate/scroll down Quran Text
            else if (mode == 1) {
                final int height = TextUtil.getArabicRowSpacing();
                final int pageLength = (getHeight() - contentTop - 3) / height;
                final int start = (scrollPage * pageLength) - scrollPage;

                // With a surah header, the range paint draws on every scroll page ends at start −
                // 1 + pageLength, so this end test uses the same value.
                if (hasHeader) {
                    // the surah header takes one line
                    if ((start - 1) + pageLength < lineCount) {
                        scrollPage++;
                        repaint();
                    }
                } else if (start + pageLength < lineCount) {
                    scrollPage++;
                    repaint();
                }
            } // navigate/scroll down translation
            else if (mode == 2) {
                final int height = TextUtil.getLatinHeight();
                final int pageLength = (getHeight() - contentTop - 3) / height;
                final int start = (scrollPage * pageLength) - scrollPage;

                if (start + pageLength < lineCount) {
                    scrollPage++;
                    repaint();
                }
            } else if (mode == -1) {
                Quran.instance.alert(MENU_INSTRUCTION);
            }
        } // switch between quran text and translation of the page
        else if (BitmapFont.normalizeKey(keyCode) == KEY_NUM5) {
            // Keys 5, 1 and 3 each show the menu hint before a view is open, or the activation
            // alert otherwise, when the check fails.
            if (!RecordStorage.isLicensed()) {
                if (mode == -1) {
                    Quran.instance.alert(MENU_INSTRUCTION);
                } else {
                    Quran.instance.alert("Need activated first to use this menu !!!");
                }
                return;
            } else if (!MenuScreen.isActive()) {
                // Key 5 swaps between the Arabic page and its translation at the same
                // currentIndex. In the index view it does nothing.
                if (mode == 2) {
                    openAyah(currentIndex);
                } else if (mode == 1) {
                    openTarjamah(currentIndex);
                }
            }
        } else // search next
        if (BitmapFont.normalizeKey(keyCode) == KEY_NUM1) {
            if (!RecordStorage.isLicensed()) {
                if (mode == -1) {
                    Quran.instance.alert(MENU_INSTRUCTION);
                } else {
                    Quran.instance.alert("Need activated first to use this menu !!!");
                }
                return;
            } else if (!MenuScreen.isActive()) {
                // Keys 1 and 3 pass search stepping to Quran.instance, choosing the Arabic or
                // translation search by the current mode.
                if (mode == 2) {
                    Quran.instance.searchTarjamahNext();
                } else if (mode == 1) {
                    Quran.instance.searchAyatNext();
                }
            }
        } else // search previous
        if (BitmapFont.normalizeKey(keyCode) == KEY_NUM3) {
            if (!RecordStorage.isLicensed()) {
                if (mode == -1) {
                    Quran.instance.alert(MENU_INSTRUCTION);
                } else {
                    Quran.instance.alert("Need activated first to use this menu !!!");
                }
                return;
            } else if (!MenuScreen.isActive()) {
                if (mode == 2) {
                    Quran.instance.searchTarjamahPrev();
                } else if (mode == 1) {
                    Quran.instance.searchAyatPrev();
                }
            }
        } // info about menu access
        else if (mode == -1) {
            // Any other key pressed before a view is opened shows the menu hint.
            Quran.instance.alert(MENU_INSTRUCTION);
        }
    }
}
