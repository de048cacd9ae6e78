/*
 * Starts the app's launcher activity under Robolectric. It prints the ims.api.url setting, the
 * activity's class name and every visible TextView that has an id, as a quick look at the first
 * screen.
 */
package org.elmelix.ims

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start example, left out of the test run: launches the launcher activity against
 * the API server that -Dims.api.url names and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchExample {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        println("API server: " + System.getProperty("ims.api.url"))
        println("Screen: " + activity.javaClass.simpleName)
        printViews(activity.window.decorView)
    }

    private fun printViews(view: View) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.id != View.NO_ID) {
            // An empty field prints its hint behind a "(hint) " prefix; a field with neither text
            // nor hint prints only the prefix.
            val text = if (view.text.isNullOrEmpty()) "(hint) " + (view.hint ?: "") else view.text
            println("  " + view.resources.getResourceEntryName(view.id) + ": " + text)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i))
    }
}
