/*
 * Player-controlled entity. update(World) turns stick offsets into speed, picks facing from
 * movement, the second stick or the nearest monster, and selects the breath or walk animation. It
 * then spawns a shadow effect and queues itself for drawing. The nearest-monster fields it reads
 * are filled by monsterNear and reset to -1 at the end of update, so they only hold monsters
 * reported since the previous update. initNewGame resets game state and init places the player.
 */
package com.galsaria.inc.ai;

import com.galsaria.inc.Globals;
import com.galsaria.inc.World;
import com.galsaria.utils.Render;
import com.galsaria.utils.SpriteList;

public class PlayerEntity extends EntitySprite {

	public boolean leftPressed,rightPressed,upPressed,downPressed,enterPressed,enterLocked,actionPressed,actionLocked;
	public int hitComboCount;
	public int hitComboResetDelay;

	public int stickOffsetX,stickOffsetY,stick2OffsetX,stick2OffsetY;
	public boolean twinStick;
	public int blockMovementCountDown;
	public boolean autoAim,mouseAim;
	public int inDangerDelay;

	public static final int animationBreath=0;
	public static final int animationWalk=1;
	public static final int animationTumbling=2;
	public static final int animationBrawl=3;
	public static final int animationJump=4;
	public static final int animationSleep=5;
	
	public int lastNear;
	public int nearMonsterX,nearMonsterY;
	public int nearBy;
	public int lastTargetX,lastTargetY;
	
	private static final int aiDefault=0;
	
	public PlayerEntity() {
		x=Render.width>>1;
		y=Render.height>>1;
		floatX=x<<4;
		floatY=y<<4;
		w=11;
		h=22;
		spriteSet=0;		// never forget this
		alpha=255;
		depth=0;
		name="Hero";
		
		// Rows follow the EntitySprite layout [frame count, delay, frames...].
		animationFrames=new int[][] {
				{3, 8, 0, 1, 2 }, // breath
				{2, 4, 4, 5 }, // walk
				{2, 4, 10, 11},	// rag doll turn
				{3, 8, 7, 8, 9 }, // brawl
				{2, 8, 8, 9 }, // jump
				
				{2, 16,10,11},	// sleep
		};
		
	}
	

	public void initNewGame() {
		energy=1000;
		hitComboCount=0;
		hitComboResetDelay=0;
		aiState=aiDefault;
		died=false;

		mouseAim=false;
		autoAim=true;
		twinStick=false;

		blockMovementCountDown=0;

		leftPressed=false;
		rightPressed=false;
		downPressed=false;
		upPressed=false;
		enterPressed=false;
		actionPressed=false;

		stickOffsetX=0;
		stickOffsetY=0;
		stick2OffsetX=0;
		stick2OffsetY=0;
	}

	public void init(int aX, int aY) {
		// super.init places the entity at the origin, so position and the fixed-point copies are
		// set again below.
		super.init(0, 0, 0, 0,null,null);

		renderPass=3;
		x=aX;
		y=aY;
		floatX=x<<4;
		floatY=y<<4;
		startX=floatX;
		startY=floatY;
		w=10;
		h=10;
		xOffset=0;
		
		myDirection=Globals.RIGHT;
		
		setAnimation(animationBreath);
	}
	
	public final void setAnimation(int myAnim) {
		// Brawl starts on a random frame: for length 3 the index is 2 to 4, frames 7 to 9. It
		// restarts unless the same brawl is still in its delay. Jump always restarts, on index 2
		// while rising and index 3 otherwise.
		if (myAnim==PlayerEntity.animationBrawl) {
			if (animDelay>0 && animationCycle==myAnim) return;
			animationCycle=myAnim;
			animationFrame=animationInfoFirstFrame+this.getMyRandomValue(animationFrames[animationCycle][animationInfoLength]);
			animDelay=animationFrames[animationCycle][animationInfoSpeed];
			xOffset=animationFrames[animationCycle][animationFrame]*w;			
		}else if (myAnim==PlayerEntity.animationJump) {
			animationCycle=myAnim;
			if (ySpeed<0) animationFrame=animationInfoFirstFrame;
			else animationFrame=3;
			animDelay=animationFrames[animationCycle][animationInfoSpeed];
			
		}else {
			super.setAnimation(myAnim);
		}
	}

