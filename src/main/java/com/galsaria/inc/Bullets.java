package com.galsaria.inc;

import com.galsaria.utils.Render;

/**
 * One entry of the bullet pool. x,y is the top-left of a w x h box, drawn from the region at
 * xOffset,yOffset of sprites[SpriteSet]. bOwner 0 is the player's, 1 an enemy's, 2 the world's
 * (triggers and blasts). energy is the damage done to a monster.
 */
public class Bullets {
	// every shot is drawn from a strip of fx.png at y 136 (see init)
	private static final int SHOTS_Y=136;

	/**
	 * New instances start deleted; init clears the flag.
	 */
	boolean deleted=true;
	boolean died;
	boolean visible;
	int x,y,w,h;
	int xOffset,yOffset;
	int alpha;
	int SpriteSet;
	int bOwner;
	int myType;
	int subType;
	int energy;
	int xSpeed;

	private int ySpeed;
	private int life;		// frames left, -1 for no limit
	private int ghost;		// frames before walls stop it
	private int age;
	private boolean gravity;
	private boolean homing;

	/**
	 * Note the order: myCanvas.bulletAdd takes (owner, type, x, y, subType). subType's sign is the
	 * direction and its size the speed; from 100 on, a type 3 shot is lobbed up (100 straight up,
	 * 102 two pixels sideways) and a type 4 rocket steers at the player.
	 */
	public void init(int owner, int aX, int aY, int type, int aSubType) {
		deleted=false;
		died=false;
		visible=true;
		alpha=255;
		SpriteSet=4;
		bOwner=owner;
		myType=type;
		subType=aSubType;
		x=aX;
		y=aY;
		xSpeed=0;
		ySpeed=0;
		life=-1;
		ghost=0;
		age=0;
		gravity=false;
		homing=false;
		energy=1;
		yOffset=SHOTS_Y;
		// The sign of subType gives the direction, and its size the speed or level.
		int dir=1;
		if (aSubType<0) {
			dir=-1;
		}
		int speed=Math.abs(aSubType);
		boolean centre=true;

		switch (type) {
		case 0:
			w=8;
			h=4;
			if (owner==0) {
				// the player's shot: speed and damage grow with the level (1 to 3)
				if (speed==0) {
					// Level 0 counts as level 1, so a player's shot always moves and always does
					// damage.
					speed=1;
				}
				xOffset=0;
				// Levels 1 to 3 fly at 8, 12 and 16 px a frame.
				xSpeed=dir*(4+(speed<<2));
				energy=speed;
			} else {
				// agents: 1 a normal shot, 3 the sniper's
				xOffset=16;
				// A normal shot (1) flies at 4 px a frame, the sniper's (3) at 8.
				xSpeed=dir*(2+(speed<<1));
			}
			break;

		case 2:
			// invisible trigger, acts in the frame it is made on a screen-high area: subType 0
			// covers 400 px from x, -2 and 2 the 200 px left or right of x. subType keeps only
			// the size, so both switch sides toggle walls (Monster.bulletHits tests subType==2).
			visible=false;
			centre=false;
			h=160;
			if (aSubType<0) {
				w=200;
				// The left-hand area ends at x.
				x-=200;
			} else if (aSubType>0) {
				w=200;
			} else {
				w=400;
			}
			subType=speed;
			xSpeed=dir;
			energy=0;
			// The first update ends it, so it only acts in the frame it is made.
			life=1;
			break;

		case 3:
			// small spit
			w=6;
			h=6;
			xOffset=40;
			if (speed>=100) {
				xSpeed=dir*(speed-100);
				ySpeed=-6;
				gravity=true;
				centre=false;
			} else if (speed==0) {
				// straight down, from a floater above the player
				ySpeed=3;
				centre=false;
			} else {
				// This keeps the sign: -2 flies left at 4 px a frame.
				xSpeed=aSubType<<1;
			}
			break;

		case 4:
			// rocket of robots and floaters
			w=12;
			h=6;
			xOffset=48;
			energy=2;
			if (speed>=100) {
				homing=true;
				// Update replaces the sign on the first frame, turning the rocket toward the
				// player; 103 gives 6 px a frame.
				xSpeed=dir*((speed-100)<<1);
			} else {
				// A plain rocket flies at 4 px a frame per unit of subType.
				xSpeed=aSubType<<2;
			}
			break;

		case 5:
			// the player's level 4 double shot
			w=8;
			h=4;
			xOffset=8;
			// Unlike type 0, speed 0 is not raised here: it flies at 4 px a frame.
			xSpeed=dir*(4+(speed<<2));
			energy=2;
			break;

		case 6:
			// big agent
			w=12;
			h=6;
			xOffset=24;
			xSpeed=dir*5;
			energy=2;
			break;

		case 7:
			// fire jet, starts inside the tile it burns from and fades out
			w=16;
			h=16;
			xOffset=80;
			centre=false;
			if (aSubType<0) {
				ySpeed=-4;
			} else {
				ySpeed=4;
			}
			life=12;
			// It ignores walls for 4 frames, and at 4 px a frame that is 16 px, one tile, out of
			// the tile it starts in.
			ghost=4;
			break;

		case 8:
			// bomb-bot blast, invisible, acts in the frame it is made
			visible=false;
			centre=false;
			w=32;
			h=32;
			energy=8;
			life=1;
			break;

		case 9:
			// fireball of the dragon and robotus
			w=16;
			h=12;
			xOffset=64;
			xSpeed=dir*5;
			energy=2;
			break;

		case 10:
			// laser, down from the middle of its 8 px emitter
			w=4;
			h=16;
			xOffset=96;
			centre=false;
			// The 4 px beam is centred on the 8 px emitter.
			x+=2;
			y+=8;
			// subType 0 or above fires down, a negative one up.
			ySpeed=dir*8;
			break;

		default:
			w=8;
			h=4;
			xOffset=16;
			xSpeed=dir*(2+(speed<<1));
			break;
		}

		// a side shot is centred on y and starts on the side it flies to
		if (centre) {
			// y comes in as the shot's middle; this moves it to the top edge, for example by 2 for
			// a 4 px shot.
			y-=(h>>1);
			if (xSpeed<0) {
				// A shot flying left ends at x instead of starting there.
				x-=w;
			}
		}
	}

