// Stand-in for the AdMob SDK's AdRequest, which is not rebuilt here.
package com.google.ads;

/**
 * Empty, unlike the SDK class.
 */
public class AdRequest {
}
