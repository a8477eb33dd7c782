package com.galsaria.inc;

import static com.badlogic.gdx.Input.Keys.DOWN;
import static com.badlogic.gdx.Input.Keys.ESCAPE;
import static com.badlogic.gdx.Input.Keys.LEFT;
import static com.badlogic.gdx.Input.Keys.RIGHT;
import static com.badlogic.gdx.Input.Keys.S;
import static com.badlogic.gdx.Input.Keys.X;
import static com.galsaria.inc.myCanvas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.galsaria.controller.ControllerMapping;
import com.galsaria.controller.GameInput;
import com.galsaria.utils.Render;

/**
 * The game jobs, played through the real myCanvas from its menus: keys through
 * GameInput.myProcessor, touches as a phone sends them, and a pad of the test's own. The state is
 * set directly only where a job starts: a saved profile, or the player put beside a beacon, the
 * exit pad or a pit.
 */
public class GameJobsTest {
	private static final Array<Controller> pads=GameHarness.pads;
	private myCanvas game;

	@BeforeClass
	public static void padManager() {
		GameHarness.startGdx();
	}

	/** Each test is a fresh start of the program: no pad, and the touch input as GameInput starts it. */
	@Before
	public void freshStart() {
		pads.clear();
		// As at program start, since a touch in an earlier test could leave it otherwise.
		GameInput.touchReleased=true;
	}

	// ---- starting, and input as a user gives it

	/** Starts the program on a saved profile (none for a new player) and runs it to the title screen. */
	private void startGame(Consumer<Preferences> profile) {
		// myCanvas reads the profile in create, so it is written and flushed before the game
		// exists.
		Preferences p=Gdx.app.getPreferences(PROFILEID);
		p.clear();
		profile.accept(p);
		p.flush();
		game=new myCanvas();
		game.create();
		// the sounds load on a thread, so the loading bar takes as many frames as the machine needs
		until(5000, () -> GameState==4 && uiStatusY==uiStatusTargetY);
	}

	/** A player who has played before: the intro was seen and levels 1 to maxWorld are open. */
	private void returning(int maxWorld, Consumer<Preferences> more) {
		startGame(p -> {
			p.putInteger("maxworldunlocked", maxWorld);
			p.putBoolean("showedintro", true);
			more.accept(p);
		});
	}

	private void returning(int maxWorld) {
		returning(maxWorld, p -> { });
	}

	private void until(int max, BooleanSupplier done) {
		GameHarness.frames(game, max, done);
	}

	private void key(int keycode) {
		GameHarness.tap(game, keycode);
	}

	private void holdUntil(int keycode, int max, BooleanSupplier done) {
		// The key is released in finally, so a failed wait leaves no key held for the next test.
		GameInput.myProcessor.keyDown(keycode);
		try {
			until(max, done);
		} finally {
			GameInput.myProcessor.keyUp(keycode);
		}
		// One frame after the release, so the game sees it.
		game.render();
	}

	private void hold(int keycode, int frames) {
		GameInput.myProcessor.keyDown(keycode);
		GameHarness.frames(game, frames);
		GameInput.myProcessor.keyUp(keycode);
		game.render();
	}

	/** A finger on game pixel (x,y) for the given frames, then lifted, as a touch screen sends it. */
	private void touch(int x, int y, int frames) {
		// Switches the input to touch handling; it stays switched for the rest of the test.
		GameInput.isDesktop=false;
		// Game pixels to window pixels: a 640x320 window over a 320x160 screen sends (120,110) as
		// (240,220).
		int sx=x*Render.fullScreenWidth/Render.width;
		int sy=y*Render.fullScreenHeight/Render.height;
		GameInput.myProcessor.touchDown(sx, sy, 0, 0);
		GameHarness.frames(game, frames);
		GameInput.myProcessor.touchUp(sx, sy, 0, 0);
		game.render();
	}

	/** Title screen, then the main menu once it has slid in. */
	private void toMainMenu() {
		key(X);
		// Waits for the slide-in too, or the first keys could land before the menu takes them.
		until(500, () -> menuMode==MENU_MAIN && game.animationScene==0 && uiStatusY==uiStatusTargetY);
	}

