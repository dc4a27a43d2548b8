/*
 * Stand-in for the camera SDK's com.dash.Const (not served by any registry): it holds the media
 * folder names that setFileFolder(root, video, image) sets, read by Utilities and the runtop
 * presenters so that every screen uses the same folders.
 */
package com.dash;

public class Const {
    public static String rootFolder = "MJXC";
    public static String videoFolder = "MJXC_video";
    public static String imageFolder = "MJXC_image";

    public static void setFileFolder(String root, String video, String image) {
        rootFolder = root;
        videoFolder = video;
        imageFolder = image;
    }
}
