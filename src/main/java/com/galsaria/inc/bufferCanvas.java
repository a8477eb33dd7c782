/*
 * Forwards texture draws to Render, always passing false as the last argument.
 */
package com.galsaria.inc;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.Rect;
import com.galsaria.utils.Render;

public class bufferCanvas {

	/**
	 * Draws the whole texture at its own size with its corner at destX, destY, after filling
	 * Render's shared src and dest rectangles.
	 */
	public final static void drawBitmap(Texture spriteSrc, int destX, int destY, Object mPaint) {
		Render.dest.set(destX, destY, spriteSrc.getWidth()+destX, spriteSrc.getHeight()+destY);
		Render.src.set(0, 0, spriteSrc.getWidth(), spriteSrc.getHeight());
		Render.drawBitmap(spriteSrc,false);
	}
	

	public final static void drawBitmap(Texture spriteSrc, Rect src,
			Rect dest, Object mPaint) {
		Render.drawBitmap(spriteSrc,src,dest,false);
		
	}

	
	
}
