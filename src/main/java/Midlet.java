/*
 * Connects the platform lifecycle to a single canvas, which is created and shown on the first
 * start, resumed and shown again on later starts, and stopped on pause or destroy.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet
{
    private Display display;
   
    private MIDPCanvas canvas;

    public Midlet()
    {
        display = Display.getDisplay(this);
        canvas = null;
    }

    public void startApp()
    {
        try
        {
            if (canvas == null)
            {          
                canvas = new MIDPCanvas(this, display);
                display.setCurrent(canvas);
            }
            else
            {
                canvas.resume();
                display.setCurrent(canvas);
            }
        }
        catch(Exception e)
        {        
        }
    }

    public void pauseApp()
    {
        canvas.stop();
    }

    public void destroyApp(boolean unconditional)
    {
        canvas.stop();
    }

    public void exitApp()
    {
        // destroyApp runs first so the canvas is stopped before the platform is told the app is
        // done.
        destroyApp(false);
        notifyDestroyed();
    }
}
