/*
 * Drives the search screen in its four modes, opened directly as the menu would. Mode 1 goes to a
 * surah and ayah, mode 2 to a printed page, mode 3 finds an Arabic word from a keypad of letter
 * cells, and mode 4 finds a translation word typed by multi-tap. Each test checks the reading page
 * it lands on or the private message field read by reflection. The last test checks that leaving
 * the screen stops its input threads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

import quran.Host;
import quran.Quran;
import quran.ReadingCanvas;

public class SearchScreenTest {
    private ReadingCanvas canvas;
    private SearchScreen screen;

    @Before
    public void setUp() throws Exception {
        canvas = Host.start();
    }

    /** Opens the search screen of the mode as the menu does. */
    private void open(int mode) throws Exception {
        Host.run(() -> {
            // The screen is built and shown on the event thread, so field screen is set before any
            // key is sent.
            screen = new SearchScreen(mode);
            Display.getDisplay(Quran.instance).setCurrent(screen);
        });
        Host.await(SearchScreen.class);
    }

    /**
     * All codes run in order in one event-thread batch.
     */
    private void keys(int... codes) throws Exception {
        Host.run(() -> {
            for (int i = 0; i < codes.length; i++) {
                screen.keyPressed(codes[i]);
            }
        });
    }

    /** Presses the keypad cell of a keyTable row: cell n = row + 2, x = column from the right. */
    private void letters(int... rows) throws Exception {
        for (int i = 0; i < rows.length; i++) {
            int n = rows[i] + 2;
            // Eight presses of -4 and three of -1 bring the cursor back to the first cell before
            // each letter, wherever the last letter left it.
            keys(-4, -4, -4, -4, -4, -4, -4, -4, -1, -1, -1);
            // For row 21, n is 23: (23 - 1) / 9 + 1 = 3 gives two steps down, (23 - 1) % 9 + 1 = 5
            // gives four steps of -3, and -5 takes the cell. Row -1 gives n = 1, so no steps are
            // taken.
            for (int y = 1; y < (n - 1) / 9 + 1; y++) {
                keys(-2);
            }
            for (int x = 1; x < (n - 1) % 9 + 1; x++) {
                keys(-3);
            }
            keys(-5);
        }
    }

    private String message() throws Exception {
        Field f = SearchScreen.class.getDeclaredField("message");
        f.setAccessible(true);
        return (String) f.get(screen);
    }

    @Test
    public void gotoAyatOpensThePageHoldingTheAyah() throws Exception {
        open(1);
        // -6 with nothing typed leaves the search screen on display.
        keys(-6);
        assertSame(screen, Host.current());
        // '2', then -2 to the ayah field, then '2' and '5'; with the last '5' this asks for surah
        // 2, ayah 255, which opens page index 25.
        keys('2', -2, '2', '5');
        // a second press of the same key waits for the first to be taken
        Thread.sleep(800);
        // After the pause, the second '5' counts as a new digit and completes 255.
        keys('5', -6);
        Host.await(ReadingCanvas.class);
        assertEquals(1, canvas.mode);
        assertEquals(25, canvas.currentIndex);
    }

    @Test
    public void gotoAyatReportsAnAyahOrSurahThatDoesNotExist() throws Exception {
        open(1);
        // Surah 2 has no ayah 287. Then -8 deletes digits and -1 moves back to the surah field, so
        // the next request is surah 0, ayah 1, sent with -5, and it is refused as well.
        keys('2', -2, '2', '8', '7', -6);
        assertEquals("Surah and ayah number not found !!!", message());
        keys(-8, -8, -8, '1', -1, -8, '0', -5);
        assertEquals("Surah and ayah number not found !!!", message());
        assertSame(screen, Host.current());
    }

    @Test
    public void gotoPageMapsThePrintedPageOrReportsIt() throws Exception {
        open(2);
        // Printed page 604 opens index 661. Page 605 is refused, and so is 0 typed after deleting,
        // while 1 opens index 0.
        keys('6', '0', '4', -6);
        Host.await(ReadingCanvas.class);
        assertEquals(661, canvas.currentIndex);
        open(2);
        keys('6', '0', '5', -6);
        assertEquals("Page number not found !!!", message());
        keys(-8, -8, -8, '0', -5);
        assertEquals("Page number not found !!!", message());
        keys(-8, '1', -5);
        Host.await(ReadingCanvas.class);
        assertEquals(0, canvas.currentIndex);
    }

    @Test
    public void findAyatOpensTheFirstPageWithTheWordAndWalksOn() throws Exception {
        open(3);
        // alif lam ba qaf ra ta-marbuta
        letters(1, 23, 2, 21, 10, 29);
        keys(-6);
        Host.await(ReadingCanvas.class);
        assertEquals(1, canvas.mode);
        assertEquals(1, canvas.currentIndex);
        // Next and previous walk from page 1 to page 2 and back.
        Host.run(() -> Quran.instance.searchAyatNext());
        assertEquals(2, canvas.currentIndex);
        Host.run(() -> Quran.instance.searchAyatPrev());
        assertEquals(1, canvas.currentIndex);
    }

    @Test
    public void findAyatDeletesWithTheFirstCellAndReportsAWordNotFound() throws Exception {
        open(3);
        // dad ba: no surah name holds it
        letters(15, 2);
        keys(-6);
        assertEquals("Words not found !!!", message());
        open(3);
        // ba qaf ra ya, and the first cell takes the ya away
        letters(2, 21, 10, 28, -1);
        keys(-6);
        Host.await(ReadingCanvas.class);
        assertEquals(1, canvas.currentIndex);
    }

    @Test
    public void findTranslationOpensTheFirstPageWithTheWordsAndWalksOn() throws Exception {
        open(4);
        // multi-tap k a h f
        keys('5', '5', '5', '2', '2', '4', '4', '4', '3', '3', '3', '3', -6);
        Host.await(ReadingCanvas.class);
        assertEquals(2, canvas.mode);
        assertEquals(215, canvas.currentIndex);
        Host.run(() -> Quran.instance.searchTarjamahNext());
        assertEquals(216, canvas.currentIndex);
        Host.run(() -> Quran.instance.searchTarjamahPrev());
        assertEquals(215, canvas.currentIndex);
        open(4);
        keys('9', '9', '9', '5', '5', -6);
        assertEquals("Words not found !!!", message());
    }

    @Test
    public void leavingAnInputScreenStopsItsInputThreads() throws Exception {
        open(1);
        keys(-7);
        open(3);
        keys(-7);
        Host.await(ReadingCanvas.class);
        Thread.sleep(300);
        // Looks for unnamed.MultiTapInput frames in the stack of every live thread; the 300 ms
        // sleep gives stopped threads time to end.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : t.getStackTrace()) {
                assertFalse(frame.getClassName(), frame.getClassName().startsWith("unnamed.MultiTapInput"));
            }
        }
    }
}
