/*
 * Runs short-lived visual effects such as particles, smoke, floating text and ambient sprites.
 * init resets an instance and, from fType and SubType, picks its size, frame and offset values,
 * speeds, alpha and render pass. update is then called once per tick to animate, move and age it.
 * animDelay counts down to a frame step that advances animFrame by animFrameA, and most types
 * either hold that step off by reloading 999 or die at it. Each type ends in its own way (fading
 * alpha, an aiCountDown, a frame limit or leaving the top of the screen) by setting died, and
 * randomness comes from Globals.getRandom.
 */
package com.galsaria.inc;

public class FX {
	public static final int fPLUME=1;
	public static final int fPARTICLE=2;
	public static final int fHITPARTICLE=3;
	public static final int fSIGNAL=4;
	public static final int fROOFDEBRI=5;
	public static final int fSPEECH=6;
	public static final int fEXITBEACON=7;
	public static final int fGAS=8;
	public static final int fDEBRI=9;
	public static final int fNARATE=10;
	public static final int fHELP=11;
	public static final int fLEVELUP=12;
	public static final int fXP=13;
	public static final int fBIGSMOKE=14;
	public static final int fSZEPPELIN=15;
	public static final int fSBURNING=16;
	public static final int fSBIRDS=17;
	
	public int spriteSet;
	public int x,y;
	public int xSpeed,ySpeed;
	public int w,h;
	/**
	 * fType picks the behaviour in update, and init may overwrite it: fXP becomes fLEVELUP and
	 * fHELP becomes fNARATE, so it can differ from the type passed in.
	 */
	public int fType,SubType;
	public boolean visible;
	public boolean died;
	public int aiState,aiCountDown; // AI variable
	public int animSpeed,animFrame;
	/**
	 * Counts down once per update; at zero it is reloaded from animSpeed and animFrame moves by
	 * animFrameA, so an animSpeed of 999 keeps a short-lived effect from reaching that step.
	 */
	public int animDelay;
	public int alpha;
	public int animFrameA;
	public int aOffset;
	int renderPass;
	boolean bounces;
	public int rotation;
	public int ty,tx;
	public float resize;
	/**
	 * Reused per type: the move direction for zeppelins and birds, an every-other-tick toggle for
	 * narration, and the alpha lost per tick for speech.
	 */
	public int xSpeedInc;

	/**
	 * Starts true and init clears it; update never changes it.
	 */
	boolean deleted=true;
	
