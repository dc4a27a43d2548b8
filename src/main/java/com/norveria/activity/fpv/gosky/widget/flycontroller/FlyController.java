package com.norveria.activity.fpv.gosky.widget.flycontroller;

/**
 * Builds the control frame from the stick and trim bytes and hands it to its delegate.
 */
public class FlyController {
    public static int controlByteTHR_l = 0;
    public static int controlByteRUDD_l = 64;
    public static int controlByteELE_l = 64;
    public static int controlByteAIL_l = 64;
    public static int trimByteAIL_l = 32;
    public static int trimByteELE_l = 32;
    public static int trimByteRUDD_l = 32;
}
