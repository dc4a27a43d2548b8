/*
 * Stand-in for the camera SDK's presenter of the phone's photo list (not served by any registry):
 * it scans the app's photo folder and hands back its .jpg, .jpeg and .png files, newest name first.
 */
package com.runtop.presenter;

import com.norveria.activity.fpv.gosky.buildwin.Utilities;
import com.runtop.presenter.inter.RtFilePhoneImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class RtFilePhoneImagePresenter {
    private RtFilePhoneImageView view;

    public RtFilePhoneImagePresenter(RtFilePhoneImageView view) {
        this.view = view;
    }

    public void loadImages() {
        RtFilePhoneImageView target = view;
        if (target == null) {
            return;
        }
        String folder = Utilities.getPhotoDirPath();
        target.callBack_imageFolder(folder);
        target.callBack_loadImages(scan(folder, ".jpg", ".jpeg", ".png"));
    }

    public void dettach() {
        view = null;
    }

    /** The files in the folder whose names end with one of the suffixes, in descending name order. */
    static ArrayList<File> scan(String folder, String... suffixes) {
        ArrayList<File> found = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                for (String suffix : suffixes) {
                    if (file.isFile() && name.endsWith(suffix)) {
                        found.add(file);
                        break;
                    }
                }
            }
        }
        Collections.sort(found, Collections.reverseOrder());
        return found;
    }
}