	/**
	 * Resets the shared fields first so a reused instance carries nothing over, then the switch
	 * overrides them per type. w, h, animFrame, aOffset, aiState, aiCountDown and xSpeedInc are
	 * only set by the cases that need them.
	 */
	public void init(int ax,int ay,int aType,int aSubType) {
		deleted=false;
		renderPass=1;
		spriteSet=4;
		x=ax;
		y=ay;
		fType=aType;
		SubType=aSubType;
		ySpeed=0;
		xSpeed=0;
		animSpeed=2;
		animFrameA=0;
		alpha=255;
		rotation=0;
		visible=true;
		resize=1f;
		bounces=false;
		switch (fType){
		
			case fSZEPPELIN:
				w=16;
				h=7;
				animFrame=480;
				aOffset=0;
				spriteSet=2;
				// Coin flip for direction: 0..23 out of 48 means left.
				if (Globals.getRandom(48)<24){
					xSpeedInc=-1;
				}else{
					xSpeedInc=1;
				}
				// aiState keeps this reload value, so update moves the zeppelin one pixel every
				// aiState+1 ticks, 1 to 4.
				aiCountDown=Globals.getRandom(4);
				aiState=aiCountDown;
				
				if (xSpeedInc>0){
					animFrame=496;
				}
				renderPass=0;
			break;
			case fSBURNING:
				w=8;
				h=8;
				animFrame=480;
				aOffset=7;
				alpha=255-Globals.getRandom(16);
				animSpeed=999;
				spriteSet=2;
				ySpeed=-1;
				renderPass=0;
			break;
			
			case fSBIRDS:
				w=13;
				h=11;
				spriteSet=2;
				animFrame=480;
				aOffset=0;
				animFrameA=13;
				
				if (Globals.getRandom(48)<24){
					xSpeedInc=-1;
				}else{
					xSpeedInc=1;
				}
				// aOffset picks the row that faces the flight direction.
				if (xSpeedInc<0){
					aOffset=0;
				}else{
					aOffset=11;
				}
				animSpeed=2;
				// Speeds are 1 or 2 times the direction and are then doubled, so xSpeed is ±2 or
				// ±4 and ySpeed is -2 or -4: birds always fly upward.
				xSpeed=(Globals.getRandom(2)+1)*xSpeedInc;
				xSpeed=xSpeed<<1;
				ySpeed=-(Globals.getRandom(2)+1);
				ySpeed=ySpeed<<1;
				
				renderPass=0;
			break;

			case fBIGSMOKE:
				w=16;
				h=16;
				// random(3)<<4 picks frame 0, 16 or 32.
				animFrame=Globals.getRandom(3)<<4;
				animFrameA=0;
				aOffset=117;
				alpha=80+Globals.getRandom(128);
				// SubType scales and signs the sideways drift, e.g. SubType -1 gives -1..-12.
				xSpeed=SubType*(Globals.getRandom(12)+1);
				ySpeed=Globals.getRandom(4);
				animSpeed=999;
				renderPass=2;
			break;
			case fXP:
				w=22;
				h=14;
				animFrame=4<<4;
				aOffset=7*14+5;
				ySpeed=-8;
				animSpeed=24;
				renderPass=2;
				// Switches to fLEVELUP so update treats it like level-up text, while keeping the
				// XP size and frame values set here.
				fType=fLEVELUP;
			break;
			case fLEVELUP:
				w=63;
				h=14;
				animFrame=0;
				aOffset=103;
				ySpeed=-8;
				animSpeed=24;
				renderPass=2;
			break;
			case fNARATE:
				h=7;
				aOffset=126;
				spriteSet=30;
				
				// The strips sit side by side: case 1 starts at 57, right after case 0's 57-wide
				// strip, and case 2 starts at 57+81=138. Unlisted SubTypes leave w and animFrame
				// unchanged.
				switch (SubType) {
					case 0:
						w=57;
						animFrame=0;
					break;
					case 1:
						w=81;
						animFrame=57;
					break;
					case 2:
						w=103;
						animFrame=138;
					break;
					case 3:
						w=90;
						animFrame=0;
						aOffset=133;
					break;
					case 4:
						w=37;
						animFrame=90;
						aOffset=133;
					break;
					case 5:
						w=7;
						animFrame=188;
						aOffset=133;
					break;
					case 6:
						w=61;
						animFrame=127;
						aOffset=133;
					break;
					case 7:
						w=71;
						animFrame=196;
						aOffset=133;
					break;
					case 8:
						w=80;
						animFrame=0;
						aOffset=140;
					break;
					case 9:
						w=25;
						animFrame=166;
						aOffset=126;
					break;
					case 10:
						w=53;
						animFrame=80;
						aOffset=140;
					break;
					case 11:
						w=80;
						animFrame=133;
						aOffset=140;
					break;
					case 12:
						w=67;
						animFrame=213;
						aOffset=140;
					break;
					case 13:
						w=43;
						animFrame=241;
						aOffset=126;
					break;
					case 14:
						w=47;
						animFrame=0;
					break;
					case 15:
						w=79;
						animFrame=47;
					break;
					case 16:
						w=73;
						animFrame=126;
					break;
					case 17:
						w=69;
						animFrame=199;
					break;
					
					case 20:
						w=88;
						animFrame=0;
					break;
					case 21:
						w=103;
						animFrame=89;
					break;
					case 22:
						w=62;
						animFrame=194;
					break;
					case 23:
						w=19;
						animFrame=0;
					break;
					case 24:
						w=97;
						animFrame=20;
					break;
					case 25:
						w=67;
						animFrame=118;
					break;
					case 26:
						w=110;
						animFrame=0;
						aOffset=133;
					break;
					case 27:
						w=73;
						animFrame=0;
						aOffset=160;
						h=14;
					break;
					case 28:
						w=40;
						animFrame=76;
						aOffset=160;
						h=14;
					break;
					case 29:
						w=146;
						animFrame=117;
						aOffset=160;
					break;
					case 30:
						w=120;
						animFrame=263;
						aOffset=160;
					break;
					case 31:
						w=120;
						animFrame=117;
						aOffset=167;
					break;
					case 32:
						w=88;
						animFrame=236;
						aOffset=167;
					break;
					case 33:
						w=43;
						animFrame=325;
						aOffset=167;
					break;
					case 34:
						w=62;
						animFrame=368;
						aOffset=167;
					break;
					case 35:
						w=17;
						animFrame=0;
					break;
					case 36:
						w=49;
						animFrame=18;
					break;
					case 37:
						w=60;
						animFrame=69;
					break;
					case 38:
						w=127;
						animFrame=131;
					break;
					case 39:
						w=29;
						animFrame=0;
						aOffset=133;
					break;
					case 40:
						w=37;
						animFrame=31;
						aOffset=133;
					break;
					case 41:
						w=31;
						animFrame=71;
						aOffset=133;
					break;
					case 42:
						w=63;
						animFrame=104;
						aOffset=133;
					break;
					case 43:
						w=57;
						animFrame=169;
						aOffset=133;
					break;
					case 44:
						w=17;
						animFrame=228;
						aOffset=133;
					break;
					case 45:
						w=115;
						animFrame=0;
						aOffset=140;
					break;
					case 46:
						w=47;
						animFrame=117;
						aOffset=140;
					break;
					case 47:
						w=39;
						animFrame=166;
						aOffset=140;
					break;
					case 48:
						w=60;
						animFrame=207;
						aOffset=140;
					break;
				}
				// Starts fully transparent in fade-in state 0; with xSpeedInc at 1, the first
				// update skips the leftward step.
				xSpeedInc=1;
				alpha=0;
				aiCountDown=24;
				aiState=0;
				animSpeed=999;
				renderPass=2;
			break;
			case fHELP:
				h=7;
				animFrame=0;
				spriteSet=30;
				// Laid out like narration, but every entry starts at animFrame 0 and differs by
				// row; SubType 9 also shifts x left by 64, and SubType 10 reads from spriteSet 4.
				switch (SubType) {
					case 0:
						w=105;
						h=14;
						aOffset=7;
					break;
					case 1:
						w=114;
						aOffset=0;
					break;
					case 2:
						w=89;
						aOffset=21;
						h=14;
					break;
					case 3:
						w=100;
						aOffset=35;
					break;
					case 4:
						w=78;
						aOffset=42;
					break;
					case 5:
						w=109;
						aOffset=49;
						h=14;
					break;
					case 6:
						w=98;
						aOffset=63;
					break;
					case 7:
						w=101;
						aOffset=70;
					break;
					case 8:
						w=114;
						h=14;
						aOffset=77;
					break;
					case 9:
						x-=64;
						w=91;
						aOffset=91;
					break;
					case 10:
						w=55;
						h=14;
						aOffset=117;
						animFrame=49;
						spriteSet=4;
					break;
					case 11:
						w=110;
						aOffset=98;
					break;
				}
				xSpeedInc=1;
				alpha=0;
				aiCountDown=24;
				aiState=0;
				animSpeed=999;
				renderPass=2;
				// help texts behave like narration from here on
				fType=fNARATE;
			break;
			
		case fEXITBEACON:
			w=45;
			h=48;
			animFrame=0;
			// With the default animSpeed of 2, this cycles frames 0, 45 and 90 every two ticks,
			// and update never ends it.
			animFrameA=45;
			aOffset=55;
			animDelay=2;
			alpha=128;
			
			break;
			
		case fSIGNAL:
			w=16;
			h=16;
			animFrame=0;
			aOffset=16;
			// aiState counts fade steps, and update ends the signal once it passes 6.
			aiState=1;
			aiCountDown=2;
			alpha=255;
			animSpeed=99;
			renderPass=2;
			
			break;
		
		case fHITPARTICLE:
			w=8;
			h=8;
			animFrame=60;
			aOffset=4;
			animSpeed=2;
			// Steps through 60, 68, 76, 84 and 92, which ends it after four steps of two ticks
			// each.
			animFrameA=8;
			
			break;
		case fSPEECH:
			w=32;
			h=16;
			animSpeed=8;
			// The alpha lost per tick in update: 32 fades out in 8 ticks, and 12 (SubTypes 7 and
			// 8) in 22.
			xSpeedInc=32;
			switch (SubType){
				case 0:
					animFrame=16;
					aOffset=16;
				break;
				case 1:
					animFrame=48;
					aOffset=16;
				break;
				case 2:
					animFrame=0;
					aOffset=32;
				break;
				case 3:
					animFrame=32;
					aOffset=32;
				break;
				case 4:
					animFrame=64;
					aOffset=33;
					h=8;
				break;
				case 5:
					animFrame=64;
					aOffset=41;
					h=7;
					w=19;
				break;
				case 6:
					animFrame=96;
					aOffset=32;
				break;
					
				case 7:
					animFrame=80;
					aOffset=16;
					w=23;
					h=16;
					animSpeed=16;
					xSpeedInc=12;
				break;

				case 8:
					animFrame=103;
					aOffset=16;
					w=23;
					h=16;
					animSpeed=16;
					xSpeedInc=12;
				break;
				
				case 9:
					animFrame=107;
					aOffset=110;
					w=27;
					h=16;
				break;
				
			}
			ySpeed=-4;
			
			break;

			case fROOFDEBRI:
				if (Globals.getRandom(16)<8){
					w=2;
					h=2;
				}else{
					w=1;
					h=1;
				}
				animFrame=77+0;
				xSpeed=0;
				ySpeed=(Globals.getRandom(6)+1);
				
				aOffset=0;
				animSpeed=8;
				// Lives 48..71 ticks, counted down in update.
				aiCountDown=Globals.getRandom(24)+48;
			break;			
				
			case fPARTICLE:
				if (Globals.getRandom(16)<8){
					w=2;
					h=2;
				}else{
					w=1;
					h=1;
				}

				animFrame=60 + (Globals.getRandom(4)*4);
				// SubType sets the sign and scale of the sideways speed; ySpeed starts upward at
				// -1 to -6 and update then pulls it down.
				xSpeed=SubType*Globals.getRandom(6);
				ySpeed=-(Globals.getRandom(6)+1);
				aOffset=0;
				animSpeed=8;
				aiCountDown=Globals.getRandom(12)+4;
				break;
				
			case fGAS:
				w=8;
				h=8;
				animFrame=96+(0 + (Globals.getRandom(4)<<3));
				aOffset=0;
				// alpha starts between 135 and 255 in steps of 8, and losing 32 a tick it is gone
				// within 8 ticks.
				alpha=255-(Globals.getRandom(16)<<3);
				animSpeed=8;
				ySpeed=-1;
				break;

			case fPLUME:
				h=7;
				// A 32-tick life, and update blinks it through the last 16.
				aiCountDown=32;
				switch (SubType){
					case 0:
						animFrame=0;
						aOffset=0;
						w=17;
					break;
					case 1:
						animFrame=17;
						aOffset=0;
						w=12;
					break;
					case 2:
						animFrame=17;
						aOffset=0;
						w=6;
					break;
					case 3:
						animFrame=0;
						aOffset=0;
						w=11;
					break;
					case 4:
						animFrame=0;
						aOffset=7;
						w=17;
					break;
					case 5:
						animFrame=17;
						aOffset=0;
						w=17;
					break;
					case 100:
						animFrame=96;
						aOffset=7;
						w=9;
						h=7;
					break;
				}
				break;
			
		case fDEBRI:
			switch (SubType){
				case 0:
					w=16;
					h=16;
					animFrame=Globals.getRandom(48);
					aOffset=Globals.getRandom(64);
					xSpeed=Globals.getRandom(8)-4;
					ySpeed=-Globals.getRandom(20);
					spriteSet=5;
				break;
				case 1:
					w=16;
					h=16;
					animFrame=Globals.getRandom(48);
					aOffset=Globals.getRandom(48);
					xSpeed=-Globals.getRandom(12);
					ySpeed=-Globals.getRandom(12);
					spriteSet=5;
				break;
				case 2:
					w=16;
					h=16;
					animFrame=Globals.getRandom(64);
					aOffset=Globals.getRandom(48);
					xSpeed=-Globals.getRandom(12);
					ySpeed=-Globals.getRandom(12);
					spriteSet=8;
				break;
			}
			// With animFrameA 0 the first frame step only ends the debris, so this is its life in
			// ticks, 8..39.
			animSpeed=Globals.getRandom(32)+8;
		break;

		}
		// The first frame step of every type comes after animSpeed ticks; died is cleared last so
		// no case can leave it set.
		animDelay=animSpeed;
		died=false;
	}
	
