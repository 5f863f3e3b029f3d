/*
 * Drives a challenge match and checks how it ends, how results reach the records and the record
 * store, how balls and overs are counted for the bowlers, how a shot is chosen from the ball's
 * position, and how wides are handled. Before each test, newChallenge puts the game at the first
 * ball of Aus against Eng, with random fixed at 0 and rain off. The tests share static fields of
 * CricketCanvas and BattingGame with the running MIDlet, so each test sets the fields its checks
 * depend on.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class ChallengeTest extends MidletTestCase {

    @Before
    public void newMatch() {
        newChallenge();
    }

    @Test
    public void aChallengePlayedBallByBallEndsInAResultThatIsSaved() throws Exception {
        // Aus is team 0, the first choice on the team screen, and Eng is team 1, which the
        // opponent cursor starts on after Aus.
        assertEquals("Aus", BattingGame.batsmanName);
        assertEquals("Eng", BattingGame.bowlerName);
        for (int frame : new int[] {0, 1, 2, 3, 5, 7, 8}) {
            assertNotNull("player frame " + frame, canvas.game.sprites.frames[frame]);
        }
        // The test expects the first challenge to begin with 6 wickets down and at least 8 runs
        // still needed.
        assertEquals(6, BattingGame.wickets);
        assertTrue(BattingGame.runsTarget - BattingGame.runs >= 8);
        // Eng's wins and Aus's losses, since each records row holds wins, losses and ties.
        int[] before = {CricketCanvas.records[1][0], CricketCanvas.records[0][1]};
        // the last over of the chase: every ball that is not a wide counts
        BattingGame.overs = 49;
        // This leaves two legal balls, so the chase must end by 50.0 overs.
        BattingGame.ballsInOver = 4;
        int balls = 0;
        while (CricketCanvas.screen < 2101 || CricketCanvas.screen > 2103) {
            key(FIVE);
            // SOFT_LEFT on the result screen 2001 skips the replay and goes to the next ball or
            // the scorecard, so the loop waits for screen 5 or a result screen.
            until(400, 2001, 2101, 2102, 2103, 5);
            if (CricketCanvas.screen == 2001) {
                key(CricketCanvas.SOFT_LEFT);
                until(400, 5, 2101, 2102, 2103);
            }
            // Fails the test rather than looping forever if balls keep coming, for example from
            // repeated wides.
            assertTrue(++balls < 20);
        }
        // Screen 2103 names the bowling side as the winner, so Eng won and Aus lost.
        assertEquals(2103, CricketCanvas.screen);
        assertEquals(50, BattingGame.overs);
        assertEquals(0, BattingGame.ballsInOver);
        assertEquals(before[0] + 1, CricketCanvas.records[1][0]);
        assertEquals(before[1] + 1, CricketCanvas.records[0][1]);
        // Opening with false does not create the store, so this throws unless the records were
        // already written.
        RecordStore store = RecordStore.openRecordStore("records", false);
        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        saved.skipBytes(4 * 3);
        assertEquals("Aus's losses as saved", before[1] + 1, saved.readInt());
        // Any result screen goes to the menu on 5.
        key(FIVE);
        assertEquals(CricketCanvas.MENU, CricketCanvas.screen);
    }

    @Test
    public void checkInningsEndCountsAWinATieAndALossOnce() {
        int[][] records = CricketCanvas.records;
        int[] before = {records[0][0], records[1][1], records[0][2], records[1][2], records[1][0], records[0][1]};
        // With 9 down at 49 overs and runs still short, neither side has won yet.
        BattingGame.wickets = 9;
        BattingGame.overs = 49;
        canvas.game.checkInningsEnd();
        assertEquals("the chase goes on", 5, CricketCanvas.screen);

        BattingGame.runs = BattingGame.runsTarget;
        canvas.game.checkInningsEnd();
        // A second call after the target is reached must not add a second win or loss.
        canvas.game.checkInningsEnd();
        assertEquals(2101, CricketCanvas.screen);
        assertEquals(before[0] + 1, records[0][0]);
        assertEquals(before[1] + 1, records[1][1]);

        // Cleared so that the next call can decide a new result.
        BattingGame.matchOver = false;
        // One run short after all 50 overs is a tie, counted for both teams.
        BattingGame.runs = BattingGame.runsTarget - 1;
        BattingGame.overs = 50;
        canvas.game.checkInningsEnd();
        assertEquals(2102, CricketCanvas.screen);
        assertEquals(before[2] + 1, records[0][2]);
        assertEquals(before[3] + 1, records[1][2]);

        BattingGame.matchOver = false;
        // All out at 45 overs, two runs short, is a loss for the batting side.
        BattingGame.runs = BattingGame.runsTarget - 2;
        BattingGame.overs = 45;
        BattingGame.wickets = 10;
        canvas.game.checkInningsEnd();
        assertEquals(2103, CricketCanvas.screen);
        assertEquals(before[4] + 1, records[1][0]);
        assertEquals(before[5] + 1, records[0][1]);
        assertFalse(BattingGame.strikersSwapped);
    }

    @Test
    public void recordBallCountsBallsOversAndMaidensButNoWides() {
        // Bowler figures are checked in the two-player mode.
        CricketCanvas.gameMode = 3;
        BattingGame.overs = 0;
        BattingGame.ballsInOver = 0;
        BattingGame.bowlerIndex = 0;
        BattingGame.maidenOver = true;
        // Five bowlers with five columns each: overs, balls, maidens, runs and wickets.
        BattingGame.bowlerRecords = new int[5][5];
        // A ball out of bounds is expected to count as a wide and add no ball to the over.
        BattingGame.ballOutOfBounds = true;
        canvas.game.recordBall();
        assertEquals("a wide is no ball of the over", 0, BattingGame.ballsInOver);
        BattingGame.ballOutOfBounds = false;
        for (int ball = 0; ball < 5; ball++) {
            canvas.game.recordBall();
        }
        assertEquals(5, BattingGame.ballsInOver);
        assertEquals(5, BattingGame.bowlerRecords[0][1]);
        assertFalse(BattingGame.inningsOver);
        // The sixth legal ball completes the over: the count rolls to 1.0, the over-end box is
        // flagged, and the next bowler takes over with a maiden credited to the first.
        canvas.game.recordBall();
        assertEquals(1, BattingGame.overs);
        assertEquals(0, BattingGame.ballsInOver);
        assertTrue(BattingGame.inningsOver);
        assertEquals(1, BattingGame.bowlerIndex);
        assertArrayEquals("overs, balls, maidens, runs, wickets", new int[] {1, 0, 1, 0, 0}, BattingGame.bowlerRecords[0]);

        // Two runs off the first ball of bowler 1's over must cost him the maiden.
        BattingGame.runCounter = 2;
        canvas.game.recordBall();
        BattingGame.runCounter = 0;
        for (int ball = 0; ball < 5; ball++) {
            canvas.game.recordBall();
        }
        assertArrayEquals("no maiden with runs", new int[] {1, 0, 0, 2, 0}, BattingGame.bowlerRecords[1]);
    }

    /** Puts the ball at ballY on screen 9 with the shot key pressed a frame ago, then selects the shot. */
    private static void shot(int correctShot, int key, int ballY) {
        CricketCanvas.screen = 9;
        // These flags are cleared so that each call starts without what the previous shot left
        // set.
        BattingGame.shotLocked = false;
        BattingGame.shotAborted = false;
        BattingGame.outcome = 0;
        BattingGame.animTick = 1;
        BattingGame.ballX = 85;
        BattingGame.targetY = correctShot == 8 ? 90 : 70;
        BattingGame.correctShot = (byte) correctShot;
        BattingGame.shotType = (byte) key;
        BattingGame.ballY = ballY;
        canvas.game.selectShot();
    }

    @Test
    public void selectShotChoosesTheShotFromWhereTheBallIs() {
        // With the ball short (correct shot 8), the ball's y decides the result: 40 gives a four,
        // 25 a six, 15 a catch, and 75 is too late, which aborts the shot and stays on screen 9.
        shot(8, 8, 40);
        assertEquals("four", 604, CricketCanvas.screen);
        assertTrue(BattingGame.shotLocked);
        shot(8, 8, 25);
        assertEquals("six", 606, CricketCanvas.screen);
        shot(8, 8, 15);
        assertEquals("caught", 607, CricketCanvas.screen);
        shot(8, 8, 75);
        assertEquals("too late", 9, CricketCanvas.screen);
        assertTrue(BattingGame.shotAborted);
        // For a full ball (correct shot 7), y 65 gives a four, 58 a six and 45 running between
        // wickets.
        shot(7, 7, 65);
        assertEquals("full ball met early: four", 604, CricketCanvas.screen);
        shot(7, 7, 58);
        assertEquals("six", 606, CricketCanvas.screen);
        shot(7, 7, 45);
        assertEquals("runs", 602, CricketCanvas.screen);
        shot(8, 4, 40);
        assertEquals("the wrong shot is caught (random 0)", 607, CricketCanvas.screen);
        shot(8, 8, 40);
        // On screen 8, with animStep 3, the key counts as pressed before release.
        CricketCanvas.screen = 8;
        BattingGame.shotLocked = false;
        BattingGame.animStep = 3;
        canvas.game.selectShot();
        assertEquals("pressed before the ball is released", 8, CricketCanvas.screen);
        assertTrue(BattingGame.shotAborted);
        // Restored because animStep is static and shared with later tests.
        BattingGame.animStep = 0;
    }

    @Test
    public void aWideAddsARunAndIsBowledAgain() {
        int runs = BattingGame.runs;
        key(FIVE);
        until(300, 12);
        // Moving the ball's line to x 50 during the run-up should make the delivery a wide.
        BattingGame.targetX = 50;
        BattingGame.ballX = 50;
        until(300, 2001);
        assertEquals(10, BattingGame.shotKind);
        assertEquals(runs + 1, BattingGame.runs);
        assertEquals(0, BattingGame.ballsInOver);
        // Column 1 of a batter's record is balls faced, which a wide leaves unchanged.
        assertEquals(0, BattingGame.batterRecords[0][1]);
        // On a wide, 5 skips the replay that other results offer and goes straight to the next
        // ball.
        key(FIVE);
        assertEquals("no replay of a wide", 5, CricketCanvas.screen);
        assertFalse(CricketCanvas.replaying);
    }
}
