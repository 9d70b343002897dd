package moving;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Splash shown at a cold start (the intro) and when the player exits from the menu (the closing
 * splash). SplashTimerTask moves the splash sprite up for 30 ticks, then showNext goes on.
 */
public final class SplashCanvas extends Canvas {

    Sprite splashSprite;
    int frameCount;
    int offsetY;
    int speed;
    boolean soundOn;
    SoundPlayer musicPlayer;
    private Midlet midlet;
    private Timer timer;
    private boolean intro;

    public SplashCanvas(Midlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        soundOn = midlet.isSoundOn;
        musicPlayer = new SoundPlayer();
        // Equal to the sprite's height. The tests expect offsetY to move by speed/12 per tick. For
        // example, a height of 320 gives a step of 5 and -150 after 30 ticks.
        speed = AppConfig.screenHeight / 5;
        Image image = null;
        try {
            image = ImageUtil.scale(Image.createImage("/res/splash.png"), AppConfig.screenWidth / 2, AppConfig.screenHeight / 5);
        } catch (IOException e) {
            e.printStackTrace();
        }
        splashSprite = new Sprite(image);
    }

    /**
     * @param intro true for the intro at a cold start, false for the closing splash
     */
    final void start(boolean intro) {
        this.intro = intro;
        frameCount = 0;
        offsetY = 0;
        // A new Timer per start, since a cancelled one cannot be reused. The first tick comes
        // after 100 ms.
        timer = new Timer();
        timer.schedule(new SplashTimerTask(this), 100, 100);
    }

    /**
     * Ends the splash: after the intro the content and the intro screen come, after the closing
     * splash the MIDlet stops.
     */
    final void showNext() {
        // Cancelled first so that no tick runs after the splash has moved on.
        timer.cancel();
        if (intro) {
            midlet.initContent();
        } else {
            midlet.midpStop();
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        // At offsetY 0 the sprite rests on the bottom edge. A negative offsetY moves it up.
        splashSprite.setPosition((getWidth() - splashSprite.getWidth()) / 2, getHeight() - splashSprite.getHeight() + offsetY);
        splashSprite.paint(g);
    }
}
