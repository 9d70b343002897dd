package moving;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Intro screen shown after the splash: paints the intro picture, repainted by RepaintTask while
 * shown, until a key or a tap goes on to the main menu. Also holds the image helpers and the
 * corner icons that every screen draws and hit-tests.
 */
public final class ImageUtil extends Canvas {

    /**
     * Back icon drawn in the bottom-right corner of the menu sub-screens and the info screen.
     */
    public static Image navIcon;
    /**
     * Banner drawn in the bottom-right corner of the game screens.
     */
    public static Image cornerImage;

    private Midlet midlet;
    private Image introImage;
    private Timer timer;

    public ImageUtil(Midlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        try {
            // The intro picture is scaled to fill the whole screen.
            introImage = scale(Image.createImage("/res/intro.png"), AppConfig.screenWidth, AppConfig.screenHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected final void showNotify() {
        // A new Timer is made each time the screen is shown, because a cancelled java.util.Timer
        // cannot be scheduled again. It repaints at once and then every 100 ms.
        timer = new Timer();
        timer.schedule(new RepaintTask(this), 0, 100);
    }

    protected final void hideNotify() {
        // Stops the repaints while another screen is shown.
        timer.cancel();
    }

    protected final void paint(Graphics g) {
        g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected final void keyPressed(int keyCode) {
        midlet.StartMenuScreen();
    }

    protected final void pointerPressed(int x, int y) {
        midlet.StartMenuScreen();
    }

    /**
     * Scales an image to the given size by nearest neighbour, keeping its alpha.
     */
    public static Image scale(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Integer division picks the source row. For example, a source 100 high scaled to 50
            // reads rows 0, 2, 4 and so on.
            int row = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                // Source column x*sourceWidth/width. For example, 64 wide scaled to 30 maps x = 29
                // to column 61.
                pixels[y * width + x] = sourcePixels[row + x * sourceWidth / width];
            }
        }
        // true keeps the alpha that getRGB returns as ARGB.
        return Image.createRGBImage(pixels, width, height, true);
    }
}
