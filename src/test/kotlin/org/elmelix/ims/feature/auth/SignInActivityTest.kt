package org.elmelix.ims.feature.auth

import android.support.design.R as DesignR
import android.widget.EditText
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.preference.AuthPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {

    @Test
    fun launcherOpensSignInAndAnEmptyUsernameOnlyPrompts() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SignInActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.edtPassword).setText("secret")
        activity.findViewById<TextView>(R.id.btnSignIn).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(
            activity.getString(R.string.emptyUsernamePrompt),
            activity.findViewById<TextView>(DesignR.id.snackbar_text).text.toString()
        )
        // No request: the login would have shown the progress dialog first.
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(AuthPreference.getUserLoggedIn(activity))
    }
}
