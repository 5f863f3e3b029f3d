import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class PracticeTest extends MidletTestCase {

    @BeforeClass
    public static void fixedRandom() {
        fixRandom();
    }

    /** Bowls a practice ball and presses key when the shot timer of screen 9 shows 6; returns the shot's screen. */
    private static int practiseWith(int key) {
        key(FIVE);
        until(300, 9);
        while (BattingGame.shotTimer < 6) {
            frame();
        }
        key(Canvas.KEY_NUM0 + key);
        frame();
        int shotScreen = CricketCanvas.screen;
        boolean shown = false;
        for (int i = 0; i < 60 && CricketCanvas.screen != 5; i++) {
            frame();
            shown |= BattingGame.showResult;
        }
        assertTrue("the result text is shown", shown);
        assertEquals(5, CricketCanvas.screen);
        return shotScreen;
    }

    @Test
    public void thePrescribedShotInTimeIsGoodAndAnotherKeyIsWrong() {
        frame();
        key(FIVE);
        assertEquals(CricketCanvas.SHOTS, CricketCanvas.screen);
        key(FIVE);
        until(3, 5);
        assertEquals(4, BattingGame.requiredKey);
        assertEquals("Square Cut", BattingGame.gameName);
        assertNotNull("the nets are loaded", BattingGame.netImage);
        for (int frame = 0; frame <= 3; frame++) {
            assertNotNull("player frame " + frame, canvas.game.sprites.frames[frame]);
        }
        int runs = BattingGame.runs;

        assertEquals("Well Timed shot", 604, practiseWith(4));
        assertEquals(4, BattingGame.fieldPosition);
        assertEquals("Wrong Shot!!!", 607, practiseWith(8));
        assertEquals("another ball after the first", 604, practiseWith(4));
        assertEquals("nothing is scored", runs, BattingGame.runs);

        key(CricketCanvas.SOFT_LEFT);
        assertEquals(CricketCanvas.SHOTS, CricketCanvas.screen);
        keys(DOWN, DOWN, FIVE);
        until(3, 5);
        assertEquals(6, BattingGame.requiredKey);
        key(CricketCanvas.SOFT_RIGHT);
        assertEquals(CricketCanvas.MENU, CricketCanvas.screen);
    }
}
