package com.galsaria.utils;

/** An entry of a SpriteList: where and how one frame of a sprite sheet is drawn. */
public class Sprite {
	public int x, y, w, h;
	public int xOffset, yOffset;
	public int alpha;
	public int rotate;
	public boolean flipX;
	public int spriteSet;
	public int depth;
	public boolean deleted;
	public int pivotX=-1, pivotY=-1;
	public int renderPass;
	public int bottom;

	/**
	 * Copies every field of other into this sprite, unlike Object.clone; all the fields are
	 * primitives, so nothing stays shared.
	 */
	public void clone(Sprite other) {
		x=other.x;
		y=other.y;
		w=other.w;
		h=other.h;
		xOffset=other.xOffset;
		yOffset=other.yOffset;
		alpha=other.alpha;
		rotate=other.rotate;
		flipX=other.flipX;
		spriteSet=other.spriteSet;
		depth=other.depth;
		deleted=other.deleted;
		pivotX=other.pivotX;
		pivotY=other.pivotY;
		renderPass=other.renderPass;
		bottom=other.bottom;
	}
}
