/*
 * Keeps the global world state in static fields: the tile grids, the camera offsets and the screen
 * shake. update advances the age, shake and camera-takeover counters and picks new shake offsets.
 * handleCamera reads the takeover flag that update sets, eases the camera toward either the set
 * target or the player, and then adds those shake offsets. focusCameraOnPlayer snaps the camera to
 * the player in one step.
 */
package com.galsaria.inc;

import com.galsaria.inc.ai.PlayerEntity;
import com.galsaria.utils.Render;

public class World {
	
	public static int cameraTargetX, cameraTargetY, offsetX, offsetY;
	public static int steadyOffsetX, steadyOffsetY;
	public static int CameraTakeOverDelayFrame;
	public static int worldShake, worldAge;
	public static int score;
	
	public static boolean CameraTakeOver=false;
	public static boolean CameraBackOnPlayers=false;
	
	public static int shakeHorizontal, shakeVertical;
	public static int CameraTakeOverCountdown=0;
	
	
	public static final int overworldWidth=6000;
	public static final int overworldHeight=4400;

	public static final int tileMapW=1024;
	public static final int tileMapH=256;
	
	public static final int tEMPTY=0;
	public static final int tSPIKES=1;
	public static final int tSOLID=2;
	public static final int tFLOOR=3;
	public static final int tDESTROYABLE=4;
	public static final int tDESTROYED=5;
	public static final int tUNUSED=6;
	
	
	
	public World(){
		initNewGame();
	}

	public final void initNewGame(){
		score=0;
	}
	
	
	/**
	 * Each grid is 1024 by 256, which is 262144 cells.
	 */
	public static final int[] tileMap=new int[tileMapW*tileMapH];	
	public static final int[] renderMap=new int[tileMapW*tileMapH];

	/**
	 * Each call starts again from the unshaken position, so the shake never builds up across
	 * frames. Takeover mode closes an eighth of the gap per frame and player mode a quarter, so a
	 * player 100 px right of centre moves the camera 25 px. The right shift rounds down, which
	 * means a gap of -3 still steps by -1.
	 */
	public final void handleCamera(PlayerEntity tmpPlayer){
		offsetX=steadyOffsetX;
		offsetY=steadyOffsetY;
		
		if (CameraTakeOver){
			
				
					CameraBackOnPlayers=false;
					int xSpeed=((cameraTargetX-(Render.width>>1))-offsetX)>>3;
					int ySpeed=((cameraTargetY-(Render.height>>1))-offsetY)>>3;
					// Moving more than 4 px per frame on either axis holds the delay counter at 2,
					// and update counts it down.
					if (xSpeed<-4 || xSpeed>4  || ySpeed<-4 || ySpeed>4) CameraTakeOverDelayFrame=2;
					offsetX+=xSpeed;
					offsetY+=ySpeed;
			
		}else{
				int tx=tmpPlayer.x+8;
				int ty=tmpPlayer.y+10;
				
				
				int xSpeed=((tx-(Render.width>>1))-offsetX)>>2;
				int ySpeed=((ty-(Render.height>>1))-offsetY)>>2;
				offsetX+=xSpeed;
				offsetY+=ySpeed;
				
				
		}
		
		steadyOffsetX=offsetX;
		steadyOffsetY=offsetY;
		
		offsetX+=shakeHorizontal;
		offsetY+=shakeVertical;
		
	}
	
	
	public static final void focusCameraOnPlayer(PlayerEntity myPlayer){
		int tx=myPlayer.x+8;
		int ty=myPlayer.y+10;
		steadyOffsetX=offsetX=(tx-(Render.width>>1));
		steadyOffsetY=offsetY=(ty-(Render.height>>1));				
	}
	
	
	public final void update(PlayerEntity tmpPlayer){
		
		worldAge++;
		if (worldShake>0) worldShake--;
		
		if (CameraTakeOverDelayFrame>0) CameraTakeOverDelayFrame--;
		
		if (CameraTakeOverCountdown>0){
			CameraTakeOverCountdown--;
			CameraTakeOver=true;	
		}else{
			CameraTakeOver=false;
			CameraBackOnPlayers=false;
		}
		
		
		shakeVertical=0;
		shakeHorizontal=0;
		// The range shrinks as worldShake counts down: 8 above 48, 6 above 24 and 4 otherwise,
		// with half the range subtracted so the offsets centre near zero.
		if (worldShake>0){
			if (worldShake>48){
				shakeVertical=Globals.getRandomForcedUnseeded(8)-4;
				shakeHorizontal=Globals.getRandomForcedUnseeded(8)-4;
			}else{
				if (worldShake>24){
					shakeVertical=Globals.getRandomForcedUnseeded(6)-3;
					shakeHorizontal=Globals.getRandomForcedUnseeded(6)-3;
					
				}else{
					shakeVertical=Globals.getRandomForcedUnseeded(4)-2;
					shakeHorizontal=Globals.getRandomForcedUnseeded(4)-2;
				}
			}
		}
		
	}
	
}