	/** Main menu: down to Start and select it. */
	private void start() {
		key(DOWN);
		key(X);
		until(100, () -> GameState!=4);
	}

	private void toLevelSelect() {
		toMainMenu();
		start();
		assertEquals(INWORLDSELECT, GameState);
		key(X);
		until(100, () -> GameState==INLEVELSELECT);
	}

	/** From the level select on the group's first level: steps right to level n and plays it. */
	private void play(int n) {
		// n-1 steps right from the group's first level.
		for (int i=1; i<n; i++) {
			key(RIGHT);
		}
		key(X);
		until(100, () -> GameState==6);
		// level counts within the group and world counts across all of them: level 10 of the group
		// starting at 31 is world 40.
		assertEquals(n, level);
	}

	private static Monster first(int type) {
		for (int i=0; i<monsterCount; i++) {
			if (!monsterList[i].deleted && monsterList[i].myType==type) {
				return monsterList[i];
			}
		}
		throw new AssertionError("no monster of type "+type);
	}

	private static boolean playerShotFlying() {
		for (int i=0; i<bulletCount; i++) {
			if (!bulletList[i].deleted && bulletList[i].bOwner==0) {
				return true;
			}
		}
		return false;
	}

	private static void place(int x, int y) {
		myPlayer.x=x;
		myPlayer.y=y;
		myPlayer.xSpeed=0;
		myPlayer.ySpeed=0;
	}

	/** Walks into each beacon from just beside it. */
	private void collectBeacons() {
		for (int i=0; i<monsterCount; i++) {
			Monster m=monsterList[i];
			if (!m.deleted && m.myType==Monster.mCHYM) {
				int had=beaconCount;
				// 20 pixels to the left, then Right is held until the count rises, for at most 30
				// frames.
				place(m.x-20, m.y);
				holdUntil(RIGHT, 30, () -> beaconCount>had);
			}
		}
		assertEquals(3, beaconCount);
	}

	/** Drops onto the exit pad from a tile above it: level complete, its stars all shown. */
	private void exitLevel() {
		Monster pad=first(Monster.mEXIT);
		place(pad.x, pad.y-13-16);
		until(30, () -> GameState==INLEVELCOMPLETE);
		until(100, () -> menuMode==5);
	}

	// ---- the jobs

	@Test
	public void newGamePlaysTheStoryWhichSkipsOnlyOnceAllowedIntoLevel1() {
		startGame(p -> { });
		toMainMenu();
		start();
		assertEquals(INANIMATION, GameState);
		assertEquals(1, world);

		key(X);
		// Four frames in which X must not yet skip.
		GameHarness.frames(game, 4);
		assertEquals("skip not allowed yet", INANIMATION, GameState);
		assertEquals(71, uiStatusTargetY);

		until(100, () -> game.animateCanSkip);
		key(X);
		until(100, () -> GameState==6);
		assertEquals(1, world);
		// x is in pixels; >>4 turns it into a 16-pixel tile column.
		assertEquals(myChizel.playerStartX, myPlayer.x>>4);
	}

	@Test
	public void storyTutorialTakesMoveAndShootByTouchAndKeysThenLevel1Starts() {
		startGame(p -> { });
		toMainMenu();
		start();
		until(1500, () -> game.animationScene==9);

		int x=myPlayer.x;
		touch(120, 110, 3);
		assertTrue("the touch right button moves the player", myPlayer.x>x);
		// the touch pause button is not for the story: it stays, with no pause menu
		touch(165, 145, 1);
		assertEquals(INANIMATION, GameState);

		x=myPlayer.x;
		hold(RIGHT, 3);
		assertTrue("keys move the player", myPlayer.x>x);
		key(X);
		// One tap puts a shot in the air at once.
		assertTrue("X shoots", playerShotFlying());

		// walking off the tutorial's right edge ends the story and starts level 1
		holdUntil(RIGHT, 80, () -> game.animationScene==10);
		until(100, () -> GameState==6);
		assertEquals(1, world);
	}

