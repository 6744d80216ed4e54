/*
 * Runs the activation screen against a local HTTP server started as a child process and reached
 * through the JVM's HTTP proxy properties, then checks that a refused request leaves the copy
 * unactivated. The screen's private flags are read by reflection, and the licence state comes from
 * RecordStorage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.Test;

import quran.Host;
import quran.Quran;

public class ActivationTest {

    private static boolean flag(ActivationScreen screen, String name) throws Exception {
        Field f = ActivationScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getBoolean(screen);
    }

    @Test
    public void theActivationServerStandInRefusesAndTheCopyStaysUnactivated() throws Exception {
        // Binding port 0 takes a free port from the system; closing it lets the child process bind
        // the same number, though another process could take it in between.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process stub = new ProcessBuilder(java, "stubs/ActivationServer.java", "" + port).redirectErrorStream(true).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
            // Waiting for the server's first line makes sure it is listening before the app sends
            // its request.
            assertTrue(out.readLine().startsWith("activation server stand-in"));
            // The proxy properties are set before the request is made, so the request goes to the
            // local server.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + port);

            Host.start();
            Host.run(() -> Quran.instance.action(0));
            ActivationScreen screen = (ActivationScreen) Host.await(ActivationScreen.class);
            Host.run(() -> {
                screen.keyPressed('4');
                screen.keyPressed('2');
                // Keys '4' and '2' type the identifier and -6 sends it, so the path the server
                // prints must contain y42.
                screen.keyPressed(-6);
            });
            // readLine blocks until the server prints the request line, so it also waits for the
            // request to arrive.
            assertTrue(out.readLine().startsWith("activation request /index.php/activator/activateiden/y42/v.1.0.3-"));
            assertTrue(flag(screen, "denied"));
            assertFalse(flag(screen, "activated"));
            assertFalse(RecordStorage.isLicensed());
            assertFalse(RecordStorage.checkLicense());
            // the menu keeps Request Activation as its first item
            assertEquals(0, MenuScreen.getSelectedIndex());

            // The right soft key clears the requesting flag, and the activation screen stays on
            // display.
            Host.run(() -> screen.keyPressed(-7));
            assertFalse(flag(screen, "requesting"));
            assertSame(screen, Host.current());
        } finally {
            // destroy runs even when an assertion fails, so the server process does not outlive
            // the test.
            stub.destroy();
        }
    }
}
