package moving;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.ObjectManager;

/**
 * In-game menu shown in stateMenu when a saved round exists: Resume goes on with it, New game
 * drops it. Also saves a round in progress when the MIDlet is destroyed.
 */
public final class GameData {

    private static final String STORE_NAME = "SavedGame";

    /**
     * The saved round's record, or null when there is none.
     */
    static byte[] savedGame = RecordUtil.read(STORE_NAME);
    /**
     * The saved round read back by restoreGame: score, points, lives, the clock's ticks, seconds
     * and minutes, and the character's frame.
     */
    private static int[] restored = new int[7];

    private Midlet midlet;
    private int width;
    private int height;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    public GameData(Midlet midlet) {
        this.midlet = midlet;
    }

    final void setScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    final void paintScreen(Graphics g) {
        g.setFont(font);
        // The boxes are 40 high, at height/2 - 50 and height/2 + 10. handlePointer's y ranges must
        // match them. For example, a height of 320 gives 110..150 and 170..210.
        paintChoice(g, "Resume", height / 2 - 50);
        paintChoice(g, "New game", height / 2 + 10);
    }

    private void paintChoice(Graphics g, String label, int y) {
        g.setColor(25, 25, 25);
        g.fillRect(width / 4, y, width / 2, 40);
        g.setColor(255, 255, 255);
        g.drawRect(width / 4, y, width / 2, 40);
        g.drawString(label, width / 2, y + (40 - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
    }

    final void handlePointer(int x, int y) {
        // Both boxes span width/4 to 3*width/4, edges included.
        if (x < width / 4 || x > 3 * width / 4) {
            return;
        }
        GameCanvas game = midlet.gameScreen;
        if (y >= height / 2 - 50 && y <= height / 2 - 10) {
            // Takes the values restoreGame last read. Without that call they are zeros.
            GameCanvas.score = restored[0];
            game.objects.points = restored[1];
            game.objects.lives = restored[2];
            game.clockCountdown = restored[3];
            game.clockSeconds = restored[4];
            game.clockMinutes = restored[5];
            CharacterSelectScreen.characterSprite.setFrame(restored[6]);
            // Drops the saved round so that it cannot be resumed twice.
            clear();
            GameCanvas.state = GameCanvas.stateGame;
        } else if (y >= height / 2 + 10 && y <= height / 2 + 50) {
            clear();
            game.reset();
            GameCanvas.state = GameCanvas.stateInfo;
        }
    }

    /**
     * Reads the saved round back for the in-game menu's Resume.
     */
    static void restoreGame() {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(savedGame));
            for (int i = 0; i < restored.length; i++) {
                // A record shorter than seven ints throws EOFException here, and the remaining
                // entries keep their old values.
                restored[i] = in.readInt();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the round being played; a round that is over or not started is not saved.
     */
    static void saveGame(GameCanvas game) {
        // A third lost life means the round is over, so it is not saved.
        if (GameCanvas.state != GameCanvas.stateGame || GameCanvas.gameOver || GameCanvas.paused || ObjectManager.hitCount >= 3) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(GameCanvas.score);
            out.writeInt(game.objects.points);
            out.writeInt(game.objects.lives);
            out.writeInt(game.clockCountdown);
            out.writeInt(game.clockSeconds);
            out.writeInt(game.clockMinutes);
            out.writeInt(CharacterSelectScreen.characterSprite.getFrame());
            // The old store is deleted before the add, so the store holds exactly one record.
            // RecordUtil.read returns just one record.
            clear();
            savedGame = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
            rs.addRecord(savedGame, 0, savedGame.length);
            rs.closeRecordStore();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    private static void clear() {
        savedGame = null;
        try {
            // The store may not exist. The exception for that case is ignored.
            RecordStore.deleteRecordStore(STORE_NAME);
        } catch (RecordStoreException e) {
        }
    }
}
