package com.galsaria;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.galsaria.inc.myCanvas;
import com.galsaria.utils.ArcadeCanvas;

/** Starts the game in a desktop window; the game sets its window mode itself once it runs. */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config=new Lwjgl3ApplicationConfiguration();
		config.setTitle("Platform game");
		config.setWindowedMode(960, 480);
		// FRAMETIME 40 gives 25 frames a second, the rate at which ArcadeCanvas counts a second.
		config.setForegroundFPS(1000/ArcadeCanvas.FRAMETIME);
		new Lwjgl3Application(new myCanvas(), config);
	}
}
