/*
 * Stand-in for the camera SDK's view interface of the video player (not served by any registry).
 * Times are in seconds.
 */
package com.runtop.presenter.inter;

import android.content.Context;

public interface RtFilePhoneVideoPlayView {
    void callBack_totalFramePts(int totalFramePts);

    void callBack_seekToPtsStatus(int seekToPtsStatus);

    void callBack_seetToPtsStart();

    void callBack_onLoadEnd();

    void callBack_onLoading();

    void callBack_playEnd();

    Context getMyContext();
}
