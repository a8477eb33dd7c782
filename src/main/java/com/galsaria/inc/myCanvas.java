/*
 * Runs a side-scrolling game's whole screen flow on top of ArcadeCanvas: LogicLoop switches on
 * GameState to drive loading, splash, menus, world and level selection, the shop, settings, pause,
 * the level-complete screen and scripted cutscenes, while GameLoop advances each frame of play in
 * state 6, which INITMAP and the pause menu's resume switch to. Most screen changes are deferred:
 * a screen stores its target in nextState and sets uiStatusTargetY to 0, and once the sliding band
 * uiStatusY has closed the queued state is entered and the band reopens. Monsters, bullets and
 * effects live in fixed static pools that monsterAdd, bulletAdd and fxAdd fill and that
 * monsterUpdate, bulletUpdate and fxUpdate advance and draw in the layer order renderScene sets.
 * Settings and progress sit in the activePlayer profile, loaded in init and saved after each
 * change; world numbers the levels 1 to 40 in groups of ten, and level is the place inside a
 * group.
 */
package com.galsaria.inc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.inc.ui.uicontrollersetup;
import com.galsaria.inc.ui.uisettings;
import com.galsaria.inc.ui.uisplash;
import com.galsaria.inc.ui.uitouchsetup;
import com.galsaria.utils.ArcadeCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

/**
 * Holds the game state as fields, most of them static so that the static pool helpers (destroyMap,
 * monsterAdd, bulletAdd, fxAdd) can reach them without an instance.
 */
public class myCanvas extends ArcadeCanvas {
	
	public static final String PROFILEID="inc"; //this MUST be a unique id (or name) for your game, which is used for storing and retrieving profile settings
	/**
	 * Sub-screen ids kept in menuMode while GameState is 4. They are also queued in nextState, and
	 * the transition at the top of LogicLoop turns them into menuMode changes instead of GameState
	 * changes.
	 */
	public static final int MENU_OPENING=31;
	public static final int MENU_MAIN=32;
	public static final int MENU_CREDITS=34;
	public static final int MENU_TOUCH=35;
	public static final int MENU_CONTROLLER=36;
	
	//custom game states
	public static final int INANIMATION=53;
	/**
	 * GameState values for the custom screens; LogicLoop's switch has a case for each, and the
	 * default branch of the transition gate copies any of them from nextState into GameState.
	 */
	public static final int INLEVELSELECT=56;
	public static final int INWORLDSELECT=55;
	public static final int INSHOP=58;
	
	public static final int INSPLASH2=50;
	public static final int INITMAP=51;
	public static final int INPAUSE=52;
	public static final int INLEVELCOMPLETE=54;
	public static final int INSETTINGS=59;
	
	/**
	 * The two PC setup states share one case in LogicLoop, as do the two gamepad setup states;
	 * only the setup screens tell them apart.
	 */
	public static final int INCONTROLLERSETUPPC=60;
	public static final int INGAMEPADSETUP=61;
	public static final int INTOUCHSETUP=62;
	public static final int INCONTROLLERSETUPPCSET=64;
	public static final int INGAMEPADSETUPSET=63;

	/**
	 * Highest level number. Stepping past it on the level-complete screen goes back to the menu,
	 * and exactly one past it (41) plays the ending animation.
	 */
	private static final int MAXLEVEL=40;
	/**
	 * -1 means nothing is queued; the transition gate resets it to -1 after acting, so each queued
	 * value takes effect once.
	 */
	public static int nextState;												//when running an animation between states, we pick the cue'd state for use after animation is done
	
	/**
	 * Recounted from zero on every monsterUpdate call; initLevelComplete awards the wipeout star
	 * when it is 0.
	 */
	int activeAgents;															//the number of dangerous monsters still alive. once we wipe them all out, we get an additional star
	
	Object myPaint=null;														//a Paint object passed to drawBitmap

	/**
	 * On the level-complete screen this field is reused as a reveal counter from 0 to 5 instead of
	 * a menu id.
	 */
	public static int menuMode;													//sub menu mode for menu's. for example, below is in-game menu, main startup menu and settings menu
	/**
	 * -1 means no entry is highlighted; the first down press moves it to 0.
	 */
	public int menuOption;														//currently selected menu item used for menu navigation	
	
	/**
	 * World is the overall level number (1 to 40, 41 for the ending); world/10 picks the group and
	 * world%10 the place in it, e.g. 23 is group 2, level 3.
	 */
	static int world;															//current world we're on
	/**
	 * Place of world inside its group, 1 to 10; initLevelSelect derives it and the level-select
	 * arrows change it and world together.
	 */
	static int level;															//current level we're on
	/**
	 * Faded in by steps of 32 on the welcome screen, so it reaches 255 from 0 in eight frames.
	 */
	static int uiAlpha;															//ui alpha value. used to fade in certain elements
	/**
	 * On the level-complete screen this counts down from 8 and paces the reveal, one step every
	 * nine frames.
	 */
	static int uiAlphaTarget;
	/**
	 * Also the half-height of the band that renderBackground and the letterbox bars draw around
	 * y=80; the transition gate only fires once it has closed to a target of 0.
	 */
	public static int uiStatusY;												//used to display ingame stats (time, level, etc)
	public static int uiStatusTargetY;											//Y location of where status bar moves to
	/**
	 * A bounce: uiStatusX is a speed added to uiStatusTargetX each frame and grows by 1 up to 4;
	 * when the offset passes 4 it is clamped to 4 and the speed set to -4. From 0,0 the offset
	 * runs 0, 1, 3, 4, 0, -3, -5, -6, -6, -5, -3, 0, 4 and so on.
	 */
	static int uiStatusX;														//speed of the bouncing arrow offset
	static int uiStatusTargetX;													//bouncing arrow offset
	static int worldAge;														//used to track when we entered a level. 
	static int shakeX, shakeY;													//used to shake the screen. 
	static boolean shaking;													 	//shake screen. you can use this for an earthquake, or when there is an explosion. 
	/**
	 * Reset to 64 each time the rumble plays, and counted down in both loops, so a continuing
	 * shake repeats the sound at most once every 64 frames.
	 */
	static int shakingSoundFXDelayCount;										//a delay before repeating the screen shake.
	/**
	 * GameLoop lowers it by one per second until all three beacons are found, and clamps it at 0.
	 */
	static int time;															//current time left (time based levels only)
	/**
	 * Scratch coordinates shared by every drawing routine; each routine sets them before use, so
	 * no value carries over between calls.
	 */
	static int tx, ty;															//used to calculate x/y positions inside a for loop etc
	/**
	 * A monster sets it through monsterUpdate, and renderScene uses it for the camera and then
	 * clears it, so a boss must assert it again every frame to keep the screen locked.
	 */
	static int lockScreen;														//if target is larger than 0, we start locking screen to x coordinate 
	/**
	 * The third beacon stops the timer, sets the player's hasBeacon flag and, with time left,
	 * earns the boosters star.
	 */
	static int beaconCount;														//number of beacons we collected in a level. 
	static int bossEnergy;														//stores current boss energy left
	static int bossEnergyMax;													//stores the maximum energy for current boss

	/**
	 * Slots used here: 0 player, 1 tileset, 2 parallax, 3 and 6 to 9 monster and avatar sheets, 4
	 * effects and digit font, 5 boss, 29 credits, and 30, which is shared by the menu background,
	 * shop, cutscene frames and help sheet and is reloaded each time its use changes.
	 */
	static Texture[] sprites;													//the array that stores all the game graphics. sprites[0] is player, sprites[1] is tileset and sprites[2] is the parallax layer
	public static Texture imgLogo;													//the world selection logo
	public static Texture imgUIDigits;												//off screen image for uigame graphics (which contains font and ui elements)
	public static Texture imgJoystick;												//off screen image for joystick graphics
	static Chizel myChizel=new Chizel();										//the tilemap that we use for creating our levels (and for displaying them)

	/**
	 * Loaded from storage under PROFILEID in init; its star arrays (boosters, wipeout, hardass)
	 * are indexed by world.
	 */
	public static PlayerProfile activePlayer;
	
	boolean gotBoostersInTime;													//set this to true when player got all 3 beacons in time, so that we can later know if this is a boosted level or not. 

	/**
	 * myPlayer is the character under control; the avatars are scripted characters used only in
	 * cutscenes, where an x below -200 hides one.
	 */
	static Player myPlayer;
	static Player[] myAvatar=new Player[8];
	
	int paraX1,paraY1,paraX2,paraY2;
	/**
	 * Pool of 512 effects. fxCount is the high-water mark: slots below it may be deleted and are
	 * reused before the count grows.
	 */
	static FX[] fxList=new FX[512];
	static int fxCount;															//number of items in our fx array
	/**
	 * In the main menu a negative value is the first-visit intro countdown, counted up to 0; in
	 * cutscenes it is the current script step.
	 */
	int animationScene;															//the current scene that we're animating (movie/intro/storyline type animations)
	/**
	 * In cutscenes usually a countdown of frames before the next step; some steps count it up
	 * instead.
	 */
	int animationDelay;															//a delay between animation steps
	/**
	 * Chooses the cutscene script in INANIMATION (1 to 5) and also the music picked when the
	 * cutscene hands over to the level.
	 */
	int animationID;															//id for storage of current animation. 
	boolean animateStartLevel;
	boolean animateRenderControls;
	boolean animateCanSkip;

	float percent;																//used to draw the percentual bars (xp, health)
	/**
	 * Nine digit slots filled by setDigits with the least significant digit last; timeboard has
	 * two, so values above 99 keep only their last two digits.
	 */
	int[] scoreboard;															//used for displaying score/health/etc in ui
	int[] timeboard;															//used for displaying time/etc in ui

	/**
	 * Taken in INITMAP; the retry options put these back before reloading the map, so points and
	 * XP earned in a failed attempt are undone.
	 */
	int prelevelscore;															//we keep a copy of the player state right before starting a level, so a restart can put it back
	int prelevellvl;
	int prelevelxp;
	int prelevelcredz;

	boolean showHint;
	StringBuffer hintMessage;

	/**
	 * Pool of 256 monsters with monsterCount as its high-water mark, managed like fxList.
	 */
	static Monster[] monsterList=new Monster[256];
	static int monsterCount;
	
	/**
	 * Pool of 256 bullets with bulletCount as its high-water mark, managed like fxList.
	 */
	static Bullets[] bulletList=new Bullets[256];
	static int bulletCount;

	/**
	 * Achievement ids seen so far; a slot holding a value below 1 counts as free for testLocal.
	 */
	public int[] myAchievementsID=new int[48];
	
	//used for time/performance calculations
	Long gameStart;
	Long gameEnd;
	
	public String myVersion;

	/**
	 * Audio assets are queued on it in init and loaded step by step in GameState 2, where update()
	 * returns true once everything has finished.
	 */
	private AssetManager manager = new AssetManager();
	
	/**
	 * Run from GameState 1. It loads the profile, applies the stored window mode, input bindings
	 * and audio settings, loads the fixed textures, fills every pool with objects, and moves on to
	 * the loading screen in state 2.
	 */
	public void init() {
		Globals.initGlobals();

		uisplash.initSplash();

		nextState=-1;
		scoreboard=new int[9];
		timeboard=new int[2];
		hintMessage=new StringBuffer();
		activePlayer=new PlayerProfile();
		activePlayer.loadSettings(PROFILEID);
		
		// A negative stored id means no window mode was saved; mode 2 becomes the default and is
		// saved at once so later starts use it.
		windowedModeID=activePlayer.storedWindowedModeID;
		if (windowedModeID<0) {
			windowedModeID=2;
			activePlayer.storedWindowedModeID=windowedModeID;
			activePlayer.saveSettings(PROFILEID);
		}
		
		//set font and intial controlls
		GUI.initGui("uipcfont.png");
		// Input must exist before the stored bindings are copied into it below and before a
		// controller is linked to gamepad 0.
		GameInput.initGameInput();
		// Only on iOS, and only when a controller object has been provided, is it tied to the
		// first gamepad slot.
		if (Globals.isIOS) {
			if (myMFIController!=null) {
				myMFIController.linkController(GameInput.gamepads[0]);
			}
		}
		
		//queue the audio assets and apply the stored audio settings
		Audio.preLoadassets(manager);
		Audio.MusicVolume=activePlayer.musicVolume;
		Audio.SoundVolume=activePlayer.soundVolume;
		Audio.useSFX=activePlayer.useSFX;
		Audio.useMusic=activePlayer.useMusic;
		
		//set controlls we used previously (retrieved from storage/preferences). use defaults if no preferences stored
		for (int i=0; i<=10; i++) {
			if (activePlayer.keyboardSettings[i]<0) {
				activePlayer.keyboardSettings[i]=GameInput.keyboardConfigDefaults[i];
			}
			GameInput.keyboardConfig[i]=activePlayer.keyboardSettings[i];
		}
		// The stored deadzone is scaled by 10 on use, e.g. a stored 3 becomes 30.
		GameInput.deadzone1=activePlayer.gamepadDeadzone*10;
		
		isLightRendering=false;
				
		//init all our sprites(everything in one sprites container)
		sprites=new Texture[32];
		imgJoystick=new Texture(Gdx.files.internal("joystick.png"), true); 
		sprites[0]=new Texture(Gdx.files.internal("mnoid.png"), true);
		sprites[1]=new Texture(Gdx.files.internal("t01.png"), true);
		sprites[2]=new Texture(Gdx.files.internal("p01.png"), true);
		sprites[4]=new Texture(Gdx.files.internal("fx.png"), true);
		sprites[6]=new Texture(Gdx.files.internal("m02.png"), true);
		imgUIDigits=new Texture(Gdx.files.internal("uigame.png"), true);
		sprites[29]=new Texture(Gdx.files.internal("uicredz.png"), true);
		
		//player character
		myPlayer=new Player();
		
		// All eight avatars exist from the start, so cutscenes only move them and never allocate.
		for (int i=0; i<myAvatar.length; i++) {
			myAvatar[i]=new Player();
		}
		
		// Every pool slot gets an object once; the add functions then reinitialise deleted slots
		// instead of allocating during play.
		for (int i=fxList.length-1; i>=0; i--) {
			fxList[i]=new FX();
		}
		for (int i=monsterList.length-1; i>=0; i--) {
			monsterList[i]=new Monster();
		}
		for (int i=bulletList.length-1; i>=0; i--) {
			bulletList[i]=new Bullets();
		}
		// Next frame shows the loading bar until the audio queue is done.
		GameState=2;
	}

