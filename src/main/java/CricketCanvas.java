import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * The full-screen canvas that runs the game. Its own thread repaints the current screen; paint() and
 * keyPressed() dispatch on the screen number: the menus are drawn here, play is drawn and driven by BattingGame.
 */
public class CricketCanvas extends Canvas implements Runnable {

	// the canvas's own screens; play uses the screen numbers that BattingGame sets
	public static final int MENU=100, RECORDS=101, CHALLENGES=102, MY_TEAM=103, OPPONENT=104, OVERS=105, SHOTS=106;
	/**
	 * Soft key codes as this canvas receives them. They are negative, so they never fall in the
	 * KEY_NUM0 to KEY_NUM9 range that keyPressed reads as digits.
	 */
	public static final int SOFT_LEFT=-6, SOFT_RIGHT=-7;

	/**
	 * MENU to SHOTS must stay consecutive numbers, because keyPressed hands every screen in that
	 * range to menuKey.
	 */
	public static int screen=MENU;
	public static byte gameMode;						// 1 practice, 2 challenge, 3 two players
	public static boolean replaying;
	public static Random random=new Random();
	public static Image sheetImage;						// sprite sheet of the score box, meters and markers
	public static boolean secondInnings;
	/**
	 * Saved as one record of 24 ints, team by team in teamNames order, each team as wins, losses,
	 * ties.
	 */
	public static int records[][]=new int[8][3];		// per team: wins, losses, ties
	public static final String teamNames[]={"Aus","Eng","Ind","NZ","Pak","RSA","SL","WI"};
	public static int screenWidth, screenHeight;
	public static boolean milestoneShown;
	public static int playerLevel, menuCounter;
	public static boolean isPlaying;
	public static int afterLoadAction;
	public static int cursor;
	public static int myTeam, opponentTeam;
	public static boolean running;

	public Thread gameThread;
	public Player sounds[]=new Player[3];				// 1 the crowd, 2 the stumps
	public int savedShot;								// shotTimer at which key 1 started a run
	public byte replaySwing;							// the swing to show in a replay
	public boolean preferOpponent, computerOpponent;

	public Cricket midlet;
	public BattingGame game;

	/**
	 * The packing holds only while shotTimer stays below 1000, so screens 8 and 9 never share a
	 * value. A value of -1 matches no frame.
	 */
	private int shotMoment;								// screen*1000+shotTimer of the frame the shot connected
	private byte replayOutcome;							// outcome of the replayed ball

