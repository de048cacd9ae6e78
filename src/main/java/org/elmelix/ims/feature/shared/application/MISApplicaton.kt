/*
 * Installs a process-wide RxJava error handler at startup that logs each otherwise undelivered
 * error at debug level.
 */
package org.elmelix.ims.feature.shared.application

import android.app.Application
import android.util.Log

import io.reactivex.plugins.RxJavaPlugins

class MISApplicaton : Application(){
    override fun onCreate() {
        super.onCreate()
        RxJavaPlugins.setErrorHandler { e: Throwable? -> Log.d("Xais-error",e?.localizedMessage ?: "")}
    }
}
