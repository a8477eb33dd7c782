/*
 * Each Monster is one game object, such as an enemy, boss, pickup, platform, trigger or scenery
 * emitter, and the integer myType picks its behaviour. init turns a spawn tile into pixel
 * coordinates (16 pixels per tile) and sets the box, sprite offsets, energy and starting aiState
 * for that type, sometimes by scanning the Chizel world for solid tiles. reinit repeats init from
 * the stored spawn values. Each frame, update advances the type's state machine on aiState: it
 * moves the object, pushes, carries or kills the Player, adds bullets, effects and new monsters
 * through myCanvas, and writes tiles back into the world. bulletHits applies one bullet and
 * reports whether it counted, and the do... sound, shoot and shake flags are raised as one-shot
 * requests.
 */
package com.galsaria.inc;

import com.galsaria.utils.Audio;
import com.galsaria.utils.Render;

public class Monster {
	/**
	 * Type codes stored in myType and matched by init, update and bulletHits; the numbering has
	 * gaps. mBAT has update and bulletHits cases but none in init, so a bat keeps whatever w, h
	 * and sprite offsets the object already held (0 on a new object).
	 */
	public static final int mELEVATOR = 0;
	public static final int mEXIT =	2;
	public static final int mDIAMOND = 3;
	public static final int mAGENT = 8;
	public static final int mROCK = 18;
	public static final int mCRITTERSPAWN = 19;
	public static final int mCRITTER = 20;
	public static final int mCHYM = 21;
	public static final int mSTATUE = 23;
	public static final int mTRIGGERSPOT = 24;
	public static final int mHINTPOP = 25;
	public static final int mBCHOP = 26;
	public static final int mDROPROCK = 27;
	public static final int mBAT = 28;
	public static final int mBOUNCER = 29;
	public static final int mSCENEGASTRIGGER = 30;
	public static final int mFLOATER = 31;
	public static final int mROBOT = 32;
	public static final int mWALL = 33;
	public static final int mSWITCH = 34;
	public static final int mFRONTSCENE = 35;
	public static final int mSCENEBIRDTRIGGER = 36;
	public static final int mNINJA = 37;
	public static final int mSHOOTPILAR = 38;
	public static final int mSNAKEEYE = 39;
	public static final int mFIRESPAWN = 40;
	public static final int mBHEAD = 41;
	public static final int mBOMBOTS = 42;
	public static final int mFLOWER = 43;
	public static final int mBEE = 44;
	public static final int mSPIDER = 45;
	public static final int mDRAGON = 46;
	public static final int mLASER = 47;
	public static final int mROBOTUS = 48;
	
	/**
	 * A new object starts marked deleted; init clears the flag and nothing in this class sets it
	 * again.
	 */
	boolean deleted = true;
	/**
	 * Set when the object is finished: killed, collected, spent or gone off screen. update only
	 * raises it and removes nothing itself.
	 */
	boolean died;
	boolean firstpass;
	boolean solid;
	boolean onGround;
	boolean hasPlayer;
	boolean hasSignaledPlayer;
	boolean isDangerous;
	boolean canTriggerPlayer;
	boolean alerted;
	int myType;
	/**
	 * Pixel position of the top-left corner and the size of the box used for player contact; most
	 * types derive x and y from tile coordinates shifted left by 4.
	 */
	int x,y,w,h;
	/**
	 * Reused per type. For rideable types xIncrease is the rider's offset from x. For the diamond
	 * yIncrease is the bob step, and for knocked-out agents it is the next bounce speed. For the
	 * dragon xIncrease is an animation counter, and in robot state 11 yIncrease picks the muzzle
	 * height.
	 */
	int xIncrease, yIncrease;
	/**
	 * Spawn position exactly as passed to init, usually in tile units, kept so reinit can rebuild
	 * the object.
	 */
	int resetX,resetY;
	/**
	 * Sprite-sheet source offset; several types encode facing and animation frame by changing it.
	 */
	int xOffset,yOffset;
	int xSpeed,ySpeed; 
	/**
	 * General-purpose per type: a spawn pixel position, an elevator's range start, a wall's first
	 * tile row or column, a rock's tile block, or scratch tile indices during movement checks.
	 */
	int startX,startY;
	/**
	 * Likewise reused: a floor line, an elevator's range end, a flight target, a wall's last tile,
	 * an agent's sight range, or scratch tile indices for collision tests.
	 */
	int targetX,targetY;
	int myDirection;
	int alpha;
	int energy;
	int rotate;
	/**
	 * World x a boss writes while its fight runs (startX - 112, x - 112 or x - 180); init resets
	 * it to 0.
	 */
	int lockScreen;
	/**
	 * Full boss energy. For the two-phase robot it is 192, the 32 of phase one plus the 160 that
	 * bulletHits gives phase two.
	 */
	int bossMaxEnergy;
	/**
	 * Per-type state for update's state machines. Many types use 999 as their dying state, and
	 * agents also use 996 to 998.
	 */
	int aiState;
	int animDelay;
	int subType;
	int fireDelay;
	int aiCountDown;
	/**
	 * Sprite set handed on to spawned critters. For mHINTPOP, init reads it as the starting
	 * countdown and then sets it to 1.
	 */
	int SpriteSet;
	int xOffsetAdd;
	int reSignalPlayer;
	int animIncrease;
	boolean visible;
	/**
	 * One-shot requests for sounds, shots and screen shake. init clears them, and the rest of the
	 * class only sets them to true.
	 */
	boolean doShoot,doMoveSound,doExplodeSound,doFallSound,doShake,doHitSound;

	public Monster() {
		super();
	}

