// Stand-in for anko's toast helpers (org.jetbrains.anko), which no registry serves in the version
// the app was written for; only the form the app calls.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

/** Shows [message] in a short toast. */
fun Context.toast(message: CharSequence): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}
