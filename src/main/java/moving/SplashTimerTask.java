package moving;

import java.util.TimerTask;

// ---------------------------------------------------------------------------------------------------------
//This class is for handle the splash screen timer
// ---------------------------------------------------------------------------------------------------------

final class SplashTimerTask extends TimerTask {

    private SplashCanvas splash;

    public SplashTimerTask(SplashCanvas splashRef) {
        splash = splashRef;
    }

    /**
     * The intro runs for 30 ticks, moving the splash up by speed / 12 each tick.
     */
    public final void run() {
        splash.splashSprite.nextFrame();
        splash.frameCount++;

        // movement effect of intro
        splash.offsetY -= splash.speed / 12;

        // if intro finished
        if (splash.frameCount >= 30) {
            // turn sound on
            if (splash.soundOn) {
                splash.musicPlayer.start();
            }
            // turn sound off
            else {
                splash.musicPlayer.stop();
            }
            splash.showNext();
        }
        // Refresh screen
        splash.repaint();
        // serviceRepaints makes each tick's frame finish painting before run returns.
        splash.serviceRepaints();
    }
}
