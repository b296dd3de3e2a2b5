/*
 * Drives the puzzle board under Robolectric in landscape by sending raw touch events to MainView.
 * openPuzzle walks from the menu to a board of the chosen grid size, and drag moves one piece with
 * down, move and up events. The tests read piece states from Shape.pID, where these asserts treat
 * -1 as loose, 0 as held and -2 as placed. They also check the lock distance delta_stop and an SVG
 * path parse.
 */
package com.beldalix.barbie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Path;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PuzzleTest {

	/**
	 * grid is the id of a size button on the type screen, and item 4 of the 85-picture grid is
	 * chosen. The first idle lets the grid load its thumbnails; the one-second idle lets the board
	 * be cut before pieces are counted.
	 */
	static StartActivity openPuzzle(int grid) {
		StartActivity a = StartActivityTest.start();
		a.btn_start.performClick();
		a.typeRL.findViewById(grid).performClick();
		assertEquals(View.VISIBLE, a.selectRL.getVisibility());
		assertEquals(85, a.mPictGrid.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(((ImageView) a.mPictGrid.getChildAt(0)).getDrawable());
		a.mPictGrid.performItemClick(null, 4, 0);
		assertEquals(View.VISIBLE, a.gameRL.getVisibility());
		assertNotNull(a.mView.mainBMP);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return a;
	}

	static void touch(View v, int action, float x, float y) {
		// Down time 0 and meta state 0; the event time is the current uptime.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	// grabs a loose piece and drops it dx, dy from its place; returns the piece that was held
	static Shape drag(MainView v, Shape loose, int dx, int dy) {
		// Pressing 2 px inside the piece's top-left corner picks it up, after which it is the
		// piece with pID 0.
		touch(v, MotionEvent.ACTION_DOWN, loose.x + 2, loose.y + 2);
		Shape held = null;
		for (Shape s : v.figures) if (s.pID == 0) held = s;
		// The move target adds the piece's dx, dy fields to the drop point, while the up event
		// uses stopX, stopY plus the offset alone; with offset 0 the piece lands on its own place.
		touch(v, MotionEvent.ACTION_MOVE, held.stopX + held.dx + dx, held.stopY + held.dy + dy);
		touch(v, MotionEvent.ACTION_UP, held.stopX + dx, held.stopY + dy);
		return held;
	}

	@Test
	public void piecesDraggedToTheirPlacesFinishThePuzzle() {
		StartActivity a = openPuzzle(R.id.btn_t2);
		MainView v = a.mView;
		assertEquals(12, v.figures.size());
		// A press in the top-right corner turns the help overlay on, and releasing it turns the
		// overlay off.
		touch(v, MotionEvent.ACTION_DOWN, v.mWidth - 2, 2);
		assertTrue(v.show_help_fg);
		touch(v, MotionEvent.ACTION_UP, v.mWidth - 2, 2);
		assertFalse(v.show_help_fg);
		// Each pass drags one loose piece onto its place; it must lock with pID -2, and
		// puzzle_finish must stay false until the twelfth piece is placed.
		for (int left = 12; left > 0; --left) {
			Shape loose = null;
			for (Shape s : v.figures) if (s.pID == -1) loose = s;
			assertEquals(-2, drag(v, loose, 0, 0).pID);
			assertEquals(left > 1, !v.puzzle_finish);
		}
		// Finishing shows the end toast, plays the done sound and vibrates for 200 ms.
		assertEquals(a.getString(R.string.end_puzzle_str), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(v.soundPool).wasResourcePlayed(R.raw.done));
		assertEquals(200, shadowOf(v.vibe).getMilliseconds());
		// Any tap on a finished board returns to the select screen.
		touch(v, MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(View.VISIBLE, a.selectRL.getVisibility());
		assertNotEquals(View.VISIBLE, a.gameRL.getVisibility());
	}

	@Test
	public void aPieceLocksOnlyWithinDeltaStopAndHelpConnectSetsIt() {
		StartActivity a = openPuzzle(R.id.btn_t8);
		MainView v = a.mView;
		assertEquals(100, v.figures.size());
		// Without a help_connect setting, the lock distance is 15 dp.
		assertEquals((int) util.convertDpToPixel(15), v.delta_stop);
		// Dropping the first piece exactly delta_stop px right of its place leaves it loose at
		// stopX + delta_stop, so a piece that far away does not lock.
		Shape held = drag(v, v.figures.get(0), v.delta_stop, 0);
		assertEquals(-1, held.pID);
		assertEquals(held.stopX + v.delta_stop, held.x);
		// OpenFigure rereads help_connect: a value of 100 shrinks the lock distance to 5 dp, while
		// StartActivityTest shows 45 giving 60 dp.
		PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("help_connect", 100).commit();
		v.OpenFigure();
		assertEquals((int) util.convertDpToPixel(5), v.delta_stop);
	}

	/**
	 * Native graphics mode so that Path.approximate returns real points.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void relativeAndAbsolutePathsGiveTheSamePiece() {
		Path rel = new Path(), abs = new Path();
		// Tracing from m10 20: c0 50 100 50 100 0 becomes C10 70 110 70 110 20, l0 100 reaches 110
		// 120, h-100 moves x to 10, and v-50 moves y to 70, matching the absolute string point for
		// point.
		SVGParser.ParsePath("m10 20c0 50 100 50 100 0l0 100h-100v-50z", rel);
		SVGParser.ParsePath("M10 20C10 70 110 70 110 20L110 120H10V70Z", abs);
		// approximate yields fraction, x, y triples within 0.5 px error, and the two arrays must
		// agree within 0.001.
		assertArrayEquals(abs.approximate(0.5f), rel.approximate(0.5f), 0.001f);
	}
}
