/*
 * Drives the hosted MIDlet from the intro screen to the menu and selects slot 5, then checks by
 * reflection that the game and ad timers are null and waits for the closing splash and the
 * MIDlet's destruction.
 */
package moving;

import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void job6ExitStopsTheTimersRunsTheClosingSplashAndDestroysTheMidlet() throws Exception {
        Host.start();
        Host.await("the intro screen", () -> Host.current() instanceof ImageUtil);
        Host.key(-5);
        Host.await("the menu", () -> Host.current() instanceof MenuCanvas);
        MenuCanvas menu = (MenuCanvas) Host.current();
        FrontEndTest.select(5);
        assertNull(field(GameCanvas.class, "timer").get(Midlet.Jigsaw.gameScreen));
        assertNull(field(MenuCanvas.class, "adTimer").get(menu));
        Host.await("the closing splash", () -> Host.current() instanceof SplashCanvas);
        Host.await("the MIDlet destroyed", () -> MIDletBridge.getMIDletContext(Midlet.Jigsaw) == null);
    }

    /**
     * Reads private fields; setAccessible lifts the access check.
     */
    static Field field(Class type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
