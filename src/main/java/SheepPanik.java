/*
 * The first startApp builds one SheepCanvas, shows it and runs it on a new thread, while pauseApp
 * only sets the canvas's static pause flag.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SheepPanik
  extends MIDlet
{
  static SheepCanvas canvas;
  static Thread     thread;
  static boolean    started = false;

  protected void destroyApp (boolean flag)
  {
    notifyDestroyed();
  }

  protected void pauseApp()
  {
    SheepCanvas.gamePaused=true;
  }

  protected void startApp()
  {
    // Later starts, such as a resume after pauseApp, only reshow the existing canvas rather than
    // making a second canvas and thread.
    if (started == false)
    {
      canvas = new SheepCanvas(this);
      Display.getDisplay(this).setCurrent(canvas);
      thread = new Thread(canvas);
      thread.start();
      started = true;
      return;
    }
    else
      Display.getDisplay(this).setCurrent(canvas);
  }

}
