/*
 * Builds and runs the main menu. The constructor scales the images to the screen, shows a bundled
 * banner, asks an AdManager for ads and starts a timer task; the ad callbacks then swap the static
 * banner images and links. Key input moves selectedMenu up and down through a range that includes
 * both ad slots, and select acts on the chosen index. A tap is turned into a selectedMenu value
 * followed by a synthetic select key. In the other states, keys, taps and releases go to the
 * matching sub-screen object, and each handled event ends with a synchronous repaint.
 */
package moving;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdManager;

/**
 * Main menu canvas: draws the start, help, about and exit buttons, rotates banner ads, and passes
 * input on to the disclaimer, help and about sub-screens by currentState.
 */
public final class MenuCanvas extends Canvas implements AdListener {

    /**
     * These state ids are compared against currentState. They are static but not final, so those
     * comparisons depend on them keeping their distinct values 1 to 4.
     */
    public static int MENU_STATE = 1;
    public static int HELP_STATE = 2;
    public static int ABOUT_STATE = 3;
    public static int DISCLAIMER_STATE = 4;
    private Timer adTimer;
    /**
     * The field is static, so the state is shared by every MenuCanvas and outlives any one display
     * of it. It starts at the main menu.
     */
    public static int currentState = MENU_STATE;
    private int screenHeight = AppConfig.screenHeight;
    private int screenWidth = AppConfig.screenWidth;
    private int itemHeight = 30;
    private int topOffset = 10;
    private int itemCount = 5;
    /**
     * Static selection index: 0 is the top banner, 1 start, 2 disclaimer, 3 help, 4 about, 5 exit,
     * and itemCount + 1, that is 6, the bottom banner. A tap outside every button sets it to -1,
     * which matches no select branch.
     */
    public static int selectedMenu;
    /**
     * Both slots are true and nothing in this class changes them, so the selection range runs from
     * 0 to 6.
     */
    private boolean[] adVisible = new boolean[]{true, true};
    public static String adLink = "";
    public static String storeUrl = "";
    public static Image adImage = null;
    public static Image adImageNext = null;
    public static Image defaultAdImage;

    /**
     * Vertical shift of the banners. It is 15 on screens 320 pixels tall or less, which moves the
     * top banner up and the bottom one down by that amount, and 0 on taller screens.
     */
    public static int adOffset = 0;

    private AdManager adManager = null;
    /**
     * Bounds for wrapping selectedMenu in keyPressed, set once in the constructor from adVisible.
     */
    private int firstMenuIndex;
    private int lastMenuIndex;

    /**
     * Every slot of both arrays ends up holding the same shared image, filled in by loadImages.
     */
    private Image[] menuImages = new Image[itemCount];
    private Image helpImage;
    private Image exitImage;
    private Image startImage;
    private Image menuBackground;
    private Image aboutImage;
    private Image[] selectedMenuImages = new Image[itemCount];
    Midlet midlet;
    /**
     * helpScreen is painted and given input in HELP_STATE, aboutScreen in ABOUT_STATE and
     * disclaimerScreen in DISCLAIMER_STATE.
     */
    private final AboutScreen helpScreen;
    private final SplashScreen aboutScreen;
    private final PrivacyScreen disclaimerScreen;
    private SplashCanvas splashCanvas;

    /**
     * False while the canvas size differs from the AppConfig size. paint then shows only a
     * warning, and every input handler returns at once.
     */
    private boolean isOriented;
    private Image background;

