/*
 * Runs the cricket match for the canvas, with almost all state in static fields shared by every
 * method: score, batters, bowlers, ball position, and the screen code in CricketCanvas.screen that
 * picks the current phase. A delivery moves through updateDelivery, drawPacer and drawRunUp, which
 * set a target, pace and spin. drawField then animates the bowler and the ball, and selectShot
 * turns the chosen shot into a shotKind and a result screen. The result painters
 * (drawShotAnimation, drawSix, drawWellTimed, drawCaught, drawFieldBat, onDeliveryEnd) close each
 * ball through recordBall, which updates figures, advances the over with advanceBall and calls
 * checkInningsEnd for results. shotTimer is one frame counter that every phase resets and
 * advances, and afterDelivery, called directly or through pendingCleanup, clears per-ball flags
 * before the next ball.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Started as a thread by its constructor, but run only seeds the rain drop heights; the match
 * logic lives in the other public methods.
 */
public class BattingGame extends Thread {

    /**
     * Canvas used for drawSprite, playSound and its sounds array, and for the replay values
     * savedShot and replaySwing.
     */
    public CricketCanvas game;
    public int screenWidth;
    public int screenHeight;
    /**
     * Off-screen tile map and sprite buffer of 240 by 320; each scene scrolls it with
     * render(offsetX, offsetY) and stamps players with drawSprite before the Graphics overlays are
     * drawn.
     */
    public TileMap sprites;
    public static Image rainImage;
    public static Image splashImage;
    public static Image netImage;
    /**
     * When true, drawField calls updateRain every frame, and run gives the first eight drops
     * staggered heights instead of -1.
     */
    public boolean rainOn;
    /**
     * Screen size in 8-pixel tiles, set in the constructor by shifting right by 3, so 240 by 320
     * gives 30 by 40; updateRain uses them to bound landing spots and starting heights.
     */
    public static int tilesX;
    public static int tilesY;
    /**
     * Parsed rows of the "/batsman" resource, indexed by team, column and row; loadBatterStats
     * fills one team's entry, copies it into the stat arrays and sets this back to null.
     */
    public static byte[][][][] statsData;
    /**
     * Deferred call to afterDelivery: set when a ball ends on a path back to screen 5, and
     * consumed by the next drawField call outside mode 1.
     */
    public static boolean pendingCleanup = false;
    /**
     * Number of the tile sheet and map to show; loadImages drops and reloads the "/til" and "/map"
     * resources when this differs from lastMapId.
     */
    public static byte mapId = 1;
    public static byte lastMapId = 0;
    /**
     * One walk-in strip per entry of CricketCanvas.teamNames, picked in drawField's intro by
     * matching a team name to its index.
     */
    public Image[] batsmanImages = new Image[8];
    public Image defaultBatsmanImage;
    /**
     * Score shown by drawScoreBar as runs/wickets, for example "143/5".
     */
    public static int runs;
    /**
     * Runs needed to win; checkInningsEnd ends the match once runs reaches it, and endInnings sets
     * it to the finished innings total plus one.
     */
    public static int runsTarget;
    public static byte wickets;
    /**
     * Completed overs and balls in the current over; advanceBall rolls ballsInOver from 6 back to
     * 0 and adds an over, so the bar reads "12.3" and then "13.0".
     */
    public static byte overs;
    public static byte ballsInOver;
    /**
     * Over limit checked by checkInningsEnd; setupInnings sets it to 50 in mode 2.
     */
    public static byte maxOvers;
    /**
     * Team names of the two sides, matched against CricketCanvas.teamNames to find record rows,
     * stat blocks and image strips; in mode 3 checkInningsEnd swaps them when the match ends.
     */
    public static String batsmanName;
    public static String bowlerName;
    /**
     * Batting-order indexes of the two batters in, 0 and 1 at the start. A replacement gets one
     * more than the larger index and takes the slot of the batter it replaces, so with 0 and 3 in
     * and 0 out, batterA becomes 4.
     */
    public static byte batterA;
    public static byte batterB;
    public static byte bowlerIndex;
    /**
     * Batter on strike, switched between batterA and batterB by the run and dismissal logic; every
     * batter record update uses it as the row index.
     */
    public static byte currentBatter;
    /**
     * Wickets, overs and balls of the finished innings, copied by endInnings before the counters
     * are zeroed.
     */
    public static byte savedWickets;
    public static byte savedOvers;
    public static byte savedBalls;
    /**
     * Batter just dismissed; the first scorecard panel prints this batter's name and figures.
     */
    public static byte lastBatter;
    /**
     * Set by checkInningsEnd when a mode 3 innings closes: both current batters if the last ball
     * had no dismissal, otherwise the batter off strike after the end swap, with 15 in the second
     * slot.
     */
    public static byte pendingBatterA;
    public static byte pendingBatterB;
    /**
     * Stays true until recordBall sees runs on a ball; on the sixth ball advanceBall credits a
     * maiden in mode 3 if it is still true, then sets it back to true.
     */
    public static boolean maidenOver;
    /**
     * Names printed on the scorecard; endInnings refills batterNames from batterNames2 and
     * bowlerNames from entries 6 to 10 of bowlerNames2.
     */
    public static String[] batterNames = new String[11];
    public static String[] bowlerNames = new String[5];
    /**
     * Batter figures per batting position with columns runs, balls, fours, sixes, and bowler
     * figures per bowler with columns overs, balls in the current over, maidens, runs conceded,
     * wickets. recordBall writes the "2" arrays while CricketCanvas.secondInnings is false outside
     * mode 2, and these arrays otherwise.
     */
    public static int[][] batterRecords = new int[11][4];
    public static int[][] bowlerRecords = new int[5][5];
    public static int[][] batterRecords2 = new int[11][4];
    public static int[][] bowlerRecords2 = new int[5][5];
    /**
     * 1 marks a batter who has come in; the first two entries are set whenever the arrays are
     * cleared, and the dismissal paths mark each replacement in mode 3 while fewer than ten
     * wickets are down.
     */
    public static byte[] batterUsed = new byte[11];
    public static byte[] batterUsed2 = new byte[11];
    public static byte batterCount;
    public static byte pitchType;
    /**
     * Point the delivery pitches at, in pitch coordinates; drawing shifts them by 33 across and 30
     * down into screen space.
     */
    public static int targetX;
    public static int targetY;
    /**
     * Live ball position: it starts at the target, then drawField lifts it 3 or 6 pixels per frame
     * and moves it sideways by appliedSpin.
     */
    public static int ballX;
    public static int ballY;
    /**
     * Row of keeperFrames for the keeper pose: updateKeeper picks 2 or 3 from the shot that suits
     * the ball, and the end of a ball resets it to 1.
     */
    public static byte fieldView = 1;
    /**
     * Row picking the batter's swing frames from frameIndices and poseOffsets while a shot is
     * shown in drawField.
     */
    public static byte batterSwing;
    /**
     * Bowler delivery step, drawn as sprite 57 plus this value; drawField steps it on screen 8,
     * releases the ball at 6 and moves to screen 9 at 7.
     */
    public static byte animStep = 3;
    /**
     * Frame counter reused by every phase; each phase sets a start value, such as -5 when a shot
     * is chosen, and compares fixed frame numbers to switch scenes.
     */
    public static int shotTimer;
    /**
     * Shot the player chose; selectShot compares it with correctShot, and mode 1 feedback with
     * requiredKey. Values 4, 6, 7, 8 and 9 pick rows of batterPoses, and 5 has its own rule in
     * selectShot.
     */
    public static byte shotType;
    /**
     * Shot that suits the current ball, 4 to 9, set by updateCorrectShot from the ball position
     * and spin.
     */
    public static byte correctShot;
    /**
     * Key the mode 1 prompt asks for; drawCaught, drawFieldBat and drawField compare shotType with
     * it to word their feedback.
     */
    public static byte requiredKey;
    /**
     * Batter animation index; selectShot accepts a shot only while it is from 1 to 6, and on
     * screen 5 it cycles from 0 to 47.
     */
    public static byte animTick;
    /**
     * When true, a frozen mode 1 ball shows timing advice before play goes on.
     */
    public static boolean wrongTiming;
    /**
     * Set when a shot is accepted, which blocks more selections and centres the keeper;
     * afterDelivery clears it.
     */
    public static boolean shotLocked;
    /**
     * Set by advanceBall when an over ends and cleared by the setup and innings reset methods;
     * while it is false screen 5 shows the prompt, and it is one input to whether actionDelay is
     * set at the end of a ball.
     */
    public static boolean inningsOver;
    /**
     * Latched by checkInningsEnd once a result is decided, so later calls skip the result checks.
     */
    public static boolean matchOver;
    public static boolean pitchDrawn;
    /**
     * True when checkInningsEnd swapped batsmanName and bowlerName at the end of a match.
     */
    public static boolean strikersSwapped;
    /**
     * Keeper position, drawn 10 pixels to its right; updateKeeper sets it from ballX and the end
     * of each ball puts it back at mid-screen.
     */
    public static int keeperX;
    /**
     * Pitch box in pitch coordinates: updateDelivery draws random targets with x from pitchLeft
     * across pitchSpan and y from pitchTop + 10 across pitchWidth, and updateCorrectShot and
     * selectShot split the same box into zones.
     */
    public static int pitchLeft = 60;
    public static int pitchTop = 50;
    public static int pitchWidth = 50;
    public static int pitchSpan = 50;
    /**
     * Release point of the ball; drawField moves the ball from near here to its pitch point during
     * the release frames.
     */
    public static int pitchCenterX = 60;
    public static int pitchBottom = 112;
    /**
     * When 1, drawField shifts the bowler and another fixed sprite sideways and changes that
     * sprite's draw flag.
     */
    public static int flashFlag;
    /**
     * Multiplied by 288 to pick the map row of the short catch variant in drawCaught.
     */
    public static byte speedLevel = 2;
    /**
     * Largest spin the mode 2 bowler picks in drawPacer; it also caps that bowler's random pace at
     * 40 plus 80 minus 20 per step.
     */
    public static byte spinRange = 3;
    public static short lastScore;
    /**
     * Result kind set by selectShot and mapped to a screen there: 0 to 601, 1, 2, 3 and 10 to 602,
     * 4 to 604, 5 to 607, 6 to 606. Dismissals set 7 or 9 and wides set 10.
     */
    public static byte shotKind = 0;
    public static int timerValue = 4;
    /**
     * Code left for the next action, set per outcome, for example 10 after a left ball, 14 for
     * kind 4, 15 after a run out or scored ball and 17 after a ball ends or the stumps are hit.
     */
    public static byte actionDelay = 0;
    public static byte ballPhase = 0;
    /**
     * Scenario size set by setupInnings (3, 4 or 5) and copied into batterCount.
     */
    public static byte inningsType = 3;
    /**
     * Progress of the current run: 0 when idle, otherwise raised by 2 per drawRunning frame until
     * it reaches 34 and a run is counted. drawUmpire treats values 1 to 31 as a run in progress.
     */
    public static byte runAnim;
    public static byte shotCode;
    /**
     * Runs completed on this ball; its parity decides whether the batters change ends, and
     * recordBall credits it to batter and bowler.
     */
    public static byte runCounter;
    /**
     * How the ball ended: 0 for none, 1 when onDeliveryEnd finds the ball at the stumps, 2 from
     * drawCaught, 3 from drawUmpire during a run. The scorecard prints the bowler's name for 1 and
     * 2 and "Runout" for 3.
     */
    public static byte outcome;
    /**
     * Shot name shown by the mode 1 prompt as "play <name>.".
     */
    public static String gameName;
    /**
     * Becomes 1 once a wide has added its extra run, so drawField adds it just once per ball;
     * afterDelivery clears it.
     */
    public int hitFlag = 0;
    /**
     * Balls pitched between wicketMinX and wicketMaxX are on target; a ball outside that range
     * before creaseY is a wide. selectShot accepts a leave only for targets strictly between 79
     * and 103.
     */
    public int wicketMaxX = 105;
    public int wicketMinX = 59;
    public int creaseY = 62;
    /**
     * Computer deliveries since the last one aimed at the stumps zone; from the seventh on each
     * has an even chance of that aim, which resets the count.
     */
    public static short aimCounter = 0;
    /**
     * Target marker style shown on screen 6: 0 and 2 draw two different sprite cut-outs and other
     * values draw none.
     */
    public int markerType;
    /**
     * Fielder sprite nudges for drawShotAnimation, indexed exactly like fielderFrames.
     */
    public static final byte[][] bounceOffsets = {{0, 0}, {0, 0}, {0, 0}, {8, 0}, {6, 0}, {0, 2}, {-4, 0}, {34, 5},
            {16, 9}, {7, 0}, {-13, -7}, {-13, -7}};
    /**
     * Angle in degrees for the ball's arc in drawSix and drawCaught, started at 180 or 210 and
     * raised by 5 per frame.
     */
    public int arcAngle;
    // ball positions for each shot direction and pose frame
    public short[][][] batterPoses = {{{59, 20, 59, 60}, {33, 11, 33, 69}, {12, 5, -4, -4}, {25, 29, 25, 55}, {37, 61, -4, -4}},
            {{114, 15, 114, 59}, {134, 12, 134, 65}, {159, 3, -4, -4}, {143, 30, 143, 65}, {127, 65, -4, -4}},
            {{60, 37, 60, 67}, {35, 23, 35, 74}, {11, 10, -4, -4}, {21, 33, 21, 64}, {37, 66, -4, -4}},
            {{88, 34, 88, 82}, {88, 3, 88, 112}, {-4, -4, -4, -4}, {-4, -4, -4, -4}, {-4, -4, -4, -4}},
            {{117, 37, 117, 67}, {142, 23, 142, 74}, {163, 10, -4, -4}, {147, 33, 147, 64}, {133, 66, -4, -4}},
            {{59, 36, 59, 56}, {42, 39, 42, 59}, {8, 42, -4, -4}, {20, 58, 20, 76}, {28, 74, -4, -4}},
            {{114, 30, 114, 60}, {130, 35, 130, 65}, {164, 40, -4, -4}, {150, 51, 150, 67}, {144, 72, -4, -4}},
            {{73, 59, 73, 79}, {51, 67, 51, 77}, {8, 76, -4, -4}, {12, 84, 12, 90}, {23, 92, -4, -4}},
            {{90, 72, 90, 92}, {90, 87, 90, 97}, {90, 125, 90, 131}, {92, 190, -4, -4}, {-4, -4, -4, -4}},
            {{112, 61, 112, 81}, {122, 69, 122, 79}, {171, 87, -4, -4}, {161, 102, 161, 108}, {150, 110, -4, -4}}};
    /**
     * Slide of the catching fielder, set to 4 pixels per frame on even steps of the first 14
     * frames of the catch scene.
     */
    public int shiftX = 0;
    /**
     * Catch scene variant; a live ball sets 1 on the first frame, and 2 selects a shorter 24-frame
     * scene from another map row.
     */
    public int shotSubtype = 0;
    /**
     * Keeper animation clock cycling 0 to 14; divided by 5 it gives columns 0 to 2 of
     * keeperFrames.
     */
    public static int tickCounter = 0;
    /**
     * shotKind kept so a replay can repeat the same result.
     */
    public byte savedShot;
    /**
     * Replay pose counter; drawField shows the stored swing while it runs from 1 to 4 and stops at
     * 0.
     */
    public byte poseTimer;
    /**
     * Set when a key comes too early, at the wrong spot or at a bad height; selectShot then
     * ignores keys for the ball until afterDelivery clears it.
     */
    public static boolean shotAborted = false;
    public static int shotAnimCounter;
    /**
     * Set when checkInningsEnd moves to the next innings; the walk-in then uses the image of
     * batsmanName's team.
     */
    public boolean started;
    /**
     * Scorecard slide distance and stage: stage 0 shows the dismissed batter, 1 the incoming one,
     * 2 returns to play. The dismissal paths reset both to restart the sequence.
     */
    public int slideX = 1;
    public byte sequenceState = 0;
    /**
     * Toggled each scorecard frame so slideX grows only on every second frame.
     */
    public boolean blinkFlip = true;
    /**
     * Cleared after the stumps are hit.
     */
    public boolean bowlerNoBall = false;
    /**
     * Derived at the end of drawRunUp from pace and how far the target lies from the pitch end.
     */
    public static byte paceBonus = 4;
    /**
     * Delivery pace: drawPacer draws one bar per 5, drawRunUp picks the run-up length from it and
     * drawField the bowler's step rate.
     */
    public static byte paceFrames;
    /**
     * Spin chosen in drawPacer and the copy drawField adds to ballX on every second frame;
     * drawPacer copies one into the other when the spin phase ends.
     */
    public static int spinDelivery = 0;
    public static int appliedSpin = 0;
    /**
     * Run-up stride frame from 1 to 8; the bowler sprite is 48 plus this value.
     */
    public int bowlerTick;
    /**
     * Spin selector cut-outs for spins -3 to 3, at row spin + 3; each row is passed as the last
     * six drawSprite arguments, with the second raised by 42 in mode 1.
     */
    public static final short[][] spinIcons = {{18, 192, 12, 21, 39, 236}, {18, 192, 10, 22, 51, 235},
            {19, 192, 12, 26, 61, 231}, {20, 192, 13, 27, 75, 230}, {21, 192, 12, 26, 88, 231},
            {22, 192, 11, 21, 100, 236}, {22, 192, 12, 21, 111, 236}};
    /**
     * Horizontal and vertical nudges for the run-up, indexed by bowlerRunIndex and by bowlerTick.
     */
    private static final byte[][] runUpOffsets = {{0, 0}, {21, -1}, {25, 0}, {26, 0}, {30, 2}, {46, 0}, {46, 0}, {45, -1},
            {45, 0}, {21, -1}, {20, 0}, {14, 0}, {6, 0}, {-7, 0}, {-5, 0}, {-3, 0}, {-4, 0}, {62, 0}, {62, 0}, {68, 0}};
    public int bowlerRunIndex = 0;
    /**
     * Source names that endInnings copies into batterNames and bowlerNames.
     */
    public static String[] bowlerNames2 = new String[11];
    public static String[] batterNames2 = new String[11];
    /**
     * Career figures of the 15 players of one team, filled by loadBatterStats and matched by name
     * on the scorecard.
     */
    public String[] statNames = new String[15];
    public int[] statMatches = new int[15];
    public int[] statRuns = new int[15];
    public static byte[] statCenturies = new byte[15];
    public static byte[] statFifties = new byte[15];
    public String[] statTeams = new String[15];
    public int[] statWickets = new int[15];
    /**
     * Map size in tiles; while loading, mapWidth first holds the power of two read from the file.
     */
    private static int mapWidth;
    private static int mapHeight;
    /**
     * Stream reused for the map and sprite resources, closed and set to null after each read.
     */
    public DataInputStream mapStream = null;
    public int bowlerDelay = 0;
    /**
     * Set when a wide is called; the ball then does not count toward the over or balls faced, and
     * advanceBall clears it at an over's end.
     */
    public static boolean ballOutOfBounds;
    /**
     * Tile map scroll passed to sprites.render; each scene sets a start point and moves it a few
     * pixels per frame.
     */
    public short offsetX = 0;
    public short offsetY = 288;
    /**
     * Shared images loaded once by loadImages or drawField and kept for later matches.
     */
    public static Image pitchImage;
    public static Image ballImage;
    /**
     * Frames between bowler steps on screen 8, from 2 to 4 depending on pace.
     */
    public static int stepInterval = 4;
    /**
     * Mode 1 counter while a ball rests on its last frame: two frames above the ground, then on
     * it, with feedback held until it reaches 20.
     */
    public static byte replayTick = 0;
    /**
     * True while mode 1 feedback is on screen; it hides the target spot and the bowler.
     */
    public static boolean showResult = false;
    /**
     * Height of the marker on the mode 1 timing meter, drawn at y 225 - shadowY; 176 puts it at
     * the top.
     */
    public static int shadowY = 0;
    /**
     * Segment sizes of the timing meter for shots 4, 6 and 8, drawn at twice their value; the six
     * weights sum to 88, filling 176 pixels from y 50, and meterColors gives each segment its
     * color by index.
     */
    public static final byte[] meterWeights = {11, 25, 20, 13, 9, 10};
    public static final short[][] meterColors = {{255, 0, 0}, {153, 204, 255}, {204, 255, 153}, {0, 102, 255},
            {153, 204, 255}, {255, 0, 0}};
    /**
     * Segment sizes for the other shots; the four weights sum to 60, filling 120 pixels, colored
     * by pitchColors.
     */
    public static final byte[] pitchWeights = {15, 12, 22, 11};
    public static final short[][] pitchColors = {{204, 255, 153}, {0, 102, 255}, {153, 204, 255}, {255, 0, 0}};
    public int crossY = 94;
    /**
     * Walk-in state: introFrame counts the frames drawn and introDone latches once it passes 14,
     * after which the bowler sprite is drawn.
     */
    public boolean introDone;
    public int introFrame;
    /**
     * Strip used by the walk-in, picked from batsmanImages by team name.
     */
    public Image batterImage;
    public int tickCount = 0;
    public static int noBall = 0;
    /**
     * Cycles 1 to 4 so the replay border shows on two frames of every four.
     */
    public static byte replayFlash = 0;
    /**
     * Ball position at release, saved on a live ball and restored in a replay so both follow the
     * same path.
     */
    public int savedBallY;
    public int savedBallX;
    /**
     * Frames since rain began; at 50 the game switches to screen 608, and the count holds once it
     * reaches 52.
     */
    public static int rainTimer;
    /**
     * 91 entries, one per whole degree from 0 to 90; sinDegrees mirrors them for the other
     * quadrants.
     */
    public final short[] sineTable = {0, 175, 349, 523, 698, 872, 1045, 1219, 1392, 1564, 1736, 1908, 2079, 2250, 2419, 2588,
            2756, 2924, 3090, 3256, 3420, 3584, 3746, 3907, 4067, 4226, 4384, 4540, 4695, 4848, 5000, 5150, 5299, 5446,
            5592, 5736, 5878, 6018, 6157, 6293, 6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314, 7431, 7547, 7660, 7771,
            7880, 7986, 8090, 8192, 8290, 8387, 8480, 8572, 8660, 8746, 8829, 8910, 8988, 9063, 9135, 9205, 9272, 9336,
            9397, 9455, 9511, 9563, 9613, 9659, 9703, 9744, 9781, 9816, 9848, 9877, 9903, 9925, 9945, 9962, 9976, 9986,
            9994, 9998, 10000};
    /**
     * Batter sprite nudges indexed by swing row and animTick; row 0 also shifts idle frames 1 to 5
     * on screen 5.
     */
    public static final byte[][][] poseOffsets = {{{0, 0}, {4, 3}, {6, 4}, {17, 2}, {-1, 2}, {-1, 2}},
            {{0, 0}, {0, 1}, {0, 3}, {0, -2}, {0, -3}, {0, -3}}, {{0, 0}, {12, 2}, {-8, 2}, {0, 8}, {0, 7}, {0, 7}},
            {{0, 0}, {0, 1}, {0, 3}, {0, -2}, {0, 0}, {0, 0}}, {{0, 0}, {0, 1}, {0, 2}, {0, 0}, {-1, 3}, {-1, 3}},
            {{0, 0}, {0, 1}, {1, 2}, {0, 3}, {-3, -3}, {-3, -3}}};
    /**
     * Nudges for idle frames 23 to 26, indexed by frame minus 23.
     */
    public static final byte[][] batterOffsets = {{-6, 3}, {10, 4}, {-1, 3}, {1, 3}};
    // batsman animation frame sequences
    public static final byte[][] frameIndices = {{1, 2, 3, 4, 5, 5}, {0, 1, 9, 10, 11, 11}, {12, 12, 13, 14, 15, 16},
            {0, 1, 6, 7, 8, 8}, {0, 1, 20, 21, 22, 22}, {0, 1, 17, 18, 19, 19}, {27, 28, 29, 30},
            {38, 38, 38, 38, 38, 38, 23, 26, 23, 25, 24, 25, 23, 23, 23, 38, 38, 32, 33, 34, 35, 36, 37, 34},
            {38, 38, 38, 38, 1, 0, 1, 0, 38, 38, 33, 34, 35, 34, 38, 38, 38, 1, 0, 1, 2, 3, 4, 5},
            {38, 38, 38, 38, 38, 39, 40, 39, 40, 41, 42, 44, 43, 44, 43, 44, 43, 42, 41, 40, 39, 38, 38, 38},
            {38, 38, 38, 38, 38, 32, 33, 34, 35, 36, 37, 34, 33, 45, 46, 45, 47, 45, 46, 45, 1, 0, 1, 0}};
    // wicket-keeper animation frame sequences
    public static final byte[][] keeperFrames = {{102, 102, 102}, {103, 103, 103}, {99, 99, 102}, {96, 97, 98},
            {95, 95, 95, 95, 95, 95, 95, 95, 95, 95, 95, 95, 94, 103, 103, 103, 103, 103, 94, 94, 94, 94, 94, 94}};
    // umpire animation frame sequences
    public static final short[][] umpireFrames = {{104, 104, 104, 104}, {112, 114, 113, 114, 112, 114, 113},
            {104, 105, 106, 107}, {104, 105, 108, 109}, {104, 105, 106, 107}, new short[0], {104, 105, 106, 107},
            {104, 105, 110, 111}};
    // shot animation frame sequences
    public static final byte[][] animFrames = {{73, 74, 75, 76, 77, 78, 79, 88, 88, 89, 89, 90, 84, 85, 86, 89, 89, 74, 75},
            {73, 74, 75, 76, 77, 78, 79, 88, 88, 89, 89, 90, 84, 91, 92, 93, 89, 74, 75},
            {115, 116, 116, 116, 117, 117, 117, 118, 118, 118}};
    /**
     * Fielder nudges for catch variants 0 and 1, indexed like rows 0 and 1 of animFrames, 0 to 18.
     */
    public static final byte[][][] frameOffsets = {{{0, 0}, {0, 0}, {0, 0}, {17, 0}, {17, 0}, {17, 0}, {10, 0}, {24, 1},
            {24, 1}, {22, 1}, {22, 1}, {22, 2}, {22, -13}, {27, -20}, {52, -16}, {62, -1}, {62, -1}, {79, -2}, {89, -1}},
            {{0, 0}, {0, 0}, {0, 0}, {17, 0}, {17, 0}, {17, 0}, {10, 0}, {24, 1}, {24, 1}, {22, 1}, {22, 1}, {22, 2},
            {22, -13}, {37, -15}, {42, -22}, {52, -16}, {62, -1}, {79, -2}, {89, -1}}};
    /**
     * Fielder sprite frames after the ball reaches the fielder: entries 0 to 7 for the first eight
     * frames, then 8 to 11 for every two frames after.
     */
    public static final byte[] fielderFrames = {73, 74, 75, 76, 77, 78, 79, 65, 66, 67, 68, 68};

