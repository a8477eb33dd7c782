/*
 * Holds one player's settings and progress, copied to and from a libGDX Preferences store named by
 * the caller: loadSettings reads every field with a default for any missing key, saveSettings
 * writes the fields back and flushes, and resetSettings empties the store. World unlocking is
 * derived from the boosters flags, which isWorldUnlocked and hasBoosters read in blocks of ten.
 * The XP methods move the avatar between its floor level and 3, and fetchLevelUp sets both the XP
 * threshold and that floor from unlocked worlds, so it has to run after the boosters are loaded.
 */
package com.galsaria.inc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PlayerProfile{

	public boolean useMusic, useSFX, lowDetail, useFullscreen;
	boolean useRightHanded;
	public int showHints,storedWindowedModeID,musicVolume,soundVolume;
	int lastWhatsNew,maxWorldUnlocked,lastPlayTime,playTime,controlScheme, controlSize;
	
	int personalBest;
	boolean crossHasTapped=false;
	int crossShowAfterGameSessions=3;	
	boolean haveShownController;
	
	/**
	 * Per-slot flags indexed 0 to 99 and stored under keys such as boosters0 to boosters99; the
	 * world checks below start at index 1, so index 0 is never read by them.
	 */
	boolean[] boosters=new boolean[100];
	boolean[] wipeout=new boolean[100];
	boolean[] hardass=new boolean[100];
	boolean[] ragemode=new boolean[100];
	public int dpadScale,gamepadDeadzone;
	public int stickX[]=new int[6];
	public int stickY[]=new int[6];
	public int controller1[];
	public int controller2[];
	public int keyboardSettings[];
	
	int avatarLevel,avatarXperience,avatarLevelUp,avatarKills,avatarCredz,avaterLowLevel;
	
	boolean showedIntro; 
	
	/**
	 * Starts a fresh profile at level 1 with no XP; the threshold of 128 set here is replaced
	 * whenever fetchLevelUp runs on load or on a level change.
	 */
	public PlayerProfile(){		
		stickX[0]=-999;stickY[0]=-999;		
		controller1 = new int[12];
		controller2 = new int[12];
		keyboardSettings = new int[16];
	 
		avatarLevel=1;
		avatarXperience=0;
		avatarLevelUp=128;
		avatarKills=0;
		avatarCredz=0;
		showedIntro=false;
	}
	
	public final void loadSettings(String mFileName) {
		Preferences prefs = Gdx.app.getPreferences(mFileName);
	 
		useMusic = prefs.getBoolean("usemusic", true);
		useSFX = prefs.getBoolean("usesfx", true);	
		lowDetail = prefs.getBoolean("lowdetail", false);	
		showHints=prefs.getInteger("showHints",1);
		useFullscreen = prefs.getBoolean("useFullscreen", false);
		storedWindowedModeID=prefs.getInteger("storedWindowedModeID",2);	
		musicVolume = prefs.getInteger("musicvolume", 3);
		soundVolume = prefs.getInteger("soundvolume", 7);
		lastWhatsNew = prefs.getInteger("whatsnew", 0);
		personalBest = prefs.getInteger("personalBest", 0);
		playTime = prefs.getInteger("playTime", 0);
		controlScheme = prefs.getInteger("controlScheme", 0);		
		useRightHanded = prefs.getBoolean("useRightHanded", false);
		controlSize = prefs.getInteger("controlSize", 0);
		// Falls back to the field's current value, which is false unless it was set before
		// loading.
		haveShownController = prefs.getBoolean("haveShownController", haveShownController);
		
		// Counting down with --i>=0 visits indices 99 to 0; every array loop in this class uses
		// the same idiom.
		for (int i=100; --i>=0; ){
			boosters[i]=prefs.getBoolean("boosters"+i,false);
			wipeout[i]=prefs.getBoolean("wipeout"+i,false);
			hardass[i]=prefs.getBoolean("hardass"+i,false);
			ragemode[i]=prefs.getBoolean("ragemode"+i,false);
		}
		maxWorldUnlocked=prefs.getInteger("maxworldunlocked",0);
		
		avatarLevel=prefs.getInteger("avatarlevel", 1);
		avatarXperience=prefs.getInteger("avatarxperience", 0);
		avatarKills=prefs.getInteger("avatarkills", 0);
		avatarCredz=prefs.getInteger("avatarcredz", 0);
		showedIntro=prefs.getBoolean("showedintro",false);
		
		// Clamps a stored level to 3, the same maximum that levelUp enforces.
		if (avatarLevel>3){
			avatarLevel=3;
		}
		
		
		for (int i=6; --i>=0; ){
			stickX[i]=prefs.getInteger("stickx"+i,-999);
			stickY[i]=prefs.getInteger("sticky"+i,-999);
		}
		for (int i=12; --i>=0; ){
			controller1[i]=prefs.getInteger("controller1"+i,-999);
			// When controller1 has a stored value, that value becomes the default for controller2,
			// so a missing controller2 key copies controller1 instead of taking -999.
			if (controller1[i]!=-999){
				controller2[i]=prefs.getInteger("controller2"+i,controller1[i]);
			}else{
				controller2[i]=prefs.getInteger("controller2"+i,-999);
			}

		}

		gamepadDeadzone=prefs.getInteger("deadzone",4);
		dpadScale=prefs.getInteger("touchbuttonscale",1);		
		
		for (int i=16; --i>=0; ){
			keyboardSettings[i]=prefs.getInteger("kbSettings"+i,-1);
		}
		
		crossHasTapped=prefs.getBoolean("crossHasTapped",false); 
		crossShowAfterGameSessions = prefs.getInteger("crossShowAfterGameSessions", crossShowAfterGameSessions);
		
		// Must stay last, because the threshold and the level floor depend on avatarLevel and on
		// the boosters flags read above.
		fetchLevelUp();
		
	}
	
	public final void saveSettings(String mFileName) {
		Preferences prefsEditor = Gdx.app.getPreferences(mFileName);
	 
		prefsEditor.putBoolean("usemusic", useMusic);
		prefsEditor.putBoolean("usesfx", useSFX);
		prefsEditor.putBoolean("lowdetail", lowDetail);
		prefsEditor.putInteger("showHints", showHints);
		prefsEditor.putBoolean("useFullscreen",useFullscreen);
		prefsEditor.putInteger("storedWindowedModeID", storedWindowedModeID);
		prefsEditor.putInteger("musicvolume", musicVolume);
		prefsEditor.putInteger("soundvolume", soundVolume);
		prefsEditor.putInteger("whatsnew", lastWhatsNew);
		prefsEditor.putInteger("personalBest", personalBest);
		prefsEditor.putInteger("playTime", playTime);
		prefsEditor.putInteger("controlScheme", controlScheme);
		prefsEditor.putBoolean("useRightHanded", useRightHanded);
		prefsEditor.putInteger("controlSize", controlSize);		
		prefsEditor.putBoolean("haveShownController", haveShownController);
		
		for (int i=100; --i>=0; ){
			prefsEditor.putBoolean("boosters"+i,boosters[i]);
			prefsEditor.putBoolean("wipeout"+i,wipeout[i]);
			prefsEditor.putBoolean("hardass"+i,hardass[i]);		
			prefsEditor.putBoolean("ragemode"+i,ragemode[i]);
			
		}
		
		prefsEditor.putInteger("maxworldunlocked",maxWorldUnlocked);
		
		prefsEditor.putInteger("avatarlevel", avatarLevel);
		prefsEditor.putInteger("avatarxperience", avatarXperience);
		prefsEditor.putInteger("avatarkills", avatarKills);
		prefsEditor.putInteger("avatarcredz", avatarCredz);
		prefsEditor.putBoolean("showedintro", showedIntro);
		
		for (int i=6; --i>=0; ){
			prefsEditor.putInteger("stickx"+i,stickX[i]);
			prefsEditor.putInteger("sticky"+i,stickY[i]);
		}
		
		
		prefsEditor.putBoolean("crossHasTapped",crossHasTapped);
		prefsEditor.putInteger("crossShowAfterGameSessions", crossShowAfterGameSessions);
		for (int i=6; --i>=0; ){
			prefsEditor.putInteger("stickx"+i,stickX[i]);
			prefsEditor.putInteger("sticky"+i,stickY[i]);
		}		
		
		for (int i=12; --i>=0; ){
			prefsEditor.putInteger("controller1"+i,controller1[i]);
			prefsEditor.putInteger("controller2"+i,controller2[i]);
			prefsEditor.putInteger("controller2"+i,controller2[i]);
		}

		prefsEditor.putInteger("deadzone", gamepadDeadzone);		
		prefsEditor.putInteger("touchbuttonscale", dpadScale);						
		
		for (int i=16; --i>=0; ){
			prefsEditor.putInteger("kbSettings"+i,keyboardSettings[i]);
		}
		
		// The put calls are buffered until flush commits them to the store.
		prefsEditor.flush();
	}
	
	/**
	 * At most one level is gained per call, and levelUp resets XP to 0, so any XP beyond the
	 * threshold is dropped: at level 1 (threshold 256) with 250 XP, adding 20 gives level 2 with 0
	 * XP.
	 */
	public final void addXP(int howMuch){
		avatarXperience+=howMuch;
		if (avatarXperience>=avatarLevelUp){
			levelUp();
		}
	}
	
	/**
	 * Removes 64 XP; if the total goes negative the level drops and the deficit is taken from the
	 * lower level's threshold, unless that level is below the floor, in which case the level stays
	 * at the floor with 0 XP. Example: level 2 with 30 XP goes to -34, so level 1 with threshold
	 * 256 gives 222 XP.
	 */
	public final void decreaseXP(){
		avatarXperience-=64;
		if (avatarXperience<0){
			avatarLevel--;
			if (avatarLevel<avaterLowLevel){
				avatarLevel=avaterLowLevel;
				avatarXperience=0;
			}else{
				fetchLevelUp();
				avatarXperience+=avatarLevelUp;
			}
		}
	}
	
	public final void levelUp(){
		avatarXperience=0;
		avatarLevel++;
		if (avatarLevel>3){
			avatarLevel=3;
		}
		fetchLevelUp();
	}
	
	/**
	 * The threshold rises 96 per level: 256, 352 and 448 for levels 1 to 3. The floor is 2 once
	 * world 1 is unlocked and 3 once world 2 is, with the higher world checked first.
	 */
	public final void fetchLevelUp(){
		avatarLevelUp=(avatarLevel-1)*96+256;
		
		avaterLowLevel=1;
		if(isWorldUnlocked(2)){  
			avaterLowLevel=3;
		}else if(isWorldUnlocked(1)){
			avaterLowLevel=2;
		}
	}
	
	/**
	 * Clears only the stored keys; the fields of this object keep their values until the next
	 * load.
	 */
	public final void resetSettings(String mFileName) {
		 Preferences prefs = Gdx.app.getPreferences(mFileName);
		 prefs.clear();
		 prefs.flush();					
	}

	/**
	 * True when all ten flags from world*10+1 to world*10+10 are set, so world 2 checks indices 21
	 * to 30; any world below 1 counts as true. world must be at most 8, or the index reaches 100
	 * and falls outside the array.
	 */
	public final boolean hasBoosters(int world){
		boolean hasIt=true;
		if (world<1) return hasIt;
		for (int i=0; i<10; i++){
			if (!boosters[(world*10)+1+i]) hasIt=false;
		}
		return hasIt;
	}
	
	
	/**
	 * Same check as hasBoosters but one block lower: world 1 needs indices 1 to 10, and world 2
	 * needs 11 to 20. world must be at most 9 to stay inside the array.
	 */
	public final boolean isWorldUnlocked(int world){
		boolean hasIt=true;
		
		if (world<1) return hasIt;
		for (int i=0; i<10; i++){
			if (!boosters[((world-1)*10)+1+i]) hasIt=false;
		}
		return hasIt;
	}
	
	/**
	 * Places five on-screen control anchors for a dW by dH display: the first two are set at fixed
	 * x from the left edge, and the rest are measured back from the right and bottom, so 800 by
	 * 480 puts anchor 0 at (20, 412). Slot 5 is not touched.
	 */
	public final void resetControls(int dW, int dH){
		stickX[0]=20; stickY[0]=dH-68;
		stickX[1]=100; stickY[1]=dH-68;
		stickX[2]=dW-62; stickY[2]=dH-96;
		stickX[3]=dW-140; stickY[3]=dH-68;
		stickX[4]=dW-64; stickY[4]=dH-32;
	}
	
	
}
