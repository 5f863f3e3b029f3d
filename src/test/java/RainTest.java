/*
 * Checks that rain switched on with rainTimer at zero halts a ball on screen 608 and that one key
 * press there clears rain and returns to screen 5 without counting that ball.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class RainTest extends MidletTestCase {

    @Test
    public void rainStopsPlayThenTheNextBallComesWithoutRain() {
        newChallenge();
        canvas.game.rainOn = true;
        BattingGame.rainTimer = 0;
        // Ball count before the rained-off delivery; only the next ball may raise it by one.
        int balls = BattingGame.ballsInOver;
        key(FIVE);
        until(100, 608);
        assertNotEquals("the drops fall over the field", 0, canvas.game.sprites.dropX[0]);
        frames(3);
        assertEquals(608, CricketCanvas.screen);
        key(FIVE);
        assertEquals(5, CricketCanvas.screen);
        assertFalse(canvas.game.rainOn);
        assertEquals("the ball rain stopped is not counted", balls, BattingGame.ballsInOver);
        key(FIVE);
        until(300, 5);
        assertEquals(balls + 1, BattingGame.ballsInOver);
        assertFalse(canvas.game.rainOn);
    }
}
