/*
 * Checks that menu action 16 ends the MIDlet: its MicroEmulator context exists after start and is
 * gone once the call returns.
 */
package quran;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
    @Test
    public void quitEndsTheMidlet() throws Exception {
        Host.start();
        assertNotNull(MIDletBridge.getMIDletContext(Quran.instance));
        Quran.instance.action(16);
        assertNull(MIDletBridge.getMIDletContext(Quran.instance));
    }
}