    /**
     * Builds the 240 by 320 sprite buffer with its scroll offsets and 32 rain drop slots, loads
     * the rain and walk-in images, reads the screen size from CricketCanvas and starts the thread.
     */
    public BattingGame(CricketCanvas game) {
        sprites = new TileMap((short) 240, (short) 320);
        sprites.createBuffer();
        sprites.offsetX = 25;
        sprites.offsetY = 36;
        sprites.dropX = new short[32];
        sprites.dropY = new short[32];
        sprites.dropHeight = new short[32];

        // One try covers all the loads, so a missing image leaves it and every later one in the
        // list null without stopping construction.
        try {
            rainImage = Image.createImage("/rain1.png");
            splashImage = Image.createImage("/splash.png");

            batsmanImages[0] = Image.createImage("/bframesAus.png");
            batsmanImages[1] = Image.createImage("/bframesEng.png");
            batsmanImages[2] = Image.createImage("/bframesInd.png");
            batsmanImages[3] = Image.createImage("/bframesNZ.png");
            batsmanImages[4] = Image.createImage("/bframesPak.png");
            batsmanImages[5] = Image.createImage("/bframesRSA.png");
            batsmanImages[6] = Image.createImage("/bframesSL.png");
            batsmanImages[7] = Image.createImage("/bframesWI.png");
            defaultBatsmanImage = Image.createImage("/bframes8.png");
        } catch (Exception e) {
        }
        this.game = game;
        screenWidth = CricketCanvas.screenWidth;
        screenHeight = CricketCanvas.screenHeight;
        // Tile counts for rain placement; 240 pixels gives 30 tiles.
        tilesX = screenWidth >> 3;
        tilesY = screenHeight >> 3;
        // Runs run on its own thread while construction returns.
        start();
    }

    /**
     * Sets the start height of rain drops 0 to 7: -1 when rain is off, which updateRain treats as
     * already landed, or slot × (tilesY - 2) when on, for example 3 × 38 = 114 with 40 tile rows.
     */
    public void run() {
        CricketCanvas.menuCounter++;
        CricketCanvas.menuCounter++;
        CricketCanvas.menuCounter = CricketCanvas.playerLevel;

        int slot;
        for (slot = 0; slot < 8; slot++) {
            if (!rainOn) {
                sprites.dropHeight[slot] = -1;
            } else {
                sprites.dropHeight[slot] = (short) (slot * (tilesY - 2));
            }
        }
    }

    /**
     * Waits out the targeting phase, then launches the ball. Mode 1 leaves for screen 8 after 20
     * frames with pace 80. Other modes let the mode 2 computer aim after 28 frames; once the wait
     * ends the target becomes the ball position, per-ball flags reset, the suited shot is worked
     * out and screen 11 follows.
     */
    public void updateDelivery() {
        if (CricketCanvas.gameMode == 1) {
            // This branch does not advance shotTimer itself.
            if (shotTimer >= 20) {
                ballX = targetX;
                ballY = targetY;
                animStep = 0;
                CricketCanvas.screen = 8;
                shotTimer = 0;
                paceFrames = 80;
            }
        } else {
            // After 28 frames mode 2 aims for the computer; other modes only switch the marker to
            // style 2 and keep waiting.
            if (shotTimer > 28) {
                if (CricketCanvas.gameMode == 2) {
                    // From the seventh computer ball, each has an even chance of aiming near the
                    // stumps at y 60: with the default pitch x is 60 + 22 + 0..7, so 82 to 89. The
                    // >>> 1 keeps the random value non-negative before %.
                    if (++aimCounter >= 7) {
                        if ((CricketCanvas.random.nextInt() >>> 1) % 20 < 10) {
                            targetX = pitchLeft + (pitchSpan - 5) / 2 + (CricketCanvas.random.nextInt() >>> 1) % 8;
                            targetY = 60;
                            aimCounter = 0;
                        } else {
                            // Random target anywhere in the pitch box, x and y each 60 to 109 with
                            // the default sizes.
                            targetX = pitchLeft + (CricketCanvas.random.nextInt() >>> 1) % pitchSpan;
                            targetY = pitchTop + 10 + (CricketCanvas.random.nextInt() >>> 1) % pitchWidth;
                        }
                    } else {
                        targetX = pitchLeft + (CricketCanvas.random.nextInt() >>> 1) % pitchSpan;
                        targetY = pitchTop + 10 + (CricketCanvas.random.nextInt() >>> 1) % pitchWidth;
                    }
                    if (markerType < 3) {
                        // shotTimer is 29 here, so this gives style 0.
                        markerType = shotTimer >> 5;
                    }
                    // Jumping to 50 makes the increment below reach 51, so the launch check fires
                    // on this same call.
                    shotTimer = 50;
                } else {
                    markerType = 2;
                }
            }
            shotTimer++;
            // && binds tighter than ||: modes 1 and 2 launch at frame 50, mode 3 waits until 150
            // for the player's aim.
            if (CricketCanvas.gameMode < 3 && shotTimer >= 50 || CricketCanvas.gameMode == 3 && shotTimer >= 150) {
                markerType = 0;
                ballX = targetX;
                ballY = targetY;
                hitFlag = 0;
                ballOutOfBounds = false;
                animStep = 0;
                // updateCorrectShot classifies the new ball position only while
                // CricketCanvas.screen is 6; otherwise it applies its spin rule.
                updateCorrectShot();
                // Pace 40 and no spin until drawPacer sets them.
                paceFrames = 40;
                spinDelivery = 0;
                appliedSpin = 0;
                CricketCanvas.screen = 11;
                shotTimer = 0;
            }
        }
    }

