/*
 * Static helpers shared across the app. A dp-to-pixel conversion reads display metrics through a
 * stored application context, and a list builder fills StartActivity's shared name list with
 * numbered .jpg file names. String constants sit alongside them as fixed values that other classes
 * can read. convertDpToPixel depends on appContext having been assigned before it is first called.
 */
package com.beldalix.barbie;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class util {
	public static final String adKEY = "YOUR_AD_UNIT_ID";
	
	
	/**
	 * Shared by the static helpers here. It must be set before convertDpToPixel runs, because that
	 * method dereferences it without a null check.
	 */
	static Context appContext;
	
	static final String  key_start_cnt = "sc";
	static final String  key_never = "nar";
	
	/**
	 * Public and not final, so any class can change this value while the app is running.
	 */
	public static int SAMPLE_SIZE = 60; 

    /**
     * Scales by densityDpi/160, the screen's density relative to the 160 dpi baseline. For
     * example, 10 dp on a 320 dpi screen gives 10 * 2.0 = 20 px, and on a 240 dpi screen gives 15
     * px. The result stays a float and is not rounded.
     */
    public static float convertDpToPixel(float dp){
        Resources resources = appContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Dividing by 160f rather than 160 keeps the fraction, so a 240 dpi screen yields 1.5
        // instead of the integer 1.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
	
	/**
	 * Rebuilds the shared list in place, so index i ends up holding "(i+1).jpg". That gives 85
	 * entries, from "1.jpg" at index 0 to "85.jpg" at index 84.
	 */
	public static void makeList(){
		// Clearing first means repeated calls leave exactly 85 entries rather than appending
		// duplicates to the earlier contents.
		StartActivity.pzNames.clear();
		
		StartActivity.pzNames.add("1.jpg");
		StartActivity.pzNames.add("2.jpg");
		StartActivity.pzNames.add("3.jpg");
		StartActivity.pzNames.add("4.jpg");
		StartActivity.pzNames.add("5.jpg");
		StartActivity.pzNames.add("6.jpg");
		StartActivity.pzNames.add("7.jpg");
		StartActivity.pzNames.add("8.jpg");
		StartActivity.pzNames.add("9.jpg");
		StartActivity.pzNames.add("10.jpg");
		StartActivity.pzNames.add("11.jpg");
		StartActivity.pzNames.add("12.jpg");
		StartActivity.pzNames.add("13.jpg");
		StartActivity.pzNames.add("14.jpg");
		StartActivity.pzNames.add("15.jpg");
		StartActivity.pzNames.add("16.jpg");
		StartActivity.pzNames.add("17.jpg");
		StartActivity.pzNames.add("18.jpg");
		StartActivity.pzNames.add("19.jpg");
		StartActivity.pzNames.add("20.jpg");
		StartActivity.pzNames.add("21.jpg");
		StartActivity.pzNames.add("22.jpg");
		StartActivity.pzNames.add("23.jpg");
		StartActivity.pzNames.add("24.jpg");
		StartActivity.pzNames.add("25.jpg");
		StartActivity.pzNames.add("26.jpg");
		StartActivity.pzNames.add("27.jpg");
		StartActivity.pzNames.add("28.jpg");
		StartActivity.pzNames.add("29.jpg");
		StartActivity.pzNames.add("30.jpg");
		StartActivity.pzNames.add("31.jpg");
		StartActivity.pzNames.add("32.jpg");
		StartActivity.pzNames.add("33.jpg");
		StartActivity.pzNames.add("34.jpg");
		StartActivity.pzNames.add("35.jpg");
		StartActivity.pzNames.add("36.jpg");
		StartActivity.pzNames.add("37.jpg");
		StartActivity.pzNames.add("38.jpg");
		StartActivity.pzNames.add("39.jpg");
		StartActivity.pzNames.add("40.jpg");
		StartActivity.pzNames.add("41.jpg");
		StartActivity.pzNames.add("42.jpg");
		StartActivity.pzNames.add("43.jpg");
		StartActivity.pzNames.add("44.jpg");
		StartActivity.pzNames.add("45.jpg");
		StartActivity.pzNames.add("46.jpg");
		StartActivity.pzNames.add("47.jpg");
		StartActivity.pzNames.add("48.jpg");
		StartActivity.pzNames.add("49.jpg");
		StartActivity.pzNames.add("50.jpg");
		StartActivity.pzNames.add("51.jpg");
		StartActivity.pzNames.add("52.jpg");
		StartActivity.pzNames.add("53.jpg");
		StartActivity.pzNames.add("54.jpg");
		StartActivity.pzNames.add("55.jpg");
		StartActivity.pzNames.add("56.jpg");
		StartActivity.pzNames.add("57.jpg");
		StartActivity.pzNames.add("58.jpg");
		StartActivity.pzNames.add("59.jpg");
		StartActivity.pzNames.add("60.jpg");
		StartActivity.pzNames.add("61.jpg");
		StartActivity.pzNames.add("62.jpg");
		StartActivity.pzNames.add("63.jpg");
		StartActivity.pzNames.add("64.jpg");
		StartActivity.pzNames.add("65.jpg");
		StartActivity.pzNames.add("66.jpg");
		StartActivity.pzNames.add("67.jpg");
		StartActivity.pzNames.add("68.jpg");
		StartActivity.pzNames.add("69.jpg");
		StartActivity.pzNames.add("70.jpg");
		StartActivity.pzNames.add("71.jpg");
		StartActivity.pzNames.add("72.jpg");
		StartActivity.pzNames.add("73.jpg");
		StartActivity.pzNames.add("74.jpg");
		StartActivity.pzNames.add("75.jpg");
		StartActivity.pzNames.add("76.jpg");
		StartActivity.pzNames.add("77.jpg");
		StartActivity.pzNames.add("78.jpg");
		StartActivity.pzNames.add("79.jpg");
		StartActivity.pzNames.add("80.jpg");
		StartActivity.pzNames.add("81.jpg");
		StartActivity.pzNames.add("82.jpg");
		StartActivity.pzNames.add("83.jpg");
		StartActivity.pzNames.add("84.jpg");
		// Final entry, at index 84. The list order and size follow these calls exactly.
		StartActivity.pzNames.add("85.jpg");
	}
}
