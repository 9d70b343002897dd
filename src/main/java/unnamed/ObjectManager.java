package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import moving.GameCanvas;

/**
 * The falling objects of a round: four kinds of mutant to crush and the kid to spare. Objects come
 * in from above the playfield; a crushed one is hidden until it has fallen past the bottom and
 * comes in again.
 */
public final class ObjectManager {

    private static final int LIVES = 3;
    private static final int KINDS = 5;
    /**
     * An object's kind is its index modulo KINDS, so index 4, 9, 14 and so on is the kid. Objects
     * are never removed, which keeps the kinds fixed.
     */
    private static final int KID = 4;

    /**
     * Lives lost this round: the hearts and the game-over rule read it.
     */
    public static int hitCount;
    public int points;
    public int lives;

    private GameCanvas game;
    private Vector objects = new Vector();
    private Random random = new Random();

    public ObjectManager(GameCanvas game) {
        this.game = game;
    }

    /**
     * Adds one object; successive calls cycle through the four mutants and the kid.
     */
    public void spawn() {
        Image[] images = {GameCanvas.bird2Image, GameCanvas.bird3Image, GameCanvas.bird4Image, GameCanvas.bird5Image, GameCanvas.kidImage};
        Image image = images[objects.size() % KINDS];
        // The image holds four frames side by side.
        objects.addElement(new Sprite(image, image.getWidth() / 4, image.getHeight()));
        // Its index as order starts later objects higher up, so they arrive staggered.
        placeAtTop((Sprite) objects.lastElement(), objects.size() - 1);
    }

    public void resetObjects() {
        for (int i = 0; i < objects.size(); i++) {
            placeAtTop(object(i), i);
        }
    }

    public void resetStats() {
        points = 0;
        lives = LIVES;
        hitCount = 0;
    }

    public void update() {
        // Recomputed on every update, even when not playing.
        hitCount = LIVES - lives;
        if (!playing()) {
            return;
        }
        for (int i = 0; i < objects.size(); i++) {
            Sprite object = object(i);
            object.nextFrame();
            // Speed is 1 to 3 pixels per tick, by index.
            object.move(0, 1 + i % 3);
            if (object.getY() > game.screenHeight) {
                // Only a visible mutant that gets through costs a life. A crushed object or the
                // kid costs nothing.
                if (object.isVisible() && i % KINDS != KID) {
                    lives--;
                }
                placeAtTop(object, 0);
            } else if (i % KINDS != KID && game.powerActive && points > 0 && object.collidesWith(game.thunderSprite, false)) {
                crush(i);
            } else if (i % KINDS != KID && game.bombTargeting && object.collidesWith(game.blastSprite, false)) {
                crush(i);
            }
        }
    }

    /**
     * Crushes the first uncrushed object under the point.
     */
    public void handlePointer(int x, int y) {
        if (!playing()) {
            return;
        }
        for (int i = 0; i < objects.size(); i++) {
            Sprite object = object(i);
            // Stops at the first match, so one tap crushes one object.
            if (object.isVisible() && x >= object.getX() && x < object.getX() + object.getWidth()
                    && y >= object.getY() && y < object.getY() + object.getHeight()) {
                crush(i);
                return;
            }
        }
    }

    public void paintObjects(Graphics g) {
        for (int i = 0; i < objects.size(); i++) {
            object(i).paint(g);
        }
    }

    /**
     * A crushed mutant scores; a crushed kid costs a life.
     */
    private void crush(int index) {
        object(index).setVisible(false);
        if (index % KINDS == KID) {
            // The kid is hidden as it is crushed, so it costs no second life when it falls past
            // the bottom.
            lives--;
        } else {
            points++;
            // The round's points and the static score grow together.
            GameCanvas.score++;
        }
    }

    private boolean playing() {
        return GameCanvas.state == GameCanvas.stateGame && GameCanvas.pressed && !GameCanvas.paused
                && !GameCanvas.readyMode && !GameCanvas.gameOver;
    }

    /**
     * Puts the object above the playfield, order places higher up, at a random column clear of
     * the icons on the right.
     */
    private void placeAtTop(Sprite object, int order) {
        int top = 50 - GameCanvas.topOffset;
        // random.nextInt needs columns > 0. The screen must be wider than the sprite plus an
        // eighth of its width.
        int columns = game.screenWidth - object.getWidth() - game.screenWidth / 8;
        // For example, top 50, a sprite 30 high and order 2 give y = 50 - 90 = -40.
        object.setPosition(random.nextInt(columns), top - object.getHeight() * (1 + order));
        object.setVisible(true);
    }

    private Sprite object(int index) {
        return (Sprite) objects.elementAt(index);
    }
}
