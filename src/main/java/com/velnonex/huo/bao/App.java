/*
 * Keeps the running Application in a static field set in onCreate, so getContext returns null
 * before then. getRecordDir builds a folder named after the package under the shared Pictures
 * directory and returns its path.
 */
package com.velnonex.huo.bao;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * 应用入口
 */
public class App extends Application {

    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * The folder where saved codes live; it is created on first use.
     */
    public String getRecordDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getPackageName());
        dir.mkdirs();
        return dir.getPath();
    }
}
