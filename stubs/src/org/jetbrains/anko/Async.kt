// Stand-in for anko's doAsync / uiThread (org.jetbrains.anko), which no registry serves in the
// version the app was written for; only the forms the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** What a [doAsync] block runs in: a weak hold on the receiver it was started from. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val asyncExecutor: ExecutorService = Executors.newCachedThreadPool()
private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Runs [task] off the main thread. An exception in the block is printed, not thrown to the
 * caller.
 */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return asyncExecutor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

/**
 * Runs [f] on the main thread with the receiver of the [doAsync] call. Nothing runs when that
 * receiver is gone or is an Activity that is finishing; then the result is false.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (ref is Activity && ref.isFinishing) return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(ref)
    } else {
        mainHandler.post {
            val target = weakRef.get()
            if (target != null && !(target is Activity && target.isFinishing)) f(target)
        }
    }
    return true
}
