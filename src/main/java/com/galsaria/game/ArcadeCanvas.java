/*
 * Hosts the game on a SurfaceView: it registers itself as the surface callback, attaches touch,
 * key and gesture handlers, and keeps input state in public flags and static fields that other
 * classes read. When the surface is created it starts a RenderThread plus either a
 * RenderThreadCompat or a LegacyRenderThread, chosen by platform API level, and when the surface
 * is destroyed it clears their running flags and joins them. setActivity must be called before the
 * surface appears, because surfaceCreated, getAssets and finishActivity all go through the stored
 * activity. Trackball motion is reduced to one directional press per event.
 */
package com.galsaria.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galsaria.inc.Startup;

import java.util.Random;

public class ArcadeCanvas extends SurfaceView implements SurfaceHolder.Callback {

public boolean anyKeyPressed;

public RenderThread renderThread;
public LegacyRenderThread legacyRenderThread;
public RenderThreadCompat threadedRenderThread;
public static boolean running;
public static Canvas canvas = null;
public static Paint paint;
public static Random random;
public boolean leftHeld;
public boolean rightHeld;
public boolean upPressed;
public boolean downPressed;
public boolean leftPressed;
public boolean rightPressed;
public boolean initialized;
public boolean surfaceReady;
public boolean menuPressed;
public boolean searchPressed;
public boolean firePressed;
public boolean backPressed;
public boolean fire2Pressed;
public boolean selectPressed;
public boolean startPressed;
public boolean leftKeyDown;
public boolean rightKeyDown;
public boolean upKeyDown;
public boolean downKeyDown;
public boolean fireKeyDown;
public boolean fire2KeyDown;
public boolean touchMoved;
public boolean touchReleased;
public boolean multiTouch;
public boolean backKeyDown;
public boolean menuKeyDown;
public boolean doubleTapped;
public boolean paused;
public boolean touchDown;
public static int screenMode;
public static boolean useThreadedRenderer;
public static boolean firstFrame;
public static float touchX;
public static float touchY;
/**
 * Parallel per-pointer slots, 24 of each. resetInputState sets every slot to -1 to mark it empty.
 */
public static int[] touchIds = new int[24];
public static int[] touchStartX = new int[24];
public static int[] touchStartY = new int[24];
public static boolean trackballActive;
public static boolean trackballDirty;
public static float trackballX;
public static float trackballY;
/**
 * Written only by surfaceChanged, so it is 0 until the first size callback arrives.
 */
public static int surfaceWidth;
public static int surfaceHeight;
public static float displayDensity;
public Resources resources;
SurfaceHolder surfaceHolder;
long startTime;
long endTime;
public long lastFrameTime;
public int frameDelay;
static int frameSkip;
private Startup activity;
public GestureDetector gestureDetector;

public static final int getScreenMode() {
    return screenMode;
}

/**
 * Returns touch, pointer-slot and trackball state to idle: coordinates -1, every slot -1, and the
 * trackball off and zeroed. It also clears running and sets firstFrame, so calling it marks the
 * start of a fresh run.
 */
private static void resetInputState() {
    touchX = -1.0F;
    touchY = -1.0F;
    running = false;
    firstFrame = true;
    int i = touchIds.length;

    // Counts down from the array length so each of the 24 slots is cleared, using one index for
    // all three parallel arrays.
    while (--i >= 0) {
        touchIds[i] = -1;
        touchStartX[i] = -1;
        touchStartY[i] = -1;
    }

    trackballActive = false;
    trackballDirty = false;
    trackballX = 0.0F;
    trackballY = 0.0F;
}

/**
 * Adds nothing to the bundle and hands it back unchanged.
 */
public Bundle saveState(Bundle pBundle) {
    return pBundle;
}

public final void setActivity(Activity activity) {
    // The cast throws ClassCastException for any Activity that is not a Startup.
    this.activity = (Startup)activity;
}

public final Activity getActivity() {
    return this.activity;
}

public final AssetManager getAssets() {
    return this.activity.getAssets();
}

public void onPauseGame() {
}

public void onResumeGame() {
}

public void onStopGame() {
}

public void onDestroyGame() {
}

public final void finishActivity() {
    // -1 is Activity.RESULT_OK, so the caller receives a success result before the activity
    // closes.
    this.activity.setResult(-1);
    this.activity.finish();
}

/**
 * Maps one trackball event to a single direction flag and reports whether any direction was set.
 * touchDown is true only when the action is ACTION_DOWN (0).
 */
public boolean onTrackballEvent(MotionEvent event) {
    boolean used = false;
    float x = event.getX();
    float y = event.getY();
    this.touchDown = false;
    if (event.getAction() == 0) {
        this.touchDown = true;
    }

    // keep only the dominant axis
    if (Math.abs(x) > Math.abs(y)) {
        y = 0.0F;
    } else {
        // On a tie x is zeroed, so the vertical axis wins. For example, x=0.3 and y=-0.5 leaves
        // only y=-0.5, which sets upPressed.
        x = 0.0F;
    }

    // All four flags are cleared first so a direction from an earlier event never lingers. With x
    // and y both 0, nothing is set and the method returns false.
    this.rightPressed = false;
    this.leftPressed = false;
    this.upPressed = false;
    this.downPressed = false;
    if ((double)x > 0.0D) {
        this.rightPressed = true;
        used = true;
    } else if ((double)x < 0.0D) {
        this.leftPressed = true;
        used = true;
    } else if ((double)y > 0.0D) {
        this.downPressed = true;
        used = true;
    } else if ((double)y < 0.0D) {
        this.upPressed = true;
        used = true;
    }

    return used;
}

public ArcadeCanvas(Context pContext, AttributeSet pAttrs) {
    super(pContext, pAttrs);
    this.resources = this.getResources();
    this.getHolder().addCallback(this);
    this.surfaceReady = false;
    this.initialized = false;
    // paint and random are static, so each new canvas replaces the instances that every other user
    // of these fields sees.
    paint = new Paint();
    frameSkip = 1;
    this.frameDelay = 40;
    random = new Random();
    this.setOnTouchListener(new TouchHandler(this));
    this.setOnKeyListener(new KeyHandler(this));
    this.gestureDetector = new GestureDetector(new GestureHandler(this));
    // The static input state is reset here as well, so constructing another canvas wipes the touch
    // slots and clears running.
    resetInputState();
    this.setFocusable(true);
    this.setFocusableInTouchMode(true);
}

/**
 * random stays null until a canvas has been constructed. pRange must be positive or Random.nextInt
 * throws IllegalArgumentException. The result lies in 0 to pRange-1.
 */
public static final int randomInt(int pRange) {
    return random.nextInt(pRange);
}

public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
    surfaceWidth = width;
    surfaceHeight = height;
}

