import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts. It sets up FruitCanvas and runs the game on its own thread.
 */
public class FW extends MIDlet
{
  public static FW fw;
  // -1 while the host has paused the MIDlet, else 0. Volatile, so the game thread sees a resume.
  public static volatile int MP;

  public FW()
  {
    super();
  }

  public void startApp()
  {
    // A start after a pause resumes the same game: only the first start creates it.
    if(fw != this)
    {
      fw = this;
      FruitCanvas.canvas = new FruitCanvas();
      FruitCanvas.screen = Image.createImage(FruitCanvas.canvas.getWidth(), FruitCanvas.canvas.getHeight());
      FruitCanvas.graphics = FruitCanvas.screen.getGraphics();
      Display.getDisplay(this).setCurrent(FruitCanvas.canvas);
      new Thread(FruitCanvas.canvas).start();
    }
    MP = 0;
  }

  public void pauseApp()
  {
    MP = -1;
  }

  public void destroyApp(boolean unconditional)
  {
    notifyDestroyed();
  }
}
