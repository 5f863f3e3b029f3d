/*
 * Checks that the menu can be moved through with game actions and the 5 key, that Exit stops the
 * game, and that records saved to the record store come back when a new canvas is built.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends MidletTestCase {

    @Test
    public void startsAtTheMenuAndTheKeysMoveThroughIt() {
        frame();
        assertEquals(CricketCanvas.MENU, CricketCanvas.screen);
        assertEquals(0, CricketCanvas.cursor);
        keys(DOWN, DOWN, DOWN);
        assertEquals(3, CricketCanvas.cursor);
        key(FIRE);
        assertEquals(CricketCanvas.RECORDS, CricketCanvas.screen);
        key(CricketCanvas.SOFT_RIGHT);
        assertEquals(CricketCanvas.MENU, CricketCanvas.screen);
        keys(UP, FIVE);
        // From cursor 0, Up wraps to the last item, Exit, because menuKey wraps to first+count-1.
        assertEquals("Up from the top wraps to Exit", CricketCanvas.MENU, CricketCanvas.screen);
        assertFalse(CricketCanvas.running);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void recordsAreReadBackWhenTheCanvasIsCreatedAgain() {
        CricketCanvas.records[4][1] = 3;
        CricketCanvas.records[7][2] = 1;
        CricketCanvas.saveRecords();
        // A fresh array ensures that the values checked can only come from the store.
        CricketCanvas.records = new int[8][3];
        new CricketCanvas(midlet);
        // Stops the game loop that the new canvas starts.
        CricketCanvas.running = false;
        assertEquals(3, CricketCanvas.records[4][1]);
        assertEquals(1, CricketCanvas.records[7][2]);
    }
}
