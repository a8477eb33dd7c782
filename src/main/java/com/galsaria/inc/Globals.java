/*
 * Holds static process-wide state: platform flags, a 1024-line scrolling text log, per-degree sine
 * and cosine tables, and random numbers. initGlobals must run before getCos, getSin or table-based
 * getRandom give real values; it seeds a 60000-entry xorshift table from three java.util.Random
 * draws. While getRandomSeeded is true, getRandom reads that table in order, so the same seeds and
 * the same call order give the same numbers; otherwise it uses java.util.Random.
 */
package com.galsaria.inc;

import com.badlogic.gdx.Gdx;
import com.galsaria.utils.Local;

import java.util.Random;

public class Globals {

	public static final String gameVersion="2.0.0";
	
	public static boolean DEBUGGING=true;
	public static boolean isDesktop=false;
	public static boolean isAndroid=false;
	public static boolean isIOS=false;
	public static boolean isAndroidTV=false;
	public static boolean isAndroidOnChrome=false;
	
	/**
	 * The newest line sits at the last index; addLogLine shifts older lines toward index 0,
	 * dropping the oldest.
	 */
	public static String[] consoleLog=new String[1024]; //use as a scrolling message/console window
	public static int consoleLogTop=consoleLog.length-1;
	
	public static double[] cosTable=new double[360];        	
	public static double[] sinTable=new double[360];        	
	public static Random randomGenerator=new Random();    	


	/**
	 * Sends to the platform log only when DEBUGGING, but always adds to the console log.
	 */
	public static final void debug(String message) {
		if (DEBUGGING) Gdx.app.log("opdebug",message);
		addLog(message);
	}
	
    /**
     * Extends the newest line instead of starting a new one.
     */
    public static final void append(String message) {
    	consoleLog[consoleLog.length-1]+=message;
    }
    
	
	public static final void initGlobals() {		
		int i;
		int a;
		int b;
		int c;
		
		a=getRandomForcedUnseeded(3000);
		b=getRandomForcedUnseeded(3000);
		c=getRandomForcedUnseeded(3000);
		
		fillRandomTable(a,b,c);
        
        // One entry per whole degree, 0..359.
        for (i=0;i<360;i++){
	     	cosTable[i]=Math.cos(Math.toRadians(i));
	     	sinTable[i]=Math.sin(Math.toRadians(i));
	    }
	}

	/**
	 * For non-negative degrees, e.g. 370 reads entry 10.
	 */
	public static final double getCos(int degrees){
		degrees=degrees % 360;
		return cosTable[degrees];
	}

	public static final double getSin(int degrees){
		degrees=degrees % 360;
		return sinTable[degrees];
	}
	
	private static int[] randomTable=new int[60000];

	public static int randomNextInt=0;
	public static boolean getRandomSeeded=true;	
	
	static int randw=1;
	
	// fills the table with xorshift values
	public static void fillRandomTable(int randx, int randy, int randz) {
	    
		int t;
		int x=randx;
		int y=randy;
		int z=randz;
		// Resetting randw makes the table depend only on the three seeds.
		randw=1;
		
		// Xorshift on 32-bit ints. t^=t>>8 and randw^=randw>>19 are signed shifts, which clear the
		// sign bit, so every value is 0 or more.
		for (int aa=0;aa<randomTable.length;aa++){
			t=x;
			t^=t << 11;
			t^=t >> 8;
			x=y;
			y=z;
			z=randw;
			randw^=randw >> 19;
			randw^=t;
			randomTable[aa]=randw;			
		}
	
		// Draws restart from the first entry after each refill.
		randomNextInt=0;
	}

	public static int getRandomSeeded(int range){
		// Steps through the table in order and wraps at the end; range must not be zero.
		int output=randomTable[randomNextInt] % range;
		// All callers share this position, so each draw moves one global step; e.g. a table value
		// of 12345 with range 16 gives 9.
		randomNextInt++;
		if (randomNextInt==randomTable.length) randomNextInt=0;
		return output;
	}

	/**
	 * Uses the repeatable table by default; either way the result is in [0, range).
	 */
	public static int getRandom(int range){
		if (getRandomSeeded) return getRandomSeeded(range);
		return randomGenerator.nextInt(range);
	}
	

	public static int getRandomForcedUnseeded(int range){
		return randomGenerator.nextInt(range);
	}

	//==========================================
	
	public static final int UP=0,RIGHT=1,DOWN=2,LEFT=3;
	
    
	public static final void addLog(String message) {
    	// Splits on '|' so one message can add several lines, e.g. "a|b" adds "a" then "b"; split
    	// drops trailing empty pieces.
    	String[] separated=message.split("\\|");
    	for (int i=0;i<separated.length;i++){
    		addLogLine(separated[i]);
    	}
    }
	
    
	public static final void addLogLine(String message) {
		// Moves every line down one index, 1023 copies per call.
		for (int i=1;i<consoleLog.length;i++) {
			consoleLog[i-1]=consoleLog[i];
		}
		consoleLog[consoleLog.length-1]=message;
	}
	
	public static final String getLog(int idx) {
		return consoleLog[idx];
	}
	
	public static final void clearLog() {
		for (int i=1;i<consoleLog.length;i++) {
			consoleLog[i-1]="";
		}
	}

	public static final void fetchLocalization() {
		Local.get("variablename");
	}
	
}