    /**
     * Plays a ground stroke for shotKind 1, 2, 3 or 10 by frame number. touchTimer is the frame
     * the ball reaches the fielder: 20 for kinds 1 and 2, 30 for kind 3. The ball crosses the
     * screen, the fielder takes it over 15 frames, throws it back over touchTimer / 2 frames, the
     * umpire scene runs 10 frames and the ball is settled on the next call. Mode 1 shows only a
     * pose and "Good Shot". Errors inside are swallowed, so a failed frame just stops drawing.
     */
    public void drawShotAnimation(Graphics g) {
        try {
            // In a replay the run starts when shotTimer reaches the stored game.savedShot.
            if (CricketCanvas.replaying && shotTimer == game.savedShot) {
                runAnim = 1;
            }
            boolean showRunning = true;

            if (CricketCanvas.gameMode == 1) {
                // shotTimer + 3 >= 4 holds from frame 1, after the five pose frames; the message
                // stays until the frame passes 10.
                if (shotTimer + 3 >= 4) {
                    showResult = true;
                    drawBatterPoseAlt(g);
                    drawOverlayBox(g, 0, 1);
                    CricketCanvas.drawSmallText("Good Shot", 1, screenHeight / 2 - 28, g, 1);
                    if (shotTimer > 10) {
                        CricketCanvas.screen = 5;
                        showResult = false;
                    }
                    return;
                }
                drawBatterPoseAlt(g);
                return;
            }

            // Negative frames show the swing pose; that path goes through drawField, which also
            // advances shotTimer.
            if (shotTimer < 0) {
                drawBatterPoseAlt(g);
            }

            if (shotTimer > -1) {
                // First scene frame resets the map and its scroll; kind 10 joins kind 1's script
                // at frame 20 as kind 1.
                if (shotTimer == 0) {
                    shotTimer = 1;
                    sprites.drawn = 0;
                    if (shotType != 6 && shotType != 9 && shotType != 8) {
                        offsetX = 256;
                    } else {
                        offsetX = 256;
                    }
                    offsetY = 288;

                    if (shotKind == 10) {
                        shotTimer = 20;
                        shotKind = 1;
                    }
                }
                sprites.render(offsetX, offsetY);

                // Kind 3 touches at 30, kind 2 at 20, and kind 1 is forced to 20 as well.
                int touchTimer = shotKind * 10;
                if (shotKind == 1) {
                    touchTimer = 20;
                }
                // Fielder frame step, one per 4 frames after the touch; sprite 69 + t is drawn.
                int t = (shotTimer - touchTimer) / 4;

                // Ball in flight or being fielded: up to 14 frames past the touch.
                if (touchTimer + 15 > shotTimer) {
                    g.setStrokeStyle(Graphics.DOTTED);
                    g.setColor(250, 245, 255);

                    if (shotType != 6 && shotType != 9 && shotType != 8) {
                        // Shots 6, 8 and 9 draw the trail and the ball from the opposite side.
                        g.drawArc((shotTimer - 5) * screenWidth / 10 + 18, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 0, 360);
                    } else {
                        g.drawArc(-screenWidth - screenWidth / 5 - (shotTimer - 5) * screenWidth / 10 - 10, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 0, 360);
                    }

                    // ball roll arc trace
                    if (touchTimer < shotTimer && touchTimer + 15 > shotTimer && shotKind == 3) {
                        g.setStrokeStyle(Graphics.SOLID);
                        if (shotType != 6 && shotType != 9 && shotType != 8) {
                            g.setColor(250, 245, 255);
                            g.drawArc(2 * screenWidth / 10, -screenHeight / 2, screenWidth, screenHeight * 2, 90, 180);
                            g.drawArc(2 * screenWidth / 10 + 1, -screenHeight / 2 + 1, screenWidth, screenHeight * 2, 90, 180);
                            g.drawArc(2 * screenWidth / 10 + 2, -screenHeight / 2 + 2, screenWidth, screenHeight * 2, 90, 180);
                        } else {
                            g.setColor(250, 245, 255);
                            g.drawArc(-screenWidth - screenWidth / 7 - 1 * screenWidth / 14, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 0, 360);
                            g.drawArc(-screenWidth - screenWidth / 7 - 1 * screenWidth / 14 + 1, -screenHeight / 2 + 1, screenWidth * 2, screenHeight * 2, 0, 360);
                            g.drawArc(-screenWidth - screenWidth / 7 - 1 * screenWidth / 14 + 2, -screenHeight / 2 + 2, screenWidth * 2, screenHeight * 2, 0, 360);
                        }
                    }
                    // Before the touch the ball crosses the screen in touchTimer frames: x =
                    // screenWidth - shotTimer × screenWidth / touchTimer, so frame 10 of 20 on a
                    // 240-wide screen puts it at 120.
                    if (touchTimer > shotTimer) {
                        if (shotType != 6 && shotType != 9 && shotType != 8) {
                            game.drawSprite(g, ballImage, screenWidth - shotTimer * screenWidth / touchTimer, screenHeight / 2, 4, 4, 0, 0);
                        } else {
                            game.drawSprite(g, ballImage, shotTimer * screenWidth / touchTimer, screenHeight / 2, 4, 4, 0, 0);
                        }
                    } else if (touchTimer + 15 > shotTimer) {
                        // Kind 1 stops the ball: up to frame 30 the fielder frame advances while
                        // the ball comes up from the bottom 16 pixels per frame; later frames step
                        // the sprite back from 72 with a 25 ms pause.
                        if (shotKind == 1) {
                            if (shotTimer < 31) {
                                sprites.drawSprite((short) (offsetX + 54 + sprites.offsetX * 1 + ((shotTimer > 35 ? 30 : 13) - touchTimer)),
                                        (short) (offsetY + 107 - 20 + (t < 2 ? 0 : 7)), 69 + t, (byte) 7, (byte) 0);
                                game.drawSprite(g, ballImage, (screenWidth >> 1) - 5 - 10 - 10 - 5 - 3 - 2,
                                        screenHeight - (shotTimer << 4) + 100 + 160 + 40 - 10, 4, 4, 0, 0);
                            } else {
                                sprites.drawSprite((short) (offsetX + 54 + sprites.offsetX * 1 + ((shotTimer > 35 ? 30 : 13) - touchTimer)),
                                        (short) (offsetY + 107 - 20 + (shotTimer - 31 < 2 ? 7 : 0)), 72 - (shotTimer - 31), (byte) 7,
                                        (byte) 0);
                                CricketCanvas.sleepMillis(25);
                            }
                        } else {
                            // Other kinds pause 20 ms per frame; for the first 8 frames after the
                            // touch, d = shotTimer - touchTimer indexes bounceOffsets and
                            // fielderFrames directly.
                            CricketCanvas.sleepMillis(20);
                            if (shotType != 6 && shotType != 9 && shotType != 8) {
                                if (shotTimer - touchTimer < 8) {
                                    if (shotTimer - touchTimer < 7) {
                                        // The fielder closes 13 pixels and the ball 10 pixels per
                                        // frame; frame 7 changes the draw flag of the fielder.
                                        sprites.drawSprite((short) (offsetX + 30 + screenWidth - 13 * (shotTimer - touchTimer + 1) - bounceOffsets[shotTimer - touchTimer][0]),
                                                (short) (offsetY + 90 + bounceOffsets[shotTimer - touchTimer][1]), fielderFrames[shotTimer - touchTimer], (byte) 7,
                                                (byte) 4);
                                    } else {
                                        sprites.drawSprite((short) (offsetX + 30 + screenWidth - 13 * (shotTimer - touchTimer + 1) - bounceOffsets[shotTimer - touchTimer][0]),
                                                (short) (offsetY + 90 + bounceOffsets[shotTimer - touchTimer][1]), fielderFrames[shotTimer - touchTimer], (byte) 7,
                                                (byte) 0);
                                    }
                                    game.drawSprite(g, ballImage, screenWidth - 20 - 10 * (shotTimer - touchTimer + 1), 115, 4, 4, 0, 0);
                                } else {
                                    // From 8 frames on the index is d / 2 + 4, so d of 8 to 14
                                    // maps to entries 8 to 11, the last of both 12-entry tables.
                                    sprites.drawSprite((short) (offsetX + 30 + screenWidth - 117 - bounceOffsets[(shotTimer - touchTimer >> 1) + 4][0]),
                                            (short) (offsetY + 90 + bounceOffsets[(shotTimer - touchTimer >> 1) + 4][1]),
                                            fielderFrames[(shotTimer - touchTimer >> 1) + 4], (byte) 7, (byte) 0);
                                    // Fielder frames below 67 show the ball still on the ground,
                                    // and frame 68 shows it high at the top.
                                    if (fielderFrames[(shotTimer - touchTimer >> 1) + 4] < 67) {
                                        game.drawSprite(g, ballImage, screenWidth - 23 - 90, 115, 4, 4, 0, 0);
                                    }
                                    if (fielderFrames[(shotTimer - touchTimer >> 1) + 4] == 68) {
                                        game.drawSprite(g, ballImage, screenWidth - 15, 40, 4, 4, 0, 0);
                                    }
                                }
                            } else if (shotTimer - touchTimer < 8) {
                                if (shotTimer - touchTimer < 7) {
                                    sprites.drawSprite((short) (offsetX - 30 + 13 * (shotTimer - touchTimer + 1) + bounceOffsets[shotTimer - touchTimer][0]),
                                            (short) (offsetY + 90 + bounceOffsets[shotTimer - touchTimer][1]), fielderFrames[shotTimer - touchTimer], (byte) 7, (byte) 0);
                                } else {
                                    sprites.drawSprite((short) (offsetX - 30 + 13 * (shotTimer - touchTimer + 1) + bounceOffsets[shotTimer - touchTimer][0]),
                                            (short) (offsetY + 90 + bounceOffsets[shotTimer - touchTimer][1]), fielderFrames[shotTimer - touchTimer], (byte) 7, (byte) 4);
                                }
                                game.drawSprite(g, ballImage, 20 + 10 * (shotTimer - touchTimer + 1), 115, 4, 4, 0, 0);
                            } else {
                                sprites.drawSprite((short) (offsetX - 30 + 117 + bounceOffsets[(shotTimer - touchTimer >> 1) + 4][0]),
                                        (short) (offsetY + 90 + bounceOffsets[(shotTimer - touchTimer >> 1) + 4][1]), fielderFrames[(shotTimer - touchTimer >> 1) + 4],
                                        (byte) 7, (byte) 4);
                                if (fielderFrames[(shotTimer - touchTimer >> 1) + 4] < 67) {
                                    game.drawSprite(g, ballImage, 113, 115, 4, 4, 0, 0);
                                }
                                if (fielderFrames[(shotTimer - touchTimer >> 1) + 4] == 68) {
                                    game.drawSprite(g, ballImage, 15, 40, 4, 4, 0, 0);
                                }
                            }
                        }
                    }
                    // The last fielding frame of each kind, 34 for a touch at 20 and 44 for 30,
                    // moves the map to the throw view.
                    if ((shotKind == 1 || shotKind == 2) && shotTimer == 34 || shotKind == 3 && shotTimer == 44) {
                        sprites.drawn = 0;
                        offsetX = 64;
                        offsetY = 160;
                    }

                } else if (touchTimer + 15 + touchTimer / 2 > shotTimer) { // ball thrown back to the pitch
                    // offsetY falls 5 per frame for the first six throw frames and then rises 5
                    // per frame.
                    if (shotType != 6 && shotType != 9 && shotType != 8) {
                        if (shotTimer - touchTimer - 15 > 5) {
                            offsetY += 5;
                        } else if (shotTimer - touchTimer - 15 - touchTimer / 2 < 5) {
                            offsetY -= 5;
                        }
                        // Throw speed is screenWidth / touchTimer × 2 with the division first, so
                        // 240 / 20 × 2 = 24 pixels per frame.
                        game.drawSprite(g, ballImage, (shotTimer - touchTimer - 15) * (screenWidth / touchTimer * 2) + 18, screenHeight / 3, 4, 4, 0, 0);
                    } else {
                        if (shotTimer - touchTimer - 15 > 5) {
                            offsetY += 5;
                        } else if (shotTimer - touchTimer - 15 - touchTimer / 2 < 5) {
                            offsetY -= 5;
                        }
                        game.drawSprite(g, ballImage, screenWidth - (shotTimer - touchTimer - 15) * (screenWidth / touchTimer * 2) - 18, screenHeight / 3, 4, 4, 0, 0);
                    }
                    // The last throw frame, 44 or 59, resets the map for the umpire scene.
                    if ((shotKind == 1 || shotKind == 2) && shotTimer == 44 || shotKind == 3 && shotTimer == 59) {
                        sprites.drawn = 0;
                        offsetX = 8;
                        offsetY = 288;
                    }
                } else if (touchTimer + 25 + touchTimer / 2 > shotTimer) {
                    // Umpire scene frames; the running panel is not drawn.
                    showRunning = false;
                    drawUmpire(g);
                    if ((shotKind == 1 || shotKind == 2) && shotTimer == 54 || shotKind == 3 && shotTimer == 68) {
                        sprites.drawn = 0;
                        offsetX = 8;
                        offsetY = 288;
                    }
                } else {
                    showRunning = false;
                    drawUmpire(g);
                    // The ball settles here; checkInningsEnd runs first so a decided innings or
                    // match keeps its screen and the rest is skipped.
                    checkInningsEnd();

                    if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103 && CricketCanvas.screen != 1225) {
                        // Run out: counted as a wicket on a live ball.
                        if (outcome == 3) {
                            if (!CricketCanvas.replaying) {
                                wickets++;
                                recordBall();
                            }

                            if (CricketCanvas.screen != 1225) {
                                if (!CricketCanvas.replaying) {
                                    // With an even run count currentBatter first switches to the
                                    // other batter, and that batter is the one replaced.
                                    if (runCounter % 2 == 0) {
                                        currentBatter = currentBatter == batterA ? batterB : batterA;
                                    }

                                    // The replacement takes the next index after the higher of the
                                    // two, in the replaced batter's slot; with batters 0 and 3 and
                                    // 0 out, batterA becomes 4.
                                    lastBatter = currentBatter;
                                    if (batterA == currentBatter) {
                                        currentBatter = batterA > batterB ? (byte) (batterA + 1) : (byte) (batterB + 1);
                                        batterA = currentBatter;
                                    } else {
                                        currentBatter = batterA > batterB ? (byte) (batterA + 1) : (byte) (batterB + 1);
                                        batterB = currentBatter;
                                    }
                                    // Mode 3 marks the newcomer as used in the set for the current
                                    // innings flag, but not after the tenth wicket.
                                    if (CricketCanvas.gameMode == 3 && wickets < 10) {
                                        if (CricketCanvas.secondInnings) {
                                            batterUsed[currentBatter] = 1;
                                        } else {
                                            batterUsed2[currentBatter] = 1;
                                        }
                                    }
                                }
                                shotTimer = 0;
                                // actionDelay is 15 unless an over has ended with ten wickets
                                // down.
                                if (!inningsOver || wickets < 10) {
                                    actionDelay = 15;
                                }
                                shotCode = 0;
                            }

                            // Marks the ball as a dismissal; a stroke screen 602 moves on to 2001,
                            // or 2106 in a replay.
                            shotKind = 7;
                            if (CricketCanvas.screen == 602) {
                                CricketCanvas.screen = CricketCanvas.replaying ? 2106 : 2001;
                            }
                            // Per-ball flags reset now for a live ball, and the replay flag is
                            // dropped so the next ball is live.
                            if (CricketCanvas.gameMode != 1) {
                                if (!CricketCanvas.replaying) {
                                    afterDelivery();
                                    pendingCleanup = false;
                                }
                            }
                            CricketCanvas.replaying = false;
                            runAnim = 0;
                        } else {
                            // Ball with no dismissal: credit it, then check results again after
                            // the over count moves.
                            recordBall();
                            checkInningsEnd();

                            // An odd run count swaps the striker; after 3 runs the other batter
                            // faces.
                            if (runCounter % 2 == 1) {
                                currentBatter = currentBatter == batterA ? batterB : batterA;
                            }
                            if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103 && CricketCanvas.screen != 1225) {
                                sprites.drawn = 0;
                                offsetX = 8;
                                offsetY = 288;

                                // Back to the batting view with the keeper centred.
                                fieldView = 1;
                                keeperX = CricketCanvas.screenWidth / 2;
                                if (!inningsOver || wickets < 10) {
                                    actionDelay = 15;
                                }
                                // A batter on 50 to 55 or 100 to 105 in either record set, with no
                                // milestone shown yet, goes to screen 2107 and returns before the
                                // per-ball reset; recordBall clears milestoneShown once the score
                                // reaches 56 to 61 or 106 to 111.
                                if ((batterRecords[currentBatter][0] >= 50 && batterRecords[currentBatter][0] <= 55
                                        || batterRecords[currentBatter][0] >= 100 && batterRecords[currentBatter][0] <= 105
                                        || batterRecords2[currentBatter][0] >= 50 && batterRecords2[currentBatter][0] <= 55
                                        || batterRecords2[currentBatter][0] >= 100 && batterRecords2[currentBatter][0] <= 105) && !CricketCanvas.milestoneShown) {
                                    CricketCanvas.screen = 2107;
                                    CricketCanvas.milestoneShown = true;
                                    return;
                                }
                                CricketCanvas.screen = 5;
                                if (CricketCanvas.gameMode != 1) {
                                    if (!CricketCanvas.replaying) {
                                        afterDelivery();
                                        pendingCleanup = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Score bar every frame outside mode 1, plus the running panel until the umpire scene.
            if (CricketCanvas.gameMode != 1) {
                if (showRunning) {
                    drawRunning(g);
                }
                drawScoreBar(g);
            }
            shotTimer++;

        } catch (Exception e) {
        }

        // Replay border drawn after the try, so it shows even when a frame failed.
        if (CricketCanvas.replaying) {
            drawReplayBanner(g);
        }
    }

    /**
     * Plays a shot that clears the field and settles it as six runs. For 31 frames the ball
     * follows a circle computed with sinDegrees and cosDegrees while the map bobs; then it travels
     * in straight steps with a second ball frame at a fixed height until frame 63, when runs and
     * records are updated. Shots 6, 8 and 9 skip from frame 31 to 39. Mode 1 shows only the pose
     * and the "Perfectly Timed shot" text.
     */
    public void drawSix(Graphics g) {
        try {
            boolean ballEnded = false;
            if (CricketCanvas.gameMode == 1) {
                if (shotTimer + 3 >= 4) {
                    showResult = true;
                    drawBatterPose(g);
                    drawOverlayBox(g, 0, 1);
                    CricketCanvas.drawSmallText("Perfectly", 1, screenHeight / 2 + 8 - 50 - 5 + 30, g, 1);
                    CricketCanvas.drawSmallText("Timed shot", 1, screenHeight / 2 + 8 - 50 + 5 + 30, g, 1);
                    if (shotTimer > 10) {
                        CricketCanvas.screen = 5;
                        showResult = false;
                    }
                    return;
                }
                drawBatterPose(g);
                return;
            }

            if (shotTimer < 0) {
                drawBatterPose(g);
            }

            if (shotTimer > -1) {
                if (shotTimer == 0) {
                    shotTimer = 1;
                    sprites.drawn = 0;
                    offsetX = 64;
                    offsetY = 200;
                    arcAngle = 180;
                }
                sprites.render(offsetX, offsetY);
                if (shotTimer < 32) {
                    if (shotType != 6 && shotType != 9 && shotType != 8) {
                        g.setColor(0xffffff);
                        arcAngle += 5;
                        // On a 240-wide screen frame 1 has arcAngle 185, where cos is -9962: x =
                        // 178 - (100 + 120 × -9962 / 10000) = 178 - (100 - 119) = 197, and y = 100
                        // + 80 × -872 / 10000 = 94.
                        int sx = 178 - (100 + screenWidth / 2 * cosDegrees((short) arcAngle) / 10000);
                        int sy = 100 + 80 * sinDegrees((short) arcAngle) / 10000;
                        game.drawSprite(g, ballImage, sx, sy, 4, 4, 0, 0);
                    } else {
                        g.setColor(0xffffff);
                        arcAngle += 5;
                        int sx = 100 + 90 * cosDegrees((short) arcAngle) / 10000 - 3;
                        int sy = 100 + 80 * sinDegrees((short) arcAngle) / 10000;
                        game.drawSprite(g, ballImage, sx, sy, 4, 4, 0, 0);
                    }
                    // offsetY falls 5 per frame up to frame 19 and rises 5 per frame up to frame
                    // 31.
                    if (shotTimer < 20) {
                        offsetY -= 5;
                    } else if (shotTimer < 32) {
                        offsetY += 5;
                        if (shotTimer == 31) {
                            sprites.drawn = 0;
                            offsetX = 8;
                            offsetY = 288;
                            if (shotType == 6 || shotType == 9 || shotType == 8) {
                                // Set to 38; the increment at the end makes 39.
                                shotTimer = 38;
                            }
                        }
                    }
                } else if (shotType != 6 && shotType != 9 && shotType != 8) {
                    g.setStrokeStyle(Graphics.SOLID);
                    g.setColor(250, 245, 255);
                    g.drawArc(screenWidth / 2 - 20, -screenHeight / 2, screenWidth, screenHeight * 2, 90, 180);
                    g.drawArc(screenWidth / 2 - 20 - 1, -screenHeight / 2, screenWidth, screenHeight * 2, 90, 180);
                    g.drawArc(screenWidth / 2 - 20 - 2, -screenHeight / 2, screenWidth, screenHeight * 2, 90, 180);
                    g.setColor(0xffffff);
                    // The ball moves 6 pixels left per frame and down 3 per frame, then from frame
                    // 57 climbs 3 per frame; the second ball frame stays at y 200.
                    if (shotTimer < 57) {
                        game.drawSprite(g, ballImage, screenWidth - (shotTimer - 25) * 6 - 40, screenHeight - (60 - shotTimer) * 3 - 55, 4, 4, 0, 0);
                        game.drawSprite(g, ballImage, screenWidth - (shotTimer - 25) * 6 - 40, 200, 4, 4, 4, 0);
                    } else {
                        game.drawSprite(g, ballImage, screenWidth - (shotTimer - 25) * 6 - 40, screenHeight - (shotTimer - 60) * 3 - 55 - 27, 4, 4, 0, 0);
                        game.drawSprite(g, ballImage, screenWidth - (shotTimer - 25) * 6 - 40, 200, 4, 4, 4, 0);
                    }
                } else {
                    g.setStrokeStyle(Graphics.SOLID);
                    g.setColor(250, 245, 255);
                    g.drawArc(-screenWidth / 2 + 20, -screenHeight / 2, screenWidth + 2, screenHeight * 2, 270, 180);
                    g.drawArc(-screenWidth / 2 + 20 + 1, -screenHeight / 2, screenWidth + 2, screenHeight * 2, 270, 180);
                    g.drawArc(-screenWidth / 2 + 20 + 2, -screenHeight / 2, screenWidth + 2, screenHeight * 2, 270, 180);
                    g.setColor(0xffffff);
                    if (shotTimer < 58) {
                        game.drawSprite(g, ballImage, (shotTimer - 25) * 6 + 40, screenHeight - (60 - shotTimer) * 3 - 50, 4, 4, 0, 0);
                        game.drawSprite(g, ballImage, (shotTimer - 25) * 6 + 40, 206, 4, 4, 4, 0);
                    } else {
                        game.drawSprite(g, ballImage, (shotTimer - 25) * 6 + 40, screenHeight - (shotTimer - 60) * 3 - 50, 4, 4, 0, 0);
                        game.drawSprite(g, ballImage, (shotTimer - 25) * 6 + 40, 206, 4, 4, 4, 0);
                    }
                }

                // At frame 63 the runs already added by the running panel are taken back and 6
                // added, for example 120 with runCounter 1 gives 125; runCounter becomes 6 so
                // recordBall counts a six. A replay leaves runs alone.
                if (shotTimer >= 63) {
                    if (!CricketCanvas.replaying) {
                        runs -= runCounter;
                        runs += 6;
                        runCounter = 0;
                    }
                    runCounter = 6;

                    recordBall();

                    if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103 && CricketCanvas.screen != 1225) {
                        offsetX = 8;
                        offsetY = 288;
                        sprites.drawn = 0;

                        fieldView = 1;
                        keeperX = CricketCanvas.screenWidth / 2;
                        // A live ball goes to screen 2001 with a sound, a replay to 2000.
                        CricketCanvas.screen = CricketCanvas.replaying ? 2000 : 2001;
                        if (CricketCanvas.screen == 2001) {
                            game.playSound(1);
                        }
                        if (CricketCanvas.gameMode != 1) {
                            if (!CricketCanvas.replaying) {
                                afterDelivery();
                                pendingCleanup = false;
                            }
                        }
                        CricketCanvas.replaying = false;
                        ballEnded = true;
                    }
                }
            }
            if (CricketCanvas.gameMode != 1) {
                // Running panel only for frames 1 to 44 of a ball not yet settled.
                if (shotTimer < 45 && shotTimer > 0 && ballEnded == false) {
                    drawRunning(g);
                }
                drawScoreBar(g);
            }
            shotTimer++;

        } catch (Exception e) {
        }

        if (CricketCanvas.replaying) {
            drawReplayBanner(g);
        }
    }

    /**
     * Draws the field and two ball frames at the swing position for shotType 4, 6, 7, 8 or 9, from
     * rows 0 to 4 of batterPoses; other shotTypes get only the field. Mode 1 steps through the
     * five poses by shotTimer + 3 clamped to 0..4, so frames -5 to 1 give 0, 0, 0, 1, 2, 3, 4.
     * Other modes show one fixed position at frame -3 and another at all other frames.
     */
    public void drawBatterPose(Graphics g) {
        drawField(g);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        int frame = Math.max(shotTimer + 3, 0);
        if (frame > 4) {
            frame = 4;
        }
        if (shotType == 4) {
            if (CricketCanvas.gameMode == 1) {
                game.drawSprite(g, ballImage, batterPoses[0][frame][0], batterPoses[0][frame][1], 4, 4, 0, 0);
                game.drawSprite(g, ballImage, batterPoses[0][frame][2], batterPoses[0][frame][3], 4, 4, 4, 0);
            } else {
                // These fixed positions repeat the first two entries of the matching batterPoses
                // row.
                if (shotTimer == -3) {
                    game.drawSprite(g, ballImage, 59, 20, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 59, 60, 4, 4, 4, 0);
                } else {
                    game.drawSprite(g, ballImage, 33, 11, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 33, 69, 4, 4, 4, 0);
                }
            }
        } else if (shotType == 6) {
            if (CricketCanvas.gameMode == 1) {
                game.drawSprite(g, ballImage, batterPoses[1][frame][0], batterPoses[1][frame][1], 4, 4, 0, 0);
                game.drawSprite(g, ballImage, batterPoses[1][frame][2], batterPoses[1][frame][3], 4, 4, 4, 0);
            } else {
                if (shotTimer == -3) {
                    game.drawSprite(g, ballImage, 114, 15, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 114, 59, 4, 4, 4, 0);
                } else {
                    game.drawSprite(g, ballImage, 134, 12, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 134, 65, 4, 4, 4, 0);
                }
            }
        } else if (shotType == 7) {
            if (CricketCanvas.gameMode == 1) {
                game.drawSprite(g, ballImage, batterPoses[2][frame][0], batterPoses[2][frame][1], 4, 4, 0, 0);
                game.drawSprite(g, ballImage, batterPoses[2][frame][2], batterPoses[2][frame][3], 4, 4, 4, 0);
            } else {
                if (shotTimer == -3) {
                    game.drawSprite(g, ballImage, 60, 37, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 60, 67, 4, 4, 4, 0);
                } else {
                    game.drawSprite(g, ballImage, 35, 23, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 35, 74, 4, 4, 4, 0);
                }
            }
        } else if (shotType == 8) {
            if (CricketCanvas.gameMode == 1) {
                game.drawSprite(g, ballImage, batterPoses[3][frame][0], batterPoses[3][frame][1], 4, 4, 0, 0);
                game.drawSprite(g, ballImage, batterPoses[3][frame][2], batterPoses[3][frame][3], 4, 4, 4, 0);
            } else {
                if (shotTimer == -3) {
                    game.drawSprite(g, ballImage, 88, 34, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 88, 82, 4, 4, 4, 0);
                } else {
                    game.drawSprite(g, ballImage, 88, 3, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 88, 112, 4, 4, 4, 0);
                }
            }
        } else if (shotType == 9) {
            if (CricketCanvas.gameMode == 1) {
                game.drawSprite(g, ballImage, batterPoses[4][frame][0], batterPoses[4][frame][1], 4, 4, 0, 0);
                game.drawSprite(g, ballImage, batterPoses[4][frame][2], batterPoses[4][frame][3], 4, 4, 4, 0);
            } else {
                if (shotTimer == -3) {
                    game.drawSprite(g, ballImage, 117, 37, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 117, 67, 4, 4, 4, 0);
                } else {
                    game.drawSprite(g, ballImage, 142, 23, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 142, 74, 4, 4, 4, 0);
                }
            }
        }
    }

    /**
     * Same scheme as drawBatterPose using rows 5 to 9 of batterPoses, with two fixed positions per
     * shot outside mode 1.
     */
    public void drawBatterPoseAlt(Graphics g) {
        drawField(g);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        int frame = Math.max(shotTimer + 3, 0);
        if (frame > 4) {
            frame = 4;
        }
        if (shotType == 4) {
            if (CricketCanvas.gameMode == 1) {
                game.drawSprite(g, ballImage, batterPoses[5][frame][0], batterPoses[5][frame][1], 4, 4, 0, 0);
                game.drawSprite(g, ballImage, batterPoses[5][frame][2], batterPoses[5][frame][3], 4, 4, 4, 0);
            } else {
                if (shotTimer == -3) {
                    game.drawSprite(g, ballImage, 59, 36, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 59, 56, 4, 4, 4, 0);
                } else {
                    game.drawSprite(g, ballImage, 42, 39, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 42, 59, 4, 4, 4, 0);
                }
            }
        } else if (shotType == 6) {
            if (CricketCanvas.gameMode == 1) {
                game.drawSprite(g, ballImage, batterPoses[6][frame][0], batterPoses[6][frame][1], 4, 4, 0, 0);
                game.drawSprite(g, ballImage, batterPoses[6][frame][2], batterPoses[6][frame][3], 4, 4, 4, 0);
            } else {
                if (shotTimer == -3) {
                    game.drawSprite(g, ballImage, 114, 30, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 114, 60, 4, 4, 4, 0);
                } else {
                    game.drawSprite(g, ballImage, 125, 35, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 125, 65, 4, 4, 4, 0);
                }
            }
        } else if (shotType == 7) {
            if (CricketCanvas.gameMode == 1) {
                game.drawSprite(g, ballImage, batterPoses[7][frame][0], batterPoses[7][frame][1], 4, 4, 0, 0);
                game.drawSprite(g, ballImage, batterPoses[7][frame][2], batterPoses[7][frame][3], 4, 4, 4, 0);
            } else {
                if (shotTimer == -3) {
                    game.drawSprite(g, ballImage, 73, 59, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 73, 79, 4, 4, 4, 0);
                } else {
                    game.drawSprite(g, ballImage, 51, 67, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 51, 77, 4, 4, 4, 0);
                }
            }
        } else if (shotType == 8) {
            if (CricketCanvas.gameMode == 1) {
                game.drawSprite(g, ballImage, batterPoses[8][frame][0], batterPoses[8][frame][1], 4, 4, 0, 0);
                game.drawSprite(g, ballImage, batterPoses[8][frame][2], batterPoses[8][frame][3], 4, 4, 4, 0);
            } else {
                if (shotTimer == -3) {
                    game.drawSprite(g, ballImage, 90, 72, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 90, 92, 4, 4, 4, 0);
                } else {
                    game.drawSprite(g, ballImage, 90, 87, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 90, 97, 4, 4, 4, 0);
                }
            }
        } else if (shotType == 9) {
            if (CricketCanvas.gameMode == 1) {
                game.drawSprite(g, ballImage, batterPoses[9][frame][0], batterPoses[9][frame][1], 4, 4, 0, 0);
                game.drawSprite(g, ballImage, batterPoses[9][frame][2], batterPoses[9][frame][3], 4, 4, 4, 0);
            } else {
                if (shotTimer == -3) {
                    game.drawSprite(g, ballImage, 112, 61, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 112, 81, 4, 4, 4, 0);
                } else {
                    game.drawSprite(g, ballImage, 122, 69, 4, 4, 0, 0);
                    game.drawSprite(g, ballImage, 122, 79, 4, 4, 4, 0);
                }
            }
        }
    }

    /**
     * Plays the catch scene and settles the ball as a dismissal with the runs run taken back.
     * Variants 0 and 1 run an arc for 29 frames and a fielder sequence from frame 13 to 50;
     * variant 2 uses a straight flight and a 10-frame fielder sequence ending at frame 24. Mode 1
     * instead explains why the shot failed.
     */
    public void drawCaught(Graphics g) {
        boolean ballEnded = false;
        if (CricketCanvas.gameMode == 1) {
            if (shotTimer + 3 >= 4) {
                showResult = true;
                drawBatterPose(g);
                drawOverlayBox(g, 0, 1);

                // A mismatch with the asked key is reported first; for asked keys other than 4, 6
                // and 8 a right key is "Too Late", and for those three a shadowY of 10 or less is
                // "Too Early".
                if (shotType != requiredKey) {
                    CricketCanvas.drawSmallText("Wrong Shot!!!", 1, screenHeight / 2 - 58, g, 1);
                    CricketCanvas.drawSmallText("Press prescribed ", 1, screenHeight / 2 - 43, g, 1);
                    CricketCanvas.drawSmallText("key. ", 1, screenHeight / 2 - 28, g, 1);
                } else if (requiredKey != 4 && requiredKey != 6 && requiredKey != 8) {
                    CricketCanvas.drawSmallText("Too Late Shot!!!", 1, screenHeight / 2 - 12, g, 1);
                } else if (shadowY <= 10) {
                    CricketCanvas.drawSmallText("Too Early Shot!!!", 1, screenHeight / 2 - 12, g, 1);
                } else {
                    CricketCanvas.drawSmallText("Too Late Shot!!!", 1, screenHeight / 2 - 12, g, 1);
                }

                if (shotTimer > 10) {
                    CricketCanvas.screen = 5;
                    showResult = false;
                }
                return;
            }
            drawBatterPose(g);
            return;
        }

        if (shotTimer < 0) {
            drawBatterPose(g);
        }

        if (shotTimer > -1) {
            try {
                // First frame: a live ball uses variant 1; the map starts at 64, 130, or for
                // variant 2 at x 752 with y = speedLevel × 288, 576 for level 2.
                if (shotTimer == 0) {
                    if (!CricketCanvas.replaying) {
                        shotSubtype = 1;
                    }
                    sprites.drawn = 0;
                    shotTimer = 1;
                    if (shotSubtype <= 1) {
                        offsetX = 64;
                        offsetY = 130;
                    } else {
                        offsetY = (short) (speedLevel * 288);
                        offsetX = 752;
                    }
                    arcAngle = 210;
                }
                sprites.render(offsetX, offsetY);
                // Ball flight lasts 29 frames for variants 0 and 1 and 12 for variant 2, which
                // moves 8 pixels across and 10 down per frame.
                if (shotSubtype <= 1 && shotTimer < 30 || shotSubtype == 2 && shotTimer < 13) {
                    if (shotType != 6 && shotType != 9 && shotType != 8) {
                        g.setColor(0xffffff);
                        arcAngle += 5;
                        int sx;
                        int sy;
                        if (shotSubtype <= 1) {
                            // Frame 1 has arcAngle 215, where cos is -8192 and sin is -5736: x =
                            // 193 - (35 + 50 × -8192 / 10000) = 193 - (35 - 40) = 198 and y = 120
                            // - 34 - 20 = 66.
                            sx = 193 - (35 + 50 * cosDegrees((short) arcAngle) / 10000);
                            sy = 120 + 60 * sinDegrees((short) arcAngle) / 10000 - 20;
                        } else {
                            sx = 176 - 8 * shotTimer;
                            sy = 10 + 10 * shotTimer;
                        }
                        game.drawSprite(g, ballImage, sx, sy, 4, 4, 0, 0);
                    } else {
                        g.setColor(0xffffff);
                        arcAngle += 5;
                        int sx;
                        int sy;
                        if (shotSubtype <= 1) {
                            sx = 25 + 100 * cosDegrees((short) arcAngle) / 10000;
                            sy = 120 + 60 * sinDegrees((short) arcAngle) / 10000 - 20;
                        } else {
                            sx = 8 * shotTimer;
                            sy = 10 + 10 * shotTimer;
                        }
                        game.drawSprite(g, ballImage, sx, sy, 4, 4, 0, 0);
                    }
                }

                // Fielder scene for variants 0 and 1 from frame 13 to 37: the index (shotTimer -
                // 13) >> 1, since subtraction binds before the shift, runs 0 to 12 through
                // animFrames and frameOffsets.
                if (shotSubtype <= 1 && shotTimer > 12 && shotTimer <= 37 || shotSubtype == 2 && shotTimer >= 0) {
                    if (shotSubtype <= 1) {
                        // On even steps of the first 14 scene frames shiftX is 4 pixels per frame,
                        // for example 24 at frame 19 and 48 at frame 25, where it stays.
                        if ((shotTimer - 13 >> 1) < 7 && (shotTimer - 13) % 2 == 0) {
                            shiftX = shotTimer - 13 << 2;
                        }
                        if (shotType != 7 && shotType != 4) {
                            sprites.drawSprite((short) (offsetX - 10 + screenWidth - shiftX - frameOffsets[0][shotTimer - 13 >> 1][0]),
                                    (short) (300 + frameOffsets[0][shotTimer - 13 >> 1][1]), animFrames[0][shotTimer - 13 >> 1], (byte) 7,
                                    (byte) 4);
                        } else {
                            sprites.drawSprite((short) (offsetX + 10 + shiftX + frameOffsets[0][shotTimer - 13 >> 1][0]),
                                    (short) (300 + frameOffsets[0][shotTimer - 13 >> 1][1]), animFrames[0][shotTimer - 13 >> 1], (byte) 7,
                                    (byte) 0);
                        }
                        // Frame 89 holds 30 ms longer.
                        if (animFrames[0][shotTimer - 13 >> 1] == 89) {
                            CricketCanvas.sleepMillis(30);
                        }
                    } else if (shotType != 7 && shotType != 4) {
                        sprites.drawSprite((short) (offsetX + screenWidth - 77), (short) (offsetY + 142), animFrames[2][shotTimer < 4 ? 0 : shotTimer - 4 >> 1],
                                (byte) 10, (byte) 4);
                    } else {
                        sprites.drawSprite((short) (offsetX + 80), (short) (offsetY + 140), animFrames[2][shotTimer < 4 ? 0 : shotTimer - 4 >> 1], (byte) 10,
                                (byte) 0);
                    }
                }

                // After frame 37 variants 0 and 1 continue through the same tables up to entry 18
                // at frame 50, drawing the ball only beside the listed fielder frames.
                if (shotTimer > 37) {
                    if (shotSubtype == 0) {
                        if (shotType != 7 && shotType != 4) {
                            if (animFrames[0][shotTimer - 13 >> 1] == 85 || animFrames[0][shotTimer - 13 >> 1] == 86) {
                                game.drawSprite(g, ballImage, 42 - (shotTimer - 13 >> 1) % 13 * 4, 30 - (shotTimer - 13 >> 1) % 13 * 15,
                                        4, 4, 0, 0);
                            }
                            sprites.drawSprite((short) (offsetX - 10 + screenWidth - shiftX - frameOffsets[0][shotTimer - 13 >> 1][0]),
                                    (short) (300 + frameOffsets[0][shotTimer - 13 >> 1][1]), animFrames[0][shotTimer - 13 >> 1], (byte) 7,
                                    (byte) 4);
                        } else {
                            CricketCanvas.sleepMillis(35);
                            if (animFrames[0][shotTimer - 13 >> 1] == 85) {
                                game.drawSprite(g, ballImage, 126 + (shotTimer - 38) * 20, 47 - (shotTimer - 38) * 30, 4, 4, 0, 0);
                            }
                            sprites.drawSprite((short) (offsetX + 10 + shiftX + frameOffsets[0][shotTimer - 13 >> 1][0]),
                                    (short) (300 + frameOffsets[0][shotTimer - 13 >> 1][1]), animFrames[0][shotTimer - 13 >> 1], (byte) 7,
                                    (byte) 0);
                        }
                    } else if (shotSubtype == 1) {
                        if (shotType != 7 && shotType != 4) {
                            if (animFrames[1][shotTimer - 13 >> 1] == 91 || animFrames[1][shotTimer - 13 >> 1] == 93) {
                                game.drawSprite(g, ballImage, 117 - (shotTimer - 38) * 20, 74 - (shotTimer - 38) * 30, 4, 4, 0, 0);
                            }
                            sprites.drawSprite((short) (offsetX - 10 + screenWidth - shiftX - frameOffsets[1][shotTimer - 13 >> 1][0]),
                                    (short) (300 + frameOffsets[1][shotTimer - 13 >> 1][1]), animFrames[1][shotTimer - 13 >> 1], (byte) 7,
                                    (byte) 4);
                        } else {
                            if (animFrames[1][shotTimer - 13 >> 1] == 91 || animFrames[1][shotTimer - 13 >> 1] == 93) {
                                game.drawSprite(g, ballImage, 124 + (shotTimer - 38) * 20, 76 - (shotTimer - 38) * 30, 4, 4, 0, 0);
                            }
                            sprites.drawSprite((short) (offsetX + 10 + shiftX + frameOffsets[1][shotTimer - 13 >> 1][0]),
                                    (short) (300 + frameOffsets[1][shotTimer - 13 >> 1][1]), animFrames[1][shotTimer - 13 >> 1], (byte) 7,
                                    (byte) 0);
                        }
                    }
                }

                // Map offset falls 5 per frame up to frame 7, then rises up to frame 27.
                if (shotSubtype <= 1) {
                    if (shotTimer < 8) {
                        offsetY -= 5;
                    } else if (shotTimer < 28) {
                        offsetY += 5;
                    }
                }

                shotTimer++;
                // End at frame 51 for variants 0 and 1 and 24 for variant 2; runs made on this
                // ball are taken back.
                if (shotSubtype <= 1 && shotTimer >= 51 || shotSubtype == 2 && shotTimer >= 24) {
                    runs -= runCounter;
                    runCounter = 0;
                    if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103 && CricketCanvas.screen != 1225 && shotTimer > 13) {
                        if (!CricketCanvas.replaying) {
                            // A live ball counts the wicket, the bowler's wicket in mode 3 and the
                            // ball; the replacement follows the same rule as a run out.
                            wickets++;
                            if (CricketCanvas.gameMode == 3) {
                                if (CricketCanvas.secondInnings) {
                                    bowlerRecords[bowlerIndex][4]++; // individual wicket
                                } else {
                                    bowlerRecords2[bowlerIndex][4]++; // individual wicket
                                }
                            }
                            recordBall();
                        }

                        shotTimer = 0;

                        if (CricketCanvas.screen != 1225) {
                            if (!CricketCanvas.replaying) {
                                lastBatter = currentBatter;
                                if (batterA == currentBatter) {
                                    currentBatter = batterA > batterB ? (byte) (batterA + 1) : (byte) (batterB + 1);
                                    batterA = currentBatter;
                                } else {
                                    currentBatter = batterA > batterB ? (byte) (batterA + 1) : (byte) (batterB + 1);
                                    batterB = currentBatter;
                                }
                                if (CricketCanvas.gameMode == 3 && wickets < 10) {
                                    if (CricketCanvas.secondInnings) {
                                        batterUsed[currentBatter] = 1;
                                    } else {
                                        batterUsed2[currentBatter] = 1;
                                    }
                                }
                            }
                            if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103 && CricketCanvas.screen != 1225) {
                                slideX = 0;
                                sequenceState = 0;

                                CricketCanvas.screen = CricketCanvas.replaying ? 2106 : 2001;
                                if (!CricketCanvas.replaying) {
                                    // outcome becomes 2 on a live ball only while
                                    // CricketCanvas.isPlaying is false, and in a replay it always
                                    // does.
                                    if (!CricketCanvas.isPlaying) {
                                        outcome = 2;
                                    }
                                } else {
                                    outcome = 2;
                                }
                                if (CricketCanvas.gameMode != 1) {
                                    if (!CricketCanvas.replaying) {
                                        afterDelivery();
                                        pendingCleanup = false;
                                    }
                                }
                                CricketCanvas.replaying = false;
                                ballEnded = true;
                            }
                        }
                    }
                    // actionDelay is 15 unless a result screen is up or ten wickets fell after an
                    // over ended.
                    if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103 && CricketCanvas.screen != 1225
                            && (!inningsOver || wickets < 10)) {
                        actionDelay = 15;
                    }
                    shotCode = 0;
                }
            } catch (Exception e) {
            }
        }
        // Score bar and replay border sit outside the try so they show even if the frame failed.
        if (CricketCanvas.gameMode != 1) {
            drawScoreBar(g);
        }
        if (CricketCanvas.replaying) {
            drawReplayBanner(g);
        }
    }

    /**
     * Picks the shot that suits the ball. On screen 6 it places the ball in a three-by-two grid of
     * the pitch box; on other screens it only adjusts shots 4, 6 and 8 for applied spin.
     */
    public void updateCorrectShot() {
        if (CricketCanvas.screen == 6) {
            // With the default pitch the columns are x 60 to 82, 82 to 89 and the rest, and the
            // rows split at y 75; ball 70, 90 gives 4 and ball 85, 70 gives 5. At x 82 the first
            // column wins.
            if (ballX >= pitchLeft && ballX <= pitchLeft + (pitchSpan - 5) / 2) {
                if (ballY < pitchTop + pitchWidth / 2) {
                    correctShot = 7;
                } else {
                    correctShot = 4;
                }
            } else if (ballX >= pitchLeft + (pitchSpan - 5) / 2 && ballX <= pitchLeft + (pitchSpan + 14) / 2) {
                if (ballY < pitchTop + pitchWidth / 2) {
                    correctShot = 5;
                } else {
                    correctShot = 8;
                }
            } else {
                if (ballY < pitchTop + pitchWidth / 2) {
                    correctShot = 9;
                } else {
                    correctShot = 6;
                }
            }
        } else {
            // Negative spin turns 8 into 4 and 6 into 8, but past x 98 a 6 changes only at spin
            // -3; positive spin turns 8 into 6 and 4 into 8, but below x 72 a 4 changes only at
            // spin 3.
            if (correctShot == 4 || correctShot == 6 || correctShot == 8) {
                if (appliedSpin < 0) {
                    if (correctShot == 6) {
                        if (ballX > pitchLeft + pitchWidth - pitchWidth / 4) {
                            if (appliedSpin == -3) {
                                correctShot = 8;
                            } else {
                                return;
                            }
                        } else {
                            correctShot = 8;
                        }
                    } else if (correctShot == 8) {
                        correctShot = 4;
                    }
                } else if (appliedSpin > 0) {
                    if (correctShot == 4) {
                        if (ballX < pitchLeft + pitchWidth / 4) {
                            if (appliedSpin == 3) {
                                correctShot = 8;
                            } else {
                                return;
                            }
                        } else {
                            correctShot = 8;
                        }
                    } else if (correctShot == 8) {
                        correctShot = 6;
                    }
                }
            }
        }
    }

    /**
     * While no shot is locked, advances the keeper clock, picks pose row 3 for shots 5, 7 and 9
     * and row 2 otherwise, and sets keeperX to ballX plus 19 for shot 6, 38 for 5, 7 and 9 and 53
     * for the rest; ballX 70 with shot 4 gives 123. Once locked the keeper goes back to row 1 at
     * mid-screen.
     */
    public void updateKeeper() {
        if (!shotLocked) {
            if (tickCounter < 14) {
                tickCounter++;
            } else {
                tickCounter = 0;
            }

            if (correctShot == 7 || correctShot == 5 || correctShot == 9) {
                fieldView = 3;
            } else {
                fieldView = 2;
            }

            int shiftTarget = ballX;

            if (correctShot == 6) {
                keeperX = shiftTarget - 14 + 33;
            } else if (correctShot == 7 || correctShot == 5 || correctShot == 9) {
                keeperX = shiftTarget + 5 + 33;
            } else {
                keeperX = shiftTarget + 20 + 33;
            }
        } else {
            fieldView = 1;
            keeperX = screenWidth / 2;
        }
    }

    /**
     * Turns the key in shotType into a result for this ball. It rejects keys outside the accept
     * window, aborts shots that are too early, aimed at the wrong side or at a bad height, maps a
     * right or wrong shot to shotKind from ball height, then restarts the frame counter and
     * switches to the scene screen for that kind. A replay reuses savedShot.
     */
    public void selectShot() {
        try {
            // Keys count only while animTick is 1 to 6, before a wide and before a shot is locked.
            if (ballOutOfBounds || animTick <= 0 || animTick >= 7 || shotLocked) {
                return;
            }
            // A dismissed ball ignores keys, except a run out being replayed.
            if (outcome != 0 && (outcome != 3 || !CricketCanvas.replaying)) {
                return;
            }
            // Mode 1 closes the window at frame 14, when its ball freezes.
            if (CricketCanvas.gameMode == 1 && shotTimer >= 14) {
                return;
            }
            // A replay reuses the stored kind and shows its pose for a few frames.
            if (CricketCanvas.replaying) {
                shotKind = savedShot;
                poseTimer = 1;
            } else {
                // Pressing before the bowler reaches step 6 on screen 8 aborts the shot, except a
                // leave.
                if (CricketCanvas.screen == 8 && animStep < 6 && shotType != 5) {
                    shotAborted = true;
                    return;
                }
                // Shots 6 and 9 at a ball in the left quarter, or 4 and 7 at one in the right
                // quarter, abort; with the default pitch that is x below 72 or above 98.
                if (!shotAborted && ((shotType == 6 || shotType == 9) && ballX < pitchLeft + pitchWidth / 4
                        || (shotType == 4 || shotType == 7) && ballX > pitchLeft + pitchWidth - pitchWidth / 4)) {
                    shotAborted = true;
                    return;
                }
                if (shotAborted) {
                    return;
                }

                // Shot 5 is a leave: it counts only for a target strictly between 79 and 103 and
                // only from step 6.
                if (shotType == 5) {
                    if (targetX <= wicketMinX + 20 || targetX >= wicketMaxX - 2) {
                        return;
                    }
                    if (animStep < 6) {
                        return;
                    }
                    shotKind = 0;
                    savedShot = shotKind;
                    shotLocked = true;
                } else {
                    // Right shot for a 7, 5 or 9 ball: the result depends on d = targetY - ballY,
                    // how far the ball has risen from its pitch point.
                    if (correctShot == shotType) {
                        if (correctShot != 4 && correctShot != 8 && correctShot != 6) {
                            if (ballY > 71) {
                                shotAborted = true;
                                return;
                            }
                            // d up to 10 gives kind 4, 11 to 17 kind 6, 18 to 34 a random kind 1
                            // to 3, 35 to 40 kind 5, and more aborts; targetY 90 with ballY 75
                            // gives d 15 and kind 6.
                            if (targetY - ballY <= 10) {
                                shotKind = 4;
                            } else if (targetY - ballY <= 17 && targetY - ballY > 10) {
                                shotKind = 6;
                            } else if (targetY - ballY <= 34 && targetY - ballY > 17) {
                                shotKind = (byte) (1 + (CricketCanvas.random.nextInt() >>> 1) % 3);
                            } else {
                                if (targetY - ballY > 40 || targetY - ballY <= 34) {
                                    shotAborted = true;
                                    return;
                                }
                                shotKind = 5;
                            }
                        } else if (ballY >= 18 && ballY <= 22) {
                            shotKind = (byte) (1 + (CricketCanvas.random.nextInt() >>> 1) % 3);
                        } else if (ballY > 22 && ballY <= 30) {
                            shotKind = 6;
                        } else if (ballY > 30 && ballY <= 45) {
                            shotKind = 4;
                        } else if (ballY > 45 && ballY <= 65) {
                            shotKind = (byte) (1 + (CricketCanvas.random.nextInt() >>> 1) % 3);
                        } else {
                            if (ballY > 71) {
                                shotAborted = true;
                                return;
                            }
                            if (ballY <= 65 && (ballY >= 18 || ballY < 13)) {
                                shotAborted = true;
                                return;
                            }
                            shotKind = 5;
                        }
                    } else {
                        // Wrong shot: 4, 6 and 8 balls at y 71 or more abort; otherwise mode 1
                        // gives kind 5, and other modes give kind 10 when the random value mod 5
                        // is 2, 3 or 4, three in five, else kind 5.
                        if (ballY >= 71 && (correctShot == 4 || correctShot == 8 || correctShot == 6)) {
                            shotAborted = true;
                            return;
                        }
                        if (CricketCanvas.gameMode == 1) {
                            shotKind = 5;
                        } else if ((CricketCanvas.random.nextInt() >>> 1) % 5 > 1) {
                            shotKind = 10;
                        } else {
                            shotKind = 5;
                        }
                    }

                    // Locks the ball against more keys and stores the kind for a replay.
                    shotLocked = true;
                    savedShot = shotKind;
                }
            }
            // Every accepted shot restarts the frame counter at -5 for the swing pose.
            shotTimer = -5;
            timerValue = screenWidth;
            ballPhase = 0;
            System.out.println("shotAction " + shotKind);
            // Maps the kind to its scene screen and the codes read later.
            switch (shotKind) {
                case 0:
                    // A leave checks results straight away outside mode 1.
                    if (CricketCanvas.gameMode != 1) {
                        checkInningsEnd();
                    }
                    actionDelay = 10;
                    shotCode = 0;
                    CricketCanvas.screen = 601;
                    break;
                case 1:
                    CricketCanvas.screen = 602;
                    shotCode = 1;
                    if (CricketCanvas.gameMode == 1) {
                        actionDelay = 11;
                    }
                    break;
                case 2:
                    CricketCanvas.screen = 602;
                    shotCode = 2;
                    if (CricketCanvas.gameMode == 1) {
                        actionDelay = 12;
                    }
                    break;
                case 3:
                    CricketCanvas.screen = 602;
                    shotCode = 3;
                    if (CricketCanvas.gameMode == 1) {
                        actionDelay = 13;
                    }
                    break;
                case 4:
                    CricketCanvas.screen = 604;
                    actionDelay = 14;
                    shotCode = 4;
                    break;
                case 5:
                    shotTimer = -5;
                    CricketCanvas.screen = 607;
                    shotCode = 2;
                    break;
                case 6:
                    shotTimer = -5;
                    CricketCanvas.screen = 606;
                    actionDelay = 16;
                    shotCode = 2;
                    break;
                case 10:
                    CricketCanvas.screen = 602;
                    shotCode = 1;
                    if (CricketCanvas.gameMode == 1) {
                        actionDelay = 11;
                    }
                    break;
                // Any other kind returns to screen 5 with the keeper a little right of centre.
                default:
                    System.out.println("four");
                    CricketCanvas.screen = 5;
                    sprites.drawn = 0;
                    fieldView = 1;
                    keeperX = CricketCanvas.screenWidth / 2 + 12;
                    break;
            }
        } catch (Exception e) {
            // Any error returns to screen 5 with the field reset.
            System.out.println("five");
            CricketCanvas.screen = 5;
            sprites.drawn = 0;
            fieldView = 1;
            keeperX = CricketCanvas.screenWidth / 2;
        }
    }

    /**
     * Plays a shot to the boundary and settles it as four runs. With quittime 40, frames up to 19
     * move the ball across with a dotted trail, frames 20 to 39 run a second leg with solid
     * trails, and from frame 40 the ball is settled. Shots 6, 8 and 9 run the other way. Mode 1
     * shows only the pose and "Well Timed shot".
     */
    public void drawWellTimed(Graphics g) {
        boolean ballEnded = false;

        if (CricketCanvas.gameMode == 1) {
            if (shotTimer + 3 >= 4) {
                showResult = true;
                drawBatterPoseAlt(g);
                drawOverlayBox(g, 0, 1);
                CricketCanvas.drawSmallText("Well Timed shot", 1, screenHeight / 2 - 32, g, 1);
                if (shotTimer > 10) {
                    CricketCanvas.screen = 5;
                    showResult = false;
                }
                return;
            }
            drawBatterPoseAlt(g);
            return;
        }

        if (shotTimer < 0) {
            drawBatterPoseAlt(g);
        }

        if (shotTimer > -1) {
            if (shotTimer == 0) {
                shotTimer = 1;
                sprites.drawn = 0;
                offsetY = 288;
                if (shotType != 6 && shotType != 9 && shotType != 8) {
                    offsetX = 300;
                } else {
                    offsetX = 100;
                }
            }
            sprites.render(offsetX, offsetY);
            int quittime = 40;
            if (quittime / 2 > shotTimer) {
                if (shotType != 6 && shotType != 9 && shotType != 8) {
                    g.setStrokeStyle(Graphics.DOTTED);
                    g.setColor(250, 245, 255);
                    g.drawArc((shotTimer - 5) * screenWidth / 10, -screenHeight / 2 + 100, screenWidth * 2, screenHeight * 2 + 100, 0, 360);
                    // x = screenWidth - shotTimer × screenWidth / 20, so frame 10 on a 240-wide
                    // screen puts the ball at 120, while the map scrolls 3 pixels per frame.
                    game.drawSprite(g, ballImage, screenWidth - shotTimer * screenWidth / (quittime / 2), screenHeight / 2, 4, 4, 0, 0);
                    offsetX -= 3;
                    // Frame 19 resets the map for the second leg.
                    if (shotTimer == 19) {
                        sprites.drawn = 0;
                        offsetX = 300;
                        offsetY = 288;
                    }
                } else {
                    g.setStrokeStyle(Graphics.DOTTED);
                    g.setColor(250, 245, 255);
                    g.drawArc(-screenWidth - screenWidth / 5 - (shotTimer - 5) * screenWidth / 10, -screenHeight / 2 + 50, screenWidth * 2, screenHeight * 2 + 50, 0, 360);
                    offsetX += 3;
                    game.drawSprite(g, ballImage, shotTimer * screenWidth / (quittime / 2), screenHeight / 2, 4, 4, 0, 0);
                    if (shotTimer == 19) {
                        sprites.drawn = 0;
                        offsetX = 160;
                        offsetY = 280;
                    }
                }
            } else if (quittime > shotTimer) {
                if (shotType != 6 && shotType != 9 && shotType != 8) {
                    g.setStrokeStyle(Graphics.SOLID);
                    g.setColor(250, 245, 255);
                    g.drawArc(shotTimer - 15, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 0, 360);
                    g.drawArc(shotTimer - 15 - 1, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 0, 360);
                    g.drawArc(shotTimer - 15 - 2, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 0, 360);
                    offsetX -= 3;
                    // The second leg counts from frame 17: frame 27 gives 240 - 10 × 12 = 120.
                    game.drawSprite(g, ballImage, screenWidth - (shotTimer - 17) * screenWidth / (quittime / 2), screenHeight / 2, 4, 4, 0, 0);
                } else {
                    g.setStrokeStyle(Graphics.SOLID);
                    g.setColor(250, 245, 255);
                    g.drawArc(-screenWidth - screenWidth / 5 - (shotTimer - 27) * screenWidth / 10, -screenHeight, screenWidth * 3, screenHeight * 3, 0, 360);
                    g.drawArc(-screenWidth - screenWidth / 5 - (shotTimer - 27) * screenWidth / 10 + 1, -screenHeight, screenWidth * 3, screenHeight * 3, 0, 360);
                    g.drawArc(-screenWidth - screenWidth / 5 - (shotTimer - 27) * screenWidth / 10 + 2, -screenHeight, screenWidth * 3, screenHeight * 3, 0, 360);
                    offsetX += 3;
                    game.drawSprite(g, ballImage, (shotTimer - 20) * screenWidth / (quittime / 2), screenHeight / 2, 4, 4, 0, 0);
                }
            } else {
                if (shotType != 6 && shotType != 9 && shotType != 8) {
                    g.setStrokeStyle(Graphics.SOLID);
                    g.setColor(250, 245, 255);
                    g.drawArc(shotTimer - 15, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 0, 360);
                    g.drawArc(shotTimer - 15 - 1, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 0, 360);
                    g.drawArc(shotTimer - 15 - 2, -screenHeight / 2, screenWidth * 2, screenHeight * 2, 0, 360);
                } else {
                    g.setColor(250, 245, 255);
                    g.drawArc(-screenWidth - screenWidth / 5 - (shotTimer - 27) * screenWidth / 10, -screenHeight, screenWidth * 3, screenHeight * 3, 0, 360);
                    g.drawArc(-screenWidth - screenWidth / 5 - (shotTimer - 27) * screenWidth / 10 + 1, -screenHeight, screenWidth * 3, screenHeight * 3, 0, 360);
                    g.drawArc(-screenWidth - screenWidth / 5 - (shotTimer - 27) * screenWidth / 10 + 2, -screenHeight, screenWidth * 3, screenHeight * 3, 0, 360);
                }
                sprites.drawn = 0;
                offsetX = 8;
                offsetY = 288;
                // Runs become the score before this ball's run count plus 4, for example 88 with
                // runCounter 2 gives 90, and runCounter becomes 4 so recordBall counts a four; a
                // replay skips this.
                if (!CricketCanvas.replaying) {
                    runs -= runCounter;
                    runs += 4;
                    runCounter = 4;
                    recordBall();
                }
                if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103 && CricketCanvas.screen != 1225) {
                    fieldView = 1;
                    keeperX = CricketCanvas.screenWidth / 2;
                    CricketCanvas.screen = CricketCanvas.replaying ? 2000 : 2001;
                    if (CricketCanvas.screen == 2001) {
                        game.playSound(1);
                    }
                    if (CricketCanvas.gameMode != 1) {
                        if (!CricketCanvas.replaying) {
                            afterDelivery();
                            pendingCleanup = false;
                        }
                    }
                    CricketCanvas.replaying = false;
                    ballEnded = true;
                }
            }
        }
        if (CricketCanvas.gameMode != 1) {
            // Running panel until the ball settles; score bar every frame outside mode 1.
            if (!ballEnded) {
                drawRunning(g);
            }
            drawScoreBar(g);
        }
        shotTimer++;

        if (CricketCanvas.replaying) {
            drawReplayBanner(g);
        }
    }

