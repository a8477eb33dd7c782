/*
 * Keeps all player input for a libGDX game in static state: which device kind was used last
 * (keyboard, mouse, touchscreen or gamepad), which bound keys, mouse buttons, touches and gamepad
 * buttons or sticks are held, and where the cursor is. initGameInput must run first because it
 * allocates every key and gamepad table and both Gamepad objects. initControllers then picks a
 * ControllerMapping for each connected controller by platform and name, and attaches a listener
 * that writes button and axis state into those tables. The InputProcessor in myProcessor does the
 * same for keyboard, mouse and touch. Events set "pressed" flags and releases clear them; callers
 * of the any*Pressed queries set "locked" flags so that one press is handled once.
 */
package com.galsaria.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.galsaria.inc.Globals;
import com.galsaria.utils.Render;

import java.util.Locale;

/**
 * Every member is static, so the whole program shares one input state and never needs an instance.
 */
public class GameInput {
    
    /**
     * Read once when the class loads, from the lowercased os.name property; initControllers uses
     * these flags to choose between mapping variants of the same controller.
     */
    public static final boolean IS_MAC = System.getProperty("os.name").toLowerCase().contains("mac");
    public static final boolean IS_WINDOWS = System.getProperty("os.name").toLowerCase().contains("windows");
    public static final boolean IS_LINUX = System.getProperty("os.name").toLowerCase().contains("linux");
    
    /**
     * When true, initControllers returns at once, so no controller is mapped and no listener is
     * attached.
     */
    public static boolean ARGUMENT_NOCONTROLLERS = false;
    /**
     * IS_ANDROID and IS_IOS are set by initGameInput from the application type; IS_IOSPRE8 is not
     * assigned in this class, and when true the touch handlers rotate coordinates by hand.
     */
    public static boolean IS_ANDROID = false;
    public static boolean IS_IOS = false;
    public static boolean isDesktop = false;
    public static boolean IS_IOSPRE8 = false;
    public static boolean IS_IPHONEWITHGAP = false;
    /**
     * Passed to Gdx.input.setCursorCatched on every mouseMoved event, so changing it takes effect
     * on the next mouse movement.
     */
    public static boolean catchCursor = false;
    /**
     * When true, a controller whose name matches none of the known patterns (and is not a flight
     * stick) still gets a plain ControllerMapping; when false, it is skipped.
     */
    public static boolean controllersAllowUnknown = true;
    /**
     * Because it is tested inside the per-controller loop, a true value stops every controller
     * from getting a mapping, not only the first one.
     */
    public static boolean skipFirst = false;
    
    /**
     * Resets the device flags, picks the starting device from the platform (touchscreen on Android
     * and iOS, keyboard everywhere else), then allocates fixed-size tables and binds the default
     * keys. Calling it again throws away all bindings, pressed states and gamepad objects.
     */
    public static final void initGameInput() {
        // set all devices to false
        isTouchscreen = false;
        isKeyboard = false;
        isGamepad = false;
        isMouse = false;
        
        // The default branch covers every application type other than Android and iOS, and only
        // there is isDesktop set, which routes touch events through the mouse code in myProcessor.
        switch (Gdx.app.getType()) {
        case Android:
            IS_ANDROID = true;
            isTouchscreen();
            break;
        case iOS:
            IS_IOS = true;
            isTouchscreen();
            break;
        default:
            isDesktop = true;
            isKeyboard = true;
        }
        
        // Fixed capacity of 24 keyboard slots: a 25th distinct label passed to bindKey would index
        // past the end of these arrays.
        keyboardConfigNames = new String[24];
        keyboardConfig = new int[24];
        keyboardConfigDefaults = new int[24];
        keyboardPressed = new boolean[24];
        keyboardLocked = new boolean[24];
        
        // Cleared so that the bindKey calls below fill slots from 0 upward.
        boundKeys = 0;
        
        // default keyboard bindings 
        kbLeft = bindKey("Left", Input.Keys.LEFT, Input.Keys.LEFT);
        // bindKey returns the slot index, not the key code, so in this order kbLeft is 0, kbRight
        // 1, kbUp 2, kbDown 3, kbAction 4, kbCancel 5 and kbJump 6; the key code itself lives in
        // keyboardConfig[kbLeft] and so on.
        kbRight = bindKey("Right", Input.Keys.RIGHT, Input.Keys.RIGHT);
        kbUp = bindKey("Up", Input.Keys.UP, Input.Keys.UP);
        kbDown = bindKey("Down", Input.Keys.DOWN, Input.Keys.DOWN);
        kbAction = bindKey("Action", Input.Keys.X, Input.Keys.X);
        kbCancel = bindKey("Cancel", Input.Keys.ESCAPE, Input.Keys.ESCAPE);
        kbJump = bindKey("Jump", Input.Keys.S, Input.Keys.S);

        // Only two gamepads are tracked; initControllers stops assigning once controllersFound
        // reaches 2, and every any*Pressed query loops over both slots, so both must exist.
        gamepads = new Gamepad[2];
        gamepads[0] = new Gamepad();
        gamepads[1] = new Gamepad();
        
        // Rows are indexed by gamepad and columns by button slot; only rows 0 and 1 are reached by
        // initControllers, and each row holds up to 24 buttons.
        gamepadConfigNames = new String[4][24];
        gamepadConfig = new int[4][24];
        gamepadConfigDefaults = new int[4][24];
        
        // One counter serves all gamepads, so a given slot index means the same action on every
        // pad; getMapping resets it before binding each controller.
        boundButtons = 0;
        
        // Up to 6 axis slots per gamepad; getMapping binds 4 of them.
        gamepadAxisConfigNames = new String[4][6];
        gamepadAxisConfig = new int[4][6];
        gamepadAxisConfigDefaults = new int[4][6];
        
        boundAxis = 0;
        
        Globals.debug("GameInput initialised");
    }
    
    /**
     * Each of these four methods makes its device the only current one by setting its flag and
     * clearing the other three; event handlers call them, so whichever device sent the latest
     * event wins.
     */
    public static final void isKeyboard() {
        isTouchscreen = false;
        isGamepad = false;
        isKeyboard = true;
        isMouse = false;
    }
    
    public static final void isGamepad() {
        isTouchscreen = false;
        isGamepad = true;
        isKeyboard = false;
        isMouse = false;
    }
    
    public static final void isTouchscreen() {
        isTouchscreen = true;
        isGamepad = false;
        isKeyboard = false;
        isMouse = false;
    }
    
    public static final void isMouse() {
        isMouse = true;
        isTouchscreen = false;
        isGamepad = false;
        isKeyboard = false;
    }
    
