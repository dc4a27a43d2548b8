/*
 * Stand-in for the camera SDK's presenter of the phone's video list (not served by any registry):
 * it scans the app's video folder and hands back its .mp4 and .avi files, newest name first.
 */
package com.runtop.presenter;

import com.norveria.activity.fpv.gosky.buildwin.Utilities;
import com.runtop.presenter.inter.RtFilePhoneVideoView;

public class RtFilePhoneVideoPresenter {
    private RtFilePhoneVideoView view;

    public RtFilePhoneVideoPresenter(RtFilePhoneVideoView view) {
        this.view = view;
    }

    public void loadVideos() {
        RtFilePhoneVideoView target = view;
        if (target == null) {
            return;
        }
        String folder = Utilities.getVideoDirPath();
        target.callBack_videoFolder(folder);
        target.callBack_loadVideos(RtFilePhoneImagePresenter.scan(folder, ".mp4", ".avi"));
    }

    public void dettach() {
        view = null;
    }
}
