package moving;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's bundled sound on one MMAPI player. No media error gets out: where the device
 * has no sound (createPlayer throws then), there is no player and every call does nothing.
 */
public final class SoundPlayer {

    private Player player;

    public SoundPlayer() {
        tick();
    }

    /**
     * Makes a new player when the last one was closed.
     */
    public void tick() {
        if (player == null) {
            try {
                // The catch covers a missing resource, I/O and media errors alike. Any failure
                // leaves no player.
                player = Manager.createPlayer(getClass().getResourceAsStream("/res/sound.wav"), "audio/x-wav");
                player.realize();
            } catch (Exception e) {
                player = null;
            }
        }
    }

    /**
     * Starts the sound looped.
     */
    public void start() {
        if (player != null) {
            try {
                // -1 loops the sound until it is stopped.
                player.setLoopCount(-1);
                player.start();
            } catch (Exception e) {
                System.out.println("sound: " + e);
            }
        }
    }

    public void play() {
        if (player != null) {
            try {
                // Uses whatever loop count was set before.
                player.start();
            } catch (Exception e) {
                System.out.println("sound: " + e);
            }
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                System.out.println("sound: " + e);
            }
        }
    }

    /**
     * After this, tick must run again before anything can play.
     */
    public void close() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
