package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Shows a screen of the rate prompt in front of the current one and goes back to that one when
 * hidden.
 */
public final class RateDialog {

    private final MIDlet midlet;
    private Displayable previous;

    public RateDialog(MIDlet midlet) {
        this.midlet = midlet;
    }

    public void show(Displayable dialog) {
        Display display = Display.getDisplay(midlet);
        // The screen is remembered at each show. A second show before hide remembers the first
        // dialog.
        previous = display.getCurrent();
        display.setCurrent(dialog);
    }

    public void hide() {
        // Without an earlier show, hide does nothing.
        if (previous != null) {
            Display.getDisplay(midlet).setCurrent(previous);
        }
    }
}
