/*
 * Base game object built on Sprite. It keeps an integer position alongside a sixteen-times
 * fixed-point copy, a per-instance random sequence, a list of integer settings and frame-table
 * animation. init resets the shared state and update only refreshes onScreen. animateMe and
 * setAnimation drive xOffset from an animationFrames table that a subclass has to supply. The
 * constructor gives each instance the next value of a static UID counter.
 */
package com.galsaria.inc.ai;

import com.galsaria.inc.Globals;
import com.galsaria.inc.World;
import com.galsaria.utils.Rect;
import com.galsaria.utils.Render;
import com.galsaria.utils.Sprite;

public class EntitySprite extends Sprite {
	public int myType;
	public int subType;
	public int myOwner;
	public boolean onScreen;
	public boolean visible;

	public boolean activated;
	public int activatedDelay;
	public boolean alwaysOn;
	public EntitySprite lastCollidedWith;
	public int targetX,targetY;
	
	public int energy;
	
	/**
	 * Per-instance generator state; the start value is kept so resetRandomValue can replay the
	 * same sequence.
	 */
	private int myRandom=Globals.getRandomForcedUnseeded(2048);
	private int myRandomStartSeed=myRandom;

	public static final int animationInfoLength=0;
	public static final int animationInfoSpeed=1;
	public static final int animationInfoFirstFrame=2;
	/**
	 * Each row is one cycle laid out as [frame count, delay, frame number, ...]; for {3, 8, 0, 1,
	 * 2} indices 2 to 4 hold frames 0, 1 and 2, each shown for 9 animateMe calls.
	 */
	public int[][] animationFrames;
	public int animationCycle;
	public int animationFrame=animationInfoFirstFrame;
	public int animDelay; // time between animation frames
	public int animSpeed;
	public int dangerLevel;
	public int startX,startY;
	
	
	public int aiCountdown;
	public int gravityMax;
	public int xSpeed,ySpeed;
	public int xSpeedAdd,ySpeedAdd;
	public int movementDelay;
	
	public boolean onGround;
	
	public boolean died;
	public int floatX,floatY;         // x/y locations multiplied by 16

	public int[] settings;			// dynamic settings for tweaking enemy
	
	public int aiState;
	
	public String name;
	
	public int myQuestID;			// assigned quest id

	public int fireDelay;
	
	public int myDirection;			// this entity's facing direction
	public int hitCountdown;
	public final int getUID() {
		return UID;
	}
	public int UID=-1;
	private static int mUID=0;
	/**
	 * Returns the UID the next constructed entity will get, which equals how many have been
	 * constructed.
	 */
	public final static int showCurrentUID() {
		return mUID;
	}
	public EntitySprite() {
		UID=mUID;
		mUID++;
	}
	
	/**
	 * Keeps floatX/floatY in step with x/y; x=10 gives floatX=160.
	 */
	public final void resetMyXY(int newX,int newY) {
		x=newX;
		y=newY;
		floatX=x<<4;
		floatY=y<<4;
	}
	
	public final void resetRandomValue() {
		myRandom=myRandomStartSeed;
	}
	
	/**
	 * Returns the current state modulo max and only then advances it by shift-and-xor mixing, so
	 * the first value after resetRandomValue repeats; a max of zero throws ArithmeticException.
	 */
	public int getMyRandomValue(int max) {
		int val=(myRandom%max);
		
		int a=myRandom^(myRandom<<11);
		a+=1;
		myRandom=myRandom^(myRandom>>19)^(a^(a>>8));
		return val;
	}

	/**
	 * Strict comparisons, so x and y must lie inside the open box of half-width distance around
	 * (mX, mY); distance 0 never matches.
	 */
	public boolean nearPosition(int mX,int mY, int distance) {
		return (x>mX-distance && x<mX+distance && y>mY-distance && y<mY+distance);
	}
	
