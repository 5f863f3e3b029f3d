import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class handles the map display and scrolling using a wrapping buffer image that holds
 * the tiles around the visible part of the map, and the screen image that the visible part is copied to.
 * 
 * To reduce the number of Image.drawImage() calls, this class keeps track of scroll changes to draw only newly
 * visible tiles into the buffer and not the entire buffer every rendering cycle.
 */
public class TileMap {

	public short dropX[], dropY[], dropHeight[];			// rain drops: where each lands, and its height above that
	public short viewWidth, viewHeight;					// view size in pixels
	public short bufferWidth, bufferHeight;				// buffer image size in pixels
	public short mapWidth, mapHeight;					// map size in tiles
	public static byte tileSize=8;						// tile dimensions
	
	public short scrollX, scrollY;						// current view scroll coordinates
	private short startCol, startRow, endCol, endRow;	// view boundaries in tiles
	private short prevStartCol, prevStartRow, prevEndCol, prevEndRow;	// previous view boundaries
	public byte drawn=0;											// flag whether the whole buffer has been drawn
	public byte offsetX,offsetY;										// offset of sprite coordinates against map coordinates
	
	// static tilesheet and maps
	public Image tileImage, mirroredTileImage;
	public static short[] mapData=null;

	// sprite frames and sprite data
	public Image frames[];
	public static short[] spriteIndex;
	public static short[] spriteData;
	
	// buffer for tile image
	private Image bufferImage;
	
	// graphics of the screen image and of the buffer image
	public Graphics screenGraphics, bufferGraphics;

	/**
	 * Creates a new tilemap with a view of the given dimensions.
	 * @param w the view width in pixels
	 * @param h the view height in pixels
	 */
	public TileMap(short w, short h) {
		viewWidth=w;
		viewHeight=h;
		// buffer is two tiles wider and higher than the view
		bufferWidth=(short)(viewWidth+16);
		bufferHeight=(short)(viewHeight+16);
	}
	
	/**
	 * Creates an image of specified dimensions to buffer the map.
	 */
	public void createBuffer() {
		try {
			bufferImage=Image.createImage(bufferWidth,bufferHeight);
		} catch (Exception e) {}
	}
	
	/**
	 * @param x the map column
	 * @param y the map row
	 * @return true if the map entry at the given position has its sign bit set, otherwise false.
	 */
	public boolean isMirrored(short x, short y) {
		if(mapData==null) return false;
		return ((mapWidth*y+x<mapData.length)&&mapData[mapWidth*y+x]<0);
	}
	