	/**
	 * One non-play frame: it ticks the shake-sound delay, runs any queued transition once the band
	 * has closed, handles the current GameState's screen, and finally draws the cutscene letterbox
	 * bars.
	 */
	@Override
	public final void LogicLoop() {
		// The same delay is also counted down in GameLoop, so it keeps falling whichever loop
		// runs.
		if (shakingSoundFXDelayCount>0) {
			shakingSoundFXDelayCount--;
		}
		
		// The transition gate. It fires only when the band has fully closed (uiStatusY equals a
		// target of 0), something is queued, and loading and splash (states 2 and below) are over.
		// Most branches reopen the band by setting the target to 71, and nextState is cleared
		// afterwards.
		if (uiStatusY==uiStatusTargetY && uiStatusTargetY==0 && nextState>=0 && GameState>2) {
			switch (nextState) {
			// Queued by Start in the main menu. A profile that has never unlocked anything
			// (maxWorldUnlocked 0) sees the intro cutscene; otherwise world graphics are loaded
			// and world select opens.
			case 6:
			{
				if (activePlayer.maxWorldUnlocked==0) {
					initAnimation();
				} else {
					loadWorldGFX();
					myPlayer.gameReset();
					initWorldSelect();
				}
			}
			break;
			
			case MENU_OPENING:
				menuMode=MENU_OPENING;
				uiStatusTargetY=71;
			break;
			case MENU_MAIN:
				InitMenu();
				menuMode=MENU_MAIN;
				uiStatusTargetY=71;
				// Clear the frame to black before the main menu draws over it.
				Render.drawPaint(255, 0, 0, 0);
				animationDelay=0;
				// On the first main-menu visit of a profile, -300 starts the intro countdown
				// handled in MENU_MAIN, so the narration plays for 300 frames with the menu
				// locked; showedIntro is saved so this happens once.
				if (!activePlayer.showedIntro) {
					animationScene=-300;
				}
				activePlayer.showedIntro=true;
				activePlayer.saveSettings(PROFILEID);
				break;
			case MENU_CREDITS:
				InitCredits();
				uiStatusTargetY=71;
				break;
			case MENU_TOUCH:
				InitTouch();
				uiStatusTargetY=71;
				break;
			case MENU_CONTROLLER:
				uiStatusTargetY=71;
				menuMode=MENU_CONTROLLER;
				break;
			// Any other queued value is taken as a GameState directly, e.g. INSETTINGS from the
			// main menu.
			default:
				{
					GameState=nextState;
					uiStatusTargetY=71;
				}
			}		
			nextState=-1;
		}

		switch (GameState) {
			//initializes game
			case 1:
				// State 1 runs once: init, then apply the stored window mode.
				int setID;
				init();
				
				// fetchWindowMode turns the stored id into a row of windowedModes, whose columns 1
				// and 2 are passed as the display width and height.
				setID=fetchWindowMode(windowedModeID);
				setDisplayMode(windowedModes[setID][1], windowedModes[setID][2], activePlayer.useFullscreen);

				break;
			//shows loading/progress bar and waits for all loading threads to finish
			case 2:
				Render.drawPaint(255, 0, 0, 0);
				Render.setAlpha(255);
				// The 68-pixel bar frame is centred: tx is the screen middle minus 44, and the
				// frame starts 8 pixels in.
				tx=(Render.width>>1)-44;
				ty=(Render.height>>1)-8;
				Render.dest.set(tx+8,ty,tx+8+68,ty+6);
				Render.src.set(203,190,203+68,196);
				Render.drawBitmap(GUI.guiImage, false);
				
				// Progress (0 to 1) is truncated to tenths and multiplied by 6.4, so the fill
				// grows in ten steps up to 64 pixels; e.g. progress 0.57 gives 5 tenths and 32
				// pixels.
				percent=6.4f*(int)(manager.getProgress()*10);
				Render.dest.set(tx+10,ty+2,tx+10+(int)percent,ty+4);
				Render.src.set(205,197,205+(int)percent,199);
				Render.drawBitmap(GUI.guiImage, false);

				// Once loading ends, the sounds are built from the loaded assets, the splash sound
				// plays, and worldTicks restarts so the splash timing begins at 0.
				if (manager.update()) {
					Audio.initSounds(manager, true);
					Audio.playSound(Audio.FX_SPLASH);
					GameState=3;
					worldTicks=0;
				}
				break;
			//custom splash logo screen
			case 3:
				uisplash.tickSplash(worldTicks);
				
				// The splash stays for more than 48 ticks and until it reports done; the social
				// service is started only if one was provided, then InitMenu moves to state 4.
				if (worldTicks>48 && uisplash.splashDone) {
					{
						if (mySocial!=null) {
							mySocial.initSocial();
							mySocial.loginSocial();
						}
					}
					InitMenu();
					myCanvas.menuMode=MENU_OPENING;
				}
				
				break;
				
			//Welcome menu
			case 4:
				switch (menuMode) {
					case MENU_OPENING:
						//draw background of the screen (moving lights, or other visual art)
						renderBackground();
						
						//draw welcome text once the background has finished sliding in
						if (uiStatusY==uiStatusTargetY) {
							Render.setAlpha(uiAlpha);
							tx=(Render.width>>1)-64;
							ty=36;
							Render.dest.set(tx,ty,tx+128,ty+80);
							Render.src.set(97,52,97+64,52+40);
							bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, null);
							Render.setAlpha(255);
							uiAlpha+=32;
							if (uiAlpha>255) {
								uiAlpha=255;
							}
						}
						
						tx=(Render.width>>1)-59;
						ty=Render.height-22;
						Render.dest.set(tx, ty, tx+118,ty+12);
						Render.src.set(0, 165, 118, 177);
						bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
						
						// Blinks the prompt: drawn for 8 of every 16 ticks.
						if (worldTicks%16<8) {
							tx=(Render.width>>1)-45;
							ty=122;
							// The prompt text follows the input type; while a finger is down the
							// touch prompt is drawn at double scale, and the scale is set back to
							// 1 so other text keeps its size.
							if (GameInput.isTouchscreen) {
								if (GameInput.touchX>0 && GameInput.touchY>0) {
									GUI.fontScale=2;
								}
								GUI.renderText("touch to continue", 0, GUI.textCenter, ty, 200, 0, 0);
								GUI.fontScale=1;
							} else if (GameInput.isGamepad) {
								GUI.renderText("press ~0 to continue", 0, GUI.textCenter, ty, 200, 0, 0);
							}  else {
								GUI.renderText("press ~4 to continue", 0, GUI.textCenter, ty, 200, 0, 0);
							}
						}
						
						// Either a touch released at a positive position or any confirm button
						// queues the main menu and closes the band; clearing touchReleased stops
						// the same release from also triggering another handler.
						if ((GameInput.touchReleased && GameInput.touchX>0 && GameInput.touchY>0) || GameInput.anyButtonX(true, true)) {
							GameInput.touchReleased=false;
							Audio.playSound(Audio.FX_PLOP);
							nextState=MENU_MAIN;
							uiStatusTargetY=0;
						}
					break;
					case MENU_MAIN:
						// The first-visit intro: animationScene counts up toward 0 while
						// animationDelay counts up from 0, and narration effects are spawned on
						// frames 4, 6, 64, 108, 132, 148, 164 and 200, placed from the right
						// screen edge plus the current worldOffset.
						if (animationScene<0) {
							animationScene++;
							animationDelay++;
							switch (animationDelay) {
								case 4:fxAdd(myChizel.worldOffset+Render.width-96,24,FX.fNARATE,27);break;
								case 6:fxAdd(myChizel.worldOffset+Render.width-96,39,FX.fNARATE,28);break;
								case 64:fxAdd(myChizel.worldOffset+Render.width-90,40,FX.fNARATE,29);break;
								case 108:fxAdd(myChizel.worldOffset+Render.width-80,50,FX.fNARATE,30);break;
								case 132:fxAdd(myChizel.worldOffset+Render.width-70,60,FX.fNARATE,31);break;
								case 148:fxAdd(myChizel.worldOffset+Render.width-60,68,FX.fNARATE,32);break;
								case 164:fxAdd(myChizel.worldOffset+Render.width-86,76,FX.fNARATE,33);break;
								case 200:fxAdd(myChizel.worldOffset+Render.width-80,104,FX.fNARATE,34);break;
							}
						}
						
						//draw title behind us
						renderBackground();
						// Level and kill stats are shown only once the intro is over.
						renderCharacter(animationScene==0);
						
						// Pass-2 effects (drawn on top) carry the intro narration over the menu.
						fxUpdate(2);
						
						// While the intro runs, touch state is wiped every frame so no tap can
						// pick a menu entry.
						if (animationScene!=0) {
							GameInput.touchReleased=false;
							GameInput.touchX=-1;
							GameInput.touchY=-1;
						}
						
						if (animationScene==0) {
							if (GameInput.anyDownPressed(true, true)) {
								// Entries run 0 to 3, or 0 to 2 on iOS where there is no Exit
								// entry; from -1 the first down press selects entry 0.
								if ((Globals.isIOS && menuOption<2) || (!Globals.isIOS && menuOption<3)){
									menuOption++;
									Audio.playSound(Audio.FX_SWOOSH2);
								}
							}
							
							if (GameInput.anyUpPressed(true, true)) {
								if (menuOption>0) {
									menuOption--;
									Audio.playSound(Audio.FX_SWOOSH2);
								}
							}
							
							// Touch screens only: sound and music toggles at the top right, 16
							// pixels each; the source column (132 on, 148 off) shows the state,
							// and a tap flips both the Audio flag and the profile and saves it.
							if (GameInput.isTouchscreen) {
								tx=Render.width-24;
								ty=10+animationScene;
								Render.dest.set(tx,ty,tx+16,ty+16);
								if (activePlayer.useSFX) {
									Render.src.set(132,0,132+16,16);
								} else {
									Render.src.set(148,0,148+16,16);
								}
								bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
		
								if (GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchY>=ty && GameInput.touchX<tx+16 && GameInput.touchY<ty+16) {
									GameInput.touchReleased=false;
									Audio.playSound(Audio.FX_PLOP);
									Audio.useSFX=activePlayer.useSFX=!activePlayer.useSFX;
									activePlayer.saveSettings(PROFILEID);
								}
								
								tx=Render.width-48;
								ty=10+animationScene;
								Render.dest.set(tx,ty,tx+16,ty+16);
								if (activePlayer.useMusic) {
									Render.src.set(132,16,132+16,16+16);
								} else {
									Render.src.set(148,16,148+16,16+16);
								}
								bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
		
								if (GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchY>=ty && GameInput.touchX<tx+16 && GameInput.touchY<ty+16) {
									GameInput.touchReleased=false;
									Audio.playSound(Audio.FX_PLOP);
									Audio.useMusic=activePlayer.useMusic=!activePlayer.useMusic;
									activePlayer.saveSettings(PROFILEID);
								}
							}
							
							// Start: resets world to 1 and the score to 0 and queues case 6 of the
							// transition gate.
							tx=112;
							ty=15+animationScene;
							Render.dest.set(tx,ty,tx+34,ty+14);
							Render.src.set(0,24,34,38);
							bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
							if (menuOption==0) {
								Render.dest.set(tx-22,ty,tx-6,ty+16);
								Render.src.set(164,16,180,32);
								bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
							}
							if ((GameInput.touchReleased && GameInput.touchX>=tx+0 && GameInput.touchY>=ty && GameInput.touchX<tx+34 && GameInput.touchY<ty+16) || (menuOption==0 && GameInput.anyButtonX(true, true))) {
								GameInput.touchReleased=false;
								Audio.playSound(Audio.FX_PLOP);
								world=1;
								myPlayer.score=0;
								nextState=6;
								uiStatusTargetY=0;
							}
							
							// Credits: queues MENU_CREDITS, which the gate turns into InitCredits.
							tx=112;
							ty=40;
							Render.dest.set(tx,ty,tx+58,ty+14);
							Render.src.set(50,38,50+58,38+14);
							bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
							if (menuOption==1) {
								Render.dest.set(tx-22,ty+0,tx-6,ty+16);
								Render.src.set(164,16,180,32);
								bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
							}
							if ((GameInput.touchReleased && GameInput.touchX>=tx+0 && GameInput.touchY>=ty && GameInput.touchX<tx+42 && GameInput.touchY<ty+16) || (menuOption==1 && GameInput.anyButtonX(true, true))) {
								GameInput.touchReleased=false;
								Audio.playSound(Audio.FX_PLOP);
								nextState=MENU_CREDITS;
								uiStatusTargetY=0;
							}							
							
							// Settings: queued as INSETTINGS, which the gate's default branch
							// makes the GameState.
							tx=112;
							ty=65;
							Render.dest.set(tx,ty,tx+58,ty+14);
							Render.src.set(118,148,118+58,148+14);
							bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
							if (menuOption==2) {
								Render.dest.set(tx-22,ty,tx-6,ty+16);
								Render.src.set(164,16,180,32);
								bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
							}
							if ((GameInput.touchReleased && GameInput.touchX>=tx+0 && GameInput.touchY>=ty && GameInput.touchX<tx+42 && GameInput.touchY<ty+16) || (menuOption==2 && GameInput.anyButtonX(true, true))) {
								GameInput.touchReleased=false;
								Audio.playSound(Audio.FX_PLOP);
								uiStatusTargetY=0;
								nextState=INSETTINGS;
							}							

							// Exit is offered only off iOS and quits at once through Gdx.app.exit,
							// with no transition.
							if (!Globals.isIOS) {
								tx=112;
								ty=100;
								Render.dest.set(tx,ty,tx+34,ty+14);
								Render.src.set(197,92,197+34,92+14);
								bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
								if (menuOption==3) {
									Render.dest.set(tx-22,ty,tx-6,ty+16);
									Render.src.set(164,16,180,32);
									bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
								}
								if ((GameInput.touchReleased && GameInput.touchX>=tx+0 && GameInput.touchY>=ty && GameInput.touchX<tx+42 && GameInput.touchY<ty+16) || (menuOption==3 && GameInput.anyButtonX(true, true))) {
									GameInput.touchReleased=false;
									Audio.playSound(Audio.FX_PLOP);
									Gdx.app.exit();	
								}
							}
						}
					break;
					// Four images from the credits sheet in slot 29, then a back button whose
					// touch area is x up to 64 and y from 1 to 32.
					case MENU_CREDITS:
						renderBackground();
						renderCharacter(false);
						
						tx=112;
						ty=15;
						Render.dest.set(tx,ty,tx+98,ty+21);
						Render.src.set(0,0,98,21);
						bufferCanvas.drawBitmap(sprites[29], Render.src, Render.dest, myPaint);
						
						tx=112;
						ty=40;
						Render.dest.set(tx,ty,tx+55,ty+21);
						Render.src.set(0,21,55,42);
						bufferCanvas.drawBitmap(sprites[29], Render.src, Render.dest, myPaint);
						
						tx=112;
						ty=65;
						Render.dest.set(tx,ty,tx+107,ty+35);
						Render.src.set(0,42,107,77);
						bufferCanvas.drawBitmap(sprites[29], Render.src, Render.dest, myPaint);
						
						tx=112;
						ty=108;
						Render.dest.set(tx,ty,tx+73,ty+7);
						Render.src.set(56,35,129,42);
						bufferCanvas.drawBitmap(sprites[29], Render.src, Render.dest, myPaint);
						
						tx=4;
						ty=10;	
						Render.dest.set(tx,ty,tx+34,ty+14);
						Render.src.set(197,120,197+34,120+14);
						bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
						if (GameInput.touchReleased && GameInput.touchX<=64 && GameInput.touchY>0 && GameInput.touchY<=32) {
							GameInput.touchReleased=false;
							Audio.playSound(Audio.FX_PLOP);
							uiStatusTargetY=0;
							nextState=MENU_MAIN;
						}	
					break;
					
					// Only the background is drawn in this mode.
					case MENU_TOUCH:
						renderBackground();
						
					break;
					
				}
				
				// Back steps up one level: main menu to opening, opening to quitting the app (not
				// on iOS), any other mode to the main menu; the band closes in every case.
				if (GameInput.anyBackPressed(true, true)) {
					if (menuMode==MENU_MAIN) {
						nextState=MENU_OPENING;
					} else {
						if (menuMode==MENU_OPENING) {
							if (!Globals.isIOS) {
								Gdx.app.exit();
							}
						} else {
							nextState=MENU_MAIN;
						}
					}
					uiStatusTargetY=0;
				}
				break;
			
			//start level, or restart level
			case INITMAP:
				// Level start or restart. Callers load the map before switching here; this resets
				// per-level state, takes the snapshot used by retries, and moves to play state 6.
				paused=false;
				bossEnergy=0;
				bossEnergyMax=0;
				
				prelevelscore=myPlayer.score;
				prelevelxp=activePlayer.avatarXperience;
				prelevellvl=activePlayer.avatarLevel;
				prelevelcredz=activePlayer.avatarCredz;

				// The profile's avatar level becomes the player's level, which playerSoundFX uses
				// to choose the shot sound.
				myPlayer.level=activePlayer.avatarLevel;
				//player level is capped at 3
				if (myPlayer.level>3) {
					myPlayer.level=3;
					activePlayer.avatarLevel=3;
				}

				worldAge=0;
				shaking=false;
				shakingSoundFXDelayCount=0;
				lockScreen=0;
				shakeX=0;
				shakeY=0;
				beaconCount=0;
				myChizel.worldOffset=0;
				// Play time for this attempt starts now; initPauseMenu adds the elapsed seconds to
				// the profile.
				gameStart=System.currentTimeMillis();
				uiAlpha=0;
				uiAlphaTarget=0;
				GameState=6;
				// The HUD starts 64 pixels above the screen; renderScene moves it 4 pixels per
				// frame in state 6, so it reaches 0 in 16 frames.
				uiStatusY=-64;
				uiStatusTargetY=0;
				gotBoostersInTime=false;
				break;
				
			//paused state. show menu overlay
			case INPAUSE: 
				// While paused the pools skip their updates, so renderScene only redraws a frozen
				// frame under a 160-alpha black overlay.
				paused=true;

				renderScene();
				
				Render.drawPaint(160, 0, 0, 0);
				Render.setAlpha(255);
				
				// Four pause entries, 0 to 3.
				if (GameInput.anyDownPressed(true, true)) {
					if (menuOption<3) {
						menuOption++;
						Audio.playSound(Audio.FX_SWOOSH2);
					}
				}
				if (GameInput.anyUpPressed(true, true)) {
					if (menuOption>0) {
						menuOption--;
						Audio.playSound(Audio.FX_SWOOSH2);
					}
				}
				
				if (GameInput.isTouchscreen) {
					tx=Render.width-24;
					ty=10;
					Render.dest.set(tx,ty,tx+16,ty+16);
					if (activePlayer.useSFX) {
						Render.src.set(132,0,132+16,16);
					} else {
						Render.src.set(148,0,148+16,16);
					}
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);

					if (GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchY>=ty && GameInput.touchX<tx+16 && GameInput.touchY<ty+16) {
						GameInput.touchReleased=false;
						Audio.playSound(Audio.FX_PLOP);
						Audio.useSFX=activePlayer.useSFX=!activePlayer.useSFX;
						activePlayer.saveSettings(PROFILEID);
					}
					
					tx=Render.width-48;
					ty=10;
					Render.dest.set(tx,ty,tx+16,ty+16);
					if (activePlayer.useMusic) {
						Render.src.set(132,16,132+16,16+16);
					} else {
						Render.src.set(148,16,148+16,16+16);
					}
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);

