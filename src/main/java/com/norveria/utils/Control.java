/*
 * Holds a lower bound, middle value and upper bound for one control.
 */
package com.norveria.utils;

public class Control {
	public int MIN;
	public int MID;
	public int MAX;
	public Control(int MIN,int MID,int MAX) {
		this.MIN=MIN;
		this.MID=MID;
		this.MAX=MAX;
	}
	

}
