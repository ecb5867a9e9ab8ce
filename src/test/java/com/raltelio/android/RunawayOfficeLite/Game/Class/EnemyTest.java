/*
 * Drives Enemy and its arrow and dog subclasses one moveCalculator step at a time and checks
 * position and direction against cell coordinates. A cell's x is 25 + 50 × column and its y is 65
 * + 50 × row. At speed 3 an enemy steps 5 px per call, and at speed 0 it steps 2 px. The tests
 * also cover the collision freeze and its end, which need the host's SystemClock to be advanced.
 */
package com.raltelio.android.RunawayOfficeLite.Game.Class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;

import com.raltelio.android.RunawayOfficeLite.HostTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class EnemyTest extends HostTest {

	/**
	 * Type 0 builds a plain keeper.
	 */
	private static Enemy keeper(int speed, int direction, int startX, int startY, int endX, int endY) {
		return new Enemy.Builder(0, speed, direction, startX, startY, endX, endY).build();
	}

	private static void move(Enemy enemy, int times) {
		for (int i = 0; i < times; i++)
			enemy.moveCalculator();
	}

	@Test
	public void oneWayEnemiesWrapToTheirStartEdge() {
		Enemy left = keeper(0, Enemy.DIRECTION_LEFT, 0, 0, 2, 0);
		assertEquals(125, left.getMoveX());
		// At speed 0 the keeper steps 2 px, so 49 steps take it from 125 to 27; the next step
		// would reach 25, and it wraps back to 125 instead.
		move(left, 49);
		assertEquals(27, left.getMoveX());
		move(left, 1);
		assertEquals(125, left.getMoveX());

		// 10 steps of 5 px cover the 50 px from row 0 to row 1, so it is back at y 65.
		Enemy down = keeper(3, Enemy.DIRECTION_BOTTOM, 1, 0, 1, 1);
		move(down, 10);
		assertEquals("reaching the bottom wraps to the top", 65, down.getMoveY());
	}

	@Test
	public void pacingEnemiesTurnAtBothEnds() {
		// The first step only sets the heading; 10 more steps reach 75, and the 11th turns it
		// around.
		Enemy across = keeper(3, Enemy.DIRECTION_STOP, 0, 0, 1, 0);
		move(across, 1);
		assertEquals(25, across.getMoveX());
		assertEquals(Enemy.DIRECTION_RIGHT, across.getMoveDirection());
		move(across, 11);
		assertEquals(75, across.getMoveX());
		assertEquals(Enemy.DIRECTION_LEFT, across.getMoveDirection());

		// Direction 5 paces vertically from row 1 up to row 0 and then heads down.
		Enemy upDown = keeper(3, 5, 0, 1, 0, 0);
		move(upDown, 11);
		assertEquals(65, upDown.getMoveY());
		assertEquals(Enemy.DIRECTION_BOTTOM, upDown.getMoveDirection());
	}

	@Test
	public void rotatingEnemiesGoRoundTheirRectangle() {
		// Direction 6 goes round the rectangle of cells (0,0) to (1,1), with a turn every 11
		// steps.
		Enemy left = keeper(3, 6, 0, 0, 1, 1);
		int[] turns = { Enemy.DIRECTION_RIGHT, Enemy.DIRECTION_TOP, Enemy.DIRECTION_LEFT, Enemy.DIRECTION_BOTTOM };
		for (int turn : turns) {
			move(left, 11);
			assertEquals(turn, left.getMoveDirection());
		}
		Enemy right = keeper(3, 7, 0, 0, 1, 1);
		move(right, 1);
		assertEquals("turning the other way, it starts up", Enemy.DIRECTION_RIGHT, right.getMoveDirection());
		move(right, 11);
		assertEquals(Enemy.DIRECTION_BOTTOM, right.getMoveDirection());
	}

	@Test
	public void aHitFreezesTheEnemyForTwoSeconds() {
		Enemy enemy = keeper(3, Enemy.DIRECTION_STOP, 0, 0, 4, 0);
		move(enemy, 2);
		int x = enemy.getMoveX();
		// The hit rect must overlap the enemy's cell at its current x; a rect far away misses.
		assertFalse(enemy.collisionCheck(new Rect(300, 300, 350, 350)));
		assertTrue(enemy.collisionCheck(new Rect(x, 65, x + 50, 115)));
		// While hit it does not move, and the freeze ends only after the clock has moved on 2000
		// ms.
		move(enemy, 5);
		assertEquals(x, enemy.getMoveX());
		assertFalse(enemy.collisionTimeCalculator());
		ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
		assertTrue(enemy.collisionTimeCalculator());
		assertFalse(enemy.getCollision());
		move(enemy, 1);
		// Once released, it moves on one 5 px step.
		assertEquals(x + 5, enemy.getMoveX());
	}

	@Test
	public void arrowsFlyOnceAKeeperPassesTheirStartAndGoBackAfterASweepOrAHit() {
		ArrowEnemy arrow = new ArrowEnemy(1, 3, Enemy.DIRECTION_RIGHT, 0, 0, 4, 0);
		arrow.moveCalculator();
		assertEquals("idle until enabled", 25, arrow.getMoveX());
		// A keeper at (28, 62) enables the arrow and one at (29, 65) does not.
		arrow.setEnableCheck(29, 65);
		assertFalse(arrow.getEnable());
		arrow.setEnableCheck(28, 62);
		assertTrue(arrow.getEnable());

		move(arrow, 29);
		// 29 steps of 5 px take it from 25 to 170; the next step resets it to 25 and disables it.
		assertEquals("the 100 px arrow stops a cell early", 170, arrow.getMoveX());
		move(arrow, 1);
		assertEquals(25, arrow.getMoveX());
		assertFalse(arrow.getEnable());

		arrow.setEnable(true);
		move(arrow, 4);
		// After 4 steps it is at 45, so the 100 px arrow reaches 145 and overlaps the rect at 100;
		// the hit resets and disables it.
		assertTrue(arrow.collisionCheck(new Rect(100, 65, 150, 115)));
		assertEquals(25, arrow.getMoveX());
		assertFalse(arrow.getEnable());
	}

	@Test
	public void dogsPauseAtEachEndBeforeTurning() {
		Bitmap[] frames = new Bitmap[6];
		for (int i = 0; i < 6; i++)
			frames[i] = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		// The dog needs six frames; the asserts expect 0 or 1 while it waits and 4 or 5 once it
		// walks.
		DogEnemy dog = new DogEnemy(2, 3, Enemy.DIRECTION_STOP, 0, 0, 1, 0);
		dog.setCharacterImage(frames);
		move(dog, 1);
		assertEquals(25, dog.getMoveX());
		// Each further step at the end keeps it at 25 until the clock passes 2000 ms.
		move(dog, 10);
		assertEquals("it waits at the end", 25, dog.getMoveX());
		assertTrue(dog.getCharacterImage() == frames[0] || dog.getCharacterImage() == frames[1]);
		ShadowSystemClock.advanceBy(Duration.ofMillis(2001));
		move(dog, 2);
		// Of the two steps after the pause only one 5 px move shows; 10 more end at 75 with the
		// dog stopped again.
		assertEquals(30, dog.getMoveX());
		assertTrue(dog.getCharacterImage() == frames[4] || dog.getCharacterImage() == frames[5]);
		move(dog, 10);
		assertEquals(75, dog.getMoveX());
		assertEquals(Enemy.DIRECTION_STOP, dog.getMoveDirection());
	}
}
