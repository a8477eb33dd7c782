/*
 * Runs a real myCanvas on the headless libGDX backend and drives its menus as a player would. It
 * feeds keys, mouse clicks, finger taps and drags into GameInput's processor, or pad events into a
 * test pad's listener, and renders a frame after each event. Game state lives in static fields of
 * myCanvas, GameInput and Audio and in the stored Preferences profile, so each test first rewrites
 * the profile through returningPlayer and starts with no pad connected. Assertions read those
 * statics or a profile freshly loaded from disk, and a second boot() shows what survives a
 * restart.
 */
package com.galsaria.inc;

import static com.badlogic.gdx.Input.Keys.D;
import static com.badlogic.gdx.Input.Keys.DOWN;
import static com.badlogic.gdx.Input.Keys.ESCAPE;
import static com.badlogic.gdx.Input.Keys.J;
import static com.badlogic.gdx.Input.Keys.RIGHT;
import static com.badlogic.gdx.Input.Keys.LEFT;
import static com.badlogic.gdx.Input.Keys.UP;
import static com.badlogic.gdx.Input.Keys.X;
import static com.galsaria.inc.GameHarness.frames;
import static com.galsaria.inc.GameHarness.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;
import com.galsaria.controller.GameInput;
import com.galsaria.inc.ui.uicore;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Render;

/** The menu jobs, each used as a player would: keys, mouse, touch or a pad of the test's own. */
public class MenuJobsTest {
	/**
	 * The same list as GameHarness.pads: the gamepad test adds its pad here before booting, and
	 * noPad empties it before every test so no pad carries over.
	 */
	static final com.badlogic.gdx.utils.Array<Controller> connected=GameHarness.pads;

	@BeforeClass
	public static void installControllers() {
		// Started once for the class, since every test needs Gdx.app and its preferences.
		GameHarness.startGdx();
	}

	@Before
	public void noPad() {
		connected.clear();
	}

	// ---- starting the program

	/** A new start from the profile on disk, run to the title screen. */
	private static myCanvas boot() {
		// as in a program just started: its own window mode and dead zone, no pointer seen, no finger down
		myCanvas.windowedModeID=2;
		// The starting value of 40 lets a dead zone loaded from the profile show up: after a
		// profile with gamepadDeadzone 3, the gamepad test expects 30 here.
		GameInput.deadzone1=40;
		GameInput.cursorX=-1;
		GameInput.cursorY=-1;
		GameInput.touchReleased=true;
		myCanvas game=new myCanvas();
		game.create();
		// GameState 4 with the status bar at its target means the title screen is shown and has
		// finished sliding in.
		frames(game, 400, () -> myCanvas.GameState==4 && myCanvas.uiStatusY==myCanvas.uiStatusTargetY);
		return game;
	}

	/** A returning player: has seen the intro and finished level 1. */
	private static myCanvas returningPlayer() {
		GameHarness.startGdx();
		// Clearing drops everything earlier tests stored (bindings, volumes, window mode); the
		// flush writes the two kept values to disk so that create() in boot reads them.
		Preferences p=prefs();
		p.clear();
		p.putBoolean("showedintro", true);
		p.putInteger("maxworldunlocked", 2);
		p.flush();
		return boot();
	}

	private static Preferences prefs() {
		// The same named store that boot loads and the game saves to.
		return Gdx.app.getPreferences(myCanvas.PROFILEID);
	}

	private static PlayerProfile savedProfile() {
		// A new profile loaded from disk, so assertions on it check what was actually written, not
		// the in-memory activePlayer.
		PlayerProfile p=new PlayerProfile();
		p.loadSettings(myCanvas.PROFILEID);
		return p;
	}

	/** Runs the exit the game asked for, if any, and tells if the application stopped running. */
	private static boolean exited() throws Exception {
		HeadlessApplication app=(HeadlessApplication)Gdx.app;
		// An exit asked for by the game is posted as a runnable, so it only takes effect once the
		// queued runnables run.
		app.executeRunnables();
		// The headless application keeps its running flag in a private field, read here by
		// reflection.
		Field running=HeadlessApplication.class.getDeclaredField("running");
		running.setAccessible(true);
		boolean ended=!running.getBoolean(app);
		// Set back to true so the shared application keeps running for later tests and later calls
		// of exited().
		running.setBoolean(app, true);
		return ended;
	}

