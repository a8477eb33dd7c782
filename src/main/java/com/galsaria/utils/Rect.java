package com.galsaria.utils;

/** A rectangle given by its edges, as callers pass x, y, x+w, y+h. */
public class Rect {
	public int left, top, right, bottom;

	/**
	 * The edges are kept as given; Render skips a rect whose right is not past its left.
	 */
	public void set(int left, int top, int right, int bottom) {
		this.left=left;
		this.top=top;
		this.right=right;
		this.bottom=bottom;
	}
}
