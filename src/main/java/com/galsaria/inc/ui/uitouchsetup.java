/*
 * Lets the player drag the four on-screen touch controls to new positions, writing them straight
 * into activePlayer.stickX and stickY. Each frame it picks a scale from dpadScale and draws an
 * exit button and a reset button. It then, unless exit was tapped, handles the buttons in order:
 * each one checks for dragging first and then draws its sprite. The static buttonSelected field
 * makes sure only one button moves at a time, and the offset fields hold where it was grabbed.
 */
package com.galsaria.inc.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.inc.bufferCanvas;
import com.galsaria.inc.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

public class uitouchsetup {
    /**
     * These fields hold the distance from the stored button position to the touch point at grab
     * time, so the button keeps that distance while it follows the finger instead of jumping to
     * it.
     */
    private static int buttonXOffset;
    private static int buttonYOffset;
    private static float scale;
    /**
     * A value of -1 means no button is being dragged.
     */
    private static int buttonSelected=-1;

    public static final void tickTouchsetup() {
        // dpadScale 0 gives 0.7, 2 gives 1.3, and any other value gives 1.0.
        switch (myCanvas.activePlayer.dpadScale) {
            case 0:
                scale=0.7f;
                break;
            case 2:
                scale=1.3f;
                break;
            default:
                scale=1f;
                break;
        }


        int ty=64;
        GUI.renderText("drag and drop the buttons",0, GUI.textCenter,ty,200,0,0);
        int tx=4;
        ty=10;
        Render.dest.set(tx,ty,tx+34,ty+14);
        Render.src.set(197,120,231,134);
        bufferCanvas.drawBitmap(myCanvas.imgUIDigits,Render.src,Render.dest,null);
        // A release inside the top-left 64x32 region leaves the screen for the main menu, and the
        // buttons are then skipped for this frame.
        if (GameInput.touchReleased  && GameInput.touchX>0 && GameInput.touchX<=0+64 && GameInput.touchY>0 && GameInput.touchY<=0+32) {
            GameInput.touchReleased = false;
            Audio.playSound(Audio.FX_PLOP);
            myCanvas.uiStatusTargetY=0;
            myCanvas.nextState=myCanvas.MENU_MAIN;
            GameInput.touchReleased=true;
            myCanvas.GameState=4;
        } else {

            // The reset button is centred, 50x14, by moving 25 px left and 8 px up from the screen
            // centre. A tap resets the controls for the current screen size.
            tx=(Render.width>>1)-25;
            ty=(Render.height>>1)-8;
            Render.dest.set(tx,ty,tx+50,ty+14);
            Render.src.set(197,78,247,92);
            bufferCanvas.drawBitmap(myCanvas.imgUIDigits,Render.src,Render.dest,null);
            if ((GameInput.touchReleased && GameInput.touchX>=tx && GameInput.touchX<=tx+64 && GameInput.touchY>=ty && GameInput.touchY<=ty+14)) {
                GameInput.touchReleased=false;
                Audio.playSound(Audio.FX_PLOP);
                myCanvas.activePlayer.resetControls(Render.width,Render.height);    // reset touch joypad
            }

            handlePlatformSettings();
        }
    }

    public static final void handlePlatformSettings() {
        renderLeftButton(0);
        renderRightButton(1);
        renderAButton(2);
        renderXButton(3);
    }

    public static final void handleDragging(int buttonID) {
        // The grab box is a square of 48*scale pixels that starts 9 px up and left of the stored
        // position. For example, at scale 1 with the stick at (100,200), the box covers x 91..139
        // and y 191..239.
        int w=(int)(48*scale);
        int h=(int)(48*scale);
        int xx=myCanvas.activePlayer.stickX[buttonID]-9;
        int yy=myCanvas.activePlayer.stickY[buttonID]-9;

        // A release inside the box selects the button. While touchReleased stays false, the
        // position follows the touch minus the offset; the next release clears the selection. For
        // example, grabbing at (110,210) on a stick at (100,200) gives an offset of (10,10), and a
        // touch at (150,250) then moves the stick to (140,240).
        if (buttonSelected==-1) {
            if (GameInput.touchReleased && GameInput.touchX>=xx && GameInput.touchY>=yy && GameInput.touchX<=xx+w && GameInput.touchY<=yy+h) {
                buttonSelected = buttonID;
                buttonXOffset=(int)(GameInput.touchX-myCanvas.activePlayer.stickX[buttonID]);
                buttonYOffset=(int)(GameInput.touchY-myCanvas.activePlayer.stickY[buttonID]);
                GameInput.touchReleased=false;
            }
        } else {
            if (buttonSelected == buttonID) {
                if (!GameInput.touchReleased) {
                    myCanvas.activePlayer.stickX[buttonID]=(int)(GameInput.touchX-buttonXOffset);
                    myCanvas.activePlayer.stickY[buttonID]=(int)(GameInput.touchY-buttonYOffset);
                } else {
                    buttonSelected=-1;
                }
            }
        }
    }

    public static final void renderLeftButton(int buttonID) {
        // The position is read before handleDragging runs, so a move made this frame shows in the
        // drawing on the next frame. The four buttons share this pattern and differ only in their
        // 60 px source column within imgJoystick.
        int tx=myCanvas.activePlayer.stickX[buttonID];
        int ty=myCanvas.activePlayer.stickY[buttonID];
        handleDragging(buttonID);
        Render.dest.set(tx,ty,(int)(scale*60)+tx,(int)(scale*60)+ty);
        Render.src.set(60,0,120,60);
        Render.drawBitmap(myCanvas.imgJoystick,false);
    }

    public static final void renderRightButton(int buttonID) {
        int tx=myCanvas.activePlayer.stickX[buttonID];
        int ty=myCanvas.activePlayer.stickY[buttonID];
        handleDragging(buttonID);
        Render.dest.set(tx,ty,(int)(scale*60)+tx,(int)(scale*60)+ty);
        Render.src.set(120,0,180,60);
        Render.drawBitmap(myCanvas.imgJoystick,false);
    }

    public static final void renderAButton(int buttonID) {
        int tx=myCanvas.activePlayer.stickX[buttonID];
        int ty=myCanvas.activePlayer.stickY[buttonID];
        handleDragging(buttonID);
        Render.dest.set(tx,ty,(int)(scale*60)+tx,(int)(scale*60)+ty);
        Render.src.set(0,0,60,60);
        Render.drawBitmap(myCanvas.imgJoystick,false);
    }

    public static final void renderXButton(int buttonID) {
        int tx=myCanvas.activePlayer.stickX[buttonID];
        int ty=myCanvas.activePlayer.stickY[buttonID];
        handleDragging(buttonID);
        Render.dest.set(tx,ty,(int)(scale*60)+tx,(int)(scale*60)+ty);
        Render.src.set(180,0,240,60);
        Render.drawBitmap(myCanvas.imgJoystick,false);
    }
}