	// ---- input as a player gives it

	private static void taps(myCanvas game, int key, int times) {
		for (int i=0; i<times; i++) {
			tap(game, key);
		}
	}

	private static void hold(myCanvas game, int key, int count) {
		// Held down across count frames, so movement that reads the key each frame acts count
		// times; the last render lets the game see the release.
		GameInput.myProcessor.keyDown(key);
		frames(game, count);
		GameInput.myProcessor.keyUp(key);
		game.render();
	}

	/** A left click at game pixel (x,y): the pointer moves there, then the button goes down and up. */
	private static void click(myCanvas game, int x, int y) {
		// the cursor sits 4 px up-left of the pointer (GameInput.convertMouseToScreenCoords)
		int sx=Math.round((x+4)*Render.fullScreenWidth/(float)Render.width);
		// Scales game pixels up to screen pixels: if the game were 320 wide in a 640-wide window,
		// x=160 gives (160+4)*2=328.
		int sy=Math.round((y+4)*Render.fullScreenHeight/(float)Render.height);
		GameInput.myProcessor.mouseMoved(sx, sy);
		// The move is rendered on its own before the press, so the cursor is already at (x,y) when
		// the button goes down.
		game.render();
		GameInput.myProcessor.touchDown(sx, sy, 0, Buttons.LEFT);
		game.render();
		GameInput.myProcessor.touchUp(sx, sy, 0, Buttons.LEFT);
		game.render();
	}

	private static int sx(int x) {
		// Unlike click, there is no 4 px offset here, because touch and drag use the finger point
		// itself.
		return Math.round(x*Render.fullScreenWidth/(float)Render.width);
	}

	private static int sy(int y) {
		return Math.round(y*Render.fullScreenHeight/(float)Render.height);
	}

	/** A finger tap at game pixel (x,y). */
	private static void touch(myCanvas game, int x, int y) {
		GameInput.myProcessor.touchDown(sx(x), sy(y), 0, Buttons.LEFT);
		game.render();
		GameInput.myProcessor.touchUp(sx(x), sy(y), 0, Buttons.LEFT);
		game.render();
	}

	/** A finger put down at (x,y), moved to (x+dx,y+dy) and lifted. */
	private static void drag(myCanvas game, int x, int y, int dx, int dy) {
		// The drag goes in two steps, halfway and then the full distance, so the game sees
		// movement while the finger is down; dx/2 is integer division, so dx=-30 gives -15.
		GameInput.myProcessor.touchDown(sx(x), sy(y), 0, Buttons.LEFT);
		game.render();
		GameInput.myProcessor.touchDragged(sx(x+dx/2), sy(y+dy/2), 0);
		game.render();
		GameInput.myProcessor.touchDragged(sx(x+dx), sy(y+dy), 0);
		game.render();
		GameInput.myProcessor.touchUp(sx(x+dx), sy(y+dy), 0, Buttons.LEFT);
		game.render();
	}

	/** Waits until the menu is settled in the given mode: no switch pending, slid fully in. */
	private static void waitMenu(myCanvas game, int mode) {
		// Each condition must hold at once; nextState -1 means no menu switch is pending.
		frames(game, 100, () -> myCanvas.GameState==4 && myCanvas.menuMode==mode && myCanvas.nextState==-1
				&& myCanvas.uiStatusTargetY>0 && myCanvas.uiStatusY==myCanvas.uiStatusTargetY);
	}

	private static void waitMainMenu(myCanvas game) {
		waitMenu(game, myCanvas.MENU_MAIN);
	}

	private static void waitTitle(myCanvas game) {
		waitMenu(game, myCanvas.MENU_OPENING);
	}

	/** Main menu item k (0 start, 1 credits, 2 settings, 3 quit) with the arrow keys, then the action key. */
	private static void mainItem(myCanvas game, int k) {
		// Four UPs bring any of the four rows to row 0 when the list stops at its ends, as the
		// settings list does in GUITest; k DOWNs then select item k.
		tap(game, DOWN);
		taps(game, UP, 4);
		taps(game, DOWN, k);
		tap(game, X);
	}

