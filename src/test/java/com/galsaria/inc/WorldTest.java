package com.galsaria.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The level map, the player and the bullets as myCanvas drives them: WorldGen lays a level into
 * myCanvas's map, then Player and the bullet pool act on it.
 */
public class WorldTest {
	private Chizel map;
	private Player player;

	@BeforeClass
	public static void startGame() {
		// the pools of monsters, bullets and effects that WorldGen and Player use
		GameHarness.newGame();
	}

	@Before
	public void loadLevel1() {
		// Clears the map left by the previous test before level 1 is laid again.
		myCanvas.destroyMap();
		map=myCanvas.myChizel;
		new WorldGen().loadWorldMap(1, map, myCanvas.activePlayer);
		player=new Player();
		player.gameReset();
		player.level=1;
	}

	// puts the player on tile (x,y) with the camera 100 px behind, as loadWorldMap does
	private void place(int x, int y) {
		player.init(x, y);
		// Clamped at 0, so near the left edge the camera never goes past the start of the map.
		map.worldOffset=Math.max(player.x-100, 0);
	}

	@Test
	public void level1PlacesThePlayerOnSolidGround() {
		place(map.playerStartX, map.playerStartY);
		for (int i=0; i<30; i++) {
			player.update(map, 0);
		}
		assertFalse(player.Died);
		assertTrue(player.onGround);
		assertEquals(map.playerStartY<<4, player.y);
		// Column of the player's middle, row just under its 16 px height. For example, y 112 gives
		// row (112+16)>>4 = 8.
		assertTrue(map.isSolid((player.x+8)>>4, (player.y+16)>>4));
	}

	@Test
	public void playersShotFliesAndEndsAtWall() {
		// level 1's ground steps up to a wall at column 31, row 7
		place(25, 7);
		player.actionPressed=true;
		player.update(map, 0);
		Bullets shot=myCanvas.bulletList[0];
		assertFalse(shot.deleted);
		assertEquals(0, shot.bOwner);
		int startX=shot.x;
		int frames=0;
		// Capped at 100 frames so a shot that never ends cannot hang the test.
		while (!shot.died && frames<100) {
			shot.update(player, map);
			frames++;
		}
		assertTrue(shot.died);
		assertTrue("it flew for "+frames+" frames", frames>5);
		assertTrue(shot.x>startX);
		// The shot ends in the wall's column, judged by its centre.
		assertEquals(31, (shot.x+shot.w/2)>>4);
	}

	@Test
	public void enemysBulletThatReachesThePlayerTakesALife() {
		place(5, 7);
		// past the blinking after a spawn, when hits are ignored
		for (int i=0; i<24; i++) {
			player.update(map, 0);
		}
		// an agent's shot from 80 px to the right, flying left
		myCanvas.bulletAdd(1, 0, player.x+80, player.y+11, -1);
		Bullets shot=myCanvas.bulletList[0];
		for (int i=0; i<40 && !shot.died; i++) {
			shot.update(player, map);
			player.update(map, 0);
		}
		assertTrue(shot.died);
		// One life less after the hit, but the player is not dead.
		assertEquals(10, player.lives);
		assertFalse(player.Died);
	}

	@Test
	public void fallingRockThatTouchesThePlayerTakesOneLife() {
		place(5, 7);
		for (int i=0; i<24; i++) {
			player.update(map, 0);
		}
		int lives=player.lives;
		// a boss's rock, already falling, against the player's side
		Monster rock=myCanvas.monsterAdd(Monster.mDROPROCK, 5, 6, 6, 2);
		rock.x=player.x+10;
		rock.y=player.y;
		// One update is enough for the touch to take the life.
		rock.update(player, myCanvas.activePlayer, map);
		assertTrue(rock.died);
		assertEquals(lives-1, player.lives);
		assertFalse(player.Died);
	}

	@Test
	public void rectanglePastTheEdgeLaysNoTileOutside() {
		Chizel edge=new Chizel();
		// 240 columns is more than the map holds; nothing is laid past the edge.
		edge.cube(0, 7, 240, 3);		// as the story scenes do
		edge.cube(112, 9, 9, 1);		// as WorldGen does, one column past
		// Starting at -2,-2, only the 2x2 corner that falls inside the map is laid.
		edge.put(-2, -2, 4, 4, 3);
		// The cut removes columns 118 and 119 of rows 8 and 9, which is 4 ground tiles.
		edge.cut(118, 8, 5, 5);
		edge.setTile(120, 0, 1);
		edge.setTile(-1, 5, 1);
		edge.generate();
		int solid=0;
		for (int x=0; x<120; x++) {
			for (int y=0; y<10; y++) {
				if (edge.isSolid(x, y)) {
					solid++;
				}
			}
		}
		// 120x3 of ground less the 2x2 cut, and the 2x2 rock in the top-left corner
		assertEquals(360-4+4, solid);
		assertEquals(3, edge.getTile(1, 1));
		assertTrue(edge.isSolid(117, 9));
		assertFalse(edge.isSolid(119, 9));
		assertFalse(edge.isSolid(120, 9));
		// Reads outside the map give empty, never solid.
		assertFalse(edge.isSolid(-1, 8));
		assertFalse(edge.isSolid(0, 10));
		assertEquals(0, edge.getTile(120, 0));
	}
}