	@Test
	public void worldSelectStepsThroughTheGroupsShowsLockAndCompletionSelectsAndGoesBack() {
		GameHarness.TestPad pad=new GameHarness.TestPad("Xbox Wireless Controller");
		pads.add(pad);
		// levels 1-10 open and level 1's boosters star: group 1 is open, the others locked
		returning(10, p -> p.putBoolean("boosters1", true));
		// on a phone: touch the title, then Start
		touch(160, 80, 1);
		until(100, () -> menuMode==MENU_MAIN && uiStatusY==uiStatusTargetY);
		touch(120, 20, 1);
		until(100, () -> GameState==INWORLDSELECT);
		assertEquals(1, world);
		game.render();
		// 28*100/60 = 46.67 percent.
		assertEquals("9 levels beaten (3 each) and one star, of 60", 28*100f/60f, game.percent, 0.01f);
		// Each arrow moves a whole group of 10 levels.
		touch(300, 120, 1);
		assertEquals("the touch right arrow", 11, world);
		touch(20, 120, 1);
		assertEquals("the touch left arrow", 1, world);

		key(RIGHT);
		key(X);
		// Ten frames in which the locked group must stay shut.
		GameHarness.frames(game, 10);
		assertEquals("a locked group does not open", INWORLDSELECT, GameState);
		key(RIGHT);
		key(RIGHT);
		assertEquals(31, world);
		key(RIGHT);
		assertEquals("no group after the fourth", 31, world);
		key(LEFT);
		assertEquals(21, world);
		ControllerMapping map=GameInput.gamepads[0].mapping;
		// The hat is set and then centred, with a frame each, so it counts as one press.
		pad.listener.povMoved(pad, 0, map.DPAD_LEFT);
		game.render();
		pad.listener.povMoved(pad, 0, PovDirection.center);
		game.render();
		assertEquals("the pad's hat", 11, world);
		key(LEFT);
		assertEquals(1, world);

		pad.listener.buttonDown(pad, map.BUTTON_A);
		game.render();
		pad.listener.buttonUp(pad, map.BUTTON_A);
		until(100, () -> GameState==INLEVELSELECT);
		assertEquals(1, level);

		key(ESCAPE);
		until(100, () -> GameState==INWORLDSELECT);
		key(ESCAPE);
		until(100, () -> GameState==4 && menuMode==MENU_MAIN);
	}

	@Test
	public void levelSelectStepsUpToHighestUnlockedBacksAndPlaysFirstLevelsStoryFirst() {
		returning(3);
		toLevelSelect();
		assertEquals(1, level);
		key(LEFT);
		assertEquals(1, level);
		key(RIGHT);
		assertEquals(2, world);
		assertEquals("level 2's own map", 10, myChizel.playerStartX);
		key(RIGHT);
		key(RIGHT);
		assertEquals("not past the highest unlocked", 3, world);
		assertEquals("level 3's own map", 5, myChizel.playerStartY);

		// Taken before going back; the level select's images are reloaded in place of the old ones
		// and released.
		int textures=Texture.getNumManagedTextures();
		key(ESCAPE);
		until(100, () -> GameState==INWORLDSELECT);
		assertEquals(1, world);
		key(X);
		until(100, () -> GameState==INLEVELSELECT);
		assertEquals("the images they replace are released", textures, Texture.getNumManagedTextures());
		key(X);
		until(100, () -> GameState==INANIMATION);
		until(100, () -> game.animateCanSkip);
		// Once the story can be skipped, Escape leaves it for the main menu.
		key(ESCAPE);
		until(100, () -> GameState==4 && menuMode==MENU_MAIN);

		start();
		key(X);
		until(100, () -> GameState==INLEVELSELECT);
		// Level 2 has no story, so it starts straight away.
		play(2);
		assertEquals(myChizel.playerStartX, myPlayer.x>>4);
	}