	private static void openSettings(myCanvas game) {
		mainItem(game, 2);
		// Waits for the settings state, then for the menu to fade fully in before any row is
		// chosen.
		frames(game, 100, () -> myCanvas.GameState==myCanvas.INSETTINGS);
		frames(game, 20, () -> uicore.menuAlpha==255);
	}

	/** Row n of a settings list, counted from the top with the arrow keys. */
	private static void row(myCanvas game, int n) {
		// Ten UPs reach row 0 from any row of a list up to eleven rows long.
		taps(game, UP, 10);
		taps(game, DOWN, n);
	}

	/** From the main menu of a returning player: start, world 1, level 2, played. */
	private static void playLevel2(myCanvas game) {
		mainItem(game, 0);
		frames(game, 100, () -> myCanvas.GameState==myCanvas.INWORLDSELECT);
		tap(game, X);
		frames(game, 100, () -> myCanvas.GameState==myCanvas.INLEVELSELECT);
		tap(game, RIGHT);
		// The RIGHT in level select shows up in myCanvas.world, which then holds the chosen level.
		assertEquals(2, myCanvas.world);
		tap(game, X);
		// State 6 is the level being played.
		frames(game, 100, () -> myCanvas.GameState==6);
		// past the spawn, when the player cannot move yet
		frames(game, 20);
	}

	// ---- the jobs

	@Test
	public void titleOpensMainMenuByTouchKeyOrClickAndBackThereQuits() throws Exception {
		myCanvas game=returningPlayer();
		// Off the desktop the title reacts to a finger tap; the next two rounds use the action key
		// and the mouse on the desktop.
		GameInput.isDesktop=false;
		touch(game, 160, 80);
		waitMainMenu(game);
		tap(game, ESCAPE);
		waitTitle(game);

		GameInput.isDesktop=true;
		tap(game, X);
		waitMainMenu(game);
		tap(game, ESCAPE);
		waitTitle(game);

		click(game, 160, 80);
		waitMainMenu(game);
		tap(game, ESCAPE);
		waitTitle(game);
		// Back from the main menu only returns to the title; it is back on the title that ends the
		// application.
		assertFalse(exited());

		tap(game, ESCAPE);
		assertTrue("back on the title ends the application", exited());
	}

	@Test
	public void firstRunIntroPlaysOnceSwallowingInputThenStartGoesToTheStory() {
		// A new game with no intro seen yet, unlike returningPlayer.
		myCanvas game=GameHarness.newGame();
		tap(game, X);
		waitMainMenu(game);
		assertTrue("the first-run intro plays", game.animationScene<0);
		// Input during the intro is swallowed: no menu option is chosen and no state switch is
		// queued.
		tap(game, DOWN);
		tap(game, X);
		assertEquals(-1, game.menuOption);
		assertEquals(-1, myCanvas.nextState);
		// A negative animationScene means the intro is still playing; once it reaches 0, the flag
		// that it was shown must already be on disk.
		frames(game, 320, () -> game.animationScene==0);
		assertTrue(savedProfile().showedIntro);

		tap(game, ESCAPE);
		waitTitle(game);
		tap(game, X);
		waitMainMenu(game);
		assertEquals("no intro the second time", 0, game.animationScene);

		mainItem(game, 0);
		// On a first run, start opens the story animation in world 1 rather than world select.
		frames(game, 100, () -> myCanvas.GameState==myCanvas.INANIMATION);
		assertEquals(1, myCanvas.world);
	}

	@Test
	public void touchTogglesSwitchSoundAndMusicAndStartTakesReturningPlayerToWorldSelect() {
		myCanvas game=returningPlayer();
		GameInput.isDesktop=false;
		touch(game, 160, 80);
		waitMainMenu(game);
		assertEquals(0, game.animationScene);

		// The icons at the top right toggle sound (16 px from the edge) and music (40 px), and
		// each toggle is written to prefs at once.
		touch(game, Render.width-16, 18);
		assertFalse(Audio.useSFX);
		// The default passed to getBoolean is the opposite of the expected value, so a key that
		// was never stored fails the assertion.
		assertFalse(prefs().getBoolean("usesfx", true));
		touch(game, Render.width-16, 18);
		assertTrue(Audio.useSFX);
		assertTrue(prefs().getBoolean("usesfx", false));
		touch(game, Render.width-40, 18);
		assertFalse(Audio.useMusic);
		assertFalse(prefs().getBoolean("usemusic", true));

		// The start item, touched directly; a returning player goes to world select.
		touch(game, 120, 22);
		frames(game, 100, () -> myCanvas.GameState==myCanvas.INWORLDSELECT);
	}

