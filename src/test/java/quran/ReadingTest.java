package quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ReadingTest {
    private ReadingCanvas canvas;

    @Before
    public void setUp() throws Exception {
        canvas = Host.start();
    }

    private void keys(int key, int times) throws Exception {
        Host.run(() -> {
            for (int i = 0; i < times; i++) {
                canvas.keyPressed(key);
            }
        });
    }

    private void scrollChangesTheScreen() throws Exception {
        int[] before = Host.pixels(canvas);
        keys(-2, 1);
        assertFalse(Arrays.equals(before, Host.pixels(canvas)));
        keys(-1, 1);
        assertTrue(Arrays.equals(before, Host.pixels(canvas)));
    }

    @Test
    public void indexSelectOpensTheFirstPageOfTheChosenSurah() throws Exception {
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
    public void tilawahShowsThePageAndScrolls() throws Exception {
        Host.run(() -> {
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
        assertEquals(1, canvas.currentIndex);
        Host.run(() -> canvas.openAyah(10));
        assertEquals(10, canvas.currentIndex);
        Host.run(() -> assertTrue(Quran.instance.searchTerjemah("kahf")));
        assertEquals(215, canvas.currentIndex);
        Host.run(() -> canvas.openTarjamah(3));
        assertEquals(3, canvas.currentIndex);
    }
}
