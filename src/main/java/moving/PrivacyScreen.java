/*
 * Draws a fixed disclaimer, word-wrapped to the canvas width, with highlight bars by the top and
 * bottom ad bands and a nav icon in the bottom-right corner. On screens under 240 pixels high the
 * text is clipped between the ad bands and scrolls up 5 pixels per paint, then starts again from
 * below. Key codes and taps either open the store URL or set MenuCanvas back to the menu state.
 * Size is read from the canvas on every paint, so the layout follows size changes.
 */
package moving;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// ---------------------------------------------------------------------------------------------------------
// This class is for displaying the disclaimer text
// ---------------------------------------------------------------------------------------------------------

public final class PrivacyScreen
{

    private MenuCanvas mainCanvas;

    int height;
    private int width;
    private int lineIndex;
    private int lineY;
    private String policyText = "This app is for fun and entertainment purpose only. The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
    private String[] policyLines;
    /**
     * Scroll offset in pixels; it starts at the ad offset and is changed only on short screens.
     */
    private int scrollY = 0;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public PrivacyScreen(MenuCanvas m)
    {
        mainCanvas = m;
        height = mainCanvas.getHeight();
        width = mainCanvas.getWidth();
        scrollY = MenuCanvas.adOffset;
    }

    final void paintScreen(Graphics g)
    {

        height = mainCanvas.getHeight();
        width = mainCanvas.getWidth();
        g.setColor(255, 255, 255);
        // The text is wrapped again on every paint at the current width.
        policyLines = AboutScreen.wrapText(policyText, font, width);
        if(height < 240)
        {
            // Subtracting scrollY moves the text up as scrollY grows, and a negative scrollY
            // pushes it below the clip.
            lineY = 65 - MenuCanvas.adOffset - scrollY;
            lineIndex = 0;
            g.setFont(font);
            // The clip starts 5 pixels under the top ad and is the screen height minus two ad
            // heights. At height 200 with 50-pixel ads, it covers y 55 to 155.
            g.setClip(0, MenuCanvas.adImage.getHeight() + 5 , width, (height - (2 * MenuCanvas.adImage.getHeight())));
            while (lineIndex < policyLines.length)
            {
                g.drawString(policyLines[lineIndex], 2, lineY, 0);
                lineY += font.getHeight();
                lineIndex++;
            }
            if(lineY + font.getHeight()> height - MenuCanvas.adImage.getHeight())
            {
                // Each paint moves the text 5 pixels up; once its end is inside the clip, the
                // next branch starts it again from below.
                scrollY += 5;
            }
            if(lineY + font.getHeight() < height - MenuCanvas.adImage.getHeight())
            {
                // Resets to minus the height plus twice the ad height and margin. With height 200
                // and 50-pixel ads this is -90, so the text starts 90 pixels lower.
                scrollY =-height + 2 * (MenuCanvas.adImage.getHeight() + 5);
            }
            // Restores the full clip so the bars and nav icon below are not cut off.
            g.setClip(0, 0, width, height);
        }
        else
        {
            // On taller screens the text does not scroll and is drawn without a clip.
            lineY = 65 - MenuCanvas.adOffset;
            lineIndex = 0;
            g.setFont(font);
            while (lineIndex < policyLines.length)
            {
                g.drawString(policyLines[lineIndex], 2, lineY, 0);
                lineY += font.getHeight();
                lineIndex++;
            }
        }
        // Any exception while drawing the bars is swallowed.
        try
        {
            if(MenuCanvas.adImage != null)
            {
                g.setColor(246, 234, 46);
                g.fillRect(0 , 50- MenuCanvas.adOffset ,width, 2);
            }
            if(MenuCanvas.adImageNext != null)
            {
                g.setColor(246, 234, 46);
                g.fillRect(0  , height - 50 - 2 + MenuCanvas.adOffset, width, 2);
            }
        }
        catch (Exception e)
        {
        }
        g.drawImage(ImageUtil.navIcon, width - ImageUtil.navIcon.getWidth(), height - ImageUtil.navIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    protected final void handleCommand(int cmd)
    {
        switch(cmd)
        {
        // Any failure of the platform request is caught and only printed.
        case -5:
            try
            {
                mainCanvas.midlet.platformRequest(MenuCanvas.storeUrl);
            }
            catch (Exception e)
            {
                System.out.println("Add");
            }
            break;
        case -2: // down
        case -1: // up
        case -6:
            break;
        // Code -7 returns to the menu; codes -1, -2 and -6 do nothing.
        case -7:
            MenuCanvas.currentState = MenuCanvas.MENU_STATE;
            break;
        }
    }

    protected final void handlePointer(int pointerX, int pointerY)
    {
        // The two rectangles make up the bottom ad band minus its bottom-right corner, so a tap on
        // the nav icon does not open the store.
        if( (pointerX > 0 && pointerX < width && pointerY > height - MenuCanvas.adImage.getHeight() && pointerY < height - ImageUtil.navIcon.getHeight())
                || (pointerX > 0 && pointerX < width - ImageUtil.navIcon.getWidth() && pointerY > height - MenuCanvas.adImage.getHeight() && pointerY < height) )
        {
            handleCommand(-5);
        }
        else if( pointerX > 0 && pointerX < width && pointerY > 0 && pointerY < MenuCanvas.adImage.getHeight())
        {
            handleCommand(-5);
        }
        else if( pointerX > width - ImageUtil.navIcon.getWidth() && pointerY > height - ImageUtil.navIcon.getHeight())
        {
            // Reached only for the nav-icon corner, because the checks above exclude that corner.
            MenuCanvas.currentState = MenuCanvas.MENU_STATE;
        }

    }
}