	@Test
	public void creditsOpenAndGoBackByTopLeftTouchOrBackKey() {
		myCanvas game=returningPlayer();
		GameInput.isDesktop=false;
		touch(game, 160, 80);
		waitMainMenu(game);
		// Credits sit one row below start at this x.
		touch(game, 120, 47);	// credits
		waitMenu(game, myCanvas.MENU_CREDITS);
		touch(game, 20, 16);	// back, top left
		waitMainMenu(game);

		mainItem(game, 1);
		waitMenu(game, myCanvas.MENU_CREDITS);
		tap(game, ESCAPE);
		waitMainMenu(game);
	}

	@Test
	public void volumeAtZeroTurnsThatSoundOffGoingUpTurnsItOnAndBackSaves() {
		myCanvas game=returningPlayer();
		tap(game, X);
		waitMainMenu(game);
		openSettings(game);

		// Music volume is row 2 here because resolution and keyboard setup rows come first on the
		// desktop.
		row(game, 2);	// music: resolution and keyboard setup come first on the desktop
		taps(game, LEFT, 3);
		// At volume 0 the music switch turns off, both in Audio and in the player's profile; one
		// step up turns it back on.
		assertEquals(0, Audio.MusicVolume);
		assertFalse(Audio.useMusic);
		assertFalse(myCanvas.activePlayer.useMusic);
		tap(game, RIGHT);
		assertEquals(1, Audio.MusicVolume);
		assertTrue(Audio.useMusic);
		assertTrue(myCanvas.activePlayer.useMusic);

		row(game, 3);	// sound
		taps(game, LEFT, 7);
		assertEquals(0, Audio.SoundVolume);
		assertFalse(Audio.useSFX);
		tap(game, RIGHT);
		assertTrue(Audio.useSFX);
		tap(game, LEFT);
		assertFalse(Audio.useSFX);

		tap(game, ESCAPE);	// back saves at once (from the pause menu no other save follows)
		// Read right after the tap, before waiting for the menu, so this shows that back itself
		// saved.
		PlayerProfile saved=savedProfile();
		assertEquals(1, saved.musicVolume);
		assertTrue(saved.useMusic);
		assertEquals(0, saved.soundVolume);
		assertFalse(saved.useSFX);
		waitMainMenu(game);
	}

	@Test
	public void resolutionIsAppliedOnApplyKeptAfterRestartAndLeftAsItWasByBack() {
		Graphics real=Gdx.graphics;
		// The spy records setWindowedMode calls while they still reach the real backend; the
		// finally restores the real Graphics for later tests.
		Graphics window=spy(real);
		Gdx.graphics=window;
		try {
			myCanvas game=returningPlayer();
			tap(game, X);
			waitMainMenu(game);
			openSettings(game);
			assertEquals(2, myCanvas.windowedModeID);

			click(game, 210, 20);	// right half of the resolution value
			assertEquals(3, myCanvas.windowedModeID);
			// Cleared so that the verify below sees only the call made by apply.
			clearInvocations(window);
			click(game, 30, Render.height-20);	// apply
			// Window mode 3 is 1280 by 640.
			verify(window).setWindowedMode(1280, 640);
			waitMainMenu(game);
			assertEquals(3, prefs().getInteger("storedWindowedModeID", -1));

			openSettings(game);
			row(game, 0);
			tap(game, RIGHT);
			assertEquals(4, myCanvas.windowedModeID);
			tap(game, ESCAPE);
			waitMainMenu(game);
			assertEquals("back leaves the mode as it was", 3, myCanvas.windowedModeID);
			// Back discards the changed selection: neither the window nor the stored mode changes.
			verify(window, never()).setWindowedMode(1600, 800);
			assertEquals(3, prefs().getInteger("storedWindowedModeID", -1));

			clearInvocations(window);
			boot();
			// boot sets the mode to 2 first, so 3 here can only come from the stored profile, and
			// it is applied to the window at start.
			assertEquals(3, myCanvas.windowedModeID);
			verify(window).setWindowedMode(1280, 640);
		} finally {
			Gdx.graphics=real;
		}
	}

