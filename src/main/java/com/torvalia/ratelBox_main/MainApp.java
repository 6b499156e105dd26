/*
 * Initialises the app process: keeps a static handle for getInstance, initialises the xUtils and
 * utilcode libraries and sets LocalFileStore's data folder.
 */
package com.torvalia.ratelBox_main;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.torvalia.ratelBox_main.crypto.LocalFileStore;

import org.xutils.x;

public class MainApp extends Application {

    private static MainApp instance;

    public static MainApp getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        Utils.init(this);
        LocalFileStore.dataDir = getExternalFilesDir(null) + "/";
    }
}
