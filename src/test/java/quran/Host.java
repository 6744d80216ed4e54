package quran;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/** Starts the MIDlet once in MicroEmulator's headless host and reaches its screens. */
public final class Host {
    private static ReadingCanvas canvas;

    /** Starts the MIDlet on first use; returns its reading screen, shown and painted. */
    public static synchronized ReadingCanvas start() throws Exception {
        if (canvas == null) {
            Headless.main(new String[] {"--usesystemclassloader", "quran.Quran"});
            canvas = (ReadingCanvas) await(ReadingCanvas.class);
        }
        Quran.instance.gotoView();
        await(ReadingCanvas.class);
        canvas.repaint();
        canvas.serviceRepaints();
        return canvas;
    }

    /** Waits for the display to show a screen of the given class (setCurrent is queued). */
    public static Displayable await(Class type) throws InterruptedException {
        for (int i = 0; i < 200 && !type.isInstance(current()); i++) {
            Thread.sleep(25);
        }
        if (!type.isInstance(current())) {
            throw new AssertionError("expected " + type.getName() + " on screen, found " + current());
        }
        return current();
    }

    public static Displayable current() {
        return Quran.instance == null ? null : Display.getDisplay(Quran.instance).getCurrent();
    }

    /** The text of the alert that the display shows next. */
    public static String alert() throws InterruptedException {
        return ((Alert) await(Alert.class)).getString();
    }
}