	@Test
	public void settingsOpenedFromPauseReturnToPauseOnBackAndOnApply() {
		myCanvas game=returningPlayer();
		tap(game, X);
		waitMainMenu(game);
		playLevel2(game);
		tap(game, ESCAPE);
		assertEquals(myCanvas.INPAUSE, myCanvas.GameState);
		taps(game, DOWN, 3);	// resume, restart, settings
		tap(game, X);
		assertEquals(myCanvas.INSETTINGS, myCanvas.GameState);
		tap(game, ESCAPE);
		assertEquals(myCanvas.INPAUSE, myCanvas.GameState);
		assertTrue(myCanvas.paused);

		// The pause menu's selection is still on settings, so the same key opens it again.
		tap(game, X);
		assertEquals(myCanvas.INSETTINGS, myCanvas.GameState);
		row(game, 0);
		tap(game, RIGHT);
		// Apply from the pause menu changes mode 2 to 3 and returns to pause with the player's
		// stored mode already set.
		tap(game, X);	// apply
		assertEquals(myCanvas.INPAUSE, myCanvas.GameState);
		assertEquals(3, myCanvas.activePlayer.storedWindowedModeID);
	}

	@Test
	public void reboundKeyMovesThePlayerAndIsBackAfterRestart() {
		myCanvas game=returningPlayer();
		tap(game, X);
		waitMainMenu(game);
		openSettings(game);
		row(game, 1);
		tap(game, X);
		assertEquals(myCanvas.INCONTROLLERSETUPPC, myCanvas.GameState);
		// Rows in the keyboard setup follow the key indexes, so row kbRight is the move-right
		// binding.
		row(game, GameInput.kbRight);
		tap(game, X);
		assertEquals(myCanvas.INCONTROLLERSETUPPCSET, myCanvas.GameState);
		// In the capture state the next key pressed becomes the binding, and the screen returns to
		// the list.
		tap(game, D);
		assertEquals(myCanvas.INCONTROLLERSETUPPC, myCanvas.GameState);
		assertEquals(D, GameInput.keyboardConfig[GameInput.kbRight]);
		tap(game, ESCAPE);
		assertEquals(myCanvas.INSETTINGS, myCanvas.GameState);
		tap(game, ESCAPE);
		waitMainMenu(game);

		playLevel2(game);
		int x=myCanvas.myPlayer.x;
		frames(game, 10);
		// Checked first so the move below can only come from the held key.
		assertEquals("standing still", x, myCanvas.myPlayer.x);
		hold(game, D, 10);
		assertTrue("D moves the player right", myCanvas.myPlayer.x>x);

		// Saved to disk, then restored by a fresh boot.
		assertEquals(D, savedProfile().keyboardSettings[GameInput.kbRight]);
		boot();
		assertEquals(D, GameInput.keyboardConfig[GameInput.kbRight]);
	}

	@Test
	public void keyboardResetRestoresTheDefaultsAndSavesThem() {
		myCanvas game=returningPlayer();
		tap(game, X);
		waitMainMenu(game);
		openSettings(game);
		row(game, 1);
		tap(game, X);
		row(game, GameInput.kbJump);
		tap(game, X);
		tap(game, J);
		assertEquals(J, GameInput.keyboardConfig[GameInput.kbJump]);

		tap(game, DOWN);	// the reset row, after the last key
		tap(game, X);
		assertEquals(GameInput.keyboardConfigDefaults[GameInput.kbJump], GameInput.keyboardConfig[GameInput.kbJump]);
		tap(game, ESCAPE);
		assertEquals(myCanvas.INSETTINGS, myCanvas.GameState);
		// Only the first boundKeys entries are compared, so any further entries in either array
		// are ignored.
		int[] defaults=Arrays.copyOf(GameInput.keyboardConfigDefaults, GameInput.boundKeys);
		assertArrayEquals(defaults, Arrays.copyOf(savedProfile().keyboardSettings, GameInput.boundKeys));
	}

	// ---- gamepad, through the test's own pad

	private GameHarness.TestPad pad;

	private void button(myCanvas game, int code) {
		// Each press and release gets its own render, so the game sees them in separate frames.
		pad.listener.buttonDown(pad, code);
		game.render();
		pad.listener.buttonUp(pad, code);
		game.render();
	}

