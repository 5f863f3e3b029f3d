import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator without a display, stops its game loop and lets a test
 * drive the canvas frame by frame: each frame paints the current screen, as the loop would.
 */
public abstract class MidletTestCase {

    protected static Cricket midlet;
    protected static CricketCanvas canvas;
    private static Image frameImage;

    @BeforeClass
    public static void startGame() throws Exception {
        // The MIDlet is started once per JVM and shared by every test class, so state left by one
        // test carries over to the next.
        if (midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "Cricket"});
            midlet = (Cricket) MIDletBridge.getCurrentMIDlet();
            // The off-screen image matches the 240 x 320 device.
            frameImage = Image.createImage(240, 320);
        }
        canvas = midlet.canvas;
        // The loop is stopped and joined so that only the test paints. Otherwise a second thread
        // would advance the game between a test's steps.
        CricketCanvas.running = false;
        canvas.gameThread.join();
    }

    protected static void frame() {
        canvas.paint(frameImage.getGraphics());
    }

    protected static void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    /** Paints frames until the screen is one of the given ones; fails after limit frames. */
    protected static void until(int limit, int... screens) {
        // The screen is checked before painting, so a screen already reached costs no frame.
        for (int i = 0; i < limit; i++) {
            for (int s : screens) {
                if (CricketCanvas.screen == s) {
                    return;
                }
            }
            frame();
        }
        throw new AssertionError("screen " + CricketCanvas.screen + " after " + limit + " frames");
    }

    protected static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        // A frame follows each key so that screen changes made in paint take effect.
        frame();
    }

    protected static void keys(int... keyCodes) {
        for (int k : keyCodes) {
            key(k);
        }
    }

    /** Makes every random choice of the game the one that nextInt() 0 gives. */
    protected static void fixRandom() {
        // Only nextInt() is fixed; nextInt(int) and the other methods still vary.
        CricketCanvas.random = new Random() {
            public int nextInt() {
                return 0;
            }
        };
    }

    /** From the menu: Challenge, Aus against Eng, the first challenge, every ball pitched at (60, 60) and no rain. */
    protected static void newChallenge() {
        fixRandom();
        CricketCanvas.screen = CricketCanvas.MENU;
        CricketCanvas.cursor = 0;
        // Down to Challenge, then 5 for the mode, Aus, Eng and the first challenge, whose cursor
        // starts at 1.
        keys(DOWN, FIVE, FIVE, FIVE, FIVE);
        until(3, 5);
        // nextInt() returning 0 turns rain on, so it is turned off here.
        canvas.game.rainOn = false;
    }

    /** Bowls the next ball and plays the shot that fits it when the shot timer of screen 9 shows at. */
    protected static void playShotAt(int at) {
        key(FIVE);
        until(300, 9);
        while (BattingGame.shotTimer < at) {
            frame();
        }
        // correctShot is 4 to 9, the digit of the shot that fits the ball.
        canvas.keyPressed(Canvas.KEY_NUM0 + BattingGame.correctShot);
        until(300, 2001, 2101, 2102, 2103, 1225, 5);
    }

    /**
     * Key codes whose game action in the emulator is the named one.
     */
    protected static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    protected static final int FIVE = Canvas.KEY_NUM5;
}
