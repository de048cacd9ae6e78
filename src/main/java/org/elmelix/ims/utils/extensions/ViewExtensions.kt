/*
 * Null-safe helpers that enable or disable a view, or disable it for two seconds.
 */
package org.elmelix.ims.utils.extensions

import android.os.Handler
import android.view.View

fun View?.enableView() {
    this?.let {
        it.isEnabled = true
    }
}

fun View?.disableView() {
    this?.let {
        it.isEnabled = false
    }
}

fun View?.disableForTwoSeconds() {
    this?.disableView()

    // Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
    // such as the main thread.
    Handler().postDelayed(
        { this?.enableView() },
        2000
    )
}
