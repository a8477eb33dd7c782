package com.galsaria.inc;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.IOException;
import java.nio.IntBuffer;
import java.nio.file.Files;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.galsaria.controller.GameInput;

/**
 * Runs the real game on libGDX's headless backend, with a GL that answers, preferences in a
 * temporary folder, and input fed through GameInput.myProcessor as the window would.
 */
public class GameHarness {
	private static boolean started;

	public static synchronized void startGdx() {
		if (started) {
			return;
		}
		started=true;
		try {
			System.setProperty("user.home", Files.createTempDirectory("game-home").toString());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		HeadlessApplicationConfiguration config=new HeadlessApplicationConfiguration();
		config.renderInterval=-1;
		config.preferencesDirectory=".prefs/";
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		GL20 gl=mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> { ((IntBuffer)i.getArgument(2)).put(0, 1); return null; })
			.when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(i -> { ((IntBuffer)i.getArgument(2)).put(0, 1); return null; })
			.when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		Gdx.gl=gl;
		Gdx.gl20=gl;
	}

	/** A started game, run until its menu is open (state 4, the title screen). */
	public static myCanvas newGame() {
		startGdx();
		Gdx.app.getPreferences(myCanvas.PROFILEID).clear();
		Gdx.app.getPreferences(myCanvas.PROFILEID).flush();
		myCanvas game=new myCanvas();
		game.create();
		frames(game, 5000, () -> myCanvas.GameState==4 && myCanvas.uiStatusY==myCanvas.uiStatusTargetY);
		return game;
	}

	/** Runs frames until done answers true, failing after max frames. */
	public static void frames(myCanvas game, int max, java.util.function.BooleanSupplier done) {
		for (int i=0; i<max; i++) {
			if (done.getAsBoolean()) {
				return;
			}
			game.render();
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("not reached in "+max+" frames; GameState="+myCanvas.GameState);
		}
	}

	public static void frames(myCanvas game, int count) {
		for (int i=0; i<count; i++) {
			game.render();
		}
	}

	/** Presses and releases a key, with a frame while it is held and one after. */
	public static void tap(myCanvas game, int keycode) {
		GameInput.myProcessor.keyDown(keycode);
		game.render();
		GameInput.myProcessor.keyUp(keycode);
		game.render();
	}
}