	@Test
	public void playMovesJumpsShootsMonstersCollectsBeaconsWithCameraTimerAndHints() {
		GameHarness.TestPad pad=new GameHarness.TestPad("Xbox Wireless Controller");
		pads.add(pad);
		returning(3);
		toLevelSelect();
		play(3);
		assertEquals(30, time);

		// hold Right: the player walks past the hint sign, the camera follows
		holdUntil(RIGHT, 60, () -> myPlayer.x>=124);
		until(10, () -> myPlayer.onGround);
		assertTrue(myChizel.worldOffset>0);
		assertTrue(Math.abs(myChizel.worldOffset-(myPlayer.x-100))<=8);
		boolean hint=false;
		for (int i=0; i<fxCount; i++) {
			hint|=!fxList[i].deleted && fxList[i].spriteSet==30 && fxList[i].SubType==6;
		}
		assertTrue("the hint sign shows its help", hint);

		int y=myPlayer.y;
		key(S);
		assertTrue("S jumps", myPlayer.y<y);
		until(30, () -> myPlayer.onGround);

		// shoot the agent ahead with the pad's A
		Monster agent=first(Monster.mAGENT);
		int xp=activePlayer.avatarXperience;
		int kills=activePlayer.avatarKills;
		ControllerMapping map=GameInput.gamepads[0].mapping;
		pad.listener.buttonDown(pad, map.BUTTON_A);
		// A is held until the agent is hit, then released.
		until(40, () -> agent.aiState>=990);
		pad.listener.buttonUp(pad, map.BUTTON_A);
		until(100, () -> agent.deleted);
		// A kill gives 1 XP; a beacon gives 5 more, as checked below.
		assertEquals(xp+1, activePlayer.avatarXperience);
		assertEquals(kills+1, activePlayer.avatarKills);
		assertTrue(myPlayer.score>=100);

		// the beacon behind it, while the time runs
		assertTrue(time<30);
		holdUntil(RIGHT, 60, () -> beaconCount==1);
		assertEquals(xp+1+5, activePlayer.avatarXperience);
		assertEquals("the HUD has slid in", 0, uiStatusY);
	}

	@Test
	public void deathAtNoLivesRestartsTheLevelWith64LessXpAndKeepsPersonalBest() {
		returning(4, p -> { p.putInteger("avatarxperience", 100); p.putInteger("personalBest", 500); });
		toLevelSelect();
		play(4);
		myPlayer.score=700;	// carried from the levels before
		// 30<<4 = 480 pixels: column 30, over the pit.
		place(30<<4, 0);		// over the pit between columns 27 and 36
		until(60, () -> GameState!=6);
		assertEquals(INITMAP, GameState);
		game.render();
		assertEquals(6, GameState);
		assertEquals(4, world);
		// 100 - 64 = 36.
		assertEquals(36, activePlayer.avatarXperience);
		// The 700 score beats the saved 500, so it becomes the best.
		assertEquals(700, activePlayer.personalBest);
		assertEquals(0, myPlayer.score);
		assertEquals(11, myPlayer.lives);
		assertEquals(myChizel.playerStartX, myPlayer.x>>4);
	}

	@Test
	public void pauseResumesRestartsToLevelStartOpensSettingsAndQuitsToLevelSelect() {
		returning(2);
		toLevelSelect();
		play(2);
		int xp=activePlayer.avatarXperience;
		// on a phone: hold the right button to the beacon, then the pause button, then Resume
		touch(120, 110, 40);
		assertEquals(1, beaconCount);
		assertEquals(xp+5, activePlayer.avatarXperience);
		touch(165, 145, 1);
		assertEquals("the touch pause button", INPAUSE, GameState);
		int x=myPlayer.x;
		GameHarness.frames(game, 5);
		assertEquals("nothing moves", x, myPlayer.x);
		touch(70, 40, 1);
		assertEquals("touch resume", 6, GameState);

		key(ESCAPE);
		assertEquals(INPAUSE, GameState);
		key(DOWN);
		key(X);
		assertEquals("resume", 6, GameState);

		// Escape, then two steps down to Restart.
		key(ESCAPE);
		key(DOWN);
		key(DOWN);
		key(X);
		// Counted after the first restart, so the second restart can be compared with it.
		int textures=Texture.getNumManagedTextures();
		until(5, () -> GameState==6);
		assertEquals("restart rolls back the XP", xp, activePlayer.avatarXperience);
		assertEquals(0, beaconCount);
		assertEquals(myChizel.playerStartX, myPlayer.x>>4);
		assertEquals(30, time);
		key(ESCAPE);
		key(DOWN);
		key(DOWN);
		key(X);
		until(5, () -> GameState==6);
		assertEquals("a restart again loads no more images", textures, Texture.getNumManagedTextures());

		key(ESCAPE);
		// Three steps down to Settings.
		for (int i=0; i<3; i++) {
			key(DOWN);
		}
		key(X);
		assertEquals(INSETTINGS, GameState);
		key(ESCAPE);
		assertEquals("settings back to pause", INPAUSE, GameState);
		key(DOWN);
		key(X);
		until(5, () -> GameState==INLEVELSELECT);
		assertEquals(2, world);
	}

