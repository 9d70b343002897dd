/*
 * Exercises the front end on one MIDlet started by the host: the tests share its state and run in
 * name order, so the job1 test sees the cold start and each later test first returns to the menu.
 * select sets MenuCanvas.selectedMenu and presses key code -5; calling Host.forgetOutput before an
 * action lets Host.opened check only what that action opened.
 */
package moving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The front end of issue 2, on one MIDlet started by the host: the tests run in name order from
 * the cold start on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrontEndTest {

    private static final String DEFAULT_LINK = "http://www.gamestudio.example/";
    /**
     * Kept so job1 can read the splash's counters after it is gone.
     */
    private static SplashCanvas splash;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        Host.await("the intro splash", () -> Host.current() instanceof SplashCanvas);
        splash = (SplashCanvas) Host.current();
    }

    static void toMenu() throws Exception {
        // Also resets MenuCanvas.currentState, so a sub-screen state left by an earlier test does
        // not carry over.
        Midlet.Jigsaw.StartMenuScreen();
        MenuCanvas.currentState = MenuCanvas.MENU_STATE;
        Host.await("the menu", () -> Host.current() instanceof MenuCanvas);
    }

    static void select(int slot) throws Exception {
        MenuCanvas.selectedMenu = slot;
        Host.key(-5);
    }

    @Test
    public void job1ColdStartRunsTheSplashThenTheIntroThenTheMenu() throws Exception {
        Host.await("the intro screen", () -> Host.current() instanceof ImageUtil);
        // The splash ran 30 ticks, each moving it by speed / 12 with integer division: a speed of
        // 64 gives 5 per tick and -150 in all.
        assertEquals(30, splash.frameCount);
        assertEquals(-30 * (splash.speed / 12), splash.offsetY);
        Host.tap(100, 100);
        Host.await("the menu", () -> Host.current() instanceof MenuCanvas);
    }

    @Test
    public void job2MenuKeysWrapOverSevenSlotsAndSelectRunsEach() throws Exception {
        toMenu();
        MenuCanvas.selectedMenu = 1;
        Host.key(-1);
        Host.key(-1);
        // Key -1 steps down with wrap-around over slots 0 to 6: 1, 0, then 6; key -2 steps up from
        // 6 back to 0.
        assertEquals(6, MenuCanvas.selectedMenu);
        Host.key(-2);
        assertEquals(0, MenuCanvas.selectedMenu);
        Host.forgetOutput();
        Host.key(-5);
        assertTrue(Host.opened(MenuCanvas.storeUrl));
        select(6);
        assertTrue(Host.opened(MenuCanvas.adLink));
        // Pairs of a slot and the menu state its selection enters; key -7 brings each back to
        // MENU_STATE.
        int[][] screens = {{2, MenuCanvas.DISCLAIMER_STATE}, {3, MenuCanvas.HELP_STATE}, {4, MenuCanvas.ABOUT_STATE}};
        for (int i = 0; i < screens.length; i++) {
            select(screens[i][0]);
            assertEquals(screens[i][1], MenuCanvas.currentState);
            Host.key(-7);
            assertEquals(MenuCanvas.MENU_STATE, MenuCanvas.currentState);
        }
        select(1);
        Host.await("the character screen", () -> Host.current() instanceof GameCanvas);
        // Slot 1 leaves the menu for the game canvas in its info state.
        assertEquals(GameCanvas.stateInfo, GameCanvas.state);
    }

    @Test
    public void job2MenuTapsOnTheImagesRunTheirItems() throws Exception {
        int[][] taps = {{220, 10, MenuCanvas.HELP_STATE}, {220, 50, MenuCanvas.ABOUT_STATE}};
        for (int i = 0; i < taps.length; i++) {
            toMenu();
            Host.tap(taps[i][0], taps[i][1]);
            assertEquals(taps[i][2], MenuCanvas.currentState);
        }
        toMenu();
        Host.tap(160, 125);
        Host.await("the character screen", () -> Host.current() instanceof GameCanvas);
    }

    @Test
    public void job3DisclaimerOpensTheStoreAndGoesBackByKeyAndCorner() throws Exception {
        toMenu();
        select(2);
        Host.forgetOutput();
        Host.key(-5);
        assertTrue(Host.opened(MenuCanvas.storeUrl));
        assertEquals(MenuCanvas.DISCLAIMER_STATE, MenuCanvas.currentState);
        Host.key(-7);
        assertEquals(MenuCanvas.MENU_STATE, MenuCanvas.currentState);
        select(2);
        // The tap at (225, 305) is taken as a tap on the back icon's corner and must return to the
        // menu.
        Host.tap(225, 305);
        assertEquals(MenuCanvas.MENU_STATE, MenuCanvas.currentState);
    }

    @Test
    public void job4HelpStaysOnOtherKeysAndGoesBackByKeyAndCorner() throws Exception {
        toMenu();
        select(3);
        Host.key(-5);
        Host.tap(100, 150);
        // Neither key -5 nor a tap in the middle leaves the help screen.
        assertEquals(MenuCanvas.HELP_STATE, MenuCanvas.currentState);
        Host.key(-7);
        assertEquals(MenuCanvas.MENU_STATE, MenuCanvas.currentState);
        select(3);
        Host.tap(225, 305);
        assertEquals(MenuCanvas.MENU_STATE, MenuCanvas.currentState);
    }

    @Test
    public void job4WrapTextFitsTheWidthAndKeepsEveryWord() {
        Font font = Font.getDefaultFont();
        String text = "Crush the mutants before they get through but spare the kid unbreakablelongword";
        // one pixel short of "Crush the mutants before" between the margins of 2 on each side
        int width = font.stringWidth("Crush the mutants before") + 3;
        // wrapText allows width - 4, one pixel less than "Crush the mutants before" needs, so the
        // first line stops at "Crush the mutants".
        String[] lines = AboutScreen.wrapText(text, font, width);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Each line but the overlong word must fit between the margins, and joining the lines
            // with single spaces must give back the text, so no word is lost.
            assertTrue(lines[i], lines[i].equals("unbreakablelongword") || 2 + font.stringWidth(lines[i]) <= width - 2);
            joined.append(i == 0 ? "" : " ").append(lines[i]);
        }
        assertEquals("Crush the mutants", lines[0]);
        assertEquals(text, joined.toString());
    }

    @Test
    public void job5AboutSelectionCyclesOverAdPolicyAndAd() throws Exception {
        toMenu();
        select(4);
        Host.forgetOutput();
        Host.key(-5);
        // The selection starts on the privacy policy; key -2 moves to the store, two more presses
        // wrap back to the policy, and key -1 from there wraps to the ad link, so the order is
        // policy, store, ad.
        assertTrue(Host.opened(AppConfig.privacyPolicyUrl));
        Host.key(-2);
        Host.key(-5);
        assertTrue(Host.opened(MenuCanvas.storeUrl));
        Host.key(-2);
        Host.key(-2);
        Host.key(-5);
        assertTrue(Host.opened(AppConfig.privacyPolicyUrl));
        Host.key(-1);
        Host.key(-5);
        assertTrue(Host.opened(MenuCanvas.adLink));
        Host.key(-7);
    }

    @Test
    public void job7RatePromptAtThreeThenCancelAndRateNow() throws Exception {
        toMenu();
        Midlet midlet = Midlet.Jigsaw;
        midlet.checkRateMe();
        midlet.checkRateMe();
        // The rate record's first byte counts the calls: two calls leave 2, and the third shows
        // the prompt.
        assertEquals(2, RecordUtil.read("RameMyAppSuper")[0]);
        midlet.checkRateMe();
        Host.await("the rate prompt", () -> Host.current() instanceof Alert);
        Host.display().commandAction(Midlet.RATEME_CANCEL, Host.current());
        Host.await("the screen before", () -> Host.current() instanceof MenuCanvas);
        // Cancel returns to the screen before the prompt and resets the count to 0, so three more
        // calls show it again.
        assertEquals(0, RecordUtil.read("RameMyAppSuper")[0]);
        for (int i = 0; i < 3; i++) {
            midlet.checkRateMe();
        }
        Host.await("the rate prompt", () -> Host.current() instanceof Alert);
        Host.forgetOutput();
        Host.display().commandAction(Midlet.RATEME_NOW, Host.current());
        Host.sync();
        assertTrue(Host.opened("http://store.ovi.mobi/content/100200/comments/add"));
        // Rate now opens the rating link and leaves 4 in the record.
        assertEquals(4, RecordUtil.read("RameMyAppSuper")[0]);
    }

    @Test
    public void job8AdsShowTheBannerUntilAnAdArrives() throws Exception {
        toMenu();
        // Before any ad arrives, the current and next ad images are both the default banner and
        // the link is the default one.
        assertSame(MenuCanvas.defaultAdImage, MenuCanvas.adImage);
        assertSame(MenuCanvas.defaultAdImage, MenuCanvas.adImageNext);
        assertEquals(DEFAULT_LINK, MenuCanvas.adLink);
        Image ad = Image.createImage(240, 50);
        Vector ads = new Vector();
        ads.addElement(ad);
        ads.addElement("http://ads.example/mutants");
        ((MenuCanvas) Host.current()).adsReceived(ads);
        // adsReceived takes a Vector of an image and then its link; the image becomes current at
        // once, and slot 6 then opens the new link.
        assertSame(ad, MenuCanvas.adImage);
        Host.forgetOutput();
        select(6);
        assertTrue(Host.opened("http://ads.example/mutants"));
    }
}
