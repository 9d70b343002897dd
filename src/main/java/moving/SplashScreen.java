/*
 * Shows the about screen with title, version and developer lines, a privacy-policy link, and ad
 * bands at the top and bottom. A selection index moves through the top ad (0), the policy link (1)
 * and the bottom or store link (2), wrapping in both directions, and the current choice is
 * underlined. The select code opens the URL for the current choice; code -7 or a tap on the nav
 * icon returns MenuCanvas to the menu.
 */
package moving;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// ---------------------------------------------------------------------------------------------------------
// This class is for displaying ABOUT US screen
// ---------------------------------------------------------------------------------------------------------

public final class SplashScreen
{

    private MenuCanvas mainCanvas;

    int height;
    private int width;
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Starts on the privacy-policy link.
     */
    int selected = 1;

    private int optionCount = 1;
    private int firstIndex, lastIndex;

    /**
     * Controls whether the two ends of the selection range are reachable; both are on, so the
     * range is 0 to 2.
     */
    private boolean[] enabledItems =
    {
        true, true
    };

    public SplashScreen(MenuCanvas m)
    {
        mainCanvas = m;
        height = mainCanvas.getHeight();
        width = mainCanvas.getWidth();
        // If the top-ad entry were off, selection would start at 1.
        if(enabledItems[0] == true)
            firstIndex = 0;
        else
            firstIndex = 0 + 1;

        // With the bottom entry on, lastIndex is 1 + 1 = 2; with it off, lastIndex would be 1.
        if(enabledItems[1] == true)
            lastIndex = 1 + optionCount;
        else
            lastIndex = 1 + (optionCount - 1);
    }

    final void paintScreen(Graphics g)
    {
        height = mainCanvas.getHeight();
        width = mainCanvas.getWidth();

        g.setColor(255, 255, 255);

        g.setFont(font);


        // Each line sits 5 pixels plus one font height below the one above, starting at y 55.
        g.drawString("Mutant Crusher",  width / 2,55, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Version: 1.0.0", width / 2,55+(5+font.getHeight()) , Graphics.TOP | Graphics.HCENTER);
        g.drawString("Developed By:", width / 2,55+2*(5+font.getHeight()) , Graphics.TOP | Graphics.HCENTER);
        g.drawString("Sample Studio",width / 2,55+3*(5+font.getHeight()) , Graphics.TOP | Graphics.HCENTER);
        g.setColor(255, 255, 255);
        // The link's top is one line plus 5 pixels above height - 50, so its bottom edge is at
        // height - 55.
        g.drawString("Read Privacy policy",  width / 2, height - 50 - (5+font.getHeight()), Graphics.TOP | Graphics.HCENTER);

        g.drawImage(ImageUtil.navIcon, width - ImageUtil.navIcon.getWidth(), height - ImageUtil.navIcon.getHeight(), Graphics.TOP | Graphics.LEFT);



        try
        {
            // Only one underline is drawn: under the top ad for 0, above the bottom ad for 2, and
            // otherwise under the link at height - 55.
            if(MenuCanvas.adImage != null && selected == 0)
            {
                g.setColor(246, 234, 46);
                g.fillRect(width / 2 - MenuCanvas.adImage.getWidth() / 2, 50- MenuCanvas.adOffset ,MenuCanvas.adImage.getWidth(), 2);
            }
            else if(MenuCanvas.adImageNext != null && selected == optionCount + 1)
            {
                g.setColor(246, 234, 46);
                g.fillRect(width / 2 - MenuCanvas.adImage.getWidth() / 2  , height - 50 - 2 + MenuCanvas.adOffset, MenuCanvas.adImage.getWidth(), 2);
            }
            else
            {
                // Uses the white set above, because only the ad branches set the yellow colour.
                g.fillRect(width / 2 - font.stringWidth("Read Privacy policy") / 2 , height -50 -5, font.stringWidth("Read Privacy policy"), 2);
            }
        }
        catch (Exception e)
        {
        }
    }

    protected final void handleCommand(int cmd)
    {
        switch(cmd)
        {
        case -5:
            // Each failed platform request is caught and only printed.
            if(selected == 0)
            {
                try
                {
                    mainCanvas.midlet.platformRequest(MenuCanvas.adLink);
                }
                catch (Exception e)
                {
                    System.out.println("Add");
                }
            }
            else if(selected == 1)
            {
                try
                {
                    mainCanvas.midlet.platformRequest(AppConfig.privacyPolicyUrl);
                }
                catch (Exception e)
                {
                    System.out.println("Add");
                }
            }
            else if(selected == 1 + optionCount)
            {
                try
                {
                    mainCanvas.midlet.platformRequest(MenuCanvas.storeUrl);
                }
                catch (Exception e)
                {
                    System.out.println("Add");
                }
            }
            break;
        case -2: // down

            // Down moves past lastIndex back to firstIndex, so with the range 0 to 2, 2 becomes 0.
            selected++;
            if(selected > lastIndex)
                selected = firstIndex;
            break;
        case -1: // up

            // Up moves below firstIndex to lastIndex, so 0 becomes 2.
            selected--;
            if(selected < firstIndex)
                selected = lastIndex;
            break;
        case -6:
            break;
        case -7:
            MenuCanvas.currentState = MenuCanvas.MENU_STATE;
            break;
        }
    }

    protected final void handlePointer(int pointerX, int pointerY)
    {
        // The two rectangles cover the bottom ad band except the nav-icon corner.
        if( (pointerX > 0 && pointerX < width && pointerY > height - MenuCanvas.adImage.getHeight() && pointerY < height - ImageUtil.navIcon.getHeight())
                || (pointerX > 0 && pointerX < width - ImageUtil.navIcon.getWidth() && pointerY > height - MenuCanvas.adImage.getHeight() && pointerY < height) )
        {
            // Each tap region sends the same -5, so the URL opened depends on the current
            // selection, not on where the tap landed.
            handleCommand(-5);
        }
        else if( pointerY >= height - (MenuCanvas.adImage.getHeight() ) - (font.getHeight()+5) && pointerY < height - (MenuCanvas.adImage.getHeight() ))
        {
            // A tap on the row just above the bottom ad, where the link is drawn, also sends -5.
            handleCommand(-5);
        }
        else if( pointerX > 0 && pointerX < width && pointerY > 0 && pointerY < MenuCanvas.adImage.getHeight())
        {
            handleCommand(-5);
        }
        else if( pointerX > width - ImageUtil.navIcon.getWidth() && pointerY > height - ImageUtil.navIcon.getHeight())
        {
            // Only the nav-icon corner returns to the menu, because the checks above exclude it.
            MenuCanvas.currentState = MenuCanvas.MENU_STATE;
        }

    }
}