	public void init(int mType, int aX, int aY,int mSubType, PlayerEntity myPlayer, World myWorld) {
		x=aX;
		y=aY;
		gravityMax=64;
		dangerLevel=2;
		
		floatX=x<<4;
		floatY=y<<4;
		pivotX=-1;
		pivotY=-1;
		flipX=false;
		startX=floatX;
		startY=floatY;

		xSpeed=0;
		ySpeed=0;
		deleted=false;
		died=false;
		visible=true;
		alpha=255;
		rotate=0;
		myType=mType;
		subType=mSubType;
		depth=0;
		
		aiState=0;
		aiCountdown=0;
		
	}
	
	/**
	 * onScreen is true when the bounds overlap the rectangle at World.offsetX/offsetY of
	 * Render.effectiveWidth by effectiveHeight, widened by 128 on every side.
	 */
	public void update(PlayerEntity myPlayer, World myWorld) {
		if (x+w>World.offsetX-128 && x<World.offsetX+Render.effectiveWidth+128 && y+h>World.offsetY-128 && y<World.offsetY+Render.effectiveHeight+128)
			onScreen=true;
		else onScreen=false;
	}
	
	
	public void hitMe(EntitySprite me) {}

	
	public final boolean collidingWith(Sprite me) {
		if ((x<=me.x+me.w) && (x+w>=me.x) && (y<=me.y+me.h) && (y+h>=me.y))
			return true;
		
		return false;
	}
	/**
	 * The other box shrinks by shave on each side; with me.x=0, me.w=10 and shave=2 the x test
	 * runs against 2..8.
	 */
	public final boolean collidingWith(EntitySprite me, int shave) {
		if ((x<=me.x+me.w-shave) && (x+w>=me.x+shave) && (y<=me.y+me.h-shave) && (y+h>=me.y+shave))
			return true;
		
		return false;
	}
	public final boolean collidingWith(Rect me) {
		if ((x<=me.right) && (x+w>=me.left) && (y<=me.bottom) && (y+h>=me.top))
			return true;
		
		return false;
	}

	/**
	 * Clears only the first match to -1 and keeps the array length, so the slot stays as a -1
	 * entry.
	 */
	public final void removeSetting(int newSetting) {
		if (settings==null) {
			// entity did not have any settings to begin with.
			return;
		}

		for (int x=0; x<settings.length; x++) {
			if (settings[x]==newSetting) {
				settings[x]=-1;
				return;
			}
		}

	}

	/**
	 * Builds a copy one slot longer and puts the new value last; settings is replaced only at the
	 * end, so a duplicate found in the loop leaves it unchanged.
	 */
	public final void addSetting(int newSetting) {
		int[] mySettings;

		if (settings!=null) {
			mySettings=new int[settings.length+1];

			for (int x=0; x<settings.length; x++) {
				if (settings[x]!=-1) 
					mySettings[x]=settings[x];

				// if setting already exists, we don't add it twice
				// check after setting previous stuff because we want to keep it if somehow we just recreated the settings array without the current setting set
				if (settings[x]==newSetting) 
					return;
			}
		}else {
			mySettings=new int[1];
		}

		// now code this new setting
		mySettings[mySettings.length-1]=newSetting;
		settings=mySettings;
	}


	public final boolean hasSetting(int setting) {
		if (settings==null || settings.length==0 ) 
			return false;

		for (int x=0; x<settings.length; x++) {

			if (settings[x]==setting) 
				return true;
		}

		return false;
	}


	/**
	 * Needs animationFrames set. animDelay counts down; at zero the frame steps, wrapping past
	 * index length+1 back to 2, and the delay reloads from the row.
	 */
	public final void animateMe() {

		if (animDelay>0) {
			animDelay--;
		}else {
			animationFrame++;
			if (animationFrame>animationFrames[animationCycle][animationInfoLength]+1) {
				animationFrame=animationInfoFirstFrame;
			}
			
			animDelay=animationFrames[animationCycle][animationInfoSpeed];
		}
		xOffset=animationFrames[animationCycle][animationFrame]*w;	
	}
	/**
	 * Resets only when the cycle changes, so calling it every tick keeps the animation running;
	 * with animDelay 0 the next animateMe steps at once to the second frame.
	 */
	public void setAnimation(int myAnim) {
		if (animationCycle==myAnim) return;
		animationCycle=myAnim;
		animationFrame=animationInfoFirstFrame;
		animDelay=0;
	}


}
