/*
 * Checks a copy whose licence is not activated. The licensed menu items and reading keys only
 * raise an alert and leave the reading state as it was, and the three bookmark slots still save
 * and reopen pages. Each case calls Host.start so the reading screen is shown again before the
 * next action runs on the event thread.
 */
package quran;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class LicenceTest {
    private ReadingCanvas canvas;

    @Before
    public void setUp() throws Exception {
        canvas = Host.start();
    }

    @Test
    public void licensedMenuItemsGiveTheAlertToACopyNotActivated() throws Exception {
        int[] items = {6, 7, 10, 11, 12};
        // Host.start runs again on each pass because the alert from the previous pass replaced the
        // reading screen.
        for (int i = 0; i < items.length; i++) {
            Host.start();
            int item = items[i];
            Host.run(() -> Quran.instance.action(item));
            assertEquals("item " + item, "Need activate first to use this menu !!!", Host.alert());
        }
        // Goto Bookmark does nothing at all
        Host.run(() -> {
            // Slot A holds page 100 here, yet action 13 leaves page 5, the one opened just before.
            canvas.openAyah(5);
            Quran.instance.saveBookmarkA(100);
            Quran.instance.action(13);
        });
        assertEquals(5, canvas.currentIndex);
    }

    @Test
    public void licensedKeysGiveTheAlertAndLeaveThePage() throws Exception {
        int[] keys = {-3, -4, '5', '1', '3'};
        for (int i = 0; i < keys.length; i++) {
            Host.start();
            int key = keys[i];
            Host.run(() -> {
                canvas.openAyah(5);
                canvas.keyPressed(key);
            });
            // This alert text differs from the menu-item alert by one word, and each string is
            // matched exactly.
            assertEquals("key " + key, "Need activated first to use this menu !!!", Host.alert());
            // Mode 1 is the Arabic page view that openAyah sets, so the key did not leave the
            // page.
            assertEquals(1, canvas.mode);
            assertEquals(5, canvas.currentIndex);
        }
    }

    @Test
    public void bookmarksOpenTheSavedPageAndNothingBeforeOne() throws Exception {
        Host.run(() -> {
            canvas.openAyah(7);
            // Loading slot C before any save keeps page 7 open; after the saves, each slot reopens
            // its own page.
            Quran.instance.loadBookmarkC();
        });
        assertEquals(7, canvas.currentIndex);
        // The saves run on the test thread, and only the loads go through the event thread.
        Quran.instance.saveBookmarkA(100);
        Quran.instance.saveBookmarkB(200);
        Quran.instance.saveBookmarkC(300);
        Host.run(() -> Quran.instance.loadBookmarkA());
        assertEquals(100, canvas.currentIndex);
        Host.run(() -> Quran.instance.loadBookmarkB());
        assertEquals(200, canvas.currentIndex);
        Host.run(() -> Quran.instance.loadBookmarkC());
        assertEquals(300, canvas.currentIndex);
    }
}
