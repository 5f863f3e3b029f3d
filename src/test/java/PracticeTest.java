/*
 * Plays practice at the nets with random fixed at 0. It checks that the prescribed shot played in
 * time is well timed, that another key is a wrong shot, that nothing is scored, and that the
 * practised shot can be switched. It also builds a player image taller than 128 pixels from a
 * hand-made sprite record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.zip.Adler32;
import java.util.zip.CRC32;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class PracticeTest extends MidletTestCase {

    @BeforeClass
    public static void fixedRandom() {
        // With nextInt() 0, startBall pitches every Square Cut ball at x 62+0 and y 76+0, so each
        // ball in the test follows the same path.
        fixRandom();
    }

    /** Bowls a practice ball and presses key when the shot timer of screen 9 shows 6; returns the shot's screen. */
    private static int practiseWith(int key) {
        // In practice, any key on screen 5 starts the next ball.
        key(FIVE);
        until(300, 9);
        while (BattingGame.shotTimer < 6) {
            frame();
        }
        key(Canvas.KEY_NUM0 + key);
        frame();
        int shotScreen = CricketCanvas.screen;
        boolean shown = false;
        // Waits up to 60 frames for the return to screen 5, and records whether the result text
        // appeared at any point.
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
        // Cursor 0 of the menu is Practice, which opens the shot list; the next 5 picks its first
        // item, the Square Cut on key 4.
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
        assertEquals(4, BattingGame.correctShot);
        assertEquals("Wrong Shot!!!", 607, practiseWith(8));
        assertEquals("another ball after the first", 604, practiseWith(4));
        assertEquals("nothing is scored", runs, BattingGame.runs);

        // In practice, SOFT_LEFT returns to the shot list with the cursor on the current shot,
        // here 4-4=0, so two Downs select Pull Shot on key 6.
        key(CricketCanvas.SOFT_LEFT);
        assertEquals(CricketCanvas.SHOTS, CricketCanvas.screen);
        keys(DOWN, DOWN, FIVE);
        until(3, 5);
        assertEquals(6, BattingGame.requiredKey);
        key(CricketCanvas.SOFT_RIGHT);
        assertEquals(CricketCanvas.MENU, CricketCanvas.screen);
    }

    @Test
    public void aPlayerImageOf128PixelsOrMoreIsBuilt() throws Exception {
        TileMap sprites = canvas.game.sprites;
        // A height of 130 does not fit in a signed byte, so if the header byte were read as signed
        // it would come out negative; the test expects the full 130.
        sprites.imageBlobs[0] = imageRecord(40, 130);
        new DataInputStream(getClass().getResourceAsStream("/bat_PR")).readFully(sprites.paletteBlobs[0] = new byte[780]);
        sprites.buildPng(0, 0);
        assertEquals(40, sprites.pngImage.getWidth());
        assertEquals(130, sprites.pngImage.getHeight());
    }

    /**
     * A blank image as the sprite files hold it: width, height, two unused bytes, the header chunk, then the
     * image data chunk with its rows stored uncompressed and without their filter bytes, and 8 more bytes.
     */
    private static byte[] imageRecord(int width, int height) throws Exception {
        // Each row is one filter byte followed by width pixel bytes, so 41*130 = 5330 bytes for a
        // 40 x 130 image.
        int rows = (width + 1) * height;
        Adler32 adler = new Adler32();
        adler.update(new byte[rows]);
        // A zlib header, then one final stored deflate block with its length and the length's
        // complement in little-endian order, then the Adler-32 of the zero rows in big-endian
        // order at the end.
        byte[] zlib = ByteBuffer.allocate(rows + 11)
                .put(new byte[] {0x78, 1, 1, (byte) rows, (byte) (rows >> 8), (byte) ~rows, (byte) (~rows >> 8)})
                .putInt(rows + 7, (int) adler.getValue()).array();
        byte[] idat = chunk("IDAT", zlib);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[] {(byte) width, (byte) height, 0, 0});
        // Bit depth 8 and colour type 3 (indexed); the other three header bytes stay zero.
        record.write(chunk("IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 3).array()));
        // 15 bytes are the chunk's length and type plus the 7 zlib and block header bytes,
        // followed by width*height data bytes, here 40*130 = 5200 instead of 5330.
        record.write(idat, 0, 15 + width * height);
        // The last 8 bytes of the chunk are the Adler-32 and the CRC, both computed over the full
        // rows.
        record.write(idat, idat.length - 8, 8);
        record.write(new byte[8]);
        return record.toByteArray();
    }

    /**
     * A PNG chunk: the data length, the type, the data, then a CRC-32 over the type and data.
     */
    private static byte[] chunk(String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        return ByteBuffer.allocate(data.length + 12).putInt(data.length).put(type.getBytes()).put(data)
                .putInt((int) crc.getValue()).array();
    }
}