    /**
     * Draws the close-up at the stumps that ends a ground stroke. While a run is under way
     * (runAnim 1 to 31) it draws one set of sprites and, on a live ball, sets outcome 3 and
     * restarts the scorecard slide; otherwise it draws the other set with the batter from
     * frameIndices row 10.
     */
    public void drawUmpire(Graphics g) {
        pitchDrawn = true;
        g.drawImage(pitchImage, 12, 121, Graphics.TOP | Graphics.LEFT);
        if (runAnim != 0 && runAnim < 32) {
            sprites.drawSprite((short) (screenWidth / 3 * 2 - (sprites.offsetX << 1) + 20 - 10), (short) (offsetY + 96), 99, (byte) 5, (byte) 4);
            game.drawSprite(g, CricketCanvas.sheetImage, 79, 86, 22, 39, 78, 44);
            sprites.drawSprite((short) (offsetX + (screenWidth / 3 * 2 - (sprites.offsetX << 1) + 20) + 20), (short) (offsetY + 148), 31, (byte) 0, (byte) 0);
            game.drawSprite(g, CricketCanvas.sheetImage, 86, 201, 20, 51, 58, 32);
            sprites.drawSprite((short) 106, (short) (offsetY + 238), umpireFrames[0][0], (byte) 9, (byte) 0);
            if (!CricketCanvas.replaying) {
                slideX = 0;
                sequenceState = 0;
                outcome = 3;
            }
        } else {
            sprites.drawSprite((short) (screenWidth / 3 * 2 - (sprites.offsetX << 1) + 20 - 10), (short) (offsetY + 96), 99, (byte) 5, (byte) 4);
            game.drawSprite(g, CricketCanvas.sheetImage, 83, 90, 20, 36, 100, 47);
            sprites.drawSprite((short) (offsetX + 20 + (screenWidth / 3 * 2 - (sprites.offsetX << 1) + 20)), (short) (offsetY + 100), 31, (byte) 0, (byte) 0);
            game.drawSprite(g, CricketCanvas.sheetImage, 86, 201, 20, 51, 58, 32);
            sprites.drawSprite((short) 106, (short) (offsetY + 238), umpireFrames[0][0], (byte) 9, (byte) 0);
            // The y of frames 0 and 1 of row 10 is raised by 7 or 6, as in the idle animation.
            sprites.drawSprite((short) 137,
                    (short) (offsetY + 35 + 144 + 30 + (frameIndices[10][animTick / 2] <= 1 ? frameIndices[10][animTick / 2] == 0 ? 7 : 6 : 0)),
                    frameIndices[10][0], (byte) 0, (byte) 0);
        }
        if (CricketCanvas.replaying) {
            drawReplayBanner(g);
        }
    }

