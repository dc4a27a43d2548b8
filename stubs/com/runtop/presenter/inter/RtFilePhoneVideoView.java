/* Stand-in for the camera SDK's view interface of the phone's video list (not served by any registry). */
package com.runtop.presenter.inter;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public interface RtFilePhoneVideoView {
    Context getMyContext();

    void callBack_loadVideos(ArrayList<File> files);

    void callBack_videoFolder(String folder);
}