	/**
	 * Places the object at tile (aX, aY) and sets its state for type mType; aX << 4 converts tiles
	 * to pixels, so aX = 5 gives x = 80. The shared fields are reset first, then the switch
	 * overrides geometry per type; types without a case keep w, h and offsets from earlier use.
	 * The scene triggers and mBCHOP treat aX and aY as raw pixels. Several types scan myWorld for
	 * solid tiles, so the world must already hold its tiles.
	 */
	public void init(int mType, int aX, int aY, int mSpriteSet, int mSubType, Chizel myWorld) {
		this.deleted = false;
		this.resetX = aX;
		this.resetY = aY;
		this.firstpass = true;
		this.myType = mType;
		this.subType = mSubType;
		this.x = aX << 4;
		this.y = aY << 4;
		this.startX = this.x;
		this.startY = this.y;
		this.targetX = this.x;
		this.targetY = this.y;
		this.SpriteSet = mSpriteSet;
		visible = true;
		alpha = 255;
		rotate = 0;
		died = false;
		hasPlayer = false;
		this.doHitSound = false;
		this.doShoot = false;
		this.doMoveSound = false;
		this.doExplodeSound = false;
		this.doFallSound = false;
		this.doShake = false;
		this.lockScreen = 0;
		this.energy = 0;
		this.hasSignaledPlayer = false;
		this.reSignalPlayer = 0;
		this.isDangerous = false;
		this.canTriggerPlayer = false;
		this.alerted = false;
		switch (this.myType) {
		case mROBOTUS:
			w = 59;
			h = 67;
			// Lifts the box so its bottom edge sits on the top of tile row aY; startY keeps that
			// resting height for the stomps in state 4.
			y -= h;
			xOffset = 0;
			yOffset = 0;
			animDelay = 2;
			energy = 164;
			bossMaxEnergy = energy;
			aiState = 0;
			aiCountDown = 32;
			xIncrease = 0;
			xOffsetAdd = 44;
			startY = y;
			isDangerous = true;
			break;

		case mLASER:
			w = 8;
			h = 16;
			xOffset = 96;
			yOffset = 64;
			x += 4;
			aiState = 0;
			// Delay before the first shot, 16 frames per subType: subType 3 waits 48 frames after
			// the player comes within range.
			aiCountDown = (this.subType << 4);
			break;

		case mDRAGON:
			w = 64;
			h = 64;
			y -= 48;
			xOffset = 0;
			yOffset = 0;
			animDelay = 2;
			energy = 100;
			bossMaxEnergy = energy;
			aiState = 0;
			aiCountDown = 32;
			xIncrease = 0;
			xOffsetAdd = 44;
			isDangerous = true;
			break;
		
		case mSPIDER:
			w = 16;
			h = 16;
			xOffset = 96;
			yOffset = 48;
			aiState = 0;
			xSpeed = 0;
			ySpeed = 0;
			energy = 4;
			y -= 15;
			isDangerous = true;
			break;
		
		case mBEE:
			w = 16;
			h = 16;
			xOffset = 64;
			yOffset = 64;
			aiState = 0;
			xSpeed = 0;
			ySpeed = 0;
			energy = 16;
			isDangerous = true;
			break;

		case mFLOWER:
			w = 16;
			h = 16;
			xOffset = 64;
			yOffset = 32;
			aiState = 0;
			energy = 8;
			visible = false;
			isDangerous = true;
			fireDelay = 2;		
			break;

		case mBOMBOTS:
			w = 16;
			h = 16;
			xOffset = 0;
			yOffset = 64;
			aiState = 0;
			xSpeed = 0;
			ySpeed = -4;
			doMoveSound = true;
			animDelay = 2;
			energy = 2;
			isDangerous = true;
			break;

		case mBHEAD:
			w = 64;
			h = 64;
			xOffset = 0;
			yOffset = 0;
			// Starts 80 pixels above the top of the screen and falls in once triggered. startX
			// keeps the spawn x for lockScreen and for deciding when the defeated head has left.
			y = -80;
			energy = 32;
			bossMaxEnergy = energy;
			aiState = 0;
			startX = x;
			isDangerous = true;
			break;

		case mFIRESPAWN:
			w = 16;
			h = 16;
			// subType 1 starts in the firing phase of the cycle; the others start in the waiting
			// phase.
			if (subType == 1) {
				aiState = 1;
			} else {
				aiState = 0;
			}
			// If the tile above the spawn is solid, ySpeed becomes 1 and the object moves up a
			// tile; otherwise ySpeed is -1 and it moves down a tile. update passes ySpeed to
			// bulletAdd as the shot's last argument.
			if (myWorld.isSolid(x >> 4, (y - 1) >> 4)) {
				ySpeed = 1;
				y -= 16;
			} else {
				ySpeed = -1;
				y += 16;
			}
			aiCountDown = 16;
			visible = false;
			isDangerous = false;
			break;

		case mSNAKEEYE:
			w = 13;
			h = 16;
			xOffset = 40;
			yOffset = 48;
			y -= 2;
			aiState = 0;
			animDelay = 4;
			// A random start value staggers the first shot between snake eyes.
			fireDelay = (Globals.getRandom(16));
			energy = 16;
			isDangerous = true;
			break;

		case mSHOOTPILAR:
			w = 8;
			h = 16;
			xOffset = 32;
			yOffset = 48;
			aiState = 0;
			// startY is the raised firing height; the pillar begins 8 pixels lower and rises back
			// to startY when triggered.
			startY = y;
			y += 8;
			aiState = 0;
			energy = 12;
			isDangerous = true;
			break;

		case mSCENEGASTRIGGER:
			visible = false;
			aiCountDown = 2;
			// Scene triggers keep the raw arguments as x and y, without the tile shift; update
			// compares x with a quarter of the world scroll offset.
			this.x = aX;
			this.y = aY;
			break;
			
		case mSCENEBIRDTRIGGER:
			visible = false;
			aiCountDown = 2;
			this.x = aX;
			this.y = aY;
			break;

		case mFLOATER:
			w = 16;
			h = 16;
			xOffset = 64;
			yOffset = 0;
			aiState = 0;
			startX = this.x;
			startY = this.y;
			energy = 14;
			// Scans down from the spawn row, starting with the spawn tile itself, for the first
			// solid tile up to row 10, and puts the floater on that tile's top edge; startY keeps
			// the spawn height it later rises to. With aY = 3 and the first solid tile in row 7, y
			// becomes 112. If nothing is solid, y ends at 160.
			targetY = aY;
			while (targetY < 10) {
				if (myWorld.isSolid(aX, targetY)) {
					break;
				}
				targetY++;
			}
			y = (targetY << 4);
			targetY = y;
			// subType 1 is the jumping variant, with its own states from 10 and less energy.
			if (subType == 1) {
				aiState = 10;
				energy = 6;
			}
			isDangerous = true;
			break;

		case mCRITTER:
			energy = 2;
			w = 8;
			h = 8;
			// Picks one of three frames at 32, 40 or 48 pixels; xOffsetAdd steps the walking
			// animation by 8.
			xOffset = 32 + (Globals.getRandom(3) * 8);
			xOffsetAdd = 8;
			yOffset = 0;
			xSpeed = 0;
			ySpeed = 0;
			aiState = 0;
			onGround = false;
			// A small random horizontal shift from Globals.getRandom(8) - 4 spreads out critters
			// that come from one spawner.
			x += (Globals.getRandom(8) - 4);
			isDangerous = true;
			break;

		case mFRONTSCENE:
			w = 120;
			// Stretches down to pixel row 160, doubles x and then moves left by half its 120-pixel
			// width: aX = 10 gives x = 160 * 2 - 60 = 260.
			h = 160 - y;
			xOffset = 360;
			yOffset = 0;
			x = (x << 1) - (120 >> 1);
			firstpass = false;
			break;

		case mDROPROCK:
			w = 16;
			h = 16;
			xOffset = 16;
			yOffset = 32;
			aiState = 1;
			y -= 8;
			aiCountDown = 8;
			// Initial fall speed of 1 or 2. subType 2, which the robot bosses spawn, starts
			// falling at once instead of waiting for the player.
			ySpeed = (Globals.getRandom(2) + 1);
			if (subType == 2) {
				aiState = 2;
			}
			break;

			// falling rock
		case mROCK:
			w = 32;
			h = 32;
			xOffset = 0;
			yOffset = 0;
			// Marks the 2 by 2 tile block under the rock as tile value 3, in tile units, then
			// switches startX and startY back to pixels as the shake anchor. update clears the
			// block when the rock drops and writes it again where it lands.
			startX = x >> 4;
			startY = y >> 4;
			myWorld.put(startX, startY, 2, 2, 3);
			startX = x;
			startY = y;
			energy = 16;
			aiState = 0;
			break;

		case mBCHOP:
			w = 172;
			h = 85;
			aiState = 0;
			animDelay = 2;
			animIncrease = 0;
			xOffset = 0;
			yOffset = 4;
			// The helicopter takes aX and aY as pixels. subType 0 starts with the player already
			// held and flies to (0, -8); subType 1 flies in to (-24, 40) and waits to be boarded.
			this.x = aX;
			this.y = aY;
			startY = y;
			myDirection = 1;
			switch (this.subType) {
			case 0:
				aiState = 0;
				xSpeed = 4;
				ySpeed = 4;
				targetX = 0;
				targetY = -8;
				break;
			case 1:
				aiState = 10;
				xSpeed = 4;
				ySpeed = 4;
				targetX = -24;
				targetY = 40;
				break;
			}
			break;

		case mSWITCH:
			w = 16;
			h = 16;
			xOffset = 16;
			yOffset = 80;
			aiState = 0;
			break;

		case mCRITTERSPAWN:
			// invisible spawner, drops critters while the player passes by
			this.startX = aX;
			// Keeps the tile coordinates rather than pixels because update passes them straight to
			// monsterAdd; energy is the number of critters left to spawn.
			this.startY = aY;
			visible = false;
			aiState = 0;
			aiCountDown = 0;
			energy = 48;
			break;

		case mCHYM:
			w = 16;
			h = 16;
			xOffset = 48;
			yOffset = 16;
			aiCountDown = 2;
			startY = y;
			energy = 4;
			// A subType of 10 or more marks a block that starts one tile lower with double height
			// and must be shot upward to targetY; the 10 is then removed, so subType 12 becomes 2.
			// Below 10 the block is already in place and waits in state 1.
			if (subType < 10) {
				aiState = 1;
				targetY = y;
			} else {
				y += 16;
				startY = y;
				aiState = 0;
				targetY = y - 16;
				subType -= 10;
				h = 32;
			}
			break;

		case mELEVATOR:
			w = 32;
			h = 13;
			xOffset = 0;
			yOffset = 64;
			aiState = 0;
			startX = x;
			startY = y;
			// subType 0 runs vertically: it scans up for the ceiling and down for the floor in the
			// spawn column. The top limit is two tiles below the ceiling tile's top, so a 16-pixel
			// rider standing on it just clears the ceiling; the bottom limit is the floor tile's
			// top. With ceiling row 1, spawn row 5 and floor row 8, startY = 48 and targetY = 128,
			// and since y = 80 is not startY it starts upward.
			if (subType == 0) {
				startY = (y >> 4);
				while (startY > 0) {
					if (myWorld.isSolid((x >> 4), startY)) {
						break;
					}
					startY--;
				}
				startY = (startY << 4) + 32;
				targetY = (y >> 4);
				while (targetY < 10) {
					if (myWorld.isSolid((x >> 4), targetY)) {
						break;
					}
					targetY++;
				}
				targetY = (targetY << 4);
				xSpeed = 0;
				if (y == startY) {
					ySpeed = 3;
				} else {
					ySpeed = -3;
				}
			} else {
				// Other subTypes run horizontally: startX is one tile right of the first solid
				// tile to the left, and targetX is two tiles left of the first solid tile to the
				// right, so the 32-pixel platform stops flush with both walls. On the unused axis,
				// start and target hold the same value in both variants, so update's clamping
				// there changes nothing.
				startX = (x >> 4);
				while (startX > 0) {
					if (myWorld.isSolid(startX, (y >> 4))) {
						break;
					}
					startX--;
				}
				startX = (startX << 4) + 16;
				targetX = (x >> 4);
				while (targetX < 120) {
					if (myWorld.isSolid(targetX, (y >> 4))) {
						break;
					}
					targetX++;
				}
				targetX = (targetX << 4) - 32;
				ySpeed = 0;
				if (x == startX) {
					xSpeed = 3;
				} else {
					xSpeed = -3;
				}
			}
			break;

		case mWALL:
			/*
			 * aiState holds the initial state, subType 0/1 build a vertical wall, others a horizontal one
			 */
			if ((subType == 0) || (subType == 1)) {
				w = 16;
				h = 16;
				xOffset = 32;
				yOffset = 48;
				// Vertical wall: scans down the spawn column, starting at the spawn tile, for the
				// first solid tile up to row 10, and ends the wall one row above it, all in tile
				// units. Spawn row 3 with solid row 7 gives rows 3 to 6. If the spawn tile is
				// already solid, targetY is below startY and switchWall writes nothing.
				startY = (y >> 4);
				startX = (x >> 4);
				while (myWorld.isSolid(startX, startY) == false) {
					if (startY >= 10) {
						break;
					}
					startY++;
				}
				targetY = (startY - 1);
				startY = (y >> 4);
				if (subType == 1) {
					aiState = 1;
				} else {
					aiState = 0;
				}
			} else {
				h = 16;
				w = 16;
				xOffset = 32;
				yOffset = 64;
				// Horizontal wall: the same scan runs right along the spawn row up to column 120.
				// subType 3 starts switched on and the rest start off.
				startY = (y >> 4);
				startX = (x >> 4);
				while (myWorld.isSolid(startX, startY) == false) {
					if (startX >= 120) {
						break;
					}
					startX++;
				}
				targetX = (startX - 1);
				startX = (x >> 4);
				if (subType == 3) {
					aiState = 1;
				} else {
					aiState = 0;
				}
			}
			break;

		case mAGENT:
			w = 16;
			h = 16;
			energy = 2;
			xOffset = 0;
			yOffset = 0;
			this.startX = this.x;
			this.startY = this.y;
			aiState = 0;
			animDelay = 0;
			aiCountDown = 24;
			// A draw of 0 becomes -1, so the agent starts facing left or right at random.
			this.myDirection = (Globals.getRandom(2));
			if (this.myDirection == 0) {
				myDirection = -1;
			}
			// subType 10 is a larger 22 by 26 agent with its own two sprite rows. The others take
			// a 32-pixel band per subType and use its second 16-pixel row when facing left, so
			// subType 2 facing left uses yOffset 80.
			if (subType == 10) {
				w = 22;
				h = 26;
				y -= 10;
				energy = 24;
				if (myDirection < 0) {
					yOffset = 26;
				} else {
					yOffset = 0;
				}
			} else if (myDirection < 0) {
				this.yOffset = (this.subType << 5) + 16;
			} else {
				this.yOffset = (this.subType << 5) + 0;
			}
			if (this.subType == 3) {
				energy = 8;
			}
			isDangerous = true;
			break;

		case mDIAMOND:
			w = 8;
			h = 8;
			xOffset = 48;
			yOffset = 32;
			aiState = 0;
			ySpeed = 0;
			yIncrease = 1;
			break;

		case mEXIT:
			w = 16;
			h = 3;
			xOffset = 16;
			yOffset = 63;
			y += 13;
			aiState = 0;
			aiCountDown = 0;
			break;

		// subType 0 is a visible 20-pixel box around the tile that reacts to shots. subType 1 is
		// an invisible column, 128 pixels wide and the full 160-pixel height, that reacts to the
		// player walking in.
		case mTRIGGERSPOT:
			switch (subType) {
			case 0:
				this.x -= 2;
				this.y -= 2;
				w = 20;
				h = 20;
				visible = true;
				break;
			case 1:
				this.x -= 2;
				this.y = 0;
				this.h = 160;
				w = 128;
				visible = false;
				break;
			}
			canTriggerPlayer = true;
			break;
			
		case mHINTPOP:
			/*
			 * initial countdown is passed in through the sprite set argument
			 */
			w = 16;
			// Hidden and harmless, so the isDangerous rule below leaves canTriggerPlayer false.
			h = 16;
			xOffset = 0;
			yOffset = 48;
			aiState = 0;
			aiCountDown = this.SpriteSet;
			this.SpriteSet = 1;
			this.visible = false;
			this.isDangerous = false;
			this.energy = 16;
			break;

		case mBOUNCER:
			w = 16;
			h = 16;
			xOffset = 0;
			yOffset = 48;
			aiState = 0;
			xSpeed = 0;
			ySpeed = 0;
			energy = 12;
			startY = y;
			startX = x;
			isDangerous = true;
			break;

		case mSTATUE:
			w = 32;
			h = 16;
			xOffset = 0;
			yOffset = 32;
			aiState = 0;
			this.x -= 8;
			this.startX = this.x;
			this.startY = this.y;
			energy = 4;
			// Same floor scan as the floater, but the statue rests 2 pixels into the floor tile
			// and stays hidden until shot. startY keeps the spawn height it rises to.
			targetY = aY;
			while (targetY < 10) {
				if (myWorld.isSolid(aX, targetY)) {
					break;
				}
				targetY++;
			}
			y = (targetY << 4);
			y += 2;
			targetY = y;
			visible = false;
			aiState = 0;
			ySpeed = 0;
			break;

		case mROBOT:
			w = 64;
			h = 80;
			xOffset = 0;
			yOffset = 0;

			// The robot stands on the first solid tile at or below the spawn row. startY = y - h
			// becomes its raised height, and targetY stays the floor line where dust is drawn.
			targetY = aY;
			while (targetY < 10) {
				if (myWorld.isSolid(aX, targetY)) {
					break;
				}
				targetY++;
			}
			y = (targetY << 4);
			targetY = y;
			
			// Phase one has 32 energy, and bulletHits refills it to 160 for phase two. subType 5
			// is a shorter single-phase robot starting in state 100.
			energy = 32;
			bossMaxEnergy = 192;
			aiState = 0;
			if (subType == 5) {
				h = 34;
				aiState = 100;
				energy = 96;
				bossMaxEnergy = energy;
			}
			startY = y - h;
			isDangerous = true;
			break;
		
		case mNINJA:
			w = 16;
			h = 16;
			energy = 6;
			xOffset = 0;
			yOffset = 0;
			this.startX = this.x;
			this.startY = this.y;
			aiState = 0;
			// A ninja spawned on row 0 starts one tile above the screen.
			if (this.y == 0) {
				this.y -= 16;
			}
			animDelay = 0;
			aiCountDown = 24;
			
			if (myDirection < 0) {
				this.yOffset = 16;
			} else {
				this.yOffset = 0;
			}
			isDangerous = true;
			break;
		}
		
		// Every harmful type can also trigger the player; trigger spots set the flag directly.
		if (this.isDangerous) {
			canTriggerPlayer = true;
		}
	}
	
