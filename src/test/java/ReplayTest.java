/*
 * Plays shots in a fresh challenge match and checks that replaying a result neither adds nor
 * removes score. The score helper snapshots the totals and the first batter's record right after a
 * shot. Each test compares that snapshot once the replay ends: for a four, which must pass through
 * screen 604, and for a catch, which must end on screen 2106 whether it is replayed or skipped.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

public class ReplayTest extends MidletTestCase {

    @Before
    public void newMatch() {
        newChallenge();
    }

    /**
     * Runs, wickets, overs, balls in the over and three first-batter record fields, packed in one
     * array so that assertArrayEquals compares them together.
     */
    private static int[] score() {
        return new int[] {BattingGame.runs, BattingGame.wickets, BattingGame.overs, BattingGame.ballsInOver,
            BattingGame.batterRecords[0][0], BattingGame.batterRecords[0][1], BattingGame.batterRecords[0][2]};
    }

    @Test
    public void aReplayedFourLeavesTheScoreAsItWas() {
        int runs = BattingGame.runs;
        playShotAt(2);
        assertEquals(2001, CricketCanvas.screen);
        assertEquals(4, BattingGame.shotKind);
        assertEquals(runs + 4, BattingGame.runs);
        int[] after = score();
        boolean shotReplayed = false;
        key(FIVE);
        assertEquals(true, CricketCanvas.replaying);
        // Capped at 300 frames, this notes whether screen 604 appears before play returns to
        // screen 5.
        for (int i = 0; i < 300 && CricketCanvas.screen != 5; i++) {
            shotReplayed |= CricketCanvas.screen == 604;
            frame();
        }
        assertEquals("the four is played again", true, shotReplayed);
        assertFalse(CricketCanvas.replaying);
        assertArrayEquals(after, score());
    }

    @Test
    public void aWicketReplayedOrSkippedEndsOnTheScorecard() {
        playShotAt(12);
        assertEquals("caught", 2, BattingGame.outcome);
        int[] after = score();
        key(FIVE);
        until(300, 2106);
        assertFalse(CricketCanvas.replaying);
        assertEquals(2, BattingGame.outcome);
        assertArrayEquals(after, score());
        key(CricketCanvas.SOFT_LEFT);
        until(3, 5);

        // A second catch is skipped with SOFT_LEFT five frames into its replay and must still
        // reach 2106 with one wicket more than the first snapshot.
        playShotAt(12);
        key(FIVE);
        frames(5);
        key(CricketCanvas.SOFT_LEFT);
        assertEquals(2106, CricketCanvas.screen);
        assertEquals(2, BattingGame.outcome);
        assertEquals(after[1] + 1, BattingGame.wickets);
    }
}
