package org.elmelix.ims.utils.router

import android.app.Activity
import android.content.Intent
import kotlin.reflect.KClass

object Router {

    /**
     * Starts destination; with isFinish the current activity is closed, so back does not return
     * to it.
     */
    fun navigateActivity(activity: Activity, isFinish: Boolean, destination: KClass<out Activity>) {
        activity.startActivity(Intent(activity, destination.java))
        if (isFinish) activity.finish()
    }
}