    /**
     * Walks the connected controllers, chooses a ControllerMapping for each by platform and by
     * substrings of its name, and fills gamepads[0] and gamepads[1] with the first two that get
     * one. Each stored hashCode is later used by findHashpad to route listener events to the right
     * slot. initGameInput must have run first, since this writes into gamepads and, through
     * getMapping, into the config tables.
     */
    public static final void initControllers() {
        if (!ARGUMENT_NOCONTROLLERS) {
            controllersFound = 0;
            
            // Marks both slots as unassigned so that events from a device not found in this pass
            // match no slot in findHashpad, unless the slot is filled again below.
            gamepads[0].hashcode = -1;
            gamepads[1].hashcode = -1;
            
            // we're going to loop all gamepads and try to set the right mapping
            for (Controller controller : Controllers.getControllers()) {
                Globals.debug(".....getControllers()");
                ControllerMapping pad = null;
                // Controllers with an empty name are ignored. The tests run in a fixed order: on
                // Android every named pad gets the Android mapping; elsewhere the Xbox substrings
                // are tried before "playstation", then the case-sensitive "Wireless Controller"
                // and "Pro Ex", then "flight". So a name such as "Xbox Wireless Controller" takes
                // an Xbox mapping and never reaches the PS4 test.
                if (!controller.getName().isEmpty() && !skipFirst) {
                    if (IS_ANDROID) {
                        pad = new GSGamePadAndroid();
                    } else {
                        // is it a xbox controller?
                        if (controller.getName().toLowerCase().contains("xbox") || controller.getName().toLowerCase().contains("x-box") || controller.getName().toLowerCase().contains("gamepad f")) {
                            // Xbox-style pads get a different mapping on macOS, Linux and other
                            // systems; on Linux a name that also contains "wireless receiver" gets
                            // its own variant.
                            if (IS_MAC) {
                                pad = new XBoxOSX();
                            } else {
                                if (IS_LINUX) {
                                    if (controller.getName().toLowerCase().contains("wireless receiver")) {
                                        // yet another linux alt
                                        pad = new XBoxLinuxAlt();
                                    } else {
                                        // normal linux mapping
                                        pad = new XBoxLinux();
                                    }
                                } else {
                                    pad = new XBox();
                                }
                            }
                        } else {
                            // is it a ps controller?
                            if (controller.getName().toLowerCase().contains("playstation")) {
                                pad = new PS3();
                            } else {
                                // it's a PS4
                                if (controller.getName().contains("Wireless Controller")) {
                                    // The PS4 test is case-sensitive, so "wireless controller" in
                                    // lower case does not reach this branch.
                                    if (IS_MAC) {
                                        pad = new PS4OSX();
                                    } else {
                                        pad = new PS4();
                                    }
                                } else {
                                    if (controller.getName().contains("Pro Ex")) {
                                        pad = new ProExPowerA();
                                    } else {
                                        // Names containing "flight" leave pad null, so such
                                        // devices are never assigned a slot or a listener.
                                        if (controller.getName().toLowerCase().contains("flight")) {
                                            // flight sticks get no mapping
                                        } else {
                                            Globals.debug(".....unknown controller:" + controller.getName());
                                            // The hash is logged because it is the value that
                                            // later ties this device's events to a gamepad slot.
                                            Gdx.app.log("opdebug","Unknown controller: " + controller.getName() + " hash:" + controller.hashCode());
                                            if (controllersAllowUnknown) {
                                                pad = new ControllerMapping();
                                                Globals.debug(".....unknown controller allowed");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                
                // A null pad skips the device; a third or later mapped controller is also dropped
                // by the count check, and gets no listener.
                if (pad != null) {
                    // did we find a working pad?
                    if (controllersFound < 2) {
                        gamepads[controllersFound].hashcode = controller.hashCode();
                        gamepads[controllersFound].mapping = pad;
                        gamepads[controllersFound].name = controller.getName();
                        
                        // The name is replaced with the literal "moga", which the Android branch
                        // of axisMoved tests so that dpad emulation from axes is skipped for these
                        // pads.
                        if (controller.getName().toLowerCase().contains("moga")) {
                            gamepads[controllersFound].name = "moga";
                        }
                        
                        Globals.debug(".....controller set:" + controller.getName() + " controllerID:" + controllersFound );
                        // Must run before controllersFound is incremented, because it binds into
                        // row controllersFound; it also rewrites the shared gp* slot indices,
                        // which come out the same for every pad because the labels are bound in
                        // the same order.
                        getMapping(controllersFound, false);
                        
                        controllersFound++;

                        // One listener per assigned controller. Each callback turns the device
                        // into a slot with findHashpad, ignores devices with no slot, and marks
                        // the gamepad as the current device.
                        controller.addListener(new ControllerListener() {

                            @Override
                            public void connected(Controller controller) {
                            }

                            @Override
                            public void disconnected(Controller controller) {
                            }

                            // Records the raw button code in lastGamepadButton for any non-null
                            // device, then marks the first bound slot whose code matches as
                            // pressed and consumes the event; unbound buttons return false so
                            // other listeners can see them.
                            @Override
                            public boolean buttonDown(Controller device, int buttonCode) {
                                if (device != null) {
                                    lastGamepadButton = buttonCode;
                                    
                                    int tmpGamepad = findHashpad(device.hashCode());
                                    if (tmpGamepad >= 0) {
                                        isGamepad();
                                        for (int i=0; i<boundButtons; i++) {
                                            if (buttonCode == gamepadConfig[tmpGamepad][i]) {
                                                gamepads[tmpGamepad].buttonPressed[i] = true;
                                                return true;
                                            }
                                        }
                                    }
                                }
                                return false;
                            }

                            // Clears lastGamepadButton to -1 and its lock for any device, then
                            // releases both the pressed and locked flag of the matching slot,
                            // which lets the next press register again after a caller locked it.
                            @Override
                            public boolean buttonUp(Controller device, int buttonCode) {
                                lastGamepadButton = -1;
                                lastGamepadButtonLocked = false;
                                if (device != null) {
                                    int tmpGamepad = findHashpad(device.hashCode());
                                    if (tmpGamepad >= 0) {
                                        isGamepad();
                                        for (int i=0; i<boundButtons; i++) {
                                            if (buttonCode == gamepadConfig[tmpGamepad][i]) {
                                                gamepads[tmpGamepad].buttonPressed[i] = false;
                                                gamepads[tmpGamepad].buttonLocked[i] = false;
                                                return true;
                                            }
                                        }
                                    }
                                }
                                return false;
                            }
                            
                            // libGDX reports axes roughly from -1 to 1; multiplying by 128 gives
                            // about -128 to 128, and values within deadzone1 (40 by default, about
                            // 0.31) become 0. Example: 0.25 gives 32, which is zeroed; 0.7 gives
                            // 89.6, stored as 89 after the int cast, past the 80 threshold the
                            // any*Pressed queries use. The axis lock clears only once the stick is
                            // back inside the dead zone, so a held stick fires once per push.
                            @Override
                            public boolean axisMoved(Controller device, int axisCode, float value) {
                                if (device != null) {
                                    int tmpGamepad = findHashpad(device.hashCode());
                                    if (tmpGamepad >= 0) {
                                        float axisValue = value * (128.0f);
                                        if (axisValue > -deadzone1 && axisValue < deadzone1) {
                                            axisValue = 0;
                                        }
                                        
                                        isGamepad();
                                        for (int i=0; i<boundAxis; i++) {
                                            if (axisCode == gamepadAxisConfig[tmpGamepad][i]) {
                                                gamepads[tmpGamepad].axis[i] = (int)axisValue;
                                                
                                                // At this point a value inside the dead zone has
                                                // already been set to 0, so this test amounts to
                                                // checking for the centred stick.
                                                if (axisValue > -deadzone1 && axisValue < deadzone1) {
                                                    gamepads[tmpGamepad].axisLocked[i] = false;
                                                }
                                                return true;
                                            }
                                        }
                                        
                                        // on Android the dpad can arrive as axis values
                                        if (IS_ANDROID && gamepads[tmpGamepad].name != "moga") {
                                            // Reached only for axis codes that match no bound axis
                                            // slot, since a match returns above. Codes 8 and 4
                                            // drive left/right and 9 and 5 drive up/down: a
                                            // positive value presses right or down, a negative one
                                            // presses left or up, and 0 releases and unlocks both
                                            // directions of that pair.
                                            if (axisCode == 8 || axisCode == 4) {
                                                if (axisValue > 0) {
                                                    gamepads[tmpGamepad].buttonPressed[gpRight] = true;
                                                } else {
                                                    gamepads[tmpGamepad].buttonPressed[gpRight] = false;
                                                    gamepads[tmpGamepad].buttonLocked[gpRight] = false;
                                                }
                                                
                                                if (axisValue < 0) {
                                                    gamepads[tmpGamepad].buttonPressed[gpLeft] = true;
                                                } else {
                                                    gamepads[tmpGamepad].buttonPressed[gpLeft] = false;
                                                    gamepads[tmpGamepad].buttonLocked[gpLeft] = false;
                                                }
                                            }
                                            if (axisCode == 9 || axisCode == 5) {
                                                // move up&down in axis 9
                                                if (axisValue > 0) {
                                                    gamepads[tmpGamepad].buttonPressed[gpDown] = true;
                                                } else {
                                                    gamepads[tmpGamepad].buttonPressed[gpDown] = false;
                                                    gamepads[tmpGamepad].buttonLocked[gpDown] = false;
                                                }
                                                
                                                if (axisValue < 0) {
                                                    gamepads[tmpGamepad].buttonPressed[gpUp] = true;
                                                } else {
                                                    gamepads[tmpGamepad].buttonPressed[gpUp] = false;
                                                    gamepads[tmpGamepad].buttonLocked[gpUp] = false;
                                                }
                                            }
                                        }
                                    }
                                }
                                return false;
                            }

                            // Each of the four directions is tested on its own against the
                            // mapping's DPAD_* values: the reported direction is pressed, and any
                            // other direction that was pressed is released and unlocked. So moving
                            // from up to left in one event releases up and presses left.
                            @Override
                            public boolean povMoved(Controller device, int povCode, PovDirection direction) {
                                if (device != null) {
                                    int tmpGamepad = findHashpad(device.hashCode());
                                    if (tmpGamepad >= 0) {
                                        isGamepad();
                                        if (direction == gamepads[tmpGamepad].mapping.DPAD_UP) {
                                            gamepads[tmpGamepad].buttonPressed[gpUp] = true;
                                        } else if (gamepads[tmpGamepad].buttonPressed[gpUp] == true) {
                                            gamepads[tmpGamepad].buttonPressed[gpUp] = false;
                                            gamepads[tmpGamepad].buttonLocked[gpUp] = false;
                                        }
                                        if (direction == gamepads[tmpGamepad].mapping.DPAD_DOWN) {
                                            gamepads[tmpGamepad].buttonPressed[gpDown] = true;
                                        } else if (gamepads[tmpGamepad].buttonPressed[gpDown] == true) {
                                            gamepads[tmpGamepad].buttonPressed[gpDown] = false;
                                            gamepads[tmpGamepad].buttonLocked[gpDown] = false;
                                        }
                                        if (direction == gamepads[tmpGamepad].mapping.DPAD_LEFT) {
                                            gamepads[tmpGamepad].buttonPressed[gpLeft] = true;
                                        } else if (gamepads[tmpGamepad].buttonPressed[gpLeft] == true) {
                                            gamepads[tmpGamepad].buttonPressed[gpLeft] = false;
                                            gamepads[tmpGamepad].buttonLocked[gpLeft] = false;
                                        }
                                        if (direction == gamepads[tmpGamepad].mapping.DPAD_RIGHT) {
                                            gamepads[tmpGamepad].buttonPressed[gpRight] = true;
                                        } else if (gamepads[tmpGamepad].buttonPressed[gpRight] == true) {
                                            gamepads[tmpGamepad].buttonPressed[gpRight] = false;
                                            gamepads[tmpGamepad].buttonLocked[gpRight] = false;
                                        }
                                    }
                                }
                                return false;
                            }

                            // Slider and accelerometer events are not used and are left for other
                            // listeners.
                            @Override
                            public boolean xSliderMoved(Controller device, int sliderCode, boolean value) {
                                return false;
                            }

                            @Override
                            public boolean ySliderMoved(Controller device, int sliderCode, boolean value) {
                                return false;
                            }

                            @Override
                            public boolean accelerometerMoved(Controller device, int accelerometerCode, Vector3 value) {
                                return false;
                            }
                        });
                    }
                }
            }
        }
    }
    
    /**
     * Only positions at least one pixel inside the physical screen edges update the cursor. When
     * the cursor is caught, positions are first clamped into that range, so dragging to the edge
     * still moves the cursor there; when it is free, positions outside are ignored and the cursor
     * stays where it was. Example with fullScreenWidth 1920: x = 1919 is clamped to 1918 when
     * caught, and ignored when free.
     */
    private static final void processMouse(int screenX, int screenY) {
        if (Gdx.input.isCursorCatched()) {
            if (screenX < 1) {
                screenX = 1;
            }
            if (screenY < 1) {
                screenY = 1;
            }

            if (screenX > Render.fullScreenWidth-2) {
                screenX = Render.fullScreenWidth-2;
            }
            if (screenY > Render.fullScreenHeight-2) {
                screenY = Render.fullScreenHeight-2;
            }
        }            

        // These nested checks accept only 1 to fullScreenWidth-2 and 1 to fullScreenHeight-2.
        if (screenX >= 1) {
            if (screenY >= 1) {
                if (screenX <= Render.fullScreenWidth-2) {
                    if (screenY <= Render.fullScreenHeight-2) {
                        // take physical mouse position 
                        cursorXOrig = screenX;
                        // The raw pixel position is kept separately, so the game coordinates can
                        // be recomputed from it.
                        cursorYOrig = screenY;
                        // convert the cursor X/Y to Game screen coords
                        convertMouseToScreenCoords();
                        // The conversion subtracts 4, so a position near the top-left edge could
                        // come out below 1; it is raised back to 1.
                        if (cursorX < 1) {
                            cursorX = 1;
                        }
                        if (cursorY < 1) {
                            cursorY = 1;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Every mouse or touch-up event on desktop sets this to 999; nothing in this class lowers it.
     */
    public static int hideMouse;
    
    
    /**
     * Each mouse button has a held flag, set by touchDown, and a locked flag that callers set to
     * consume a click; touchUp clears both.
     */
    public static boolean mbRight, mbRightLocked;
    public static boolean mbMid, mbMidLocked;
    public static boolean backPressed, backLocked;
    public static boolean mbLeft, mbLeftLocked;
    public static boolean scrollWheelUp, scrollWheelDown;
    /**
     * Number of slots in use in the keyboard, gamepad-button and gamepad-axis tables; loops in the
     * event handlers read only slots below these counts.
     */
    public static int boundKeys, boundButtons, boundAxis;
    
    /**
     * Returns the slot for a label: if the label is already bound, its key codes are overwritten
     * in place and the old slot index returned; otherwise the next free slot is filled and
     * boundKeys grows by one. Calling bindKey("Left", Keys.A, Keys.LEFT) after initGameInput would
     * return 0 and make A the left key. Only slots below boundKeys are compared, so unfilled slots
     * with null names are never read.
     */
    public static final int bindKey(String label, int keyCode, int keyCodeDefault) {
        for (int i=0; i<boundKeys; i++) {
            if (keyboardConfigNames[i].equals(label) == true) {
                keyboardConfigNames[i] = label;
                keyboardConfig[i] = keyCode;
                keyboardConfigDefaults[i] = keyCodeDefault;
                return i;
            }
        }

        int newKey = boundKeys;
        keyboardConfigNames[boundKeys] = label;
        keyboardConfig[boundKeys] = keyCode;
        keyboardConfigDefaults[boundKeys] = keyCodeDefault;
        boundKeys++;
        
        return newKey;
    }
    
    
    /**
     * Writes the axis code, its default and its label at column boundAxis of the given gamepad's
     * row, then advances the shared counter and returns the column used. gamePadID must be 0 to 3,
     * and at most 6 axes fit in a row.
     */
    public static final int bindGamepadAxis(int gamePadID, String label, int axisCode, int axisCodeDefault) {
        
        for (int i=0; i<boundAxis; i++) {
            if (gamepadAxisConfig[gamePadID].equals(label) == true) {
                gamepadAxisConfigNames[gamePadID][i] = label;
                gamepadAxisConfig[gamePadID][i] = axisCode;
                gamepadAxisConfigDefaults[gamePadID][i] = axisCodeDefault;
                return i;
            }
        }
        
        int newKey = boundAxis;
        gamepadAxisConfigNames[gamePadID][boundAxis] = label;
        gamepadAxisConfig[gamePadID][boundAxis] = axisCode;
        gamepadAxisConfigDefaults[gamePadID][boundAxis] = axisCodeDefault;
        boundAxis++;
        
        return newKey;
    }

    
    public static final int bindGamepadButton(int gamePadID, String label, int buttonCode) {
        // Labels are stored in lower case using the fixed English locale, so case mapping does not
        // change with the device's language setting.
        label = label.toLowerCase(Locale.ENGLISH);
        
        for (int i=0; i<boundButtons; i++) {
            if (gamepadConfigNames[gamePadID].equals(label) == true) {
                gamepadConfigNames[gamePadID][i] = label;
                gamepadConfigDefaults[gamePadID][i] = buttonCode;
                return i;
            }
        }
        
        // The new button goes into column boundButtons of the given gamepad's row, with the same
        // code stored as current and default; the shared counter then advances, and at most 24
        // buttons fit in a row.
        int newKey = boundButtons;
        gamepadConfigNames[gamePadID][boundButtons] = label;
        gamepadConfig[gamePadID][boundButtons] = buttonCode;
        gamepadConfigDefaults[gamePadID][boundButtons] = buttonCode;
        boundButtons++;
        
        return newKey;
    }
    
    
    
    /**
     * Slot 0 acts as the first player's pad: findHashpad moves whichever assigned pad sends the
     * first event into it.
     */
    public static Gamepad[] gamepads;
    /**
     * Once true, findHashpad stops reordering, so the pad order stays fixed for the rest of the
     * run.
     */
    private static boolean firstDeviceSet = false;

    // gamepad deadzones
    public static int deadzone1 = 40;
    /**
     * deadzone1 is in the same scaled units as axisMoved (about -128 to 128); deadzone2 is not
     * read in this class.
     */
    public static int deadzone2 = 40;
    
    /**
     * Count of gamepad slots filled by the latest initControllers, from 0 to 2.
     */
    public static int controllersFound = 0;
    
    //
    // keyboard input
    // "characters", some keys are represented in readable code, instead of numbers
    public static Character keyTyped;
    /**
     * Set on every typed character; nothing in this class clears it, so readers of keyTyped reset
     * it themselves.
     */
    public static boolean keyTypedNew = false;

    /**
     * When true, keyDown and keyUp ignore all keys, apart from updating lastKeyCode and its lock.
     */
    public static boolean blockControls = false;
    
    /**
     * The gp* fields are slot indices into each gamepad's buttonPressed, gamepadConfig and axis
     * arrays, set by getMapping; after it they are fixed, for example gpButtonA 0, gpButtonB 1,
     * gpButtonX 2, gpOption 3, gpDown 4, gpRight 5, gpLeft 6, gpUp 7.
     */
    public static int gpLeft, gpRight, gpDown, gpUp; //dpad
    public static int gpButtonA, gpButtonB, gpButtonX, gpButtonY; //ABXY buttons
    public static int gpButtonLT, gpButtonRT; //triggers or select/start
    /**
     * gpStart is never bound here, so it keeps its default of 0, the same slot as gpButtonA.
     */
    public static int gpStart, gpOption; //start/pause, or select
    /**
     * Axis slots bound by getMapping in order: gpAxisX1 0, gpAxisY1 1, gpAxisX2 2, gpAxisY2 3.
     */
    public static int gpAxisX1, gpAxisY1, gpAxisX2, gpAxisY2;
    
    
    
    /**
     * Raw physical pixel position of the cursor; it stays -1 until the first mouse position that
     * falls inside the accepted range.
     */
    private static float cursorXOrig = -1, cursorYOrig = -1;
    // cursor position on screen, on 1:1 level
    public static float cursorX = -1, cursorY = -1;
    
    // touchscreen
    public static boolean touchReleased = true;
    /**
     * Position of the first touch pointer in game coordinates; touchUp sets it back to -1 when any
     * pointer lifts.
     */
    public static float touchX = -1, touchY = -1;
    
    public static int joystick1TouchID;
    public static int joystick1CenterX;
    public static int joystick1CenterY;
    public static int joystick1X;
    public static int joystick1Y;
    
    /**
     * Per-pointer touch positions: screenTouch* hold raw pixels written by the touch handlers, and
     * mTouch* hold the same points in game coordinates after convertTouchToScreenCoords. The
     * handlers write only pointers 0 to 4.
     */
    public static int mTouchX[] = new int[6];
    public static int mTouchY[] = new int[6];
    public static int screenTouchX[] = new int[6];
    public static int screenTouchY[] = new int[6];
    
    
    /**
     * Maps a physical pixel position to the game's render resolution: (width / 100) * ((100 /
     * fullScreenWidth) * x) reduces to x * width / fullScreenWidth. The result is truncated and
     * then shifted left and up by 4. Example: width 480, fullScreenWidth 1920, cursorXOrig 960
     * gives 240, then 236.
     */
    public static final void convertMouseToScreenCoords() {
        // convert to local scale
        cursorX = (int)((Render.width / 100f) * ((100f / Render.fullScreenWidth) * cursorXOrig)) - 4;
        cursorY = (int)((Render.height / 100f) * ((100f / Render.fullScreenHeight) * cursorYOrig)) - 4;
    }
    
    /**
     * Uses the same scaling as the mouse conversion but without the -4 offset; touchX and touchY
     * keep the fraction, while the mTouch arrays are truncated to int. Nothing here runs
     * automatically, so the stored raw pixels are converted only when this is called.
     */
    public static final void convertTouchToScreenCoords() {
        touchX = (Render.width / 100f) * ((100f / Render.fullScreenWidth) * screenTouchX[0]);
        touchY = (Render.height / 100f) * ((100f / Render.fullScreenHeight) * screenTouchY[0]);
        
        for (int i=0; i<screenTouchX.length; i++) {
            mTouchX[i] = (int)((Render.width / 100f) * ((100f / Render.fullScreenWidth) * screenTouchX[i]));
            mTouchY[i] = (int)((Render.height / 100f) * ((100f / Render.fullScreenHeight) * screenTouchY[i]));
        }
    }
    
    /**
     * Returns the gamepad slot that holds the given device hash, or -1 if none matches. The first
     * time any assigned pad sends an event, it is swapped into slot 0 together with its button and
     * axis code rows, and the method returns 0. Example: if the pad in slot 1 is pressed first,
     * the two pads swap, and later events from the other pad resolve to slot 1.
     */
    private static final int findHashpad(int hashCode) {
        for (int i=0; i<gamepads.length; i++) {
            if (gamepads[i] != null && gamepads[i].mapping != null) {
                if (gamepads[i].hashcode == hashCode) {
                    if (firstDeviceSet == false) {
                        // put found device on front of gamepad list
                        if (i != 0) {
                            Gamepad tmpPad = gamepads[0];
                            gamepads[0] = gamepads[i];
                            gamepads[i] = tmpPad;
                            // its button and axis codes go with it
                            int[] tmpConfig = gamepadConfig[0];
                            gamepadConfig[0] = gamepadConfig[i];
                            gamepadConfig[i] = tmpConfig;
                            tmpConfig = gamepadAxisConfig[0];
                            gamepadAxisConfig[0] = gamepadAxisConfig[i];
                            gamepadAxisConfig[i] = tmpConfig;
                        }
                        // Resetting i makes the return below report the pad's new slot, 0, rather
                        // than the slot it was found in.
                        i = 0;
                        firstDeviceSet = true;
                    }
                    return i;
                }
            }
        }
        return -1;
    }
    
    /**
     * Shared pattern of the direction and button queries: checkLocked true ignores inputs already
     * locked, and false reports a held input every call; setLocked true locks what was found, so
     * the next locked query returns false until a release event clears it. (true, true) thus gives
     * one result per press. The keyboard side checks the arrow-key UI flag and the bound left key;
     * when either counts, both locks are set. Then each gamepad is checked: the dpad slot first,
     * then the left stick below -80.
     */
    public static final boolean anyLeftPressed(boolean checkLocked, boolean setLocked) {
        if ((kbUILeft == true && (!kbUILeftLocked || checkLocked == false)) || (keyboardPressed[kbLeft] == true && (!keyboardLocked[kbLeft] || checkLocked == false))) {
            if (setLocked == true) {
                kbUILeftLocked = true;
                keyboardLocked[kbLeft] = true;
            }
            return true;
        }
        for (int i=0; i<gamepads.length; i++) {
            if (gamepads[i].buttonPressed[gpLeft] == true && (!gamepads[i].buttonLocked[gpLeft] || checkLocked == false)) {
                if (setLocked == true) {
                    gamepads[i].buttonLocked[gpLeft] = true;
                }
                return true;
            }
            // -80 out of about ±128 means the stick must be pushed past roughly 62 percent; the
            // axis lock taken here is cleared by axisMoved only when the stick returns inside the
            // dead zone.
            if (gamepads[i].axis[gpAxisX1] < -80) {
                if (!gamepads[i].axisLocked[gpAxisX1] || checkLocked == false) {
                    if (setLocked == true) {
                        gamepads[i].axisLocked[gpAxisX1] = true;
                    }
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Same as anyLeftPressed, but for the right arrow, the kbRight key, the dpad-right slot, and
     * the left stick above 80.
     */
    public static final boolean anyRightPressed(boolean checkLocked, boolean setLocked) {
        if ((kbUIRight == true && (!kbUIRightLocked || checkLocked == false)) || (keyboardPressed[kbRight] == true && (!keyboardLocked[kbRight] || checkLocked == false))) {
            if (setLocked == true) {
                kbUIRightLocked = true;
                keyboardLocked[kbRight] = true;
            }
            return true;
        }
        for (int i=0; i<gamepads.length; i++) {
            if (gamepads[i].buttonPressed[gpRight] == true && (!gamepads[i].buttonLocked[gpRight] || checkLocked == false)) {
                if (setLocked == true) {
                    gamepads[i].buttonLocked[gpRight] = true;
                }
                return true;
            }
            if (gamepads[i].axis[gpAxisX1] > 80) {
                if (!gamepads[i].axisLocked[gpAxisX1] || checkLocked == false) {
                    if (setLocked == true) {
                        gamepads[i].axisLocked[gpAxisX1] = true;
                    }
                    return true;
                }
            }
                
        }
        return false;
    }
    
    /**
     * Same pattern for up; on the left stick, a Y value below -80 counts as up.
     */
    public static final boolean anyUpPressed(boolean checkLocked, boolean setLocked) {
        if ((kbUIUp == true && (!kbUIUpLocked || checkLocked == false)) || (keyboardPressed[kbUp] == true && (!keyboardLocked[kbUp] || checkLocked == false))) {
            if (setLocked == true) {
                kbUIUpLocked = true;
                keyboardLocked[kbUp] = true;
            }
            return true;
        }
        for (int i=0; i<gamepads.length; i++) {
            if (gamepads[i].buttonPressed[gpUp] == true && (!gamepads[i].buttonLocked[gpUp] || checkLocked == false)) {
                if (setLocked == true) {
                    gamepads[i].buttonLocked[gpUp] = true;
                }
                return true;
            }
            if (gamepads[i].axis[gpAxisY1] < -80) {
                if (!gamepads[i].axisLocked[gpAxisY1] || checkLocked == false) {
                    if (setLocked == true) {
                        gamepads[i].axisLocked[gpAxisY1] = true;
                    }
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Same pattern for down; on the left stick, a Y value above 80 counts as down.
     */
    public static final boolean anyDownPressed(boolean checkLocked, boolean setLocked) {
        if ((kbUIDown == true && (!kbUIDownLocked || checkLocked == false)) || (keyboardPressed[kbDown] == true && (!keyboardLocked[kbDown] || checkLocked == false))) {
            if (setLocked == true) {
                kbUIDownLocked = true;
                keyboardLocked[kbDown] = true;
            }
            return true;
        }
        for (int i=0; i<gamepads.length; i++) {
            if (gamepads[i].buttonPressed[gpDown] == true && (!gamepads[i].buttonLocked[gpDown] || checkLocked == false)) {
                if (setLocked == true) {
                    gamepads[i].buttonLocked[gpDown] = true;
                }
                return true;
            }
            if (gamepads[i].axis[gpAxisY1] > 80) {
                if (!gamepads[i].axisLocked[gpAxisY1] || checkLocked == false) {
                    if (setLocked == true) {
                        gamepads[i].axisLocked[gpAxisY1] = true;
                    }
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Checks, in order, the kbUISelect flag, the bound action key, the left mouse button, then the
     * gpButtonA slot on each gamepad. Only the first source found is locked when setLocked is
     * true.
     */
    public static final boolean anyButtonX(boolean checkLocked, boolean setLocked) {
        if (kbUISelect == true && (!kbUISelectLocked || checkLocked == false)) {
            if (setLocked == true) {
                kbUISelectLocked = true;
            }
            return true;
        } else if (keyboardPressed[kbAction] == true && (!keyboardLocked[kbAction] || checkLocked == false)) {
            if (setLocked == true) {
                keyboardLocked[kbAction] = true;
            }
            return true;
        } else if (mbLeft == true && (!mbLeftLocked || checkLocked == false)) {
            if (setLocked == true) {
                mbLeftLocked = true;
            }
            return true;
        }
        for (int i=0; i<gamepads.length; i++) {
            if (gamepads[i].buttonPressed[gpButtonA] == true && (!gamepads[i].buttonLocked[gpButtonA] || checkLocked == false)) {
                if (setLocked == true) {
                    gamepads[i].buttonLocked[gpButtonA] = true;
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * backPressed is set by keyDown for the key bound to kbCancel or for the Android BACK key;
     * otherwise the gpButtonB slot of each gamepad is checked.
     */
    public static final boolean anyBackPressed(boolean checkLocked, boolean setLocked) {
        if (backPressed == true && (!backLocked || checkLocked == false)) {
            if (setLocked == true) {
                backLocked = true;
            }
            return true;
        }
        for (int i=0; i<gamepads.length; i++) {
            if (gamepads[i].buttonPressed[gpButtonB] == true && (!gamepads[i].buttonLocked[gpButtonB] || checkLocked == false)) {
                if (setLocked == true) {
                    gamepads[i].buttonLocked[gpButtonB] = true;
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Clears the pressed and locked flag of every keyboard slot and the four arrow UI flags. The
     * arrow UI locks, mouse buttons, back state and gamepads are left as they are.
     */
    public static final void resetKeypressed() {
        for (int i=0; i<keyboardPressed.length; i++) {
            keyboardPressed[i] = false;
            keyboardLocked[i] = false;
        }
        
        kbUILeft = false;
        kbUIRight = false;
        kbUIUp = false;
        kbUIDown = false;
    }

    
    /**
     * Rebuilds the slot tables of one gamepad from its mapping. Both counters restart at 0, so the
     * fixed order of calls gives every pad the same slot numbers and resets the shared gp* indices
     * to the same values each time. The listener is told only when resetDefaults is false.
     */
    public static final void getMapping(int controllerID, boolean resetDefaults) {
        boundButtons = 0;
        boundAxis = 0;
        
        gpButtonA = GameInput.bindGamepadButton(controllerID, "action", gamepads[controllerID].mapping.BUTTON_A);
        gpButtonB = GameInput.bindGamepadButton(controllerID, "back/cancel", gamepads[controllerID].mapping.BUTTON_B);
        gpButtonX = GameInput.bindGamepadButton(controllerID, "jump", gamepads[controllerID].mapping.BUTTON_X);
        
        gpOption = GameInput.bindGamepadButton(controllerID, "pause", gamepads[controllerID].mapping.BUTTON_BACK);
        
        gpDown = GameInput.bindGamepadButton(controllerID, "dpad-down", gamepads[controllerID].mapping.BUTTON_DPAD_DOWN);
        gpRight = GameInput.bindGamepadButton(controllerID, "dpad-right", gamepads[controllerID].mapping.BUTTON_DPAD_RIGHT);
        gpLeft = GameInput.bindGamepadButton(controllerID, "dpad-left", gamepads[controllerID].mapping.BUTTON_DPAD_LEFT);
        gpUp = GameInput.bindGamepadButton(controllerID, "dpad-up", gamepads[controllerID].mapping.BUTTON_DPAD_UP);

        gpAxisX1 = GameInput.bindGamepadAxis(controllerID, "left stick-x", gamepads[controllerID].mapping.AXIS_LX, gamepads[controllerID].mapping.AXIS_LX);
        gpAxisY1 = GameInput.bindGamepadAxis(controllerID, "left stick-y", gamepads[controllerID].mapping.AXIS_LY, gamepads[controllerID].mapping.AXIS_LY);
        gpAxisX2 = GameInput.bindGamepadAxis(controllerID, "right stick-x", gamepads[controllerID].mapping.AXIS_RX, gamepads[controllerID].mapping.AXIS_RX);
        gpAxisY2 = GameInput.bindGamepadAxis(controllerID, "right stick-y", gamepads[controllerID].mapping.AXIS_RY, gamepads[controllerID].mapping.AXIS_RY);

        // Without a registered listener the new mapping is applied silently.
        if (myGamepadListener != null && resetDefaults == false) {
            myGamepadListener.onNewGamepadMapping();
        }
    }
    
    // release all buttons of the first gamepad
    public static final void resetGamepad() {
        // Axis values and axis locks of the first pad are left untouched.
        for (int i=0; i<gamepads[0].buttonLocked.length; i++) {
            gamepads[0].buttonPressed[i] = false;
            gamepads[0].buttonLocked[i] = false;
        }
    }

    
    /**
     * Set through setListener; getMapping calls it after building a controller's tables unless
     * defaults are being reset.
     */
    public static GameInputGamepadListener myGamepadListener;

    public static final void setListener(GameInputGamepadListener nListener) {
        myGamepadListener = nListener;
    }
    
    
    // store the button meanings as text, next to their codes
    public static String[][] gamepadConfigNames;
    /**
     * gamepadConfig[pad][slot] holds the controller button code that the listener compares
     * against; gamepadConfigDefaults keeps the code it was first bound with. The axis tables
     * follow the same layout.
     */
    public static int[][] gamepadConfig;
    public static int[][] gamepadConfigDefaults;
    public static String[][] gamepadAxisConfigNames;
    public static int[][] gamepadAxisConfig;
    public static int[][] gamepadAxisConfigDefaults;
    
    /**
     * Parallel arrays indexed by keyboard slot: label, current key code and default key code.
     */
    public static String[] keyboardConfigNames;
    public static int[] keyboardConfig;
    public static int[] keyboardConfigDefaults;
    /**
     * Slot indices into the keyboard arrays; kbInventory, kbMap and kbEnter are not bound in this
     * class and keep 0.
     */
    public static int kbLeft, kbRight, kbUp, kbDown, kbCancel, kbAction, kbJump, kbInventory, kbMap, kbEnter;
    
    /**
     * keyboardPressed is set by keyDown and cleared by keyUp; keyboardLocked is set by callers
     * through setLocked and cleared by keyUp or resetKeypressed.
     */
    public static boolean[] keyboardPressed;
    public static boolean[] keyboardLocked;
    

    /**
     * At most one of these is true after any of the is*() methods runs; it reflects the device
     * that produced the latest handled event.
     */
    public static boolean isTouchscreen = false;
    public static boolean isKeyboard = false;
    public static boolean isGamepad = false;
    public static boolean isMouse = false;
    
    /**
     * Holds the last gamepad button code pressed on any device, and -1 after any gamepad button is
     * released.
     */
    public static int lastGamepadButton;
    public static boolean lastGamepadButtonLocked;
    
    /**
     * Holds the last key code pressed, and -1 after any key is released; keyUp clears
     * lastKeyLocked, but nothing in this class sets it.
     */
    public static int lastKeyCode;
    public static boolean lastKeyLocked;
    
    
    /**
     * The four arrow flags follow the physical arrow keys whether or not they are bound, so the UI
     * queries still respond to arrows when the movement keys are rebound.
     */
    public static boolean kbUISelect, kbUISelectLocked;
    public static boolean kbUICancel, kbUICancelLocked;
    public static boolean kbUILeft, kbUILeftLocked;
    public static boolean kbUIRight, kbUIRightLocked;
    public static boolean kbUIUp, kbUIUpLocked;
    public static boolean kbUIDown, kbUIDownLocked;
    
    /**
     * Returns the text for a gamepad slot. When the pad's mapping has a visualKeyMapping table,
     * the slot's button code indexes it; a negative code returns the slot number as text.
     * Otherwise myDefault is returned unchanged. Example: if slot gpButtonA holds code 2, the
     * result is visualKeyMapping[2].
     */
    public static final String getVisualMapping(int gamePadID, int buttonID, String myDefault) {
        if (gamepads[gamePadID].mapping.visualKeyMapping != null) {
            if (gamepadConfig[gamePadID][buttonID] < 0) {
                myDefault = Integer.toString(buttonID);
            } else {
                myDefault = gamepads[gamePadID].mapping.visualKeyMapping[gamepadConfig[gamePadID][buttonID]];
            }
        }
        return myDefault;
    }
    
    /**
     * libGDX event handler for keyboard, mouse and touch. Pointer events return false, so any
     * later processor in a multiplexer sees them too; handled key events return true.
     */
    public static InputProcessor myProcessor = new InputProcessor() {
        
        // touch events, even desktop
        @Override
        public boolean touchUp (int screenX, int screenY, int pointer, int button) {
            // On desktop, releases the lifted mouse button and its lock. On touch devices, clears
            // the lifted pointer's raw slot and resets the single-touch position and release flag,
            // whichever pointer lifted.
            if(isDesktop) {
                hideMouse = 999;
                
                // mouse code
                if (button == Input.Buttons.LEFT) {
                    mbLeft = false;
                    mbLeftLocked = false;
                }
                if (button == Input.Buttons.RIGHT) {
                    mbRight = false;
                    mbRightLocked = false;
                }
                if (button == Input.Buttons.MIDDLE) {
                    mbMid = false;
                    mbMidLocked = false;
                }
            } else {
                if (pointer < 5) {
                    screenTouchX[pointer] = -1;
                    screenTouchY[pointer] = -1;
                }
                touchX = -1;
                touchY = -1;
                
                touchReleased = true;
            }
            return false;
        }

        
        // On desktop a drag is handled as mouse movement while a button is held. On touch devices
        // the pointer's raw position is stored, after the manual rotation described in touchDown
        // when needed.
        @Override
        public boolean touchDragged (int screenX, int screenY, int pointer) {
            if(isDesktop) {
                isMouse();
                hideMouse = 999;
                processMouse(screenX, screenY);
            } else {
                isTouchscreen();

                if (pointer < 5) {
                    if (IS_IOSPRE8 == true) {
                        // no proper orientation, so we're going to fake it
                        // touch areas like 720 x 1280 should be switched
                        int orientationAngle = Gdx.input.getRotation();
                        switch (orientationAngle) {
                        case 0:
                            break;
                        case 90:
                            int ox = screenX;
                            int oy = screenY;
                            screenX = oy;
                            screenY = Render.fullScreenHeight-ox;
                            break;
                        case 180:
                            break;
                        case 270:
                            ox = screenX;
                            oy = screenY;
                            screenX = Render.fullScreenWidth-oy;
                            screenY = ox;
                            break;
                        }
                    }
                    screenTouchX[pointer] = screenX;
                    screenTouchY[pointer] = screenY;
                }
            }
            return false;
        }

        // On desktop, sets the held flag of the pressed mouse button and moves the cursor. On
        // touch devices, stores the raw position of pointers 0 to 4 in screenTouchX and
        // screenTouchY.
        @Override
        public boolean touchDown (int screenX, int screenY, int pointer, int button) {
            if(isDesktop) {
                isMouse();
                // mouse code
                if (button == Input.Buttons.LEFT) {
                    mbLeft = true;
                }
                if (button == Input.Buttons.RIGHT) {
                    mbRight = true;
                }
                if (button == Input.Buttons.MIDDLE) {
                    mbMid = true;
                }
                hideMouse = 999;
                
                processMouse(screenX, screenY);
            } else {
                isTouchscreen();
                if (pointer < 5) {
                    // For IS_IOSPRE8, coordinates are rotated by the reported device angle: at 90
                    // degrees (x, y) becomes (y, fullScreenHeight - x), at 270 it becomes
                    // (fullScreenWidth - y, x), and 0 or 180 leave it unchanged. Example at 90
                    // with fullScreenHeight 720: (100, 300) becomes (300, 620).
                    if (IS_IOSPRE8 == true) {
                        // no proper orientation, so we're going to fake it
                        // touch areas like 720 x 1280 should be switched
                        int orientationAngle = Gdx.input.getRotation();
                        switch (orientationAngle) {
                        case 0:
                            break;
                        case 90:
                            int ox = screenX;
                            int oy = screenY;
                            screenX = oy;
                            screenY = Render.fullScreenHeight-ox;
                            break;
                        case 180:
                            break;
                        case 270:
                            ox = screenX;
                            oy = screenY;
                            screenX = Render.fullScreenWidth-oy;
                            screenY = ox;
                            break;
                        }
                    }
                    
                    // Only raw pixels are stored here; game coordinates come from
                    // convertTouchToScreenCoords.
                    screenTouchX[pointer] = screenX;
                    screenTouchY[pointer] = screenY;
                }
            }
            return false;
        }

        // Each scroll event clears both flags and then sets at most one: negative amountY means
        // up, positive means down, and 0 sets neither. The flags stay as they are until the next
        // scroll event.
        @Override
        public boolean scrolled (float amountX, float amountY) {
            isMouse();
            // the scroll wheel is handled as a button, reset on every scroll event
            scrollWheelUp = false;
            scrollWheelDown = false;
            
            if (amountY < 0) {
                scrollWheelUp = true;
            } else if (amountY > 0) {
                scrollWheelDown = true;
            }
            return false;
        }

        @Override
        public boolean mouseMoved (int screenX, int screenY) {
            isMouse();
            // Cursor catching is reapplied on every movement, so a change to catchCursor takes
            // effect on the next mouse move.
            Gdx.input.setCursorCatched(catchCursor);
            
            hideMouse = 999;
            processMouse(screenX, screenY);
            return false;
        }

        // Releases the arrow UI flags for arrow keys, then releases and unlocks the first bound
        // slot whose code matches; when that slot is kbCancel, back is released too. Only keys
        // matching no bound slot reach the Android BACK case below.
        @Override
        public boolean keyUp(int keycode) {
            lastKeyCode = -1;
            lastKeyLocked = false;
            
            if (blockControls == false) {
                // make sure we have all keys bound
                if (keyboardConfig == null) {
                    // means the keyboard hasn't been set yet
                } else {
                    if (keycode == Keys.LEFT) {
                        kbUILeft = false;
                        kbUILeftLocked = false;
                    }
                    if (keycode == Keys.RIGHT) {
                        kbUIRight = false;
                        kbUIRightLocked = false;
                    }
                    if (keycode == Keys.UP) {
                        kbUIUp = false;
                        kbUIUpLocked = false;
                    }
                    if (keycode == Keys.DOWN) {
                        kbUIDown = false;
                        kbUIDownLocked = false;
                    }
                    
                    for (int i=0; i<boundKeys; i++) {
                        if (keycode == keyboardConfig[i]) {
                            keyboardPressed[i] = false;
                            keyboardLocked[i] = false;
                            if (i == kbCancel) {
                                backPressed = false;
                                backLocked = false;
                            }
                            return true;
                        }
                    }
                    switch (keycode) {
                    case Keys.BACK:
                        backPressed = false;
                        backLocked = false;
                        return true;
                    }
                }
            }
            return false;
        }

        // grab typed characters
        @Override
        public boolean keyTyped(char character) {
            // Runs whatever the value of blockControls and always consumes the event.
            keyTyped = character;
            keyTypedNew = true;
            return true;
        }

        // keyboard code
        @Override
        public boolean keyDown(int keycode) {
            // Arrow keys set the UI flags without changing the current device; only a key that
            // matches a bound slot makes the keyboard current and sets that slot as pressed. Locks
            // are not touched here, so a key that is still locked stays locked until keyUp.
            lastKeyCode = keycode;
            
            if (blockControls == false) {
                // make sure we have all keys bound
                if (keyboardConfig == null) {
                    // means the keyboard hasn't been set yet
                } else {
                    if (keycode == Keys.LEFT) {
                        
                        kbUILeft = true;
                    }
                    if (keycode == Keys.RIGHT) {
                        kbUIRight = true;
                    }
                    if (keycode == Keys.UP) {
                        kbUIUp = true;
                    }
                    if (keycode == Keys.DOWN) {
                        kbUIDown = true;
                    }

                    for (int i=0; i<boundKeys; i++) {
                        if (keycode == keyboardConfig[i]) {
                            isKeyboard();
                            keyboardPressed[i] = true;
                            if (i == kbCancel) {
                                backPressed = true;
                            }
                            return true;
                        }
                    }
                    // An unbound Android BACK key still sets backPressed, so anyBackPressed
                    // reports it.
                    switch (keycode) {
                    case Keys.BACK:
                        backPressed = true;
                        return true;
                    }
                }
            }
            return false;
        }
    };

}