	@Test
	public void levelCompleteGivesAndSavesStarsAndUnlockThenRetryBackAndNext() {
		GameHarness.TestPad pad=new GameHarness.TestPad("Xbox Wireless Controller");
		pads.add(pad);
		returning(4);
		toLevelSelect();
		play(4);
		int xp=activePlayer.avatarXperience;
		collectBeacons();
		exitLevel();
		assertEquals(INLEVELCOMPLETE, GameState);
		assertTrue(activePlayer.boosters[4]);
		assertTrue(activePlayer.hardass[4]);
		assertFalse("agents are left", activePlayer.wipeout[4]);
		Preferences saved=Gdx.app.getPreferences(PROFILEID);
		// Finishing level 4 unlocks level 5.
		assertEquals(5, saved.getInteger("maxworldunlocked"));
		assertTrue(saved.getBoolean("boosters4") && saved.getBoolean("hardass4"));

		// On the complete screen Left retries, Escape goes back, and Right moves to the next
		// level.
		key(LEFT);
		until(5, () -> GameState==6);
		assertEquals("retry", 4, world);
		assertEquals("retry takes back the level's XP", xp, activePlayer.avatarXperience);

		collectBeacons();
		exitLevel();
		key(ESCAPE);
		assertEquals("back", INLEVELSELECT, GameState);
		assertEquals(0, myPlayer.score);

		// X on the level select replays level 4.
		key(X);
		until(100, () -> GameState==6);
		collectBeacons();
		exitLevel();
		pad.listener.povMoved(pad, 0, GameInput.gamepads[0].mapping.DPAD_RIGHT);
		until(5, () -> GameState==6);
		pad.listener.povMoved(pad, 0, PovDirection.center);
		assertEquals("next, by the pad", 5, world);
	}

	@Test
	public void afterLevel40TheEndingThenTheCredits() {
		returning(40);
		toMainMenu();
		start();
		for (int i=0; i<3; i++) {
			key(RIGHT);
		}
		key(X);
		until(100, () -> GameState==INLEVELSELECT);
		play(10);
		assertEquals(40, world);
		collectBeacons();

		// the boss fight before the exit: its bar shows; the fight is put near its end
		Monster boss=first(Monster.mROBOTUS);
		place(boss.x-116, 112);
		until(10, () -> bossEnergyMax>0);
		// One shot left in it, so the fight ends quickly.
		boss.energy=1;
		GameInput.myProcessor.keyDown(X);
		// X stays held to fire; each wait also taps S, which itself runs two frames, so the limit
		// allows more than 100 frames.
		until(100, () -> {
			key(S);
			return boss.aiState==999;
		});
		GameInput.myProcessor.keyUp(X);
		until(60, () -> boss.deleted);
		exitLevel();
		// 41 is one past the last level.
		assertEquals(41, activePlayer.maxWorldUnlocked);
		// Next after level 40 plays the ending; the credits follow.
		key(RIGHT);
		assertEquals(INANIMATION, GameState);
		until(1500, () -> GameState==4);
		assertEquals(MENU_CREDITS, menuMode);
	}
}
