/*
 * Holds static menu values shared by the UI screens and draws a faint label in the bottom-left
 * corner.
 */
package com.galsaria.inc.ui;

import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

public class uicore {

    public static int menuSelectedItem;
    public static int menuSelectedItem2;
    public static int menuSelectedItem3;
    public static int menuMaxItems = 0;
    public static boolean menuUserPickedIt = false;
    /**
     * Runs from 0 to 255. The setup screens use it as their draw alpha and derive from it a slide
     * offset that reaches 0 at 255.
     */
    public static int menuAlpha = 0;

    public static final void renderLogo(int worldTicks) {
        // The label is drawn at about a quarter opacity (64 of 255), 8 pixels from the left and
        // bottom edges. Alpha is then reset to 255 so later drawing is opaque.
        Render.setAlpha(64);
        GUI.renderText("v2.0.0", 0, 8, (Render.height - 8), 45, 1, 0);
        Render.setAlpha(255);
    }
}
