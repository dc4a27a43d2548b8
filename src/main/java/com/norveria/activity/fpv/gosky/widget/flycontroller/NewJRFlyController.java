package com.norveria.activity.fpv.gosky.widget.flycontroller;

/**
 * The flight controller under the name the Rewrite, Mon and local media screens use; it writes
 * the same FlyController stick and trim bytes and sends the same frame.
 */
public class NewJRFlyController extends FlyController {
}
