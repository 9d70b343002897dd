/*
 * Runs one game tick each time the timer fires. It repaints, updates the game objects, then
 * advances counters kept in this task. While the game is over it plays sound and, after a fixed
 * number of ticks, moves to the menu or to the options. Ready mode ends after its own count and
 * sets pressed. Pressed gates the play-time block of bomb, power-punch and clock timers, which
 * also stops while paused. Most shared state lives in GameCanvas statics and fields, and the clock
 * only runs while the character sprite shows frame 1.
 */
package moving;

import java.util.TimerTask;

// ---------------------------------------------------------------------------------------------------------
//This class is for handle the game timer
// ---------------------------------------------------------------------------------------------------------

final class GameTimerTask extends TimerTask
{

    private GameCanvas game;

    /**
     * Counts game-over ticks and goes back to 0 each time the limit is reached.
     */
    private int tickCounter;


    private int stepCount;
    private int stepTimer;
    private int gameOverTicks;
    /**
     * Each of these counts ticks since its effect started and is reset to 0 when that effect ends.
     */
    private int bombTicks; // bomb
    private int powerTicks; // power punch


    public GameTimerTask(GameCanvas gameRef)
    {
        game = gameRef;


        // The ready screen lasts stepCount = 10 ticks, and after game over the next screen comes
        // after gameOverTicks = 100 ticks.
        stepCount = 10;
        gameOverTicks = 100;
    }

    public final void run()
    {
        // The repaint comes before the object update, so each frame shows the state from the
        // previous tick.
        game.repaintNow();

        // Handle game objects
        game.objects.update();

        // GAME OVER
        if (GameCanvas.gameOver)
        {
            if (game.midlet.isSoundOn)
            {
                game.sound.tick();
                game.sound.play();
            }
            // Clearing pressed every game-over tick keeps the play-time block below from running.
            GameCanvas.pressed = false;
            tickCounter++;
            if (tickCounter == gameOverTicks)
            {
                // A saved game sends the player to the menu; without one, the options are shown
                // instead.
                if (GameData.savedGame != null)
                {
                    GameCanvas.state = GameCanvas.stateMenu;
                }
                else
                {
                    GameCanvas.showOptions();
                }

                tickCounter = 0;
            }
        }

        // Game ready screen
        if (GameCanvas.readyMode)
        {
            stepTimer++;
            // After the 10th ready tick, pressed is set so that play starts on this same run.
            if (stepTimer == stepCount)
            {
                GameCanvas.readyMode = false;
                stepTimer = 0;
                game.selectedItem = 1;
                GameCanvas.pressed = true;
            }
        }

        // Game playing
        if (!GameCanvas.readyMode && GameCanvas.pressed && !GameCanvas.paused)
        {
            // Bomb
            if(game.bombTargeting == true)
            {
                bombTicks++;
                // The bomb stays in targeting for two ticks, then targeting and active are both
                // cleared.
                if (bombTicks == 2)
                {
                    game.bombTargeting = false;
                    game.bombActive = false;
                    bombTicks = 0;
                }
            }

            // Power punch
            if(game.powerActive == true)
            {
                System.out.println("shree ganesh" + powerTicks);
                powerTicks++;
                // After three ticks a life is taken and the punch ends. With no lives left, the
                // punch stays active and the counter keeps rising until lives go above 0.
                if (powerTicks >= 3)
                {
                    if(game.objects.lives > 0)
                    {
                        System.out.println("shree ram");
                        game.powerActive = false;
                        game.objects.lives --;
                        powerTicks = 0;
                    }
                    
                }
            }

            // Game clock countdown
            if (CharacterSelectScreen.characterSprite.getFrame() == 1)
            {
                // Fifteen ticks make one clock second. For example, countdown 1 becomes 0, seconds
                // drop by one, and the countdown refills to 15.
                game.clockCountdown--;
                if (game.clockCountdown == 0)
                {
                    game.clockSeconds--;
                    game.clockCountdown = 15;
                    // When seconds reach 0, they reset to 60 and a minute is taken, so seconds run
                    // from 60 down to 1.
                    if (game.clockSeconds == 0)
                    {
                        game.clockSeconds = 60;
                        game.clockMinutes--;
                    }
                }
            }
        }
    }
}
