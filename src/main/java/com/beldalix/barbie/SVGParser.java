/*
 * turns each path element's d attribute into an android Path held by a new drawElement appended to
 * the caller's list, in document order. ParsePath splits the string into numbers and letters, then
 * walks the tokens keeping the current point and the subpath start, so relative commands and
 * closes resolve; unknown letters throw.
 */
package com.beldalix.barbie;

import android.content.res.AssetManager;
import android.graphics.Path;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//reads the <path> elements of an SVG asset: the commands M, L, H, V, C and Z, absolute and relative
class SVGParser {
	/**
	 * a token is one number, with optional sign, decimal point and exponent, or one letter; commas
	 * and spaces fall between matches and are skipped.
	 */
	static final Pattern TOKEN = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?|[A-Za-z]");

	SVGParser(AssetManager assets, String name, ArrayList<drawElement> out) throws IOException, XmlPullParserException {
		InputStream is = assets.open(name);
		try{
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(is, null);
			for(int ev = xpp.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xpp.next()){
				if(ev == XmlPullParser.START_TAG && xpp.getName().equals("path")){
					drawElement el = new drawElement();
					ParsePath(xpp.getAttributeValue(null, "d"), el.path);
					out.add(el);
				}
			}
		}finally{
			is.close();
		}
	}

	static void ParsePath(String d, Path path){
		ArrayList<String> tk = new ArrayList<String>();
		Matcher m = TOKEN.matcher(d);
		while(m.find())tk.add(m.group());
		float x = 0, y = 0, sx = 0, sy = 0;
		char cmd = ' ';
		int i = 0;
		while(i < tk.size()){
			// a number with no letter before it reuses the last command, so "L1 2 3 4" draws two
			// lines.
			if(Character.isLetter(tk.get(i).charAt(0)))cmd = tk.get(i++).charAt(0);
			//relative commands start from the current point
			float ox = Character.isLowerCase(cmd) ? x : 0, oy = Character.isLowerCase(cmd) ? y : 0;
			float[] v = new float[6];
			int n = "MLHVCZ".indexOf(Character.toUpperCase(cmd));
			if(n < 0)throw new IllegalArgumentException("unsupported path: "+d);
			// numbers each command takes; too few tokens make tk.get throw.
			int cnt = new int[]{2,2,1,1,6,0}[n];
			for(int k=0;k<cnt;++k)v[k] = Float.parseFloat(tk.get(i++));
			switch(n){
			case 0:
				path.moveTo(sx = x = ox+v[0], sy = y = oy+v[1]);
				cmd = Character.isLowerCase(cmd) ? 'l' : 'L';	//pairs after a move are lines
				break;
			case 1:
				path.lineTo(x = ox+v[0], y = oy+v[1]);
				break;
			case 2:
				path.lineTo(x = ox+v[0], y);
				break;
			case 3:
				path.lineTo(x, y = oy+v[0]);
				break;
			case 4:
				path.cubicTo(ox+v[0], oy+v[1], ox+v[2], oy+v[3], x = ox+v[4], y = oy+v[5]);
				break;
			default:
				path.close();
				x = sx;
				y = sy;
				cmd = ' ';	//numbers after a close are an error
			}
		}
	}
}
