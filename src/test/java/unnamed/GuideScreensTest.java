/*
 * Checks the two guide screens that menu actions 1 and 2 open. The info screen scrolls and returns
 * to reading on the right soft key. The keypad screen takes pressed keys as digit keys, stores
 * them on the left soft key and drops them on the right one. Stored keys are checked through
 * BitmapFont.normalizeKey and RecordStorage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

import quran.Host;
import quran.Quran;
import quran.ReadingCanvas;

public class GuideScreensTest {
    private ReadingCanvas canvas;

    @Before
    public void setUp() throws Exception {
        canvas = Host.start();
    }

    @Test
    public void infoOpensScrollsAndGoesBack() throws Exception {
        Host.run(() -> Quran.instance.action(1));
        TajweedGuide info = (TajweedGuide) Host.await(TajweedGuide.class);
        Host.run(() -> {
            info.keyPressed(-2);
            info.keyPressed(-1);
            info.keyPressed(-7);
        });
        assertSame(canvas, Host.await(ReadingCanvas.class));
    }

    @Test
    public void keypadStoresTheKeysThatThenActAsDigits() throws Exception {
        Host.run(() -> Quran.instance.action(2));
        QwertyGuideCanvas keypad = (QwertyGuideCanvas) Host.await(QwertyGuideCanvas.class);
        Host.run(() -> {
            // 'w' is taken for digit 0, then one step down makes 'e' digit 1, and -6 stores both
            // and goes back.
            keypad.keyPressed('w');
            keypad.keyPressed(-2);
            keypad.keyPressed('e');
            keypad.keyPressed(-6);
        });
        assertSame(canvas, Host.await(ReadingCanvas.class));
        assertEquals('0', BitmapFont.normalizeKey('w'));
        assertEquals('1', BitmapFont.normalizeKey('e'));
        // kept in the record store that the next start reads
        assertEquals('w', RecordStorage.getNum0());
        assertEquals('e', RecordStorage.getNum1());
    }

    @Test
    public void keypadRightSoftKeyGoesBackWithoutStoring() throws Exception {
        Host.run(() -> Quran.instance.action(2));
        QwertyGuideCanvas keypad = (QwertyGuideCanvas) Host.await(QwertyGuideCanvas.class);
        // Slot 9 is read first, so the check holds whatever an earlier test left there.
        int before = RecordStorage.getNum9();
        Host.run(() -> {
            keypad.keyPressed('z');
            keypad.keyPressed(-7);
        });
        assertSame(canvas, Host.await(ReadingCanvas.class));
        assertEquals(before, RecordStorage.getNum9());
        // 'z' was never stored, so normalizeKey gives it back unchanged.
        assertEquals('z', BitmapFont.normalizeKey('z'));
    }
}
