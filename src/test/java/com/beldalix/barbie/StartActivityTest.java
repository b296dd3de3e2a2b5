/*
 * Covers the start activity's screens, menus and side activities under Robolectric in landscape.
 * start builds a fully set up StartActivity. The tests click its buttons and answer dialogs
 * through answer. They then read which layout is visible, which activity was started and what
 * landed in the default shared preferences. PuzzleTest and PictureSourceTest reuse start.
 * Preferences persist between start calls within a test, and the rate-screen tests rely on this to
 * count launches.
 */
package com.beldalix.barbie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.SeekBarPreference;
import android.view.View;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartActivityTest {

	static StartActivity start() {
		// setup runs create, start and resume and makes the activity visible, so each call counts
		// as one launch.
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	/**
	 * which is an AlertDialog button constant; the idle runs whatever the click posts to the main
	 * looper before the test checks screens.
	 */
	static void answer(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsOnTheMenu() {
		StartActivity a = start();
		assertEquals(View.VISIBLE, a.mainRL.getVisibility());
		assertNotEquals(View.VISIBLE, a.typeRL.getVisibility());
		assertNotEquals(View.VISIBLE, a.selectRL.getVisibility());
		assertNotEquals(View.VISIBLE, a.gameRL.getVisibility());
		// The game layout's second child is the ad view.
		assertTrue(a.gameRL.getChildAt(1) instanceof AdView);
	}

	@Test
	public void everyThirtiethStartOpensTheRateScreenUnlessNever() {
		// The start inside this line also counts as a launch, so sc is overwritten right after.
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(start());
		// With sc at 28, the next launch opens nothing, and the one after, the thirtieth, opens
		// RateActivity.
		p.edit().putInt("sc", 28).commit();
		assertNull(shadowOf(start()).getNextStartedActivity());
		assertEquals(RateActivity.class.getName(), shadowOf(start()).getNextStartedActivity().getComponent().getClassName());
		// At 59 the next launch would be the sixtieth, but nar set to true suppresses the rate
		// screen.
		p.edit().putInt("sc", 59).putBoolean("nar", true).commit();
		assertNull(shadowOf(start()).getNextStartedActivity());
	}

	@Test
	public void wallpaperYesSetsItAndNoKeepsTheGrid() {
		StartActivity a = start();
		WallpaperManager wm = WallpaperManager.getInstance(a);
		// btn_set opens the grid in wallpaper mode, with the camera button hidden.
		a.btn_set.performClick();
		assertNotEquals(View.VISIBLE, a.btn_foto.getVisibility());
		a.mPictGrid.performItemClick(null, 2, 0);
		// Picking picture 2 asks for confirmation: No keeps the grid and sets no system wallpaper,
		// while Yes sets it and returns to the menu.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(View.VISIBLE, a.selectRL.getVisibility());
		assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
		a.mPictGrid.performItemClick(null, 2, 0);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals(View.VISIBLE, a.mainRL.getVisibility());
	}

	@Test
	public void optionsStoreWhatTheBoardReads() {
		StartActivity a = start();
		a.btn_options.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		// Builds the preferences screen from the intent the options button started.
		PreferencesActivity p = Robolectric.buildActivity(PreferencesActivity.class, i).setup().get();
		for (String key : new String[] {"display_borders", "vibrate", "play_snd"})
			assertTrue(((CheckBoxPreference) p.findPreference(key)).isChecked());
		((SeekBarPreference) p.findPreference("help_connect")).setProgress(45);
		// A help_connect progress of 45 gives a lock distance of 60 dp on a newly opened board,
		// which reads the same preferences.
		assertEquals((int) util.convertDpToPixel(60), PuzzleTest.openPuzzle(R.id.btn_t1).mView.delta_stop);
	}

	@Test
	public void linkButtonsOpenTheirLinks() {
		StartActivity a = start();
		a.btn_rate.performClick();
		assertEquals(a.getString(R.string.rate_link), shadowOf(a).getNextStartedActivity().getDataString());
		a.btn_more.performClick();
		assertEquals(a.getString(R.string.more_link), shadowOf(a).getNextStartedActivity().getDataString());
		a.btn_tw.performClick();
		Intent tw = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tw.getAction());
		// The share text and link are joined into the URL as they are, without encoding.
		assertEquals("https://twitter.com/share?text=" + a.getString(R.string.tw_str) + "&url=" + a.getString(R.string.tw_rate_link), tw.getDataString());
	}

	@Test
	public void rateScreenButtons() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(start());
		// A stored 29 makes the next launch the thirtieth, so the intent it starts is the rate
		// screen's.
		p.edit().putInt("sc", 29).commit();
		Intent rate = shadowOf(start()).getNextStartedActivity();
		// Each button runs on a fresh RateActivity with nar cleared first. Every button finishes
		// the screen; later leaves nar unset, never and rate set it, and only rate opens
		// rate_link.
		for (int b : new int[] {R.id.btn_later, R.id.btn_never, R.id.btn_rate}) {
			p.edit().remove("nar").commit();
			RateActivity r = Robolectric.buildActivity(RateActivity.class, rate).setup().get();
			r.findViewById(b).performClick();
			assertTrue(r.isFinishing());
			assertEquals(b != R.id.btn_later, p.getBoolean("nar", false));
			Intent link = shadowOf(r).getNextStartedActivity();
			assertEquals(b == R.id.btn_rate ? r.getString(R.string.rate_link) : null, link == null ? null : link.getDataString());
		}
	}

	@Test
	public void backMovesBetweenTheScreens() {
		StartActivity a = start();
		a.btn_start.performClick();
		// Back from the type screen returns to the menu.
		a.onBackPressed();
		assertEquals(View.VISIBLE, a.mainRL.getVisibility());
		// Back from the wallpaper grid also returns to the menu.
		a.btn_set.performClick();
		a.onBackPressed();
		assertEquals(View.VISIBLE, a.mainRL.getVisibility());
		a.btn_start.performClick();
		a.btn_t1.performClick();
		// Back from the grid returns to the type screen.
		a.onBackPressed();
		assertEquals(View.VISIBLE, a.typeRL.getVisibility());
		a.btn_t1.performClick();
		a.mPictGrid.performItemClick(null, 0, 0);
		// Back in a game asks first: No keeps playing, while Yes returns to the grid and drops the
		// main bitmap.
		a.onBackPressed();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(View.VISIBLE, a.gameRL.getVisibility());
		a.onBackPressed();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, a.selectRL.getVisibility());
		assertNull(a.mView.mainBMP);
		// Three more backs go to the grid, the type screen and the menu, and then finish the
		// activity.
		a.onBackPressed();
		a.onBackPressed();
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
