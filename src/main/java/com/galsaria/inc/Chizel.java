package com.galsaria.inc;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.Render;

/**
 * The level's tile map: 120 columns by 10 rows of 16-pixel tiles (1920x160 pixels). Tile 0 is
 * empty, 1 ground, 3 the place of a rock; every tile other than 0 is solid. Outside the map
 * nothing is solid, so a fall or a scan off an edge finds no floor. The tileset t0X.png holds 16
 * frames of 16x16 in one row at y 0: frame n is ground whose neighbours are ground where n has bit
 * 1 up, 2 right, 4 down, 8 left (open sides show an edge).
 */
public class Chizel {
	private static final int COLS=120;
	private static final int ROWS=10;

	public int worldOffset;			// camera x in pixels
	public int levelTime;			// time limit in seconds
	public int playerStartX;		// start tile
	public int playerStartY;

	/**
	 * Indexed [column][row], so x comes first.
	 */
	private final int[][] tiles=new int[COLS][ROWS];
	// frame of the tileset each tile shows, -1 for none; set by generate
	private final int[][] frames=new int[COLS][ROWS];

	public Chizel() {
		reinit();
	}

	/** Empties the map and resets the time limit and the start; the camera is left alone. */
	public void reinit() {
		for (int x=0; x<COLS; x++) {
			for (int y=0; y<ROWS; y++) {
				tiles[x][y]=0;
				frames[x][y]=-1;
			}
		}
		levelTime=30;
		playerStartX=0;
		playerStartY=0;
	}

	public void setPlayer(int x, int y) {
		playerStartX=x;
		playerStartY=y;
	}

	/** Fills w x h tiles from (x,y) with ground. */
	public void cube(int x, int y, int w, int h) {
		put(x, y, w, h, 1);
	}

	/** Empties w x h tiles from (x,y). */
	public void cut(int x, int y, int w, int h) {
		put(x, y, w, h, 0);
	}

	/** Fills w x h tiles from (x,y) with tile; the part outside the map is dropped. */
	public void put(int x, int y, int w, int h, int tile) {
		// This clips to the map, and a w or h of 0 or less fills nothing.
		int x1=Math.min(x+w, COLS);
		int y1=Math.min(y+h, ROWS);
		for (int tx=Math.max(x, 0); tx<x1; tx++) {
			for (int ty=Math.max(y, 0); ty<y1; ty++) {
				tiles[tx][ty]=tile;
			}
		}
	}

	/**
	 * Writes outside the map are ignored, which matches getTile returning 0 there.
	 */
	public void setTile(int x, int y, int tile) {
		if (inside(x, y)) {
			tiles[x][y]=tile;
		}
	}

	/** The tile at (x,y), 0 outside the map. */
	public int getTile(int x, int y) {
		if (inside(x, y)) {
			return tiles[x][y];
		}
		return 0;
	}

	public boolean isSolid(int x, int y) {
		return getTile(x, y)!=0;
	}

	/**
	 * Picks each ground tile's frame from its four neighbours once the level is laid out. The map's
	 * edges count as ground, so no edge shows there. Tiles changed later (rocks, switched walls)
	 * keep their frame: those objects draw themselves.
	 */
	public void generate() {
		for (int x=0; x<COLS; x++) {
			for (int y=0; y<ROWS; y++) {
				// Rocks (3) and other tiles are solid but get no frame here.
				if (isGround(x, y)) {
					int frame=0;
					// y-1 is up, because row 0 is the map's top.
					if (isGround(x, y-1)) {
						frame|=1;
					}
					if (isGround(x+1, y)) {
						frame|=2;
					}
					if (isGround(x, y+1)) {
						frame|=4;
					}
					if (isGround(x-1, y)) {
						frame|=8;
					}
					// For example, ground only above and below gives 1|4 = 5.
					frames[x][y]=frame;
				} else {
					frames[x][y]=-1;
				}
			}
		}
	}

	/** Draws the columns on screen from worldOffset, with the map's top at the screen's top. */
	public void paint(Texture tileset) {
		// The first visible column, which may be partly off screen on the left.
		int first=Math.max(worldOffset>>4, 0);
		// Clamped so a camera near the map's end never reads past column 119.
		int last=Math.min((worldOffset+Render.width)>>4, COLS-1);
		for (int x=first; x<=last; x++) {
			int tx=(x<<4)-worldOffset;
			for (int y=0; y<ROWS; y++) {
				int frame=frames[x][y];
				if (frame>=0) {
					// Frame n sits at x 16n of the strip.
					Render.src.set(frame<<4, 0, (frame<<4)+16, 16);
					Render.dest.set(tx, y<<4, tx+16, (y<<4)+16);
					Render.drawBitmap(tileset, false);
				}
			}
		}
	}

	private boolean inside(int x, int y) {
		return x>=0 && x<COLS && y>=0 && y<ROWS;
	}

	// ground that shows as a tile; outside the map counts as ground for the edges
	private boolean isGround(int x, int y) {
		if (!inside(x, y)) {
			return true;
		}
		// Tile 2 shows as ground too.
		return tiles[x][y]==1 || tiles[x][y]==2;
	}
}
