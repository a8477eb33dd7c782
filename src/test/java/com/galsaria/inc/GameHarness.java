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

import java.lang.reflect.Field;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.galsaria.controller.GameInput;

/**
 * Runs the real game on libGDX's headless backend, with a GL that answers, preferences in a
 * temporary folder, and input fed through GameInput.myProcessor as the window would.
 */
public class GameHarness {
	/**
	 * One headless application per JVM; both test classes call startGdx, and only the first call
	 * builds it.
	 */
	private static boolean started;

	/** The controllers that Controllers lists: a test connects pads of its own here. */
	public static final Array<Controller> pads=new Array<Controller>();

	/** A device that keeps the listener GameInput adds to it, so a test can send its events. */
	public static class TestPad implements Controller {
		final String name;
		public ControllerListener listener;

		public TestPad(String name) {
			this.name=name;
		}

		@Override public String getName() { return name; }
		@Override public void addListener(ControllerListener l) { listener=l; }
		@Override public void removeListener(ControllerListener l) { listener=null; }
		@Override public boolean getButton(int code) { return false; }
		@Override public float getAxis(int code) { return 0; }
		@Override public PovDirection getPov(int code) { return PovDirection.center; }
		@Override public boolean getSliderX(int code) { return false; }
		@Override public boolean getSliderY(int code) { return false; }
		@Override public Vector3 getAccelerometer(int code) { return Vector3.Zero; }
		@Override public void setAccelerometerSensitivity(float sensitivity) { }
	}

	@SuppressWarnings("unchecked")
	public static synchronized void startGdx() {
		if (started) {
			return;
		}
		started=true;
		try {
			// Set before the application is created, so the preferences under .prefs/ go to a
			// temporary home and not the user's.
			System.setProperty("user.home", Files.createTempDirectory("game-home").toString());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		HeadlessApplicationConfiguration config=new HeadlessApplicationConfiguration();
		// -1 keeps the headless loop from rendering; the tests drive every frame themselves.
		config.renderInterval=-1;
		config.preferencesDirectory=".prefs/";
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		// A bare mock answers 0 to every call; shaders, programs and textures need non-zero
		// handles, and the status queries must report success, or the batch's shader fails to
		// build.
		GL20 gl=mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);	// a handle, so that a texture's dispose releases it
		// Writes 1 into the status buffer: compiled, and below, linked.
		doAnswer(i -> { ((IntBuffer)i.getArgument(2)).put(0, 1); return null; })
			.when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(i -> { ((IntBuffer)i.getArgument(2)).put(0, 1); return null; })
			.when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		// Assigned after the HeadlessApplication is built, so this mock is the GL the game uses.
		Gdx.gl=gl;
		Gdx.gl20=gl;
		// Controllers.getControllers() asks the manager kept for Gdx.app: put one that lists pads
		try {
			Field managers=Controllers.class.getDeclaredField("managers");
			managers.setAccessible(true);
			((ObjectMap<Application, ControllerManager>)managers.get(null)).put(Gdx.app, new ControllerManager() {
				@Override public Array<Controller> getControllers() { return pads; }
				@Override public void addListener(ControllerListener listener) { }
				@Override public void removeListener(ControllerListener listener) { }
				@Override public Array<ControllerListener> getListeners() { return new Array<ControllerListener>(); }
				@Override public void clearListeners() { }
			});
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A started game, run until its menu is open (state 4, the title screen). */
	public static myCanvas newGame() {
		startGdx();
		// Cleared and flushed so that every new game starts with no saved profile.
		Gdx.app.getPreferences(myCanvas.PROFILEID).clear();
		Gdx.app.getPreferences(myCanvas.PROFILEID).flush();
		myCanvas game=new myCanvas();
		game.create();
		frames(game, 5000, () -> myCanvas.GameState==4 && myCanvas.uiStatusY==myCanvas.uiStatusTargetY);
		return game;
	}

	/** Runs frames until done answers true, failing after max frames. */
	public static void frames(myCanvas game, int max, java.util.function.BooleanSupplier done) {
		// done is checked before each frame, so a condition that already holds runs no frame.
		for (int i=0; i<max; i++) {
			if (done.getAsBoolean()) {
				return;
			}
			game.render();
		}
		// The loop ends after a render with no check, so the last frame gets one.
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
		// The key is held for exactly one frame, and a second frame shows the release.
		GameInput.myProcessor.keyDown(keycode);
		game.render();
		GameInput.myProcessor.keyUp(keycode);
		game.render();
	}
}
