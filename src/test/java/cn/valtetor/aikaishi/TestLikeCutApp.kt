package cn.valtetor.aikaishi

import java.io.File

/**
 * Robolectric runs this in place of LikeCutApp (its name is "Test" + the manifest's application).
 * The host gives the app no native library folder, which Fresco's SoLoader reads at start; this
 * hands it an empty one, then LikeCutApp starts as it is. Bugly's crash handler, which would end the
 * test JVM on any uncaught exception of a background thread, gives way to the host's own handler.
 */
class TestLikeCutApp : LikeCutApp() {
    override fun onCreate() {
        applicationInfo.nativeLibraryDir = File(filesDir, "lib").apply { mkdirs() }.path
        val hostHandler = Thread.getDefaultUncaughtExceptionHandler()
        super.onCreate()
        Thread.setDefaultUncaughtExceptionHandler(hostHandler)
    }
}
