/*
 * Drives the reading screen through menu actions and key presses on the display's event thread,
 * then checks its mode, its current page index and its painted pixels. The tests cover index
 * selection, the two-column index layout, Arabic and translation pages, switching between them and
 * match highlighting, and they also run the bitmap fonts on an off-screen image. Key -1 moves up,
 * -2 moves down and -5 selects.
 */
package quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.Palette;
import unnamed.ScreenSize;
import unnamed.TextUtil;

public class ReadingTest {
    private ReadingCanvas canvas;

    @Before
    public void setUp() throws Exception {
        canvas = Host.start();
    }

    /**
     * Every press runs in one event-thread batch, so no repaint or other event comes between them.
     */
    private void keys(int key, int times) throws Exception {
        Host.run(() -> {
            for (int i = 0; i < times; i++) {
                canvas.keyPressed(key);
            }
        });
    }

    /** Whether the reading screen shows a search match's background at or below the row. */
    private boolean markedFrom(int top) throws Exception {
        // Scans the painted pixels row-major from the first pixel of row top to the end, comparing
        // without alpha against palette colour 5, which marks a match.
        int[] rgb = Host.pixels(canvas);
        int accent = Palette.getColor(5) & 0xFFFFFF;
        // top * width is the index of the first pixel of row top in the array from Host.pixels.
        for (int i = top * canvas.getWidth(); i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) == accent) {
                return true;
            }
        }
        return false;
    }

    /**
     * One step down must change the picture, and one step up must restore it exactly, so the view
     * scrolled once each way.
     */
    private void scrollChangesTheScreen() throws Exception {
        int[] before = Host.pixels(canvas);
        keys(-2, 1);
        assertFalse(Arrays.equals(before, Host.pixels(canvas)));
        keys(-1, 1);
        assertTrue(Arrays.equals(before, Host.pixels(canvas)));
    }

    @Test
    public void indexSelectOpensTheFirstPageOfTheChosenSurah() throws Exception {
        // Action 3 opens the index in mode 0; one step down then select opens page index 1, and
        // 113 steps down then select opens page 661.
        Host.run(() -> Quran.instance.action(3));
        assertEquals(0, canvas.mode);
        keys(-2, 1);
        keys(-5, 1);
        assertEquals(1, canvas.mode);
        assertEquals(1, canvas.currentIndex);
        Host.run(() -> Quran.instance.action(3));
        keys(-2, 113);
        keys(-5, 1);
        assertEquals(661, canvas.currentIndex);
    }

    @Test
    public void twoColumnIndexCursorStopsAtTheLastRowOfItsColumn() throws Exception {
        // A width of 240 makes ScreenSize.isWide true, so the index is laid out in two columns.
        // Sixty steps down stop on the last row of the first column, whose page is 520. The
        // finally block puts back the canvas's real width so later tests get the normal layout.
        ScreenSize.width = 240;
        try {
            Host.run(() -> Quran.instance.action(3));
            keys(-2, 60);
            keys(-5, 1);
            // surah 57 ends the first column
            assertEquals(520, canvas.currentIndex);
        } finally {
            ScreenSize.width = canvas.getWidth();
        }
    }

    @Test
    public void fontsDrawEmptyTextAndTheColourSwitchWithoutAColourSet() throws Exception {
        Graphics g = Image.createImage(100, 50).getGraphics();
        // Only checks that empty text, and bar-separated text with a colour argument of -1, draw
        // without throwing.
        TextUtil.arabicFont.drawString(g, 90, 0, "");
        TextUtil.arabicFont.drawStringClipped(g, 90, 0, "", 0, 8, 16);
        TextUtil.font.drawText(g, 0, 0, "a|b|c", Graphics.LEFT, Graphics.TOP, -1);
    }

    @Test
    public void tilawahShowsThePageAndScrolls() throws Exception {
        Host.run(() -> {
            // Action 4, taken from the index, opens page 0 in mode 1.
            Quran.instance.action(3);
            Quran.instance.action(4);
        });
        assertEquals(1, canvas.mode);
        assertEquals(0, canvas.currentIndex);
        scrollChangesTheScreen();
    }

    @Test
    public void translationShowsTheCurrentPageAndScrolls() throws Exception {
        Host.run(() -> {
            canvas.openAyah(1);
            // Action 5 opens the translation of the page now shown, in mode 2.
            Quran.instance.action(5);
        });
        assertEquals(2, canvas.mode);
        assertEquals(1, canvas.currentIndex);
        scrollChangesTheScreen();
    }

    @Test
    public void switchingKeepsThePageAndTheLastPageHasNoTranslation() throws Exception {
        Host.run(() -> {
            canvas.openAyah(40);
            canvas.openTarjamah(canvas.currentIndex);
        });
        assertEquals(2, canvas.mode);
        Host.run(() -> canvas.openAyah(canvas.currentIndex));
        assertEquals(1, canvas.mode);
        assertEquals(40, canvas.currentIndex);
        Host.run(() -> {
            // Page 662 has no translation, so openTarjamah leaves mode 1 and the page as they
            // were.
            canvas.openAyah(662);
            canvas.openTarjamah(662);
        });
        assertEquals(1, canvas.mode);
        assertEquals(662, canvas.currentIndex);
    }

    @Test
    public void aPageAskedForWhileOnASearchMatchIsOpened() throws Exception {
        // the word al-baqarah in the letter codes of the Find Ayat keypad
        Host.run(() -> assertTrue(Quran.instance.searchAyat("\u0012\u0014\u0016\u001c\u0042\u001f")));
        // The search opened page 1, and opening page 10 while the match is still active must still
        // move there; the translation search and page 3 repeat the check in mode 2.
        assertEquals(1, canvas.currentIndex);
        Host.run(() -> canvas.openAyah(10));
        assertEquals(10, canvas.currentIndex);
        Host.run(() -> assertTrue(Quran.instance.searchTerjemah("kahf")));
        assertEquals(215, canvas.currentIndex);
        Host.run(() -> canvas.openTarjamah(3));
        assertEquals(3, canvas.currentIndex);
    }

    @Test
    public void findAyatMarksEveryLineWithTheWord() throws Exception {
        // alif: twice in each ayah of al-fatihah, one ayah a line under the surah header
        Host.run(() -> Quran.instance.searchAyat("\u0012"));
        // The scan starts two Arabic row spacings below pixel row 48, so a match background must
        // also be painted on lines after the first.
        assertTrue(markedFrom(48 + 2 * TextUtil.getArabicRowSpacing()));
    }

    @Test
    public void findTranslationMarksEveryLineWithTheWordsAlsoWhenScrolled() throws Exception {
        // three a's on each of the seven lines of al-fatihah
        Host.run(() -> Quran.instance.searchTerjemah("a"));
        // Here the scan starts six Latin line heights below row 48, past the first lines of the
        // page.
        assertTrue(markedFrom(48 + 6 * TextUtil.getLatinHeight()));
        // al-baqarah's first page: the view scrolled past its first match
        Host.run(() -> {
            Quran.instance.searchTerjemah("qa");
            // After one step down scrolls the page, a match background must still show from row 48
            // on.
            canvas.keyPressed(-2);
        });
        assertTrue(markedFrom(48));
    }
}
