/*
 * Checks the start-up state and the soft-key menu. The reading screen starts in mode -1, where
 * navigation keys only raise an alert about the menu. The left soft key (-6) opens a menu that
 * wraps and runs the chosen item, and the right soft key (-7) closes it. A resumed startApp must
 * keep the same reading screen.
 */
package quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import unnamed.MenuScreen;
import unnamed.TajweedGuide;

public class StartMenuTest {
    private ReadingCanvas canvas;

    @Before
    public void setUp() throws Exception {
        canvas = Host.start();
    }

    @Test
    public void startEndsOnReadingScreenAndKeysBeforeAModeShowTheMenuInstruction() throws Exception {
        assertEquals(-1, canvas.mode);
        int[] keys = {-5, -1, -2, -3, -4};
        for (int i = 0; i < keys.length; i++) {
            // Restarts on each key because the alert from the previous key replaced the reading
            // screen.
            Host.start();
            int key = keys[i];
            Host.run(() -> canvas.keyPressed(key));
            assertTrue("key " + key, Host.alert().startsWith("To access menu"));
        }
    }

    @Test
    public void menuOpensMovesWrappingAndRunsTheSelectedItem() throws Exception {
        Host.run(() -> canvas.keyPressed(-6));
        assertTrue(MenuScreen.isActive());
        // not activated: the first item is Request Activation
        assertEquals(0, MenuScreen.getSelectedIndex());
        // Up from the first item wraps to the last one, index 16; two steps down then wrap past 0
        // to 1.
        Host.run(() -> canvas.keyPressed(-1));
        assertEquals(16, MenuScreen.getSelectedIndex());
        Host.run(() -> {
            canvas.keyPressed(-2);
            canvas.keyPressed(-2);
        });
        assertEquals(1, MenuScreen.getSelectedIndex());
        Host.run(() -> canvas.keyPressed(-5));
        assertFalse(MenuScreen.isActive());
        // Item 1 shows the TajweedGuide screen, as action 1 does in GuideScreensTest.
        Host.await(TajweedGuide.class);
    }

    @Test
    public void resumingAfterAPauseKeepsTheReadingScreenWithItsPage() throws Exception {
        Quran.instance.startApp();
        // startApp runs on the test thread, and the sleep gives any queued screen change time to
        // happen before the check.
        Thread.sleep(300);
        assertSame(canvas, Host.current());
    }

    @Test
    public void rightSoftKeyClosesTheMenuWithoutRunningAnItem() throws Exception {
        Host.run(() -> {
            canvas.keyPressed(-6);
            canvas.keyPressed(-7);
        });
        assertFalse(MenuScreen.isActive());
        assertSame(canvas, Host.current());
    }
}
