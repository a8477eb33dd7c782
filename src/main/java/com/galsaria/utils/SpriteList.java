/*
 * Keeps four fixed-size pools of preallocated Sprite objects and draws them by render pass. Pass 0
 * goes to the floor pool, pass 3 to a pool kept in depth order, pass 10 to the post pool, and
 * every other pass shares one unsorted pool. initList must run before any add, and it ends by
 * calling resetList. The add methods fill pool slots that are marked deleted, and renderList walks
 * the matching pool and skips deleted slots. All state is static, so every caller shares these
 * pools.
 */
package com.galsaria.utils;

import com.badlogic.gdx.graphics.Texture;
import com.galsaria.inc.Globals;
import com.galsaria.inc.World;

public class SpriteList {
    /**
     * The capacities set in initList are 2048 floor slots, 1024 sorted, 1024 unsorted and 512
     * post; a full pool rejects further sprites instead of growing.
     */
    static public Sprite[] floorList, sortedList, unsortedList, postList;
    /**
     * addSprite checks this flag and does nothing but log while it is false; the add methods
     * called directly do not check it.
     */
    static private boolean isInitiliased = false;

    static final public void initList() {
        int c;


        // The flag is set before allocation, so it is already true while the pools are still being
        // filled.
        isInitiliased = true;

        floorList = new Sprite[2048];
        sortedList = new Sprite[1024];
        unsortedList = new Sprite[1024];
        postList = new Sprite[512];

        // Each pool is filled from its last index down to 0, so every slot holds a Sprite object
        // and no slot is null.
        c = floorList.length - 1;
        do {
            floorList[c] = new Sprite();
            c--;
        } while (c >= 0);

        c = sortedList.length - 1;
        do {
            sortedList[c] = new Sprite();
            c--;
        } while (c >= 0);

        c = unsortedList.length - 1;
        do {
            unsortedList[c] = new Sprite();
            c--;
        } while (c >= 0);

        c = postList.length - 1;
        do {
            postList[c] = new Sprite();
            c--;
        } while (c >= 0);


        // A new Sprite's deleted value is not relied on; resetList marks every slot free.
        resetList();


    }

    /**
     * Routes by renderPass: 0 to floor, 3 to the sorted pool, 10 to post, any other value to the
     * unsorted pool. The slot index the add method returns is dropped, so callers always get -1,
     * whether the sprite was stored, rejected for lack of space, or skipped before init.
     */
    static final public int addSprite(Sprite newSprite) {
        if (!isInitiliased) {
            Globals.debug("list not initialised");
        } else {
            switch (newSprite.renderPass) {
                case 0:
                    addEntityFloor(newSprite);
                    break;
                case 3:
                    addEntity(newSprite);
                    break;
                case 10:
                    addEntityPost(newSprite);
                    break;
                default:
                    addEntityUnsorted(newSprite);
                    break;
            }
        }
        return -1;
    }

    /**
     * Frees every slot by setting deleted and keeps the Sprite objects for reuse. It must not run
     * before initList, because the arrays would still be null.
     */
    static final public void resetList() {
        int c;

        c = 0;
        do {
            floorList[c].deleted = true;
            c++;
        } while (c < floorList.length);

        c = 0;
        do {
            unsortedList[c].deleted = true;
            c++;
        } while (c < unsortedList.length);

        c = 0;
        do {
            sortedList[c].deleted = true;
            c++;
        } while (c < sortedList.length);

        c = 0;
        do {
            postList[c].deleted = true;
            c++;
        } while (c < postList.length);
    }