					if (GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchY>=ty && GameInput.touchX<tx+16 && GameInput.touchY<ty+16) {
						GameInput.touchReleased=false;
						Audio.playSound(Audio.FX_PLOP);
						Audio.useMusic=activePlayer.useMusic=!activePlayer.useMusic;
						activePlayer.saveSettings(PROFILEID);
					}
				}
				// Resume: music restarts and gameStart is reset, because initPauseMenu already
				// counted the time before the pause.
				tx=64;
				ty=36;
				Render.dest.set(tx,ty,tx+34,ty+14);
				Render.src.set(0,24,34,38);
				bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				if (menuOption==0) {
					Render.dest.set(tx-22,ty,tx-6,ty+16);
					Render.src.set(164,16,180,32);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				}
				if ((GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchY>=ty && GameInput.touchX<tx+34 && GameInput.touchY<ty+16) || (menuOption==0 && GameInput.anyButtonX(true, true))) {
					GameInput.touchReleased=false;
					Audio.playSound(Audio.FX_PLOP);
					paused=false;
					Audio.playBackgroundMusic(80, 0);
					gameStart=System.currentTimeMillis();
					GameState=6;
				}
			
				// Restart: the level-start snapshot is restored, the map reloaded and INITMAP
				// entered, which takes the snapshot again from the restored values.
				tx=64;
				ty=61;
				Render.dest.set(tx,ty,tx+58,ty+14);
				Render.src.set(197,106,197+58,106+14);
				bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				if (menuOption==1) {
					Render.dest.set(tx-22,ty,tx-6,ty+16);
					Render.src.set(164,16,180,32);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				}
				if ((GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchY>=ty && GameInput.touchX<tx+58 && GameInput.touchY<ty+16) || (menuOption==1 && GameInput.anyButtonX(true, true))) {
					GameInput.touchReleased=false;
					Audio.playSound(Audio.FX_PLOP);
					myPlayer.gameReset();
					myPlayer.score=prelevelscore;
					activePlayer.avatarXperience=prelevelxp;
					activePlayer.avatarLevel=prelevellvl;
					activePlayer.avatarCredz=prelevelcredz;
					loadWorldMap();
					Audio.playBackgroundMusic(80, 0);
					paused=false;
					GameState=INITMAP;
				}
				
				// Settings from pause: paused stays true, so the settings screen draws the frozen
				// level behind itself.
				tx=64;
				ty=86;
				Render.dest.set(tx,ty,tx+58,ty+14);
				Render.src.set(118,148,118+58,148+14);
				bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				if (menuOption==2) {
					Render.dest.set(tx-22,ty,tx-6,ty+16);
					Render.src.set(164,16,180,32);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				}
				if ((GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchY>=ty && GameInput.touchX<tx+42 && GameInput.touchY<ty+16) || (menuOption==2 && GameInput.anyButtonX(true, true))) {
					GameInput.touchReleased=false;
					Audio.playSound(Audio.FX_PLOP);
					GameState=INSETTINGS;
				}
				
				// Quit to level select: music stops, the player is reset, and initLevelSelect
				// reloads the map and clears paused.
				tx=64;
				ty=110;
				Render.dest.set(tx,ty,tx+34,ty+14);
				Render.src.set(197,92,197+34,92+14);
				bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				if (menuOption==3) {
					Render.dest.set(tx-22,ty,tx-6,ty+16);
					Render.src.set(164,16,180,32);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				}
				if ((GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchY>=ty && GameInput.touchX<tx+42 && GameInput.touchY<ty+16) || (menuOption==3 && GameInput.anyButtonX(true, true))) {
					GameInput.touchReleased=false;
					paused=true;
					
					Audio.stopBackgroundMusic();
					myPlayer.gameReset();
					initLevelSelect();
				}
				break;

			//shop screen
			case INSHOP:
				// A queued return to world select is handled once the band has closed; other
				// values are ignored here.
				if (uiStatusY==uiStatusTargetY && uiStatusTargetY==0) {
					switch (nextState) {
						case INWORLDSELECT:
							initWorldSelect();
							break;
						default:
							break;
					}
				}
				
				if (GameInput.anyDownPressed(true, true)) {
					if (menuOption<3) {
						menuOption++;
						Audio.playSound(Audio.FX_SWOOSH2);
					}
				}
				
				if (GameInput.anyUpPressed(true, true)) {
					if (menuOption>0) {
						menuOption--;
						Audio.playSound(Audio.FX_SWOOSH2);
					}
				}
				
				renderBackground();
				renderCharacter(true);
				tx=112;
				ty=15;
				// The shop sheet in slot 30 holds a header for players with under 500 credz, and
				// offer rows drawn only when affordable: 500 credz buys 200 XP, 750 buys 320 XP.
				if (activePlayer.avatarCredz<500) {
					Render.dest.set(tx,ty,tx+120,ty+21);
					Render.src.set(0,0,120,21);
					bufferCanvas.drawBitmap(sprites[30], Render.src, Render.dest, myPaint);
				}
				if (activePlayer.avatarCredz>=500) {
					Render.dest.set(tx,ty,tx+116,ty+21);
					Render.src.set(0,21,116,21+21);
					bufferCanvas.drawBitmap(sprites[30], Render.src, Render.dest, myPaint);
					if (menuOption==0) {
						Render.dest.set(tx-22,ty,tx-6,ty+16);
						Render.src.set(164,16,180,32);
						bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					}
					if ((GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchY>=ty && GameInput.touchX<tx+34 && GameInput.touchY<ty+21) || (menuOption==0 && GameInput.anyButtonX(true, true))) {
						GameInput.touchReleased=false;
						Audio.playSound(Audio.FX_PLOP);
						// Affordability is checked again before paying, and the profile is saved
						// right after the purchase.
						if (activePlayer.avatarCredz>=500) {
							activePlayer.avatarCredz-=500;
							activePlayer.addXP(200);
							activePlayer.saveSettings(PROFILEID);
						}	
					}
				}
				
				// The second offer sits 25 pixels below the first.
				ty+=25;
				if (activePlayer.avatarCredz>=750) {
					Render.dest.set(tx,ty,tx+116,ty+21);
					Render.src.set(0,42,116,42+21);
					bufferCanvas.drawBitmap(sprites[30], Render.src, Render.dest, myPaint);
					if (menuOption==1) {
						Render.dest.set(tx-22,ty,tx-6,ty+16);
						Render.src.set(164,16,180,32);
						bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					}				
					if ((GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchY>=ty && GameInput.touchX<tx+34 && GameInput.touchY<ty+21) || (menuOption==1 && GameInput.anyButtonX(true, true))) {
						GameInput.touchReleased=false;
						Audio.playSound(Audio.FX_PLOP);
						if (activePlayer.avatarCredz>=750) {
							activePlayer.avatarCredz-=750;
							activePlayer.addXP(320);
							activePlayer.saveSettings(PROFILEID);
						}				
					}		
				}
				// Back closes the band and queues world select.
				if (GameInput.anyBackPressed(true, true)) {
					uiStatusTargetY=0;
					nextState=INWORLDSELECT;
				}
				
				break;

			case INSETTINGS:
				// Entered from the pause menu the frozen level and overlay are drawn; from the
				// main menu the sliding background and character are drawn instead.
				if (paused) {
					renderScene();
					Render.drawPaint(160, 0, 0, 0);
					Render.setAlpha(255);
				} else {
					renderBackground();
					renderCharacter(false);
				}
				uisettings.tickSettings(worldTicks);
				break;
			
			case INCONTROLLERSETUPPC:
			case INCONTROLLERSETUPPCSET:
				if (paused) {
					renderScene();
					Render.drawPaint(160, 0, 0, 0);
					Render.setAlpha(255);
				} else {
					renderBackground();
					renderCharacter(false);
				}
				uicontrollersetup.tickControllerSetup(worldTicks);
			break;
			
			// Unlike the settings and PC setup screens, no dark overlay is drawn over a paused
			// level here.
			case INGAMEPADSETUP:
			case INGAMEPADSETUPSET:
				if (paused) {
					renderScene();
				} else {
					renderBackground();
					renderCharacter(false);
				}
				uicontrollersetup.tickGamepadsetup(worldTicks);
			break;
			
			// Only the backdrop is drawn here; renderStatusbar runs the touch setup screen itself
			// in this state.
			case INTOUCHSETUP:
				if (paused) {
					renderScene();
				} else {
					renderBackground();
					renderCharacter(false);
				}
			break;
			
			case INWORLDSELECT:
				// Bounces the group arrows; see uiStatusX for the motion.
				uiStatusTargetX+=uiStatusX;
				if (uiStatusX<4) {
					uiStatusX++;
				}
				if (uiStatusTargetX>4) {
					uiStatusTargetX=4;
					uiStatusX=-4;
				}
				
				renderBackground();
				
				// Here world is the first level of a group (1, 11, 21 or 31), as initWorldSelect
				// sets it.
				tx=(Render.width>>1)-46;
				ty=16;
				
				// A group stays locked until maxWorldUnlocked reaches its first level (11, 21 or
				// 31); the first group is always open.
				if (world>1 && activePlayer.maxWorldUnlocked<world) {
					//lock this world
					switch (world/10) {
					// world/10 (0 to 3) picks one 92x64 quadrant of the group logo sheet.
					case 0:Render.src.set(0,0,92,64);break;
					case 1:Render.src.set(0,64,92,128);break;
					case 2:Render.src.set(92,0,184,64);break;
					case 3:Render.src.set(92,64,184,128);break;
					}		
					Render.dest.set(tx,ty,tx+92,ty+64);
					bufferCanvas.drawBitmap(imgLogo, Render.src, Render.dest, myPaint);
					
					// A locked group also gets a lock icon and two text images under its logo, and
					// cannot be entered.
					Render.dest.set(tx-16,ty+39,tx+22-16,ty+19+39);
					Render.src.set(222,44,244,63);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					
					Render.dest.set(tx+20,ty+66,tx+50+20,ty+14+66);
					Render.src.set(0,38,50,52);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					Render.dest.set(tx+2,ty+86,tx+2+88,ty+86+14);
					Render.src.set(0,149,88,163);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				} else {
					switch (world/10) {
					case 0:Render.src.set(0,0,92,64);break;
					case 1:Render.src.set(0,64,92,128);break;
					case 2:Render.src.set(92,0,184,64);break;
					case 3:Render.src.set(92,64,184,128);break;
					}		
					Render.dest.set(tx,ty,tx+92,ty+64);
					bufferCanvas.drawBitmap(imgLogo, Render.src, Render.dest, myPaint);
					
					if (menuOption==0) {
						Render.dest.set(tx-22,ty+50,tx-6,ty+66);
						Render.src.set(164,16,180,32);
						bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					}
					
					// A tap anywhere in the logo's column (any y of 0 or more) or a confirm opens
					// level select for this group.
					if ((GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchX<=tx+92 && GameInput.touchY>=0) ||(menuOption==0 && GameInput.anyButtonX(true, true))) {
						GameInput.touchReleased=false;
						Audio.playSound(Audio.FX_PLOP);
						uiStatusTargetY=0;
						nextState=INLEVELSELECT;
					}
					
					ty+=66;
					tx=(Render.width>>1)-35;
					Render.dest.set(tx,ty,tx+40,ty+7);
					Render.src.set(108,38,108+40,38+7);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					
					// Completion percentage: each of the group's ten levels gives 3 points once a
					// later level is unlocked, plus 1 per star, 60 at most, scaled by 100/60. E.g.
					// maxWorldUnlocked 5 in group 0 gives 4 cleared levels (12) plus 2 stars, 14
					// points, shown as 23.
					percent=0;
					for (int i=0; i<10; i++) {
						if (activePlayer.maxWorldUnlocked>((world/10)*10)+1+i) {
							percent+=3;
						}
						if (activePlayer.boosters[((world/10)*10)+1+i]) {
							percent+=1;
						}
						if (activePlayer.hardass[((world/10)*10)+1+i]) {
							percent+=1;
						}
						if (activePlayer.wipeout[((world/10)*10)+1+i]) {
							percent+=1;
						}
					}
					percent=(100f/60f)*percent;
					setDigits((int)percent, scoreboard);

					boolean firstFound=false;
					// Draws up to three digits (slots 6 to 8), skipping leading zeros but always
					// drawing the ones digit, then a trailing symbol from the effects sheet.
					for (int i=6; i<9; i++) {
						if (scoreboard[i]>0 || firstFound || i==8) {
							Render.dest.set(tx+52+(i-7)*6,ty,tx+52+6+(i-7)*6,ty+7);
							Render.src.set(scoreboard[i]*6,48,(scoreboard[i]*6)+6,48+7);
							bufferCanvas.drawBitmap(sprites[4], Render.src, Render.dest, myPaint);
							firstFound=true;
						}
					}
					Render.dest.set(tx+64,ty,tx+64+7,ty+7);
					Render.src.set(124,48,124+7,48+7);
					bufferCanvas.drawBitmap(sprites[4], Render.src, Render.dest, myPaint);
				}
				
				// Back button at the top left; its touch area is x up to 64 and y from 1 to 32.
				tx=4;
				ty=10;	
				Render.dest.set(tx,ty,tx+34,ty+14);
				Render.src.set(197,120,197+34,120+14);
				bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				if (GameInput.touchReleased && GameInput.touchX<=64 && GameInput.touchY>0 && GameInput.touchY<=32) {
					GameInput.touchReleased=false;
					Audio.playSound(Audio.FX_PLOP);
					uiStatusTargetY=0;
					nextState=4;
				}	
				
				// Left arrow from group 1 upward, right arrow up to group 2; both change world by
				// 10 at once, with no transition, so the logo and stats switch the same frame.
				if (world/10>0) {
					tx=16-uiStatusTargetX;
					ty=Render.height-34;
					Render.dest.set(tx, ty, tx+19,ty+22);
					Render.src.set(200,21,219,43);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					if ((GameInput.touchReleased && GameInput.touchX>=0 && GameInput.touchX<=48 && GameInput.touchY>=80 && GameInput.touchY<=80+80) ||GameInput.anyLeftPressed(true, true)) {
						GameInput.touchReleased=false;
						Audio.playSound(Audio.FX_PLOP);
						world-=10;
					}
				}
				if (world/10<3) {
					tx=Render.width-35+uiStatusTargetX;
					ty=Render.height-34;
					Render.dest.set(tx, ty, tx+19,ty+22);
					Render.src.set(220,21,239,43);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					if ((GameInput.touchReleased && GameInput.touchX>=Render.width-48 && GameInput.touchY>=80 && GameInput.touchY<=80+80) || GameInput.anyRightPressed(true, true)) {
						GameInput.touchReleased=false;
						Audio.playSound(Audio.FX_PLOP);
						world+=10;
					}
				}
				
				
				if (GameInput.anyBackPressed(true, true)) {
					uiStatusTargetY=0;
					nextState=4;
				}
				// This screen acts on its own queue after drawing, in the same frame the band
				// closes; initLevelSelect and InitMenu clear nextState, so the gate at the top
				// then has nothing to do for them.
				if (uiStatusY==uiStatusTargetY && uiStatusTargetY==0) {
					switch (nextState) {
					case 4:
						// InitMenu sets menuMode to MENU_OPENING, so it is overridden afterwards
						// to land on the main menu.
						InitMenu();
						menuMode=MENU_MAIN;
						break;
					case INLEVELSELECT:
						initLevelSelect();
						break;
					case INSHOP:
						initShop();
						break;
					default:
						break;
					}
				}
			break;
			
			//select a level from world
			case INLEVELSELECT:
				uiStatusTargetX+=uiStatusX;
				if (uiStatusX<4) {
					uiStatusX++;
				}
				if (uiStatusTargetX>4) {
					uiStatusTargetX=4;
					uiStatusX=-4;
				}
				
				// Eases the band: each frame it moves half the remaining distance and snaps once
				// within 1. From 0 to 71: 35, 53, 62, 66, 68, 69, 70, then 71.
				if (uiStatusY<uiStatusTargetY) {
					uiStatusY+=(uiStatusTargetY-uiStatusY)>>1;
					if (uiStatusY>=uiStatusTargetY-1) {
						uiStatusY=uiStatusTargetY;
					}
				} else if (uiStatusY>uiStatusTargetY) {
					uiStatusY-=(uiStatusY-uiStatusTargetY)>>1;
					if (uiStatusY<=uiStatusTargetY+1) {
						uiStatusY=uiStatusTargetY;
					}
				}
			
				//draw title behind us
				Render.drawPaint(255, 0, 0, 0); //paint background black
				Render.setARGB(255,0,0,0);
				// Black bars above and below the band around y=80 frame the preview of the loaded
				// map.
				Render.fillRect(0,0,Render.width,80-uiStatusY);
				Render.fillRect(0,uiStatusY+80,Render.width,Render.height-(uiStatusY+80));
				
				renderParallax();

				// Paints the map that initLevelSelect or the arrows loaded, as a preview.
				myChizel.paint(sprites[1]);
				
				tx=(Render.width>>1)-40;
				ty=10;
				Render.dest.set(tx,ty,tx+80,ty+50);
				Render.src.set(0,52,40,77);
				bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				
				tx=(Render.width>>1)-23;
				ty=64;
				// Three star slots for this level, in the order boosters, wipeout, hardass; a
				// filled or empty icon shows each.
				if (activePlayer.boosters[world]) {
					Render.src.set(176,0,192,16);
				} else {
					Render.src.set(192,0,208,16);	
				}
				Render.dest.set(tx,ty,tx+16,ty+16);
				bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				
				tx+=18;
				if (activePlayer.wipeout[world]) {
					Render.src.set(176,0,192,16);
				} else {
					Render.src.set(192,0,208,16);	
				}
				Render.dest.set(tx,ty,tx+16,ty+16);
				bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				
				tx+=18;
				if (activePlayer.hardass[world]) {
					Render.src.set(176,0,192,16);
				} else {
					Render.src.set(192,0,208,16);	
				}
				Render.dest.set(tx,ty,tx+16,ty+16);
				bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				
				tx=(Render.width>>1)-24;
				ty=82;
				Render.dest.set(tx,ty,tx+26,ty+7);
				Render.src.set(92,48,118,55);
				bufferCanvas.drawBitmap(sprites[4], Render.src, Render.dest, myPaint);
				tx+=28;
				// The level number is drawn from slots 7 and 8, doubled to 12x14 pixels; the tens
				// digit is skipped when it is 0.
				setDigits(level, scoreboard);
				for (int i=7; i<9; i++) {
					if (scoreboard[i]>0 || i>7) {
						Render.dest.set(tx,ty,tx+12,ty+14);
						Render.src.set(scoreboard[i]*6,48,(scoreboard[i]*6)+6,48+7);
						bufferCanvas.drawBitmap(sprites[4], Render.src, Render.dest, myPaint);
						tx+=12;
					}
				}
				
				if (worldTicks%8<4) {
					tx=(Render.width>>1)-17;
					ty=120;
					Render.dest.set(tx,ty,tx+34,ty+8);
					Render.src.set(56,140,90,148);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				}

				// Level and world step together, so world stays the overall number; the map is
				// reloaded at once for the preview.
				if (level>1) {
					tx=16-uiStatusTargetX;
					ty=Render.height-34;
					Render.dest.set(tx, ty, tx+19,ty+22);
					Render.src.set(200,21,219,43);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					if ((GameInput.touchReleased && GameInput.touchX>0 && GameInput.touchX<=80 && GameInput.touchY>=130) ||GameInput.anyLeftPressed(true, true)) {
						GameInput.touchReleased=false;
						Audio.playSound(Audio.FX_PLOP);
						level--;
						world--;
						loadWorldMap();
					}
				}
				
				tx=4;
				ty=10;	
				Render.dest.set(tx,ty,tx+34,ty+14);
				Render.src.set(197,120,197+34,120+14);
				bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				if (GameInput.touchReleased && GameInput.touchX>=0 && GameInput.touchX<=64 && GameInput.touchY>0 && GameInput.touchY<=42) {
					GameInput.touchReleased=false;
					Audio.playSound(Audio.FX_PLOP);
					uiStatusTargetY=0;
					nextState=INWORLDSELECT;
				}
				
				// Next is offered only inside the group (level below 10) and only when the next
				// level is unlocked, i.e. world+1 is at most maxWorldUnlocked.
				if (level<10 && world<activePlayer.maxWorldUnlocked ) {
					tx=Render.width-35+uiStatusTargetX;
					ty=Render.height-34;
					Render.dest.set(tx, ty, tx+19,ty+22);
					Render.src.set(220,21,239,43);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					if ((GameInput.touchReleased && GameInput.touchX>=Render.width-64 && GameInput.touchX<Render.width && GameInput.touchY>=130) || GameInput.anyRightPressed(true, true)) {
						GameInput.touchReleased=false;
						Audio.playSound(Audio.FX_PLOP);
						level++;
						world++;
						loadWorldMap();
					}
				}
				
				tx=(Render.width>>1)-40;
				// A tap in the central area or a confirm queues the level start.
				if ((GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchX<=tx+160 && GameInput.touchY>=0) || GameInput.anyButtonX(true, true)) {
					GameInput.touchReleased=false;
					Audio.playSound(Audio.FX_PLOP);
					uiStatusTargetY=0;
					nextState=INITMAP;
				}
				
				if (GameInput.anyBackPressed(true, true)) {
					Audio.playSound(Audio.FX_PLOP);
					uiStatusTargetY=0;
					nextState=INWORLDSELECT;
				}	
				
				if (uiStatusY==uiStatusTargetY && uiStatusTargetY==0) {
					switch (nextState) {
					case INITMAP:
						GameState=INITMAP;
						
						// The first level of a group opens with its cutscene; initAnimation
						// replaces the INITMAP just set with INANIMATION, and the cutscene later
						// loads the map and enters INITMAP itself.
						if (world==1 || world==11 || world==21 || world==31) {
							initAnimation();
						} else {
							// Music is started only if none is playing, so moving between levels
							// of a group keeps the track going.
							if (!Audio.isPlaying()) {
								Audio.getMusic(world);
								Audio.playBackgroundMusic(80, 0);	
							}
							loadWorldMap();
						}
						break;
						
					case INWORLDSELECT:
						initWorldSelect();
						break;
					default:
						break;
					}
					nextState=-1;
				}
				break;
			
			//level complete screen: shows the earned stars and lets the player retry or continue
			case INLEVELCOMPLETE:
				Render.drawPaint(255, 0, 0, 0); //paint background black
				
				renderScene();
				
				Render.setARGB(255,0,0,0);
				Render.fillRect(0,0,Render.width,8);
				Render.fillRect(0,Render.height-16,Render.width,16);
				
				// Staged reveal driven by menuMode: the boosters row appears from 2, wipeout from
				// 3, hardass from 4, and the retry and next arrows from 5.
				if (menuMode>1) {
					tx=(Render.width>>1)-76;
					ty=20;
					Render.dest.set(tx,ty,tx+18,ty+18);
					if (activePlayer.boosters[world]) {
						Render.src.set(208,0,226,18);
						bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					} else {
						Render.src.set(226,0,244,18);
						bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					}
					tx+=26; 
					Render.dest.set(tx,ty,tx+118,ty+21);
					Render.src.set(0,92,118,113);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				}
				
				if (menuMode>2) {
					tx=(Render.width>>1)-76;
					ty+=24;
					Render.dest.set(tx,ty,tx+18,ty+18);
					if (activePlayer.wipeout[world]) {
						Render.src.set(208,0,226,18);
						bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					} else {
						Render.src.set(226,0,244,18);
						bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					}
					tx+=26; 
					Render.dest.set(tx,ty,tx+106,ty+21);
					Render.src.set(0,113,106,134);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				}
				
				if (menuMode>3) {
					tx=(Render.width>>1)-76;
					ty+=24;
					Render.dest.set(tx,ty,tx+18,ty+18);
					if (activePlayer.hardass[world]) {
						Render.src.set(208,0,226,18);
						bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					} else {
						Render.src.set(226,0,244,18);
						bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					}
					tx+=26; 
					Render.dest.set(tx,ty,tx+60,ty+21);
					Render.src.set(118,92,118+60,113);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
				}

				// Same bounce as on the select screens, but with uiStatusY as the speed and
				// uiStatusTargetY as the offset; initLevelComplete zeroes both.
				if (menuMode>4) {
					uiStatusTargetY+=uiStatusY;
					if (uiStatusY<4) {
						uiStatusY++;
					}
					if (uiStatusTargetY>4) {
						uiStatusTargetY=4;
						uiStatusY=-4;
					}

					tx=16-uiStatusTargetY;
					ty=Render.height-34;
					Render.dest.set(tx, ty, tx+19,ty+22);
					Render.src.set(200,21,219,43);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					Render.dest.set(tx, ty+24, tx+25,ty+31);
					Render.src.set(161,51,186,58);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					// Retry: the level-start snapshot is restored, the player reset and the map
					// reloaded.
					if ((GameInput.touchReleased && GameInput.touchX<=64 && GameInput.touchY>=Render.height-40) ||GameInput.anyLeftPressed(true, true)) {
						GameInput.touchReleased=false;
						Audio.playSound(Audio.FX_PLOP);
						myPlayer.score=prelevelscore;
						activePlayer.avatarXperience=prelevelxp;
						activePlayer.avatarLevel=prelevellvl;
						activePlayer.avatarCredz=prelevelcredz;
						myPlayer.gameReset();
						loadWorldMap();
						GameState=INITMAP;
					}

					tx=Render.width-35+uiStatusTargetY;
					ty=Render.height-34;
					Render.dest.set(tx, ty, tx+19,ty+22);
					Render.src.set(220,21,239,43);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					Render.dest.set(tx, ty+24, tx+17,ty+31);
					Render.src.set(161,58,178,65);
					bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
					if ((GameInput.touchReleased && GameInput.touchX>=Render.width-35 && GameInput.touchY>=Render.height-40) || GameInput.anyRightPressed(true, true)) {
						GameInput.touchReleased=false;
						Audio.playSound(Audio.FX_PLOP);
						// Next: past MAXLEVEL it goes back to the menu, and if the new world is
						// exactly 41 the ending cutscene plays over it; otherwise world wraps to
						// 1. A new group's first level (11, 21, 31) plays its intro cutscene, and
						// any other level starts at once.
						world++;
						if (world>MAXLEVEL) {
							Audio.stopBackgroundMusic();
							InitMenu();
							menuMode=MENU_MAIN;
							if (world==MAXLEVEL+1) {
								initAnimation();							
							} else {
								world=1;
							}
						} else {
							if (world%10==1) {
								Audio.stopBackgroundMusic();
								initAnimation();
							} else {
								myPlayer.gameReset();
								loadWorldMap();
								GameState=INITMAP;
							}
						}
					}	
				}
				
				
				// Counts 8 down to 0, then reloads 8 and advances menuMode, so one reveal step
				// happens every nine frames; steps 2 to 5 each play an alert.
				if (uiAlphaTarget>0) {
					uiAlphaTarget--;
				} else {
					uiAlphaTarget=8;
					if (menuMode<5) {
						menuMode++;
						if (menuMode>1 && menuMode<6) {
							Audio.playSound(Audio.FX_ALERT);
						}
					}
				}
				
				// Back leaves with the score zeroed and opens level select for the current world.
				if (GameInput.anyBackPressed(true, true)) {
					Audio.playSound(Audio.FX_PLOP);
					Audio.stopBackgroundMusic();
					myPlayer.score=0;
					initLevelSelect();
				}	
				break;
			
			//a storyline or intro animation
			case INANIMATION:
				// The band opens toward 71 at the start. When a script or a skip sets the target
				// to 0 and the band closes, the cutscene ends: back to the menu if MENU_MAIN was
				// queued, otherwise into the level with its music.
				if (uiStatusY<uiStatusTargetY) {
					uiStatusY+=(uiStatusTargetY-uiStatusY)>>1;
					if (uiStatusY>=uiStatusTargetY-1) {
						uiStatusY=uiStatusTargetY;
					}
				} else {
					if (uiStatusY>uiStatusTargetY) {
						uiStatusY-=(uiStatusY-uiStatusTargetY)>>1;
						if (uiStatusY<=uiStatusTargetY+1) {
							uiStatusY=uiStatusTargetY;
							
							if (nextState==MENU_MAIN) {
								InitMenu();
								menuMode=MENU_MAIN;
							} else {
								GameState=INITMAP;
								Audio.getMusic(animationID);
								Audio.playBackgroundMusic(80, 0);
								
								loadWorldMap();
								
								// After the ending cutscene the best score is recorded and the
								// credits are shown over a fresh menu; InitCredits runs last so
								// its menu mode holds.
								if (animationID==5) {
									uploadHighscores();
									InitMenu();
									animationDelay=0;
									animationScene=0;
									InitCredits();//after the ending animation, show the credits
								}
							}
						}
					}
				}
			
				Render.drawPaint(255,0,0,0);
					
				// The shake flag lasts one frame: scripts set it every frame they want a shake,
				// and it is cleared as soon as it has been read.
				if (shaking) {
					shakeX=Globals.getRandom(4)-2;
					shakeY=Globals.getRandom(4)-2;
					fxAdd(myPlayer.x-96+Globals.getRandom(192), 2, FX.fROOFDEBRI, 0);
					if (shakingSoundFXDelayCount<=0) {
						Audio.playSound(Audio.FX_BRR);
						shakingSoundFXDelayCount=64;
					}
				} else {
					shakeX=0;
					shakeY=0;
				}
				shaking=false;
				// Cutscenes run with the camera fixed at 0, so the scripts' x values are screen
				// positions.
				myChizel.worldOffset=0;
				
				//draw background
				renderParallax();
				// First-pass monsters are drawn behind the characters; the second pass comes after
				// them.
				monsterUpdate(true);
				// Scripts set press flags on the player and avatars every frame they want
				// movement, because resetMovement clears the flags after each update.
				switch (animationID) {
					
					// ANIMATION FOR WORLD 1
					case 1:
						switch (animationScene) {
							case 0:
								// Walks the player right until x 100, then shows the first
								// narration and a speech bubble; skipping becomes possible once
								// the player has passed x 16.
								if (myPlayer.x<100) {
									myPlayer.rightPressed=true;
								} else {
									myPlayer.rightPressed=false;
									animationScene=1;
									fxAdd(86,48, FX.fNARATE, 1);
									Audio.playSound(Audio.FX_CHAT1);
									
									fxAdd(myPlayer.x-18, myPlayer.y-8, FX.fSPEECH, 7);
									Audio.playSound(Audio.FX_ALERT);
								}
								
								if (myPlayer.x>16) {animateCanSkip=true;}
								break;
								
							case 1:
								myAvatar[0].leftPressed=true;
								animationScene=2;
								animationDelay=24;
								break;
								
							// Waits 24 frames after avatar 0 has stepped left, then starts the
							// next line.
							case 2:
								myAvatar[0].leftPressed=false;
								if (animationDelay>0) {animationDelay--;break;}
								fxAdd(94,56, FX.fNARATE, 2);
								Audio.playSound(Audio.FX_CHAT3);
								
								fxAdd(myAvatar[0].x-5, myAvatar[0].y-8, FX.fSPEECH, 8);
								Audio.playSound(Audio.FX_ALERT);

								animationScene++;
								animationDelay=96;
								break;							
							
							case 3:
								// Two narration lines at 60 and 54 frames left of the 96-frame
								// countdown.
								if (animationDelay==60) {
									fxAdd(120,72, FX.fNARATE, 7);
									Audio.playSound(Audio.FX_CHAT3);
								} else if (animationDelay==54) {
									fxAdd(120,80, FX.fNARATE, 8);
									Audio.playSound(Audio.FX_CHAT3);

								}
								if (animationDelay>0) {
									animationDelay--;
									break;
								} else {
									animationScene++;
									animationDelay=32;
								}
								break;
							case 4:
								// Shakes for 32 frames, then places three enemy avatars on sprite
								// set 6 and sends avatar 0 running right.
								shaking=true;//screen will shake on the next rendertick, and comets will be generated in the sky
								if (animationDelay>0) {
									animationDelay--;break;
								}
								animationScene++;
								fxAdd(myPlayer.x-18, myPlayer.y-8, FX.fSPEECH, 7);
								fxAdd(myAvatar[0].x-5, myAvatar[0].y-8, FX.fSPEECH, 7);								
								Audio.playSound(Audio.FX_ALERT);
								fxAdd(160,88, FX.fNARATE, 3);
								Audio.playSound(Audio.FX_CHAT1);
								
								//add the enemy avatars
								myAvatar[1].init(18, 6);
								myAvatar[1].SpriteSet=6;
								myAvatar[2].init(19, 6);
								myAvatar[2].SpriteSet=6;
								myAvatar[3].init(21, 6);
								myAvatar[3].SpriteSet=6;
								myAvatar[0].rightPressed=true;
								break;

							case 5:
								// The enemies walk left until avatar 1 reaches x 128, with a
								// narration line while it is between 161 and 163 and a rumble on
								// every x divisible by 4. Then all four avatars are slowed to
								// speed 2 and the player fakes a death.
								if (myAvatar[1].x>160 && myAvatar[1].x<164) {
									fxAdd(140, 64, FX.fNARATE, 4);
									Audio.playSound(Audio.FX_CHAT1);
								}
								if (myAvatar[1].x>128) {
									myAvatar[1].leftPressed=true;
									myAvatar[2].leftPressed=true;
									myAvatar[3].leftPressed=true;
									if (myAvatar[1].x%4==0) {
										Audio.playSound(Audio.FX_RUMBLE);
									}
									break;
								} else {
									animationScene++;
									
									fxAdd(myAvatar[0].x-5, myAvatar[0].y-8, FX.fSPEECH, 1);
									Audio.playSound(Audio.FX_ALERT);
									
									myAvatar[1].actionPressed=true;
									myAvatar[0].maxSpeed=2;
									myAvatar[1].maxSpeed=2;
									myAvatar[2].maxSpeed=2;
									myAvatar[3].maxSpeed=2;
									myPlayer.fakeDie(-1);
									Audio.playSound(Audio.FX_HIT);
								}
								break;
								
							case 6:
								// Everyone runs right until avatar 1 reaches x 320; avatar 0 is
								// then reset as avatar id 1.
								if (myAvatar[1].x<320) {
									myAvatar[0].rightPressed=true;
									myAvatar[1].rightPressed=true;
									myAvatar[2].rightPressed=true;
									myAvatar[3].rightPressed=true;
									break;
								} else {
									animationScene++;
									animationDelay=64;
									
									myAvatar[0].init(0, 6);
									myAvatar[0].avatarID=1;
									myAvatar[0].invincableCounter=0;
									
									fxAdd(80,44, FX.fNARATE, 5);
								}
								break;
								
							case 7:
								// While the delay is still 64 the avatar walks up to 26 pixels
								// past the player, and the countdown starts only after that.
								if (animationDelay==64 && myAvatar[0].x<myPlayer.x+26) {
									myAvatar[0].rightPressed=true;
									break;
								}
								
								if (animationDelay==64) {
									fxAdd(100,64, FX.fNARATE, 9);
									Audio.playSound(Audio.FX_CHAT2);
								} else if (animationDelay>62) {
									myAvatar[0].xSpeed=-1;
									myAvatar[0].leftPressed=true;
								} else if (animationDelay==48) {
									fxAdd(90,54, FX.fNARATE, 9);
									Audio.playSound(Audio.FX_CHAT2);
								} else if (animationDelay==16) {
									fxAdd(120,44, FX.fNARATE, 9);
									Audio.playSound(Audio.FX_CHAT2);
								} else if (animationDelay==20) {
									fxAdd(40,53, FX.fNARATE, 5);
									Audio.playSound(Audio.FX_CHAT2);
								}
								
								// With 8 frames left the player's death state is cleared so it can
								// move again.
								if (animationDelay==8) {
									fxAdd(97,40, FX.fNARATE, 5);
									myPlayer.Died=false;
								}
								if (animationDelay>0) {animationDelay--;break;}
								fxAdd(80,70, FX.fNARATE, 10);
								Audio.playSound(Audio.FX_CHAT1);
								animationScene++;
								animationDelay=64;
								break;
								
							case 8:
								// The last line before the tutorial: skipping is turned off and
								// the player gets full speed 6.
								if (animationDelay==32) {
									fxAdd(104,90, FX.fNARATE, 11);
									Audio.playSound(Audio.FX_CHAT2);
								}
								if (animationDelay>0) {animationDelay--;break;}
								
								animateCanSkip=false;
								animationScene++;
								animationDelay=64;
								myPlayer.maxSpeed=6;
								unlockAchievement(1114152);
								
								fxAdd(80,40, FX.fNARATE, 12);
								Audio.playSound(Audio.FX_CHAT1);
								break;
								
							case 9:
								//let the player move and show the controls
								doControlls();
								
								animateRenderControls=true;
								if (animationDelay>0) {
									animationDelay--;
								}
								
								if (animationDelay==1) {
									fxAdd(180,90, FX.fNARATE, 13);
								}
								
								if (myPlayer.x>240) {
									animationScene++;
									animateRenderControls=false;
								}
								break;
							
							case 10:
								//walk off to the right, then end the animation
								if (myPlayer.x<300) {
									myPlayer.rightPressed=true;
								} else {
									uiStatusTargetY=0;
									animationScene++;
								}
								break;
						}
						break;
					
					// ANIMATION FOR WORLD 11
					case 2:
						switch (animationScene) {
							case 0:
								// Avatar 0 walks right to x 32 while the player holds action once
								// it passes x 24; at 32 the avatar fakes a death.
								if(myAvatar[0].x>24) {
									myPlayer.actionPressed=true;
								}
								if(myAvatar[0].x<32) {
									myAvatar[0].rightPressed=true;
									break;
								} else {
									//kill the avatar here. use 1 for kill to right, and -1 for kill to left
									myAvatar[0].fakeDie(1);
									animationScene++;
								}
								break;
								
							case 1:
								// The player walks to x 32 and speaks, then avatar 0 is reset as
								// avatar id 1 on sprite set 3.
								if (myPlayer.x<32) {
									myPlayer.rightPressed=true;
								} else {
									myPlayer.rightPressed=false;
									animationScene++;
									fxAdd(80,16, FX.fNARATE, 15);
									Audio.playSound(Audio.FX_CHAT1);
									
									fxAdd(myPlayer.x-18, myPlayer.y-8, FX.fSPEECH, 8);
									Audio.playSound(Audio.FX_ALERT);
									animationDelay=48;
									myAvatar[0].init(0, 2);
									myAvatar[0].SpriteSet=3;
									myAvatar[0].avatarID=1;
									myAvatar[0].invincableCounter=0;									
								}
								
								if (myPlayer.x>16) {animateCanSkip=true;}
								break;
								
							case 2:
								// Avatar 0 walks up to 8 pixels left of the player, then 48 frames
								// pass before the next line.
								if (myAvatar[0].x<myPlayer.x-8) {
									myAvatar[0].rightPressed=true;
									break;
								} else {
									if (animationDelay>0) {animationDelay--;break;}
									fxAdd(64,24, FX.fNARATE, 16);
									Audio.playSound(Audio.FX_CHAT2);
									
									animationScene++;
									animationDelay=80;
								}
								break;							
							
							case 3:
								if (animationDelay>0) {animationDelay--;break;}
								fxAdd(80,16, FX.fNARATE, 17);
								Audio.playSound(Audio.FX_CHAT1);
								
								animationScene++;
								animationDelay=64;
									
								// After 80 more frames a chopper monster is added far off screen
								// to the left, at x -320.
								monsterAdd(Monster.mBCHOP, -320, 32, 5, 1);
								break;
							
							case 4:
								
								// After 64 frames the player runs right with jump held while
								// airborne; the scene ends past x 280.
								if (animationDelay>0) {
									animationDelay--;
								} else {
									myPlayer.rightPressed=true;
									if (!myPlayer.onGround) {
										myPlayer.jumpPressed=true;
									}
								}
									
								if (myPlayer.x>280) {
									uiStatusTargetY=0;
									animationScene++;
								}
								break;
								
						}
						break;
										
					
					// ANIMATION FOR WORLD 21
					case 3:
						// Smoke puffs are added every frame at random spots inside a fixed area.
						fxAdd(110+Globals.getRandom(38),80+Globals.getRandom(40), FX.fBIGSMOKE, 0);

						switch (animationScene) {
							case 0:
								if (myPlayer.x<50) {
									myPlayer.rightPressed=true;break;
								} else {
									fxAdd(60,32, FX.fNARATE, 20);
									Audio.playSound(Audio.FX_CHAT1);
									animationScene++;
									animationDelay=64;
									animateCanSkip=true;
								}
								break;
								
							case 1:
								if (animationDelay>0) {animationDelay--;break;}
								fxAdd(96,56, FX.fNARATE, 21);
								Audio.playSound(Audio.FX_CHAT1);
								animationScene++;
								animationDelay=32;
								break;
								
							case 2:
								if (animationDelay>0) {animationDelay--;break;}
								fxAdd(96,66, FX.fNARATE, 22);
								Audio.playSound(Audio.FX_CHAT1);
								animationScene++;
								animationDelay=32;
								myPlayer.maxSpeed=6;
								break;
								
							case 3:
								if (myPlayer.x<300) {
									myPlayer.rightPressed=true;
								} else {
									uiStatusTargetY=0;
									animationScene++;
								}
								break;
						}
						break;

					// ANIMATION FOR WORLD 31
					case 4:
						switch (animationScene) {
							case 0:
								if (myPlayer.x<60) {
									myPlayer.rightPressed=true;
									break;
								} else {
									fxAdd(58,54, FX.fNARATE, 24);
									Audio.playSound(Audio.FX_CHAT1);
									animationScene=1;
									animationDelay=32;
									animateCanSkip=true;
								}
								
								break;

							case 1:
								if (animationDelay>0) {animationDelay--;break;}
								fxAdd(103,70, FX.fNARATE, 25);
								Audio.playSound(Audio.FX_CHAT1);
								animationDelay=64;
								animationScene=2;
								
								break;
								
							case 2:
								if (animationDelay>0) {animationDelay--;break;}
								fxAdd(102,46, FX.fNARATE, 26);
								Audio.playSound(Audio.FX_CHAT1);
								animationDelay=64;
								animationScene=3;
								break;
								
							case 3:	
								myPlayer.rightPressed=true;
								if (myPlayer.x>290) {
									uiStatusTargetY=0;
									animationScene=4;
								}
								break;
						}
						break;	
						
					// ENDING ANIMATION (after world 40)
					case 5:
						switch (animationScene) {
							case 0:
								// Avatar 0 walks left down to x 124 while the player walks to x
								// 100.
								if (myAvatar[0].x>124) {
									myAvatar[0].leftPressed=true;
								}
								
								if (myPlayer.x<100) {
									myPlayer.rightPressed=true;
								} else {
									myPlayer.rightPressed=false;
									animationScene=1;
									animationDelay=0;
									fxAdd(70,28, FX.fNARATE, 35);
									Audio.playSound(Audio.FX_CHAT1);
									
									fxAdd(myPlayer.x-18, myPlayer.y-8, FX.fSPEECH, 8);
									Audio.playSound(Audio.FX_ALERT);
								}
								if (myPlayer.x>16) {animateCanSkip=true;}
								break;
								
							case 1:
								// Counts up here: narration lines at frames 10, 64, 96, 150 and
								// 160, and at 176 the next step starts.
								animationDelay++;
								if (animationDelay==10) {
									fxAdd(76,38, FX.fNARATE, 36);
									Audio.playSound(Audio.FX_CHAT1);
								}
								if (animationDelay==64) {
									fxAdd(138,40, FX.fNARATE, 37);
									Audio.playSound(Audio.FX_CHAT2);
								}
								if (animationDelay==96) {
									fxAdd(128,48, FX.fNARATE, 38);
									Audio.playSound(Audio.FX_CHAT2);
								}
								if (animationDelay==150) {
									fxAdd(160,30, FX.fNARATE, 39);
									Audio.playSound(Audio.FX_CHAT2);
								}
								if (animationDelay==160) {
									fxAdd(160,40, FX.fNARATE, 40);
									Audio.playSound(Audio.FX_CHAT2);
								}
								if (animationDelay==176) {
									animationScene=2;
									fxAdd(myAvatar[0].x-18, myAvatar[0].y-8, FX.fSPEECH, 8);
								}
								break;
								
							case 2:
								// Avatar 0 walks right to x 182, then a line and a player speech
								// bubble follow.
								if (myAvatar[0].x<182) {
									myAvatar[0].rightPressed=true;
									break;
								} else {
									fxAdd(218,46, FX.fNARATE, 41);
									Audio.playSound(Audio.FX_CHAT2);
									animationScene++;
									fxAdd(myPlayer.x-18, myPlayer.y-12, FX.fSPEECH, 7);									
								}
								break;
								
							case 3:
								// The player walks to x 130, then avatar 0 heads left and the
								// closing lines begin.
								if (myPlayer.x<130) {
									myPlayer.rightPressed=true;
									break;
								}
								myAvatar[0].leftPressed=true;
								fxAdd(160,40, FX.fNARATE, 42);
								Audio.playSound(Audio.FX_CHAT2);
								animationScene++;
								animationDelay=0;
								break;
								
							case 4:
								// Counts up again: lines at 48, 96, 128, 180, 210 and 240; at 240
								// three slow avatars are brought in for the last step.
								animationDelay++;
								if (animationDelay==48) {
									fxAdd(150,50, FX.fNARATE, 43);
									Audio.playSound(Audio.FX_CHAT2);
								}
								if (animationDelay==96) {
									fxAdd(96,60, FX.fNARATE, 44);
									Audio.playSound(Audio.FX_CHAT1);
								}
								if (animationDelay==128) {
									fxAdd(74,50, FX.fNARATE, 45);
									Audio.playSound(Audio.FX_CHAT1);
								}
								if (animationDelay==180) {
									fxAdd(148,32, FX.fNARATE, 46);
									Audio.playSound(Audio.FX_CHAT2);
								}
								if (animationDelay==210) {
									fxAdd(164,40, FX.fNARATE, 47);
									Audio.playSound(Audio.FX_CHAT2);
								}
								if (animationDelay==240) {
									fxAdd(88,37, FX.fNARATE, 48);
									Audio.playSound(Audio.FX_CHAT2);
									animationScene=5;
									animationDelay=96;
									
									myAvatar[1].init(0, 6);
									myAvatar[1].SpriteSet=6;
									myAvatar[2].init(0, 6);
									myAvatar[2].SpriteSet=6;
									myAvatar[3].init(0, 6);
									myAvatar[3].SpriteSet=6;
									
									myAvatar[1].invincableCounter=0;
									myAvatar[2].invincableCounter=0;
									myAvatar[3].invincableCounter=0;
									
									myAvatar[1].maxSpeed=1;
									myAvatar[2].maxSpeed=1;
									myAvatar[3].maxSpeed=1;
								}
								break;
								
							case 5:
								// Pulls avatars 1 to 3 right in a chain, each starting once the
								// one before it passes x 16; the player walks left only in the
								// first two frames (delay above 94).
								if (myAvatar[1].x<96) {//pull them all!
									myAvatar[1].rightPressed=true;
									if (myAvatar[1].x>16) {
										myAvatar[2].rightPressed=true;
									}
									
									if (myAvatar[2].x>16) {
										myAvatar[3].rightPressed=true;
									}
								} 
								
								if (animationDelay>94){
									myPlayer.leftPressed=true;
								}
								
								// After 96 frames the band closes, which ends the ending cutscene.
								if (animationDelay>0) {
									animationDelay--;break;
								} else {
									uiStatusTargetY=0;
									animationScene=6;
								}
								break;

							case 6:
								// The avatars keep moving while the band closes.
								if (myAvatar[1].x<96) {//pull them all!
									myAvatar[1].rightPressed=true;
									myAvatar[2].rightPressed=true;
									myAvatar[3].rightPressed=true;
								}
								break;
						}
						break;
				}		
				// Draws and updates the player with no screen lock, plays its queued sounds, then
				// clears its press flags for the next frame.
				myPlayer.Paint(sprites[0], myChizel.worldOffset);
				myPlayer.update(myChizel,0);
				playerSoundFX();

				myPlayer.resetMovement();
				
				for (int i=0; i<myAvatar.length; i++) {
					if (myAvatar[i].x>=-200) {	//avatars that we place outside of screen are not rendered
						myAvatar[i].Paint(sprites[myAvatar[i].SpriteSet], myChizel.worldOffset);
						myAvatar[i].update(myChizel,0);
						myAvatar[i].resetMovement();
					}
				}			
				
				
				// Layer order: bullets, pass-1 effects, second-pass monsters, the foreground
				// frame, then pass-2 effects on top.
				bulletUpdate();
				fxUpdate(1);
				monsterUpdate(false);

				//draw foreground
				Render.dest.set(shakeX,shakeY+10,Render.width,shakeY+10+126);
				Render.src.set(0,0,Render.width,126);
				bufferCanvas.drawBitmap(sprites[30], Render.src, Render.dest, myPaint);
				
				fxUpdate(2);
				
				if (animateRenderControls) {
					renderControls();
				}

				if (animateCanSkip) {
					// Skipping closes the band, so the cutscene ends as if finished and the level
					// starts; back also stops the music and queues the main menu instead.
					if ((GameInput.touchX>0 && GameInput.touchY>0 && GameInput.touchReleased) || GameInput.anyButtonX(true, true)) {
						GameInput.touchReleased=false;
						uiStatusTargetY=0;
					}
					
					if (GameInput.anyBackPressed(true, true)) {
						Audio.stopBackgroundMusic();
						nextState=MENU_MAIN;
						uiStatusTargetY=0;
					}
				}				
				break;
		}
		
		// Black letterbox bars shrink toward the center as uiStatusY closes,
		// and fixed bars are kept once the opening is wider than 136.
		if (GameState==INANIMATION) {
			Render.setARGB(255,0,0,0);
			if (uiStatusY+80>136) {
				Render.fillRect(0,0,Render.width,10);
				Render.fillRect(0,80+56,Render.width,24);
			} else {
				Render.fillRect(0,0,Render.width,80-uiStatusY);
				Render.fillRect(0,uiStatusY+80,Render.width,Render.height-(uiStatusY+80));
			}
		}
	}
	
	//what to if we're playing.
	@Override
	public final void GameLoop() {
		// One frame of play: the player moves first, using the lock value monsters set the frame
		// before; then renderScene updates and draws the level, the timer runs, and death or pause
		// is handled.
		if (shakingSoundFXDelayCount>0) {
			shakingSoundFXDelayCount--;
		}
		
		myPlayer.update(myChizel,lockScreen);
		playerSoundFX();
		
		renderScene();//this draws background graphics, tilemap, avatar, monsters, fx and more
		
		worldAge++;
		// secondPassed is raised outside this class and consumed here; once three beacons are
		// collected the timer stops.
		if (secondPassed && beaconCount<3) {
			secondPassed=false;
			time--;
			if (time<0) {
				time=0;
			}
			setDigits(time, timeboard);
		}

		//test for the player dying. this happens when the playerCharacter attept to interact with a deathSprite, such as lava, a spike, etc. 
		if (myPlayer.Died && myPlayer.diedCounter==0) {
			if (myPlayer.lives==0) {
				uploadHighscores();
				activePlayer.decreaseXP();
				myPlayer.score=0;
				myPlayer.gameReset();
				loadWorldMap();
				GameState=INITMAP;
			} else {
				myPlayer.init(myChizel.playerStartX, myChizel.playerStartY);
			}
		} else {
			// Pausing is checked only while the player is not dying.
			if (GameInput.anyBackPressed(true, true)) {
				initPauseMenu();
			}
		}
	}
	
	/**
	 * Turns one-frame sound flags raised by Player into sounds and clears them, so each event
	 * plays once.
	 */
	public final void playerSoundFX() {
		if (myPlayer.doLandSound) {
			Audio.playSound(Audio.FX_PLOP);
			myPlayer.doLandSound=false;
		}
		
		if (myPlayer.doHitSound) {
			Audio.playSound(Audio.FX_HIT);
			myPlayer.doHitSound=false;
		}
		if (myPlayer.doDieSound) {
			Audio.playSound(Audio.FX_DIE);
			myPlayer.doDieSound=false;
		}
		
		// Jumps clear their flag without playing a sound.
		if (myPlayer.doJumpSound) {
			myPlayer.doJumpSound=false;
		}
		
		// The player reached the exit: the teleport sound plays and the level-complete screen
		// opens.
		if (myPlayer.transport) {
			myPlayer.transport=false;
			Audio.playSound(Audio.FX_TELEPORT);
			initLevelComplete();
		}
		
		if (myPlayer.doShootSound) {
			// While actionBlocked is above 21 a click plays instead of a shot; otherwise the shot
			// sound depends on whether the player's level is 1.
			if (myPlayer.actionBlocked>21) {
				Audio.playSound(Audio.FX_CLICK);
			} else {
				if (myPlayer.level==1) {
					Audio.playSound(Audio.FX_SHOOT);
				} else {
					Audio.playSound(Audio.FX_SHOOT2);
				}
				myPlayer.doShootSound=false;
			}
			
		}
	}
	
	/**
	 * Marks every pool slot deleted and zeroes the counts, so the add functions fill from slot 0
	 * again; the objects themselves stay for reuse, and a garbage collection is requested.
	 */
	public final static void destroyMap() {
		fxCount=0;
		monsterCount=0;
		bulletCount=0;

		for (int i=fxList.length-1; i>=0; i--) {
			fxList[i].deleted=true;
		}
		
		for (int i=monsterList.length-1; i>=0; i--) {
			monsterList[i].deleted=true;
		}

		for (int i=bulletList.length-1; i>=0; i--) {
			bulletList[i].deleted=true;
		}
		
		System.gc();
	}
	
	/**
	 * First fit: scans the slots below monsterCount for a deleted one, otherwise takes slot
	 * monsterCount and grows the count. E.g. with count 5 and slot 2 deleted, slot 2 is reused and
	 * the count stays 5. Returns null once all 256 slots are live.
	 */
	public static final Monster monsterAdd(int mType, int aX, int aY, int mSpriteSet, int mSubType) {
		int i=0;
		while (i<monsterCount && i<monsterList.length && !monsterList[i].deleted) {
			i++;
		}
		
		if (i<monsterList.length) {
			monsterList[i].init(mType, aX, aY, mSpriteSet, mSubType, myChizel);
			if (i==monsterCount) {
				monsterCount++;
			}
			return monsterList[i];
		}
		return null;
	}
	
	/**
	 * Called twice per frame, first with true and then with false: each monster is updated and
	 * drawn only in the pass matching its firstpass flag, while sounds, shakes, locks, counting
	 * and deaths are handled in both. activeAgents is recounted in each call.
	 */
	public void monsterUpdate(boolean firstpass) {
		activeAgents=0;
		for (int i=0; i<monsterCount; i++) {
			if (!monsterList[i].deleted) {
				if (!paused) {
					if (firstpass==monsterList[i].firstpass) {
						monsterList[i].update(myPlayer,activePlayer, myChizel);
						// A hint monster keeps spawning help effects at random spots above itself
						// while its aiState is 1.
						if (monsterList[i].myType==Monster.mHINTPOP) {
							if (monsterList[i].aiState==1) {
								fxAdd(monsterList[i].x+Globals.getRandom(64),monsterList[i].y-(Globals.getRandom(32)+16), FX.fHELP, monsterList[i].subType);
							}
						}
					}
					
					//only check for sounds/etc if the monster is near the player
					if ((monsterList[i].x>myPlayer.x-280) && (monsterList[i].x<myPlayer.x+280)) {
						if (monsterList[i].doHitSound) {
							monsterList[i].doHitSound=false;
							if (monsterList[i].myType==Monster.mCHYM) {				//beacon
								Audio.playSound(Audio.FX_LOCK);
								beaconCount++;
								if (beaconCount==3) {
									if (time>0) {
										//we got all beacons in time!
										gotBoostersInTime=true;
									}									
									myPlayer.hasBeacon=true;
								}
								
								// Each beacon gives 5 XP; XP reading 0 right after addXP is taken
								// as a level-up, which shows the level-up effect and copies the
								// new level to the player.
								activePlayer.addXP(5);
								
								if (activePlayer.avatarXperience==0) {
									fxAdd(myPlayer.x, myPlayer.y+8, FX.fLEVELUP, 0);
									myPlayer.level=activePlayer.avatarLevel;
									
									unlockAchievement(1290132);
								} else {
									fxAdd(myPlayer.x, myPlayer.y+8, FX.fXP, 0);
								}
								
								//if we are level 3, unlock special achievement
								if (myPlayer.level==3) {
									unlockAchievement(1300482);
								}
							}
						}
						
						// Explosion sounds depend on the monster type, and every explosion also
						// plays the booms sound.
						if (monsterList[i].doExplodeSound) {
							monsterList[i].doExplodeSound=false;
							if (monsterList[i].myType==Monster.mAGENT && monsterList[i].subType==10) {
								if (monsterList[i].aiState==997) {
									Audio.playSound(Audio.FX_EXPLODE);
								} else {
									Audio.playSound(Audio.FX_GIANT);
								}
							} else 	if (monsterList[i].myType==Monster.mAGENT) {
								Audio.playSound(Audio.FX_BRR);
							} else if (monsterList[i].myType==Monster.mBOMBOTS) {
								Audio.playSound(Audio.FX_BRR);
							}
							Audio.playSound(Audio.FX_BOOMS);
						}

						if (monsterList[i].doShoot) {
							monsterList[i].doShoot=false;
							if (monsterList[i].myType==Monster.mFLOATER || monsterList[i].myType==Monster.mSHOOTPILAR || monsterList[i].myType==Monster.mSNAKEEYE || monsterList[i].myType==Monster.mLASER) {
								Audio.playSound(Audio.FX_SWOOSH2);
							} else	if (monsterList[i].myType==Monster.mROBOT) {
								Audio.playSound(Audio.FX_ROCKET);
							} else	if (monsterList[i].myType==Monster.mAGENT && monsterList[i].subType==10) {
								Audio.playSound(Audio.FX_FLAME);
							} else	if (monsterList[i].myType==Monster.mFIRESPAWN) {
								Audio.playSound(Audio.FX_FLAME);
							} else {
								Audio.playSound(Audio.FX_SHOOT);
							}
						}
						
						if (monsterList[i].doMoveSound) {
							monsterList[i].doMoveSound=false;
							if (monsterList[i].myType==Monster.mAGENT) {
								Audio.playSound(Audio.FX_ALERT);
							} else if (monsterList[i].myType==Monster.mCHYM) {
								Audio.playSound(Audio.FX_RUMBLE);
							} else if (monsterList[i].myType==Monster.mBCHOP) {
								Audio.playSound(Audio.FX_CHOP); 
							} else if (monsterList[i].myType==Monster.mSTATUE) {
								Audio.playSound(Audio.FX_SWOOSH2);
							} else if (monsterList[i].myType==Monster.mFLOATER) {
								Audio.playSound(Audio.FX_SWOOSH);
							} else if (monsterList[i].myType==Monster.mTRIGGERSPOT) {
								Audio.playSound(Audio.FX_PLOP);
							} else if (monsterList[i].myType==Monster.mSWITCH) {
								Audio.playSound(Audio.FX_SWITCH);
							} else if (monsterList[i].myType==Monster.mNINJA) {
								Audio.playSound(Audio.FX_DROP2);
							} else if (monsterList[i].myType==Monster.mBOMBOTS) {
								Audio.playSound(Audio.FX_ALERT);
							} else if (monsterList[i].myType==Monster.mSPIDER) {
								Audio.playSound(Audio.FX_SWOOSH);
							} else	if (monsterList[i].myType==Monster.mDRAGON) {
								Audio.playSound(Audio.FX_SWOOSH);
							} else	if (monsterList[i].myType==Monster.mBEE) {
								Audio.playSound(Audio.FX_BEE);
							} 							
						}

						// Agents of subtype 100 pick one of three consecutive ouch sounds at
						// random.
						if (monsterList[i].doFallSound) {
							monsterList[i].doFallSound=false;
							if (monsterList[i].myType==Monster.mROCK || monsterList[i].myType==Monster.mDROPROCK) {
								Audio.playSound(Audio.FX_DROP);
							} else if (monsterList[i].myType==Monster.mBOUNCER) {
								Audio.playSound(Audio.FX_DROPS);
							} else  if (monsterList[i].myType==Monster.mCRITTER) { 
								Audio.playSound(Audio.FX_CRIT);
							} else  if (monsterList[i].myType==Monster.mBAT) { 
								Audio.playSound(Audio.FX_BAT);
							} else  if (monsterList[i].myType==Monster.mAGENT) {
								if (monsterList[i].subType==100) {
									Audio.playSound(Audio.FX_MALEOUCH1+Globals.getRandom(3));
								} else {
									Audio.playSound(Audio.FX_PLOP);
								}
							} 							
						}						
					}
					
					// Raising the shared shake flag makes renderScene shake the view on the next
					// frame.
					if (monsterList[i].doShake) {
						shaking=true;
						monsterList[i].doShake=false;
					}
					
					// The lock moves from the monster into the shared field and is cleared on the
					// monster, so it must set it again each frame.
					if (monsterList[i].lockScreen>0) {
						lockScreen=monsterList[i].lockScreen;
						monsterList[i].lockScreen=0;
					}					
				}
				
				//count the dangerous monsters still alive
				if (!monsterList[i].died && monsterList[i].isDangerous) {
					activeAgents++;
				}
				
				// A dead monster is settled and freed in the same call, so it is never drawn. Only
				// deaths with aiState above 900 give XP and a kill; 3000 kills unlock an
				// achievement.
				if (monsterList[i].died) {
					// Kept so a level-up is detected only when this death's XP took XP from above
					// 0 back to 0.
					int xpBefore=activePlayer.avatarXperience;
					if (monsterList[i].aiState>900) {
						activePlayer.addXP(1);
						activePlayer.avatarKills++;
					
						if (activePlayer.avatarKills>=3000) {
							unlockAchievement(1290142);
						}
					}
					
					//death actions
					switch (monsterList[i].myType) {				
						case Monster.mDIAMOND:
							Audio.playSound(Audio.FX_COIN);
							activePlayer.addXP(1);
							break;
					}
					
					// XP back at 0 from more than 0: this death's XP made a level up
					if (activePlayer.avatarXperience==0 && xpBefore>0) {
						fxAdd(myPlayer.x, myPlayer.y+8, FX.fLEVELUP, 0);
						myPlayer.level=activePlayer.avatarLevel;
						
						unlockAchievement(1290132);
						//if we are level 3, unlock special achievement
						if (myPlayer.level==3) {
							unlockAchievement(1300482);
						}						
					}
					
					monsterList[i].deleted=true;
				} else {
					// Visible monsters are drawn only in their own pass.
					if (monsterList[i].visible && monsterList[i].firstpass==firstpass) {
						//track boss energy for the boss health bar
						if (monsterList[i].myType==Monster.mROBOT || monsterList[i].myType==Monster.mBHEAD || monsterList[i].myType==Monster.mDRAGON || monsterList[i].myType==Monster.mROBOTUS) {
							if (monsterList[i].aiState>0) {
								bossEnergyMax=monsterList[i].bossMaxEnergy;
								bossEnergy=monsterList[i].energy;
								
								if (monsterList[i].myType==Monster.mROBOT &&  monsterList[i].aiState<10) {
									// While the robot is below aiState 10, 160 extra is added to the
									// bar value, so the bar shows more than the monster's own
									// energy.
									bossEnergy+=160;
								}
							}
						}
						
						// Wire ends: two 3x3 dots 17 pixels apart, skipped when off screen.
						if (monsterList[i].myType==Monster.mTRIGGERSPOT && monsterList[i].subType==0) {
							//display wire
							Render.setAlpha(255);
							tx=monsterList[i].x-myChizel.worldOffset;
							ty=monsterList[i].y+8;
							if ((tx+18>0 && tx<Render.width)) {
								Render.src.set(42,4,42+3,4+3);
								Render.dest.set(tx,ty,tx+3,ty+3);
								bufferCanvas.drawBitmap(sprites[6], Render.src, Render.dest, myPaint);
								Render.dest.set(tx+17,ty,tx+17+3,ty+3);
								bufferCanvas.drawBitmap(sprites[6], Render.src, Render.dest, myPaint);
							}
						} else if (monsterList[i].myType==Monster.mSTATUE) {
							//fireTrap
							Render.setAlpha(255);
							tx=monsterList[i].x-myChizel.worldOffset;
							ty=monsterList[i].y;
							if ((tx+32>0 && tx<Render.width)) {
								Render.src.set(monsterList[i].xOffset,monsterList[i].yOffset,monsterList[i].xOffset+16,monsterList[i].yOffset+16);
								Render.dest.set(tx,ty,tx+16,ty+16);
								bufferCanvas.drawBitmap(sprites[6], Render.src, Render.dest, myPaint);
								Render.dest.set(tx+16,ty,tx+16+16,ty+16);
								bufferCanvas.drawBitmap(sprites[6], Render.src, Render.dest, myPaint);
							}
						} else {
							if (monsterList[i].myType==Monster.mFRONTSCENE) {
								// A front scene is offset by twice the camera offset, so it moves faster
								// than the tilemap.
								tx=monsterList[i].x-(myChizel.worldOffset<<1);
							} else {
								tx=monsterList[i].x-myChizel.worldOffset;
							}
							ty=monsterList[i].y;

							// Skipped when it lies fully left of the screen or starts past its
							// right edge.
							if ((tx+monsterList[i].w>0 && tx<Render.width)) {
								Render.setAlpha(monsterList[i].alpha);
								Render.src.set(monsterList[i].xOffset,monsterList[i].yOffset,monsterList[i].xOffset+monsterList[i].w,monsterList[i].yOffset+monsterList[i].h);
								Render.dest.set(tx,ty,tx+monsterList[i].w,ty+monsterList[i].h);
								bufferCanvas.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest, myPaint);
								
								// An extra 4-pixel strip from the top row of the sheet is drawn
								// above the chopper: its full width when animIncrease is 0,
								// otherwise a 24-pixel piece 92 pixels to the right.
								if (monsterList[i].myType==Monster.mBCHOP) {
									ty-=4;
									if (monsterList[i].animIncrease==0) {
										Render.dest.set(tx,ty,tx+monsterList[i].w,ty+4);
										Render.src.set(monsterList[i].xOffset,0,monsterList[i].xOffset+monsterList[i].w,4);
										bufferCanvas.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest, myPaint);
									} else {
										Render.dest.set(tx+92,ty,tx+92+24,ty+4);
										Render.src.set(92+monsterList[i].xOffset,0,92+monsterList[i].xOffset+24,4);
										bufferCanvas.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest, myPaint);
									}
								}
								
								// A wall repeats its frame in 16-pixel steps, downward from
								// startY+1 to targetY (subtype below 2, up to row 11) or rightward
								// from startX+1 to targetX (up to column 123); e.g. startY 3 and
								// targetY 6 give three more tiles below.
								if (monsterList[i].myType==Monster.mWALL) {//stone barrier
									if (monsterList[i].subType<2) {
										//vertical
										int j=monsterList[i].startY+1;
										ty+=16;
										while (j<=monsterList[i].targetY && j<12) {
											Render.dest.set(tx,ty,tx+monsterList[i].w,ty+monsterList[i].h);
											bufferCanvas.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest, myPaint);
											ty+=16;
											j++;
										}
									} else {
										int j=monsterList[i].startX+1;
										tx+=16;
										while (j<=monsterList[i].targetX && j<124) {
											Render.dest.set(tx,ty,tx+monsterList[i].w,ty+monsterList[i].h);
											bufferCanvas.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest, myPaint);
											tx+=16;
											j++;
										}
									}
								}
								
								// The dragon's top is a 44x69 piece from row 128 at column
								// xIncrease, drawn 48 pixels right and 15 up.
								if (monsterList[i].myType==Monster.mDRAGON) {//draw the top part separately
									tx+=48;
									ty-=15;
									Render.dest.set(tx, ty, tx+44, ty+69);
									Render.src.set(monsterList[i].xIncrease,128,monsterList[i].xIncrease+44,128+50+19);
									bufferCanvas.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest, myPaint);
								}
								
								
							}
						}						
					}
				}
			}
		}

		// Monsters set their own alpha, so full opacity is restored for whatever is drawn next.
		Render.setAlpha(255);
	}
	
	/**
	 * Same first-fit reuse as monsterAdd; when all 256 slots are live the bullet is dropped.
	 */
	public static void bulletAdd(int mOwner, int mType, int aX, int aY, int mSubType) {
		int i=0;
		while (i<bulletCount && i<bulletList.length && !bulletList[i].deleted) {
			i++;
		}
		if (i<bulletList.length) {
			bulletList[i].init(mOwner, aX, aY, mType, mSubType);
			if (i==bulletCount) {
				bulletCount++;
			}
		}
	}
	
	public void bulletUpdate() {
		for (int i=0; i<bulletCount; i++) {
			if (!bulletList[i].deleted) {
				if (!paused) {
					bulletList[i].update(myPlayer,myChizel);
					// Bullets with owner 0 or 2 are tested against every live monster; the monster
					// decides through bulletHits whether the bullet is spent.
					if (bulletList[i].bOwner==0 || bulletList[i].bOwner==2) {
						//check against monsters
						for (int m=0; m<monsterCount; m++) {
							if (!monsterList[m].deleted) {
								if (bulletList[i].collidesWith(monsterList[m].x, monsterList[m].y, monsterList[m].w, monsterList[m].h,0)) {
									//the monster checks what hit it and updates its own state
									if (monsterList[m].bulletHits(bulletList[i], myPlayer)==true) {
										bulletList[i].died=true;
										fxAdd(bulletList[i].x, bulletList[i].y-6, FX.fHITPARTICLE, Globals.getRandom(3));
									}
								}
							}
						}
					}
				}
				
				// A spent bullet is freed the same frame and not drawn.
				if (bulletList[i].died) {
					bulletList[i].deleted=true;
				} else {
					if (bulletList[i].visible) {
						tx=bulletList[i].x-myChizel.worldOffset;
						ty=bulletList[i].y;
						Render.setAlpha(bulletList[i].alpha);
						Render.dest.set(tx, ty, tx+bulletList[i].w,ty+bulletList[i].h);
						Render.src.set(bulletList[i].xOffset,bulletList[i].yOffset,bulletList[i].xOffset+bulletList[i].w,bulletList[i].yOffset+bulletList[i].h);
						bufferCanvas.drawBitmap(sprites[bulletList[i].SpriteSet], Render.src, Render.dest, myPaint);
					}
				}
			}
		}
		Render.setAlpha(255);
	}
	
	/**
	 * Same first-fit reuse, but the count grows only when the chosen slot is the next one and room
	 * remains; with all 512 slots live the effect is dropped.
	 */
	public static void fxAdd(int ax, int ay, int aType, int aSubType) {
		int i=0;
		while (i<fxCount && i<fxList.length && !fxList[i].deleted) {
			i++;
		}
		if (i<fxList.length) {
			fxList[i].init(ax, ay, aType, aSubType);
		}
		if (i==fxCount && fxCount<fxList.length) {
			fxCount++;
		}
	}
	
	/**
	 * Pass 0 draws between the parallax layers, pass 1 between the player's bullets and the
	 * second-pass monsters, pass 2 on top; each effect is updated only in its own pass, so once
	 * per frame.
	 */
	public void fxUpdate(int renderPass) {
		for (int i=0; i<fxCount; i++) {
			if (!fxList[i].deleted && fxList[i].renderPass==renderPass) {
				if (!paused) {
					fxList[i].update();
				}
				
				if (fxList[i].died) {
					fxList[i].deleted=true;
				} else {
					// The scene effects, from the zeppelins on, belong to the parallax and move at a
					// quarter of the camera speed. The others follow the tilemap.
					if (fxList[i].fType>=FX.fSZEPPELIN) {
						tx=fxList[i].x-(myChizel.worldOffset>>2);
					} else {
						tx=fxList[i].x-myChizel.worldOffset;
					}
					ty=fxList[i].y;
					// Culled with fixed bounds: y from -24 to 319 and x from -23 to 479.
					if (ty>=-24 && ty<320) {
						if (tx>-24 && tx<480) {
							Render.setAlpha(fxList[i].alpha);	
							if (fxList[i].fType==FX.fSIGNAL) {
								// A signal is drawn centered on its x,y and scaled by aiState. For
								// example, aiState 2 on an 8x8 frame covers 32x32.
								Render.dest.set(tx-(fxList[i].w*fxList[i].aiState),ty-(fxList[i].h*fxList[i].aiState),tx+(fxList[i].w*fxList[i].aiState),ty+(fxList[i].h*fxList[i].aiState));
								Render.src.set(fxList[i].animFrame,fxList[i].aOffset,fxList[i].animFrame+fxList[i].w,fxList[i].aOffset+fxList[i].h);
								bufferCanvas.drawBitmap(sprites[fxList[i].spriteSet], Render.src, Render.dest, myPaint);
							} else {
								Render.dest.set(tx,ty,tx+fxList[i].w,ty+fxList[i].h);
								Render.src.set(fxList[i].animFrame,fxList[i].aOffset,fxList[i].animFrame+fxList[i].w,fxList[i].aOffset+fxList[i].h);
								bufferCanvas.drawBitmap(sprites[fxList[i].spriteSet], Render.src, Render.dest, myPaint);
							}
						}
					}
				}
			}
		}
		Render.setAlpha(255);
	}

	/**
	 * Shared by play, pause and settings: it applies the shake, moves the camera, then draws
	 * parallax, first-pass monsters, the player, bullets, effects and second-pass monsters, with
	 * the tilemap painted last in front.
	 */
	public final void renderScene() {
		if (shaking) {
			shakeX=Globals.getRandom(4)-2;
			shakeY=Globals.getRandom(4)-2;
			fxAdd(myPlayer.x-96+Globals.getRandom(192), 2, FX.fROOFDEBRI, 0);
			if (shakingSoundFXDelayCount<=0) {
				Audio.playSound(Audio.FX_BRR);
				shakingSoundFXDelayCount=64;
			}
		} else {
			shakeX=0;				
			shakeY=0;
		}
		shaking=false;
		
		// With a lock the camera scrolls 2 pixels per frame up to the lock point and stops there.
		if (lockScreen>0) {
			if (myChizel.worldOffset<lockScreen) {
				myChizel.worldOffset+=2;
			}
			if (myChizel.worldOffset>lockScreen) {
				myChizel.worldOffset=lockScreen;
			}
		} else {
			//follow the player, keeping it 100 pixels from the left
			myChizel.worldOffset+=(((myPlayer.x-100)-myChizel.worldOffset)>>1);
		}
		// Cleared after use; the monsterUpdate calls below may set it again for GameLoop, the HUD
		// and the next frame.
		lockScreen=0;
		if (myChizel.worldOffset<0) {
			myChizel.worldOffset=0;
		}
		
		// The camera stays within a 1920-pixel-wide level.
		if (myChizel.worldOffset>(1920-Render.width)) {
			myChizel.worldOffset=(1920-Render.width);
		}
		//draw background
		renderParallax();
		monsterUpdate(true);

		myPlayer.Paint(sprites[0], myChizel.worldOffset);
		bulletUpdate();
		fxUpdate(1);
		
		monsterUpdate(false);
		
		fxUpdate(2);

		//slide the status bar in
		if (GameState==6) {
			if (uiStatusY>uiStatusTargetY) {
				uiStatusY-=4;
			} else {
				if (uiStatusY<uiStatusTargetY) {
					uiStatusY+=4;
				}
			}
		}
		//draw foreground
		myChizel.paint(sprites[1]);
	}

	/**
	 * Draws three 120x160 strips from the parallax sheet, each tiled across the screen: the back
	 * one fixed, the middle at a quarter of the camera speed, the front at half. The modulo keeps
	 * each start within one tile, e.g. offset 600 gives starts at -30 and -60.
	 */
	public final void renderParallax() {
		tx=0;
		ty=0;
		Render.src.set(0,0,120,160);
		while (tx<Render.width) {
			Render.dest.set(tx,ty,tx+120,ty+160);
			bufferCanvas.drawBitmap(sprites[2], Render.src, Render.dest, myPaint);
			tx+=120;
		}
		
		fxUpdate(0);
		//middle parallax layer
		tx=-((myChizel.worldOffset>>2)%120);
		ty=0;
		Render.src.set(120,0,240,160);
		while (tx<Render.width) {
			Render.dest.set(tx,ty,tx+120,ty+160);
			bufferCanvas.drawBitmap(sprites[2], Render.src, Render.dest, myPaint);
			tx+=120;
		}

		//front parallax layer
		tx=-((myChizel.worldOffset>>1)%120);
		ty=0;
		Render.src.set(240,0,360,160);
		while (tx<Render.width) {
			Render.dest.set(tx,ty,tx+120,ty+160);
			bufferCanvas.drawBitmap(sprites[2], Render.src, Render.dest, myPaint);
			tx+=120;
		}
	}
	
	/**
	 * Draws overlays after the frame: in state 2 it resets the on-screen control positions when
	 * the first stick's stored x is below -8, in INTOUCHSETUP it runs the touch setup screen, and
	 * in play it draws the HUD and controls.
	 */
	@Override
	public final void renderStatusbar() {		
		switch (GameState) {
		case 2:
			if (activePlayer.stickX[0]<-8) {
				activePlayer.resetControls(Render.width, Render.height);
			}
		break;
		case INTOUCHSETUP:
			uitouchsetup.tickTouchsetup();		
		break;
		}
		
		if (GameState==6) {
			Render.setARGB(255,255,255,255);
			//draw life, level, score, etc			
			ty=uiStatusY+8;
			tx=8;
			Render.src.set(76,22,76+16,38);
			Render.dest.set(tx,ty,tx+16,ty+16);
			bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);			
						
			tx=8;
			ty=uiStatusY+26;
			Render.dest.set(tx,ty,tx+48,ty+10);
			Render.src.set(196,64,196+48,64+10);
			bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
			ty+=3;
			// 4.3636365 is 48/11, so 11 lives fill the 48-pixel bar; e.g. 5 lives draw 21 pixels.
			percent=4.3636365f*myPlayer.lives;
			Render.dest.set(tx,ty,tx+(int)percent,ty+4);
			Render.src.set(196,74,198,78);
			bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);

			ty=uiStatusY+8;
			tx=64;
			Render.src.set(92,22,92+16,38);
			Render.dest.set(tx,ty,tx+16,ty+16);
			bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);			

			tx+=16;
			// The level uses the two-slot timeboard; a zero tens digit is skipped but tx still
			// advances, so the ones digit stays in place.
			setDigits(activePlayer.avatarLevel, timeboard);
			for (int i=0; i<2; i++) {
				if (timeboard[i]>0 || i>0) {
					Render.dest.set(tx,ty,tx+12,ty+14);
					Render.src.set(timeboard[i]*6,48,(timeboard[i]*6)+6,48+7);
					bufferCanvas.drawBitmap(sprites[4], Render.src, Render.dest, myPaint);
				}
				tx+=12;
			}

			tx=64;
			ty=uiStatusY+26;
			Render.dest.set(tx,ty,tx+48,ty+10);
			Render.src.set(196,64,196+48,64+10);
			bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
			ty+=3;
			// XP fills the bar in proportion to the level-up amount, e.g. 50 of 200 draws 12
			// pixels.
			percent=(48f/activePlayer.avatarLevelUp)*activePlayer.avatarXperience;
			Render.dest.set(tx,ty,tx+(int)percent,ty+4);
			Render.src.set(196,74,198,78);
			bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);

			tx=130;
			ty=uiStatusY+8;
			Render.dest.set(tx,ty,tx+42,ty+14);
			Render.src.set(0,16,0+21,16+7);
			bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);

			// All nine score digits are drawn, leading zeros included.
			setDigits(myPlayer.score, scoreboard);
			tx=130;
			ty=uiStatusY+23;
			for (int i=0; i<scoreboard.length; i++) {
				Render.dest.set(tx,ty,tx+12,ty+14);
				Render.src.set(scoreboard[i]*6,48,(scoreboard[i]*6)+6,48+7);
				bufferCanvas.drawBitmap(sprites[4], Render.src, Render.dest, myPaint);
				tx+=12;
			}			
			
			//draw time
			setDigits(time, timeboard);
			tx=Render.width-48-16;
			ty=uiStatusY+8;
			Render.dest.set(tx,ty,tx+34,ty+14);
			Render.src.set(21,16,21+17,16+7);
			bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);

			tx=Render.width-48-12;
			ty=uiStatusY+23;
			for (int i=0; i<2; i++) {
				Render.dest.set(tx,ty,tx+12,ty+14);
				Render.src.set(timeboard[i]*6,48,(timeboard[i]*6)+6,48+7);
				bufferCanvas.drawBitmap(sprites[4], Render.src, Render.dest, myPaint);
				tx+=12;
			}
			
			//draw beacons collected
			tx=Render.width-48-32;
			ty=uiStatusY+21;
			// One beacon icon per collected beacon, placed right to left.
			for (int i=beaconCount; --i>=0;) {
				Render.dest.set(tx,ty,tx+16,ty+16);
				Render.src.set(64,16,80,32);
				bufferCanvas.drawBitmap(sprites[1], Render.src, Render.dest, myPaint);
				tx-=16;
			}
			
			
			// The boss bar shows only while the screen is locked, scaled like the XP bar.
			if (lockScreen>0) {
				//draw boss health bar
				tx=(Render.width>>1)-24;
				ty=Render.height-32;
				Render.dest.set(tx, ty, tx+48,ty+10);
				Render.src.set(196,64,196+48,64+10);
				bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);			
			
				ty+=3;
				percent=(48f/bossEnergyMax)*bossEnergy;
				Render.dest.set(tx,ty,tx+(int)percent,ty+4);
				Render.src.set(196,74,198,78);
				bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
			}
			
			renderControls();
		}
	}
	
	/**
	 * Touch screens only: four 60-pixel buttons at the profile's stored positions and a pause
	 * button at the bottom centre, all scaled by dpadScale (0 gives 0.7, 2 gives 1.3, anything
	 * else 1.0). doControlls uses the same sizes, so both must change together.
	 */
	public final void renderControls() {
		if (GameInput.isTouchscreen) {
			float scale;
			switch (activePlayer.dpadScale) {
			case 0:
				scale=0.7f;
			break;
			case 2:
				scale=1.3f;
			break;
			default:
				scale=1.0f;
			break;
			}
			
			//left
			tx=activePlayer.stickX[0];
			ty=activePlayer.stickY[0];
			Render.dest.set(tx, ty, tx+(int)(60f*scale), ty+(int)(60f*scale));
			Render.src.set(60,0,120,60);
			Render.drawBitmap(imgJoystick, false);
			
			//right
			tx=activePlayer.stickX[1];
			ty=activePlayer.stickY[1];
			Render.dest.set(tx, ty, tx+(int)(60f*scale), ty+(int)(60f*scale));
			Render.src.set(120,0,180,60);
			Render.drawBitmap(imgJoystick, false);
			
			//jump
			tx=activePlayer.stickX[2];
			ty=activePlayer.stickY[2];
			Render.dest.set(tx, ty, tx+(int)(60f*scale), ty+(int)(60f*scale));
			Render.src.set(0,0,60,60);
			Render.drawBitmap(imgJoystick, false);
			
			//action
			tx=activePlayer.stickX[3];
			ty=activePlayer.stickY[3];
			Render.dest.set(tx, ty, tx+(int)(60f*scale), ty+(int)(60f*scale));
			Render.src.set(180,0,240,60);
			Render.drawBitmap(imgJoystick, false);
			
			//pause
			tx=(Render.width>>1)-7;
			ty=Render.height-30;
			Render.dest.set(tx, ty, tx+(int)(30f*scale), ty+(int)(30f*scale));
			Render.src.set(0,60,30,90);
			Render.drawBitmap(imgJoystick, false);
		}
	}

	/**
	 * Eases the band like level select (0 to 71 in seven frames), then draws three 120-pixel
	 * strips of the sheet in slot 30, limited to rows 80-uiStatusY to 80+uiStatusY.
	 */
	public final void renderBackground() {		
		if (uiStatusY<uiStatusTargetY) {
			uiStatusY+=(uiStatusTargetY-uiStatusY)>>1;
			if (uiStatusY>=uiStatusTargetY-1) {
				uiStatusY=uiStatusTargetY;
			}
		} else {
			if (uiStatusY>uiStatusTargetY) {
				uiStatusY-=(uiStatusY-uiStatusTargetY)>>1;
				if (uiStatusY<=uiStatusTargetY+1) {
					uiStatusY=uiStatusTargetY;
				}
			}
		}
	
		Render.drawPaint(255, 0, 0, 0);
		tx=0;
		ty=0;
		
		while (tx<Render.width) {
			Render.dest.set(tx,ty+80-uiStatusY,tx+120,ty+80+uiStatusY);
			Render.src.set(0,80-uiStatusY,0+120,80+uiStatusY);
			bufferCanvas.drawBitmap(sprites[30], Render.src, Render.dest, myPaint);
			tx+=120;
		}

		tx=0-(myChizel.worldOffset>>1);
		while (tx<Render.width) {
			Render.dest.set(tx,ty+80-uiStatusY,tx+120,ty+80+uiStatusY);
			Render.src.set(120,80-uiStatusY,120+120,80+uiStatusY);
			bufferCanvas.drawBitmap(sprites[30], Render.src, Render.dest, myPaint);
			tx+=120;
		}

		tx=0-(myChizel.worldOffset>>2);
		while (tx<Render.width) {
			Render.dest.set(tx,ty+80-uiStatusY,tx+120,ty+80+uiStatusY);
			Render.src.set(240,80-uiStatusY,240+120,80+uiStatusY);
			bufferCanvas.drawBitmap(sprites[30], Render.src, Render.dest, myPaint);
			tx+=120;
		}
		// Outside play, worldOffset serves as a scroll counter and wraps at 480; 480 divided by 2
		// and by 4 gives 240 and 120, whole tiles, so the wrap causes no visible jump. This is why
		// level setup resets worldOffset.
		myChizel.worldOffset++;
		if (myChizel.worldOffset>480) {
			myChizel.worldOffset-=480;
		}		
	}
	
	/**
	 * Draws the player frame enlarged four times (16 to 64 pixels) over a ground piece, and
	 * optionally the profile's level and kill count, each from digit slots 3 to 8 with leading
	 * zeros skipped but the ones digit always shown.
	 */
	public final void renderCharacter(boolean renderStats) {
		tx=6;
		ty=76;
		Render.dest.set(tx, ty, tx+64, ty+64);
		Render.src.set(48,0,64,16);
		bufferCanvas.drawBitmap(sprites[0], Render.src, Render.dest, myPaint);
		
		tx=0;
		Render.dest.set(tx, 140, tx+80, 200);
		Render.src.set(4,0,32,16);
		bufferCanvas.drawBitmap(sprites[6], Render.src, Render.dest, myPaint);

		if (renderStats) {
			tx=6;
			ty=15;
			Render.dest.set(tx, ty, tx+21, ty+7);
			Render.src.set(161,65,161+21,65+7);
			bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
			
			
			setDigits(activePlayer.avatarLevel, scoreboard);
			tx+=32;
			boolean foundFirst=false;
			for (int i=3; i<9; i++) {
				if (scoreboard[i]>0 || foundFirst || i==8) {
					Render.dest.set(tx,ty,tx+6,ty+7);
					Render.src.set(scoreboard[i]*6,48,(scoreboard[i]*6)+6,48+7);
					bufferCanvas.drawBitmap(sprites[4], Render.src, Render.dest, myPaint);
					tx+=6;
					foundFirst=true;
				}
			}
			
			tx=6;
			ty+=9;
			Render.dest.set(tx, ty, tx+21, ty+7);
			Render.src.set(161,72,161+21,72+7);
			bufferCanvas.drawBitmap(imgUIDigits, Render.src, Render.dest, myPaint);
			
			setDigits(activePlayer.avatarKills, scoreboard);
			tx+=32;
			foundFirst=false;
			for (int i=3; i<9; i++) {
				if (scoreboard[i]>0 || foundFirst || i==8) {
					Render.dest.set(tx,ty,tx+6,ty+7);
					Render.src.set(scoreboard[i]*6,48,(scoreboard[i]*6)+6,48+7);
					bufferCanvas.drawBitmap(sprites[4], Render.src, Render.dest, myPaint);
					tx+=6;
					foundFirst=true;
				}
			}			
		}
	}
		
	//initialize a simple slide down of the welcome menu
	public final void InitMenu() {
		// Reloads the monster sheet and menu background, clears the pools, resets the player and
		// camera, opens the band from 0 to 71, saves the profile and enters state 4 with nothing
		// highlighted.
		paused=false;
		animationDelay=0;
		animationScene=0;
		
		sprites[6]=Render.loadTexture(sprites[6], "m02.png");
		loadBackground();

		destroyMap();
		myPlayer.gameReset();
		myChizel.worldOffset=0;
		menuMode=MENU_OPENING;
		menuOption=-1;
		nextState=-1;
		
		myChizel.worldOffset=0;
		uiStatusY=0;
		uiStatusTargetY=71;
		uiAlpha=0;
		activePlayer.saveSettings(PROFILEID);
		
		GameState=4;
		paused=false;
		System.gc();
	}
	
	//switch to the touch menu
	public final void InitTouch() {
		menuMode=MENU_TOUCH;
		menuOption=-1;
	}

	/**
	 * Reloads the credits sheet into slot 29 before the credits mode draws from it.
	 */
	public final void InitCredits() {
		sprites[29]=Render.loadTexture(sprites[29], "uicredz.png");
		menuMode=MENU_CREDITS;
	}
	
	//initialize shop screen
	public final void initShop() {
		// Slot 30 also holds the menu background, so renderBackground on the shop screen draws
		// from the shop sheet.
		sprites[30]=Render.loadTexture(sprites[30], "uishop.png");

		GameState=INSHOP;
		menuOption=-1;
		
		// Net effect of these chained assignments: band target 71, uiStatusY 0, and the arrow
		// bounce reset to 0.
		uiStatusTargetY=uiStatusY=71;
		uiStatusY=uiStatusX=0;
		uiStatusTargetX=uiStatusX=0;
	}
	
	//initialize the world selection screen
	public final void initWorldSelect() {
		imgUIDigits=Render.loadTexture(imgUIDigits, "uigame.png");
		imgLogo=Render.loadTexture(imgLogo, "lvlselect.png");

		loadBackground();

		// Rounds world down to the first level of its group, e.g. 17 becomes 11, 20 becomes 11 and
		// 10 becomes 1.
		world=((world-1)/10);
		world=(world*10)+1;
		paused=false;
		GameState=INWORLDSELECT;
		menuOption=0;
		
		uiStatusY=uiStatusTargetY=71;
		uiStatusY=uiStatusX=0;
		uiStatusTargetX=uiStatusX=0;
	}

	//initialize the level selection screen (displays a map of the selected level, and level statistics)
	public final void initLevelSelect() {
		imgUIDigits=Render.loadTexture(imgUIDigits, "uigame.png");

		// Level is world's place in its group, e.g. 23 gives 3 and 30 gives 10.
		if ((world%10)==0) {
			level=10;
		} else {
			level=(world%10);
		}
		paused=false;
		// The map is loaded now so level select can show it as a preview.
		loadWorldMap();
		nextState=-1;
		GameState=INLEVELSELECT;
		
		uiStatusY=uiStatusTargetY=71;
		uiStatusY=uiStatusX=0;
		uiStatusTargetX=uiStatusX=0;
	}
	
	//initialize level complete screen
	public final void initLevelComplete() {
		imgUIDigits=Render.loadTexture(imgUIDigits, "uigame.png");
		GameState=INLEVELCOMPLETE;
		
		// Stars for this world: wipeout when no dangerous monster is left, boosters when all three
		// beacons came in time, hardass when more than one life remains. Stars already earned are
		// never taken away.
		if (activeAgents==0) {
			activePlayer.wipeout[world]=true;
		}
		
		if (gotBoostersInTime) {
			activePlayer.boosters[world]=true;
		}
		
		if (myPlayer.lives>1) {
			activePlayer.hardass[world]=true;
		}
		
		// Unlocks the next level; maxWorldUnlocked only ever grows.
		if (world+1>activePlayer.maxWorldUnlocked) {
			activePlayer.maxWorldUnlocked=world+1;
		}

		//update achievement progress
		
		//BOOSTERS, WORLD 0
		int levPercent=0;
		int i=10;
		while (--i>=0) {
			if (activePlayer.boosters[i]) {
				levPercent+=(100/10);
			}
		}
		updateAchievement(1290052, levPercent);
		//BOOSTERS, WORLD 1
		levPercent=0;
		i=10;
		while (--i>=0) {
			if (activePlayer.boosters[i+10]) {
				levPercent+=(100/10);
			}
		}
		updateAchievement(1290062, levPercent);

		//BOOSTERS, WORLD 2
		levPercent=0;
		i=10;
		while (--i>=0) {
			if (activePlayer.boosters[i+20]) {
				levPercent+=(100/10);
			}
		}

		updateAchievement(1290072, levPercent);

		//BOOSTERS, WORLD 3
		levPercent=0;
		i=10;
		while (--i>=0) {
			if (activePlayer.boosters[i+30]) {
				levPercent+=(100/10);
			}
		}
		updateAchievement(1290082, levPercent);

		//ALL STARS, WORLD 0
		levPercent=0;
		i=10;
		while (--i>=0) {
			if (activePlayer.boosters[i] && activePlayer.wipeout[i] && activePlayer.hardass[i]) {
				levPercent+=(100/10);
			}
		}
		updateAchievement(1290092, levPercent);
		//ALL STARS, WORLD 1
		levPercent=0;
		i=10;
		while (--i>=0) {
			if (activePlayer.boosters[i+10] && activePlayer.wipeout[i+10] && activePlayer.hardass[i+10]) {
				levPercent+=(100/10);
			}
		}
		updateAchievement(1290102, levPercent);

		//ALL STARS, WORLD 2
		levPercent=0;
		i=10;
		while (--i>=0) {
			if (activePlayer.boosters[i+20] && activePlayer.wipeout[i+20] && activePlayer.hardass[i+20]) {
				levPercent+=(100/10);
			}
		}

		updateAchievement(1290112, levPercent);

		//ALL STARS, WORLD 3
		levPercent=0;
		i=10;
		while (--i>=0) {
			if (activePlayer.boosters[i+30] && activePlayer.wipeout[i+30] && activePlayer.hardass[i+30]) {
				levPercent+=(100/10);
			}
		}
		updateAchievement(1290122, levPercent);		
		
		
		
		activePlayer.saveSettings(PROFILEID);
		// Prepares the staged reveal: menuMode and the bounce start at 0, and the first step comes
		// after nine frames.
		uiStatusTargetY=0;
		uiStatusY=0;
		uiAlpha=0;
		menuMode=0;
		uiAlphaTarget=8;
	}
	
	//initialize animation screen
	public final void initAnimation() {
		// Picks the script from world: 1, 11, 21, 31 and 41 give animations 1 to 5. The pools are
		// cleared, the tilemap rebuilt with cube calls, sheets loaded into their slots and the
		// characters placed.
		GameState=INANIMATION;		
		myPlayer.level=activePlayer.avatarLevel;	//the tutorial's shots, before any level has set it
		destroyMap();
		myChizel.reinit();
		
		initAnimatedParallax();
		nextState=-1;
		uiStatusY=0;
		uiStatusTargetY=71;
		animateRenderControls=false;
		animateCanSkip=false;
		animateStartLevel=false;
		
		
		// Every avatar starts hidden at x -999, below the -200 drawing limit, until a script
		// places it.
		for (int i=0; i<myAvatar.length; i++) {
			myAvatar[i].x=-999;
			myAvatar[i].maxSpeed=2;
			myAvatar[i].invincableCounter=0;
		}		
		
		// World 1 also loads the cutscene frames into slot 30 and places avatar 0 beside the
		// player.
		if (world==1) {
			myChizel.cube(0,7,240,3);
			animationID=1;
			animationScene=0;
			
			sprites[2]=Render.loadTexture(sprites[2], "p00.png");	//parallax
			sprites[30]=Render.loadTexture(sprites[30], "anim01.png");	//ui animation frames
			sprites[3]=Render.loadTexture(sprites[3], "avatar01.png");
			sprites[6]=Render.loadTexture(sprites[6], "m01.png");
			
			myPlayer.init(0, 6);
			fxAdd(84, 40, FX.fNARATE, 0);
			
			myAvatar[0].init(8, 6);
			myAvatar[0].SpriteSet=3;
			myAvatar[0].avatarID=0;
			myAvatar[0].invincableCounter=0;
			
			myPlayer.maxSpeed=2;
			myPlayer.invincableCounter=0;
		} else if (world==11) {
			animationID=2;
			animationScene=0;
			
			myChizel.cube(0,3,3,3);
			sprites[2]=Render.loadTexture(sprites[2], "p01.png");		//parallax
			sprites[30]=Render.loadTexture(sprites[30], "anim02.png");	//ui animation frames
			sprites[3]=Render.loadTexture(sprites[3], "avatar01.png");
			sprites[5]=Render.loadTexture(sprites[5], "bchop.png");
			sprites[6]=Render.loadTexture(sprites[6], "m01.png");

			
			myPlayer.init(0, 2);
			
			myAvatar[0].init(0, 2);
			myAvatar[0].SpriteSet=6;

			myPlayer.maxSpeed=2;
			myPlayer.invincableCounter=0;
			
		} else if (world==21) {
			animationID=3;
			animationScene=0;
			
			myChizel.cube(0,6,4,4);
			myChizel.cube(0,8,200,2);
			sprites[2]=Render.loadTexture(sprites[2], "p02.png");		//parallax
			sprites[30]=Render.loadTexture(sprites[30], "anim03.png");	//ui animation frames
			sprites[3]=Render.loadTexture(sprites[3], "avatar01.png");

			
			myPlayer.init(0, 5);
			myPlayer.maxSpeed=2;			//speeds up in-level
			myPlayer.maxSpeed=2;
			myPlayer.invincableCounter=0;
		} else if (world==31) {
			animationID=4;
			animationScene=0;
			
			myChizel.cube(0,8,20,2);
			sprites[2]=Render.loadTexture(sprites[2], "p03.png");		//parallax
			sprites[30]=Render.loadTexture(sprites[30], "anim04.png");	//ui animation frames
			sprites[3]=Render.loadTexture(sprites[3], "avatar01.png");

			
			myPlayer.init(0, 7);
			myPlayer.maxSpeed=2;			//speeds up in-level
			myPlayer.invincableCounter=0;
			
			fxAdd(60, 52, FX.fNARATE, 23);
			Audio.playSound(Audio.FX_CHAT1);
		} else if (world==41) {
			animationID=5;
			animationScene=0;
			
			myChizel.cube(0,7,240,3);
			sprites[2]=Render.loadTexture(sprites[2], "p03.png");		//parallax
			sprites[30]=Render.loadTexture(sprites[30], "anim05.png");	//ui animation frames
			sprites[3]=Render.loadTexture(sprites[3], "avatar01.png");
			sprites[6]=Render.loadTexture(sprites[6], "m01.png");
			
			myPlayer.init(0, 6);
			
			myAvatar[0].init(8, 6);
			myAvatar[0].SpriteSet=3;
			myAvatar[0].avatarID=0;
			myAvatar[0].leftPressed=true;
			myAvatar[0].invincableCounter=0;
			
			myPlayer.maxSpeed=2;			//speeds up in-level
			myPlayer.invincableCounter=0;
		}
				
		paused=false;
		Render.drawPaint(255,0,0,0);
	}
	
	//initialize the in game pause menu
	public final void initPauseMenu() {
		GameState=INPAUSE;
		paused=true;
		menuOption=-1;
		nextState=-1;
		
		// Adds whole seconds since gameStart, e.g. 95,400 ms adds 95; resuming resets gameStart.
		gameEnd=System.currentTimeMillis();
		// Play time is added in whole seconds since the level started or was last resumed.
		activePlayer.playTime+=(gameEnd-gameStart)/1000;
		myPlayer.noMoveCount=8;
		Audio.stopBackgroundMusic();
	}

	public final void loadBackground() {
		// Slot 30 is shared, so menus reload the background each time they open.
		sprites[30]=Render.loadTexture(sprites[30], "p99.png");		
	}
	
	/**
	 * Common monster sheets first, then tileset, parallax and boss by group: below 11, below 21
	 * (chopper for 11 and 12, robot after), below 31, and the rest. Only the first group also puts
	 * the help sheet into slot 30.
	 */
	public final void loadWorldGFX() {
		sprites[3]=Render.loadTexture(sprites[3], "m01.png");
		sprites[6]=Render.loadTexture(sprites[6], "m02.png");
		sprites[7]=Render.loadTexture(sprites[7], "m03.png");
		sprites[8]=Render.loadTexture(sprites[8], "m04.png");
		sprites[9]=Render.loadTexture(sprites[9], "avatar01.png");
			
		if (world<11) {
			sprites[1]=Render.loadTexture(sprites[1], "t00.png");
			sprites[2]=Render.loadTexture(sprites[2], "p00.png");		//parallax
			sprites[30]=Render.loadTexture(sprites[30], "bhelp.png");
			sprites[5]=Render.loadTexture(sprites[5], "bhead.png");
		} else if (world<21) {
			sprites[1]=Render.loadTexture(sprites[1], "t01.png");
			sprites[2]=Render.loadTexture(sprites[2], "p01.png");		//parallax
			if (world<13) {
				sprites[5]=Render.loadTexture(sprites[5], "bchop.png");
			} else {
				sprites[5]=Render.loadTexture(sprites[5], "brobot.png");
			}
		} else if (world<31) {
			sprites[1]=Render.loadTexture(sprites[1], "t02.png");
			sprites[2]=Render.loadTexture(sprites[2], "p02.png");		//parallax
			sprites[5]=Render.loadTexture(sprites[5], "bdragon.png");
		} else {
			sprites[1]=Render.loadTexture(sprites[1], "t03.png");
			sprites[2]=Render.loadTexture(sprites[2], "p03.png");		//parallax
			sprites[5]=Render.loadTexture(sprites[5], "bmnoid.png");
		}
	}
	
	public final void loadWorldMap() {
		//clean up previous
		destroyMap();
		loadWorldGFX();
		
		//set up some vars
		WorldGen myWorld=new WorldGen();
		myChizel.reinit();
		myWorld.loadWorldMap(world, myChizel,activePlayer);

		// The player starts at the map's start point at full speed, the timer takes the map's
		// limit, and the camera sits 100 pixels behind the player, clamped at 0.
		myPlayer.init(myChizel.playerStartX, myChizel.playerStartY);
		myPlayer.maxSpeed=6;
		time=myChizel.levelTime;
		myChizel.worldOffset=myPlayer.x-100;
		if (myChizel.worldOffset<0) {
			myChizel.worldOffset=0;
		}

		initAnimatedParallax();
	}
	
	/**
	 * Groups 11 to 20 get eight zeppelin effects at random positions and gas-trigger scene
	 * monsters; groups 21 to 30 get bird-trigger scene monsters. The triggers go in some of eight
	 * 120-pixel columns, since the loop steps by getRandom(2)+1.
	 */
	public final void initAnimatedParallax() {
		if (world>=11) {
			if (world<21) {
				//create fxList for parallax
				int i=8;
				while (--i>=0) {
					fxAdd(Globals.getRandom(480), Globals.getRandom(64), FX.fSZEPPELIN, 0);
				}
				
				//create little traveling hover monsters
				for (i=0; i<8; i+=(Globals.getRandom(2)+1)) {
					tx=(i*120)+10+Globals.getRandom(40);
					monsterAdd(Monster.mSCENEGASTRIGGER, tx, 58, 1, 0);
				}
			} else if (world<31){
				//create little traveling hover monsters
				for (int i=0; i<8; i+=(Globals.getRandom(2)+1)) {
					tx=(i*120)+10+Globals.getRandom(40);
					monsterAdd(Monster.mSCENEBIRDTRIGGER, tx, 94, 1, 0);
				}				
			}
		}
	}
	
	/**
	 * Writes value's decimal digits right-aligned into digits, zeros first; it stops once no
	 * digits remain, so 407 into nine slots gives 0,0,0,0,0,0,4,0,7 and 0 gives all zeros. When
	 * value has more digits than slots, the higher ones are dropped, e.g. 123 into two slots gives
	 * 2,3.
	 */
	public void setDigits(int value, int[] digits) {
		int temp=value;
		for (int i=0; i<digits.length; i++) {
			digits[i]=0;
		}
		
		int i=digits.length-1;	
		while (i>=0) {
			digits[i]=temp%10;
			temp/=10;
			if (temp==0) {
				i=-1;
			} else {
				i--;
			}
		}
	}
	
	//don't parse this block if we block controls
	@Override
	public final void doControlls() {
		// Turns input into the player's press flags for this frame; resetMovement clears them
		// after the update, so they are set fresh every frame.
		if (!myPlayer.blockPlayerMovement) {
			
			//every touch point is tested against the on-screen buttons, so multiple fingers can be used
			float scale;
			switch (activePlayer.dpadScale) {
			case 0:
				scale=0.7f;
			break;
			case 2:
				scale=1.3f;
			break;
			default:
				scale=1.0f;
			break;
			}
			// Button size in pixels, e.g. dpadScale 2 gives 78.
			int buttonSize=(int)(60f*scale);
			int tmpX=GameInput.mTouchX[0];
			int tmpY=GameInput.mTouchY[0];
			tx=(Render.width>>1)-7;
			ty=Render.height-30;
			// The pause button hit area is checked against the first touch point only. A tap there
			// pauses instead of moving, while playing (not in the tutorial, which runs these
			// controls too).
			if ((tmpX>tx-4 && tmpX<tx+24) && (tmpY>ty-4 && tmpY<ty+30) && GameInput.touchReleased && GameState==6) {
				//pause button pressed
				paused=true;
				initPauseMenu();
				GameInput.touchReleased=false;
			} else {
				for (int j=0; j<GameInput.mTouchX.length; j++) {
					// Every active touch point (both coordinates above 0) is checked against all
					// four buttons, whose areas reach 8 pixels left of and above their drawn
					// position.
					if (GameInput.mTouchX[j]>0 && GameInput.mTouchY[j]>0) {
						int tmpX1=GameInput.mTouchX[j];
						int tmpY1=GameInput.mTouchY[j];
						//collides with any stick
						if (tmpX1>=activePlayer.stickX[0]-8 && tmpX1<=activePlayer.stickX[0]+buttonSize && tmpY1>activePlayer.stickY[0]-8 && tmpY1<activePlayer.stickY[0]+buttonSize) {
							myPlayer.leftPressed=true;
						}

						if (tmpX1>activePlayer.stickX[1]-8 && tmpX1<=activePlayer.stickX[1]+buttonSize && tmpY1>activePlayer.stickY[1]-8 && tmpY1<activePlayer.stickY[1]+buttonSize) {
							myPlayer.rightPressed=true;
						}
						
						if (tmpX1>activePlayer.stickX[2]-8 && tmpX1<activePlayer.stickX[2]+buttonSize && tmpY1>activePlayer.stickY[2]-8 && tmpY1<activePlayer.stickY[2]+buttonSize) {
							myPlayer.jumpPressed=true;
						}

						if (tmpX1>activePlayer.stickX[3]-8 && tmpX1<activePlayer.stickX[3]+buttonSize && tmpY1>activePlayer.stickY[3]-8 && tmpY1<activePlayer.stickY[3]+buttonSize) {
							myPlayer.actionPressed=true;
						}
					}
				}
				
				// Keyboard and gamepad apply only when the device is not a touch screen; a gamepad
				// jumps with X and acts with A, while the keyboard acts on confirm and jumps on
				// its jump key or the first pad's X.
				if (!myPlayer.blockPlayerMovement && !GameInput.isTouchscreen) {
					//keyboard or gamepad input
					if (GameInput.anyLeftPressed(false, false)) {
						myPlayer.leftPressed=true;
					}
					if (GameInput.anyRightPressed(false, false)) {
						myPlayer.rightPressed=true;
					}
					
					if (GameInput.isGamepad) {
						if (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonX]) {
							myPlayer.jumpPressed=true;
						}
						if (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA]) {
							myPlayer.actionPressed=true;
						}
					} else {
						if (GameInput.anyButtonX(false, false)) {
							myPlayer.actionPressed=true;
						}
						if (GameInput.keyboardPressed[GameInput.kbJump] || GameInput.gamepads[0].buttonPressed[GameInput.gpButtonX]) {
							myPlayer.jumpPressed=true;
						}
					}
				}
			}
		}//block controls
	}
	
	//a pad was mapped: put back the buttons the player set for it in the gamepad setup
	@Override
	public final void onNewGamepadMapping() {
		// Profile entries of 0 or more replace the first boundButtons buttons of gamepad 0's
		// mapping; negative entries keep what the new mapping set.
		for (int i=0; i<GameInput.boundButtons; i++) {
			if (activePlayer.controller1[i]>=0) {
				GameInput.gamepadConfig[0][i]=activePlayer.controller1[i];
			}
		}
	}

	/**
	 * Keeps only a local personal best, raised when the current score beats it.
	 */
	public final void uploadHighscores() {
		if (myPlayer.score>activePlayer.personalBest) {
			activePlayer.personalBest=myPlayer.score;
		}
	}
	
	public final void updateAchievement(int value, float percent) {
	}	
	
	public final void unlockAchievement(int value) {
	}
	/**
	 * Returns true when value is already stored. Otherwise it stores value in the highest-index
	 * slot holding a value below 1 and returns false.
	 */
	public final boolean testLocal(int value) {
		int firstEmpty=-1;
		for (int i=0; i<myAchievementsID.length; i++) {
			if (myAchievementsID[i]==value) {
				return true;
			}
			
			if (myAchievementsID[i]<1) {
				firstEmpty=i;
			}
		}
		
		myAchievementsID[firstEmpty]=value;
		return false;//never seen us
	}	
}