	private void dpad(myCanvas game, PovDirection direction, int times) {
		for (int i=0; i<times; i++) {
			pad.listener.povMoved(pad, 0, direction);
			game.render();
			// Returning to centre after each move makes every step a new press rather than one
			// held direction.
			pad.listener.povMoved(pad, 0, PovDirection.center);
			game.render();
		}
	}

	@Test
	public void gamepadSetupRebindsStoresSavesOnBackAndIsBackAfterRestartWithItsDeadZone() {
		pad=new GameHarness.TestPad("Xbox Wireless Controller");
		connected.add(pad);
		myCanvas game=returningPlayer();
		final int A=0, B=1;	// an Xbox pad on Linux
		// A on the title opens the main menu, as the action key does.
		button(game, A);
		waitMainMenu(game);
		dpad(game, PovDirection.south, 3);
		button(game, A);
		frames(game, 100, () -> myCanvas.GameState==myCanvas.INSETTINGS);

		// resolution, keyboard setup, gamepad setup, dead zone, ...
		dpad(game, PovDirection.north, 10);
		dpad(game, PovDirection.south, 3);
		dpad(game, PovDirection.west, 1);
		// West lowers the dead-zone setting to 3, and GameInput.deadzone1 changes with it at once
		// (30), before any save.
		assertEquals(3, myCanvas.activePlayer.gamepadDeadzone);
		assertEquals(30, GameInput.deadzone1);
		dpad(game, PovDirection.north, 1);
		button(game, A);
		assertEquals(myCanvas.INGAMEPADSETUP, myCanvas.GameState);

		// 8 bindings in two columns of 5 and 3: right from the top goes to the top of the second
		dpad(game, PovDirection.north, 10);
		// Eight bindings in two columns of five and three: right from row 0 lands on row 5, the
		// top of the second column.
		dpad(game, PovDirection.east, 1);
		assertEquals(5, com.galsaria.utils.GUI.menuSelectedItem);
		dpad(game, PovDirection.west, 1);
		// gpButtonX rows down from the top of the first column is the X binding.
		dpad(game, PovDirection.south, GameInput.gpButtonX);
		button(game, A);
		assertEquals(myCanvas.INGAMEPADSETUPSET, myCanvas.GameState);
		button(game, A);	// the button that is action can be taken for jump too
		assertEquals(myCanvas.INGAMEPADSETUP, myCanvas.GameState);
		assertEquals(A, GameInput.gamepadConfig[0][GameInput.gpButtonX]);
		assertEquals("the player's setting at once", A, myCanvas.activePlayer.controller1[GameInput.gpButtonX]);

		// The row after the bindings; pressing A there keeps the new binding in place.
		dpad(game, PovDirection.south, GameInput.boundButtons-GameInput.gpButtonX);	// the row after the bindings
		button(game, A);
		assertEquals(A, myCanvas.activePlayer.controller1[GameInput.gpButtonX]);
		// B backs out to settings and saves both the binding and the dead zone.
		button(game, B);
		assertEquals(myCanvas.INSETTINGS, myCanvas.GameState);
		assertEquals(A, savedProfile().controller1[GameInput.gpButtonX]);
		assertEquals(3, savedProfile().gamepadDeadzone);

		boot();
		assertEquals(A, GameInput.gamepadConfig[0][GameInput.gpButtonX]);
		// boot set the dead zone to 40, so 30 shows that it was loaded from the saved setting.
		assertEquals(30, GameInput.deadzone1);
	}