	private static final String menuItems[]={"Practice","Challenge","Two Players","Records","Exit"};
	private static final String challengeItems[]={"Challenge 1","Challenge 2","Challenge 3"};
	private static final byte overChoices[]={1,2,5,10,20};
	private static final String shotNames[]={"Square Cut","Forward Block","Pull Shot","Cover Drive","Hook Shot","On Drive"};
	private static final Font smallFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	private static final Font wideFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);

	/**
	 * Reads the records, loads the sprite sheet and sounds, creates the game and starts the game loop.
	 */
	public CricketCanvas(Cricket midlet) {
		this.midlet=midlet;
		setFullScreenMode(true);
		screenWidth=getWidth();
		screenHeight=getHeight();
		// Only record 1 is read. A short record throws part way, so the teams already read are
		// updated and the rest keep their counts. On any failure the counts already in memory
		// stay.
		try {
			RecordStore store=RecordStore.openRecordStore("records",true);
			if(store.getNumRecords()>0) {
				DataInputStream in=new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for(int i=0;i<8;i++)
					for(int j=0;j<3;j++)
						records[i][j]=in.readInt();
			}
			store.closeRecordStore();
		} catch (Exception e) {}
		try {
			sheetImage=Image.createImage("/sheet.png");
		} catch (Exception e) {}
		// A sound that fails to load leaves its slot null, and playSound swallows the exception,
		// so the game runs without that sound. realize() blocks, so it is done here rather than at
		// the first playback.
		for(int i=0;i<sounds.length;i++) {
			try {
				sounds[i]=Manager.createPlayer(getClass().getResourceAsStream("/sound"+i+".mid"),"audio/midi");
				sounds[i].realize();
			} catch (Exception e) {}
		}
		game=new BattingGame(this);
		screen=MENU;
		cursor=0;
		running=true;
		// The loop starts last because paint uses game and its sprites from the first frame.
		gameThread=new Thread(this);
		gameThread.start();
	}

	/**
	 * The game loop: repaint the current screen about twenty times a second.
	 */
	public void run() {
		// running is static, so clearing it stops the loop of every canvas. The thread check also
		// ends this loop if gameThread has since been replaced.
		while(running&&gameThread==Thread.currentThread()) {
			repaint();
			// serviceRepaints waits for paint to finish, so frames never queue up and each sleep
			// follows a drawn frame.
			serviceRepaints();
			sleepMillis(50);
		}
	}

	public static void sleepMillis(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {}
	}

	/**
	 * Writes the wins, losses and ties of every team to the record store.
	 */
	public static void saveRecords() {
		try {
			ByteArrayOutputStream bytes=new ByteArrayOutputStream();
			DataOutputStream out=new DataOutputStream(bytes);
			for(int i=0;i<8;i++)
				for(int j=0;j<3;j++)
					out.writeInt(records[i][j]);
			byte data[]=bytes.toByteArray();
			RecordStore store=RecordStore.openRecordStore("records",true);
			// The first record added to an empty store gets ID 1, the ID the constructor reads.
			// Later saves overwrite that record instead of adding more.
			if(store.getNumRecords()==0)
				store.addRecord(data,0,data.length);
			else
				store.setRecord(1,data,0,data.length);
			store.closeRecordStore();
		} catch (Exception e) {}
	}

	public void playSound(int i) {
		try {
			// Stopping and rewinding first makes a sound that is still playing restart from its
			// beginning.
			sounds[i].stop();
			sounds[i].setMediaTime(0);
			sounds[i].start();
		} catch (Exception e) {}
	}

	/**
	 * Draws the w x h region at srcX, srcY of image at x, y.
	 */
	public void drawSprite(Graphics g, Image image, int x, int y, int w, int h, int srcX, int srcY) {
		// The clip limits drawing to the w x h cell. Shifting the sheet by srcX, srcY puts that
		// cell at x, y. The full-screen clip is then restored for later drawing.
		g.setClip(x,y,w,h);
		g.drawImage(image,x-srcX,y-srcY,Graphics.TOP|Graphics.LEFT);
		g.setClip(0,0,screenWidth,screenHeight);
	}

	/**
	 * Draws a line of white text at x, y; mode 1 centres it on the screen.
	 */
	public static void drawSmallText(String text, int x, int y, Graphics g, int mode) {
		// Centring ignores x. On a 240-pixel screen, a 60-pixel string starts at 90.
		drawText(text,mode==1?(screenWidth-smallFont.stringWidth(text))/2:x,y,g,smallFont);
	}

	/**
	 * Draws a soft key label or a meter caption.
	 */
	public static void drawWideText(String text, int x, int y, Graphics g) {
		drawText(text,x,y,g,wideFont);
	}

	private static void drawText(String text, int x, int y, Graphics g, Font font) {
		int color=g.getColor();
		// This resets any clip a sprite left behind. It restores the caller's colour but not its
		// font.
		g.setClip(0,0,screenWidth,screenHeight);
		g.setFont(font);
		g.setColor(255,255,255);
		g.drawString(text,x,y,Graphics.TOP|Graphics.LEFT);
		g.setColor(color);
	}

	public void paint(Graphics g) {
		g.setClip(0,0,screenWidth,screenHeight);
		game.sprites.screenGraphics=g;
		switch(screen) {
		case MENU:
			drawList(g,"Cricket",menuItems,0);
			break;
		case MY_TEAM:
			drawList(g,"Your team",teamNames,0);
			break;
		case OPPONENT:
			drawList(g,"Opponent",teamNames,0);
			break;
		case CHALLENGES:
			drawList(g,"Challenge",challengeItems,1);
			break;
		case OVERS:
			String overs[]=new String[overChoices.length];
			for(int i=0;i<overs.length;i++)
				overs[i]=overChoices[i]+(overChoices[i]==1?" over":" overs")+" a side";
			drawList(g,"Overs",overs,0);
			break;
		case SHOTS:
			String shots[]=new String[shotNames.length];
			for(int i=0;i<shots.length;i++)
				shots[i]=(i+4)+"  "+shotNames[i];
			drawList(g,"Practice a shot",shots,0);
			break;
		case RECORDS:
			drawList(g,"Records",new String[0],0);
			for(int j=0;j<3;j++)
				drawSmallText("WLT".substring(j,j+1),120+j*35,40,g,0);
			for(int i=0;i<8;i++) {
				drawSmallText(teamNames[i],40,60+i*20,g,0);
				for(int j=0;j<3;j++)
					drawSmallText(""+records[i][j],120+j*35,60+i*20,g,0);
			}
			break;
		// This frame shows the loading text while loadImages runs. The field is drawn from the
		// next frame on.
		case 1003: case 1004: case 1005: case 1008: case 1215: case 1216: case 1223:
			drawList(g,"Loading...",new String[0],0);
			game.loadImages();
			screen=5;
			break;
		case 5:
			game.drawField(g);
			// screen is tested again because drawField may have moved on. Balls left, for example
			// with maxOvers 5, overs 3 and ballsInOver 2, are 30-18-2 = 10.
			if(gameMode!=1&&screen==5) {
				if(BattingGame.inningsOver)
					drawBox(g,"End of over "+BattingGame.overs,"Press 5 to continue",null,false);
				else if(gameMode==2&&BattingGame.overs!=49)
					drawSmallText("Need "+(BattingGame.runsTarget-BattingGame.runs)+" off "
							+(BattingGame.maxOvers*6-BattingGame.overs*6-BattingGame.ballsInOver)+" balls",1,screenHeight/2-8,g,1);
			}
			break;
		case 6:
			game.drawField(g);
			game.updateDelivery();
			break;
		case 11:
			game.drawField(g);
			game.drawPacer(g);
			break;
		case 7:
			game.drawField(g);
			game.drawPassPhone(g);
			break;
		case 12:
			game.drawRunUp(g);
			break;
		case 8: case 9:
			// a shot connects through selectShot; a replay plays it again at the same moment
			int moment=screen*1000+BattingGame.shotTimer;
			if(replaying?moment==shotMoment:BattingGame.shotType!=0) {
				// In live play this writes back the key just pressed, since replaySwing is that
				// digit minus 4. In a replay it supplies the swing.
				BattingGame.shotType=(byte)(replaySwing+4);
				game.selectShot();
				// Only a change of screen means the shot connected. Its moment is kept for the
				// replay, and the new screen is painted in this same frame.
				if(screen!=8&&screen!=9) {
					shotMoment=moment;
					paint(g);
					return;
				}
			}
			// In practice, a key that was pressed but did not connect counts as mistimed.
			if(gameMode==1)
				BattingGame.wrongTiming=BattingGame.shotType!=0;
			if(screen==9)
				game.updateKeeper();
			game.drawField(g);
			if(screen==9)
				game.onDeliveryEnd();
			break;
		case 601:
			game.drawFieldBat(g);
			break;
		case 602:
			game.drawShotAnimation(g);
			break;
		case 604:
			game.drawWellTimed(g);
			break;
		case 606:
			game.drawSix(g);
			break;
		case 607:
			game.drawCaught(g);
			break;
		case 2001:
			drawBox(g,happened(),BattingGame.shotKind==10?"Press 5 to continue":"Press 5 for the replay",null,true);
			drawWideText("Skip",2,screenHeight-14,g);
			break;
		case 2000:
			// Screen 5 is painted in the same call, so this frame shows it.
			nextBall();
			paint(g);
			break;
		case 2106:
			game.drawScorecard(g);
			break;
		case 2107:
			// In the first innings of a two-player match, the batter's figures are in the second
			// set of arrays. Any score under 100 reads as a fifty.
			int batRuns[]=(gameMode==3&&!secondInnings?BattingGame.batterRecords2:BattingGame.batterRecords)[BattingGame.currentBatter];
			drawBox(g,BattingGame.batterNames[BattingGame.currentBatter],(batRuns[0]>=100?"Hundred! ":"Fifty! ")+batRuns[0]+" runs","Press 5 to continue",true);
			break;
		case 2101: case 2102: case 2103:
			// 2101 means the batting side won, 2102 a tie, and 2103 the bowling side.
			String result=screen==2102?"Match tied":(screen==2101?BattingGame.batsmanName:BattingGame.bowlerName)+" won";
			if(gameMode==3) {
				drawCard(g,result,BattingGame.batterNames2,BattingGame.bowlerNames2,BattingGame.batterRecords2,BattingGame.bowlerRecords2,
						BattingGame.batterUsed2,BattingGame.batterA,BattingGame.batterB);
				drawSmallText("Press 5 for the menu",1,screenHeight-16,g,1);
			} else
				drawBox(g,result,BattingGame.runs+"/"+BattingGame.wickets+" in "+BattingGame.overs+"."+BattingGame.ballsInOver+" overs","Press 5 for the menu",true);
			break;
		case 1225:
			drawCard(g,"Target "+BattingGame.runsTarget,BattingGame.bowlerNames2,BattingGame.batterNames2,BattingGame.batterRecords,BattingGame.bowlerRecords,
					BattingGame.batterUsed,BattingGame.pendingBatterA,BattingGame.pendingBatterB);
			// The target is one more than the first innings' score, so runsTarget-1 shows that
			// score. A score of 150 makes a target of 151.
			drawSmallText((BattingGame.runsTarget-1)+"/"+BattingGame.savedWickets+" in "+BattingGame.savedOvers+"."+BattingGame.savedBalls
					+" overs. Press 5",1,screenHeight-16,g,1);
			break;
		case 608:
			drawBox(g,"Rain stopped play","Press 5 to continue",null,false);
			break;
		}
	}

	/**
	 * Draws a menu list with its title and the cursor; first is the cursor value of the first item.
	 */
	private void drawList(Graphics g, String title, String items[], int first) {
		g.setColor(0,70,0);
		g.fillRect(0,0,screenWidth,screenHeight);
		drawWideText(title,20,20,g);
		for(int i=0;i<items.length;i++) {
			// first shifts the cursor values, so on the challenge list cursor 1 marks the first
			// item.
			if(cursor==i+first) {
				g.setColor(0,0,160);
				g.fillRect(10,55+i*22,screenWidth-20,20);
			}
			drawSmallText(items[i],1,58+i*22,g,1);
		}
		if(screen!=MENU)
			drawWideText("Back",screenWidth-40,screenHeight-16,g);
	}

	/**
	 * Draws up to three lines in a box over the field.
	 */
	private void drawBox(Graphics g, String first, String second, String third, boolean field) {
		if(field) {
			game.sprites.render(game.offsetX,game.offsetY);
			game.drawScoreBar(g);
		}
		game.drawOverlayBox(g,0,0);
		drawSmallText(first,1,screenHeight/2-49,g,1);
		drawSmallText(second,1,screenHeight/2-34,g,1);
		if(third!=null)
			drawSmallText(third,1,screenHeight/2-19,g,1);
	}

	/**
	 * Draws the scorecard of a two-player innings: each batsman who batted, then the bowlers.
	 */
	private void drawCard(Graphics g, String title, String batNames[], String bowlNames[], int bat[][], int bowl[][], byte used[], int notOutA, int notOutB) {
		g.setColor(0,70,0);
		g.fillRect(0,0,screenWidth,screenHeight);
		drawWideText(title,4,4,g);
		int y=22;
		drawSmallText("Batsman",4,y,g,0);
		String heads[]={"R","B","4s","6s"};
		for(int j=0;j<4;j++)
			drawSmallText(heads[j],120+j*30,y,g,0);
		for(int i=0;i<used.length;i++)
			if(used[i]!=0) {
				y+=13;
				drawSmallText(batNames[i]+(i==notOutA||i==notOutB?" *":""),4,y,g,0);
				for(int j=0;j<4;j++)
					drawSmallText(""+bat[i][j],120+j*30,y,g,0);
			}
		y+=20;
		drawSmallText("Bowler",4,y,g,0);
		String bowlHeads[]={"O","M","R","W"};
		for(int j=0;j<4;j++)
			drawSmallText(bowlHeads[j],120+j*30,y,g,0);
		for(int i=0;i<bowl.length;i++) {
			y+=13;
			// Bowler names start at index 6, so bowlNames needs bowl.length+6 entries; 5 bowlers
			// use entries 6 to 10. Columns 0 and 1 make overs.balls, such as 3.2, and columns 2 to
			// 4 fill M, R and W.
			drawSmallText(bowlNames[i+6],4,y,g,0);
			drawSmallText(bowl[i][0]+"."+bowl[i][1],120,y,g,0);
			for(int j=2;j<5;j++)
				drawSmallText(""+bowl[i][j],120+(j-1)*30,y,g,0);
		}
	}

	/**
	 * @return what the ball that led to screen 2001 did
	 */
	private String happened() {
		switch(BattingGame.shotKind) {
		case 4: return "FOUR!";
		case 6: return "SIX!";
		case 7: return "RUN OUT";
		case 9: return "BOWLED";
		case 10: return "WIDE";
		}
		// Any other shotKind reads as caught.
		return "CAUGHT";
	}

	protected void keyPressed(int keyCode) {
		int action=0;
		try {
			// getGameAction throws IllegalArgumentException for a code the device does not map.
			// Such a key then has no action.
			action=getGameAction(keyCode);
		} catch (Exception e) {}
		int digit=keyCode>=KEY_NUM0&&keyCode<=KEY_NUM9?keyCode-KEY_NUM0:-1;
		// Only a non-digit key selects by its FIRE action, so a digit the device maps to FIRE
		// keeps acting as its digit.
		boolean select=digit==5||digit<0&&action==FIRE;
		if(screen>=MENU&&screen<=SHOTS) {
			menuKey(keyCode,action,select);
			return;
		}
		// The right soft key leaves for the menu from every play screen, before the screen's own
		// handling runs.
		if(keyCode==SOFT_RIGHT) {
			toMenu();
			return;
		}
		if(replaying&&keyCode==SOFT_LEFT) {
			// skip the replay: it ends as it would have
			BattingGame.outcome=replayOutcome;
			replaying=false;
			goOn();
			return;
		}
		switch(screen) {
		case 5:
			// The cursor lands on the prescribed shot, since requiredKey 4 to 9 is list item 0 to
			// 5. In practice any other key bowls, while a match needs select.
			if(gameMode==1&&keyCode==SOFT_LEFT) {
				cursor=BattingGame.requiredKey-4;
				screen=SHOTS;
			} else if(gameMode==1||select)
				startBall();
			break;
		case 6:
			// the bowler of a two-player match places the ball's target on the pitch
			if(gameMode==3) {
				// Each press moves one direction by 2 pixels. A move is refused once the marker
				// has reached the pitch edge.
				if(action==LEFT&&BattingGame.targetX>BattingGame.pitchLeft)
					BattingGame.targetX-=2;
				else if(action==RIGHT&&BattingGame.targetX<BattingGame.pitchLeft+BattingGame.pitchSpan)
					BattingGame.targetX+=2;
				else if(action==UP&&BattingGame.targetY>BattingGame.pitchTop+10)
					BattingGame.targetY-=2;
				else if(action==DOWN&&BattingGame.targetY<BattingGame.pitchTop+10+BattingGame.pitchWidth)
					BattingGame.targetY+=2;
			}
			break;
		case 11:
			if(gameMode==3) {
				// Pace rises by 5 up to 100 frames, and spin ranges from -3 to 3.
				if(action==UP&&BattingGame.paceFrames<100)
					BattingGame.paceFrames+=5;
				else if(action==LEFT&&BattingGame.spinDelivery>-3)
					BattingGame.spinDelivery--;
				else if(action==RIGHT&&BattingGame.spinDelivery<3)
					BattingGame.spinDelivery++;
			}
			break;
		case 7:
			if(select) {
				game.offsetX=320;
				game.offsetY=140;
				game.sprites.drawn=0;
				BattingGame.shotTimer=0;
				screen=12;
			}
			break;
		case 8: case 9:
			// The shot key is taken once per ball, only for keys 4 to 9, and never during a
			// replay. batterSwing 0 to 5 follows from it.
			if(digit>=4&&BattingGame.shotType==0&&!replaying) {
				BattingGame.shotType=(byte)digit;
				BattingGame.batterSwing=(byte)(digit-4);
				replaySwing=BattingGame.batterSwing;
				BattingGame.animTick=0;
			}
			break;
		case 602:
			// Key 1 starts a run once per shot, and the timer value at that moment is kept.
			if(digit==1&&BattingGame.runAnim==0&&!replaying) {
				BattingGame.runAnim=1;
				savedShot=BattingGame.shotTimer;
			}
			break;
		case 2001:
			// A wide (shotKind 10) has no replay, so select goes straight on.
			if(select&&BattingGame.shotKind!=10) {
				// replay the ball: drawField starts it from the release, the shot comes at its moment
				replayOutcome=BattingGame.outcome;
				// The replay runs with outcome 2 cleared, while replayOutcome keeps the real
				// outcome for a skip.
				if(BattingGame.outcome==2)
					BattingGame.outcome=0;
				BattingGame.shotType=0;
				BattingGame.shotTimer=0;
				game.poseTimer=0;
				replaying=true;
				screen=8;
			} else if(select||keyCode==SOFT_LEFT)
				goOn();
			break;
		case 2106:
			if(select||keyCode==SOFT_LEFT)
				game.sequenceState=2;
			break;
		case 608:
			if(select)
				game.rainOn=false;
			// and on to the next ball, as after a milestone
		case 2107:
			if(select)
				nextBall();
			break;
		case 2101: case 2102: case 2103:
			if(select)
				toMenu();
			break;
		case 1225:
			if(select) {
				game.introDone=false;
				game.introFrame=0;
				game.loadImages();
				screen=5;
			}
			break;
		}
	}

	private void menuKey(int keyCode, int action, boolean select) {
		int first=screen==CHALLENGES?1:0;
		// RECORDS counts one item, so its cursor stays 0. Both team lists have eight items.
		int count=screen==MENU?menuItems.length:screen==CHALLENGES?challengeItems.length:screen==OVERS?overChoices.length
				:screen==SHOTS?shotNames.length:screen==RECORDS?1:teamNames.length;
		// The main menu has no Back, so the right soft key does nothing there.
		if(keyCode==SOFT_RIGHT&&screen!=MENU)
			toMenu();
		else if(action==UP)
			cursor=cursor>first?cursor-1:first+count-1;
		else if(action==DOWN)
			cursor=cursor<first+count-1?cursor+1:first;
		else if(select) {
			int choice=cursor;
			// The next screen starts at the top unless a case below sets the cursor.
			cursor=0;
			switch(screen) {
			case MENU:
				// Items 1 and 2 set game modes 2 and 3.
				if(choice==0)
					screen=SHOTS;
				else if(choice<3) {
					gameMode=(byte)(choice+1);
					screen=MY_TEAM;
				} else if(choice==3)
					screen=RECORDS;
				else
					midlet.exitApp();
				break;
			case MY_TEAM:
				myTeam=choice;
				// The opponent list starts on the next team, with 7 wrapping to 0, so it never
				// starts on the player's own team.
				cursor=(choice+1)%8;
				screen=OPPONENT;
				break;
			case OPPONENT:
				// A team cannot play itself, so the choice is refused and the list stays.
				if(choice==myTeam) {
					cursor=choice;
					break;
				}
				opponentTeam=choice;
				cursor=gameMode==2?1:0;
				screen=gameMode==2?CHALLENGES:OVERS;
				break;
			case CHALLENGES:
				// cursor keeps the chosen challenge, 1 to 3, past this screen.
				cursor=choice;
				newMatch(2);
				BattingGame.setupInnings();
				screen=1003;
				break;
			case OVERS:
				newMatch(3);
				// Set after newMatch, so nothing newMatch resets can undo it.
				BattingGame.maxOvers=overChoices[choice];
				screen=1004;
				break;
			case SHOTS:
				BattingGame.requiredKey=(byte)(choice+4);
				BattingGame.gameName=shotNames[choice];
				newMatch(1);
				// Must follow newMatch, which clears afterLoadAction.
				afterLoadAction=1;
				screen=1008;
				break;
			}
		}
	}

	/**
	 * Leaves a match, a result or a submenu for the main menu.
	 */
	private void toMenu() {
		replaying=false;
		game.rainOn=false;
		cursor=0;
		screen=MENU;
	}

	/**
	 * Clears what a finished match leaves set and picks the players of both teams from the batsman data.
	 */
	private void newMatch(int mode) {
		gameMode=(byte)mode;
		afterLoadAction=0;
		replaying=false;
		milestoneShown=false;
		BattingGame.matchOver=false;
		game.introDone=false;
		game.introFrame=0;
		game.started=false;
		game.resetMatch();
		// rain may come in a match, decided by chance at its start, never at the nets
		game.rainOn=mode!=1&&(random.nextInt()>>>1)%4==0;
		BattingGame.rainTimer=0;
		if(mode==1)
			return;
		BattingGame.batsmanName=teamNames[myTeam];
		BattingGame.bowlerName=teamNames[opponentTeam];
		// statNames is reused by each load, so the opponent's names must be copied before the
		// player's team is loaded. The bowlers are entries 6 to 10.
		game.loadBatterStats(opponentTeam);
		for(int i=0;i<11;i++)
			BattingGame.batterNames2[i]=game.statNames[i];
		for(int i=0;i<5;i++)
			BattingGame.bowlerNames[i]=game.statNames[i+6];
		game.loadBatterStats(myTeam);
		for(int i=0;i<11;i++)
			BattingGame.batterNames[i]=BattingGame.bowlerNames2[i]=game.statNames[i];
	}

	/**
	 * Starts the next ball from screen 5: the bowler aims on screen 6.
	 */
	private void startBall() {
		game.afterDelivery();
		BattingGame.shotType=0;
		BattingGame.shotTimer=0;
		BattingGame.inningsOver=false;
		// No frame matches -1, so an old shot moment cannot trigger a replay shot.
		shotMoment=-1;
		screen=6;
		if(gameMode==3) {
			// the bowler's marker starts in the middle of the pitch
			BattingGame.targetX=BattingGame.pitchLeft+BattingGame.pitchSpan/2;
			BattingGame.targetY=BattingGame.pitchTop+10+BattingGame.pitchWidth/2;
		} else if(gameMode==1) {
			// aim the practice ball where the prescribed shot fits
			int shot=BattingGame.requiredKey;
			int roll=random.nextInt()>>>1;
			// roll is never negative. Shots 4 and 7 pitch at x 62 to 80, 5 and 8 at 84 to 90, and
			// the rest at 94 to 108. y is 62 to 74 for 5, 7, 8 and 9, and 76 to 105 for 4 and 6. A
			// roll of 0 gives the low ends.
			BattingGame.ballX=BattingGame.targetX=shot==4||shot==7?62+roll%19:shot==5||shot==8?84+roll%7:94+roll%15;
			BattingGame.ballY=BattingGame.targetY=shot>=7||shot==5?62+roll%13:76+roll%30;
			game.updateCorrectShot();
		}
	}

	/**
	 * After what happened on 2001 or a replay: a wicket shows the scorecard, anything else goes to the next ball.
	 */
	private void goOn() {
		BattingGame.shotTimer=0;
		if(BattingGame.outcome!=0) {
			game.slideX=0;
			game.sequenceState=0;
			screen=2106;
		} else
			nextBall();
	}

	private void nextBall() {
		BattingGame.pendingCleanup=true;
		screen=5;
	}
}