	/**
	 * Rebuilds the object with init from its stored type, spawn position, sprite set and current
	 * subType.
	 */
	public final void reinit(Chizel myWorld) {
		init(this.myType, this.resetX, this.resetY, this.SpriteSet, this.subType, myWorld);
	}

	
	/**
	 * Shared damage rule for simple enemies: subtracts the bullet's energy, and at zero or below
	 * it disarms the monster, adds 10 to the score, sets died, throws 20 particles and a plume,
	 * and parks it in state 999. A monster with 4 energy hit by a 4-energy bullet dies on that
	 * hit.
	 */
	public final void defaultDie(Bullets myBullet, Player myPlayer) {
		this.energy -= myBullet.energy;
		if (this.energy <= 0) {
			this.isDangerous = false;
			myPlayer.score += 10;
			this.died = true;
			for (int i=10;--i>=0;) {
				myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y, FX.fPARTICLE, -1);
				myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y, FX.fPARTICLE, 1);
			}
			this.aiState = 999;
			myCanvas.fxAdd(this.x, this.y - 4, FX.fPLUME, 3);
			this.doExplodeSound = true;
		}
	}
	
	/**
	 * Applies one bullet to this object and returns true when the hit counts. Type 2 bullets only
	 * start statues, release drop rocks or toggle walls, and the method returns false for them.
	 * Other bullets act only when bOwner is 0 or 2; they alert the monster and are then handled
	 * per type. A case that breaks instead of returning falls through to the rock check and
	 * returns hits.
	 */
	public final boolean bulletHits(Bullets myBullet,Player myPlayer) {
		boolean hits = false;
		
		if (myBullet.myType == 2) {
			if (this.myType == mSTATUE) {
				// Only bullet subTypes 0 and 1 wear the statue down, one point per hit, so its 4
				// energy takes four hits; it then rises in update state 1.
				if ((myBullet.subType < 2) && (this.aiState == 0)) { 
					this.energy -= 1;
					if (this.energy <= 0) {
						this.aiState = 1;
						this.visible = true;	
						this.doMoveSound = true;					
					}
				}
			}
			if (this.myType == mDROPROCK) {	// activate rock	
				if (this.aiState == 0) {
					this.aiState = 1;	
				}
			}
			
			if (this.myType == mWALL) {
				if (myBullet.subType == 2) {
					// subType 2 bullets flip the wall between off (0) and on (1); update then
					// writes the tiles.
					this.aiState = 1 - this.aiState;
				}
			}
		} else {
			if ((myBullet.bOwner == 0) || (myBullet.bOwner == 2)) {
				this.alerted = true;
				switch (this.myType) {
				case mAGENT:
					// Agents in states 990 and above ignore bullets, and the break makes the
					// method return false.
					if (this.aiState >= 990) {
						break;
					}
					this.energy -= myBullet.energy;
					if (this.energy <= 0) {
						Audio.playSoundPitched(Audio.FX_MALEOUCH1 + Globals.getRandom(3));
						// Knocked out: the random ouch sound plays and state 998 takes over. The
						// score and the knock-back depend on the variant below.
						this.aiState = 998;
						this.isDangerous = false;						
						myCanvas.fxAdd(this.x - 8, this.y - 12, FX.fSPEECH, 1);
						// The large subType 10 agent instead shakes in place in state 996 before
						// exploding, and is worth 200 points.
						if (this.subType == 10) {
							myPlayer.score += 200;
							xOffset = 66;
							startY = y;
							startX = x;
							aiState = 996;
							aiCountDown = 16;
							ySpeed = 0;
						} else {
							myPlayer.score += 100;
							// Thrown along the bullet's direction at 4 pixels per frame: xOffset
							// 96 when that is behind the agent's facing, 112 when ahead. yIncrease
							// -4 seeds the bouncing in state 998.
							if (this.myDirection > 0) {
								if (myBullet.xSpeed < 0) {
									this.xOffset = 96;
									this.xSpeed = -4;
								} else {
									this.xOffset = 112;
									this.xSpeed = 4;
								}
							} else {
								if (myBullet.xSpeed > 0) {
									this.xOffset = 96;
									this.xSpeed = 4;
								} else {
									this.xOffset = 112;
									this.xSpeed = -4;
								}
							}
							this.yIncrease = -4;
							this.ySpeed = -4;
						}
					}
					for (int i=10;--i>=0;) {
						if (myBullet.xSpeed < 0) {
							myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + 8, FX.fPARTICLE, -1);
						} else {
							myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + 8, FX.fPARTICLE, 1);
						}
					}
					return (true);

				case mCRITTER:
					this.energy -= myBullet.energy;
					if (this.energy <= 0) {
						this.died = true;
						this.doExplodeSound = true;
						this.isDangerous = false;
						for (int i=2;--i>=0;) {
							myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h), FX.fHITPARTICLE, 1);
						}
						myPlayer.score += 5;
						this.aiState = 999;
						myCanvas.fxAdd(this.x, this.y - 4, FX.fPLUME, 2);
					}
					return (true);
					
				case mCHYM:
					if (myBullet.myType != 2) {
						// In state 0 each hit lifts the block by the bullet's energy, clamped at
						// targetY where it settles in state 1. aiCountDown 2 holds off update's
						// sinking for a moment.
						if (this.aiState == 0) {
							this.aiCountDown = 2;
							this.y -= myBullet.energy;
							if (this.y < targetY) {
								this.y = targetY;
								this.aiState = 1;
							}
							myCanvas.fxAdd(this.x - Globals.getRandom(48), this.y - Globals.getRandom(48),FX.fSPEECH,3);
							this.doMoveSound = true;
							this.doShake=true;
							return (true);
						}
						break;
					}
					return (hits);

				case mTRIGGERSPOT:
					if (myBullet.myType != 2) {
						// subType 0 answers a shot with bulletAdd(2, 2, ...) 200 pixels to its
						// left, the same call switches make. The speech effect appears on the side
						// the shot came from.
						if (this.subType == 0) {
							myCanvas.bulletAdd(2, 2, this.x - 200, 0, 0);
							if (myBullet.xSpeed > 0) {
								myCanvas.fxAdd(this.x - 20, this.y - 12, FX.fSPEECH, 5);
							} else {
								myCanvas.fxAdd(this.x + 4, this.y - 12, FX.fSPEECH, 5);
							}
							this.doMoveSound = true;
							this.doShake = true;
							return (true);
						}
						break;
					}
					return (hits);

				case mBAT:
					defaultDie(myBullet,myPlayer);
					return (true);
					
				case mBOUNCER:
					defaultDie(myBullet,myPlayer);
					return (true);

				case mFLOATER:
					defaultDie(myBullet,myPlayer);
					return (true);

				case mROBOT:
					// Only bullets at or right of x + 16 count. In phase one (states below 10)
					// only shots above y + 40 hurt, and emptying it starts phase two in state 10
					// with 160 energy. The body then loses its top 33 pixels: y, startY and
					// yOffset move down and h drops from 80 to 47. Later states below 200,
					// including subType 5's states from 100, take damage anywhere and end in state
					// 999; state 999 takes none.
					if (myBullet.x >= (x + 16)) {
						if (aiState < 10) {
							if (myBullet.y < (y + 40)) {
								this.energy -= myBullet.energy;
								if (this.energy <= 0) {
									this.isDangerous = false;
									this.aiCountDown = 32;
									this.aiState = 10;
									this.energy = 160;
									for (int i=8;--i>=0;) {
										myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(32),FX.fHITPARTICLE, 1);										
									}
									this.startY += 33;
									this.y += 33;
									this.yOffset += 33;
									this.h -= 33;
								}
								hits = true;
							}
							return (hits);
						} else if (aiState < 20) {
							this.energy -= myBullet.energy;
							if (this.energy <= 0) {
								this.isDangerous = false;
								if (this.subType == 5) {
									myPlayer.score += 200;
								} else {
									myPlayer.score += 500;
								}
								this.aiCountDown = 24;
								this.aiState = 999;
							}
							return (true);
						} else if (aiState < 200) {
							this.energy -= myBullet.energy;
							if (this.energy <= 0) {
								this.isDangerous = false;
								if (this.subType == 5) {
									myPlayer.score += 200;
								} else {
									myPlayer.score += 500;
								}
								this.aiCountDown = 24;
								this.aiState = 999;
							}
							return (true);
						}
					}					
					return (hits);

				case mNINJA:
					// Ninjas in states 998 and 999 ignore bullets.
					if (this.aiState >= 998) {
						break;
					}
					this.energy -= myBullet.energy;
					if (this.energy <= 0) {
						this.doExplodeSound = true;
						this.aiState = 998;
						this.isDangerous = false;
						myCanvas.fxAdd(this.x - 8, this.y - 12, FX.fSPEECH, 1);
						myPlayer.score += 100;
						// Same knock-back rule as for agents, with sprites 48 and 64.
						if (this.myDirection > 0) {
							if (myBullet.xSpeed < 0) {
								this.xOffset = 48;
								this.xSpeed = -4;
							} else {
								this.xOffset = 64;
								this.xSpeed = 4;
							}
						} else {
							if (myBullet.xSpeed > 0) {
								this.xOffset = 48;
								this.xSpeed = 4;
							} else {
								this.xOffset = 64;
								this.xSpeed = -4;
							}
						}
						this.yIncrease = -4;
						this.ySpeed = -4;
					}
					for (int i=10;--i>=0;) {
						if (myBullet.xSpeed < 0) {
							myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + 8, FX.fPARTICLE, -1);
						} else {
							myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + 8, FX.fPARTICLE, 1);
						}
					}
					return (true);

				case mSHOOTPILAR:
					// The pillar cannot be hurt until it has started rising, though the bullet
					// still counts as a hit.
					if (this.aiState > 0) {					
						defaultDie(myBullet,myPlayer);
					}
					return (true);

				case mSNAKEEYE:
					defaultDie(myBullet,myPlayer);
					return (true);

				case mBHEAD:
					// only bombs hurt this boss
					if (myBullet.myType == 8) {
						// Only type 8 bullets hurt the head. At zero energy it scores 200 and
						// starts its flying exit in state 20.
						for (int i=8;--i>=0;) {
							myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h), FX.fHITPARTICLE, 1);
						}
						this.energy -= myBullet.energy;
						if (this.energy <= 0) {
							this.isDangerous = false;
							myPlayer.score += 200;
							if (this.subType == 5) {
								myCanvas.fxAdd(this.x, this.y - 4, FX.fPLUME, 4);
							} else {
								myCanvas.fxAdd(this.x, this.y - 4, FX.fPLUME, 5);
							}
							this.aiCountDown = 32;
							this.aiState = 20;
							this.xSpeed = 0;
							this.ySpeed = 0;
						}
						return (true);
					}
					break;

				case mBOMBOTS:
					// Before arming, each hit costs one point whatever the bullet's strength, and
					// the bot arms only once energy drops below zero: from 2 that is the third
					// hit. Armed or exploding bots ignore bullets.
					if (this.aiState < 2) {
						this.energy -= 1;
						if (this.energy < 0) {
							this.energy = 0;
							this.aiState = 2;
							this.aiCountDown = 8;
						}
						return (true);
					}
					break;
					
				case mFLOWER:
					// A closed, hidden flower ignores bullets.
					if (this.visible) {
						defaultDie(myBullet,myPlayer);
						return (true);
					}
					break;
				
				case mBEE:
					defaultDie(myBullet,myPlayer);
					return (true);
				
				case mSPIDER:
					defaultDie(myBullet,myPlayer);
					return (true);
					
				case mDRAGON:
					if (myBullet.x >= (x + 16)) {
						// The dragon only takes damage in state 2, from bullets at or right of x +
						// 16 and above y + 40. Other hits in that horizontal range fall through
						// and return false; bullets further left return false directly.
						if ((myBullet.y < (y + 40)) && (aiState == 2)) {
							this.energy -= myBullet.energy;
							if (this.energy <= 0) {
								this.isDangerous = false;
								myPlayer.score += 500;
								aiCountDown = 24;
								aiState = 999;
							}
							return (true);
						}
						break;
					}
					return (hits);

				case mROBOTUS:
					if (myBullet.x >= (x + 16)) {
						// Same rule with a 48-pixel band, and in any awake state.
						if ((myBullet.y < (y + 48)) && (aiState > 0)) {
							this.energy -= myBullet.energy;
							if (this.energy <= 0) {
								this.isDangerous = false;
								myPlayer.score += 500;
								aiCountDown = 24;
								aiState = 999;
							}
							return (true);
						}
						break;
					}
					return (hits);
				}
				
				// A resting rock (state 0) loses the bullet's energy but never drops below 0. Once
				// under 8, update shakes it and counts down to the drop: with 16 energy, one
				// 10-energy hit leaves 6, and the rock falls on the sixth update after.
				if (this.myType == mROCK) {
					if (this.aiState == 0) {
						this.energy -= myBullet.energy;
						if (this.energy < 0) this.energy = 0;
						for (int i=4;--i>=0;) {
							myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h), FX.fHITPARTICLE, 1);
						}
						myCanvas.fxAdd(this.x - Globals.getRandom(48), this.y + 16 + Globals.getRandom(48), FX.fSPEECH, 3);
						this.doMoveSound = true;
						this.doShake = true;
						hits = true;
					}
				}
			}
		}
		return (hits);
	}
	
	public final void die(int decEnergy, Player myPlayer) {
		this.energy -= decEnergy;
		if (this.energy <= 0) {
			switch (this.myType) {
			}
		}
	}
	
	
	/**
	 * Runs one frame for this object. hitPlayer is computed once up front and tested by most
	 * types. The type switch then advances the state machine, which moves the object, may move or
	 * kill the player, adds bullets, effects and monsters through myCanvas, and raises the sound
	 * and shake flags.
	 */
	public void update(Player myPlayer, PlayerProfile activePlayer, Chizel myWorld) {
		boolean hitPlayer = false;
		if (myPlayer.Died == false) {
			// Contact test between the player's box (its x and y plus 14) and this object's box
			// trimmed 2 pixels at the right and bottom. The second test repeats it at the player's
			// next position, so a fast player cannot pass through within one frame.
			if ((((myPlayer.x + 14) >= x) && (myPlayer.x < (x + w - 2))) && ((((myPlayer.y + 14) > y) && (myPlayer.y < (y + h - 2))))) {
				hitPlayer = true;
			}
			if ((((myPlayer.x + myPlayer.xSpeed + 14) > x) && ((myPlayer.x + myPlayer.xSpeed) < (x + w - 2))) && (((((myPlayer.y + 14) + myPlayer.ySpeed) > y) && ((myPlayer.y + myPlayer.ySpeed) < (y + h - 2))))) {
				hitPlayer = true;
			}
		}
		switch (this.myType) {
		
		case mAGENT:	
			switch (this.aiState) {
			case 0:
				// Idle: on 8 of 96 random draws the frame flickers to 0. The agent turns round
				// whenever aiCountDown runs out, first after 24 frames and then every 13.
				if (Globals.getRandom(96) < 8) {
					xOffset = 0;
				} else {
					xOffset = this.w;
				}
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiCountDown = 12;
					this.myDirection = -this.myDirection;

					if (this.subType == 10) {
						if (myDirection < 0) {
							this.yOffset = 26;
						} else {
							this.yOffset = 0;
						}
					} else {
						if (myDirection < 0) {
							this.yOffset = ((this.subType << 5) + 16);
						} else {
							this.yOffset = ((this.subType << 5) + 0);
						}
					}
				}
				// Sight box: targetX pixels ahead in the facing direction and targetY (its own
				// height) above or below, or 250 by 32 for subType 2. An alerted agent skips the
				// box but still needs noObstruction between the two tiles.
				targetX = 128;
				targetY = this.h;
				if (this.subType == 2) {
					targetX = 250;
					targetY = 32;
				}
				if ((((myPlayer.y > (y - targetY)) && (myPlayer.y < (y + targetY))) && ((((myDirection > 0) && (myPlayer.x > x)) && (myPlayer.x < (x + targetX))) || (((myDirection < 0) && (myPlayer.x < x)) && (myPlayer.x > (x - targetX))))) || this.alerted) {
					if (noObstruction(this.x >> 4, this.y >> 4, myPlayer.x >> 4, myPlayer.y >> 4, myWorld)) {
						this.aiState = 1;
						this.aiCountDown = 0;
						myCanvas.fxAdd(this.x - 8, this.y - 12, FX.fSPEECH, 0);
						this.doMoveSound = true;
					}
				}
				break;
			case 1:
				// Chasing: faces the player and walks at 2 pixels per frame, or 4 for subType 2.
				if (myPlayer.x > this.x) {
					this.myDirection = 1;
					if (this.subType == 10) {
						this.yOffset = 0;
						this.xSpeed = 2;
					} else if (subType == 2) {
						xSpeed = 4;
						this.yOffset = ((this.subType << 5) + 0);
					} else {
						this.xSpeed = 2;
						this.yOffset = ((this.subType << 5) + 0);
					}
				} else {
					this.myDirection = -1;
					if (this.subType == 10) {
						yOffset = 26;
						this.xSpeed = -2;						
					} else if (subType == 2) {
						this.xSpeed = -4;
						this.yOffset = ((this.subType << 5) + 16);
					} else {
						this.yOffset = ((this.subType << 5) + 16);
						this.xSpeed = -2;
					}
				}
				
				// Every third frame the walk frame at 2 * w alternates with the idle frames.
				if (this.animDelay > 0) {
					this.animDelay--;
				} else {
					this.animDelay = 2;
					if (xOffset < (w << 1)) {
						xOffset = w << 1;
					} else {
						if (Globals.getRandom(96) < 8) {
							xOffset = 0;
						} else {
							xOffset = this.w;
						}
					}
				}

				// Moves only while more than 16 pixels short of the player. After moving, a solid
				// tile at mid-height on the leading edge stops it at the wall, and a missing floor
				// tile under that edge stops it at the ledge; both snap x to the tile boundary.
				// startX holds the scratch column.
				if (((this.myDirection > 0) && (this.x < (myPlayer.x - 16))) || ((this.myDirection < 0) && (this.x > (myPlayer.x + 16)))) {
					this.x += this.xSpeed;
					if (this.xSpeed < 0) {
						this.startX = (this.x >> 4);
						if (myWorld.isSolid(this.startX, ((this.y + (this.h >> 1)) >> 4))) {
							this.x = ((this.startX << 4) + 16);
						}
						if (myWorld.isSolid(this.startX, ((this.y + (this.h + 4)) >> 4)) == false) {
							this.x = ((this.startX << 4) + 16);
						}
					} else {
						this.startX = ((this.x + (this.w - 2)) >> 4);
						if (myWorld.isSolid(this.startX, ((this.y + (this.h >> 1)) >> 4))) {
							this.x = ((this.startX << 4) - 16);
						}
						if (this.startX < 120) {
							if (myWorld.isSolid(this.startX, ((this.y + (this.h + 4)) >> 4)) == false) {
								this.x = ((this.startX << 4) - 16);
							}
						}
					}
				}
				// Clamp to the 1920-pixel (120-tile) world width.
				if (this.x < 0) {
					this.x = 0;
				}
				if (this.x > (1920 - this.w)) {
					this.x = (1920 - this.w);
				}
				targetX = 128;
				targetY = this.h;
				if (this.subType == 2) {
					targetX = 250;
					targetY = 32;
				}
				// Fires while the player is within targetX, on the side chosen by the player's
				// facing, and within targetY - 2 vertically. fireDelay sets the rate per subType:
				// a shot every 2 frames for 10, every 5 for 1, every 3 for 2 and every 9
				// otherwise.
				if ((((myPlayer.myDirection > 0) && (myPlayer.x > (x - targetX))) || ((myPlayer.myDirection < 0) && (myPlayer.x < (x + targetX)))) && ((myPlayer.y > (y - (targetY - 2))) && (myPlayer.y < (y + (targetY - 2))))) {
					if (this.fireDelay > 0) {
						this.fireDelay--;
					} else {
						if (this.subType == 10) {
							this.fireDelay = 1;
						} else if (this.subType == 1) {
							this.fireDelay = 4;
						} else if (this.subType == 2) {
							this.fireDelay = 2;
						} else {
							this.fireDelay = 8;
						}
						// aiCountDown cycles from 4 to 0 across shots, so subType 10 requests the
						// shot sound on one shot in five while the others request it on every
						// shot.
						if (this.aiCountDown > 0) {
							this.aiCountDown--;
						} else {
							this.aiCountDown = 4;
						}
						if (myDirection > 0) {
							if (this.subType == 10) {
								myCanvas.bulletAdd(1, 6, this.x + 20, this.y + 14, 1);
								if (this.aiCountDown == 0) {
									this.doShoot = true;
								}
							} else if (this.subType == 2) {
								myCanvas.bulletAdd(1, 0, this.x + 16, this.y + 8, 3);
								this.doShoot = true;
							} else {
								myCanvas.bulletAdd(1, 0, this.x + 16, this.y + 11, 1);
								this.doShoot = true;
							}
							myCanvas.fxAdd(this.x + Globals.getRandom(16), this.y - Globals.getRandom(12), FX.fSPEECH, 4);
						} else {
							if (this.subType == 10) {
								myCanvas.bulletAdd(1, 6, this.x, this.y + 14, -1);
								if (this.aiCountDown == 0) {
									this.doShoot = true;
								}
							} else if (this.subType == 2) {
								myCanvas.bulletAdd(1, 0, this.x, this.y + 8, -3);
								this.doShoot = true;
							} else {
								myCanvas.bulletAdd(1, 0, this.x, this.y + 11, -1);
								this.doShoot = true;
							}
							myCanvas.fxAdd(this.x - Globals.getRandom(16), this.y - Globals.getRandom(12), FX.fSPEECH, 4);
						}
					}
				}
				// A non-alerted agent gives up and goes idle when the player is over 250 pixels
				// away on the side checked by the player's facing, or more than 32 pixels above or
				// below.
				if (this.alerted == false) {
					targetX = 250;
					targetY = 32;
					
					if (((myPlayer.myDirection > 0) && (myPlayer.x < (x - targetX))) || ((myPlayer.myDirection < 0) && (myPlayer.x > (x + targetX)))) {
						this.aiState = 0;
					} else {
						if (myPlayer.y < (y - targetY) || myPlayer.y > (y + targetY)) {
							this.aiState = 0;
						}
					}
				}
				break;
				
			case 996:
				// Large agent death: jitters a few pixels above its rest height for 16 frames,
				// then bursts into particles and moves to state 997.
				this.y = this.startY - Globals.getRandom(4);
				
				if (this.aiCountDown == 1) {
					this.doExplodeSound = true;
				}
				
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.xOffset = 88;
					for (int i=10;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + 8, FX.fPARTICLE, -1);
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + 8, FX.fPARTICLE, 1);
					}
					this.doFallSound = true;
					this.aiState = 997;
					this.aiCountDown = 16;
					myCanvas.fxAdd(this.x, this.y - 4, FX.fPLUME, 4);
				}
				break;
			
			case 997:
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.died = true;
					
					this.doExplodeSound = true;
					for (int i=4;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h), FX.fDEBRI, 2);
					}
				}
				
				// Blinks over its last 16 frames: hidden when aiCountDown mod 4 is 2 or 3, so two
				// frames off, two on.
				if ((this.aiCountDown <= 16) && ((this.aiCountDown % 4) >= 2)) {
					this.visible = false;
				} else {
					this.visible = true;
				}
				
				break;

			case 998:
				// falling death
				this.y += ySpeed;
				// Falling death: gravity adds 1 per frame up to 8. Each time the tile under its
				// feet is solid, it snaps to the tile and bounces at yIncrease, which rises by 1
				// per landing (-3, -2, -1, 0), while xSpeed loses 1.
				this.x += xSpeed;
				if (ySpeed < 8) {
					ySpeed += 1;
				}				
				if (ySpeed > 0) {
					this.targetX = ((this.x + 8) >> 4);
					this.targetY = ((this.y + 10) >> 4);
					if (myWorld.isSolid(this.targetX, this.targetY)) {
						
						if (yIncrease < 0) {
							yIncrease += 1;
						}
						ySpeed = yIncrease;
						this.y = ((this.targetY - 1) << 4);
						this.doFallSound = true;
						if (xSpeed > 0) {
							xSpeed--;
						} else if (xSpeed < 0) {
							xSpeed++;
						}
					}
				}
				// A wall at head height stops the slide and snaps x to the tile edge.
				if (xSpeed > 0) {
					this.targetX = ((this.x + 15) + xSpeed) >> 4;
					this.targetY = (this.y - 4) >> 4;
					if (myWorld.isSolid(this.targetX, this.targetY)) {
						xSpeed = 0;
						this.x = (((this.targetX) << 4) - 16);
					}
				} else {
					this.targetX = (this.x + xSpeed) >> 4;
					this.targetY = (this.y - 4) >> 4;
					if (myWorld.isSolid(this.targetX, this.targetY)) {
						xSpeed = 0;
						this.x = (((this.targetX) << 4) + 16);
					}
				}				
				
				// Once it lies still with no bounce left, or has fallen below pixel 200, it blinks
				// out over 33 frames in state 999.
				if (((xSpeed == 0) && (ySpeed == 0)) && (yIncrease == 0)) {
					// blink out before removal
					this.aiState = 999;
					this.aiCountDown = 32;
					myCanvas.fxAdd(this.x, this.y - 4, FX.fPLUME, 0);
				} else if (this.y > 200) {
					this.aiState = 999;
					this.aiCountDown = 32;
					myCanvas.fxAdd(this.x, this.y - 4, FX.fPLUME, 0);
				}
				
				break;

			case 999:
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.died = true;
				}
				
				if ((this.aiCountDown <= 16) && ((this.aiCountDown % 4) >= 2)) {
					this.visible = false;
				} else {
					this.visible = true;
				}
				
				break;
			}
			// While alive (states below 900) the agent is solid: a touching player is pushed to
			// its left side when coming from the left, otherwise to its right.
			if ((this.aiState < 900) && hitPlayer) {
				if ((myPlayer.x < this.x) && ((myPlayer.x + 16) >= this.x)) {
					myPlayer.x = this.x - 16;
				} else if (((myPlayer.x + 16) >= this.x) && (myPlayer.x < (this.x + this.w))) {
					myPlayer.x = this.x + this.w;
				}
			}
			break;
			

		case mROCK:
			switch (this.aiState) {
			case 0:
				
				// Once a shot has brought energy below 8, energy drops by one each frame while the
				// rock jitters round its anchor. At 0 the rock returns to the anchor, clears its 2
				// by 2 tile block and starts falling.
				if (this.energy < 8) {
					this.energy--;
				}
				if (this.energy <= 0) {
					this.x = startX;
					this.y = startY;
					this.aiState = 1;
					ySpeed = 0;				
					this.startX = (this.x >> 4);
					this.startY = (this.y >> 4);
					myWorld.put(this.startX, this.startY, 2, 2, 0);				
				} else {
					if (this.energy < 8) {
						this.x = startX + Globals.getRandom(4) - 2;
						this.y = startY + Globals.getRandom(4) - 2;
					}
				}

				break;
			case 1:
				// Falls with gravity up to 13 pixels per frame. It crushes the player only when
				// the player is below its top minus 4 and not moving up.
				this.y += ySpeed;
				if (ySpeed < 13) {
					ySpeed += 1;
				}
				myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y - Globals.getRandom(12),FX.fHITPARTICLE, 1);

				if (hitPlayer) {
					if (myPlayer.y > (this.y - 4) && myPlayer.ySpeed >= 0) {
						myPlayer.dieByMonster(this);
					}
				}
				
				this.startX = (this.x >> 4);
				this.startY = (this.y >> 4);
				// Lands when the tile below its top-left tile is solid, snaps to the tile grid,
				// writes its 2 by 2 block back as tile value 3, and rests in state 2.
				if (myWorld.isSolid(this.startX,this.startY + 1)) {
					ySpeed = 0;
					this.y = (this.startY << 4);
					this.x = (this.startX << 4);
					this.aiState = 2;
					myWorld.put(this.startX, this.startY, 2, 2, 3);
					
					for (int i=4;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h), FX.fHITPARTICLE, 1);
					}
					this.doFallSound = true;
				}
				
				break;
				
			case 2:
				
				break;
			}
			break;
			
		case mCRITTER:
			switch (this.aiState) {
		case 0:
			// Drops until the tile under its centre is solid, then snaps 8 pixels above it and
			// starts chasing.
			y += ySpeed;
			if (ySpeed < 8) ySpeed++;
			
			startX = ((x + 4) >> 4);
			startY = ((y + 8) >> 4);
			if (myWorld.isSolid(startX,startY)) {
				ySpeed = 0;
				y = ((startY << 4) - 8);
				x = (startX << 4);
				this.onGround = true;
				this.aiState = 1;
			}
			
			break;
			
		case 1:
			// Accelerates toward the player up to 4 pixels per frame, with yOffset 0 or 8 for its
			// facing.
			if (myPlayer.x > x) {
				this.myDirection = 1;
				if (xSpeed < 4) xSpeed++;
				this.yOffset = 0;
			} else {
				this.myDirection = -1;
				if (xSpeed > -4) xSpeed--;
				this.yOffset = 8;
			}
			this.onGround = false;
			
			y += ySpeed;
			if (ySpeed < 8) ySpeed++;
			// Falling past pixel row 160 ends the critter.
			if (y > 160) {
				y = 160;
				this.died = true;
			}
			
			startX = ((x + 4) >> 4);
			startY = ((y + 8) >> 4);
			// Landing is tested only inside the 10-row map, and the first contact after being
			// airborne requests the fall sound.
			if ((startY < 10) && myWorld.isSolid(startX,startY)) {
				ySpeed = 0;
				if (onGround == false) {
					this.doFallSound = true;
				}
				this.onGround = true;
				y = ((startY << 4) - 8);
			}
			
			// Occasional random hop at speed -4.
			if ((this.onGround) && (Globals.getRandom(128) < 8)) {
				this.ySpeed = -4;
			}
			
			// jump up towards a player standing higher
			if ((this.onGround) && (myPlayer.y < (y - 12))) {
				ySpeed = -8;
			}
			
			
			if (this.animDelay > 0) {
				this.animDelay--;
			} else {
				this.animDelay = 2;
				// Walk frames step by 8 and turn back at the ends: 32, 40, 48, 40, 32 and so on.
				xOffset+=xOffsetAdd;
				if (xOffset > 40) {
					xOffsetAdd = -8;
					xOffset = 48;
				} else {
					if (xOffset < 40) {
						xOffsetAdd = 8;
						xOffset = 32;
					}
				}
			}
			
			// Same wall and ledge snapping as the agent, with the right edge tested at x + 14.
			this.x += this.xSpeed;
			if (this.xSpeed < 0) {
				this.startX = (this.x >> 4);
				if (myWorld.isSolid(this.startX, ((this.y + 4) >> 4))) {
					this.x = ((this.startX << 4) + 16);
				}
				if (this.onGround) {
					if (myWorld.isSolid(this.startX, ((this.y + 8) >> 4)) == false) {
						this.x = ((this.startX << 4) + 16);
					}
				}
			} else {
				this.startX = ((this.x + 18 - 4) >> 4);
				if (myWorld.isSolid(this.startX, ((this.y + 4) >> 4))) {
					this.x = ((this.startX << 4) - 16);
				}
				if (this.onGround) {
					if (this.startX < 120) {
						if (myWorld.isSolid(this.startX, ((this.y + 8) >> 4)) == false) {
							this.x = ((this.startX << 4) - 16);
						}
					}
				}
			}
			
			if (this.x < 0) {
				x = 0;
			}
			if (this.x > (1920 - this.w)) {
				this.x = (1920 - this.w);
			}
			
			
			if (y < -16) {
				this.died = true;
			}
			
			break;
		}
			// Any contact calls dieByMonster and also ends the critter.
			if (hitPlayer) {
				myPlayer.dieByMonster(this);
				this.died = true;		
			}
			break;

		case mBOUNCER:
			// Bounces in place with gravity up to 12. Only below its start height does a solid
			// tile under it send it back up at -10, snapped to the tile.
			this.y += this.ySpeed;
			if (this.ySpeed < 12) {
				this.ySpeed++;
			}
			this.targetX = (this.x >> 4);
			this.targetY = ((this.y + 12) >> 4);
			if ((this.ySpeed > 0) && (this.y > this.startY) && myWorld.isSolid(this.targetX, this.targetY)) {
				this.ySpeed = -10;
				this.y = ((this.targetY << 4) - 12);
				this.x = (this.targetX << 4);
				for (int i=10;--i>=0;) {
					myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y, FX.fPARTICLE, -1);
					myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y, FX.fPARTICLE, 1);
				}
				this.doFallSound = true;
			}
			if (hitPlayer) {
				myPlayer.dieByMonster(this);
			}
			break;

		case mBAT:
			switch (aiState) {
			case 0:
				// Wakes when the player is within 128 pixels and facing toward the bat, then aims
				// 8 pixels above the player's height at that moment.
				if (((myPlayer.x > (x - 128)) && (myPlayer.x < x) && (myPlayer.myDirection > 0)) || ((myPlayer.x > x) && (myPlayer.x < (x + 128)) && (myPlayer.myDirection < 0))) {
					this.aiState = 1;
					this.targetY = myPlayer.y - 8;
					if (myPlayer.x < x) {
						this.xSpeed = -1;
					} else {
						this.xSpeed = 1;
					}
					myCanvas.fxAdd(this.x, this.y + 24 + Globals.getRandom(48), FX.fSPEECH, 6);
					this.doFallSound = true;
				}
				break;
			case 1:
				// Far above the target it descends at half the gap, capped at 4 (a gap of 40 gives
				// 4); near it, ySpeed steps by 1 toward the target. Horizontal speed builds to 4,
				// and leaving either world edge parks the bat in state 2.
				if (this.y < (this.targetY - 8)) {
					this.ySpeed = ((this.targetY - this.y) >> 1);
					if (this.ySpeed > 4) {
						this.ySpeed = 4;
					}
				} else if ((this.y < this.targetY) && (this.ySpeed < 4)) {
					this.ySpeed++;
				} else if ((this.y > this.targetY) && (this.ySpeed > -4)) {
					this.ySpeed--;
				}
				this.y += this.ySpeed;
				// animDelay is not reset here, so once it reaches 0 the wing frame flips on every
				// update.
				if (this.animDelay > 0) {
					this.animDelay--;
				} else if (this.xOffset == 32) {
					this.xOffset = 48;
				} else {
					this.xOffset = 32;
				}
				if ((this.xSpeed < 0) && (this.xSpeed > -4)) {
					this.xSpeed--;
				} else if ((this.xSpeed > 0) && (this.xSpeed < 4)) {
					this.xSpeed++;
				}
				if (this.xSpeed < 0) {
					this.yOffset = 16;
				} else {
					this.yOffset = 32;
				}
				this.x += this.xSpeed;
				if (hitPlayer) {
					myPlayer.dieByMonster(this);
				}
				if (((this.x < -this.w) && (this.xSpeed < 0)) || ((this.x > 1920) && (this.xSpeed > 0))) {
					this.aiState = 2;
				}
				break;
			}
			break;

		case mDROPROCK:
			switch (aiState) {
			case 1:
				// Waits until the player is within 48 pixels horizontally and more than 16 pixels
				// below.
				if (((myPlayer.x > (x - 48)) && (myPlayer.x < (x + 48))) && (myPlayer.y > (y + 16))) {
					aiState = 2;
					myCanvas.fxAdd(x - Globals.getRandom(48), y + Globals.getRandom(48),FX.fSPEECH,3);
				}
				break;
			case 2:
				if (hitPlayer) {
					myPlayer.dieByMonster(this);
					this.died = true;
				}
				// For its first 8 falling frames aiCountDown keeps the landing test below from
				// firing.
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				}
				y += ySpeed;
				if (ySpeed < 10) {
					ySpeed++;
				}
				// Checked again after moving, for a rock that had not hit yet; landing on the player
				// sets lives to 0.
				hitPlayer = !this.died && !myPlayer.Died && ((myPlayer.x + 14) >= x) && (myPlayer.x < (x + w - 2)) && ((myPlayer.y + 14) > y) && (myPlayer.y < (y + h - 2));
				if (hitPlayer) {
					myPlayer.lives = 0;
					myPlayer.dieByMonster(this);
					this.died = true;					
				}				
				this.startX = (this.x >> 4);
				this.startY = (this.y >> 4);
				// Lands when its top-left tile is solid, then snaps to the grid and ends in
				// particles.
				if ((this.aiCountDown == 0) && (myWorld.isSolid(this.startX,this.startY))) {
					ySpeed = 0;
					this.y = (this.startY << 4);
					this.x = (this.startX << 4);
					this.died = true;
					for (int i=10;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y - 16,FX.fPARTICLE, -1);
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y - 16,FX.fPARTICLE, 1);
					}
					this.doFallSound = true;
				}
				break;
			}
			break;

		case mBCHOP:
			// subtype 0 flies off carrying the player, subtype 1 flies in and waits for the player to board
			switch (this.aiState) {
			case 0:
				// Flies toward targetX at half the remaining gap, capped at 8; from x = -172
				// toward 0 the first step is cut from 86 to 8. Only once on screen (x + w > 0)
				// does it also close on targetY, at most 4 upward. The arithmetic shift keeps a
				// negative gap's step at -1 or less, so the approach finishes.
				if (this.x >= (this.targetX - 1)) {
					this.xSpeed = 0;
					this.x = this.targetX;
				} else {
					this.xSpeed = ((this.targetX - this.x) >> 1);
				}
				if ((this.x + this.w) > 0) {
					if (this.y <= (this.targetY + 1)) {
						this.ySpeed = 0;
						this.y = this.targetY;
					} else {
						this.ySpeed = ((this.targetY - this.y) >> 1);
					}
				}
				if (this.xSpeed > 8) {
					this.xSpeed = 8;
				}
				if (ySpeed < -4) {
					ySpeed = -4;
				}
				this.x += this.xSpeed;
				this.y += this.ySpeed;
				// hold player
				myPlayer.x = this.x + 100;
				// Pins the player in the cabin at (x + 100, y + 53), with zero speed and no
				// control while flying.
				myPlayer.y = this.y + 53;
				myPlayer.xSpeed = 0;
				myPlayer.ySpeed = 0;
				myPlayer.setOnGround();
				myPlayer.onElevator = true;
				myPlayer.blockPlayerMovement = true;
				myPlayer.actionPressed = false;
				// Reaching the target starts a 16-frame hover in state 1, after which state 2
				// speeds away right and up until the craft is above the screen.
				if ((this.x >= this.targetX) && (this.y <= this.targetY)) {
					this.aiState = 1;
					aiCountDown = 16;
					ySpeed = 0;
					this.doFallSound = true;
				}
				// myDirection alternates 0 and 1 every frame, so the move sound is requested every
				// second frame.
				myDirection = 1 - myDirection;
				if (myDirection == 0) {
					this.doMoveSound = true;
				}
				break;
				
			case 1:
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiState = 2;
				}
				myDirection = 1 - myDirection;
				if (myDirection == 0) {
					this.doMoveSound = true;
				}
				break;
				
			case 2:
				if (this.xSpeed < 12) {
					this.xSpeed++;
				}
				if (this.ySpeed > -4) {
					this.ySpeed--;
				}
				this.x += this.xSpeed;
				this.y += this.ySpeed;
				if (this.y < (-this.h)) {
					this.died = true;
				}
				myDirection = 1 - myDirection;
				if (myDirection == 0) {
					this.doMoveSound = true;
				}
				break;
				
			case 10:
				
				if (this.x >= (this.targetX - 1)) {
					this.xSpeed = 0;
					this.x = this.targetX;
				} else {
					this.xSpeed = ((this.targetX - this.x) >> 1);
				}
				if ((this.x + this.w) > 0) {
					if (this.y <= (this.targetY + 1)) {
						this.ySpeed = 0;
						this.y = this.targetY;
					} else {
						this.ySpeed = ((this.targetY - this.y) >> 1);
					}
				}
				if (this.xSpeed > 8) {
					this.xSpeed = 8;
				}
				if (ySpeed < -4) {
					ySpeed = -4;
				}
				this.x += this.xSpeed;
				this.y += this.ySpeed;
				
				// The arriving variant descends, so arrival is y >= targetY; it then idles in
				// state 11.
				if ((this.x >= this.targetX) && (this.y >= this.targetY)) {
					this.aiState = 11;
					aiCountDown = 16;
					ySpeed = 0;
				}
				myDirection = 1 - myDirection;
				if (myDirection == 0) {
					this.doMoveSound = true;
				}				
				break;			
				
			case 11:
				myDirection = 1 - myDirection;
				if (myDirection == 0) {
					this.doMoveSound = true;
				}				
				// Boarding box: the player must be between 96 and 124 pixels right of x and
				// between 35 and 69 below y. State 12 then grabs the player and leaves like state
				// 2.
				if (myPlayer.x > (x + 96)) {
					if (myPlayer.x < (x + 124)) {
						if (myPlayer.y > (y + 35)) {
							if (myPlayer.y < (y + 69)) {
								this.aiState = 12;
							}
						}
					}
				}
				break;

			case 12:
				// hold player
				myPlayer.x = this.x + 100;
				myPlayer.y = this.y + 53;
				myPlayer.xSpeed = 0;
				myPlayer.ySpeed = 0;
				myPlayer.setOnGround();
				myPlayer.onElevator = true;
				myPlayer.blockPlayerMovement = true;	
				
				if (this.xSpeed < 12) {
					this.xSpeed++;
				}
				if (this.ySpeed > -4) {
					this.ySpeed--;
				}
				this.x += this.xSpeed;
				this.y += this.ySpeed;
				if (this.y < (-this.h)) {
					this.died = true;
				}
				myDirection = 1 - myDirection;
				if (myDirection == 0) {
					this.doMoveSound = true;
				}
				
				break;
			}
			this.animIncrease = 1 - this.animIncrease;
			break;

		case mFIRESPAWN:
			// Runs only while x lies in the camera window from worldOffset - 16 to worldOffset +
			// Render.width.
			if ((this.x > (myWorld.worldOffset - 16)) && (this.x < (myWorld.worldOffset + Render.width))) {
				switch (this.aiState) {
				case 0:
					// Waits, then fires for 16 frames. A bullet goes out on every even aiCountDown
					// from 14 down to 0, plus one more on the frame that resets the wait to 32:
					// nine in all, aimed by ySpeed.
					if (this.aiCountDown > 0) {
						this.aiCountDown--;
					} else {
						this.aiState = 1;
						this.aiCountDown = 16;
					}
					break;
					
				case 1:
					if (this.aiCountDown > 0) {
						this.aiCountDown--;
					} else {
						this.aiState = 0;
						this.aiCountDown = 32;
					}
					if (this.aiCountDown == 14) {
						this.doShoot = true;
					}
					if ((this.aiCountDown % 2) == 0) {
						myCanvas.bulletAdd(1, 7, this.x, this.y, this.ySpeed);
					}
					break;
				}
			}
			break;

			
		case mCRITTERSPAWN:
			if (this.aiCountDown > 0) {
				this.aiCountDown--;
			}
			// Spawns when the player is at or below the spawner's height, within 96 pixels and
			// moving away from it on either side, and the cooldown has run out: one critter every
			// 4 frames, 48 in all.
			if ((myPlayer.y >= this.y) && (((myPlayer.x > (x - 96)) && (myPlayer.x < this.x)) && (myPlayer.xSpeed < 0) || ((myPlayer.x > this.x) && (myPlayer.x < (x + 96)) && (myPlayer.xSpeed > 0))) && (this.aiCountDown == 0)) {
				myCanvas.monsterAdd(Monster.mCRITTER, this.startX, this.startY, this.SpriteSet, 0);
				this.aiCountDown = 4;
				this.energy--;
				if (this.energy == 0) {
					this.died = true;
				}
			}
			break;

		case mLASER:
			switch (this.aiState) {
			case 0:
				// Once the player comes within 200 pixels the laser stays armed. It waits out its
				// subType delay, then fires every 33 frames.
				if ((myPlayer.x > (x - 200)) && (myPlayer.x < (x + 200))) {
					this.aiState = 1;
				}
				break;
			case 1:
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiState = 2;
					this.aiCountDown = 32;
					this.doShoot = true;
					myCanvas.bulletAdd(1, 10, this.x, this.y, 1);
				}
				break;
			case 2:
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiCountDown = 32;
					this.doShoot = true;
					myCanvas.bulletAdd(1, 10, this.x, this.y, 1);
				}
				break;
			}
			break;
			
		case mBOMBOTS:
			switch (this.aiState) {
			case 0:
				// Wakes within 100 pixels, then runs at 6 pixels per frame toward the player.
				// Within 16 pixels it stops and arms in state 2.
				if (((myPlayer.x > (x - 100)) && (myPlayer.x < (x + 100)))) {
					this.aiState = 1;
					this.doMoveSound = true;
				}
				break;
			case 1:
				// bomb bot
				if (myPlayer.x > (x + 16)) {
					this.myDirection = 1;
					this.yOffset = 80;
					this.xSpeed = 6;
				} else {
					if (myPlayer.x < (x - 16)) {
						this.myDirection = -1;
						this.xSpeed = -6;
						this.yOffset = 64;
					} else {
						this.xSpeed = 0;
						this.aiState = 2;
						this.doExplodeSound = true;
						this.aiCountDown = 4;
					}
				}
				if (this.animDelay > 0) {
					this.animDelay--;
				} else {
					if (this.xOffset == 0) {
						xOffset = 16;
					} else {
						xOffset = 0;
					}
					this.animDelay = 2;
				}

				// Gravity up to 8, with landing on the tile below its centre.
				if (this.ySpeed < 8) {
					this.ySpeed++;
				}
				this.y += this.ySpeed;
				this.startX = ((this.x + 8) >> 4);
				this.startY = ((this.y + this.h) >> 4);
				if (this.ySpeed > 0) {
					if (myWorld.isSolid(startX, startY)) {
						this.y = ((this.startY << 4) - 16);
						this.ySpeed = 0;
					}
				}
				// At a wall the bot jumps at -8 if the tile above the blocking one is free, so it
				// climbs one-tile steps; a taller wall stops it at the tile edge.
				this.x += this.xSpeed;
				this.startY = ((this.y + 8) >> 4);
				if (this.xSpeed < 0) {
					this.startX = (x >> 4);
					if (myWorld.isSolid(startX, startY)) {
						if (myWorld.isSolid(startX, startY - 1) == false) {
							this.ySpeed = -8;
						} else {
							this.xSpeed = 0;
							this.x = ((startX << 4) + 16);
						}
					}
				} else if (this.xSpeed > 0) {
					this.startX = ((this.x + 16) >> 4);
					if (myWorld.isSolid(startX, startY)) {
						if (myWorld.isSolid(startX, startY - 1) == false) {
							this.ySpeed = -8;
						} else {
							this.xSpeed = 0;
							this.x = ((startX << 4) - 16);
						}
					}
				}
				break;
			case 2:
				if (this.aiCountDown > 0) {
					// blink before exploding
					this.aiCountDown--;
				} else {
					// After blinking, it calls bulletAdd(2, 8, ...) at its position, throws
					// particles and sets died.
					myCanvas.bulletAdd(2, 8, this.x - 8, this.y - 8, 0);
					for (int i=10;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y - 16,FX.fPARTICLE, -1);
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y - 16,FX.fPARTICLE, 1);
					}
					this.doExplodeSound = true;
					this.died = true;
				}
				if ((this.aiCountDown % 2) == 0) {
					this.xOffset = 32;
				} else {
					this.xOffset = 48;
				}
				break;
			}
			break;
			
		case mBHEAD:
			// lockScreen is held at startX - 112 during states 1 to 29.
			if (this.aiState > 0) {
				if (this.aiState < 30) {
					this.lockScreen = (startX - 112);
				}
			}
			// Contact kills the player in every state, including the defeated flight.
			if (hitPlayer) {
				myPlayer.dieByMonster(this);
			}
			switch (this.aiState) {
			case 0:
				if (myPlayer.x > x - 112) {
					this.aiState = 1;
				}
				break;
			case 1:
				// Drops with gravity until the tile under the centre of its bottom edge is solid,
				// then snaps its 64-pixel body onto it.
				this.y += this.ySpeed;
				if (this.ySpeed < 12) {
					this.ySpeed++;
				}

				this.targetY = ((this.y + 64) >> 4);
				if (myWorld.isSolid((this.x + 32) >> 4, this.targetY)) {
					this.y = ((this.targetY << 4) - 64);
					aiState = 2;
					aiCountDown = 48;
				}
				
				break;
				
			case 2:
				// Sits for 48 frames shaking the screen and spawns a bomb bot whenever aiCountDown
				// is a multiple of 8: seven in all, counting the frame it leaves, before rising in
				// state 3.
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiState = 3;
					this.ySpeed = 0;
				}
				if ((this.aiCountDown % 8) == 0) {
					myCanvas.monsterAdd(Monster.mBOMBOTS, (this.x + 24)>>4, (this.y + 48)>>4, 6, 0);
				}
				this.doShake = true;
				break;
				
			case 3:
				// Rises to y = 16 and picks a target 24 pixels left of the player.
				this.y += this.ySpeed;
				if (this.ySpeed > -8) {
					this.ySpeed--;
				}
				if (this.y < 16) {
					this.y = 16;
					this.ySpeed = 0;
					this.targetX = (myPlayer.x - 24);
					this.xSpeed = 0;
					this.aiState = 4;
				}
				break;
				
			case 4:
				// Slides toward the target, accelerating by 1 up to 8 either way, and stops within
				// 8 pixels. State 5 then jitters round that spot for 9 frames before dropping
				// again in state 1.
				this.x += this.xSpeed;
				if ((this.targetX > this.x) && (this.xSpeed < 8)) {
					this.xSpeed++;
				} else if ((this.targetX < this.x) && (this.xSpeed > -8)) {
					this.xSpeed--;
				}
				if ((this.x > (this.targetX - 8)) && (this.x < (this.targetX + 8))) {
					this.aiState = 5;
					this.aiCountDown = 8;
					this.targetX = this.x;
					this.targetY = this.y;
				}
				break;
				
			case 5:
				this.x = (this.targetX + Globals.getRandom(4) - 2);
				this.y = (this.targetY + Globals.getRandom(4) - 2);				
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiState = 1;
					this.x = this.targetX;
					this.y = this.targetY;
				}
				break;

			case 20:
				// defeated, flies off screen and explodes
				this.doShake = true;
				// Defeated: accelerates right to 8, levels off around y = 48 while smoking, and
				// ends once past startX + Render.width - 112.
				if (this.xSpeed < 8) {
					this.xSpeed++;
				}
				if ((this.y > 48) && (this.ySpeed > -6)) {
					this.ySpeed--;
				} else if ((this.y <= 48) && (this.ySpeed < 0)) {
					this.ySpeed++;
				}
				this.x += this.xSpeed;
				this.y += this.ySpeed;
				for (int i=3;--i>=0;) {
					myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h), FX.fBIGSMOKE, -1);
				}
				if (this.x > (startX + Render.width - 112)) {
					this.died = true;
					for (int i=4;--i>=0;) {
						myCanvas.fxAdd(this.x, this.y + Globals.getRandom(this.h), FX.fDEBRI, 1);
						myCanvas.fxAdd(this.x, this.y + Globals.getRandom(this.h), FX.fBIGSMOKE, -3);
					}
					this.doExplodeSound = true;
				}
				break;
			}
			break;
			
			
		case mWALL:
			// Writes the wall's tiles every frame for its current state, so other changes to those
			// tiles are overwritten.
			switch(this.aiState) {
			case 0:
				switchWall(false,myWorld);
				visible = false;
				break;
				
			case 1:
				switchWall(true,myWorld);
				visible = true;
				break;
				
			}
		
			break;

		case mSNAKEEYE:
			// On random draws above 64 of 80 the eye blinks (frame 53). Right-facing frames sit 26
			// pixels further on, and a shot goes out every 9 frames toward the player's side.
			if (Globals.getRandom(80) > 64) {
				xOffset = 53;
			} else {
				xOffset = 40;
			}
			if (myPlayer.x > (x + this.w)) {
				xOffset += 26;
				this.myDirection = 1;
			} else {
				this.myDirection = -1;
			}
			if (fireDelay > 0) {
				fireDelay--;
			} else {
				fireDelay = 8;
				if (myDirection < 0) {
					myCanvas.bulletAdd(1, 3, this.x, this.y + 12, this.myDirection);
				} else {
					myCanvas.bulletAdd(1, 3, this.x + 8, this.y + 12, this.myDirection);
				}
				this.doShoot = true;
			}
			break;
			
		case mFLOATER:
			switch(aiState)  {
			case 0:
				// Wakes when the player is between the spawn height and the floater's floor
				// position and within 128 pixels.
				if ((myPlayer.y > startY) && (myPlayer.y < y)) {
					if (((myPlayer.x < (x + 128)) && (myPlayer.x > (x - 128)))) {
						this.aiState = 1;
						this.doMoveSound = true;
					}
				}
				break;
				
			case 1:
				// Rises by half the remaining distance each frame: from 112 toward 48 it goes 80,
				// 64, 56, 52, 50, 49 and then snaps to 48.
				this.y -= ((this.y - startY) >> 1);
				if (this.y < (startY + 2)) {
					this.y = startY;
					this.ySpeed = -1;
					this.aiState = 2;
					this.aiCountDown = 16;
					myCanvas.fxAdd(this.x - 8, this.y + 18, FX.fSPEECH, 6);
				}
				break;
				
			case 2:
				// Drifts 1 pixel per frame toward the player and bobs around startY. Every 5
				// frames it steers vertically and fires, with its current xSpeed as the bullet's
				// direction.
				if (myPlayer.x < this.x) {
					this.xOffset = 64;
					this.xSpeed = -1;
				} else {
					if (myPlayer.x > (this.x + 16)) {
						this.xOffset = 80;
						this.xSpeed = 1;
					} else {
						this.xSpeed = 0;
					}
				}
				this.y += this.ySpeed;
				if ((this.y < (startY)) && (this.ySpeed < 1)) {
					this.ySpeed++;
				} else {
					if ((this.y > (startY)) && (this.ySpeed > -1)) {
						this.ySpeed--;
					}
				}
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiCountDown = 4;
					if (myPlayer.y < this.y) {
						this.ySpeed = -1;
					} else {
						this.ySpeed = 1;
					}
					myCanvas.bulletAdd(1, 3, this.x, this.y, this.xSpeed);
					this.doShoot = true;
				}
				break;
				
			case 10:
				// Jumping variant: when the player is within 80 pixels and up to 32 above its
				// floor, it leaps at -8, first moving 48 pixels left if the player is to the
				// right. State 11 arcs with gravity and shoots every 9 frames. On reaching the
				// floor it returns to targetX and waits 33 frames in state 12.
				if ((myPlayer.y > (targetY - 32)) && (myPlayer.y < targetY)) {
					if (((myPlayer.x < (x + 80)) && (myPlayer.x > (x - 80)))) {
						this.aiState = 11;
						this.ySpeed = -8;
						this.doShoot = true;
						this.aiCountDown = 8;
						if (myPlayer.x > (x + 16)) {
							this.xOffset = 80;
							this.xSpeed = 2;
							this.x -= 48;
						} else {
							this.xOffset = 64;
							this.xSpeed = -2;
						}
					}
				}
				break;
				
			case 11:
				this.x += this.xSpeed;
				this.y += this.ySpeed;
				if (this.ySpeed < 8) {
					this.ySpeed++;
				}
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiCountDown = 8;
					if (myPlayer.x < this.x) {
						myCanvas.bulletAdd(1, 4, this.x, this.y, -102);
					} else {
						myCanvas.bulletAdd(1, 4, this.x, this.y, -103);
					}
				}
				if (this.y >= targetY) {
					this.y = targetY;
					this.x = targetX;
					this.aiState = 12;
					this.aiCountDown = 32;
				}
				break;
				
			case 12:
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiState = 10;
				}
				break;
			}
			
			// player can stand on top
			if (((myPlayer.x + 14) > x) && (myPlayer.x < (x + w))) {
				// Riding rule, also used by the elevator, statue and flower. A player moving down
				// or resting, whose current or next 16-pixel box crosses y, is set on top and
				// takes the platform's downward speed. On the first frame xIncrease records the
				// player's offset from x; after that the player's own xSpeed is added and the
				// player is placed at x + xIncrease, moving with the platform. Otherwise hasPlayer
				// is cleared.
				if (y < 160) {
				if ((myPlayer.ySpeed >= 0) && ((((myPlayer.y + 16) > y) && (myPlayer.y < y)) || (((myPlayer.y + myPlayer.ySpeed + 16) > y) && ((myPlayer.y + myPlayer.ySpeed) < y)))) {
						myPlayer.y = y - 16;
						if (this.ySpeed > 0) {
							myPlayer.ySpeed = this.ySpeed;
						} else {
							myPlayer.ySpeed = 0;
						}
						if (this.hasPlayer == false) {
							this.hasPlayer = true;
							this.xIncrease = (myPlayer.x - x);
						} else {
							this.xIncrease += myPlayer.xSpeed;
							myPlayer.x = (this.x + this.xIncrease);
						}
						myPlayer.setOnGround();
						myPlayer.onElevator = true;
					} else {
						this.hasPlayer = false;
					}
				} else {
					this.hasPlayer = false;
				}
			} else {
				this.hasPlayer = false;
			}
			break;
			
		case mSHOOTPILAR:
			switch (aiState) {
			case 0:
				// Wakes when the player is within 64 pixels horizontally and 18 vertically, then
				// rises 4 pixels per frame to startY.
				if ((myPlayer.x > (x - 64)) && (myPlayer.x < (x + 64))) {
					if ((myPlayer.y > (y - 18)) && (myPlayer.y < (y + 18))) {
						aiState = 1;
						fireDelay = 0;
						this.ySpeed = -4;
					}	
				}
				break;
				
			case 1:
				this.y += this.ySpeed;
				if (this.y <= startY) {
					this.y = startY;
					this.aiState = 2;
				}
				if (hitPlayer) {
					myPlayer.dieByMonster(this);
				}
				break;
				
			case 2:
				// fire shots
				if (subType == 1) {
					// Only subType 1 shoots, once every 3 frames.
					if (this.fireDelay > 0) {
						this.fireDelay--;
					} else {
						this.fireDelay = 2;
						myCanvas.bulletAdd(1, 3, this.x, this.y, 100);
						this.doShoot = true;
					}
				}
				if (hitPlayer) {
					myPlayer.dieByMonster(this);
				}
				break;
			}
			
			
			break;

		case mTRIGGERSPOT:
			// The invisible column sends its bullet on every frame the player is inside it.
			if (hitPlayer && (this.subType == 1)) {
				myCanvas.bulletAdd(2, 2, this.x - 200, 0, 0);
			}
			break;
			
		case mCHYM:
			switch (aiState) {
			case 0:
				// Pushed-up block: every 3 frames it sinks 1 pixel back toward startY with shake
				// and sound, so shots must lift it faster than it sinks to reach targetY.
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					if (y < (startY)) {
						this.y += 1;
						if (this.y > startY) {
							this.y = startY;
						}
						myCanvas.fxAdd(this.x - Globals.getRandom(48), this.y - Globals.getRandom(48),FX.fSPEECH,3);
						this.doShake = true;
						this.doMoveSound = true;
					}
					this.aiCountDown = 2;
				}
			
				break;
				
			case 1:
				// In place: touching the player moves it to state 2, which shows a signal effect
				// at once and then every 25 frames.
				if (hitPlayer) {
					this.aiState = 2;
					myCanvas.fxAdd(this.x - 8, this.y - 12, FX.fSPEECH, 2);
					this.doHitSound = true;
				}
				aiCountDown = 0;
				break;
								
			case 2:
				this.xOffset = 64;
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiCountDown = 24;
					myCanvas.fxAdd(this.x + 8, this.y - 3, FX.fSIGNAL, 0);
				}
				break;
				
			}
			
			break;

		case mELEVATOR:
			switch (aiState) {
			case 0:
				// Moves between the limits and reverses at either end; on the axis where init set
				// a single value it stays put.
				this.y += this.ySpeed;
				if (this.y < this.startY) {
					this.y = this.startY;
					this.ySpeed = 3;
				} else if (this.y > this.targetY) {
					this.y = this.targetY;
					this.ySpeed = -3;
				}
				
				
				this.x += this.xSpeed;
				if (this.x < this.startX) {
					this.x = this.startX;
					this.xSpeed = 3;
				}  else if (this.x > this.targetX) {
					this.x = this.targetX;
					this.xSpeed = -3;
				}
				
				break;
			}
			// if player is on top, move
			if (((myPlayer.x + 8) > x) && (myPlayer.x < (x + w))) {

				// Same riding rule as the floater, but the horizontal overlap uses x + 8 instead
				// of x + 14 and there is no screen-height limit.
				if ((myPlayer.ySpeed >= 0) && ((((myPlayer.y + 16) > y) && (myPlayer.y < y)) || (((myPlayer.y + myPlayer.ySpeed + 16) > y) && ((myPlayer.y + myPlayer.ySpeed) < y)))) {
					myPlayer.y = y - 16;
					if (this.ySpeed > 0) {
						myPlayer.ySpeed = this.ySpeed;
					} else {
						myPlayer.ySpeed = 0;
					}
					if (this.hasPlayer == false) {
						this.hasPlayer = true;
						this.xIncrease = (myPlayer.x - x);
					} else {
						this.xIncrease += myPlayer.xSpeed;
						myPlayer.x = (this.x + this.xIncrease);
					}
					myPlayer.setOnGround();
					myPlayer.onElevator = true;
				} else {
					this.hasPlayer = false;
				}
			} else {
				this.hasPlayer = false;
			}
			
			break;
		
		case mDIAMOND:
			if (hitPlayer) {
				this.died = true;
				myCanvas.fxAdd(this.x, this.y - 4, FX.fPLUME, 1);
			}
			// Bobbing: ySpeed steps by yIncrease and turns back at 2 and -2, giving 1, 2, 1, 0,
			// -1, -2, -1, 0 and so on.
			this.ySpeed += this.yIncrease;
			if ((this.ySpeed == 2) && (this.yIncrease > 0)) {
				this.yIncrease = -this.yIncrease;
			} else if ((this.ySpeed == -2) && (this.yIncrease < 0)) {
				this.yIncrease = -this.yIncrease;
			}
			this.y += this.ySpeed;
			break;
			
		case mSWITCH:
			// An idle switch, when touched, sets its lever frame from the player's facing and
			// makes two bulletAdd(2, 2, ...) calls at its x with last arguments -2 and 2. The
			// break keeps state 0 out of the cooldown. After 25 frames in state 1 it returns to
			// frame 16 and state 0.
			if (this.aiState == 0) {
				if (hitPlayer) {
					if (myPlayer.myDirection > 0) {
						this.xOffset = 32;
					} else {
						this.xOffset = 0;
					}
					this.aiState = 1;
					this.aiCountDown = 24;
					myCanvas.bulletAdd(2, 2, this.x, 0, -2);
					myCanvas.bulletAdd(2, 2, this.x, 0, 2);
					this.doMoveSound = true;
					myCanvas.fxAdd(this.x - 8, this.y - 4, FX.fSPEECH, 5);
				}
				break;
			}
			if (this.aiCountDown > 0) {
				this.aiCountDown--;
			} else {
				this.aiState = 0;
				this.xOffset = 16;
			}
			break;
			
		case mEXIT:
			if (this.aiState == 0) {
				// Adds the beacon effect once, on the first update.
				myCanvas.fxAdd(this.x - 14, this.y - 46, FX.fEXITBEACON, 0);
				this.aiState = 1;
			}
			
			if (((myPlayer.x + 8) > x) && (myPlayer.x < (x + w))) {
				if (myPlayer.Died == false) {
				// With hasBeacon, landing on the exit pins the player on top and calls teleport,
				// and the break leaves the whole type switch. Without it a help message shows.
				// aiCountDown only counts back down while the player is over the exit without
				// landing on it.
				if ((myPlayer.ySpeed >= 0) && ((((myPlayer.y + 16) > y) && (myPlayer.y < y)) || (((myPlayer.y + myPlayer.ySpeed + 16) > y) && ((myPlayer.y + myPlayer.ySpeed) < y)))) {
							if (myPlayer.hasBeacon) {
								myPlayer.y = y - 13;
								myPlayer.ySpeed = 0;
								myPlayer.onGround = true;
								myPlayer.onGroundCountdown = 2;
								myPlayer.jumpCount = 2;
								myPlayer.teleport();
								
								break;
							}
							if (this.aiCountDown == 0) {
								myCanvas.fxAdd(this.x - 60, this.y, FX.fHELP, 10);
								this.aiCountDown = 16;
							}
				} else {
					if (this.aiCountDown > 0) {
						this.aiCountDown--;
					}
				}
				}
			}
			break;
			
		case mSTATUE:
			switch (this.aiState) {
			case 1:
				// Once shot, the statue rises to startY by half the gap each frame, holds 65
				// frames, then sinks back to the floor, hides and gets its 4 energy back. It can
				// be ridden the same way as the floater.
				this.y -= ((this.y - startY) >> 1);
				if (this.y < (startY + 2)) {
					this.y = startY;
					this.aiState = 2;
					this.aiCountDown = 64;
					myCanvas.fxAdd(this.x - 8, this.y + 18, FX.fSPEECH, 6);
				}
				break;
				
			case 2:
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiState = 3;
					this.doMoveSound = true;
				}
				break;
				
				
			case 3:
				this.y += ((this.targetY - this.y) >> 1);
				if (this.y > (this.targetY - 2)) {
					this.y = this.targetY;
					this.aiState = 0;
					energy = 4;
					this.visible = false;
				}
				break;
			}
			
			if (((myPlayer.x + 16) > x) && (myPlayer.x < (x + w))) {
				if (y < 160) {
				if ((myPlayer.ySpeed >= 0) && ((((myPlayer.y + 16) > y) && (myPlayer.y < y)) || (((myPlayer.y + myPlayer.ySpeed + 16) > y) && ((myPlayer.y + myPlayer.ySpeed) < y)))) {
						myPlayer.y = y - 16;
						if (this.ySpeed > 0) {
							myPlayer.ySpeed = this.ySpeed;
						} else {
							myPlayer.ySpeed = 0;
						}
						if (this.hasPlayer == false) {
							this.hasPlayer = true;
							this.xIncrease = (myPlayer.x - x);
						} else {
							this.xIncrease += myPlayer.xSpeed;
							myPlayer.x = (this.x + this.xIncrease);
						}
						myPlayer.setOnGround();
						myPlayer.onElevator = true;
					} else {
						this.hasPlayer = false;
					}
				} else {
					this.hasPlayer = false;
				}
			} else {
				this.hasPlayer = false;
			}
			break;
			
		case mSCENEGASTRIGGER:			
			// Emits only while its quarter-scrolled position lies between -64 and 340: fire
			// effects every 5 frames, birds at random intervals.
			startX = (this.x - (myWorld.worldOffset >> 2));
			if ((startX > -64) && (startX < 340)) {
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					myCanvas.fxAdd(this.x + Globals.getRandom(4) - 2, this.y, FX.fSBURNING, 0);
					this.aiCountDown = 4;
				}
			}
			break;
		case mSCENEBIRDTRIGGER:			
			startX = (this.x - (myWorld.worldOffset >> 2));
			if ((startX > -64) && (startX < 340)) {
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					myCanvas.fxAdd(this.x + Globals.getRandom(4) - 2, this.y, FX.fSBIRDS, 0);
					this.aiCountDown = Globals.getRandom(8)+4;
				}
			}
			break;
			
		case mHINTPOP:
			switch(this.aiState) {
			case 0:
				// Waits out aiCountDown; a touch then passes through state 1 for one frame into
				// state 2. State 2 holds while the player stays, and when the player leaves it
				// returns to state 0 with a 64-frame wait.
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					if (hitPlayer) {
						this.aiState = 1;
					}
				}
				break;
				
			case 1:
				this.aiState = 2;
				this.aiCountDown = 64;
				break;
			
			case 2:
				if (hitPlayer) {
				} else {
					this.aiState = 0;
				}
				break;
			}
			break;
		
		case mROBOT:
			// push the player back out of the body
			if (((myPlayer.x + 16) > this.x) && (myPlayer.xSpeed > 0) && ((myPlayer.y + 16) > this.y) && (myPlayer.y < (this.y + this.h))) {
				myPlayer.xSpeed = -4;
				myPlayer.x = this.x - 16;
			}
			
			// lockScreen follows x - 112 during states 1 to 11.
			if ((this.aiState > 0) && (this.aiState < 12)) {
				this.lockScreen = (this.x - 112);
			}

			switch(this.aiState) {
			case 0:
				if (myPlayer.x > (this.x - 112)) {
					this.aiState = 1;
				}
				break;
				
			case 1:
				this.doShake = true;
				// Emerges 2 pixels per frame, with dust at the floor line, until it reaches
				// startY.
				this.y -= 2;
				for (int i=10;--i>=0;) {
					myCanvas.fxAdd(this.x + Globals.getRandom(this.w),this.targetY - 8, FX.fPARTICLE, -1);
					myCanvas.fxAdd(this.x + Globals.getRandom(this.w),this.targetY - 8, FX.fPARTICLE, 1);
				}
				if (this.y < startY) {
					this.y = startY;
					this.aiState = 2;
					this.aiCountDown = 64;
				}
				break;
				
			case 2:
				// Waits 64 frames, firing low at aiCountDown 32 and higher at 18, then jumps.
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiCountDown = 3;
					this.aiState = 3;
					this.ySpeed = -6;
				}
				if (this.aiCountDown == 32) {
					myCanvas.bulletAdd(1, 4, this.x, this.y + 56, -1);
					this.doShoot = true;					
				} else {
					if (this.aiCountDown == 18) {
						myCanvas.bulletAdd(1, 4, this.x, this.y + 38, -1);
						this.doShoot = true;
					}
				}
				break;
				
			case 3:
				// Three stomps. Each landing shakes the screen, drops a falling rock in row 0 up
				// to 80 pixels left of the robot, and jumps again at -6. After the third it rests
				// 25 frames and returns to state 2.
				this.y += this.ySpeed;
				if (this.ySpeed < 12) {
					this.ySpeed++;
				}
				if (this.y >= this.startY) {
					this.doShake = true;
					
					myCanvas.monsterAdd(Monster.mDROPROCK, (this.x - Globals.getRandom(80)) >> 4, 0, 6, 2);
					
					for (int i=10;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w),this.targetY - 8, FX.fPARTICLE, -1);
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w),this.targetY - 8, FX.fPARTICLE, 1);
					}
					this.y = startY;
					this.ySpeed = -6;
					this.aiCountDown--;
					if (this.aiCountDown == 0) {
						this.aiState = 4;
						this.aiCountDown = 24;
					}
				}
				break;
				
			case 4:
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiCountDown = 64;
					this.aiState = 2;
				}
				break;
				
			case 10:
				// Phase two opens with gas vents while the robot sinks 1 pixel per frame until 11
				// pixels below startY; after 33 frames it enters state 11.
				myCanvas.fxAdd(this.x + 21 + Globals.getRandom(40), this.y, FX.fGAS, 0);
				for (int i=4;--i>=0;) {
					myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(32), FX.fHITPARTICLE, 1);
				}
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiCountDown = 64;
					this.aiState = 11;
					this.yIncrease = 0;
				}
				if (this.y < (startY + 11)) {
					this.y += 1;
					this.doShake = true;
					for (int i=10;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w),this.targetY - 8, FX.fPARTICLE, -1);
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w),this.targetY - 8, FX.fPARTICLE, 1);
						
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h) ,FX.fBIGSMOKE, (Globals.getRandom(3) - 1));
					}
				}
				break;
				
			case 11:
				// Cycles over 129 frames. While aiCountDown is below 128 it fires every 16 frames,
				// alternating between y + 24 and y + 6 through yIncrease.
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiCountDown = 128;
				}
				if ((this.aiCountDown < 128) && ((this.aiCountDown % 16) == 0)) {
					this.doShake = true;
					if (this.yIncrease == 0) {
						myCanvas.bulletAdd(1, 4, this.x, this.y + 24, -102);
						this.doShoot = true;
					} else {
						myCanvas.bulletAdd(1, 4, this.x, this.y + 6, -102);
						this.doShoot = true;
					}
					
					this.yIncrease = (1 - this.yIncrease);
				}
				
				break;
				
				// smaller robot variant (subType 5)
			case 100:
				// subType 5 wakes within 100 pixels, emerges like state 1, then fires every 32
				// frames from its single gun.
				if (myPlayer.x > x - 100) {
					this.aiState = 101;
				}
				break;
			case 101:
				this.doShake = true;
				this.y -= 2;
				for (int i=10;--i>=0;) {
					myCanvas.fxAdd(this.x + Globals.getRandom(this.w),this.targetY - 8, FX.fPARTICLE, -1);
					myCanvas.fxAdd(this.x + Globals.getRandom(this.w),this.targetY - 8, FX.fPARTICLE, 1);
				}
				if (this.y < startY) {
					this.y = startY;
					this.aiState = 102;
					this.aiCountDown = 64;
				}
				break;
				
			case 102:
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiCountDown = 128;
				}
				if ((this.aiCountDown < 128) && ((this.aiCountDown % 32) == 0)) {
					this.doShake = true;
					myCanvas.bulletAdd(1, 4, this.x + 16, this.y + 23, -102);
					this.doShoot = true;
				}
				break;
				
			case 999:
				// Dying boss: 24 frames of shaking, sparks and smoke, then a plume (4 for subType
				// 5, else 5), debris and died.
				this.doShake = true;
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
					for (int i=2;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h), FX.fHITPARTICLE, 1);
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h) ,FX.fBIGSMOKE, (Globals.getRandom(3) - 1));
					}
				} else {
					this.died = true;
					if (this.subType == 5) {
						myCanvas.fxAdd(this.x, this.y - 4, FX.fPLUME, 4);
					} else {
						myCanvas.fxAdd(this.x, this.y - 4, FX.fPLUME, 5);
					}
					for (int i=4;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h), FX.fDEBRI, 0);
					}
					this.doExplodeSound = true;
				}
				
				break;
			}
			break;

		case mFLOWER:
			switch (this.aiState) {
			case 0:
				// Opens when the player comes within 58 pixels horizontally and 24 vertically.
				if ((myPlayer.y > (y - 24)) && (myPlayer.y < (y + 24)) && (myPlayer.x > (x - 58)) && (myPlayer.x < (x + 58))) {
					this.aiState = 1;
					this.animDelay = 1;
					this.visible = true;
					this.doMoveSound = true;
				}
				break;
			case 1:
				// The opening frame steps by 16 every second frame, 64 to 80 to 96, then the
				// flower waits 24 frames before firing.
				if (this.animDelay > 0) {
					this.animDelay--;
				} else {
					this.animDelay = 1;
					this.xOffset += 16;
					if (this.xOffset > 96) {
						this.xOffset = 96;
						this.fireDelay = 24;
						this.aiState = 2;
					}
				}
				break;
			case 2:
				// Fires four bullets every 9 frames: two from its top with arguments -102 and 102,
				// and two sideways from 12 pixels lower.
				if (this.fireDelay > 0) {
					this.fireDelay--;
				} else {
					this.fireDelay = 8;
					myCanvas.bulletAdd(1, 3, this.x, this.y, -102);
					myCanvas.bulletAdd(1, 3, this.x + 8, this.y, 102);
					myCanvas.bulletAdd(1, 3, this.x, this.y + 12, -2);
					myCanvas.bulletAdd(1, 3, this.x + 8, this.y + 12, 2);
				}
				// player standing on top pushes the flower down
				if (((myPlayer.x + 14) > x) && (myPlayer.x < (x + w))) {
					if (y < 160) {
					if ((myPlayer.ySpeed >= 0) && ((((myPlayer.y + 16) > y) && (myPlayer.y < y)) || (((myPlayer.y + myPlayer.ySpeed + 16) > y) && ((myPlayer.y + myPlayer.ySpeed) < y)))) {
							myPlayer.y = y - 16;
							if (this.ySpeed > 0) {
								myPlayer.ySpeed = this.ySpeed;
							} else {
								myPlayer.ySpeed = 0;
							}
							// A rider pushes the flower down 2 pixels per frame; once the tile at
							// its centre is solid it is crushed and ends.
							this.y += 2;
							this.targetY = ((this.y + 8) >> 4);
							this.targetX = ((this.x + 8) >> 4);
							if (myWorld.isSolid(this.targetX, this.targetY)) {
								this.died = true;
								this.doExplodeSound = true;
							}
							if (this.hasPlayer == false) {
								this.hasPlayer = true;
								this.xIncrease = (myPlayer.x - x);
							} else {
								this.xIncrease += myPlayer.xSpeed;
								myPlayer.x = (this.x + this.xIncrease);
							}
							myPlayer.setOnGround();
							myPlayer.onElevator = true;
						} else {
							this.hasPlayer = false;
						}
					} else {
						this.hasPlayer = false;
					}
				} else {
					this.hasPlayer = false;
				}
				break;
			}
			break;

		case mBEE:
			if (hitPlayer) {
				myPlayer.dieByMonster(this);
			}
			// Except while aiming in state 2, the bee steers vertically toward the player at up to
			// 2 pixels per frame.
			if (this.aiState != 2) {
				if (myPlayer.y > this.y) {
					if (this.ySpeed < 2) {
						this.ySpeed++;
					}
				} else if ((myPlayer.y < this.y) && (this.ySpeed > -2)) {
					this.ySpeed--;
				}
				this.y += this.ySpeed;
			}
			switch (this.aiState) {
			case 0:
				if ((myPlayer.x > (x - 160)) && (myPlayer.x < (x + 160))) {
					this.aiState = 1;
					this.animDelay = 2;
					myCanvas.fxAdd(this.x, this.y - 8, FX.fSPEECH, 9);
					this.doMoveSound = true;
				}
				break;
			case 1:
				// Its facing and horizontal chase follow the player's facing and a 48-pixel
				// margin; speed changes by 1 per frame, up to 4 either way.
				if ((myPlayer.myDirection <= 0) && (myPlayer.x >= (x - 48))) {
					if ((myPlayer.myDirection < 0) || (myPlayer.x > (x + 48))) {
						this.myDirection = 1;
					}
				} else {
					this.myDirection = -1;
				}
				if (myPlayer.myDirection > 0) {
					if (myPlayer.x < (x - 48)) {
						if (this.xSpeed > -4) {
							this.xSpeed--;
						}
					} else if (this.xSpeed < 4) {
						this.xSpeed++;
					}
				} else if (myPlayer.x > (x + 48)) {
					if (this.xSpeed < 4) {
						this.xSpeed++;
					}
				} else if (this.xSpeed > -4) {
					this.xSpeed--;
				}
				this.x += this.xSpeed;
				if (this.myDirection < 0) {
					this.yOffset = 64;
				} else {
					this.yOffset = 80;
				}
				if (this.animDelay > 0) {
					this.animDelay--;
				} else {
					this.animDelay = 2;
					if (this.xOffset == 64) {
						this.xOffset = 80;
					} else {
						this.xOffset = 64;
					}
				}
				// When fireDelay runs out, it resets to 8 and the bee stops to aim for 8 frames in
				// state 2, then shoots toward its facing.
				if (this.fireDelay > 0) {
					this.fireDelay--;
				} else {
					this.fireDelay = 8;
					this.aiState = 2;
					this.aiCountDown = 7;
				}
				break;
			case 2:
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					if (this.myDirection > 0) {
						myCanvas.bulletAdd(1, 3, this.x + 8, this.y + 12, 2);
					} else {
						myCanvas.bulletAdd(1, 3, this.x, this.y + 12, -2);
					}
					this.aiState = 1;
					myCanvas.fxAdd(this.x, this.y - 8, FX.fSPEECH, 9);
					this.doMoveSound = true;
				}
				break;
			}
			break;

		case mSPIDER:
			if (hitPlayer) {
				myPlayer.dieByMonster(this);
			}
			switch (this.aiState) {
			case 0:
				// Drops when the player is within 48 pixels horizontally and more than 16 below,
				// with gravity up to 13, until the tile under its row is solid; falling past 160
				// ends it.
				if ((myPlayer.x > (x - 48)) && (myPlayer.x < (x + 48)) && (myPlayer.y > (y + 16))) {
					this.aiState = 1;
					this.ySpeed = 4;
					this.doMoveSound = true;
					myCanvas.fxAdd(this.x - Globals.getRandom(48), this.y + Globals.getRandom(48), FX.fSPEECH, 3);
				}
				break;
			case 1:
				if (this.ySpeed < 13) {
					this.ySpeed++;
				}
				this.y += this.ySpeed;
				this.targetY = ((this.y + 6) >> 4);
				if (this.y > 160) {
					this.died = true;
				}
				if (myWorld.isSolid(this.x >> 4, this.targetY + 1)) {
					this.ySpeed = 0;
					this.y = (this.targetY << 4);
					this.aiState = 2;
				}
				break;
			}
			break;

		case mDRAGON:
			// push the player back out of the body
			if (((myPlayer.x + 16) > this.x) && (myPlayer.xSpeed > 0) && ((myPlayer.y + 16) > this.y) && (myPlayer.y < (this.y + this.h))) {
				myPlayer.xSpeed = -4;
				myPlayer.x = this.x - 16;
			}
			if ((this.aiState > 0) && (this.aiState < 999)) {
				// lockScreen follows x - 180 in every awake state before death.
				this.lockScreen = (this.x - 180);
			}
			switch (this.aiState) {
			case 0:
				if (myPlayer.x > (this.x - 112)) {
					this.aiState = 1;
				}
				break;
			case 1:
				// Every third frame the sprite flips between 0 and 64, and xIncrease moves 0, 44,
				// 88, 44, 0 as xOffsetAdd reverses at each end. The move sound is requested while
				// xIncrease is 88. Once aiCountDown is spent and xIncrease is back at 0, state 2
				// begins.
				if (this.animDelay > 0) {
					this.animDelay--;
				} else {
					this.animDelay = 2;
					if (this.xOffset == 0) {
						this.xOffset = 64;
					} else {
						this.xOffset = 0;
					}
					this.xIncrease += this.xOffsetAdd;
					if ((this.xIncrease == 88) || (this.xIncrease == 0)) {
						this.xOffsetAdd = -this.xOffsetAdd;
					}
				}
				if (this.xIncrease == 88) {
					this.doMoveSound = true;
				}
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else if (this.xIncrease == 0) {
					this.xOffset = 0;
					this.yOffset = 64;
					this.aiState = 2;
					this.aiCountDown = 48;
					this.xIncrease = 0;
					this.xOffsetAdd = 44;
				}
				// pull the player towards the dragon
				this.targetX = (this.x - 180);
				// Pulls the player a quarter of the way toward x - 180 each frame; a player 80
				// pixels past that point moves back 20.
				if (myPlayer.x > this.targetX) {
					myPlayer.x -= ((myPlayer.x - this.targetX) >> 2);
				}
				break;
			case 2:
				// Attack lasting 49 frames, shooting whenever aiCountDown is a multiple of 12 (48,
				// 36, 24, 12, 0), then back to state 1 with 64 frames. This is the only state in
				// which bulletHits damages the dragon.
				if ((this.aiCountDown % 12) == 0) {
					myCanvas.bulletAdd(1, 9, this.x, this.y + 23, -1);
					this.doShoot = true;
				}
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiState = 1;
					this.aiCountDown = 64;
					this.xOffset = 0;
					this.yOffset = 0;
				}
				break;
			case 999:
				this.doShake = true;
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
					for (int i=2;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h), FX.fHITPARTICLE, 1);
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h) ,FX.fBIGSMOKE, (Globals.getRandom(3) - 1));
					}
				} else {
					this.died = true;
					myCanvas.fxAdd(this.x, this.y - 4, FX.fPLUME, 5);
					for (int i=4;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h), FX.fDEBRI, 0);
					}
					this.doExplodeSound = true;
				}
				break;
			}
			break;

		case mROBOTUS:
			// push the player back out of the body
			if (((myPlayer.x + 16) > this.x) && (myPlayer.xSpeed > 0) && ((myPlayer.y + 16) > this.y) && (myPlayer.y < (this.y + this.h))) {
				myPlayer.xSpeed = -4;
				myPlayer.x = this.x - 16;
			}
			if ((this.aiState > 0) && (this.aiState < 999)) {
				this.lockScreen = (this.x - 180);
			}
			switch (this.aiState) {
			case 0:
				// Wakes when the player is within 180 pixels.
				if (myPlayer.x > (this.x - 180)) {
					this.aiState = 1;
					this.aiCountDown = 48;
				}
				break;
			case 1:
				// Cycle: state 1 fires from y + 49 whenever aiCountDown is a multiple of 16, and
				// state 2 pauses 49 frames. State 3 fires from (x + 7, y + 32) every 8 frames for
				// 81 frames. State 4 stomps three times, dropping rocks up to 120 pixels left, and
				// state 5 pauses before starting over.
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiCountDown = 48;
					this.aiState = 2;
				}
				if ((this.aiCountDown % 16) == 0) {
					this.doShake = true;
					myCanvas.bulletAdd(1, 4, this.x, this.y + 49, -102);
					this.doShoot = true;
				}
				break;
			case 2:
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiCountDown = 80;
					this.aiState = 3;
				}
				break;
			case 3:
				if ((this.aiCountDown % 8) == 0) {
					myCanvas.bulletAdd(1, 9, this.x + 7, this.y + 32, -1);
					this.doShoot = true;
				}
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiState = 4;
					this.aiCountDown = 3;
					this.xOffset = 0;
					this.yOffset = 0;
				}
				break;
			case 4:
				this.y += this.ySpeed;
				if (this.ySpeed < 12) {
					this.ySpeed++;
				}
				if (this.y >= this.startY) {
					this.doShake = true;
					myCanvas.monsterAdd(Monster.mDROPROCK, (this.x - Globals.getRandom(120)) >> 4, 0, 6, 2);
					for (int i=10;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w),this.targetY - 8, FX.fPARTICLE, -1);
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w),this.targetY - 8, FX.fPARTICLE, 1);
					}
					this.y = startY;
					this.ySpeed = -6;
					this.aiCountDown--;
					if (this.aiCountDown == 0) {
						this.aiCountDown = 48;
						this.aiState = 5;
					}
				}
				break;
			case 5:
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
				} else {
					this.aiCountDown = 48;
					this.aiState = 1;
				}
				break;
			case 999:
				// Same 24-frame death as the robot, always ending with plume 5.
				this.doShake = true;
				if (this.aiCountDown > 0) {
					this.aiCountDown--;
					for (int i=2;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h), FX.fHITPARTICLE, 1);
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h) ,FX.fBIGSMOKE, (Globals.getRandom(3) - 1));
					}
				} else {
					this.died = true;
					myCanvas.fxAdd(this.x, this.y - 4, FX.fPLUME, 5);
					for (int i=4;--i>=0;) {
						myCanvas.fxAdd(this.x + Globals.getRandom(this.w), this.y + Globals.getRandom(this.h), FX.fDEBRI, 0);
					}
					this.doExplodeSound = true;
				}
				break;
			}
			break;
		}
	}
	
	/**
	 * True when the tile left of the object's top-left tile is nonzero and below 3, so the rock
	 * block value 3 does not count.
	 */
	public final boolean tileOnLeft(Chizel myworld) {
		int tileX = (this.x >> 4);
		int tileY = (this.y >> 4);
		return (((myworld.getTile(tileX - 1, tileY) != 0) && (myworld.getTile(tileX - 1, tileY) < 3)));
	}
	/**
	 * Same test for the tile to the right.
	 */
	public final boolean tileOnRight(Chizel myworld) {
		int tileX = (this.x >> 4);
		int tileY = (this.y >> 4);
		return (((myworld.getTile(tileX + 1, tileY) != 0) && (myworld.getTile(tileX + 1, tileY) < 3)));

	}
	
	/**
	 * Same test for the tile above.
	 */
	public final boolean tileOnUp(Chizel myworld) {
		int tileX = (this.x >> 4);
		int tileY = (this.y >> 4);
		return (((myworld.getTile(tileX, (tileY - 1)) != 0) && (myworld.getTile(tileX, (tileY - 1)) < 3)));
	}
	
	/**
	 * Same test for the tile below.
	 */
	public final boolean tileOnDown(Chizel myworld) {
		int tileX = (this.x >> 4);
		int tileY = (this.y >> 4);
		return (((myworld.getTile(tileX, (tileY + 1)) != 0) && (myworld.getTile(tileX, (tileY + 1)) < 3)));
	}
	
	/**
	 * Line-of-sight test in tile units along one axis only. If the rows differ it walks vertically
	 * in column sx, otherwise horizontally along row sy. It returns false at the first solid tile
	 * and true otherwise, checking the start tile but not the target tile, and stops at rows 0 and
	 * 10 and columns 0 and 120. From (10, 5) to (14, 5) it checks columns 10 to 13 of row 5; from
	 * (10, 5) to (14, 2) it checks only rows 5 to 3 of column 10.
	 */
	public final boolean noObstruction(int sx, int sy, int tx, int ty, Chizel myWorld) {
		int direction = Globals.UP;
		if (ty < sy) {
			direction = Globals.UP;
		} else if (ty > sy) {
			direction = Globals.DOWN;
		} else if (tx < sx) {
			direction = Globals.LEFT;
		} else {
			direction = Globals.RIGHT;
		}
		
		switch(direction) {
		case Globals.UP:
			while ((sy > ty) && (sy > 0)) {
				if (myWorld.isSolid(sx,sy)) {
					return (false);
				}
				sy--;
			}
			break;
		case Globals.RIGHT:
			while ((sx < tx) && (sx < 120)) {
				if (myWorld.isSolid(sx,sy)) {
					return (false);
				}
				sx++;
			}
			break;
		case Globals.DOWN:
			while ((sy < ty) && (sy < 10)) {
				if (myWorld.isSolid(sx,sy)) {
					return (false);
				}
				sy++;
			}
			break;
		case Globals.LEFT:
			while ((sx > tx) && (sx > 0)) {
				if (myWorld.isSolid(sx,sy)) {
					return (false);
				}
				sx--;
			}
			break;		
		}
		
		return (true);
	}

	/**
	 * Writes tile value 1 (on) or 0 (off) into every tile of the wall's span. For subTypes below 2
	 * that is column x >> 4 from row startY to targetY; otherwise row y >> 4 from column startX to
	 * targetX. A span whose end lies before its start writes nothing.
	 */
	public final void switchWall(boolean on, Chizel myWorld) {
		int count = 0;
		if (on) {
			if (this.subType < 2) {
				for (count=this.startY;count <= this.targetY;count++) {
					myWorld.setTile(this.x >> 4, count,1);
				}
			} else {
				for (count=this.startX;count <= this.targetX;count++) {
					myWorld.setTile(count ,this.y >> 4,1);
				}
			}
		} else {
			if (this.subType < 2) {
				for (count=this.startY;count <= this.targetY;count++) {
					myWorld.setTile(this.x >> 4, count,0);
				}
			} else {
				for (count=this.startX;count <= this.targetX;count++) {
					myWorld.setTile(count,this.y >> 4 ,0);
				}
			}
		}
	}
}
