/* Stand-in for the camera SDK's view interface of the phone's photo list (not served by any registry). */
package com.runtop.presenter.inter;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public interface RtFilePhoneImageView {
    Context getMyContext();

    void callBack_loadImages(ArrayList<File> files);

    void callBack_imageFolder(String folder);
}
