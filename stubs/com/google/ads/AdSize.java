// Stand-in for the AdMob SDK's AdSize, which is not rebuilt here.
package com.google.ads;

public class AdSize {
	public AdSize(int width, int height) {
	}
}
