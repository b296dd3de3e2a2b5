/*
 * Mutable holder for a shape's position, size, color and bitmap fields.
 */
package com.beldalix.barbie;

import android.graphics.Bitmap;

class Shape{
	int x,y,width,height,dx,dy,color,pID,stopX,stopY,type;
	Bitmap mainBMP;
	Shape(int x_,int y_,int width_,int height_,int color_){
		x = x_;
		y = y_;
		width = width_;
		height = height_;
		type = 0;
		color = color_;
		// Starts at -1, while the other unset fields keep Java's zero or null defaults.
		pID = -1;
	}
}
