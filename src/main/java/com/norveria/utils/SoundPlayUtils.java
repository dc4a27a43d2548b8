/*
 * Loads four sound resources into one shared SoundPool and plays them by number. Only the first
 * init call loads them; later calls return the same instance and ignore their context.
 */
package com.norveria.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.norveria.R;

public class SoundPlayUtils {
    static Context mContext;
    public static final int SOUND_DEFULT = 1;
    public static final int SOUND_TAKE_PIC = SOUND_DEFULT + 1;
    public static final int SOUND_MIDDLE = SOUND_DEFULT + 2;
    public static final int SOUND_DING=SOUND_DEFULT+3;
    /**
     * Created when the class loads, before init runs; it plays at most 10 streams at once on the
     * system stream.
     */
    public static SoundPool mSoundPlayer = new SoundPool(10,
            AudioManager.STREAM_SYSTEM, 5);
    public static SoundPlayUtils soundPlayUtils;
    public static SoundPlayUtils init(Context context) {
        if(soundPlayUtils==null) {
            soundPlayUtils=new SoundPlayUtils();
            mContext = context;
            mSoundPlayer.load(mContext, R.raw.btn_turn, SOUND_DEFULT);
            mSoundPlayer.load(mContext, R.raw.camerasing, SOUND_TAKE_PIC);
            mSoundPlayer.load(mContext, R.raw.btn_middle, SOUND_MIDDLE);
            mSoundPlayer.load(mContext, R.raw.ding, SOUND_DING);
        }
        return soundPlayUtils;
    }

    public static void play(int soundId) {
        // Plays at full volume on both channels, with priority 0, no looping and normal rate.
        mSoundPlayer.play(soundId, 1, 1, 0, 0, 1);
    }
}