	/**
	 * Moves one frame, in steps of at most 8 px so nothing is jumped over. Ends at a wall, off
	 * screen, at the end of its life, or when an enemy's shot reaches the living player, who
	 * then loses a life through Player.die.
	 */
	public void update(Player myPlayer, Chizel myWorld) {
		age++;
		if (life>0) {
			life--;
			if (life==0) {
				died=true;
			}
			if (myType==7) {
				// The life counts down before this, so the alpha runs 235, 215, and so on down to
				// 15 in the last frame.
				alpha=20*life+15;
			}
		}
		if (homing) {
			// turns to the player's side once, then follows the player's height
			if (age==1) {
				// The side is only set here, on the first update; after that xSpeed keeps its
				// sign.
				if (myPlayer.x+8<x+(w>>1)) {
					xSpeed=-Math.abs(xSpeed);
				} else {
					xSpeed=Math.abs(xSpeed);
				}
			}
			// It moves 1 px a frame toward the player's y+8, so it closes in slowly.
			if (y+(h>>1)<myPlayer.y+8) {
				ySpeed=1;
			} else if (y+(h>>1)>myPlayer.y+8) {
				ySpeed=-1;
			} else {
				ySpeed=0;
			}
		}
		// Every second frame, up to 6: a lob that starts at -6 reaches its top after about 12
		// frames.
		if (gravity && (age&1)==0 && ySpeed<6) {
			ySpeed++;
		}

		// Steps are at most 8 px: a speed of 12 or 16 gives 2 steps, 17 gives 3. A speed of 0
		// gives 0, which is raised to 1.
		int steps=(Math.max(Math.abs(xSpeed), Math.abs(ySpeed))+7)>>3;
		if (steps<1) {
			steps=1;
		}
		int sx=x;
		int sy=y;
		for (int i=1; i<=steps && !died; i++) {
			// Each step is measured from the start, so the last step lands exactly on sx+xSpeed
			// with no rounding drift.
			x=sx+(xSpeed*i)/steps;
			y=sy+(ySpeed*i)/steps;
			// a fire jet passes the tile it starts in
			if (ghost==0 && myWorld.isSolid((x+(w>>1))>>4, (y+(h>>1))>>4)) {
				died=true;
			}
			// A margin of 2 shrinks the player's box, so a graze does not count.
			if (!died && bOwner==1 && !myPlayer.Died && collidesWith(myPlayer.x, myPlayer.y, Player.SIZE_W, Player.SIZE_H, 2)) {
				myPlayer.die(this);
				died=true;
			}
		}
		// Counted down after the move, so the ghost frames include the first one.
		if (ghost>0) {
			ghost--;
		}

		// off screen, or off the map
		if (x+w<myWorld.worldOffset-64 || x>myWorld.worldOffset+Render.width+64
				|| x+w<=0 || x>=1920 || y>=160 || y+h<-160) {
			died=true;
		}
	}

	/** Whether this box overlaps the box x,y,w,h shrunk by margin on every side. */
	public boolean collidesWith(int aX, int aY, int aW, int aH, int margin) {
		// The tests are strict, so boxes whose edges only touch do not overlap.
		return x<aX+aW-margin && x+w>aX+margin && y<aY+aH-margin && y+h>aY+margin;
	}
}
