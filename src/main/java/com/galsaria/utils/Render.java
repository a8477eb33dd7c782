package com.galsaria.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The 2D drawing layer. The game draws in a virtual screen 160 pixels high, whose width follows the
 * window's aspect, with the origin at the top-left and y going down, in texture space too. Every draw
 * goes through one batch, so the order of the calls is the order on screen.
 */
public class Render {
	/**
	 * Shared scratch rects: a caller fills them, then calls drawBitmap(tex, flipX), which reads
	 * whatever values were set last.
	 */
	public static final Rect src=new Rect();
	public static final Rect dest=new Rect();

	public static int width=320;
	/**
	 * The virtual height stays 160; resize recomputes only the width.
	 */
	public static int height=160;
	public static int fullScreenWidth=width;
	public static int fullScreenHeight=height;
	public static int effectiveWidth=width;
	public static int effectiveHeight=height;

	private static SpriteBatch batch;
	private static OrthographicCamera camera;
	private static Texture white;
	private static float alpha=1f;
	private static final Color fillColor=new Color(0, 0, 0, 1);

	/** Creates the batch and sizes the virtual screen to the window. */
	public static void init() {
		batch=new SpriteBatch();
		camera=new OrthographicCamera();
		// A 1x1 white texture that the batch colour tints, so fills and paints need no image of
		// their own.
		Pixmap pixel=new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixel.setColor(Color.WHITE);
		pixel.fill();
		white=new Texture(pixel);
		// The texture keeps its own copy of the pixels, so the pixmap can be freed at once.
		pixel.dispose();
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/** The window is w x h input pixels; the virtual screen keeps its height and takes the window's aspect. */
	public static void resize(int w, int h) {
		// A minimised window can report zero, and a zero height would divide by zero.
		if (w<=0 || h<=0) {
			return;
		}
		fullScreenWidth=w;
		fullScreenHeight=h;
		// A 1920x1080 window gives round(160*1920/1080) = round(284.4) = 284.
		width=Math.round(height*(float)w/h);
		effectiveWidth=width;
		effectiveHeight=height;
		// Before init there is no camera, so only the sizes are stored; init calls resize again.
		if (camera!=null) {
			// True puts y=0 at the top and makes y grow downward.
			camera.setToOrtho(true, width, height);
			camera.update();
			batch.setProjectionMatrix(camera.combined);
		}
	}

	public static void begin() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
	}

	public static void end() {
		batch.end();
	}

	/** Loads an image in place of old, which is released once the batch has drawn what it holds of it. */
	public static Texture loadTexture(Texture old, String name) {
		if (old!=null) {
			// The batch may still queue vertices that use old; flushing draws them before the
			// texture goes.
			if (batch!=null && batch.isDrawing()) {
				batch.flush();
			}
			old.dispose();
		}
		// True builds mipmaps.
		return new Texture(Gdx.files.internal(name), true);
	}

	/** Alpha 0..255 for the bitmaps drawn after it; values outside that range are clamped. */
	public static void setAlpha(int a) {
		alpha=Math.max(0, Math.min(255, a))/255f;
	}

	public static void drawBitmap(Texture tex, boolean flipX) {
		drawBitmap(tex, src, dest, flipX);
	}

	/** Draws texel region s of tex stretched into screen rect d, mirrored inside d when flipX is set. */
	public static void drawBitmap(Texture tex, Rect s, Rect d, boolean flipX) {
		drawBitmapRotated(tex, s, d, 0, flipX);
	}

	/** As drawBitmap, turned by rotate degrees about the centre of dest. */
	public static void drawBitmapRotated(Texture tex, Rect s, Rect d, int rotate, boolean flipX) {
		drawBitmapRotated(tex, s, d, rotate, (d.right-d.left)/2f, (d.bottom-d.top)/2f, flipX);
	}

	/** As drawBitmap, turned by rotate degrees about the pivot, given from dest's top-left. */
	public static void drawBitmapRotated(Texture tex, Rect s, Rect d, int rotate, int pivotX, int pivotY, boolean flipX) {
		drawBitmapRotated(tex, s, d, rotate, (float)pivotX, (float)pivotY, flipX);
	}

	private static void drawBitmapRotated(Texture tex, Rect s, Rect d, int rotate, float pivotX, float pivotY, boolean flipX) {
		int w=d.right-d.left;
		int h=d.bottom-d.top;
		// An empty source or dest, or full transparency, draws nothing.
		if (tex==null || w<=0 || h<=0 || s.right<=s.left || s.bottom<=s.top || alpha<=0f) {
			return;
		}
		// Set on every draw, because fillRect and drawPaint leave their own colour on the batch.
		batch.setColor(1f, 1f, 1f, alpha);
		// flipY is true so that images read top-down under the y-down camera.
		batch.draw(tex, d.left, d.top, pivotX, pivotY, w, h, 1f, 1f, rotate,
				s.left, s.top, s.right-s.left, s.bottom-s.top, flipX, true);
	}

	/** Blends the colour over the whole screen. */
	public static void drawPaint(int a, int r, int g, int b) {
		// Neither setAlpha nor setARGB applies here; this call carries its own colour.
		batch.setColor(r/255f, g/255f, b/255f, a/255f);
		batch.draw(white, 0, 0, width, height);
	}

	/** The colour of the next fillRect calls; bitmaps are not tinted by it. */
	public static void setARGB(int a, int r, int g, int b) {
		fillColor.set(r/255f, g/255f, b/255f, a/255f);
	}

	public static void fillRect(int x, int y, int w, int h) {
		if (w<=0 || h<=0) {
			return;
		}
		batch.setColor(fillColor);
		batch.draw(white, x, y, w, h);
	}
}
