/*
 * Paints the help text in white, wrapped to the canvas width, from a top position raised by
 * MenuCanvas.adOffset, with the back icon in the bottom-right corner. Key code -7, or a tap inside
 * that icon's corner, sets MenuCanvas.currentState back to MENU_STATE. wrapText is static and
 * takes the font and width as arguments, so it works without a canvas.
 */
package moving;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// ---------------------------------------------------------------------------------------------------------
// This class is for displaying the help text
// ---------------------------------------------------------------------------------------------------------

public final class AboutScreen {

    private MenuCanvas mainCanvas;

    /**
     * Refreshed on each paint, so handlePointer hit-tests against the size seen at the last paint.
     */
    int height;
    private int width;
    private String helpText = "Choose your hero with the arrows and tap the button below it. Tap the mutants to crush them before they get through, but spare the kid: a mutant that gets through or a crushed kid costs a heart, and the third lost heart ends the game. Hold the power icon to strike with thunder while you have points; it costs a life. Tap the bomb icon, then a target in the middle of the field to blast the mutants there: three bombs a round. The second hero plays against the clock.";
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public AboutScreen(MenuCanvas m) {
        mainCanvas = m;
        height = mainCanvas.getHeight();
        width = mainCanvas.getWidth();
    }

    final void paintScreen(Graphics g) {
        height = mainCanvas.getHeight();
        width = mainCanvas.getWidth();
        g.setColor(255, 255, 255);
        g.setFont(font);
        String[] lines = wrapText(helpText, font, width);
        // Lines start at y = 65 minus the ad offset and step down by the font height; with an
        // offset of 15 the first line is at 50.
        int lineY = 65 - MenuCanvas.adOffset;
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 2, lineY, 0);
            lineY += font.getHeight();
        }
        // Anchored top-left at width minus icon width, so the icon's right and bottom edges meet
        // the screen's.
        g.drawImage(ImageUtil.navIcon, width - ImageUtil.navIcon.getWidth(), height - ImageUtil.navIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    protected final void handleKey(int keyCode) {
        if (keyCode == -7) {
            MenuCanvas.currentState = MenuCanvas.MENU_STATE;
        }
    }

    protected final void handlePointer(int pointerX, int pointerY) {
        // Strict comparisons: a tap exactly at x = width - iconWidth or at y = height - iconHeight
        // counts as outside.
        if (pointerX > width - ImageUtil.navIcon.getWidth() && pointerY > height - ImageUtil.navIcon.getHeight()) {
            MenuCanvas.currentState = MenuCanvas.MENU_STATE;
        }
    }

    /**
     * Splits the text at spaces into lines that fit a screen width wide when drawn at x=2, with a
     * margin of 2 on each side; a word wider than that stands on a line of its own.
     */
    static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            // The first word of a line is taken whatever its width, which is how a word wider than
            // the room ends up alone on its line.
            if (line.length() == 0) {
                line = word;
            } else if (font.stringWidth(line + " " + word) <= width - 4) {
                line = line + " " + word;
            } else {
                lines.addElement(line);
                line = word;
            }
            // Skips the space; after the last word end is the text length, so start passes it and
            // the loop ends. Two spaces in a row give an empty word.
            start = end + 1;
        }
        if (line.length() > 0) {
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
