import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * This is the main class for the application. It creates and manages the CricketCanvas object that handles the game.
 */
public class Cricket extends MIDlet {
	
	public Display display;
	public CricketCanvas canvas;
	public int state=1;
	
	/**
     * Initialise the display variable and start a new Canvas called CricketCanvas.
     */
	public Cricket() {
		display=Display.getDisplay(this);
		canvas=new CricketCanvas(this);
	}
	
	/**
     * Start the application.
     */
	public void startApp() {
		display.setCurrent(canvas);
	}

	/**
     * Nothing is done when the application is paused.
     */
	public void pauseApp() {
	}

	/**
     * Quit from the display.
     */
	public void destroyApp(boolean unconditional) {
		// Clearing the current displayable releases the canvas; nothing else is freed here.
		display.setCurrent(null);
	}
	
	/**
     * Stop the game loop and exit the application.
     */
	public void exitApp() {
		// Clearing the static flag first lets the game loop end on its next check, before the
		// display is released and the MIDlet reports itself destroyed.
		CricketCanvas.running=false;
		canvas.gameThread=null;
		destroyApp(true);
		notifyDestroyed();
	}
	
}