    /**
     * Draws a box asking to pass the phone to the batsman; changes no state.
     */
    public void drawPassPhone(Graphics g) {
        drawOverlayBox(g, 0, 0);
        CricketCanvas.drawSmallText("Pass phone", 1, screenHeight / 2 - 47, g, 1);
        CricketCanvas.drawSmallText("to the batsman", 1, screenHeight / 2 - 31, g, 1);
        CricketCanvas.drawSmallText("Press 5 to continue", 1, screenHeight / 2 - 18, g, 1);
    }

    /**
     * Decides whether the ball ended an innings or the match, by order of checks. In mode 3 while
     * CricketCanvas.secondInnings is true it only closes the innings. Otherwise it checks target
     * reached, level scores with ten wickets, ten wickets, level scores at the over limit and the
     * over limit, updates and saves CricketCanvas.records, sets a result screen and marks the
     * batter on strike with 15. Because the target check comes first, reaching it on the last ball
     * still counts.
     */
    public void checkInningsEnd() {
        // Ten wickets or the over limit close this innings instead of the match.
        if (CricketCanvas.gameMode == 3 && CricketCanvas.secondInnings) {
            if (wickets >= 10 || overs >= maxOvers) {
                inningsOver = false;
                if (wickets < 10) {
                    // Pending batters: both current batters if the ball ended without a dismissal,
                    // otherwise the one off strike after the run-out end swap, with 15 second.
                    if (outcome == 0) {
                        pendingBatterA = batterA;
                        pendingBatterB = batterB;
                    } else {
                        if (outcome == 3 && runCounter % 2 == 0) {
                            currentBatter = currentBatter == batterA ? batterB : batterA;
                        }
                        if (batterA == currentBatter) {
                            pendingBatterA = batterB;
                        } else {
                            pendingBatterA = batterA;
                        }
                        pendingBatterB = 15;
                    }
                } else {
                    if (outcome == 3 && runCounter % 2 == 0) {
                        currentBatter = currentBatter == batterA ? batterB : batterA;
                    }
                    if (batterA == currentBatter) {
                        pendingBatterA = batterB;
                    } else {
                        pendingBatterA = batterA;
                    }
                    pendingBatterB = 15;
                }
                // endInnings zeros the counters and sets the target; started and screen 1225 mark
                // the change.
                endInnings();
                started = true;
                CricketCanvas.screen = 1225;
            }
        } else if (!matchOver) {
            // Record rows of both teams, found by name among the first 8 team names; 1 and 2 stay
            // when no name matches.
            int batter = 1;
            int bowler = 2;

            for (int i = 0; i < 8; i++) {
                if (CricketCanvas.teamNames[i].compareTo(batsmanName) == 0) {
                    batter = i;
                    break;
                }
            }

            for (int i = 0; i < 8; i++) {
                if (CricketCanvas.teamNames[i].compareTo(bowlerName) == 0) {
                    bowler = i;
                    break;
                }
            }
            strikersSwapped = false;

            // Target reached: column 0 of one team's record and column 1 of the other go up and
            // the records are saved; in mode 3 the bowler's row gets column 0 and the names swap.
            if (runs >= runsTarget) {
                matchOver = true;
                CricketCanvas.screen = 2101;
                game.playSound(1);

                if (CricketCanvas.gameMode == 3) {
                    CricketCanvas.records[bowler][0]++;
                    CricketCanvas.records[batter][1]++;
                    String swap = batsmanName;
                    batsmanName = bowlerName;
                    bowlerName = swap;
                    strikersSwapped = true;
                } else {
                    CricketCanvas.records[batter][0]++;
                    CricketCanvas.records[bowler][1]++;
                }
                CricketCanvas.saveRecords();
                // After the run-out end swap, the slot of the batter on strike becomes 15.
                if (outcome == 3 && runCounter % 2 == 0) {
                    currentBatter = currentBatter == batterA ? batterB : batterA;
                }
                if (batterA == currentBatter) {
                    batterA = 15;
                    return;
                }
                batterB = 15;
                return;
            }
            // endInnings sets the target to the first total plus one, so one short means level
            // scores; both teams' column 2 goes up.
            if (wickets >= 10 && runs == runsTarget - 1) {
                matchOver = true;
                CricketCanvas.screen = 2102;
                CricketCanvas.records[batter][2]++;
                CricketCanvas.records[bowler][2]++;
                CricketCanvas.saveRecords();
                game.playSound(1);
                if (outcome != 0) {
                    if (outcome == 3 && runCounter % 2 == 0) {
                        currentBatter = currentBatter == batterA ? batterB : batterA;
                    }
                    if (batterA == currentBatter) {
                        batterA = 15;
                        return;
                    }
                    batterB = 15;
                }
                return;
            }
            // Ten wickets short of the target: columns 0 and 1 go the other way from the target
            // case, with the mode 3 swap again.
            if (wickets >= 10) {
                if (CricketCanvas.gameMode == 3) {
                    CricketCanvas.records[batter][0]++;
                    CricketCanvas.records[bowler][1]++;
                    String swap = batsmanName;
                    batsmanName = bowlerName;
                    bowlerName = swap;
                    strikersSwapped = true;
                } else {
                    CricketCanvas.records[bowler][0]++;
                    CricketCanvas.records[batter][1]++;
                }
                CricketCanvas.screen = 2103;
                CricketCanvas.saveRecords();
                matchOver = true;
                game.playSound(1);

                if (outcome != 0) {
                    if (outcome == 3 && runCounter % 2 == 0) {
                        currentBatter = currentBatter == batterA ? batterB : batterA;
                    }
                    if (batterA == currentBatter) {
                        batterA = 15;
                        return;
                    }
                    batterB = 15;
                }
                return;
            }
            // Over limit with level scores, handled like the level case above.
            if (overs >= maxOvers && runs == runsTarget - 1) {
                matchOver = true;
                CricketCanvas.screen = 2102;
                CricketCanvas.records[batter][2]++;
                CricketCanvas.records[bowler][2]++;
                CricketCanvas.saveRecords();
                game.playSound(1);
                if (outcome != 0) {
                    if (outcome == 3 && runCounter % 2 == 0) {
                        currentBatter = currentBatter == batterA ? batterB : batterA;
                    }
                    if (batterA == currentBatter) {
                        batterA = 15;
                        return;
                    }
                    batterB = 15;
                }
                return;
            }
            // Over limit short of the target.
            if (overs >= maxOvers) {
                matchOver = true;
                CricketCanvas.screen = 2103;

                if (CricketCanvas.gameMode == 3) {
                    CricketCanvas.records[batter][0]++;
                    CricketCanvas.records[bowler][1]++;
                    String swap = batsmanName;
                    batsmanName = bowlerName;
                    bowlerName = swap;
                    strikersSwapped = true;
                } else {
                    CricketCanvas.records[bowler][0]++;
                    CricketCanvas.records[batter][1]++;
                }
                CricketCanvas.saveRecords();

                if (outcome != 0) {
                    if (outcome == 3 && runCounter % 2 == 0) {
                        currentBatter = currentBatter == batterA ? batterB : batterA;
                    }
                    if (batterA == currentBatter) {
                        batterA = 15;
                        return;
                    }
                    batterB = 15;
                    return;
                }
            }
            return;
        }
    }

    /**
     * Sets up a chase from the menu choice in CricketCanvas.cursor, with 50 overs in mode 2, then
     * clears per-ball state and puts batters 0 and 1 in against bowler 0.
     */
    public static void setupInnings() {
        if (CricketCanvas.gameMode == 2) {
            maxOvers = 50;
        }
        switch (CricketCanvas.cursor) {
            // Choice 1: 100 to 199 runs, target 8 to 19 more, 6 wickets down, 40 to 45 overs
            // bowled. Choice 2: 150 to 299, 20 to 34 more, 8 down, 41 to 45 overs. Choice 3: 150
            // to 349, 35 to 49 more, 9 down, 44 to 47 overs. Other values keep the current score.
            case 1:
                ballsInOver = 0;
                inningsType = 3;
                runs = (CricketCanvas.random.nextInt() >>> 1) % 100 + 100;
                runsTarget = runs + 8 + (CricketCanvas.random.nextInt() >>> 1) % 12;
                wickets = 6;
                overs = (byte) (40 + (CricketCanvas.random.nextInt() >>> 1) % 6);
                break;
            case 2:
                ballsInOver = 0;
                inningsType = 4;
                runs = (CricketCanvas.random.nextInt() >>> 1) % 150 + 150;
                runsTarget = runs + 20 + (CricketCanvas.random.nextInt() >>> 1) % 15;
                wickets = 8;
                overs = (byte) (41 + (CricketCanvas.random.nextInt() >>> 1) % 5);
                break;
            case 3:
                ballsInOver = 0;
                inningsType = 5;
                runs = (CricketCanvas.random.nextInt() >>> 1) % 200 + 150;
                runsTarget = runs + 35 + (CricketCanvas.random.nextInt() >>> 1) % 15;
                wickets = 9;
                overs = (byte) (44 + (CricketCanvas.random.nextInt() >>> 1) % 4);
                break;
            default:
                break;
        }

        runCounter = 0;

        batterCount = inningsType;
        pitchType = 0;
        batterSwing = 0;
        fieldView = 1;
        keeperX = CricketCanvas.screenWidth / 2;
        wrongTiming = false;
        shotTimer = 0;
        shotLocked = false;
        shotType = 0;
        shotCode = 0;
        runAnim = 0;
        runCounter = 0;
        outcome = 0;
        inningsOver = false;

        batterA = 0;
        batterB = 1;
        bowlerIndex = 0;
        currentBatter = batterA;
        maidenOver = true;
    }

    /**
     * Starts a fresh match: sets CricketCanvas.secondInnings to true, clears the unsuffixed batter
     * and bowler records, marks batters 0 and 1 used, zeros score and target, and resets per-ball
     * state with inningsType 4. The "2" records are left for endInnings to clear.
     */
    public void resetMatch() {
        CricketCanvas.secondInnings = true;
        for (int i = 0; i < batterRecords.length; i++) {
            for (int j = 0; j < batterRecords[i].length; j++) {
                batterRecords[i][j] = 0;
            }
        }
        for (int i = 0; i < bowlerRecords.length; i++) {
            for (int j = 0; j < bowlerRecords[i].length; j++) {
                bowlerRecords[i][j] = 0;
            }
        }
        for (int i = 0; i < batterUsed.length; i++) {
            batterUsed[i] = 0;
        }
        batterUsed[0] = 1;
        batterUsed[1] = 1;

        strikersSwapped = false;
        runs = 0;
        runsTarget = 0;
        wickets = 0;
        overs = 0;
        ballsInOver = 0;

        batterA = 0;
        batterB = 1;
        bowlerIndex = 0;
        currentBatter = batterA;
        maidenOver = true;

        inningsType = 4;
        runCounter = 0;
        batterCount = inningsType;
        pitchType = 0;
        batterSwing = 0;
        fieldView = 1;
        keeperX = CricketCanvas.screenWidth / 2;
        wrongTiming = false;
        shotTimer = 0;
        shotLocked = false;
        shotType = 0;
        shotCode = 0;
        runAnim = 0;
        outcome = 0;
        inningsOver = false;
    }

