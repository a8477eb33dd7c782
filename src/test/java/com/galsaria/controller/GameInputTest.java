/*
 * Checks how GameInput turns pad and keyboard events into pressed state. Each test clears the
 * harness's pad list and resets GameInput's static state, then connects TestPads by name;
 * initControllers gives each usable pad a listener. The test sends button, hat and axis events
 * through those listeners, or keys through myProcessor, and reads the result from GameInput's
 * queries and arrays. The state is static and shared, so freshInput must run before every test.
 */
package com.galsaria.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.utils.Array;
import com.galsaria.inc.GameHarness;
import com.galsaria.inc.GameHarness.TestPad;

/**
 * GameInput as the game uses it: initGameInput, initControllers, then events from a pad of the
 * test's own (through the listener initControllers gives it) or keys through myProcessor.
 */
public class GameInputTest {
    
    /**
     * The same Array the harness's controller manager returns, so what a test adds here is what
     * initControllers finds connected.
     */
    static final Array<Controller> connected = GameHarness.pads;
    
    @BeforeClass
    public static void startGdx() {
        GameHarness.startGdx();
    }
    
    @Before
    public void freshInput() throws ReflectiveOperationException {
        connected.clear();
        // as at start: no pad has sent an event yet
        java.lang.reflect.Field firstDeviceSet = GameInput.class.getDeclaredField("firstDeviceSet");
        // The field is static, so it is set with a null target; without the reset, a pad pressed
        // in an earlier test would still hold slot 0.
        firstDeviceSet.setAccessible(true);
        firstDeviceSet.setBoolean(null, false);
        // One test raises the dead zone to 100, and the static value would outlast that test.
        GameInput.deadzone1 = 40;
        GameInput.initGameInput();
    }
    
    private static TestPad connect(String... names) {
        for (String name : names) {
            connected.add(new TestPad(name));
        }
        GameInput.initControllers();
        // The first name given; a test needing another pad reads it from connected.
        return (TestPad)connected.first();
    }
    
    @Test
    public void xboxPadOnLinuxGetsXBoxLinuxAndItsAFiresOnceUntilReleased() {
        TestPad pad = connect("Microsoft X-Box 360 pad");
        assertEquals(XBoxLinux.class, GameInput.gamepads[0].mapping.getClass());
        
        // A is button 0 on Linux (libGDX's Xbox table)
        pad.listener.buttonDown(pad, 0);
        assertTrue(GameInput.anyButtonX(true, true));
        // Still held, so the same press is not reported twice; only a release lets the next press
        // count.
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
        // With the dead zone at 100, -0.7 stays inside it, while -0.9 passes it.
        pad.listener.axisMoved(pad, 0, -0.7f);
        assertFalse(GameInput.anyLeftPressed(false, false));
        pad.listener.axisMoved(pad, 0, -0.9f);
        assertTrue(GameInput.anyLeftPressed(false, false));
    }
    
    @Test
    public void keyThroughProcessorSetsItsBindingAndReleasesIt() {
        // S is the default key for kbJump.
        GameInput.myProcessor.keyDown(Keys.S);
        assertTrue(GameInput.keyboardPressed[GameInput.kbJump]);
        GameInput.myProcessor.keyUp(Keys.S);
        assertFalse(GameInput.keyboardPressed[GameInput.kbJump]);
    }
    
    @Test
    public void padInSlot1PressedFirstBecomesPad0AndBothKeepTheirOwnButtons() {
        TestPad xbox = connect("Xbox Wireless Controller", "PLAYSTATION(R)3 Controller");
        TestPad ps3 = (TestPad)connected.get(1);
        // A fresh PS3 mapping gives the PS3's button code for A.
        ps3.listener.buttonDown(ps3, new PS3().BUTTON_A);
        assertEquals(PS3.class, GameInput.gamepads[0].mapping.getClass());
        assertTrue(GameInput.gamepads[0].buttonPressed[GameInput.gpButtonA]);
        ps3.listener.buttonUp(ps3, new PS3().BUTTON_A);
        xbox.listener.buttonDown(xbox, 0);
        assertTrue(GameInput.gamepads[1].buttonPressed[GameInput.gpButtonA]);
        // Each pad fills only its own slot's buttons.
        assertFalse(GameInput.gamepads[1].buttonPressed[GameInput.gpOption]);
    }
    
    @Test
    public void secondFlightStickGetsNoMapping() {
        connect("Xbox Wireless Controller", "Thrustmaster T.Flight Stick X");
        // Only the Xbox pad counts; the flight stick gets no mapping, and a null listener shows
        // none was added to it.
        assertEquals(1, GameInput.controllersFound);
        assertNull(GameInput.gamepads[1].mapping);
        assertNull(((TestPad)connected.get(1)).listener);
    }
}