    public MenuCanvas(Midlet midlet) {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        String[] menu = new String[]{"Start", "Disclaimer", "Help", "About", "Exit"};

        setFullScreenMode(true);
        // Screens up to 320 pixels tall get the compact layout. On a 240 x 320 screen, adOffset
        // becomes 15 and topOffset becomes 0.
        if (screenHeight <= 320) {
            adOffset = 15;
            topOffset = 0;
            Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        } else {
            adOffset = 0;
            topOffset = 5;
            Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        }

        isOriented = true;

        new ScreenLoader();
        splashCanvas = new SplashCanvas(midlet);
        this.midlet = midlet;

        helpScreen = new AboutScreen(this);
        aboutScreen = new SplashScreen(this);
        disclaimerScreen = new PrivacyScreen(this);

        // loadImages has to run first. It sets defaultAdImage, used just below, and fills
        // menuImages, whose first entry is read for itemHeight. If loading threw before that entry
        // was set, it is still null and getHeight throws here.
        loadImages();
        // Shows the bundled banner until real ads arrive; ads are asked for only after this, so
        // an early answer is not overwritten.
        adImage = adImageNext = defaultAdImage;
        storeUrl = "http://www.gamestudio.example/";
        adLink = "http://www.gamestudio.example/";
        // This canvas is passed in as the listener, so the manager's results come back through
        // adsReceived or adsReceivedError.
        adManager = new AdManager(this.midlet, AppConfig.appId, getWidth(), getHeight(), this, AppConfig.storeUrl, "false");
        adManager.load();
        itemHeight = menuImages[0].getHeight();

        // adTimer is null at this point, so a new timer runs AdRefreshTask 5 seconds after
        // construction and then every 500 milliseconds until the exit action cancels it.
        if (adTimer == null) {
            adTimer = new Timer();
            adTimer.schedule(new AdRefreshTask(this), 5000, 500);
        }
        // the ad slots take part in the menu selection range
        if (adVisible[0]) {
            firstMenuIndex = 0;
        } else {
            firstMenuIndex = 1;
        }
        // With both slots visible the range is 0 to itemCount + 1, that is 0 to 6. A hidden slot
        // would pull that end of the range in by one.
        if (adVisible[1]) {
            lastMenuIndex = itemCount + 1;
        } else {
            lastMenuIndex = itemCount;
        }
    }

    /**
     * Asks the ad manager for a fresh set of ads; the results come back through the listener
     * callbacks.
     */
    public final void loadAds() {
        adManager.load();

    }

    /**
     *
     * @param ads
     */
    public final void adsReceived(Vector ads) {
        // Element 0 of the vector is taken as the banner image and element 1 as its link. Both
        // banner slots are filled from that same pair, so top and bottom show the same ad. A null
        // image in a slot falls back to the bundled banner and the default link.
        adImage = (Image) ads.elementAt(0);
        adLink = (String) ads.elementAt(1);
        adImageNext = (Image) ads.elementAt(0);
        storeUrl = (String) ads.elementAt(1);
        if (adImage == null) {
            adImage = defaultAdImage;
            adLink = "http://www.gamestudio.example/";
        }
        if (adImageNext == null) {
            adImageNext = defaultAdImage;
            storeUrl = "http://www.gamestudio.example/";
        }
    }