    /**
     * Moves to the next innings: clears CricketCanvas.secondInnings, saves the finished count,
     * clears the "2" records, loads the new names and makes the target the finished total plus
     * one, so 187 gives 188, before zeroing score and per-ball state and ending any replay.
     */
    public void endInnings() {
        CricketCanvas.secondInnings = false;
        savedWickets = wickets;
        savedOvers = overs;
        savedBalls = ballsInOver;

        for (int i = 0; i < batterRecords2.length; i++) {
            for (int j = 0; j < batterRecords2[i].length; j++) {
                batterRecords2[i][j] = 0;
            }
        }
        // A new array is already zeroed before the loop runs.
        bowlerRecords2 = new int[5][5];
        for (int i = 0; i < bowlerRecords2.length; i++) {
            for (int j = 0; j < bowlerRecords2[i].length; j++) {
                bowlerRecords2[i][j] = 0;
            }
        }

        for (int i = 0; i < 11; i++) {
            batterNames[i] = batterNames2[i];
        }

        for (int i = 0; i < 5; i++) {
            // Bowlers come from entries 6 to 10 of bowlerNames2.
            bowlerNames[i] = bowlerNames2[i + 6];
        }

        for (int i = 0; i < batterUsed2.length; i++) {
            batterUsed2[i] = 0;
        }
        batterUsed2[0] = 1;
        batterUsed2[1] = 1;

        runsTarget = runs + 1;
        runs = 0;
        wickets = 0;
        overs = 0;
        ballsInOver = 0;

        timerValue = 128;
        ballPhase = 0;
        actionDelay = 0;

        batterA = 0;
        batterB = 1;
        bowlerIndex = 0;
        currentBatter = batterA;

        maidenOver = true;

        runCounter = 0;
        batterCount = inningsType;
        pitchType = 0;
        batterSwing = 0;
        fieldView = 1;
        keeperX = CricketCanvas.screenWidth / 2;
        wrongTiming = false;
        shotTimer = 0;
        shotLocked = false;
        shotType = 0;
        shotCode = 0;
        runAnim = 0;
        outcome = 0;
        inningsOver = false;

        CricketCanvas.replaying = false;
    }

    /**
     * Draws the running panel with two dots for the batters and advances a run in progress;
     * nothing is drawn in a replay.
     */
    public void drawRunning(Graphics g) {
        if (!CricketCanvas.replaying) {
            g.setColor(0, 0, 0);
            game.drawSprite(g, CricketCanvas.sheetImage, 2, 2, 39, 64, 56, 164);

            // The dots start at opposite ends and trade places as runAnim grows; runCounter's
            // parity picks the end each starts from.
            if (runCounter % 2 == 0) {
                g.fillArc(31, 60 - (runAnim + 3), 4, 4, 0, 360);
                g.fillArc(7, 6 + (runAnim + 3), 4, 4, 0, 360);
            } else {
                g.fillArc(7, 60 - runAnim, 4, 4, 0, 360);
                g.fillArc(31, 6 + runAnim, 4, 4, 0, 360);
            }
            // A run started at 1 moves 2 per frame and reaches 35 after 17 frames, when runCounter
            // and runs go up by one.
            if (runAnim > 0) {
                runAnim += 2;
            }
            if (runAnim >= 34) {
                runAnim = 0;
                runCounter++;
                runs++;
            }

            g.setColor(0, 0, 255);
            g.fillRect(0, screenHeight - 11 - 5, screenWidth, 17);
            CricketCanvas.drawSmallText("Press key 1 to run.", 10, screenHeight - 10 - 3, g, 1);
        }
    }

    /**
     * Plays the card shown between batters after a dismissal. Stage 0 slides a batter sprite
     * across over a panel with the out batter's name, dismissal and figures; when the slide ends
     * it loads career figures for the batting team. Stage 1 shows the incoming batter with those
     * figures, and stage 2 returns to screen 5 with the per-ball reset deferred to drawField.
     */
    public void drawScorecard(Graphics g) {
        CricketCanvas.sleepMillis(50);
        sprites.render((short) 0, (short) 288);
        // blinkFlip toggles each frame, so slideX grows 23 on every second frame.
        blinkFlip = !blinkFlip;
        if (!blinkFlip) {
            slideX += 23;
        }
        int slidex2 = 0;
        // Frames 28 and 30 of frameIndices row 6 need a 13-pixel shift.
        if (frameIndices[6][shotTimer] == 28 || frameIndices[6][shotTimer] == 30) {
            slidex2 = 13;
        }
        if (sequenceState == 0) {
            sprites.drawSprite((short) (offsetX + 40 - 100 - 50 + slideX + slidex2), (short) (offsetY + 140 + 100 + 50), frameIndices[6][shotTimer], (byte) 0,
                    (byte) 4);
            // On a 240-wide screen stage 0 ends once slideX passes 300; the batting team is
            // bowlerName in mode 3 while CricketCanvas.secondInnings is false, batsmanName
            // otherwise.
            if (slideX > screenWidth - screenWidth / 4 + 50 + 20 + 50) {
                if (!CricketCanvas.secondInnings && CricketCanvas.gameMode == 3) {
                    for (int i = 0; i < CricketCanvas.teamNames.length; i++) {
                        if (bowlerName.equals(CricketCanvas.teamNames[i])) {
                            loadBatterStats(i);
                        }
                    }
                } else {
                    for (int i = 0; i < CricketCanvas.teamNames.length; i++) {
                        if (batsmanName.equals(CricketCanvas.teamNames[i])) {
                            loadBatterStats(i);
                        }
                    }
                }
                sequenceState = 1;
                slideX = 4;
                blinkFlip = false;
            }
        } else if (sequenceState == 1) {
            sprites.drawSprite((short) (offsetX + 40 + screenWidth - slideX - slidex2), (short) (offsetY + 140 + 100 + 50), frameIndices[6][shotTimer], (byte) 0, (byte) 0);
            CricketCanvas.sleepMillis(25);
            // On a 240-wide screen stage 1 ends once slideX passes 330.
            if (slideX > screenWidth + screenWidth / 4 + 20 + 10) {
                shotTimer = 0;
                sprites.drawn = 0;
                offsetX = 256;
                offsetY = 140;
                sequenceState = 2;
                slideX = 4;
                blinkFlip = false;
            }
        } else if (sequenceState == 2) {
            // Stage 2 returns to play; pendingCleanup runs afterDelivery on the next drawField.
            CricketCanvas.sleepMillis(25);
            shotTimer = 0;
            sprites.drawn = 0;
            System.out.println("six");
            CricketCanvas.screen = 5;
            pendingCleanup = true;
            fieldView = 1;
            keeperX = screenWidth / 2;
            outcome = 0;
            return;
        }

        // shotTimer cycles 0 to 3, the four frames of row 6.
        shotTimer++;
        if (shotTimer == 4) {
            shotTimer = 0;
        }
        if (sequenceState == 0) {
            g.setColor(100, 0, 0);
            g.fillRect(screenWidth / 2 - 82 - 20, screenHeight / 2 - 20, 204, 80);
            g.setColor(255, 255, 255);
            g.drawRect(screenWidth / 2 - 82 - 20, screenHeight / 2 - 20, 204, 80);

            int yn = 155;
            CricketCanvas.drawSmallText(batterNames[lastBatter], 50, yn, g, 1);
            // Outcomes 1 and 2 print the bowler's name and 3 prints "Runout".
            if (outcome == 1) {
                CricketCanvas.drawSmallText("B " + bowlerNames[bowlerIndex], 50, yn + 10 + 3 + 2 + 2, g, 1);
            } else if (outcome == 2) {
                CricketCanvas.drawSmallText("B " + bowlerNames[bowlerIndex], 50, yn + 10 + 3 + 2 + 2, g, 1);
            } else if (outcome == 3) {
                CricketCanvas.drawSmallText("Runout", 60, yn + 10 + 3 + 2 + 2, g, 1);
            }
            CricketCanvas.drawSmallText("(R)   (b)   (4)   (6)", 30, yn + 15 + 10 + 10 - 5 + 2, g, 0);
            int offset = 51;

            // Four figures 51 pixels apart, read from the set recordBall wrote with the same flag
            // test.
            for (int i = 0; i <= 3; i++) {
                if (!CricketCanvas.secondInnings && CricketCanvas.gameMode != 2) {
                    CricketCanvas.drawSmallText("" + batterRecords2[lastBatter][i], 32 + offset * i, yn + 37 + 5 + 7, g, 0);
                } else {
                    CricketCanvas.drawSmallText("" + batterRecords[lastBatter][i], 32 + offset * i, yn + 37 + 5 + 7, g, 0);
                }
            }
        } else if (sequenceState == 1) {
            g.setColor(100, 0, 0);
            g.fillRect(screenWidth / 2 - 82 - 20, screenHeight / 2 - 20, 204, 90);
            g.setColor(255, 255, 255);
            g.drawRect(screenWidth / 2 - 82 - 20, screenHeight / 2 - 20, 204, 90);
            CricketCanvas.drawSmallText(batterNames[currentBatter], 30, 154, g, 1);

            // Career figures for the incoming batter, found by name among the 15 loaded rows; the
            // layout differs slightly by innings flag.
            if (CricketCanvas.secondInnings) {
                for (int i = 0; i < statNames.length; i++) {
                    if (batterNames[currentBatter].equals(statNames[i])) {
                        CricketCanvas.drawSmallText("M\t\t Runs\t   100s\t  50s", 50, 174, g, 1);
                        CricketCanvas.drawSmallText("" + statMatches[i], 26, 191, g, 0);
                        CricketCanvas.drawSmallText("" + statRuns[i], 62, 191, g, 0);
                        CricketCanvas.drawSmallText("" + statCenturies[i], 145, 191, g, 0);
                        CricketCanvas.drawSmallText("" + statFifties[i], 195, 191, g, 0);
                    }
                }
            } else {
                for (int i = 0; i < statNames.length; i++) {
                    if (batterNames[currentBatter].equals(statNames[i])) {
                        CricketCanvas.drawSmallText("M\t\t Runs\t   100s\t  50s", 50, 169, g, 1);
                        CricketCanvas.drawSmallText("" + statMatches[i], 23, 186, g, 0);
                        CricketCanvas.drawSmallText("" + statRuns[i], 69, 186, g, 0);
                        CricketCanvas.drawSmallText("" + statCenturies[i], 140, 186, g, 0);
                        CricketCanvas.drawSmallText("" + statFifties[i], 188, 186, g, 0);
                    }
                }
            }
        }
        CricketCanvas.drawWideText("Skip", 2, screenHeight - 8 - 6, g);
    }

    /**
     * Draws the score panel at the top right, for example "143/5" over "12.3".
     */
    public void drawScoreBar(Graphics g) {
        game.drawSprite(g, CricketCanvas.sheetImage, screenWidth - 66 - 2, 5, 66, 29, 0, 0);
        CricketCanvas.drawSmallText("" + runs + "/" + wickets, screenWidth - 37 - 20, 6, g, 0);
        CricketCanvas.drawSmallText("" + overs + "." + ballsInOver, screenWidth - 37 - 20 + 3 + 2 + 1, 18, g, 0);
    }

