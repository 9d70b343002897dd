package moving;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts moving.Midlet in MicroEmulator's headless host, in this JVM, and drives it as the host's
 * keys and taps do.
 */
final class Host {

    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();

    private Host() {
    }

    static void start() {
        PrintStream out = System.out;
        // Host output is copied here, under a lock, because the host logs on its own thread while
        // opened() reads the copy.
        System.setOut(new PrintStream(out, true) {
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                synchronized (output) {
                    output.write(b, off, len);
                }
            }
        });
        // The MIDlet loads in the test's class loader, so tests read its statics directly; records
        // stay in memory, and the 240 by 320 screen matches the tapped coordinates.
        Headless.main(new String[]{"--appclassloader", "system", "--rms", "memory",
            "--resizableDevice", "240", "320", "--propertiesjad", "moving.jad", "moving.Midlet"});
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(Midlet.Jigsaw).getDisplayAccess();
    }

    static Displayable current() {
        return Display.getDisplay(Midlet.Jigsaw).getCurrent();
    }

    static void key(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        sync();
    }

    static void tap(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        sync();
    }

    /**
     * Waits until the host has handled the events sent so far.
     */
    static void sync() throws InterruptedException {
        final Object done = new Object();
        final boolean[] ran = new boolean[1];
        synchronized (done) {
            // The display runs callSerially after the events already queued, so its running means
            // those events are handled.
            Display.getDisplay(Midlet.Jigsaw).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            });
            // The loop guards against spurious wakeups; the 10-second wait only rechecks and never
            // gives up.
            while (!ran[0]) {
                done.wait(10000);
            }
        }
    }

    /**
     * Waits up to ten seconds for the condition; fails the test when it does not come.
     */
    static void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The condition is polled every 20 ms; any exception it throws fails the test.
            Thread.sleep(20);
        }
    }

    /**
     * Waits up to two seconds for the host to log that the MIDlet asked it to open the URL, since
     * the last call; the host logs on a thread of its own.
     *
     * @return whether it did
     */
    static boolean opened(String url) throws InterruptedException {
        // 100 polls of 20 ms give the two seconds.
        for (int i = 0; i < 100; i++) {
            synchronized (output) {
                if (output.toString().indexOf("device handle the following URL: " + url) >= 0) {
                    // A match is cleared, so the same log line never answers a later call.
                    output.reset();
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    static void forgetOutput() {
        synchronized (output) {
            output.reset();
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }
}
