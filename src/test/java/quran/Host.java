package quran;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Starts the MIDlet once in MicroEmulator's headless host and reaches its screens. */
public final class Host {
    /**
     * Shared by all tests; the MIDlet is started only once per JVM.
     */
    private static ReadingCanvas canvas;

    /** Starts the MIDlet on first use; returns its reading screen, shown and painted. */
    public static synchronized ReadingCanvas start() throws Exception {
        if (canvas == null) {
            // Uses the system class loader so the tests share the MIDlet's classes and static
            // fields such as Quran.instance.
            Headless.main(new String[] {"--usesystemclassloader", "quran.Quran"});
            canvas = (ReadingCanvas) await(ReadingCanvas.class);
        }
        // Every call brings back the reading screen, so each test starts from it even after an
        // earlier test left another screen.
        Quran.instance.gotoView();
        await(ReadingCanvas.class);
        canvas.repaint();
        canvas.serviceRepaints();
        return canvas;
    }

    /** Waits for the display to show a screen of the given class (setCurrent is queued). */
    public static Displayable await(Class type) throws InterruptedException {
        // Polls every 25 ms up to 200 times, about 5 seconds, before failing.
        for (int i = 0; i < 200 && !type.isInstance(current()); i++) {
            Thread.sleep(25);
        }
        if (!type.isInstance(current())) {
            throw new AssertionError("expected " + type.getName() + " on screen, found " + current());
        }
        return current();
    }

    /** Runs the steps on the display's event thread, as key presses arrive, and waits for them. */
    public static void run(Runnable steps) throws Exception {
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        // On the event thread the steps run in order with the display's own key and paint events.
        Display.getDisplay(Quran.instance).callSerially(() -> {
            try {
                steps.run();
            } catch (Throwable t) {
                // Kept and rethrown on the test thread, since a throw on the event thread would
                // not fail the test.
                failure[0] = t;
            }
            done.countDown();
        });
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("the event thread did not run the steps");
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** What the reading screen paints now. */
    public static int[] pixels(ReadingCanvas c) throws Exception {
        // Paints into an off-screen image of the canvas size, on the event thread, so two pictures
        // can be compared.
        Image image = Image.createImage(c.getWidth(), c.getHeight());
        run(() -> c.paint(image.getGraphics()));
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return rgb;
    }

    public static Displayable current() {
        // Null before the MIDlet has started.
        return Quran.instance == null ? null : Display.getDisplay(Quran.instance).getCurrent();
    }

    /** The text of the alert that the display shows next. */
    public static String alert() throws InterruptedException {
        return ((Alert) await(Alert.class)).getString();
    }
}
