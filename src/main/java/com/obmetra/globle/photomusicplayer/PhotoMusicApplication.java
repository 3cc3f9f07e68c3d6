/*
 * Runs before any screen and initialises the FastSave store once for the process, so every later
 * FastSave.getInstance call in the screens has a store to use.
 */
package com.obmetra.globle.photomusicplayer;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The app's Application, named in the manifest: it opens the FastSave store that every screen
 * reads its ad settings from.
 */
public class PhotoMusicApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
    }
}