    /**
     * The error type is not examined. Any failure resets both banners and both links to the
     * bundled defaults.
     */
    public final void adsReceivedError(int errorType) {

        try {
            adImageNext = adImage = defaultAdImage;

            adLink = "http://www.gamestudio.example/";
            storeUrl = "http://www.gamestudio.example/";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any size other than the configured one counts as an orientation change. For example, turning
     * a 240 x 320 screen to 320 x 240 sets isOriented false, and turning it back restores it.
     */
    protected final void sizeChanged(int w, int h) {
        if (w != AppConfig.screenWidth || h != AppConfig.screenHeight) {
            isOriented = false;
        } else {
            isOriented = true;
        }
    }

    /**
     * Each image is scaled to a fraction of the screen. On 240 x 320 the button image comes out
     * 133 x 44, the selected variant 140 x 40, and the three icons 30 x 30, with both sides taken
     * from the width. The first load that fails skips all the images after it, and the error is
     * only printed.
     */
    private void loadImages() {
        try {
            defaultAdImage = ImageUtil.scale(Image.createImage("/res/add.png"), screenWidth, 50);

            Image menu = ImageUtil.scale(Image.createImage("/res/menu/1.png"), (int) (screenWidth * 0.5541666666666667), (int) (screenHeight * 0.1375));
            Image menuS = ImageUtil.scale(Image.createImage("/res/menu/1s.png"), (int) (screenWidth * 0.5833333333333334), (int) (screenHeight * 0.125));
            helpImage = ImageUtil.scale(Image.createImage("/res/menu/help.png"), (int) (screenWidth * 0.125), (int) (screenWidth * 0.125));
            exitImage = ImageUtil.scale(Image.createImage("/res/menu/exit.png"), (int) (screenWidth * 0.125), (int) (screenWidth * 0.125));
            startImage = ImageUtil.scale(Image.createImage("/res/menu/start.png"), (int) (screenWidth * 0.5541666666666667), (int) (screenHeight * 0.1375));
            aboutImage = ImageUtil.scale(Image.createImage("/res/menu/about.png"), (int) (screenWidth * 0.125), (int) (screenWidth * 0.125));

            menuBackground = ImageUtil.scale(Image.createImage("/res/menu/menubg.png"), screenWidth, screenHeight);

            for (int i = 0; i < itemCount; i++) {
                System.out.println("Loading " + i);
                menuImages[i] = menu;
                selectedMenuImages[i] = menuS;
            }
            background = ImageUtil.scale(Image.createImage("/res/background.png"), screenWidth, screenHeight);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public final void paint(Graphics g) {
        // While the size is off, only the warning text is drawn.
        if (!isOriented) {
            int w = getWidth(), h = getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, w, h);
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", w / 2, 55, Graphics.TOP | Graphics.HCENTER);
            g.drawString("is not supported", w / 2, 75, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Please switch back to", w / 2, 95, Graphics.TOP | Graphics.HCENTER);
            g.drawString("previous screen orientation", w / 2, 115, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);

        if (currentState == MENU_STATE) {
            g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        // Banners and their highlights appear only on the sub-screens. A selection of 0 draws a
        // two-pixel bar at the top banner's lower edge; itemCount + 1 fills the bottom banner's
        // area, and the banner is then drawn over it. Exceptions, such as from an image that
        // failed to load, are swallowed so the rest of the frame still draws.
        if (currentState != MENU_STATE) {
            try {
                if (selectedMenu == 0) {
                    g.setColor(246, 234, 46);
                    g.fillRect(0, 50 - adOffset, adImage.getWidth(), 2);
                }
                if (selectedMenu == (itemCount + 1)) {
                    g.setColor(246, 234, 46);
                    g.fillRect(0, screenHeight - 50 - 2 + adOffset, adImageNext.getWidth(), adImageNext.getHeight());
                }
                if (adVisible[0]) {
                    // The top slot shows adImageNext, anchored by its bottom edge at y 50 -
                    // adOffset, and pairs with storeUrl. The bottom slot shows adImage and pairs
                    // with adLink.
                    g.drawImage(adImageNext, 0, 50 - adOffset, Graphics.BOTTOM | Graphics.LEFT);
                }
                if (adVisible[1]) {
                    g.drawImage(adImage, 0, screenHeight - 50 + adOffset, Graphics.TOP | Graphics.LEFT);
                }
            } catch (Exception e) {
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);

        g.setColor(255, 255, 255);

        if (currentState == MENU_STATE) {
            // Buttons are placed by their centre. On 240 x 320 with a 133 x 44 start image, the
            // start button centres at 164, 127, and the 30-pixel icons centre at x 210 and y 15,
            // 52 and 90.
            g.drawImage(startImage, screenWidth / 2 + startImage.getWidth() / 3, screenHeight / 2 - startImage.getHeight() * 3 / 4, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(helpImage, screenWidth - helpImage.getWidth(), helpImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(aboutImage, screenWidth - aboutImage.getWidth(), aboutImage.getHeight() * 2 - screenHeight / 40, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(exitImage, screenWidth - exitImage.getWidth(), exitImage.getHeight() * 3, Graphics.HCENTER | Graphics.VCENTER);
        } else if (currentState == HELP_STATE) {
            helpScreen.paintScreen(g);
        } else if (currentState == ABOUT_STATE) {
            aboutScreen.paintScreen(g);
        } else if (currentState == DISCLAIMER_STATE) {
            disclaimerScreen.paintScreen(g);
        }
    }

    /**
     * serviceRepaints blocks until the queued paint has run, so the new frame is drawn before the
     * caller goes on.
     */
    public final void refresh() {
        repaint();
        serviceRepaints();
    }

    /**
     * Input is ignored while the orientation is off.
     */
    protected final void keyPressed(int keyCode) {
        if (!isOriented) {
            return;
        }
        if (currentState == MENU_STATE) {
            System.out.println("selectedMenu =" + selectedMenu);
            // -1: up, -2: down, -5: select
            switch (keyCode) {
                case -5: {
                    // Indexes 0 and itemCount + 1 open the banner links, and 1 starts the game.
                    // Indexes 2 to 4 resume a saved game if one exists and otherwise open
                    // disclaimer, help or about. Index 5 leaves for the splash screen.
                    if (selectedMenu == 0) {
                        openStoreUrl();
                    } else if (selectedMenu == 1) {
                        this.midlet.StartGameScreen();

                    } else if (selectedMenu == 2) {

                        if (GameData.savedGame != null) {
                            GameData.restoreGame();
                            GameCanvas.state = GameCanvas.stateMenu;
                            this.midlet.gameResume();
                        } else {
                            currentState = DISCLAIMER_STATE;
                        }

                    } else if (selectedMenu == 3) {

                        if (GameData.savedGame != null) {
                            GameData.restoreGame();
                            GameCanvas.state = GameCanvas.stateMenu;
                            this.midlet.gameResume();
                        } else {
                            currentState = HELP_STATE;
                        }

                    } else if (selectedMenu == 4) {

                        if (GameData.savedGame != null) {
                            GameData.restoreGame();
                            GameCanvas.state = GameCanvas.stateMenu;
                            this.midlet.gameResume();
                        } else {
                            currentState = ABOUT_STATE;
                        }

                    } else if (selectedMenu == 5) {
                        // Leaving stops the game timer and cancels the ad timer. The constructor
                        // is the only place that creates the timer, so ad refreshing does not
                        // restart for this canvas.
                        this.midlet.gameScreen.stopTimer();

                        if (adTimer != null) {
                            adTimer.cancel();
                            adTimer = null;
                        }
                        splashCanvas.start(false);
                        Display.getDisplay(midlet).setCurrent(splashCanvas);
                    } else if (selectedMenu == (itemCount + 1)) {
                        openAdUrl();
                    }
                    break;
                }
                case -2: {
                    // Down wraps from the last index to the first, so with the range 0 to 6, 6
                    // goes to 0. A -1 left by a missed tap becomes 0.
                    selectedMenu++;
                    if (selectedMenu > lastMenuIndex) {
                        selectedMenu = firstMenuIndex;
                    }
                }
                break;
                case -1: {
                    // Up wraps the other way, so 0 goes to 6, and a -1 also becomes 6.
                    selectedMenu--;
                    if (selectedMenu < firstMenuIndex) {
                        selectedMenu = lastMenuIndex;
                    }
                }
                break;
            }
        } else if (currentState == HELP_STATE) {
            // Outside the menu, the raw key code goes to the active sub-screen.
            helpScreen.handleKey(keyCode);
        } else if (currentState == ABOUT_STATE) {
            aboutScreen.handleCommand(keyCode);
        } else if (currentState == DISCLAIMER_STATE) {
            disclaimerScreen.handleCommand(keyCode);
        }
        refresh();

    }

    private void openStoreUrl() {
        try {
            // platformRequest failures are caught and only logged, so a bad link leaves the menu
            // as it was.
            this.midlet.platformRequest(storeUrl);
        } catch (Exception e) {
            System.out.println("Add");
        }
    }

    private void openAdUrl() {
        try {
            this.midlet.platformRequest(adLink);
        } catch (Exception e) {
            System.out.println("Add");
        }
    }

    /**
     * Taps are tested against the button regions in order and the first match wins. The result is
     * then acted on as if the select key had been pressed.
     */
    protected final void pointerPressed(int x, int y) {
        if (!isOriented) {
            return;
        }
        if (currentState == MENU_STATE) {
            // On 240 x 320 the start region is x above 100 with y between 116 and 140. Help is x
            // above 210 with y 0 to 30, about is x above 210 with y 40 to 70, and exit is x above
            // 120 with y 75 to 105.
            if ((x > 5 * screenWidth / 12) && (y > (screenHeight / 2) - startImage.getHeight()) && (y < 7 * screenHeight / 16)) {
                selectedMenu = 1;
            } else if (x > screenWidth - (4 * helpImage.getWidth()) && (x > screenWidth - helpImage.getWidth()) && (y >= 0) && (y <= helpImage.getHeight())) {
                selectedMenu = 3;
            } else if (x > screenWidth - (4 * helpImage.getWidth()) && (x > screenWidth - helpImage.getWidth()) && (y > helpImage.getHeight() + 10) && (y < 2 * helpImage.getHeight() + 10)) {
                selectedMenu = 4;
            } else if (x > screenWidth - (4 * helpImage.getWidth()) && (y > 5 * helpImage.getHeight() / 2) && (y < 7 * exitImage.getHeight() / 2)) {
                selectedMenu = 5;
            } else {
                selectedMenu = -1;
            }
            this.keyPressed(-5);

        } else if (currentState == HELP_STATE) {
            if (y < adImage.getHeight()) {
                System.out.println("Top ADS");
            } else if (y >= helpScreen.height - adImage.getHeight()) {
                System.out.println("Bottum ADS");
            }

        } else if (currentState == ABOUT_STATE) {
            // On the about screen the press sets its selected index. It is 0 for the top banner
            // band, 2 for the bottom band, and 1 for the strip one text line plus 5 pixels tall
            // just above the bottom banner.
            if (y < adImage.getHeight()) {
                System.out.println("Top ADS");
                aboutScreen.selected = 0;
            } else if (y >= aboutScreen.height - adImage.getHeight()) {
                System.out.println("Bottum ADS");
                aboutScreen.selected = 2;
            } else if ((y >= (aboutScreen.height - adImage.getHeight() - (aboutScreen.font.getHeight() + 5))) && (y < aboutScreen.height - adImage.getHeight())) {
                System.out.println("HyperLink");
                aboutScreen.selected = 1;
            }
        } else if (currentState == DISCLAIMER_STATE) {
            if (y < adImage.getHeight()) {
                System.out.println("Top ADS");
            } else if (y >= disclaimerScreen.height - adImage.getHeight()) {
                System.out.println("Bottom ADS");
            }

        }

        refresh();
    }

    /**
     * Releases go to the active sub-screen. In the menu state nothing is forwarded, because the
     * press has already run the select action. The last branch passes the tap to the game's start
     * menu when currentState equals GameCanvas.stateMenu.
     */
    protected final void pointerReleased(int x, int y) {
        if (!isOriented) {
            return;
        }
        if (currentState == MENU_STATE) {
        } else if (currentState == HELP_STATE) {
            helpScreen.handlePointer(x, y);
        } else if (currentState == ABOUT_STATE) {
            aboutScreen.handlePointer(x, y);
        } else if (currentState == DISCLAIMER_STATE) {
            disclaimerScreen.handlePointer(x, y);
        } else if (currentState == GameCanvas.stateMenu) {
            midlet.gameScreen.startMenu.handlePointer(x, y);
        }

        refresh();

    }

    /**
     * Drags only trigger a repaint.
     */
    protected final void pointerDragged(int x, int y) {
        if (!isOriented) {
            return;
        }
        refresh();
    }
}
