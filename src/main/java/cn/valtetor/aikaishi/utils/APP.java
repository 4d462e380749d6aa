/*
 * Static fields hold the application and a Handler, both assigned in onCreate; getInstance,
 * getMainHandler and runOnUIThread need onCreate to have run first.
 */
package cn.valtetor.aikaishi.utils;

import android.app.Application;
import android.os.Handler;

public class APP extends Application {

    private static Handler mHandler;
    private static APP sInstance;

    public static APP getInstance() {
        return sInstance;
    }

    public static void runOnUIThread(Runnable r) {
        getMainHandler().post(r);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Built during onCreate on the main thread, so runnables posted to it run there.
        mHandler = new Handler();
    }


    public static Handler getMainHandler() {
        return mHandler;
    }
}