    /**
     * Keeps live entries in ascending order of bottom, and renderList draws them in that order.
     * The scan stops at the first deleted slot, so live entries are expected to be packed from
     * index 0.
     */
    static final public int addEntity(Sprite newSprite) {
        int c = 0;
        int newIDX = -1;
        // bottom is y + h + depth; for example y 100, h 32 and depth 4 give 136.
        newSprite.bottom = newSprite.y + newSprite.h + newSprite.depth;

        do {
            if (sortedList[c].deleted) {
                break;
            }
            // Records the first live entry whose bottom is strictly greater. An entry with an
            // equal bottom stays ahead, so ties keep their insertion order.
            if (sortedList[c].bottom > newSprite.bottom && newIDX < 0) {
                newIDX = c;
            }
            c++;

        } while (c < sortedList.length);

        if (c < sortedList.length) {

            // Moves entries newIDX..c-1 up one slot, working from the end. For example, with
            // bottoms [10,20,30] and a new bottom of 25, c is 3 and newIDX is 2; slot 2 is copied
            // into 3 and the new sprite is written at 2, giving [10,20,25,30].
            if (c > newIDX && newIDX >= 0) {
                for (int q = c; q > newIDX; q--) {
                    sortedList[q].clone(sortedList[q - 1]);
                }

                c = newIDX;
            }


            // c is the insert position
            sortedList[c].clone(newSprite);
        } else {
            // When the pool has no deleted slot, the sprite is rejected even if it would sort
            // before existing entries, so nothing already stored is pushed out.
            c = -1;
        }

        return c;
    }

    /**
     * Uses the same first-free-slot scan as addEntityUnsorted and addEntityPost: it returns the
     * slot index, or -1 when all 2048 slots are live.
     */
    static final public int addEntityFloor(Sprite newSprite) {
        int c = 0;

        do {
            if (floorList[c].deleted) {
                break;
            }
            c++;

        } while (c < floorList.length);

        if (c < floorList.length) {
            floorList[c].clone(newSprite);
        } else {
            c = -1;
        }

        return c;
    }

    static final public int addEntityUnsorted(Sprite newSprite) {
        int c = 0;

        do {
            if (unsortedList[c].deleted) {
                break;
            }
            c++;

        } while (c < unsortedList.length);

        if (c < unsortedList.length) {
            unsortedList[c].clone(newSprite);
        } else {
            c = -1;
        }

        return c;
    }

    static final public int addEntityPost(Sprite newSprite) {
        int c = 0;

        do {
            if (postList[c].deleted) {
                break;
            }
            c++;

        } while (c < postList.length);

        if (c < postList.length) {
            postList[c].clone(newSprite);
        } else {
            c = -1;
        }

        return c;
    }

