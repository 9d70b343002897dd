/*
 * Each timer run repaints the given canvas, then waits until pending repaints are serviced.
 */
package moving;

import java.util.TimerTask;

final class RepaintTask extends TimerTask
{

    private ImageUtil canvas;

    public RepaintTask(ImageUtil c)
    {
        canvas = c;
    }

    public final void run()
    {
        canvas.repaint();
        canvas.serviceRepaints();
    }
}
