package com.galsaria.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.galsaria.inc.GameHarness;

/**
 * GameInput as the game uses it: initGameInput, initControllers, then events from a pad of the
 * test's own (through the listener initControllers gives it) or keys through myProcessor.
 */
public class GameInputTest {
    
    /** A device that keeps the listener GameInput adds to it, so the test can send its events. */
    static class TestPad implements Controller {
        final String name;
        ControllerListener listener;
        
        TestPad(String name) {
            this.name = name;
        }
        
        @Override public String getName() { return name; }
        @Override public void addListener(ControllerListener l) { listener = l; }
        @Override public void removeListener(ControllerListener l) { listener = null; }
        @Override public boolean getButton(int code) { return false; }
        @Override public float getAxis(int code) { return 0; }
        @Override public PovDirection getPov(int code) { return PovDirection.center; }
        @Override public boolean getSliderX(int code) { return false; }
        @Override public boolean getSliderY(int code) { return false; }
        @Override public Vector3 getAccelerometer(int code) { return Vector3.Zero; }
        @Override public void setAccelerometerSensitivity(float sensitivity) { }
    }
    
    static final Array<Controller> connected = new Array<Controller>();
    
    /** Controllers.getControllers() asks the manager kept for Gdx.app: the test puts its own there. */
    @BeforeClass
    @SuppressWarnings("unchecked")
    public static void startGdx() throws Exception {
        GameHarness.startGdx();
        Field managers = Controllers.class.getDeclaredField("managers");
        managers.setAccessible(true);
        ((ObjectMap<Application, ControllerManager>) managers.get(null)).put(Gdx.app, new ControllerManager() {
            @Override public Array<Controller> getControllers() { return connected; }
            @Override public void addListener(ControllerListener listener) { }
            @Override public void removeListener(ControllerListener listener) { }
            @Override public Array<ControllerListener> getListeners() { return new Array<ControllerListener>(); }
            @Override public void clearListeners() { }
        });
    }
    
    @Before
    public void freshInput() {
        connected.clear();
        GameInput.deadzone1 = 40;
        GameInput.initGameInput();
    }
    
    private static TestPad connect(String... names) {
        for (String name : names) {
            connected.add(new TestPad(name));
        }
        GameInput.initControllers();
        return (TestPad)connected.first();
    }
    
    @Test
    public void xboxPadOnLinuxGetsXBoxLinuxAndItsAFiresOnceUntilReleased() {
        TestPad pad = connect("Microsoft X-Box 360 pad");
        assertEquals(XBoxLinux.class, GameInput.gamepads[0].mapping.getClass());
        
        // A is button 0 on Linux (libGDX's Xbox table)
        pad.listener.buttonDown(pad, 0);
        assertTrue(GameInput.anyButtonX(true, true));
        assertFalse(GameInput.anyButtonX(true, true));
        pad.listener.buttonUp(pad, 0);
        pad.listener.buttonDown(pad, 0);
        assertTrue(GameInput.anyButtonX(true, true));
    }
    
    @Test
    public void hatRightReachesAnyRightPressed() {
        TestPad pad = connect("Xbox Wireless Controller");
        pad.listener.povMoved(pad, 0, PovDirection.east);
        assertTrue(GameInput.anyRightPressed(true, true));
        pad.listener.povMoved(pad, 0, PovDirection.center);
        assertFalse(GameInput.anyRightPressed(false, false));
    }
    
    @Test
    public void stickPastDeadZoneMovesLeftOneInsideDoesNot() {
        TestPad pad = connect("Xbox Wireless Controller");
        // a dead zone wider than the 80 that counts as left, so only the dead zone can hold it
        GameInput.deadzone1 = 100;
        pad.listener.axisMoved(pad, 0, -0.7f);
        assertFalse(GameInput.anyLeftPressed(false, false));
        pad.listener.axisMoved(pad, 0, -0.9f);
        assertTrue(GameInput.anyLeftPressed(false, false));
    }
    
    @Test
    public void keyThroughProcessorSetsItsBindingAndReleasesIt() {
        GameInput.myProcessor.keyDown(Keys.S);
        assertTrue(GameInput.keyboardPressed[GameInput.kbUse]);
        GameInput.myProcessor.keyUp(Keys.S);
        assertFalse(GameInput.keyboardPressed[GameInput.kbUse]);
    }
    
    @Test
    public void secondFlightStickGetsNoMapping() {
        connect("Xbox Wireless Controller", "Thrustmaster T.Flight Stick X");
        assertEquals(1, GameInput.controllersFound);
        assertNull(GameInput.gamepads[1].mapping);
        assertNull(((TestPad)connected.get(1)).listener);
    }
}
