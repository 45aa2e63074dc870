/*
 * Singleton that plays one raw sound per call, each on its own MediaPlayer, so calls that overlap
 * play together.
 */
package com.lz.localgamexxgsdq.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放答题音效（res/raw），播完释放
 */
public class AudioManager {
    private static AudioManager instance;

    private AudioManager() {
    }

    public static synchronized AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    public void palyVoice(Context context, int rawResId) {
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        // create returns null when the resource cannot be prepared, and the sound is then silently
        // skipped.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing here frees the native player once the clip ends.
                mp.release();
            }
        });
        player.start();
    }
}