	public void update(World myWorld) {
		if (fireDelay>0) fireDelay--;
		yOffset=59;
		w=10;
		h=10;
		switch (aiState) {
		case aiDefault:
			int speedMulti=80;
			// Speed is 80% of the stick offset, truncated: 50 gives 40.
			xSpeed=(stickOffsetX*speedMulti)/100;
			ySpeed=(stickOffsetY*speedMulti)/100;
			
			if (!autoAim) {
				// With autoAim off, facing follows the second stick when it is deflected, except
				// with mouse aim while action is not pressed; only a horizontally dominant value
				// changes it.
				if ((stick2OffsetX==0 && stick2OffsetY==0) || (mouseAim && !actionPressed)) {
					if (Math.abs(xSpeed)>Math.abs(ySpeed)) {
						if (xSpeed<0) {
							myDirection=Globals.LEFT;
						} else if (xSpeed>0) {
							myDirection=Globals.RIGHT;
						}
					}
				}else {
					if (Math.abs(stick2OffsetX)>Math.abs(stick2OffsetY)) {
						if (stick2OffsetX<0) {
							myDirection=Globals.LEFT;
						} else if (stick2OffsetX>0) {
							myDirection=Globals.RIGHT;
						}
					}
				}
			}else {
				// Auto-aim faces a recorded monster closer than 64, otherwise the movement
				// direction.
				if (nearMonsterX>0 && nearBy>0 && nearBy<64) {
					if ((nearMonsterX-x)<0) {
						myDirection=Globals.LEFT;
					} else if ((nearMonsterX-x)>0) {
						myDirection=Globals.RIGHT;
					}
				}else {
					if (xSpeed<0) {
						myDirection=Globals.LEFT;
					} else if (xSpeed>0) {
						myDirection=Globals.RIGHT;
					}
				}
			}
			
			// Dead zone: speeds of magnitude under 4 become 0, so an offset of 4 gives 3 and then
			// 0.
			if (xSpeed<0 && xSpeed>-4) xSpeed=0;
			else if (xSpeed>0 && xSpeed<4) xSpeed=0;
			
			
			if (ySpeed<0 && ySpeed>-4) ySpeed=0;
			else if (ySpeed>0 && ySpeed<4) ySpeed=0;

			// Without a monster closer than 64, the aim point is 128 ahead in the facing
			// direction, or 64 times the speed along the movement.
			if (nearBy>=0 && nearBy<64) {
				if (nearMonsterX>x) {
					flipX=false;
				}else flipX=true;
			}else {
				nearMonsterY=y;
				if (myDirection==Globals.RIGHT) {
					flipX=false;
					nearMonsterX=x+128;
				}else {
					flipX=true;
					nearMonsterX=x-128;
				}
				if (xSpeed!=0 || ySpeed!=0) {
					nearMonsterY=y+(ySpeed*64);
					nearMonsterX=x+(xSpeed*64);
				}
			}
			if (animationCycle!=animationBrawl) {
				if (xSpeed==0 && ySpeed==0) setAnimation(animationBreath);
				else setAnimation(animationWalk);
			}
			animateMe();

			break;
			
			
		}

		// Shadow effect at the feet, then the nearest-monster record is cleared for the next tick.
		FXEntityList.add(FXEntity.FX_SHADEHUMAN, x,y+h-1, 0,null);
		SpriteList.addSprite(this);
		nearMonsterX=-1;
		nearMonsterY=-1;
		nearBy=-1;
	}
	
	
	/**
	 * Clamps dangerLevel at 200; a single addition over 200 also clears inDangerDelay.
	 */
	public final void increaseDanger(int dangerAdd) {
		this.dangerLevel+=dangerAdd;
		if (this.dangerLevel>200) dangerLevel=200;
		if (dangerAdd>200) {
			this.inDangerDelay=0;
		}
	}

	
	
	/**
	 * Distance is measured between top-left corners, while the recorded target is the monster's
	 * centre, 2 lower. Player at (0,0) and monster at (30,40) give 50, which adds danger and
	 * becomes nearBy unless something closer is recorded.
	 */
	public final boolean monsterNear(EntitySprite tmpMonster, World myWorld, int distanceTrigger) {
		int cmx=tmpMonster.x+(tmpMonster.w>>1);
		int cmy=(tmpMonster.y+(tmpMonster.h>>1))+2;
		
		double distance=Math.sqrt(((this.x-tmpMonster.x)*(this.x-tmpMonster.x))+((this.y-tmpMonster.y)*(this.y-tmpMonster.y)));

		if (distance<80) {
			increaseDanger(tmpMonster.dangerLevel);
		}
		
		if (distance<nearBy || nearBy==-1) {
			nearMonsterX=cmx;
			nearMonsterY=cmy;
			nearBy=(int)distance;
			lastTargetX=nearMonsterX;
			lastTargetY=nearMonsterY;
			lastNear=nearBy;
		}
		
		if (distance<distanceTrigger) return true;
		else return false;
	}

}
