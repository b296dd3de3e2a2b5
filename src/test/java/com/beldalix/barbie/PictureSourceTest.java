/*
 * Checks, under Robolectric in landscape, that the camera and gallery buttons on the
 * picture-select screen launch the right intents, and that their results either cut a puzzle board
 * or leave the picture grid in place. Each test opens the select screen and clicks a source button
 * through pick. pick registers the Media provider under the authority "media" and points it at a
 * fresh temp file. The test then feeds back a result and inspects the activity's views and board.
 */
package com.beldalix.barbie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PictureSourceTest {

	// the media store's answer: the DATA path of the picked image
	public static class Media extends ContentProvider {
		/**
		 * Read on every query, so it may be set after the provider is created; pick replaces it
		 * with a new temp file on each call.
		 */
		static String path;
		public boolean onCreate() { return true; }
		/**
		 * Ignores the uri, selection and order and answers with one row whose only value is path,
		 * which fits a query that asks for one column.
		 */
		public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] {path});
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Starts the activity and taps start and then the grid button btn_t1, leaving the select
	 * screen showing; a board cut for this grid has six pieces, as assertBoardCut checks.
	 */
	static StartActivity openSelect() {
		StartActivity a = StartActivityTest.start();
		a.btn_start.performClick();
		a.btn_t1.performClick();
		return a;
	}

	/**
	 * Clicks the source button and checks that it launched an activity for result with the
	 * expected action; returns that intent so the test can answer it with receiveResult.
	 */
	static Intent pick(StartActivity a, View button, String action) throws Exception {
		button.performClick();
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(action, started.getAction());
		Robolectric.buildContentProvider(Media.class).create("media");
		// The file exists but is empty; each test fills it with an image or with junk before
		// sending the result.
		Media.path = File.createTempFile("pict", ".jpg").getPath();
		return started;
	}

	static void assertBoardCut(StartActivity a) {
		assertEquals(View.VISIBLE, a.gameRL.getVisibility());
		// The main bitmap is scaled so its height equals the view height mHeight.
		assertEquals(a.mView.mHeight, a.mView.mainBMP.getHeight());
		// Main looper tasks due within one second run before the piece count is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(6, a.mView.figures.size());
	}

	@Test
	public void aPhotoBecomesThePuzzle() throws Exception {
		StartActivity a = openSelect();
		Intent started = pick(a, a.btn_foto, MediaStore.ACTION_IMAGE_CAPTURE);
		// A 60x80 bitmap returned in the data extra, the form a camera result takes when no output
		// uri was requested.
		Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertBoardCut(a);
	}

	@Test
	public void aGalleryImageBecomesThePuzzle() throws Exception {
		StartActivity a = openSelect();
		Intent started = pick(a, a.btn_galery, Intent.ACTION_PICK);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.getData());
		// Copies a bundled asset into the temp file, so the DATA path the provider reports holds a
		// decodable JPEG.
		try (InputStream is = a.getAssets().open("img/1.jpg")) {
			Files.copy(is, new File(Media.path).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertBoardCut(a);
	}

	/**
	 * Native graphics mode runs real bitmap decoding, so the text bytes written below do not
	 * decode.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCancelOrAnUndecodableFileKeepsThePictureList() throws Exception {
		StartActivity a = openSelect();
		Intent started = pick(a, a.btn_galery, Intent.ACTION_PICK);
		try (FileOutputStream out = new FileOutputStream(Media.path)) {
			out.write("not a picture".getBytes());
		}
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// An undecodable gallery file leaves the select screen up and no main bitmap.
		assertEquals(View.VISIBLE, a.selectRL.getVisibility());
		assertNull(a.mView.mainBMP);
		// Each pick registers the provider again and makes a new temp file; cancelled camera and
		// gallery results must neither finish the activity nor change screens.
		shadowOf(a).receiveResult(pick(a, a.btn_foto, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
		shadowOf(a).receiveResult(pick(a, a.btn_galery, Intent.ACTION_PICK), Activity.RESULT_CANCELED, null);
		assertFalse(a.isFinishing());
		assertEquals(View.VISIBLE, a.selectRL.getVisibility());
		// 85 is the same picture count PuzzleTest sees, so the full list is kept.
		assertEquals(85, a.mPictGrid.getAdapter().getCount());
	}
}
