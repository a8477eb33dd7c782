package com.galsaria.utils;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.galsaria.controller.GameInput;
import com.galsaria.inc.GameHarness;
import com.galsaria.inc.myCanvas;

/**
 * The settings screen as the game runs it, driven by keys. On the desktop with a keyboard its rows
 * are Resolution (selector), Keyboard setup (thin), Music volume and Sound volume.
 */
public class GUITest {

	private static myCanvas openSettings() {
		myCanvas game=GameHarness.newGame();
		// The selected row is static, so it is set back to the top before each test.
		GUI.menuSelectedItem=0;
		myCanvas.GameState=myCanvas.INSETTINGS;
		// One frame builds the settings screen before any key is given.
		GameHarness.frames(game, 1);
		return game;
	}

	@Test
	public void selectorLeftAndRightReachTheListener() {
		myCanvas game=openSettings();
		int mode=myCanvas.windowedModeID;
		GameHarness.tap(game, Keys.RIGHT);
		assertEquals(mode+1, myCanvas.windowedModeID);
		GameHarness.tap(game, Keys.LEFT);
		assertEquals(mode, myCanvas.windowedModeID);
	}

	@Test
	public void thinRowSelectsOncePerPress() {
		myCanvas game=openSettings();
		GameHarness.tap(game, Keys.DOWN);
		// held over several frames: the keyboard setup opens, and the same press, locked, does not
		// go on to start a key capture there (state 64)
		GameInput.myProcessor.keyDown(Keys.X);
		GameHarness.frames(game, 3);
		GameInput.myProcessor.keyUp(Keys.X);
		assertEquals(myCanvas.INCONTROLLERSETUPPC, myCanvas.GameState);
	}

	@Test
	public void downMovesAndStopsAtTheLastRow() {
		myCanvas game=openSettings();
		GameHarness.tap(game, Keys.DOWN);
		assertEquals(1, GUI.menuSelectedItem);
		for (int i=0; i<6; i++) {
			GameHarness.tap(game, Keys.DOWN);
		}
		// With four rows menuSelectedItem2 is 4, so the last index is 3 and further DOWNs stay
		// there.
		assertEquals(3, GUI.menuSelectedItem2-1);
		assertEquals(3, GUI.menuSelectedItem);
	}

	@Test
	public void playSoundOffOrOutsideTheTablePlaysNothing() {
		Sound[] kept=Audio.sounds;
		// One mock for each sound up to FX_COIN.
		Sound[] sounds=new Sound[Audio.FX_COIN+1];
		for (int i=0; i<sounds.length; i++) {
			sounds[i]=mock(Sound.class);
		}
		Audio.sounds=sounds;
		Audio.SoundVolume=7;
		try {
			Audio.useSFX=false;
			Audio.playSound(Audio.FX_PLOP);
			Audio.useSFX=true;
			// Checks both ends just outside the table.
			Audio.playSound(-1);
			Audio.playSound(sounds.length);
			// Cast so that each mock is checked rather than the array as one object.
			verifyNoInteractions((Object[])sounds);
			Audio.playSound(Audio.FX_PLOP);
			verify(sounds[Audio.FX_PLOP]).play(anyFloat(), anyFloat(), anyFloat());
		} finally {
			// The real sounds are restored even if a check fails.
			Audio.sounds=kept;
		}
	}
}
