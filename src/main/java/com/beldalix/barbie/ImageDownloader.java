/*
 * decodes an image asset twice: the first pass reads only its size, the second decodes it shrunk
 * by a whole-number factor onto the view; read errors are only printed.
 */
package com.beldalix.barbie;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

//sets the picture assets img/<name> on the grid's views, decoded down to about util.SAMPLE_SIZE pixels
public class ImageDownloader {
	Activity mActivity;

	public ImageDownloader(Activity activity){
		mActivity = activity;
	}

	public void download(String name, ImageView view){
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			InputStream is = mActivity.getAssets().open("img/"+name);
			BitmapFactory.decodeStream(is, null, opt);
			is.close();
			// the larger side over util.SAMPLE_SIZE, e.g. 1000 over 200 gives 5; both max(1, ...)
			// keep the factor at least 1 and the divisor nonzero.
			opt.inSampleSize = Math.max(1, Math.max(opt.outWidth, opt.outHeight)/Math.max(1, util.SAMPLE_SIZE));
			opt.inJustDecodeBounds = false;
			is = mActivity.getAssets().open("img/"+name);
			view.setImageBitmap(BitmapFactory.decodeStream(is, null, opt));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
