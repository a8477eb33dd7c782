/*
 * Short-lived visual effect whose size, alpha, speeds and frame stepping come from one row of the
 * properties table chosen by myType. init copies that row into the entity. update then fades it,
 * steps its frames or moves it, and sets died when it ends. FXEntityList reads died to recycle the
 * object.
 */
package com.galsaria.inc.ai;

import com.galsaria.inc.Globals;
import com.galsaria.inc.World;
import com.galsaria.utils.Render;

public class FXEntity 	extends EntitySprite {
	
	
	public static final int propFrameX=0;
	public static final int propFrameY=1;
	public static final int propW=2;
	public static final int propH=3;
	public static final int propAlpha=4;
	public static final int propAlphaDecrease=5;
	public static final int propAnimSpeed=6;
	public static final int propAnimRotate=7;
	public static final int propDeleteOffScreen=8;
	public static final int propFrameAdd=9;
	public static final int propFrameMax=10;
	public static final int propFrameLoop=11;
	public static final int propXSpeed=12;
	public static final int propYSpeed=13;
	public static final int propXSpeedAdd=14;
	public static final int propYSpeedAdd=15;
	public static final int propRenderpass=16;

	public static final int FX_SHADEHUMAN=0;

	
	/**
	 * One row per effect type, with columns indexed by the prop constants above.
	 */
	private static final int[][] properties={
		{0,47, 10,3, 140,0,2,0,1, 0,0,0, 0,0,0, 0, 0 },		// 0 FX_SHADEHUMAN

																		};
	
	
	/**
	 * Alpha kept in sixteenths so a decrease below 16 per tick still accumulates.
	 */
	int alphaFloat;
	int alphaDecrease;
	
	public final void init(int mType, int aX, int aY,int mSubType, PlayerEntity myPlayer, World myWorld) {
		super.init(mType, aX, aY, mSubType,myPlayer,null);
		alphaDecrease=0;
		
		spriteSet=0;
		xOffset=properties[myType][propFrameX];
		yOffset=properties[myType][propFrameY];
		w=properties[myType][propW];
		h=properties[myType][propH];
		// A negative table size means a random size of Globals.getRandom(|w|)+1.
		if (w<0) {
			w=-w;
			w=Globals.getRandom(w)+1;
		}
		if (h<0) {
			h=-h;
			h=Globals.getRandom(h)+1;
		}
		
		alpha=properties[myType][propAlpha];
		alphaFloat=alpha<<4;
		alphaDecrease=properties[myType][propAlphaDecrease];

		animSpeed=properties[myType][propAnimSpeed];
		animDelay=animSpeed;

		xSpeed=properties[myType][propXSpeed];
		ySpeed=properties[myType][propYSpeed];
		xSpeedAdd=properties[myType][propXSpeedAdd];
		ySpeedAdd=properties[myType][propYSpeedAdd];
		
		renderPass=properties[myType][propRenderpass];
		switch (myType) {
			case FX_SHADEHUMAN:
				break;
		}
	}
	
	public final void update(PlayerEntity myPlayer, World myWorld) {
		super.update(myPlayer,myWorld);
		
		
		
		if (properties[myType][propDeleteOffScreen]==1) {
			if (x<World.offsetX-128 || y<World.offsetY-128 || x>World.offsetX+Render.width+128 || y>World.offsetY+Render.height+128){
				died=true;
				return;
			}
		}
		
		if (alphaDecrease>0) {
			alphaFloat-=alphaDecrease;
			alpha=(alphaFloat>>4);
			if (alpha<=0) {
				alpha=0;
				died=true;
				return;
			}
		}	

		
		// A frame step and movement never happen in the same tick. A frameAdd of 0 ends the effect
		// at its first step: FX_SHADEHUMAN, with speed 2, moves once and dies on its second
		// update.
		animDelay--;
		if (animDelay<=0) {
			animDelay=properties[myType][propAnimSpeed];
			xOffset+=properties[myType][propFrameAdd];
			if (properties[myType][propFrameAdd]==0) { 
				died=true;
			}
			if (xOffset>properties[myType][propFrameMax]) {
				if (properties[myType][propFrameLoop]==0) {
					died=true;
				}else xOffset=properties[myType][propFrameX];
			}
		}else {
			rotate+=properties[myType][propAnimRotate];
			// Keeps rotate within 0..359 as long as a single step stays under 360.
			if (rotate>=360) rotate-=360;
			if (rotate<0) rotate+=360;


			floatX+=xSpeed;
			floatY+=ySpeed;
			x=floatX>>4;
			y=floatY>>4;

			xSpeed+=xSpeedAdd;
			ySpeed+=ySpeedAdd;
		}
	}
	
	/**
	 * Adds 4 to ySpeed per call while it is below 64, and stops all motion once y reaches targetY.
	 */
	public final void dropToFloor() {
		if (ySpeed<64) ySpeed+=4;
		if (y>=targetY) {
			ySpeed=0;
			xSpeed=0;
		}
	}
	
}
