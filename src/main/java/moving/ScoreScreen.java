/*
 * Shows the best and current scores over the game background, a prompt above the bottom ad, and a
 * bar over that ad. Taps on the nav-icon corner reset the game and go to the info state. Taps on
 * either ad band open an ad and then the store URL.
 */
package moving;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// ---------------------------------------------------------------------------------------------------------
//      This class is for displaying scores
// ---------------------------------------------------------------------------------------------------------

public final class ScoreScreen
{

    private Midlet midlet;
    private GameCanvas game;
    /**
     * Never changed here, so handleAction always takes the branch for 1.
     */
    private int selectedOption = 1;	//menu selected option
    /**
     * Copied from AppConfig when the screen is constructed.
     */
    private int screenHeight= AppConfig.screenHeight;
    private int screenWidth = AppConfig.screenWidth;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);


    public ScoreScreen(GameCanvas gameRef, Midlet midletRef)
    {
        game = gameRef;
        midlet = midletRef;
    }


    final void paintScreen(Graphics g)
    {
        g.drawImage(game.background, 0 , 0, Graphics.TOP | Graphics.LEFT);

        g.setFont(font);
        g.setColor(255, 255, 255);
        g.drawString("Your Best Score is :", screenWidth/2, screenHeight /2 - 3 * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
        // The cast drops any fraction of the high score before it is shown.
        g.drawString(""+(int)GameCanvas.highScore, screenWidth/2, screenHeight /2 - 2 * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
        g.drawString("Your Current Score is :", screenWidth/2, screenHeight /2 - font.getHeight(), Graphics.TOP | Graphics.HCENTER);
        g.drawString("" + GameCanvas.score, screenWidth/2, screenHeight /2, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Your Coin Collection is :", screenWidth/2, screenHeight /2 + 2 * font.getHeight(), Graphics.TOP | Graphics.HCENTER);

        // Puts the prompt one text line above the top of the bottom ad.
        g.drawString("Press Back to Play Again",  screenWidth/2, screenHeight - (MenuCanvas.adImage.getHeight()) - font.getHeight(), Graphics.TOP | Graphics.HCENTER);

        try
        {
            if(MenuCanvas.adImageNext != null)
            {
                g.setColor(246, 234, 46);
                // Any exception here, such as from a null ad image, is swallowed.
                g.fillRect(0, screenHeight - MenuCanvas.adImageNext.getHeight() - 2 + GameCanvas.topOffset, screenWidth, 2);
            }
        }
        catch (Exception e)
        {
        }


    }

    private void handleAction(int option)
    {
        // Branches on the field, not on the argument, so the -5 passed in is not read.
        if(selectedOption == 0)
        {
            game.openMoreGames();
        }
        else if(selectedOption == 1)
        {
            game.openAdUrl();
        }
        try
        {
            // Runs after whichever branch ran, so a tap can open the ad URL and then the store
            // URL; any failure is ignored.
            game.midlet.platformRequest(MenuCanvas.storeUrl);
        }
        catch (Exception e2)
        {
        }
    }

    protected final void handlePointer(int x, int y)
    {
        // The nav corner is checked first, so it resets the game before the ad bands can match.
        if( x > screenWidth - ImageUtil.navIcon.getWidth() && y > screenHeight - ImageUtil.navIcon.getHeight())
        {
            game.reset();
            GameCanvas.state = GameCanvas.stateInfo;
        }
        else if( (x > 0 && x < screenWidth && y > screenHeight - MenuCanvas.adImage.getHeight() && y < screenHeight - ImageUtil.navIcon.getHeight())
                 || (x > 0 && x < screenWidth - ImageUtil.navIcon.getWidth() && y > screenHeight - MenuCanvas.adImage.getHeight() && y < screenHeight) )
        {
            handleAction(-5);
        }
        else if( x > 0 && x < screenWidth && y > 0 && y < MenuCanvas.adImage.getHeight())
        {
            handleAction(-5);
        }
    }
}
