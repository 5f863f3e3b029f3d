/*
 * Drives a whole two-player, one-over match by key presses, with random fixed before the class
 * runs. The ball helper walks one delivery through the bowler's screens and an optional timed
 * shot, then clears any 2001 screen. The test plays six balls, checks the break on 1225 for
 * target, figures and records, then plays the other innings until it ends on 2103 and the menu
 * follows.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class TwoPlayerTest extends MidletTestCase {

    @BeforeClass
    public static void fixedRandom() {
        fixRandom();
    }

    /** The bowler aims and adds pace, passes the phone, and the batsman plays the fitting shot at shotAt (0: none). */
    private static void ball(int shotAt) {
        key(FIVE);
        assertEquals(6, CricketCanvas.screen);
        until(200, 11);
        key(UP);
        until(200, 7);
        key(FIVE);
        until(300, 9);
        if (shotAt > 0) {
            // Waits until shotTimer reaches shotAt, then presses the digit key for correctShot, so
            // the shot always fits the ball.
            while (BattingGame.shotTimer < shotAt) {
                frame();
            }
            canvas.keyPressed(Canvas.KEY_NUM0 + BattingGame.correctShot);
        }
        // Stops on any screen a delivery can end on; 2001 still needs SOFT_LEFT before play goes
        // on.
        until(400, 5, 1225, 2001, 2101, 2102, 2103);
        if (CricketCanvas.screen == 2001) {
            key(CricketCanvas.SOFT_LEFT);
            until(400, 5, 1225, 2101, 2102, 2103);
        }
    }

    @Test
    public void aOneOverMatchIsPlayedByKeysToAResult() {
        frame();
        // Key path to a one-over match, after which screen 5 must follow within three frames.
        keys(DOWN, DOWN, FIVE, FIVE, FIVE, FIVE);
        until(3, 5);
        // Rain is switched off so that no delivery is halted partway.
        canvas.game.rainOn = false;
        assertEquals(1, BattingGame.maxOvers);
        assertTrue(CricketCanvas.secondInnings);
        // Two record counters, each expected to rise by one when the match is over.
        int[] records = {CricketCanvas.records[0][0], CricketCanvas.records[1][1]};

        ball(7);
        assertEquals("a four from the middle of the pitch", 4, BattingGame.runs);
        for (int i = 0; i < 5; i++) {
            ball(0);
        }
        assertEquals(1225, CricketCanvas.screen);
        // One four and five dot balls give 4 runs, so the target is 4 + 1 = 5.
        assertEquals("the target is the first innings and one", 5, BattingGame.runsTarget);
        assertEquals(1, BattingGame.savedOvers);
        assertArrayEquals("overs, balls, maidens, runs, wickets", new int[] {1, 0, 0, 4, 0}, BattingGame.bowlerRecords[0]);
        assertArrayEquals("runs, balls, fours, sixes", new int[] {4, 6, 1, 0}, BattingGame.batterRecords[0]);
        assertEquals(45, BattingGame.paceFrames);
        frame();

        // Starts the next innings: secondInnings reads false, the opening batter comes from
        // batterNames2, and the opener bowler is the seventh entry of bowlerNames2.
        key(FIVE);
        assertEquals(5, CricketCanvas.screen);
        assertFalse(CricketCanvas.secondInnings);
        assertEquals(BattingGame.batterNames2[0], BattingGame.batterNames[0]);
        assertEquals(BattingGame.bowlerNames2[6], BattingGame.bowlerNames[0]);
        // At most six dot balls, leaving early if the screen moves off 5. With 0 runs against a
        // target of 5 the match ends on 2103 with a maiden.
        for (int i = 0; i < 6 && CricketCanvas.screen == 5; i++) {
            ball(0);
        }
        assertEquals("the side batting second lost", 2103, CricketCanvas.screen);
        assertEquals("Aus", BattingGame.bowlerName);
        assertEquals(records[0] + 1, CricketCanvas.records[0][0]);
        assertEquals(records[1] + 1, CricketCanvas.records[1][1]);
        assertArrayEquals("a maiden", new int[] {1, 0, 1, 0, 0}, BattingGame.bowlerRecords2[0]);
        frame();
        key(FIVE);
        assertEquals(CricketCanvas.MENU, CricketCanvas.screen);
    }
}
