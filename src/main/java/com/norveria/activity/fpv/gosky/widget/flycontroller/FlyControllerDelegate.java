/*
 * Called on the controller's timer thread, with a new array on each tick.
 */
package com.norveria.activity.fpv.gosky.widget.flycontroller;

/**
 * Receives each control frame that a FlyController builds, every 50 ms while it sends.
 */
public interface FlyControllerDelegate {
    void sendFlyControllerData(int[] data);
}
