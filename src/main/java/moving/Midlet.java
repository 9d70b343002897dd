/*
 * Runs the application life cycle and its rate-me prompt. The constructor reads the sound and
 * store attributes and builds the splash, ad, intro, menu and game screens. ScreenNo records which
 * screen is showing, so startApp and initContent can return to it. The rate-me count is kept as a
 * single byte in a record store: checkRateMe increments it and prompts when it reaches 3, while
 * the rating commands set it to 4 or back to 0.
 */
package moving;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.RateDialog;
import unnamed.Strings;

public class Midlet
        extends MIDlet implements CommandListener {

    public boolean isSoundOn;
    private SplashCanvas splashCanvas;
    private ImageUtil introScreen;
    private MenuCanvas menuScreen;
    GameCanvas gameScreen;
    public static String App_ID = "";
    public static String App_Store = "";
    /**
     * Static reference to the running instance, set in the constructor.
     */
    public static Midlet Jigsaw;
    /**
     * 0 means splash, 1 menu and 2 game. It is set when a screen is shown and read when the app
     * starts or resumes.
     */
    public static int ScreenNo;
    public AdCanvas inApp;
    private static String contentNo = "";
    private static String commentsUrl = "";
    public static Command RATEME_NOW;
    public static Command RATEME_LATER;
    public static Command RATEME_CANCEL;
    private Strings strings;
    private Form contentForm = null;
    private int rateCount;
    private RateDialog rateDialog = null;

    public Midlet() {
        App_ID = getAppProperty("App-ID");
        App_Store = getAppProperty("Store");
        String propertySound = getAppProperty("isSoundOn");
        // This line requires the isSoundOn attribute, because getAppProperty returns null when it
        // is absent. Only the exact text true turns sound on.
        if (propertySound.equals("true")) {
            isSoundOn = true;
        } else {
            isSoundOn = false;
        }
        ScreenNo = 0;

        Jigsaw = this;
        splashCanvas = new SplashCanvas(this);
        inApp = new AdCanvas(this);
        introScreen = new ImageUtil(this);
        // The menu screen starts loading ads and its refresh timer as soon as it is built here.
        menuScreen = new MenuCanvas(this);
        gameScreen = new GameCanvas(this);
    }

    /**
     * Saves the game when the app is destroyed, whether by the platform or through midpStop.
     */
    protected void destroyApp(boolean arg0) {
        GameData.saveGame(gameScreen);
    }

    public void StartMenuScreen() {
        ScreenNo = 1;
        Display.getDisplay(this).setCurrent(menuScreen);
    }

    public void StartGameScreen() {
        ScreenNo = 2;
        // A saved game is restored and opens on the game's menu; otherwise the game opens on its
        // info state. In both cases reset runs before the screen is shown.
        if (GameData.savedGame != null) {
            GameData.restoreGame();
            GameCanvas.state = GameCanvas.stateMenu;
        } else {
            GameCanvas.state = GameCanvas.stateInfo;
        }
        gameScreen.reset();
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    public void iOpenUrl(String url) {
        System.out.println("oepn URL" + url);
        try {
            this.platformRequest(url);
        } catch (Exception e) {
        }
    }

    /**
     * notifyDestroyed does not call destroyApp, so the save is triggered here first.
     */
    public void midpStop() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    protected void pauseApp() {
    }

    /**
     * Builds the rate-me commands and a content form and shows the form through the rate dialog.
     * It then switches to the screen that ScreenNo names, or to the intro screen for any other
     * value.
     */
    protected final void initContent() {
        contentNo = this.getAppProperty("contentNo");
        System.out.println("contentNo" + contentNo);
        commentsUrl = "http://store.ovi.mobi/content/" + contentNo
                + "/comments/add";
        strings = Strings.load(null);
        RATEME_NOW = new Command(strings.get("RATE_ME_NOW"), Command.OK, 2);
        RATEME_LATER = new Command(strings.get("RATE_ME_LATER"), Command.CANCEL, 3);
        RATEME_CANCEL = new Command(strings.get("RATE_ME_CANCEL"), Command.CANCEL, 4);
        rateDialog = new RateDialog(this);

        contentForm = new Form(strings.get("Mutant Crusher"));
        contentForm.setCommandListener(this);
        StringItem contentItem = new StringItem(strings.get("LABEL"), strings.get("CONTENT"));
        contentForm.append(contentItem);
        rateDialog.show(contentForm);
        if (ScreenNo == 1) {
            StartMenuScreen();
        } else if (ScreenNo == 2) {
            gameResume();
        } else {
            Display.getDisplay(this).setCurrent(introScreen);
        }
    }

    public void constructorMainApp() {
    }

    public void gameResumeMenu() {
        ScreenNo = 1;
        Display.getDisplay(this).setCurrent(menuScreen);

    }

    /**
     * Runs at launch and again after a pause. ScreenNo 0 starts the splash screen, and 1 or 2 go
     * back to the menu or the game.
     */
    public void startApp() {
        if (ScreenNo == 0) {
            splashCanvas.start(true);
            Display.getDisplay(this).setCurrent(splashCanvas);
        } else if (ScreenNo == 1) {
            StartMenuScreen();
        } else if (ScreenNo == 2) {
            gameResume();
        }
    }

    public void gameResume() {
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    public void commandAction(Command cmd, Displayable dis) {
        if (cmd == RATEME_NOW) {
            rateDialog.hide();

            try {
                // platformRequest returns true when the app must exit before the request can be
                // served; in that case the app destroys itself, and otherwise it pauses. The count
                // is saved as 4, past the prompt value of 3, so checkRateMe does not prompt again.
                boolean mustExit = platformRequest(commentsUrl);
                saveRateCount(4);
                if (!mustExit) {
                    notifyPaused();
                } else {
                    notifyDestroyed();
                }

            } catch (Exception e) {
                // If the request fails, an error alert shows for 3 seconds, and then the content
                // form returns.
                Alert alert = new Alert(strings.get("RATE_ERROR_TITLE"));
                alert.setString(strings.get("RATE_ERROR_MESSAGE"));
                alert.setType(AlertType.ERROR);
                alert.setTimeout(3000);
                Display.getDisplay(this).setCurrent(alert, contentForm);
            }

        } else if (cmd == RATEME_LATER || cmd == RATEME_CANCEL) {
            // Later or cancel resets the count to 0, so the prompt comes back after three more
            // checks.
            rateCount = 0;
            saveRateCount(rateCount);
            rateDialog.hide();
        }
    }

    /**
     * The first byte of the stored record is the count, and with no record it starts from 0. Each
     * call adds one and saves the result. The prompt appears only on the call that makes the count
     * exactly 3, for example the third call after a reset.
     */
    public void checkRateMe() {
        byte value = 0;
        byte[] savedCount;
        savedCount = RecordUtil.read("RameMyAppSuper");
        if (savedCount != null) {
            value = savedCount[0];
        }
        rateCount = value;
        rateCount++;
        saveRateCount(rateCount);
        if (rateCount == 3) {
            Alert alert = new Alert(strings.get("RATE_ME_TITLE"));
            alert.setString(strings.get("RATE_ME_MESSAGE"));
            alert.setCommandListener(this);
            alert.addCommand(RATEME_NOW);
            alert.addCommand(RATEME_CANCEL);
            alert.setTimeout(Alert.FOREVER);
            rateDialog.show(alert);
        }
    }

    private static void saveRateCount(int rateCount) {
        byte[] record = new byte[1];
        // Held at 127 so the one byte never wraps back round to the prompt's 3.
        record[0] = (byte) Math.min(rateCount, 127);
        String RecordName = "RameMyAppSuper";
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(RecordName, true);
            // keep only a single record holding the current count
            if (rs.getNumRecords() != 0) {
                rs.closeRecordStore();
                RecordStore.deleteRecordStore(RecordName);
                rs = RecordStore.openRecordStore(RecordName, true);
            }
            rs.addRecord(record, 0, record.length);
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            try {
                // On any store error the whole store is closed and dropped, so the next read sees
                // no record and the count starts again at 0.
                if (rs != null) {
                    rs.closeRecordStore();
                }
                RecordStore.deleteRecordStore(RecordName);
            } catch (RecordStoreException ee) {
            }
        }
    }
}