    /**
     * Draws one pass. Passes 0, 3 and 10 each draw a whole dedicated pool, and any other pass
     * draws only those unsorted entries whose renderPass matches. Each sprite picks its texture by
     * using spriteSet as an index into sprites.
     */
    static final public void renderList(int mRenderPass, World myWorld, Texture[] sprites) {
        int x, y, c;
        Sprite tmpObject;

        if (mRenderPass == 0) {

            c = 0;
            do {
                tmpObject = floorList[c];
                if (!tmpObject.deleted) {
                    // Subtracting the world offsets turns world coordinates into screen
                    // coordinates.
                    x = tmpObject.x - World.offsetX;
                    y = tmpObject.y - World.offsetY;


                    // Alpha, dest and src are written to Render's shared state before the draw
                    // calls that follow. src takes a w by h region starting at xOffset,yOffset in
                    // the texture.
                    Render.setAlpha(tmpObject.alpha);
                    Render.dest.set(x, y, x + tmpObject.w, y + tmpObject.h);
                    Render.src.set(tmpObject.xOffset, tmpObject.yOffset, tmpObject.xOffset + tmpObject.w, tmpObject.yOffset + tmpObject.h);
                    // A rotation of 0 takes the plain draw. Otherwise, a pivot of -1 on either
                    // axis falls back to the rotate call that takes no pivot.
                    if (tmpObject.rotate != 0) {
                        // is there custom pivots?
                        if (tmpObject.pivotX != -1 && tmpObject.pivotY != -1) {
                            Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.pivotX, tmpObject.pivotY, tmpObject.flipX);
                        } else {
                            Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.flipX);
                        }

                    } else {
                        Render.drawBitmap(sprites[tmpObject.spriteSet], tmpObject.flipX);
                    }
                }
                c++;
            } while (c < floorList.length);

        } else if (mRenderPass == 3) {
            c = 0;
            do {
                // The sorted pool is drawn from index 0 upward, so sprites with a smaller bottom
                // are drawn first and larger ones are painted over them.
                tmpObject = sortedList[c];
                if (!tmpObject.deleted) {
                    x = tmpObject.x - World.offsetX;
                    y = tmpObject.y - World.offsetY;


                    Render.setAlpha(tmpObject.alpha);
                    Render.dest.set(x, y, x + tmpObject.w, y + tmpObject.h);
                    Render.src.set(tmpObject.xOffset, tmpObject.yOffset, tmpObject.xOffset + tmpObject.w, tmpObject.yOffset + tmpObject.h);
                    if (tmpObject.rotate != 0) {
                        // is there custom pivots?
                        if (tmpObject.pivotX != -1 && tmpObject.pivotY != -1) {
                            Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.pivotX, tmpObject.pivotY, tmpObject.flipX);
                        } else {
                            Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.flipX);
                        }

                    } else {
                        Render.drawBitmap(sprites[tmpObject.spriteSet], tmpObject.flipX);
                    }


                }
                c++;
            } while (c < sortedList.length);

        } else if (mRenderPass == 10) {
            c = 0;
            do {
                tmpObject = postList[c];
                if (!tmpObject.deleted) {

                    // -9999 on both axes centres the sprite on screen
                    if (tmpObject.x == -9999 && tmpObject.y == -9999) {
                        // For example, with a screen of 800 by 600 and a sprite 64 wide, x is 400
                        // - 32 = 368 and y is 300 - 48 = 252. World offsets are not applied in
                        // this case.
                        x = (Render.width >> 1) - (tmpObject.w >> 1);
                        y = (Render.height >> 1) - 48;
                    } else {
                        x = tmpObject.x - World.offsetX;
                        y = tmpObject.y - World.offsetY;
                    }

                    Render.setAlpha(tmpObject.alpha);
                    Render.dest.set(x, y, x + tmpObject.w, y + tmpObject.h);
                    Render.src.set(tmpObject.xOffset, tmpObject.yOffset, tmpObject.xOffset + tmpObject.w, tmpObject.yOffset + tmpObject.h);
                    if (tmpObject.rotate != 0) {
                        // is there custom pivots?
                        if (tmpObject.pivotX != -1 && tmpObject.pivotY != -1) {
                            Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.pivotX, tmpObject.pivotY, tmpObject.flipX);
                        } else {
                            Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.flipX);
                        }

                    } else {
                        Render.drawBitmap(sprites[tmpObject.spriteSet], tmpObject.flipX);
                    }
                }
                c++;
            } while (c < postList.length);

        } else {

            c = 0;
            do {
                tmpObject = unsortedList[c];
                if (!tmpObject.deleted) {
                    // The unsorted pool holds every pass other than 0, 3 and 10, so each of those
                    // passes walks all 1024 slots and draws only its own entries.
                    if (tmpObject.renderPass == mRenderPass) {
                        x = tmpObject.x - World.offsetX;
                        y = tmpObject.y - World.offsetY;


                        Render.setAlpha(tmpObject.alpha);
                        Render.dest.set(x, y, x + tmpObject.w, y + tmpObject.h);
                        Render.src.set(tmpObject.xOffset, tmpObject.yOffset, tmpObject.xOffset + tmpObject.w, tmpObject.yOffset + tmpObject.h);
                        if (tmpObject.rotate != 0) {
                            // is there custom pivots?
                            if (tmpObject.pivotX != -1 && tmpObject.pivotY != -1) {
                                Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.pivotX, tmpObject.pivotY, tmpObject.flipX);
                            } else {
                                Render.drawBitmapRotated(sprites[tmpObject.spriteSet], Render.src, Render.dest, tmpObject.rotate, tmpObject.flipX);
                            }

                        } else {
                            Render.drawBitmap(sprites[tmpObject.spriteSet], tmpObject.flipX);
                        }
                    }
                }
                c++;
            } while (c < unsortedList.length);

        }


    }


}