	/**
	 * Runs one tick: the frame step, then per-type motion and ageing, then position += speed.
	 * Speeds change before x and y move, so a new speed applies on the same tick.
	 */
	public boolean update() {
		animDelay--;
		// Types that reset animDelay to 999 every tick, or start with animSpeed 999, never get here.
		// For any other type not listed below, the first frame step marks the effect dead.
		if (animDelay==0) {
			animDelay=animSpeed;
			animFrame+=animFrameA;
			
			switch (fType){
					case fHITPARTICLE:
						if (animFrame>84) {
							died=true;
						}
					break;
					case fEXITBEACON:
						// The step after 90 is 135, which wraps back to 0.
						if (animFrame>90) {
							animFrame=0;
						}
					break;
					case fSBIRDS:
						// Ping-pongs over three frames, 480, 493, 506, 493, 480; at 493 neither
						// branch fires, so the current direction carries on.
						if (animFrame<480+13) {
							animFrameA=13;
						}else{
							if (animFrame>480+13) {
								animFrameA=-13;
							}
						}
					break;
				
				default:
					died=true;
				break;
			}
			
		}
		
		switch (fType){
		
			case fSZEPPELIN:
				// Moves on the tick the count is found at zero, e.g. with aiState 2 the zeppelin
				// moves every third tick.
				if (aiCountDown>0){
					aiCountDown--;
				}else{
					aiCountDown=aiState;
					x+=xSpeedInc;
				}
				// wrap around the screen edges
				if (x<-40){
					x=480;
				}
				if (x>480){
					x=0;
				}
					
				// Held at 99 so the frame step never runs and the zeppelin never dies.
				animDelay=99;
			break;
			case fSBURNING:
				alpha-=2;
				// Ends once it has faded out or risen fully above y 0.
				if (alpha<0 || y<-h){
					alpha=0;
					died=true;
				}
				animSpeed=999;
			break;
			case fSBIRDS:
				if (y<-h){
					died=true;
				}
			break;

			case fBIGSMOKE:
				// Drift decays by one per tick while the rise speeds up to 6; at 8 alpha per tick,
				// a start of 80..207 lasts 11 to 26 ticks.
				if (xSpeed<0){
					xSpeed++;
				}else if (xSpeed>0){
					xSpeed--;
				}
				if (ySpeed>-6){
					ySpeed--;
				}
				alpha-=8;
				if (alpha<0){
					alpha=0;
					died=true;
				}
				animDelay=999;
			break;

			case fNARATE:
				// drift left one pixel every other frame
				xSpeedInc=1-xSpeedInc;
				
				if (xSpeedInc==1){
					x--;
				}
				// State 0 fades in by 32 per tick and hits 255 on tick 8; state 1 holds while
				// aiCountDown runs from 24 to 0; state 2 fades out by 8 per tick, 32 ticks from
				// 255.
				if (aiState==0){
					alpha+=32;
					if (alpha>255) {
						alpha=255;
						aiState=1;
					}
				}else{
					if (aiState==1) {
						if (aiCountDown>0) {
							aiCountDown--;
						}else{
							aiState=2;
						}
					}else{
						alpha-=8;
						if (alpha<=0){
							alpha=0;
							died=true;
						}
					}
				}
				animDelay=999;
			break;

			case fSIGNAL:				
				// After the first count of 2, aiState rises every second tick, so the signal dies
				// on tick 13 with alpha at 63.
				if (aiCountDown>0) {
					aiCountDown--;
				}else {
					aiCountDown=1;
					aiState++;
					if (aiState>6){
						died=true;
					}
					alpha-=32;
					if (alpha<0) {
						alpha=0;
						died=true;
					}
				}
			break;

			case fROOFDEBRI:
				// Gravity: ySpeed grows by one per tick up to 12.
				if (ySpeed<12){
					ySpeed++;
				}
				
				if (aiCountDown>0){
					aiCountDown--;
				}else{
					died=true;
				}
					
				animDelay=999;			
			break;

			case fLEVELUP:
				// The rise slows from 7 to 0 over 8 ticks, 28 pixels in all; the 24-tick frame
				// step then ends it.
				if (ySpeed<0){
					ySpeed++;
				}
			break;

			case fPARTICLE:
				if (ySpeed<12){
					ySpeed++;
				}
				// Sideways speed decays only on ticks where the new ySpeed is even, so at half
				// rate; once ySpeed stays at 12 it decays every tick.
				if (ySpeed%2==0){
					if (xSpeed<0){
						xSpeed++;
					}else if (xSpeed>0){
						xSpeed--;
					}
				}
				if (aiCountDown>0){
					aiCountDown--;
				}else{
					died=true;
				}
					
				animDelay=999;
			break;

			case fGAS:
				alpha-=32;
				if (alpha<0){
					alpha=0;
					died=true;
				}
				animSpeed=999;
			break;

			case fPLUME:
				if (aiCountDown>0){
					aiCountDown--;
				}else{
					died=true;
				}
				// blink during the last 16 frames
				if (aiCountDown<=16 && aiCountDown%4>=2){
					visible=false;
				}else{
					visible=true;
				}
					
				animDelay=999;
				
			break;

			case fSPEECH:
				// Rises 3, 2 and 1 pixels, then holds.
				if (ySpeed<0){
					ySpeed++;
				}
				
				alpha-=xSpeedInc;
				if (alpha<0){
					alpha=0;
					died=true;
				}
				// it ends when it has faded, not at the frame step
				animDelay=999;
			break;
			
		
			case fDEBRI:
				// Gravity up to 12; life ends at the frame step set in init.
				if (ySpeed<12){
					ySpeed++;
				}
			break;
		}

		x+=xSpeed;
		y+=ySpeed;
		
		// Always true; the end of an effect is signalled through died.
		return true;
	}

}
