package com.galsaria.inc.ui;

import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

/**
 * The opening splash (state 3): the name fades in over black, holds and fades out, with the
 * version below. worldTicks counts from 0 when the loading is done.
 */
public class uisplash {
	public static boolean splashDone;

	public static final void initSplash() {
		splashDone=false;
	}

	public static final void tickSplash(int worldTicks) {
		Render.drawPaint(255, 0, 0, 0);
		// 16 frames in, 16 held, 16 out
		if (worldTicks<16) {
			// The alpha rises from 0 to 240 in steps of 16.
			Render.setAlpha(worldTicks*16);
		} else {
			Render.setAlpha(255-Math.max(0, worldTicks-32)*16);
		}
		GUI.fontScale=2;
		GUI.renderText("platform game", 0, GUI.textCenter, (Render.height>>1)-8, 200, 0, 0);
		GUI.fontScale=1;
		uicore.renderLogo(worldTicks);
		// Done from tick 48, 16 frames after the fade out begins at tick 32.
		if (worldTicks>=48) {
			splashDone=true;
		}
	}
}
