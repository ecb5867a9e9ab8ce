package com.raltelio.android.RunawayOfficeLite.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.raltelio.android.RunawayOfficeLite.Game.View.ROGameView;
import com.raltelio.android.RunawayOfficeLite.HostTest;
import com.raltelio.android.RunawayOfficeLite.R;
import com.raltelio.android.RunawayOfficeLite.Setup.BlockInfo;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The host's part for a game: the surface that Robolectric never creates, handing the view's
 * drawing thread one canvas on a bitmap per frame that the test asks for, and the orientation
 * sensor that a tilting player moves.
 */
class GameHost implements SurfaceHolder {
	/** Tile codes a runner can stand on, and those with a wall on the cell's left or top edge. */
	private static final Set<Integer> OPEN = Set.of(0, 1, 2, 3, 7, 8, 24, 39, 203, 402, 407, 501, 509, 609);
	static final Set<Integer> LEFT_WALL = Set.of(1, 402, 407, 501, 509, 609);
	static final Set<Integer> TOP_WALL = Set.of(2, 203, 509, 609);

	final RunawayOfficeGame game;
	final ROGameView view;
	/**
	 * go lets the drawing thread take one canvas, and drawn signals that it posted that canvas.
	 */
	private final Semaphore go = new Semaphore(0);
	private final Semaphore drawn = new Semaphore(0);
	/**
	 * volatile because the drawing thread reads it in lockCanvas.
	 */
	private volatile boolean closed;

	GameHost(RunawayOfficeGame game) throws Exception {
		this.game = game;
		view = (ROGameView) game.findViewById(R.id.gameview);
		Field holder = ROGameView.class.getDeclaredField("mHolder");
		holder.setAccessible(true);
		// The view now draws through this holder instead of a real surface.
		holder.set(view, this);
		view.surfaceCreated(this);
		// 800 by 480 matches getSurfaceFrame and the canvas that lockCanvas hands out.
		view.surfaceChanged(this, 0, 800, 480);
	}

	/** Lets the drawing thread draw one frame, then runs what it posted to the main thread. */
	void frame() throws InterruptedException {
		go.release();
		// A drawing thread that hangs fails the test after 5 s instead of blocking it.
		assertTrue("the frame was not drawn", drawn.tryAcquire(5, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void close() {
		// Set before the release, so the woken drawing thread gets null and stops drawing.
		closed = true;
		go.release();
		view.surfaceDestroyed(this);
	}

	/** Tilts the phone: a bearing of -3 moves the runner 1 px right, a pitch of 3 moves it 1 px down. */
	void tilt(float bearing, float pitch) {
		SensorManager manager = game.getSystemService(SensorManager.class);
		shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(manager.getDefaultSensor(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] { 0f, bearing, pitch }).build());
	}

	int runner(String axis) throws Exception {
		return (Integer) HostTest.read(ROGameView.class, view, axis);
	}

	/** The cells from start to exit of a stage's map, through open cells and past no wall. */
	static List<int[]> path(int stage) {
		int[][] map = BlockInfo.BLOCK[stage];
		// Maps are 8 rows by 15 columns. Each entry holds the cell it was reached from.
		int[][][] from = new int[8][15][];
		ArrayDeque<int[]> queue = new ArrayDeque<>();
		for (int r = 0; r < 8; r++)
			for (int c = 0; c < 15; c++)
				if (Set.of(3, 203, 501, 509).contains(map[r][c])) {
					// Start cells point to themselves, which ends the walk back below.
					from[r][c] = new int[] { r, c };
					queue.add(new int[] { r, c });
				}
		while (!queue.isEmpty()) {
			int[] at = queue.poll();
			if (Set.of(8, 39, 402, 407).contains(map[at[0]][at[1]])) {
				List<int[]> path = new ArrayList<>();
				for (int[] p = at; p != from[p[0]][p[1]]; p = from[p[0]][p[1]])
					path.add(0, p);
				return path;
			}
			for (int[] d : new int[][] { { 0, 1 }, { 0, -1 }, { 1, 0 }, { -1, 0 } }) {
				int r = at[0] + d[0], c = at[1] + d[1];
				// Moving right into a cell with a left wall is blocked, and so is moving left out
				// of one. Top walls block moving down into or up out of a cell in the same way.
				if (r < 0 || r > 7 || c < 0 || c > 14 || from[r][c] != null || !OPEN.contains(map[r][c])
						|| (d[1] == 1 && LEFT_WALL.contains(map[r][c])) || (d[1] == -1 && LEFT_WALL.contains(map[at[0]][at[1]]))
						|| (d[0] == 1 && TOP_WALL.contains(map[r][c])) || (d[0] == -1 && TOP_WALL.contains(map[at[0]][at[1]])))
					continue;
				from[r][c] = at;
				queue.add(new int[] { r, c });
			}
		}
		// fail always throws. The return is there only to satisfy Java.
		fail("no way from start to exit on stage " + stage);
		return null;
	}

	private static int step(int distance) {
		// Caps a frame's move at 10 px, so each tilt passed on is at most 30.
		return Math.max(-10, Math.min(10, distance));
	}

	/** Tilts the runner in a straight line to a cell; returns the screen the game started on the way. */
	Intent moveTo(int row, int column) throws Exception {
		// Cell centres: column 2 gives x 125 and row 1 gives y 115.
		int x = 25 + 50 * column, y = 65 + 50 * row;
		for (int i = 0; runner("mUserX") != x || runner("mUserY") != y; i++) {
			// The stage can end partway through a move, so each frame checks for a started screen
			// first.
			IntentForResult next = HostTest.started(game);
			if (next != null)
				return next.intent;
			// 80 frames is ample at up to 10 px per frame, so hitting the limit means a wall
			// stopped the runner.
			assertTrue("the runner is stuck before cell " + row + "," + column, i < 80);
			tilt(-3 * step(x - runner("mUserX")), 3 * step(y - runner("mUserY")));
			frame();
		}
		return null;
	}

	/** Tilts the runner cell by cell along the path until the game starts the screen after the stage. */
	Intent runToExit(int stage) throws Exception {
		for (int[] cell : path(stage)) {
			Intent next = moveTo(cell[0], cell[1]);
			if (next != null)
				return next;
		}
		// Gives the game up to 5 more frames to notice the exit.
		for (int i = 0; i < 5; i++) {
			frame();
			IntentForResult next = HostTest.started(game);
			if (next != null)
				return next.intent;
		}
		fail("the exit did not end stage " + stage);
		return null;
	}

	@Override
	public Canvas lockCanvas() {
		// Blocks the drawing thread until frame allows one canvas. After close, it returns null
		// without waiting.
		if (!closed)
			go.acquireUninterruptibly();
		return closed ? null : new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.RGB_565));
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		drawn.release();
	}

	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	@Override public void addCallback(Callback callback) {}
	@Override public void removeCallback(Callback callback) {}
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) {}
	@Override public void setFixedSize(int width, int height) {}
	@Override public void setSizeFromLayout() {}
	@Override public void setFormat(int format) {}
	@Override public void setKeepScreenOn(boolean screenOn) {}
	@Override public Surface getSurface() { return null; }
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 800, 480); }
}
