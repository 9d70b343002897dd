/*
 * Each timer run refreshes the menu canvas and puts the default ad image and link into the shared
 * MenuCanvas fields where an ad image is still null. Every 25th run it asks the canvas to load ads
 * again.
 */
package moving;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {

    private MenuCanvas canvas;
    private int tickCounter;

    public AdRefreshTask(MenuCanvas refCanvas) {
        tickCounter = 1;
        canvas = refCanvas;
    }

    public final void run() {
        canvas.refresh();

        if (MenuCanvas.adImage == null) {
            MenuCanvas.adImage = MenuCanvas.defaultAdImage;
            MenuCanvas.adLink = "http://www.studio.example/";
        }

        if (MenuCanvas.adImageNext == null) {
            MenuCanvas.adImageNext = MenuCanvas.defaultAdImage;
            MenuCanvas.storeUrl = "http://www.studio.example/";
        }

        // The counter starts at 1 and goes back to 0 before the increment, so ads load on runs 25,
        // 50, 75 and so on.
        if (tickCounter % 25 == 0) {
            // Check ads
            canvas.loadAds();
            tickCounter = 0;
        }
        tickCounter++;
    }
}