    /**
     * Draws the ball going past a batter who did not hit it, one step per frame from -5 to -1 at y
     * 68, 80, 91, 101 and 105, then 118. From frame 0, outside mode 1 the ball is credited and
     * results checked before a return to screen 5 with the reset deferred; mode 1 returns at once
     * when the key matched, otherwise shows "Wrong Shot" until the frame passes 10.
     */
    public void drawFieldBat(Graphics g) {
        drawField(g);
        g.setColor(0xffffff);
        if (shotTimer == -5) {
            game.drawSprite(g, ballImage, 120, 68, 4, 4, 0, 0);
        }
        if (shotTimer == -4) {
            game.drawSprite(g, ballImage, 120, 80, 4, 4, 0, 0);
        } else if (shotTimer == -3) {
            game.drawSprite(g, ballImage, 120, 91, 4, 4, 0, 0);
        } else if (shotTimer == -2) {
            game.drawSprite(g, ballImage, 120, 101, 4, 4, 0, 0);
        } else if (shotTimer == -1) {
            game.drawSprite(g, ballImage, 120, 105, 4, 4, 0, 0);
        } else if (shotTimer >= 0) {
            game.drawSprite(g, ballImage, 120, 118, 4, 4, 0, 0);

            if (CricketCanvas.gameMode != 1) {
                recordBall();
                checkInningsEnd();
                if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103 && CricketCanvas.screen != 1225) {
                    animTick = 0;
                    System.out.println("seven");
                    CricketCanvas.screen = 5;
                    pendingCleanup = true;
                    fieldView = 1;
                    keeperX = CricketCanvas.screenWidth / 2;
                }
            } else {
                if (shotType == requiredKey) {
                    CricketCanvas.screen = 5;
                    showResult = false;
                    return;
                }
                showResult = true;
                drawOverlayBox(g, 0, 1);

                CricketCanvas.drawSmallText("Wrong Shot!!!", 1, screenHeight / 2 - 58, g, 1);
                CricketCanvas.drawSmallText("Press prescribed ", 1, screenHeight / 2 - 43, g, 1);
                CricketCanvas.drawSmallText("key. ", 1, screenHeight / 2 - 28, g, 1);

                if (shotTimer > 10) {
                    CricketCanvas.screen = 5;
                    showResult = false;
                }
            }
        }
    }

    /**
     * Ends the ball when it hits the stumps with no shot locked: sets outcome 1, plays the sound
     * on a live ball and, outside mode 1 after frame 13, counts the wicket, credits the ball,
     * brings in the next batter and moves to screen 2001, or 2106 in a replay.
     */
    public void onDeliveryEnd() {
        // ball reached the stumps
        if (ballX > 82 && ballX < 94 && targetY < creaseY && targetY < pitchTop + pitchWidth / 2 && !shotLocked && CricketCanvas.screen == 9
                && targetY - 40 < shotTimer * 2) {
            // The stumps test needs x 83 to 93, a target short of creaseY and of pitchTop +
            // pitchWidth / 2, screen 9 and enough frames: targetY - 40 < shotTimer × 2, so a
            // target at y 60 needs frame 11 or later.
            outcome = 1;

            // The sound is started only when it is not already playing.
            if (game.sounds[2].getState() != Player.STARTED) {
                if (!CricketCanvas.replaying) {
                    game.playSound(2);
                }
            }
            if (CricketCanvas.gameMode != 1 && CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103
                    && CricketCanvas.screen != 1225 && shotTimer > 13) {
                if (!CricketCanvas.replaying) {
                    wickets++;
                }
                if (CricketCanvas.gameMode == 3) {
                    if (!CricketCanvas.replaying) {
                        if (CricketCanvas.secondInnings) {
                            bowlerRecords[bowlerIndex][4]++; // individual wicket
                        } else {
                            bowlerRecords2[bowlerIndex][4]++; // individual wicket
                        }
                    }
                }
                recordBall();
                if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103 && CricketCanvas.screen != 1225) {
                    slideX = 0;
                    sequenceState = 0;
                    shotKind = 9;
                    shotTimer = 0;
                    if (!CricketCanvas.replaying) {
                        lastBatter = currentBatter;
                        if (batterA == currentBatter) {
                            currentBatter = batterA > batterB ? (byte) (batterA + 1) : (byte) (batterB + 1);
                            batterA = currentBatter;
                        } else {
                            currentBatter = batterA > batterB ? (byte) (batterA + 1) : (byte) (batterB + 1);
                            batterB = currentBatter;
                        }

                        if (CricketCanvas.gameMode == 3 && wickets < 10) {
                            if (CricketCanvas.secondInnings) {
                                batterUsed[currentBatter] = 1;
                            } else {
                                batterUsed2[currentBatter] = 1;
                            }
                        }
                    }

                    CricketCanvas.screen = CricketCanvas.replaying ? 2106 : 2001;
                    if (CricketCanvas.gameMode != 1) {
                        if (!CricketCanvas.replaying) {
                            afterDelivery();
                            pendingCleanup = false;
                        }
                    }

                    CricketCanvas.replaying = false;
                    bowlerNoBall = false;
                }
            }

            if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103 && CricketCanvas.screen != 1225
                    && (!inningsOver || wickets < 10)) {
                actionDelay = 17;
            }
            shotCode = 0;
        }
    }

    /**
     * Counts a ball toward the over, skipping wides and replays, and in mode 3 the bowler's balls.
     * The sixth ball ends the over.
     */
    public void advanceBall() {
        if (!CricketCanvas.replaying && !ballOutOfBounds) {
            ballsInOver++;
        }
        if (CricketCanvas.gameMode == 3 && !ballOutOfBounds) {
            if (!CricketCanvas.replaying) {
                if (CricketCanvas.secondInnings) {
                    bowlerRecords[bowlerIndex][1]++; // delivery count
                } else {
                    bowlerRecords2[bowlerIndex][1]++; // delivery count
                }
            }
        }
        // Over end: 12.5 becomes 13.0, mode 3 credits the over and a maiden if no runs came, the
        // bowler index wraps 0 to 4 so five bowlers rotate, inningsOver is set and actionDelay
        // becomes 2 after outcome 2 and 1 otherwise.
        if (ballsInOver == 6) {
            ballOutOfBounds = false;
            ballsInOver = 0;
            overs++;
            if (CricketCanvas.gameMode == 3) {
                if (CricketCanvas.secondInnings) {
                    bowlerRecords[bowlerIndex][0]++; // overs
                    bowlerRecords[bowlerIndex][1] = 0; // delivery count
                    if (maidenOver) {
                        bowlerRecords[bowlerIndex][2]++; // maiden overs
                    }
                } else {
                    bowlerRecords2[bowlerIndex][0]++; // overs
                    bowlerRecords2[bowlerIndex][1] = 0; // delivery count
                    if (maidenOver) {
                        bowlerRecords2[bowlerIndex][2]++; // maiden overs
                    }
                }
                maidenOver = true;
            }
            bowlerIndex++;
            if (bowlerIndex > 4) {
                bowlerIndex = 0;
            }

            inningsOver = true;
            if (outcome != 2) {
                actionDelay = 1;
            } else {
                actionDelay = 2;
            }
            timerValue = screenWidth;
            ballPhase = 0;
        }
    }

    /**
     * Credits the finished ball. Only modes 2 and 3 keep figures, skipped in replays, in the set
     * chosen by CricketCanvas.secondInnings and the mode. Then runs spoil the maiden, advanceBall
     * moves the over, checkInningsEnd looks for a result and the milestone flag clears once a
     * score moves past its banner range. Errors are swallowed.
     */
    public void recordBall() {
        try {
            if (CricketCanvas.gameMode == 3 || CricketCanvas.gameMode == 2) {
                if (!CricketCanvas.replaying) {
                    if (!CricketCanvas.secondInnings && CricketCanvas.gameMode != 2) {
                        batterRecords2[currentBatter][0] += runCounter; // runs made
                        // A wide adds its runs but no ball faced.
                        if (!ballOutOfBounds) {
                            batterRecords2[currentBatter][1]++; // balls
                        }
                        if (runCounter == 6) {
                            batterRecords2[currentBatter][3]++; // sixes
                        } else if (runCounter == 4) {
                            batterRecords2[currentBatter][2]++; // fours
                        }
                        bowlerRecords2[bowlerIndex][3] += runCounter; // runs conceded
                    } else {
                        batterRecords[currentBatter][0] += runCounter; // runs made
                        if (!ballOutOfBounds) {
                            batterRecords[currentBatter][1]++; // balls
                        }
                        if (runCounter == 6) {
                            batterRecords[currentBatter][3]++; // sixes
                        } else if (runCounter == 4) {
                            batterRecords[currentBatter][2]++; // fours
                        }
                        bowlerRecords[bowlerIndex][3] += runCounter; // runs conceded
                    }
                }
            }

            if (runCounter > 0) {
                maidenOver = false;
            }

            advanceBall();
            checkInningsEnd();

            if (CricketCanvas.milestoneShown && (batterRecords[currentBatter][0] >= 56 && batterRecords[currentBatter][0] <= 61
                    || batterRecords[currentBatter][0] >= 106 && batterRecords[currentBatter][0] <= 111
                    || batterRecords2[currentBatter][0] >= 56 && batterRecords2[currentBatter][0] <= 61
                    || batterRecords2[currentBatter][0] >= 106 && batterRecords2[currentBatter][0] <= 111)) {
                CricketCanvas.milestoneShown = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Drives the pace and spin phase before the run-up. It draws the pace bars, lets the mode 2
     * computer pick pace at frame 14 and spin at frame 30, shows the spin selector during the spin
     * window and then applies the spin and moves on.
     */
    public void drawPacer(Graphics g) {
        game.drawSprite(g, CricketCanvas.sheetImage, 10, screenHeight - 40 - 10 - 5 - 5, 24, 47, 97, 162);
        // One bar per 5 pace; j / 2 puts bars in pairs on the same row 2 pixels apart, so pace 40
        // gives 8 bars on 4 rows.
        for (int j = 0; j < paceFrames / 5; j++) {
            CricketCanvas.drawWideText("PACE", 2, screenHeight - 7 - 3, g);
            g.setColor(255, 255, 0);
            g.fillRect(18, screenHeight - 40 - 8 + (28 - 2 * (j / 2)) - 5 - 1, 9, 1);
        }

        int pacerVisibleLimit = 30;
        int fielderFixLimit = 100;

        // Mode 2 shortens the phases to pace before frame 20 and spin up to 40; other modes use 30
        // and 100.
        if (CricketCanvas.gameMode == 2) {
            pacerVisibleLimit = 20;
            fielderFixLimit = 40;
        }
        if (shotTimer < pacerVisibleLimit) {
            if (CricketCanvas.gameMode == 2 && shotTimer == 14) {
                // Computer pace is 40 plus up to 80 - spinRange × 20, so 40 to 60 with spinRange
                // 3; Math.abs is needed because % keeps nextInt's sign.
                paceFrames = (byte) (40 + Math.abs(CricketCanvas.random.nextInt() % (80 - spinRange * 20 + 1)));
            }
        } else if (shotTimer >= pacerVisibleLimit && shotTimer <= fielderFixLimit) {
            CricketCanvas.drawWideText("SPIN/SWING", 2, screenHeight - 147, g);

            if (shotTimer == 30 && CricketCanvas.gameMode == 2) {
                // Java's % keeps the sign, so spin is -spinRange to spinRange, or -1 to 1 right
                // after a ball aimed at the stumps, when aimCounter is 0.
                if (aimCounter != 0) {
                    spinDelivery = CricketCanvas.random.nextInt() % (spinRange + 1);
                } else {
                    spinDelivery = CricketCanvas.random.nextInt() % 2;
                }

                // Targets near the sides limit spin: x below 74 allows no less than -1, above 90
                // no more than 1, above 94 no more than 0.
                if (targetX < 74) {
                    spinDelivery = spinDelivery < -1 ? -1 : spinDelivery;
                }
                if (targetX > 90) {
                    spinDelivery = spinDelivery > 1 ? 1 : spinDelivery;
                }
                if (targetX > 94) {
                    spinDelivery = spinDelivery > 0 ? 0 : spinDelivery;
                }
            }
            drawSpinSelector(g);
        } else {
            // Phase over: the spin takes effect, the suited shot is updated for it, and mode 2
            // moves to screen 12 with the run-up view, mode 3 to screen 7.
            appliedSpin = spinDelivery;
            updateCorrectShot();
            if (CricketCanvas.gameMode == 2) {
                offsetX = 320;
                offsetY = 140;
                sprites.drawn = 0;
                shotTimer = 0;
                CricketCanvas.screen = 12;
            } else if (CricketCanvas.gameMode == 3) {
                CricketCanvas.screen = 7;
            }
        }
    }

    /**
     * Draws the spin dial and the icon for spinDelivery clamped to -3..3 at row spin + 3, so spin
     * -2 uses row 1; mode 1 draws it 42 pixels lower.
     */
    public void drawSpinSelector(Graphics g) {
        int selectorYdiff = 0;
        if (CricketCanvas.gameMode == 1) {
            selectorYdiff = 42;
        }
        if (CricketCanvas.gameMode == 1) {
            game.drawSprite(g, CricketCanvas.sheetImage, 7, 230, 39, 39, 0, 215);
        } else {
            game.drawSprite(g, CricketCanvas.sheetImage, 7, 188, 39, 39, 0, 215);
        }

        int icon = 0;
        if (spinDelivery < 0) {
            icon = spinDelivery < -3 ? -3 : spinDelivery;
        } else if (spinDelivery > 0) {
            icon = spinDelivery > 3 ? 3 : spinDelivery;
        }
        icon += 3;

        game.drawSprite(g, CricketCanvas.sheetImage, spinIcons[icon][0], spinIcons[icon][1] + selectorYdiff, spinIcons[icon][2], spinIcons[icon][3], spinIcons[icon][4], spinIcons[icon][5]);
    }

    /**
     * Plays the bowler's run-up. Pace 80 or more starts at 160 and lasts 28 frames, 60 to 79
     * starts at 130 for 24 frames with 20 ms extra per frame, lower pace starts at 110 for 21
     * frames with 30 ms extra. The bowler stands for 10 frames, then cycles stride sprites 49 to
     * 56, moving 4 pixels per frame plus table nudges while the map scrolls 3 or 2 pixels.
     */
    public void drawRunUp(Graphics g) {
        try {
            CricketCanvas.sleepMillis(20);

            sprites.render(offsetX, offsetY);
            int startX;
            int limit;
            if (paceFrames >= 80) {
                startX = 160;
                limit = 28;
            } else if (paceFrames >= 60) {
                startX = 130;
                limit = 24;
                CricketCanvas.sleepMillis(20);
            } else {
                startX = 110;
                limit = 21;
                CricketCanvas.sleepMillis(30);
            }
            if (shotTimer < 10) {
                sprites.drawSprite((short) (offsetX + startX - 16), (short) (offsetY + 140 + 30), 48, (byte) 1, (byte) 0);
                bowlerTick = 0;
                bowlerRunIndex = 0;
            } else {
                bowlerTick++;
                if (bowlerTick > 8) {
                    bowlerTick = 1;
                }
                // Grows once per stride frame, reaching 18 by the 28-frame limit, inside the
                // 20-entry table.
                bowlerRunIndex++;
                if (paceFrames >= 70) {
                    // shotTimer / 18 is 0 before frame 18 and 1 after, adding a doubled stride
                    // nudge late in the run.
                    sprites.drawSprite((short) (offsetX + startX - (shotTimer - 11) * 4 - runUpOffsets[bowlerRunIndex][0] - shotTimer / 18 * runUpOffsets[bowlerTick][0] * 2),
                            (short) (offsetY + 140 + 30 - runUpOffsets[bowlerTick][1]), 48 + bowlerTick, (byte) 1, (byte) 0);
                    offsetX -= 3;
                } else {
                    sprites.drawSprite((short) (offsetX + startX - (shotTimer - 11) * 4 - runUpOffsets[bowlerRunIndex][0] - shotTimer / 18 * runUpOffsets[bowlerTick][0] * 2),
                            (short) (offsetY + 140 + 30 - runUpOffsets[bowlerTick][1]), 48 + bowlerTick, (byte) 1, (byte) 0);
                    offsetX -= 2;
                }
            }

            shotTimer++;
            // paceBonus = pace / 8 - (pitchTop + pitchWidth - targetY) / (15 - pace / 8) / 2; pace
            // 80 with target y 70 gives 10 - 30 / 5 / 2 = 7. Then screen 8 with the batting view.
            if (shotTimer >= limit) {
                paceBonus = (byte) (paceFrames / 8 - (pitchTop + pitchWidth - targetY) / (15 - paceFrames / 8) / 2);
                bowlerRunIndex = 0;
                offsetX = 0;
                offsetY = 288;
                sprites.drawn = 0;

                CricketCanvas.screen = 8;
                shotTimer = 0;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads career figures of the 15 players of team index into the stat arrays. The "/batsman"
     * resource starts with a team count byte; each team block holds a column count, then per
     * column a row count and per row a length-prefixed byte string. fileOffset is each team's
     * start after that first byte, 0 for team 0 and unlisted indexes.
     */
    public void loadBatterStats(int index) {
        int fileOffset = 0;
        switch (index) {
            case 1:
                fileOffset = 483;
                break;
            case 2:
                fileOffset = 957;
                break;
            case 3:
                fileOffset = 1451;
                break;
            case 4:
                fileOffset = 1935;
                break;
            case 5:
                fileOffset = 2472;
                break;
            case 6:
                fileOffset = 2939;
                break;
            case 7:
                fileOffset = 3441;
                break;
            default:
                break;
        }

        // The end of this method clears statsData, so each call reads the resource again.
        if (statsData == null) {
            try {
                DataInputStream read = new DataInputStream(getClass().getResourceAsStream("/batsman"));
                statsData = new byte[read.readUnsignedByte()][][][];
                read.skipBytes(fileOffset);
                statsData[index] = new byte[read.readUnsignedByte()][][];
                for (int i = 0; i < statsData[index].length; i++) {
                    statsData[index][i] = new byte[read.readUnsignedByte()][];
                    for (int j = 0; j < statsData[index][i].length; j++) {
                        read.readFully(statsData[index][i][j] = new byte[read.readUnsignedByte()]);
                    }
                }
                read.close();
                read = null;
                System.gc();
            } catch (Exception e) {
            }
        }
        // Columns are name, matches, runs, hundreds, fifties, wickets and team, with numbers
        // parsed from text. A failed read above leaves statsData or its team entry null, and this
        // loop then throws to the caller.
        for (byte j = 0; j < 15; j++) {
            statNames[j] = new String(statsData[index][0][j]);
            statMatches[j] = Integer.parseInt(new String(statsData[index][1][j]));
            statRuns[j] = Integer.parseInt(new String(statsData[index][2][j]));
            statCenturies[j] = Byte.parseByte(new String(statsData[index][3][j]));
            statFifties[j] = Byte.parseByte(new String(statsData[index][4][j]));
            statWickets[j] = Integer.parseInt(new String(statsData[index][5][j]));
            statTeams[j] = new String(statsData[index][6][j]);
        }
        statsData = null;
        System.gc();
    }

    /**
     * Loads sprites for the current sides and the ground. On the listed loading screens it frees
     * frame slots 0 to 8, loads both halves of the bat and bowl sheets, the net for screen 1008
     * with afterLoadAction 1 or the keeper and fielder sheets otherwise, and the shared images
     * once. Then the map reloads when mapId changed, and the sprite table is read once on the same
     * screens except 1225. Errors stop loading silently.
     */
    public void loadImages() {
        try {
            if (CricketCanvas.screen == 1216 || CricketCanvas.screen == 1215 || CricketCanvas.screen == 1223 || CricketCanvas.screen == 1005
                    || CricketCanvas.screen == 1004 || CricketCanvas.screen == 1225 || CricketCanvas.screen == 1003
                    || CricketCanvas.screen == 1008) {

                // These screens load "PR" as both names.
                if (CricketCanvas.screen == 1005 || CricketCanvas.afterLoadAction == 1 && CricketCanvas.screen == 1008) {
                    batsmanName = "PR";
                    bowlerName = "PR";
                }

                if (sprites.frames == null) {
                    sprites.frames = new Image[11];
                }

                int slot;
                for (slot = 0; slot <= 8; slot++) {
                    sprites.frames[slot] = null;
                }
                if (CricketCanvas.afterLoadAction != 1) {
                    netImage = null;
                }
                System.gc();

                String bat = batsmanName;
                String bowl = bowlerName;
                // In mode 3 while CricketCanvas.secondInnings is false the names swap roles, so
                // bowlerName loads the bat sheets.
                if (CricketCanvas.gameMode == 3 && !CricketCanvas.secondInnings) {
                    bat = bowlerName;
                    bowl = batsmanName;
                }

                // Each sheet is loaded in two parts of 2, into slots 0 and 2 or 1 and 3; the
                // keeper sheet is one part.
                sprites.frames[0] = sprites.loadResources("batspr", "bat_" + bat, 0, 2);
                sprites.frames[2] = sprites.loadResources("batspr", "bat_" + bat, 1, 2);
                sprites.frames[1] = sprites.loadResources("bowlspr", "bowl_" + bowl, 0, 2);
                sprites.frames[3] = sprites.loadResources("bowlspr", "bowl_" + bowl, 1, 2);
                if (CricketCanvas.afterLoadAction == 1 && CricketCanvas.screen == 1008) {
                    if (netImage == null) {
                        netImage = Image.createImage("/net.png");
                    }
                } else {
                    sprites.frames[5] = sprites.loadResources("wicspr", "wic_" + bowl, 0, 1);
                    sprites.frames[7] = sprites.loadResources("fiespr", "fie_" + bowl, 0, 2);
                    sprites.frames[8] = sprites.loadResources("fiespr", "fie_" + bowl, 1, 2);
                }
                if (ballImage == null) {
                    ballImage = Image.createImage("/ball.png");
                }
                if (sprites.frames[9] == null) {
                    sprites.frames[9] = Image.createImage("/umpire.png");
                }
                if (pitchImage == null) {
                    pitchImage = Image.createImage("/pitch.png");
                }
                sprites.pngImage = null;
                System.gc();
            }

            // A new map drops the tile images and map data so they reload below.
            if (mapId != lastMapId) {
                sprites.tileImage = null;
                sprites.mirroredTileImage = null;
                TileMap.mapData = null;
                System.gc();
            }

            lastMapId = mapId;

            if (TileMap.mapData == null) {
                try {
                    sprites.loadTileSheet("/til" + mapId + ".png");
                    mapStream = new DataInputStream(getClass().getResourceAsStream("/map" + mapId));
                    // The file gives width and height as powers of two, so bytes 6 and 5 mean 64
                    // by 32 tiles and 2048 shorts.
                    mapWidth = (byte) mapStream.readUnsignedByte();
                    sprites.mapWidth = (short) (1 << mapWidth);
                    sprites.mapHeight = (short) (1 << mapStream.readUnsignedByte());
                    mapWidth = sprites.mapWidth;
                    mapHeight = sprites.mapHeight;
                    if (TileMap.mapData == null) {
                        TileMap.mapData = new short[sprites.mapWidth * sprites.mapHeight];
                    }
                    int slot;
                    for (slot = 0; slot < TileMap.mapData.length; slot++) {
                        TileMap.mapData[slot] = mapStream.readShort();
                    }
                    mapStream.close();
                    mapStream = null;
                    System.gc();
                } catch (Exception e) {
                    // A failed read is printed and leaves the map partly filled.
                    System.out.println("in readmap " + e);
                }
            }

            if (CricketCanvas.screen == 1216 || CricketCanvas.screen == 1215 || CricketCanvas.screen == 1223 || CricketCanvas.screen == 1005
                    || CricketCanvas.screen == 1004 || CricketCanvas.screen == 1003 || CricketCanvas.screen == 1008) {
                // 122 items, each a count byte followed by six shorts per frame; spriteIndex keeps
                // each item's start in spriteData, which has room for 15 frames per item on
                // average.
                if (TileMap.spriteData == null) {
                    int items = 122;
                    TileMap.spriteIndex = new short[items];
                    TileMap.spriteData = new short[items * 6 * 15];
                    int frameCount = 0;
                    mapStream = new DataInputStream(getClass().getResourceAsStream("/spr"));
                    int p = 0;
                    for (int item = 0; item < items; item++) {
                        byte sprCount = mapStream.readByte();
                        // p is still 0 before the first frame is read, so both choices give the
                        // item's start.
                        TileMap.spriteIndex[item] = (short) (frameCount == 0 ? 0 : p);
                        for (byte s = 1; s < sprCount + 1; s++) {
                            int at = p + 6;
                            for (; p < at; p++) {
                                TileMap.spriteData[p] = mapStream.readShort();
                            }
                            frameCount++;
                        }
                    }
                    mapStream.close();
                    mapStream = null;
                    System.gc();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the batting view each frame and drives most of a delivery. It renders the ground,
     * pitch, keeper and stumps, rain, the target marker, the idle or swinging batter, umpire,
     * walk-in and bowler; steps the bowler on screen 8; flies the ball on screen 9 with spin,
     * meter and wide checks; ends the ball at frame 15; shows prompts and the mode 1 timing meter;
     * and advances shotTimer.
     */
    public void drawField(Graphics g) {
        try {
            if (pitchImage == null) {
                System.gc();
                pitchImage = Image.createImage("/pitch.png");
            }
        } catch (Exception e) {
        }

        // At frame 0 the view resets; a replay skips to frame 24 with the bowler at step 5.
        if (shotTimer == 0) {
            offsetX = 8;
            offsetY = 296;
            if (CricketCanvas.replaying) {
                shotTimer = 24;
                animStep = 5;
            }
        }

        // Outside screen 5 animTick climbs to 5 and holds, inside the 1 to 6 window selectShot
        // accepts.
        if (CricketCanvas.screen != 5) {
            animTick = animTick < 5 ? (byte) (animTick + 1) : (byte) 5;
        }

        sprites.render(offsetX, offsetY);

        // Runs a deferred per-ball reset outside mode 1.
        if (pendingCleanup && CricketCanvas.gameMode != 1) {
            afterDelivery();
            pendingCleanup = false;
        }

        // The pitch is drawn into the sprite buffer at 45, 81.
        sprites.screenGraphics.drawImage(pitchImage, 45, 81, Graphics.TOP | Graphics.LEFT);
        if (CricketCanvas.gameMode == 1) {
            g.drawImage(netImage, 0, 0, 0);
        }
        if (CricketCanvas.screen == 5) {
            if (CricketCanvas.gameMode != 1) {
                sprites.drawSprite((short) (keeperX + 10), (short) (offsetY + 35 - 6 + 30), 95, (byte) 5, (byte) 0);
            }
            animTick++;
            if (animTick == 48) {
                animTick = 0;
            }
        } else if (CricketCanvas.gameMode != 1) {
            // Keeper frame from keeperFrames[fieldView] by tickCounter / 5, 0 to 2, with another
            // draw flag when the ball suits shot 6 on screen 9.
            sprites.drawSprite((short) (keeperX + 10), (short) (offsetY + 30 + 30), keeperFrames[fieldView][tickCounter / 5], (byte) 5,
                    (byte) (correctShot == 6 && CricketCanvas.screen == 9 ? 4 : 0));
        }
        if (rainOn) {
            updateRain();
        }
        // Mode 1 holds the ball at frame 14 on screen 9, since the counter stops below; for two
        // frames the ball is drawn halfway to the ground, so ballY 40 is drawn at 60, then on it.
        if (CricketCanvas.screen == 9 && CricketCanvas.gameMode == 1 && shotTimer == 14) {
            shadowY = 176;
            if (replayTick < 2) {
                game.drawSprite(g, ballImage, ballX + 33, (ballY < 0 ? 0 : ballY) + (80 - (ballY < 0 ? 0 : ballY)) / 2, 4, 4, 0, 0);
                game.drawSprite(g, ballImage, ballX + 33, 81, 4, 4, 4, 0);
                replayTick++;
            } else {
                game.drawSprite(g, ballImage, ballX + 33, 81, 4, 4, 0, 0);
                if (++replayTick >= 4) {
                    // From the fourth rest frame, bad timing shows advice until replayTick reaches
                    // 20; then shotTimer moves to 15, which ends the ball below.
                    if (wrongTiming) {
                        showResult = true;
                        drawOverlayBox(g, 0, 1);

                        if (shotType != requiredKey) {
                            CricketCanvas.drawSmallText("Wrong Shot!!!", 1, screenHeight / 2 - 43, g, 1);
                            CricketCanvas.drawSmallText("Press prescribed ", 1, screenHeight / 2 - 28, g, 1);
                            CricketCanvas.drawSmallText("key", 1, screenHeight / 2 - 13, g, 1);
                        } else {
                            CricketCanvas.drawSmallText("Shot timing is", 1, screenHeight / 2 - 49, g, 1);
                            CricketCanvas.drawSmallText("not proper.", 1, screenHeight / 2 - 36, g, 1);
                            CricketCanvas.drawSmallText("Try to play well", 1, screenHeight / 2 - 23, g, 1);
                            CricketCanvas.drawSmallText("timed shot", 1, screenHeight / 2 - 10, g, 1);
                        }
                        if (replayTick == 20) {
                            replayTick = 0;
                            shotTimer++;
                            outcome = 0;
                        }
                    } else {
                        replayTick = 0;
                        shotTimer++;
                        outcome = 0;
                    }
                }
            }
        }
        // The stumps sprite differs after a live ball hits them.
        if (outcome == 1 && !CricketCanvas.replaying) {
            game.drawSprite(g, CricketCanvas.sheetImage, 116, 45, 20, 41, 80, 42);
        } else {
            game.drawSprite(g, CricketCanvas.sheetImage, 116, 48, 16, 38, 103, 46);
        }

        g.setColor(0, 0, 255);
        // Target marker on screen 6, shifted 33 and 30 into screen space.
        if (CricketCanvas.screen == 6) {
            if (markerType == 0) {
                game.drawSprite(g, CricketCanvas.sheetImage, targetX - 9 + 33, targetY - 2 + 30, 30, 16, 66, 12);
            } else if (markerType == 2) {
                game.drawSprite(g, CricketCanvas.sheetImage, targetX - 6 + 33, targetY + 30, 21, 11, 18, 150);
            }
        }

        if (CricketCanvas.screen == 5) {
            // At the start of each idle cycle bowlerDelay is 7 to 10, picking frameIndices row 10,
            // 9, 8 or 7; animTick / 2 runs 0 to 23, the length of those rows.
            if (animTick == 0) {
                bowlerDelay = (CricketCanvas.random.nextInt() >>> 1) % 4 + 7;
            }
            if (bowlerDelay == 10) {
                sprites.drawSprite((short) 137, (short) (offsetY + 35 + 30 + (frameIndices[10][animTick / 2] <= 1 ? frameIndices[10][animTick / 2] == 0 ? 7 : 6 : 0)),
                        frameIndices[10][animTick / 2], (byte) 0, (byte) 0);
            } else if (bowlerDelay == 9) {
                sprites.drawSprite((short) 137, (short) (offsetY + 35 + 30), frameIndices[9][animTick / 2], (byte) 0, (byte) 0);
            } else if (bowlerDelay == 8) {
                // Row 8 frames 1 to 5 take nudges from poseOffsets row 0, and frame 0 drops 7.
                sprites.drawSprite((short) (137
                        - (frameIndices[8][animTick / 2] <= 5 && frameIndices[8][animTick / 2] > 0 ? poseOffsets[0][frameIndices[8][animTick / 2] - 1][0] : (byte) 0)),
                        (short) (offsetY + 35 + 30 - (frameIndices[8][animTick / 2] <= 5 && frameIndices[8][animTick / 2] > 0
                        ? poseOffsets[0][frameIndices[8][animTick / 2] - 1][1] - 7 : frameIndices[8][animTick / 2] == 0 ? -7 : 0)), frameIndices[8][animTick / 2], (byte) 0,
                        (byte) 0);
            } else {
                // The row 7 frames up to 26 are 23 to 26, so frame - 23 indexes batterOffsets 0 to
                // 3.
                sprites.drawSprite((short) (137 + (frameIndices[7][animTick / 2] <= 26 ? batterOffsets[frameIndices[7][animTick / 2] - 23][0] : (byte) 0)),
                        (short) (offsetY + 35 + 30 + (frameIndices[7][animTick / 2] <= 26 ? batterOffsets[frameIndices[7][animTick / 2] - 23][1] : (byte) 0)),
                        frameIndices[7][animTick / 2], (byte) 0, (byte) 0);
            }
        } else if (shotType != 0) {
            // A live ball shows the chosen swing; a replay shows game.replaySwing while poseTimer
            // counts 1 to 4, then the rest pose.
            if (!CricketCanvas.replaying) {
                sprites.drawSprite((short) (137 - poseOffsets[batterSwing][animTick][0]), (short) (offsetY + 42 + 30 - poseOffsets[batterSwing][animTick][1]), frameIndices[batterSwing][animTick], (byte) 0,
                        (byte) 0);
            } else if (poseTimer > 0) {
                sprites.drawSprite((short) (137 - poseOffsets[batterSwing][animTick][0]), (short) (offsetY + 42 + 30 - poseOffsets[batterSwing][animTick][1]), frameIndices[game.replaySwing][animTick],
                        (byte) 0, (byte) 0);
                poseTimer++;
                if (poseTimer == 5) {
                    poseTimer = 0;
                }
            } else {
                sprites.drawSprite((short) 137, (short) (offsetY + 42 + 30), 0, (byte) 0, (byte) 0);
            }
        } else {
            sprites.drawSprite((short) 137, (short) (offsetY + 42 + 30), 0, (byte) 0, (byte) 0);
        }
        // Target spot during release, flight and launch screens, hidden under feedback and in
        // replays.
        if ((CricketCanvas.screen == 8 || CricketCanvas.screen == 9 || CricketCanvas.screen == 11) && !showResult && !CricketCanvas.replaying) {
            g.fillArc(targetX - 3 + 33, targetY + 30, 8, 6, 0, 360);
        }
        if (CricketCanvas.gameMode != 1) {
            sprites.drawSprite((short) (169 - (flashFlag == 1 ? 80 : 0)), (short) (offsetY + 148 + 30 - 8), 31, (byte) 0,
                    (byte) (flashFlag == 1 ? 4 : 0));
        }

        game.drawSprite(g, CricketCanvas.sheetImage, 108, 163, 20, 51, 58, 32);
        if (CricketCanvas.gameMode != 1) {
            sprites.drawSprite((short) 128, (short) (offsetY + 170 + 30), umpireFrames[0][0], (byte) 9, (byte) 0);
        }
        if (CricketCanvas.screen != 5 && CricketCanvas.screen != 6 && CricketCanvas.screen != 7 && CricketCanvas.screen != 11 && !showResult) {
            // Walk-in: 15 frames rising 11 pixels (10 in the last two cases) every two frames, so
            // frame 6 is drawn at y 207, alternating two 37-wide strip frames; the image depends
            // on mode and flags. After it the bowler sprite is 57 + animStep, capped at 7.
            if (!introDone) {
                if (CricketCanvas.gameMode == 2 || game.computerOpponent) {
                    for (int i = 0; i < CricketCanvas.teamNames.length; i++) {
                        if (bowlerName.equals(CricketCanvas.teamNames[i])) {
                            batterImage = batsmanImages[i];
                            break;
                        }
                    }
                    game.drawSprite(g, batterImage, 75, 240 - introFrame / 2 * 11, 37, 80, introFrame / 2 % 2 * 37, 0);
                } else if (CricketCanvas.gameMode == 1) {
                    game.drawSprite(g, defaultBatsmanImage, 75, 240 - introFrame / 2 * 11, 37, 80, introFrame / 2 % 2 * 37, 0);
                } else if (started) {
                    for (int i = 0; i < CricketCanvas.teamNames.length; i++) {
                        if (batsmanName.equals(CricketCanvas.teamNames[i])) {
                            batterImage = batsmanImages[i];
                            break;
                        }
                    }
                    game.drawSprite(g, batterImage, 75, 240 - introFrame / 2 * 11, 37, 80, introFrame / 2 % 2 * 37, 0);
                } else if (game.preferOpponent) {
                    game.drawSprite(g, batsmanImages[CricketCanvas.myTeam], 75, 240 - introFrame / 2 * 10, 37, 80, introFrame / 2 % 2 * 37, 0);
                } else {
                    game.drawSprite(g, batsmanImages[CricketCanvas.opponentTeam], 75, 240 - introFrame / 2 * 10, 37, 80, introFrame / 2 % 2 * 37, 0);
                }
                if (++introFrame > 14) {
                    introDone = true;
                }
            } else {
                if (animStep >= 7) {
                    animStep = 7;
                }
                sprites.drawSprite((short) (103 + (flashFlag == 1 ? 50 : 0) - (animStep == 7 ? 10 : 0)),
                        (short) (offsetY + 92 + 30 - (animStep - 14) * 4 + 20 - (animStep < 5 ? 1 : animStep == 7 ? 5 : 0)), 57 + animStep, (byte) 1,
                        (byte) 0);
            }
        }
        // Bowler step rate: paceFrames / 5 below 12 steps every 4 frames, below 16 every 3, else
        // every 2 with the counter jumping ahead as well; pace 80 gives 16. Step 6 sets the frame
        // to 12 so release frames start at 13, and step 7 moves to screen 9 at frame 1.
        if (CricketCanvas.screen == 8 && introDone) {
            int delay = paceFrames / 5;
            if (delay < 12) {
                stepInterval = 4;
            } else if (delay < 16) {
                stepInterval = 3;
            } else {
                stepInterval = 2;
            }
            if (animStep < 8 && shotTimer % stepInterval == 0 && shotTimer != 0) {
                animStep++;
                if (stepInterval < 3) {
                    shotTimer += stepInterval;
                }
                if (animStep == 6) {
                    shotTimer = 12;
                }
            } else if (animStep == 7) {
                stepInterval = 4;
                CricketCanvas.screen = 9;
                shotTimer = 1;
            }
        }
        if ((CricketCanvas.screen == 9 || animStep > 4 && CricketCanvas.screen == 8) && !shotLocked) {
            g.setColor(0xffffff);
            ballFlight:
            {
                if (CricketCanvas.screen == 8) {
                    if (animStep == 6) {
                        try {
                            if (shotTimer == 13 && !CricketCanvas.replaying) {
                                savedBallY = ballY;
                                savedBallX = ballX;
                            } else if (shotTimer == 13 && CricketCanvas.replaying) {
                                ballY = savedBallY;
                                ballX = savedBallX;
                            }
                            // x = ballX + 33 - (15 - t) × ((ballX - pitchCenterX) / 4), reaching
                            // the pitch point at frame 15; ballX 80 gives 20 / 4 = 5, so frame 13
                            // draws it 10 pixels left. The second ball frame sits (16 - t) × 4
                            // lower.
                            game.drawSprite(g, ballImage, ballX + 33 - (15 - shotTimer) * ((ballX - pitchCenterX) / 4),
                                    ballY + 30 + (15 - shotTimer) * ((pitchBottom - ballY) / 4), 4, 4, 0, 0);
                            game.drawSprite(g, ballImage, ballX + 33 - (15 - shotTimer) * ((ballX - pitchCenterX) / 4),
                                    ballY + 30 + (15 - shotTimer) * ((pitchBottom - ballY) / 4) + (16 - shotTimer) * 4, 4, 4, 4, 0);
                        } catch (Exception e) {
                        }
                    } else if (animStep > 6) {
                        game.drawSprite(g, ballImage, ballX + 33, ballY + 30, 4, 4, 0, 0);
                    }
                } else {
                    // Flight draws while fieldView is 0 up to frame 5, otherwise up to frame 14,
                    // and only with replayTick at 0 and not after a live ball hit the stumps.
                    if (fieldView != 0 || shotTimer >= 6 || replayTick != 0) {
                        if (fieldView == 0 || shotTimer >= 15 || replayTick != 0) {
                            break ballFlight;
                        }
                        if (outcome == 1 && !CricketCanvas.replaying) {
                            break ballFlight;
                        }
                    }

                    // Spin moves the ball on every second frame, so spin 2 moves it 14 pixels over
                    // 14 frames.
                    if (shotTimer % 2 == 0) {
                        ballX += appliedSpin;
                    }
                    // Balls pitched before y creaseY + 13, 75 by default, rise 3 per frame, longer
                    // ones 6.
                    if (targetY < creaseY + 13) {
                        ballY = targetY - shotTimer * 3;
                    } else {
                        ballY = targetY - shotTimer * 6;
                    }

                    // shadowY drives the meter: for 4, 6 and 8 balls at y 13 to 87 it is (88 -
                    // ballY) × 2, so ballY 40 gives 96; for 7, 9 and 5 within 40 of the target it
                    // is 86 plus twice the rise.
                    if (ballY >= 13 && ballY < 88 && (correctShot == 4 || correctShot == 6 || correctShot == 8)) {
                        shadowY = (88 - ballY) * 2;
                    } else if (targetY - ballY < 40 && (correctShot == 7 || correctShot == 9 || correctShot == 5)) {
                        shadowY = 86 + (targetY - ballY) * 2;
                    }

                    game.drawSprite(g, ballImage, ballX + 33, ballY + 30, 4, 4, 0, 0);
                    // The second ball frame is drawn 2 × shotTimer lower.
                    game.drawSprite(g, ballImage, ballX + 33, ballY + 30 + 2 * shotTimer, 4, 4, 4, 0);

                    // wide delivery check
                    if (hitFlag == 0 && CricketCanvas.gameMode != 1) {
                        if (targetY < creaseY) {
                            if (targetX > wicketMaxX || targetX < wicketMinX) {
                                runs++;
                                hitFlag = 1;
                                ballOutOfBounds = true;
                                fieldView = 1;
                                keeperX = CricketCanvas.screenWidth / 2;
                                shotKind = 10;
                            }
                        } else if (ballY <= creaseY && (ballX > wicketMaxX || ballX < wicketMinX)) {
                            runs++;
                            hitFlag = 1;
                            ballOutOfBounds = true;
                            fieldView = 1;
                            keeperX = CricketCanvas.screenWidth / 2;
                            shotKind = 10;
                        }
                    }
                }
            }
            // Frame 15 ends the ball: mode 1 returns to screen 5; other modes credit the ball,
            // then a wide goes to 2001, a replayed stumps hit to the scorecard at 2106, and
            // anything else back to screen 5 with the reset deferred.
            if (shotTimer >= 15 && CricketCanvas.screen == 9) {
                shadowY = 176;
                if (CricketCanvas.gameMode == 1) {
                    System.out.println("one");
                    CricketCanvas.screen = 5;
                    showResult = false;
                } else {
                    recordBall();

                    if (ballOutOfBounds && CricketCanvas.screen == 9) {
                        fieldView = 1;
                        keeperX = CricketCanvas.screenWidth / 2;
                        shotKind = 10;
                        CricketCanvas.screen = 2001;
                    } else if (CricketCanvas.replaying && outcome == 1) {
                        slideX = 0;
                        sequenceState = 0;
                        shotKind = 9;
                        CricketCanvas.screen = 2106;
                        CricketCanvas.replaying = false;
                    } else if (CricketCanvas.screen != 2101 && CricketCanvas.screen != 2102 && CricketCanvas.screen != 2103 && CricketCanvas.screen != 1225) {
                        animTick = 0;
                        System.out.println("two");
                        CricketCanvas.screen = 5;
                        pendingCleanup = true;
                        fieldView = 1;
                        keeperX = CricketCanvas.screenWidth / 2;
                        actionDelay = 17;
                    }
                }
            }
        }
        if (CricketCanvas.gameMode != 1) {
            drawScoreBar(g);
        }
        // Prompt while waiting for the next ball with no over just ended; in the 50th over of mode
        // 2 it shows runs, balls and wickets left.
        if (CricketCanvas.screen == 5 && !inningsOver) {
            if (CricketCanvas.gameMode == 3) {
                g.setColor(100, 0, 0);
                g.fillRect(screenWidth / 2 - 82 - 20 - 5, screenHeight / 2 - 52, 214, 90);
                g.setColor(255, 255, 255);
                g.drawRect(screenWidth / 2 - 82 - 20 - 5, screenHeight / 2 - 52, 214, 90);
                CricketCanvas.drawSmallText("Pass phone to the", 1, screenHeight / 2 - 49, g, 1);
                CricketCanvas.drawSmallText("bowler and Press 5.", 1, screenHeight / 2 - 32, g, 1);
                CricketCanvas.drawSmallText("Press Up to increase pace.", 1, screenHeight / 2 - 16, g, 1);
                CricketCanvas.drawSmallText("Press Left/Right to adjust", 1, screenHeight / 2 + 1, g, 1);
                CricketCanvas.drawSmallText("Spin/Swing.", 1, screenHeight / 2 + 16, g, 1);
            } else if (CricketCanvas.gameMode == 1) {
                drawOverlayBox(g, 0, 1);
                CricketCanvas.drawSmallText("Press " + requiredKey + " to", 1, screenHeight / 2 - 49, g, 1);
                CricketCanvas.drawSmallText("play " + gameName + ".", 1, screenHeight / 2 - 35, g, 1);
                CricketCanvas.drawSmallText("Press any key", 1, screenHeight / 2 - 17, g, 1);
                CricketCanvas.drawSmallText("to begin.", 1, screenHeight / 2 - 5, g, 1);
                CricketCanvas.drawWideText("Select Shot    Menu", 5, screenHeight - 7 - 5, g);
            } else {
                drawOverlayBox(g, 0, 0);
                if (overs == 49) {
                    CricketCanvas.drawSmallText("Press 5 to", 1, screenHeight / 2 - 49, g, 1);
                    CricketCanvas.drawSmallText("continue.", 1, screenHeight / 2 - 32, g, 1);
                    if (runsTarget - runs == 1) {
                        CricketCanvas.drawSmallText("1 Run Required", 50, screenHeight / 2 - 32, g, 1);
                    } else {
                        CricketCanvas.drawSmallText("" + (runsTarget - runs) + " Runs Required", 50, screenHeight / 2 - 32, g, 1);
                    }
                    // Balls left = maxOvers × 6 - overs × 6 - ballsInOver; 50 overs with 49.2
                    // bowled gives 4.
                    if (maxOvers * 6 - overs * 6 - ballsInOver == 1) {
                        CricketCanvas.drawSmallText("in 1 Ball", 50, screenHeight / 2 + 27, g, 1);
                    } else {
                        CricketCanvas.drawSmallText("in " + (maxOvers * 6 - overs * 6 - ballsInOver) + " Balls,", 50, screenHeight / 2 + 27, g, 1);
                    }
                    if (10 - wickets == 1) {
                        CricketCanvas.drawSmallText("1 Wicket in hand.", 50, screenHeight / 2 + 36, g, 1);
                    } else {
                        CricketCanvas.drawSmallText("" + (10 - wickets) + " Wickets in hand.", 50, screenHeight / 2 + 36, g, 1);
                    }
                } else {
                    CricketCanvas.drawSmallText("Press 5 to", 1, screenHeight / 2 - 38, g, 1);
                    CricketCanvas.drawSmallText("continue", 1, screenHeight / 2 - 23, g, 1);
                }
            }
        }

        if (CricketCanvas.screen == 6) {
            game.drawSprite(g, CricketCanvas.sheetImage, pitchCenterX + 33 - 5 - 6, pitchBottom + screenWidth / 3 + 5 - 26 + 30, 22, 21, 99, 209);
        }
        // timing meter
        if (CricketCanvas.gameMode == 1) {
            if (correctShot != 4 && correctShot != 6 && correctShot != 8) {
                // Segments stack upward from the bottom: segment i starts twice the sum of later
                // weights below y 50, and the dotted box below adds 56 pixels to the 120.
                for (int i = pitchWeights.length - 1; i >= 0; i--) {
                    int sum = 0;
                    if (i != pitchWeights.length - 1) {
                        for (int j = i + 1; j < pitchWeights.length; j++) {
                            sum += pitchWeights[j];
                        }
                    }
                    g.setColor(pitchColors[i][0], pitchColors[i][1], pitchColors[i][2]);
                    g.fillRect(12, 50 + sum * 2, 5, pitchWeights[i] * 2);
                }
                g.setColor(0, 0, 0);
                g.drawRect(12, 50, 5, 119);
                g.setStrokeStyle(Graphics.DOTTED);
                g.drawRect(12, 169, 5, 56);
                g.setStrokeStyle(Graphics.SOLID);
            } else {
                // The first segment starts at 50 + 2 × 77 = 204 and is 22 tall, ending at 226.
                for (int i = meterWeights.length - 1; i >= 0; i--) {
                    int sum = 0;
                    if (i != meterWeights.length - 1) {
                        for (int j = i + 1; j < meterWeights.length; j++) {
                            sum += meterWeights[j];
                        }
                    }
                    g.setColor(meterColors[i][0], meterColors[i][1], meterColors[i][2]);
                    g.setClip(12, 50, 6, 177);
                    g.fillRect(12, 50 + sum * 2, 5, meterWeights[i] * 2);
                }
                g.setColor(0, 0, 0);
                g.drawRect(12, 50, 5, 176);
            }
            // Marker at 225 - shadowY, so 96 puts it at 129.
            g.fillRect(12, 225 - shadowY, 5, 2);
            drawSpinSelector(g);
        }
        // The counter advances each frame except in mode 1 on screen 9 from frame 14, which holds
        // that ball for feedback.
        if (CricketCanvas.gameMode == 1 && shotTimer < 14 || CricketCanvas.gameMode != 1 || CricketCanvas.screen != 9) {
            shotTimer++;
        }

        if (CricketCanvas.replaying) {
            drawReplayBanner(g);
        }
    }

    /**
     * Dark red box with a white border, 60 tall: y 0 puts its top at screenHeight / 2 - 52 and
     * other values at screenHeight / 2 - 10; justDraw 0 makes it 204 wide, other values 158.
     */
    public void drawOverlayBox(Graphics g, int y, int justDraw) {
        g.setColor(100, 0, 0);
        if (justDraw == 0) {
            g.fillRect(screenWidth / 2 - 82 - 20, y == 0 ? screenHeight / 2 - 12 - 50 + 10 : screenHeight / 2 + 30 - 50 + 10, 204, 60);
            g.setColor(255, 255, 255);
            g.drawRect(screenWidth / 2 - 82 - 20, y == 0 ? screenHeight / 2 - 12 - 50 + 10 : screenHeight / 2 + 30 - 50 + 10, 204, 60);
        } else {
            g.fillRect(screenWidth / 2 - 69 - 10, y == 0 ? screenHeight / 2 - 12 - 50 + 10 : screenHeight / 2 + 30 - 50 + 10, 158, 60);
            g.setColor(255, 255, 255);
            g.drawRect(screenWidth / 2 - 69 - 10, y == 0 ? screenHeight / 2 - 12 - 50 + 10 : screenHeight / 2 + 30 - 50 + 10, 158, 60);
        }
    }

    /**
     * replayFlash counts 1 to 4: a double yellow border shows on 1 and 2, not on 3, and 4 resets
     * it, so it blinks every two frames under the "Replay" and "Skip" labels.
     */
    public void drawReplayBanner(Graphics g) {
        if (++replayFlash <= 2) {
            g.setColor(255, 255, 0);
            g.setStrokeStyle(Graphics.SOLID);
            g.drawRect(2, 2, 236, screenHeight - 4);
            g.drawRect(4, 4, 232, screenHeight - 8);
        } else if (replayFlash >= 4) {
            replayFlash = 0;
        }
        g.setColor(255, 255, 255);
        g.drawString("Replay", 10, 5, 0);
        CricketCanvas.drawWideText("Skip", 10, screenHeight - 10 - 6, g);
    }

    /**
     * Clears per-ball flags so the next ball accepts a shot, starts with no runs and can be called
     * wide again.
     */
    public void afterDelivery() {
        shotLocked = false;
        shotAborted = false;
        runCounter = 0;
        runAnim = 0;
        hitFlag = 0;
    }

    /**
     * Animates 32 rain drops on the sprite buffer: each call lowers every drop by 32, draws a
     * splash where a landed drop was and respawns it at a random spot, then draws the drops still
     * falling.
     */
    public void updateRain() {
        int landX, landY;
        // rainTimer counts to 52 and stops, since 52 to 60 skip the increment; at 50 play moves to
        // screen 608 with the slide state reset.
        if (rainTimer <= 51 || rainTimer > 60) {
            rainTimer++;
        }
        if (rainTimer == 50) {
            CricketCanvas.screen = 608;
            slideX = 0;
            blinkFlip = false;
            shotTimer = 0;
        }

        for (int id = 0; id < 32; id++) {
            // update falling height
            sprites.dropHeight[id] -= 32;

            // the drop has hit the ground: draw a splash and respawn it
            if (sprites.dropHeight[id] < 0) {
                // Random landing spot in the visible map: x within tilesX × 8 pixels and y within
                // (tilesY - 2) × 8 from the scroll; & 0x7FFFFFFF clears the sign bit before %.
                landX = sprites.scrollX + (CricketCanvas.random.nextInt() & 0x7FFFFFFF) % (tilesX << 3);
                landY = sprites.scrollY + (CricketCanvas.random.nextInt() & 0x7FFFFFFF) % (tilesY - 2 << 3);

                // Splash drawn at the old landing spot in a 12 by 16 clip.
                sprites.screenGraphics.setClip(sprites.dropX[id] - sprites.scrollX, sprites.dropY[id] - sprites.scrollY, 12, 16);
                sprites.screenGraphics.drawImage(splashImage, sprites.dropX[id] - sprites.scrollX, sprites.dropY[id] - sprites.scrollY, Graphics.TOP | Graphics.LEFT);

                sprites.dropX[id] = (short) landX;
                sprites.dropY[id] = (short) landY;
                // New height (tilesY - 2) × 8, 304 with 40 rows, so a drop falls for 10 calls.
                sprites.dropHeight[id] = (short) (tilesY - 2 << 3);
            }
        }
        for (int id = 0; id < 32; id++) {
            // draw drops that are still falling
            if (sprites.dropHeight[id] >= 0) {
                // A falling drop is drawn right and up of its landing spot by its height, so it
                // moves down and left as it falls.
                int screenX = sprites.dropX[id] + sprites.dropHeight[id] - sprites.scrollX;
                int screenY = sprites.dropY[id] - sprites.dropHeight[id] - sprites.scrollY;

                sprites.screenGraphics.setClip(0, 0, screenWidth, screenHeight);
                sprites.screenGraphics.drawImage(rainImage, screenX, screenY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    // sine of an angle in degrees, scaled to +-10000 via the lookup table
    public short sinDegrees(short deg) {
        // Folds any angle into 0..359, adding 360 because Java's % keeps the sign: -30 gives 330,
        // which returns -sineTable[30] = -5000. The other quadrants mirror the 0..90 table.
        short normalized = (short) ((360 + deg % 360) % 360);
        if (normalized >= 0 && normalized <= 90) {
            return sineTable[normalized];
        } else if (normalized > 90 && normalized <= 180) {
            return sineTable[180 - normalized];
        } else if (normalized > 180 && normalized <= 270) {
            return (short) (-1 * sineTable[normalized - 180]);
        } else {
            return (short) (-1 * sineTable[360 - normalized]);
        }
    }

    public short cosDegrees(short deg) {
        // Uses cos x = sin(90 - x): 185 gives sin(-95), folded to 265, which returns
        // -sineTable[85] = -9962.
        return sinDegrees((short) (90 - deg % 360));
    }
}
