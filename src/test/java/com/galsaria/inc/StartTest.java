/*
 * Runs a fresh myCanvas through its startup states in order: create leaves state 1, the first
 * render moves to loading (2), loading ends in the splash (3), the splash ends in 4 with the
 * opening menu, and the action key then opens the main menu.
 */
package com.galsaria.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.galsaria.inc.ui.uisplash;

public class StartTest {
	@Test
	public void startsThroughLoadingAndSplashToTitleThenMainMenu() {
		GameHarness.startGdx();
		myCanvas game=new myCanvas();
		game.create();
		assertEquals(1, myCanvas.GameState);
		game.render();
		assertEquals("init ends in the loading state", 2, myCanvas.GameState);
		GameHarness.frames(game, 5000, () -> myCanvas.GameState!=2);
		assertEquals("loading ends in the splash", 3, myCanvas.GameState);
		GameHarness.frames(game, 400, () -> myCanvas.GameState==4);
		assertTrue(uisplash.splashDone);
		assertEquals(myCanvas.MENU_OPENING, myCanvas.menuMode);

		GameHarness.frames(game, 100, () -> myCanvas.uiStatusY==myCanvas.uiStatusTargetY);
		GameHarness.tap(game, Input.Keys.X);
		GameHarness.frames(game, 200, () -> myCanvas.menuMode==myCanvas.MENU_MAIN);
		assertEquals(4, myCanvas.GameState);
	}
}