	@Test
	public void touchSetupDragsEachButtonResetsThemAndSavesThePlaces() {
		myCanvas game=returningPlayer();
		GameInput.isDesktop=false;
		touch(game, 160, 80);
		waitMainMenu(game);
		touch(game, 120, 72);	// settings
		frames(game, 100, () -> myCanvas.GameState==myCanvas.INSETTINGS);
		frames(game, 20, () -> uicore.menuAlpha==255);
		// Touch-button setup sits on the row after sound volume.
		touch(game, 100, 75);	// touch-button setup, the row after sound volume
		assertEquals(myCanvas.INTOUCHSETUP, myCanvas.GameState);

		PlayerProfile p=myCanvas.activePlayer;
		// Copies, because the drags below change the live arrays.
		int[] x0=Arrays.copyOf(p.stickX, 4);
		int[] y0=Arrays.copyOf(p.stickY, 4);
		for (int i=0; i<4; i++) {
			// Each drag starts 5 px inside a button and moves it by (10,-40); the new places must
			// match the drag exactly.
			drag(game, p.stickX[i]+5, p.stickY[i]+5, 10, -40);
		}
		for (int i=0; i<4; i++) {
			assertEquals("button "+i, x0[i]+10, p.stickX[i]);
			assertEquals("button "+i, y0[i]-40, p.stickY[i]);
		}

		// A touch in the middle of the screen resets all four buttons to their places before the
		// drags.
		touch(game, Render.width>>1, Render.height>>1);	// reset
		assertArrayEquals(x0, Arrays.copyOf(p.stickX, 4));
		assertArrayEquals(y0, Arrays.copyOf(p.stickY, 4));

		// Only button 2 is moved this time, then back saves its new place: x0[2]-30 and y0[2]-20.
		drag(game, p.stickX[2]+5, p.stickY[2]+5, -30, -20);
		touch(game, 20, 16);	// back
		waitMainMenu(game);
		assertEquals(x0[2]-30, savedProfile().stickX[2]);
		assertEquals(y0[2]-20, savedProfile().stickY[2]);
	}

	@Test
	public void everythingTheProfileSavesComesBackAfterRestart() throws Exception {
		myCanvas game=returningPlayer();
		PlayerProfile defaults=new PlayerProfile();
		// Loaded from a profile name that is never written, so it holds the defaults, and each
		// boolean below is set opposite to its default so that a value that is not saved cannot
		// match by chance.
		defaults.loadSettings("empty");
		// worked out from other values on load, or never saved (lastPlayTime is not used)
		List<String> notStored=Arrays.asList("avatarLevelUp", "avaterLowLevel", "lastPlayTime");
		Map<Field, Object> expected=new HashMap<>();
		// A counter from 1000 gives every int field and array element its own value, so two
		// settings stored under swapped keys would show.
		int n=1000;
		for (Field f : PlayerProfile.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || notStored.contains(f.getName())) {
				continue;
			}
			f.setAccessible(true);
			Object v=f.get(myCanvas.activePlayer);
			if (f.getType()==int.class) {
				f.setInt(myCanvas.activePlayer, f.getName().equals("avatarLevel") ? 2 : n++);
			} else if (f.getType()==boolean.class) {
				f.setBoolean(myCanvas.activePlayer, !f.getBoolean(defaults));
			} else {
				// Any field that is not an int or boolean must be an int[] or boolean[]: ints get
				// counter values, and boolean elements are flipped from the defaults one by one.
				for (int i=0; i<Array.getLength(v); i++) {
					if (v instanceof int[]) {
						Array.setInt(v, i, n++);
					} else {
						Array.setBoolean(v, i, !Array.getBoolean(f.get(defaults), i));
					}
				}
			}
			Object set=f.get(myCanvas.activePlayer);
			// Arrays are cloned so that later changes to the live profile arrays cannot change the
			// expected values.
			expected.put(f, set instanceof int[] ? ((int[])set).clone() : set instanceof boolean[] ? ((boolean[])set).clone() : set);
		}
		tap(game, X);	// the main menu saves the profile
		waitMainMenu(game);

		boot();
		for (Map.Entry<Field, Object> e : expected.entrySet()) {
			Object back=e.getKey().get(myCanvas.activePlayer);
			String name=e.getKey().getName();
			if (back instanceof int[]) {
				assertArrayEquals(name, (int[])e.getValue(), (int[])back);
			} else if (back instanceof boolean[]) {
				assertArrayEquals(name, (boolean[])e.getValue(), (boolean[])back);
			} else {
				assertEquals(name, e.getValue(), back);
			}
		}
		// Also checked against the raw stored key, not only through the reloaded profile.
		assertEquals(myCanvas.activePlayer.avatarXperience, prefs().getInteger("avatarxperience", -1));
	}

	@Test
	public void quitInTheMainMenuEndsTheApplication() throws Exception {
		myCanvas game=returningPlayer();
		tap(game, X);
		waitMainMenu(game);
		assertFalse(exited());
		mainItem(game, 3);
		// The quit item leaves the application, seen through the cleared running flag.
		assertTrue(exited());
	}
}
