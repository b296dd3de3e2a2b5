/*
 * Callback contract with two notifications: one for finishing, one for a touch.
 */
package com.beldalix.barbie;

public interface onStateChangeListener {

	public abstract void onFinish();

	public abstract void onTouch();

}
