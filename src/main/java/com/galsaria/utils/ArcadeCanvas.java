package com.galsaria.utils;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics.DisplayMode;
import com.galsaria.controller.Gamepad;
import com.galsaria.controller.GameInput;
import com.galsaria.controller.GameInputGamepadListener;
import com.galsaria.inc.Globals;

/**
 * The libGDX base of the game. Each frame (one every FRAMETIME ms, the rate the launcher sets) it
 * runs the game's loop for the current GameState: doControlls and GameLoop while playing (state 6),
 * LogicLoop in every other state, and renderStatusbar after either.
 */
public class ArcadeCanvas implements ApplicationListener, GameInputGamepadListener {
	/**
	 * The render loop sets secondPassed every 1000/FRAMETIME = 25 frames.
	 */
	public static final int FRAMETIME=40;

	public static int GameState;
	public static boolean paused;

	// {id, width, height}; the last row stands for fullscreen at the monitor's size.
	public static int[][] windowedModes={
		{0, 640, 320},
		{1, 800, 400},
		{2, 960, 480},
		{3, 1280, 640},
		{4, 1600, 800},
		{5, 1920, 960},
		{6, 0, 0}
	};
	/**
	 * Row 2 is the 960x480 window the launcher opens.
	 */
	public static int windowedModeID=2;

	public int worldTicks;
	public boolean secondPassed;
	public boolean isLightRendering;

	/** Platform hooks (an iOS MFi pad bridge, a game-service sign-in). The desktop has neither: they stay null. */
	public interface MFIController {
		void linkController(Gamepad pad);
	}
	public interface SocialService {
		void initSocial();
		void loginSocial();
	}
	public MFIController myMFIController;
	public SocialService mySocial;

	private int secondTicks;
	private boolean controllersReady;
	private boolean musicWasPlaying;

	public void LogicLoop() {
	}

	public void GameLoop() {
	}

	public void renderStatusbar() {
	}

	public void doControlls() {
	}

	@Override
	public void onNewGamepadMapping() {
	}

	/** The row of windowedModes to use for a mode id: clamped to the table, and to a window that fits the monitor. */
	public static int fetchWindowMode(int id) {
		int last=windowedModes.length-1;
		id=Math.max(0, Math.min(last, id));
		DisplayMode monitor=Gdx.graphics.getDisplayMode();
		if (monitor!=null) {
			// The last row takes the monitor's size on every call.
			windowedModes[last][1]=monitor.width;
			windowedModes[last][2]=monitor.height;
			// This steps down to the largest window that fits. Row 0 is kept even if it is too
			// large, and fullscreen is never stepped down.
			while (id>0 && id<last && (windowedModes[id][1]>monitor.width || windowedModes[id][2]>monitor.height)) {
				id--;
			}
		}
		return id;
	}

	public static void setDisplayMode(int w, int h, boolean fullscreen) {
		DisplayMode monitor=Gdx.graphics.getDisplayMode();
		if (fullscreen && monitor!=null) {
			Gdx.graphics.setFullscreenMode(monitor);
		} else {
			Gdx.graphics.setWindowedMode(w, h);
		}
		// Render gets the size libGDX reports after the change, not w and h.
		Render.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	@Override
	public void create() {
		ApplicationType type=Gdx.app.getType();
		Globals.isAndroid=type==ApplicationType.Android;
		Globals.isIOS=type==ApplicationType.iOS;
		// Every other application type, the web included, counts as the desktop.
		Globals.isDesktop=!Globals.isAndroid && !Globals.isIOS;
		Render.init();
		Gdx.input.setInputProcessor(GameInput.myProcessor);
		GameState=1;
	}

	@Override
	public void resize(int width, int height) {
		Render.resize(width, height);
	}

	@Override
	public void render() {
		GameInput.convertTouchToScreenCoords();
		worldTicks++;
		secondPassed=false;
		// Pre-increment, so secondPassed is true on every 25th frame.
		if (++secondTicks>=1000/FRAMETIME) {
			secondTicks=0;
			secondPassed=true;
		}

		Render.begin();
		if (GameState==6) {
			doControlls();
			GameLoop();
		} else {
			LogicLoop();
		}
		renderStatusbar();
		Render.end();

		// init() has made the gamepads: map the connected controllers once.
		if (!controllersReady && GameInput.gamepads!=null) {
			controllersReady=true;
			// The listener is set before initControllers, so the mappings made there reach
			// onNewGamepadMapping.
			GameInput.setListener(this);
			GameInput.initControllers();
		}
	}

	@Override
	public void pause() {
		// Read before the music is stopped, because isPlaying is false once the track has paused.
		musicWasPlaying=Audio.isPlaying();
		Audio.stopBackgroundMusic();
	}

	@Override
	public void resume() {
		if (musicWasPlaying) {
			// Plays at 80 percent. The track was paused, and a pos of 0 sets no position, so it
			// goes on where it stopped.
			Audio.playBackgroundMusic(80, 0);
		}
	}

	@Override
	public void dispose() {
	}
}