	/**
	 * @param x the map column
	 * @param y the map row
	 * @return the tile index at the given map position, or 0 if the position is not in range.
	 */
	public short getTile(short x, short y) {
		try {
			if(mapData==null) return 0;
			// The low 15 bits hold the tile index and the sign bit marks mirrored entries;
			// out-of-range or negative indexes give tile 0.
			return ((short)(mapWidth*y+x)<mapData.length)?(short)(mapData[mapWidth*y+x]&32767):0;
		} catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * Sets the scroll position, limited to the map bounds.
	 * @param x the x position
	 * @param y the y position
	 */
	public void setScroll(short x, short y) {
		if(x<0)
			scrollX=0;
		else if(x>=(mapWidth<<3)-viewWidth)
			scrollX=(short)((mapWidth<<3)-viewWidth);
		else
			scrollX=x;
		if(y<0)
			scrollY=0;
		else if(y>=(mapHeight<<3)-viewHeight+32)
			scrollY=(short)((mapHeight<<3)-viewHeight+32);
		else
			scrollY=y;
	}

    /**
     * Draw the tiles from fromCol, fromRow to toCol, toRow inclusive, to the buffer image.
     * @param g the Graphics object to draw each tile to
     * @param fromCol the first column
     * @param fromRow the first row
     * @param toCol the last column
     * @param toRow the last row
     */
    public void drawTileRange(Graphics g, short fromCol, short fromRow, short toCol, short toRow) {
		Image image;
		short tileImageX, tileImageY, tile;
		// Buffer positions wrap by modulus, so map row 20 in a 96-pixel-high buffer lands at
		// 160%96=64.
		short drawX,drawY=(short)(fromRow*tileSize%bufferHeight);
		for(short mapY=fromRow;mapY<=toRow;mapY++) {
			drawX=(short)(fromCol*tileSize%bufferWidth);				// modulus allows seamless scrolling
			for(short mapX=fromCol;mapX<=toCol;mapX++) {
				tile=getTile(mapX,mapY);
				// flagged map entries use the mirrored tilesheet
				if(isMirrored(mapX,mapY)) {
					image=mirroredTileImage;
					// mirror the tile column within its half of the tilesheet
					tileImageX=(short)((tile/16*16+16-tile%16-1)%32<<3);
					tileImageY=(short)((tile>>5)<<3);
				} else {
					image=tileImage;
					// calculate source offset for tile
					tileImageX=(short)((tile%32)<<3);
					tileImageY=(short)((tile>>5)<<3);
				}
				// clip to the tile cell
				g.setClip(drawX,drawY,tileSize,tileSize);
				g.drawImage(image,drawX-tileImageX,drawY-tileImageY,Graphics.TOP|Graphics.LEFT);
				// advance the drawing position, wrapping around the buffer
				drawX+=tileSize;
				if(drawX>=bufferWidth)
					drawX-=bufferWidth;
			}
			// advance the drawing position, wrapping around the buffer
			drawY+=tileSize;
			if(drawY>=bufferHeight)
				drawY-=bufferHeight;
		}
    }
    
    /**
     * Copies the area at srcX, srcY of the given size from the buffer image to dstX, dstY on the screen.
     */
    public void drawClipped(short srcX, short srcY, short width, short height, short dstX, short dstY) {
		screenGraphics.setClip(dstX,dstY, width,height);
		screenGraphics.drawImage(bufferImage,dstX-srcX,dstY-srcY,Graphics.TOP|Graphics.LEFT);
		// The clip is reset to a fixed 320-pixel height rather than viewHeight.
		screenGraphics.setClip(0,0,viewWidth,320);
    }

	/**
	 * Draws the sprite with the given index at the given map position.
	 * Each sprite part in spriteData has six entries: source x, source y, x offset, y offset, width and height.
	 * @param x the x position in map coordinates
	 * @param y the y position in map coordinates
	 * @param index index of the sprite in spriteIndex
	 * @param frame the frame image to start with
	 * @param mirror 0 to draw normally, 4 to draw mirrored horizontally
	 */
	public void drawSprite(short x, short y, int index, byte frame, byte mirror) {
		try {
			// Both branches subtract the same offsetX, so mirroring does not change the x origin
			// here.
			x=(short)(x-scrollX-((mirror==0)?offsetX:offsetX));
			y=(short)(y-scrollY-offsetY);
			int length,frameShift=0;
			short imageWidth=(short)frames[frame].getWidth();
			// the last sprite's data runs to the end of spriteData
			if(index==spriteIndex.length-1)
				length=spriteData.length;
			else
				length=spriteIndex[index+1];
			for(short j=spriteIndex[index];j<length;j+=6) {
				frameShift=0;
				// source rows beyond the first frame image are taken from the following image
				if(index<32) {
					if(spriteData[j+1]>=118) {
						frameShift-=118;
						frame=2;
					} else
						frame=0;
				} else if(index<48) {
					if(spriteData[j+1]>=124) {
						frameShift-=124;
						frame=2;
					} else
						frame=0;
				} else if(index<65) {
					if(spriteData[j+1]>=107) {
						frameShift-=108;
						frame=3;
					} else
						frame=1;
				} else if((index==68)||((index>=84)&&(index<94))) {
					if(spriteData[j+1]>=118) {
						frameShift-=118;
						frame=8;
					} else
						frame=7;
				} else if(index<84) {
					if(spriteData[j+1]>=113) {
						frameShift-=113;
						frame=8;
					} else
						frame=7;
				}
				if(mirror==0) {
					// clip to the sprite part and draw it
					screenGraphics.setClip(x+spriteData[j+2],y+spriteData[j+3],spriteData[j+4],spriteData[j+5]);
					screenGraphics.drawImage(frames[frame],x+spriteData[j+2]-spriteData[j+0],
							y+spriteData[j+3]-(spriteData[j+1]+frameShift),Graphics.TOP|Graphics.LEFT);
				} else if(mirror==4) {
					int clipX=x+spriteData[j+2];
					int clipY=y+spriteData[j+3];
					short clipWidth=spriteData[j+4];
					short clipHeight=spriteData[j+5];
					int destX=x+spriteData[j+2]-spriteData[j+0];
					int destY=y+spriteData[j+3]-(spriteData[j+1]+frameShift);
					// middle is the left edge of the part reflected about x+offsetX, so mirrored
					// parts stay anchored to the same sprite centre.
					int middle=((x+(offsetX*2-spriteData[j+2]))-clipWidth);
					int imageSourceX=(x+spriteData[j+2]-middle)+clipWidth;
					// draw the part mirrored, one pixel column at a time
					for(int i=0;i<clipWidth/2;i++) {
						screenGraphics.setClip(middle+i,clipY,1,clipHeight);
						screenGraphics.drawImage(frames[frame],1+destX+i*2-imageSourceX,destY,Graphics.TOP|Graphics.LEFT);
						screenGraphics.setClip(middle+clipWidth/2+i,clipY,1,clipHeight);
						screenGraphics.drawImage(frames[frame],1+destX+(clipWidth/2+i)*2-imageSourceX,destY,Graphics.TOP|Graphics.LEFT);
					}
				}
				// restore clip after use
				screenGraphics.setClip(0,0,viewWidth,viewHeight);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the tilesheet from the given resource and creates its mirrored copy.
	 * @param path the resource path of the tilesheet
	 */
	public void loadTileSheet(String path) {
		try {
			tileImage=Image.createImage(path);
			mirroredTileImage=mirrorImage(tileImage);
		} catch (Exception e) {}
	}

	/**
	 * @param image the image to mirror
	 * @return a horizontally mirrored copy of the given image, or null if it could not be created
	 */
	public Image mirrorImage(Image image) {
		Image mirrored=null;
		try {
			Image column=Image.createImage(1,image.getHeight());
			Graphics columnGraphics=column.getGraphics();
			mirrored=Image.createImage(image.getWidth(),image.getHeight());
			Graphics mirroredGraphics=mirrored.getGraphics();
			// swap the columns from both ends towards the middle
			for(int i=0;i<image.getWidth()/2+1;i++) {
				columnGraphics.drawImage(image,-i,0,Graphics.TOP|Graphics.LEFT);
				mirroredGraphics.setClip(i,0,1,image.getHeight());
				mirroredGraphics.drawImage(image,1+2*i-image.getWidth(),0,Graphics.TOP|Graphics.LEFT);
				mirroredGraphics.setClip(image.getWidth()-i-1,0,1,image.getHeight());
				mirroredGraphics.drawImage(column,image.getWidth()-i-1,0,Graphics.TOP|Graphics.LEFT);
			}
			// clear reference to local object to help gc
			column=null;
			System.gc();
		} catch (Exception e) {}
		return mirrored;
	}

	/**
	 * Render the current view to the screen image.
	 * Newly visible columns and rows are drawn to the buffer, then the view is copied from the buffer
	 * to the screen, in up to four parts where it wraps around the buffer edges.
	 * @param x the x position
	 * @param y the y position
	 */
	public void render(short x, short y) {
		if(bufferGraphics==null)
			bufferGraphics=bufferImage.getGraphics();
		setScroll(x,y);
		// visible tile range, with an extra column and row
		startCol=(short)(scrollX>>3);
		startRow=(short)(scrollY>>3);
		endCol=(short)((viewWidth>>3)+startCol+1);
		endRow=(short)((viewHeight>>3)+startRow+1);
		// initial draw of the whole buffer
		if(drawn==0) {
			drawn=1;
			drawTileRange(bufferGraphics,startCol,startRow,endCol,endRow);
			// store previous indexes for comparison with new indexes
			prevStartCol=startCol;
			prevStartRow=startRow;
			prevEndCol=endCol;
			prevEndRow=endRow;
		}
		// draw the columns that became visible
		if(prevStartCol!=startCol) {
			// Scrolling right draws from past the old last column to the new one; scrolling left
			// draws from the new first column up to the old first one.
			short fromCol=prevStartCol<startCol?(short)(prevEndCol+1):startCol,
				  toCol=prevStartCol<startCol?endCol:(short)(prevStartCol-1);
			drawTileRange(bufferGraphics,fromCol,startRow,toCol,endRow);
			// store previous indexes for comparison with new indexes
			prevStartCol=startCol;
			prevEndCol=endCol;
		}
		// draw the rows that became visible
		if(prevStartRow!=startRow) {
			// Columns are handled before rows; the row draw uses the updated column range so the
			// corner tiles are covered.
			short fromRow=prevStartRow<startRow?(short)(prevEndRow+1):startRow,
				  toRow=prevStartRow<startRow?endRow:(short)(prevStartRow-1);
			drawTileRange(bufferGraphics,startCol,fromRow,endCol,toRow);
			// store previous indexes for comparison with new indexes
			prevStartRow=startRow;
			prevEndRow=endRow;
		}
		// view position within the wrapping buffer
		short startX=(short)(scrollX%bufferWidth);
		short startY=(short)(scrollY%bufferHeight);
		short endX=(short)((scrollX+viewWidth)%bufferWidth);
		short endY=(short)((scrollY+viewHeight)%bufferHeight);
		// When endX<=startX the view wraps past the buffer's right edge and is copied as two
		// pieces, the same rule as for rows.
		if(endX>startX)
			// no horizontal wrap, no vertical wrap
			if(endY>startY)
				drawClipped(startX,startY,viewWidth,viewHeight,(short)0,(short)0);
			// no horizontal wrap, vertical wrap
			else {
				drawClipped(startX,startY,viewWidth,(short)(viewHeight-endY),(short)0,(short)0);
				drawClipped(startX,(short)0,viewWidth,endY,(short)0,(short)(viewHeight-endY));
			}
		else {
			// horizontal wrap, no vertical wrap
			if(endY>startY) {
				drawClipped(startX,startY,(short)(viewWidth-endX),viewHeight,(short)0,(short)0);
				drawClipped((short)0,startY,endX,viewHeight,(short)(viewWidth-endX),(short)0);
			// horizontal and vertical wrap
			} else {
				drawClipped(startX,startY,(short)(viewWidth-endX),(short)(viewHeight-endY),(short)0,(short)0);
				drawClipped(startX,(short)0,(short)(viewWidth-endX),endY,(short)0,(short)(viewHeight-endY));
				drawClipped((short)0,startY,endX,(short)(viewHeight-endY),(short)(viewWidth-endX),(short)0);
				drawClipped((short)0,(short)0,endX,endY,(short)(viewWidth-endX),(short)(viewHeight-endY));
			}
		}
	}
	
	// raw image data read by loadResources(): width, height and the PNG chunk contents
	public byte imageBlobs[][]=new byte[2][];

	// PNG palette chunk data read by loadResources()
	public byte paletteBlobs[][]=new byte[1][];

	public Image pngImage=null;

	/**
	 * Reads the image data and palette resources and builds the image with the given index from them.
	 * @return the built image, or null if it could not be built
	 */
	public Image loadResources(String imageFile, String paletteFile, int resourceIndex, int imageCount) {
		try {
			DataInputStream stream=new DataInputStream(getClass().getResourceAsStream("/"+imageFile));
			for(int i=0;i<imageCount;i++) {
				imageBlobs[i]=null;
				System.gc();
				int imageWidth=stream.readUnsignedByte();
				int imageHeight=stream.readUnsignedByte();
				// Each blob holds width and height in its first two bytes, then width*height pixel
				// bytes plus 58 bytes of PNG chunk data.
				imageBlobs[i]=new byte[imageWidth*imageHeight+60];
				imageBlobs[i][0]=(byte)(imageWidth);
				imageBlobs[i][1]=(byte)(imageHeight);
				stream.readFully(imageBlobs[i],2,imageWidth*imageHeight+58);
			}
			stream.close();
			// clear reference to local object to help gc
			stream=null;
			stream=new DataInputStream(getClass().getResourceAsStream("/"+paletteFile));
			for(int i=0;i<1;i++) {
				paletteBlobs[i]=null;
				System.gc();
				paletteBlobs[i]=new byte[256*3+12];
				for(int j=0;j<paletteBlobs[i].length;j++)
					paletteBlobs[i][j]=stream.readByte();
			}
			pngImage=null;
			System.gc();
			buildPng(resourceIndex,0);
			stream.close();
			// clear reference to local object to help gc
			stream=null;
			System.gc();
		} catch (Exception e) {
		}
		return pngImage;
	}

	private static final byte pngSignature[]={-119,80,78,71,13,10,26,10};
	private static final byte pngTransChunk[]={0,0,0,1,116,82,78,83,0,64,-26,-40,102};
	private static final byte pngEndChunk[]={0,0,0,0,73,69,78,68,-82,66,96,-126};

	/**
	 * Assembles a PNG file from the given image data and palette and creates pngImage from it.
	 */
	public void buildPng(int imageIndex, int paletteIndex) {
		byte imageData[]=imageBlobs[imageIndex];
		byte palette[]=paletteBlobs[paletteIndex];
		// width and height are stored as unsigned bytes
		int width=imageData[0]&255, height=imageData[1]&255;
		// image data chunk size: pixel rows with a filter byte each, plus chunk header and zlib header bytes
		int dataChunkSize=(width+1)*height+15;
		// 826 bytes cover signature, header, palette and transparency chunks; 20 more hold the
		// checksums and the end chunk.
		byte pngBuffer[]=new byte[826+dataChunkSize+20];
		for(int i=0;i<8;i++)
			pngBuffer[i]=pngSignature[i];
		// header chunk
		for(int i=0;i<25;i++)
			pngBuffer[i+8]=imageData[i+4];
		// palette chunk
		for(int i=0;i<780;i++)
			pngBuffer[i+33]=palette[i];
		// transparency chunk
		for(int i=0;i<13;i++)
			pngBuffer[i+813]=pngTransChunk[i];
		// image data chunk header
		for(int i=0;i<15;i++)
			pngBuffer[i+826]=imageData[i+29];
		// pixel rows, each preceded by a zero filter byte
		for(int j=0;j<height;j++)
			for(int i=0;i<width;i++)
				pngBuffer[i+j*(width+1)+842]=imageData[44+i+j*width];
		// checksums of the image data chunk
		for(int i=0;i<8;i++)
			pngBuffer[i+826+dataChunkSize]=imageData[i+44+width*height];
		for(int i=0;i<12;i++)
			pngBuffer[i+826+dataChunkSize+8]=pngEndChunk[i];

		pngImage=Image.createImage(pngBuffer,0,pngBuffer.length);
	}
}
