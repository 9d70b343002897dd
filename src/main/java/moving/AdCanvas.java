/*
 * A canvas that serves as its own command listener and ties each ad command to a URL in a parallel
 * two-slot array. When an item command matches an ad command, a StorageThread is started with the
 * URL at the same index. Commands on the displayable itself are ignored, and painting throws.
 */
package moving;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public final class AdCanvas
        extends Canvas
        implements CommandListener,
        ItemCommandListener {

    private Midlet midlet;

    public AdCanvas(Midlet midlet) {
        this.setCommandListener(this);
        this.midlet = midlet;
    }

    private static String[] adUrls = new String[2];
    private Command[] adCommands = new Command[2];
    private RecordUtil adDialog = null;
    private boolean adsEnabled = false;

    /**
     * Opens the URL bound to the selected ad command on a separate thread.
     *
     * @param command command
     * @param item item
     */
    public final void commandAction(Command command, Item item) {
        // Slot i of adCommands pairs with slot i of adUrls. The loop does not stop at a match, so
        // each matching slot starts its own thread.
        for (int i = 0; i < adCommands.length; i++) {

            if (command == adCommands[i]) {
                String adUrl = adUrls[i];
                new StorageThread(this, adUrl).start();
            }
        }
    }

    /**
     * @param command command
     * @param displayable displayable
     */
    public final void commandAction(Command command, Displayable displayable) {
    }

    protected final void paint(Graphics g) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    static RecordUtil getAdDialog(AdCanvas canvas) {
        return null;
    }
}