public void surfaceCreated(SurfaceHolder holder) {
    // Build.VERSION.SDK is a string and is parsed to an int. API levels below 5 fall back to
    // LegacyRenderThread, and all others use RenderThreadCompat.
    if (Integer.parseInt(android.os.Build.VERSION.SDK) < 5) {
        useThreadedRenderer = false;
    } else {
        useThreadedRenderer = true;
    }

    // setActivity must already have run, otherwise this line dereferences a null activity.
    displayDensity = this.activity.getApplicationContext().getResources().getDisplayMetrics().density;
    // New thread objects are created on every surface creation and replace any references left
    // from an earlier surface.
    this.renderThread = new RenderThread(this, holder);
    if (useThreadedRenderer) {
        this.threadedRenderThread = new RenderThreadCompat(this);
    } else {
        this.legacyRenderThread = new LegacyRenderThread(this);
    }

    // running is set before start so the flag is already true when the thread begins.
    this.renderThread.running = true;
    if (!this.renderThread.isAlive()) {
        this.renderThread.start();
    }

    if (useThreadedRenderer) {
        this.threadedRenderThread.running = true;
        if (!this.threadedRenderThread.isAlive()) {
            this.threadedRenderThread.start();
        }
    } else {
        this.legacyRenderThread.running = true;
        if (!this.legacyRenderThread.isAlive()) {
            this.legacyRenderThread.start();
        }
    }

}

public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    // Every existing thread's running flag is cleared before any join, so no thread is still
    // flagged to run while another is being joined.
    boolean retry = true;
    if (this.legacyRenderThread != null) {
        this.legacyRenderThread.running = false;
    }

    if (this.threadedRenderThread != null) {
        this.threadedRenderThread.running = false;
    }

    this.renderThread.running = false;

    // An interrupt during any join restarts the whole sequence. Joining a thread that has already
    // finished returns at once.
    while(retry) {
        try {
            if (this.renderThread != null) {
                this.renderThread.join();
            }

            if (this.legacyRenderThread != null) {
                this.legacyRenderThread.join();
            }

            if (this.threadedRenderThread != null) {
                this.threadedRenderThread.join();
            }

            retry = false;
        } catch (InterruptedException ignore) {
        }
    }

    while(retry) {
        try {
            this.renderThread.join();
            retry = false;
        } catch (InterruptedException ignore) {
        }
    }

    // Clearing the references means the next surfaceCreated starts with no threads. A later
    // surfaceDestroyed's null checks then skip whichever of the two alternate threads was not
    // created.
    this.threadedRenderThread = null;
    this.legacyRenderThread = null;
    this.renderThread = null;
}
}
