/*
 * Drives the game through one emulated MIDlet that start boots once for the whole class, waiting
 * for the intro screen before any test runs. Most tests reach a round through startRound, which
 * clears the stored rate record, walks the menu and character screen and parks every sprite off
 * the playfield. Tests then place single sprites with put and tap points of the 240 by 320 screen.
 * Because the game runs on the host's own threads, results are awaited through static fields of
 * GameCanvas and ObjectManager. The MIDlet and those statics are shared by all tests, so each test
 * sets up its own starting point instead of relying on another's leftovers.
 */
package moving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ObjectManager;

/**
 * The game of issue 3, on one MIDlet started by the host. Objects are parked far above the
 * playfield and single ones put where a job needs them.
 */
public class GameTest {

    private static GameCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        Host.await("the intro screen", () -> Host.current() instanceof ImageUtil);
        game = Midlet.Jigsaw.gameScreen;
    }

    /**
     * Chooses Start in the menu and the character, then taps past the help and ready pictures.
     */
    static void startRound(int character) throws Exception {
        try {
            // A missing store throws RecordStoreException, which is ignored. Deleting it first
            // keeps the later check that the rate record appears meaningful.
            RecordStore.deleteRecordStore("RameMyAppSuper");
        } catch (RecordStoreException e) {
        }
        FrontEndTest.toMenu();
        FrontEndTest.select(1);
        Host.await("the character screen", () -> Host.current() instanceof GameCanvas);
        assertEquals(GameCanvas.stateInfo, GameCanvas.state);
        // Character is 0 or 1: the right arrow toggles between the two frames, as job1 shows, so
        // this loop taps at most once.
        while (CharacterSelectScreen.characterSprite.getFrame() != character) {
            Host.tap(225, 160);
        }
        Host.tap(120, 255);
        assertEquals(GameCanvas.stateGame, GameCanvas.state);
        Host.tap(120, 150);
        Host.await("play", () -> GameCanvas.pressed && !GameCanvas.readyMode);
        // Parking every object at y -5000 keeps any of them from reaching the bottom and costing a
        // heart, unless a test moves it.
        for (int i = 0; i < objects().size(); i++) {
            object(i).setPosition(0, -5000);
        }
    }

    static Vector objects() throws Exception {
        // The objects field is private, so it is read by reflection through ExitTest.field.
        return (Vector) ExitTest.field(ObjectManager.class, "objects").get(game.objects);
    }

    /**
     * @param index spawn order: 4, 9 and 14 are the kid, the others mutants
     */
    static Sprite object(int index) throws Exception {
        return (Sprite) objects().elementAt(index);
    }

    static Sprite put(int index, int x, int y) throws Exception {
        Sprite object = object(index);
        object.setPosition(x, y);
        return object;
    }

    static void loseLives() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Objects 0 to 2 are mutants; at y 330, below the 320-pixel screen, each costs a
            // heart, and the third lost heart ends the round, as job2 shows.
            put(i, 60, 330);
        }
        Host.await("game over", () -> GameCanvas.gameOver);
    }

    @Test
    public void job1CharacterScreenArrowsCornerAndAds() throws Exception {
        FrontEndTest.toMenu();
        FrontEndTest.select(1);
        Host.await("the character screen", () -> Host.current() instanceof GameCanvas);
        int frame = CharacterSelectScreen.characterSprite.getFrame();
        Host.tap(225, 160);
        // With frames 0 and 1, 1 - frame is the other one: 0 becomes 1 and 1 becomes 0.
        assertEquals(1 - frame, CharacterSelectScreen.characterSprite.getFrame());
        Host.tap(10, 160);
        assertEquals(frame, CharacterSelectScreen.characterSprite.getFrame());
        Host.forgetOutput();
        // The bottom banner and, below, the top one must both ask the host to open the store link;
        // opened clears the log on success, so the second check needs a new request.
        Host.tap(120, 300);
        assertTrue(Host.opened(MenuCanvas.storeUrl));
        Host.tap(120, 10);
        assertTrue(Host.opened(MenuCanvas.storeUrl));
        assertEquals(GameCanvas.stateInfo, GameCanvas.state);
        Host.tap(225, 305);
        Host.await("the menu", () -> Host.current() instanceof MenuCanvas);
    }

    @Test
    public void job2RoundTapsCrushMutantsAndLostHeartsEndIt() throws Exception {
        startRound(0);
        int score = GameCanvas.score;
        // The tap at (80, 120) falls inside the sprite placed at (60, 100), so that mutant is
        // crushed and score and points each rise by one.
        Sprite mutant = put(0, 60, 100);
        Host.tap(80, 120);
        assertFalse(mutant.isVisible());
        assertEquals(score + 1, GameCanvas.score);
        assertEquals(1, game.objects.points);
        int y = put(1, 150, 100).getY();
        // Waiting for y to grow past 100 shows the mutants fall without taps.
        Host.await("the mutants to move", () -> object(1).getY() > y);
        // Index 4 is the kid, so tapping it costs a heart instead of scoring.
        put(4, 60, 100);
        Host.tap(80, 120);
        Host.await("a lost heart", () -> ObjectManager.hitCount == 1);
        put(2, 60, 330);
        Host.await("a lost heart", () -> ObjectManager.hitCount == 2);
        assertFalse(GameCanvas.gameOver);
        put(3, 60, 330);
        Host.await("game over", () -> GameCanvas.gameOver);
    }

    @Test
    public void job2ClockOfTheSecondCharacterEndsTheRound() throws Exception {
        startRound(1);
        // The second character plays against a one-minute clock. Setting it to 0:01 lets it run
        // out, after which minutes read -1.
        assertEquals(1, game.clockMinutes);
        Host.await("the clock to run", () -> game.clockSeconds < 30);
        game.clockMinutes = 0;
        game.clockSeconds = 1;
        Host.await("game over", () -> GameCanvas.gameOver);
        assertEquals(-1, game.clockMinutes);
    }

    @Test
    public void job3PowerThunderCrushesWhatItTouchesThenCostsALife() throws Exception {
        startRound(0);
        // Crushing one mutant first earns the point the power needs; the next test holds the power
        // with no points and the mutant survives.
        put(0, 60, 100);
        Host.tap(80, 120);
        Sprite mutant = put(1, 60, 140);
        // The power lasts while the press is held and ends when it costs a life, so the release
        // comes only after lives drop to 2.
        Host.display().pointerPressed(225, 170);
        Host.await("the power's cost", () -> game.objects.lives == 2);
        Host.display().pointerReleased(225, 170);
        assertFalse(mutant.isVisible());
        assertFalse(game.powerActive);
    }

    @Test
    public void job3PowerWithoutPointsCrushesNothing() throws Exception {
        startRound(0);
        // The point (225, 240) is below the power icon, so this press must not start the power.
        Host.display().pointerPressed(225, 240);
        Host.sync();
        assertFalse("a press below the power icon", game.powerActive);
        Host.display().pointerReleased(225, 240);
        Sprite mutant = put(1, 60, 140);
        Host.display().pointerPressed(225, 170);
        Host.await("the power's cost", () -> game.objects.lives == 2);
        Host.display().pointerReleased(225, 170);
        assertTrue(mutant.isVisible());
    }

    @Test
    public void job4BombBlastCrushesAroundTheTargetAndSpendsOne() throws Exception {
        startRound(0);
        // This tap arms the bomb, and the tap at (120, 150) aims it. The mutant at (150, 180) is
        // 30 pixels off on each axis, so it lies inside the blast.
        Host.tap(225, 135);
        Sprite mutant = put(0, 150, 180);
        Host.tap(120, 150);
        Host.await("the blast", () -> !mutant.isVisible());
        assertEquals(1, GameCanvas.score);
        Host.tap(150, 150);
        Host.await("the blast to end", () -> !game.bombTargeting);
        // A mutant placed at the same spot after the blast stays visible, so the bomb was spent
        // rather than left active.
        assertTrue(put(1, 150, 180).isVisible());
    }

    @Test
    public void job5SoundIconTurnsSoundOffAndOn() throws Exception {
        startRound(0);
        Host.tap(10, 300);
        assertEquals(0, game.soundState);
        Host.tap(10, 300);
        assertEquals(1, game.soundState);
    }

    @Test
    public void job6CornerBannerLeavesForTheCharacterScreen() throws Exception {
        startRound(0);
        Host.tap(225, 305);
        assertEquals(GameCanvas.stateInfo, GameCanvas.state);
        // Leaving from the character screen must store no round.
        Midlet.Jigsaw.destroyApp(true);
        assertNull(GameData.savedGame);
    }

    @Test
    public void job7to9GameOverScoreScreenAndHighScore() throws Exception {
        startRound(0);
        put(0, 60, 100);
        Host.tap(80, 120);
        loseLives();
        Host.await("the rate check", () -> RecordUtil.read("RameMyAppSuper") != null);
        Host.await("the score screen", () -> GameCanvas.state == GameCanvas.stateOptions);
        // The first byte of the rate record is 1 after this first finished round.
        assertEquals(1, RecordUtil.read("RameMyAppSuper")[0]);
        assertEquals("" + GameCanvas.highScore, PreferenceStore.get("HighScore"));
        assertTrue(GameCanvas.highScore >= 1);
        Host.forgetOutput();
        Host.tap(120, 300);
        assertTrue(Host.opened(MenuCanvas.storeUrl));
        Host.tap(225, 305);
        assertEquals(GameCanvas.stateInfo, GameCanvas.state);
        float best = GameCanvas.highScore;
        // reset must restore the best score from PreferenceStore, so the zero written here is
        // replaced; the delta 0 demands an exact match.
        GameCanvas.highScore = 0;
        game.reset();
        assertEquals(best, GameCanvas.highScore, 0);
    }

    @Test
    public void job7GameOverWithASavedRoundGoesToTheInGameMenu() throws Exception {
        startRound(0);
        loseLives();
        Midlet.Jigsaw.destroyApp(true);
        assertNull(GameData.savedGame);
        // A saved round is injected after game over; the test expects the in-game menu, then
        // clears it so later tests start without one.
        GameData.savedGame = new byte[28];
        Host.await("the in-game menu", () -> GameCanvas.state == GameCanvas.stateMenu);
        GameData.savedGame = null;
    }

    @Test
    public void job10SavedRoundResumesOrStartsANewGame() throws Exception {
        startRound(0);
        put(0, 60, 100);
        Host.tap(80, 120);
        put(4, 60, 100);
        Host.tap(80, 120);
        Host.await("a lost heart", () -> ObjectManager.hitCount == 1);
        Midlet.Jigsaw.destroyApp(true);
        // Quitting mid-round after one point and one lost heart writes the SavedGame record.
        assertNotNull(RecordUtil.read("SavedGame"));

        FrontEndTest.toMenu();
        FrontEndTest.select(1);
        assertEquals(GameCanvas.stateMenu, GameCanvas.state);
        assertEquals(0, GameCanvas.score);
        // Resume restores score 1, points 1 and lives 2, and consumes the record.
        Host.tap(120, 130);
        assertEquals(GameCanvas.stateGame, GameCanvas.state);
        assertEquals(1, GameCanvas.score);
        assertEquals(1, game.objects.points);
        assertEquals(2, game.objects.lives);
        assertNull(RecordUtil.read("SavedGame"));

        Host.tap(120, 150);
        Host.await("play", () -> GameCanvas.pressed && !GameCanvas.readyMode);
        Midlet.Jigsaw.destroyApp(true);
        FrontEndTest.toMenu();
        FrontEndTest.select(1);
        // New game at (120, 190) drops the saved round and returns to the character screen.
        Host.tap(120, 190);
        assertEquals(GameCanvas.stateInfo, GameCanvas.state);
        assertNull(GameData.savedGame);
        assertNull(RecordUtil.read("SavedGame"));
        Midlet.Jigsaw.destroyApp(true);
        assertNull(GameData.savedGame);
    }

    @Test
    public void preferenceStoreKeepsOneValuePerKey() {
        // A missing key reads as an empty string, not null.
        assertEquals("", PreferenceStore.get("Missing"));
        PreferenceStore.put("Key", "1");
        PreferenceStore.put("Other", "2");
        PreferenceStore.put("Key", "3");
        assertEquals("3", PreferenceStore.get("Key"));
        assertEquals("2", PreferenceStore.get("Other"));
    }
}
