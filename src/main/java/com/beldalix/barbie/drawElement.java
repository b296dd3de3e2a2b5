/*
 * draws its path filled with color, then outlined with stroke_color over the fill, reusing one
 * Paint whose style and color it resets each call.
 */
package com.beldalix.barbie;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

class drawElement {
	Path path = new Path();
	Paint paint = new Paint();
	int color,stroke_color;

	void draw(Canvas canvas){
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(stroke_color);
		canvas.drawPath(path, paint);
	}
}
