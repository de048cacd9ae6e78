/*
 * Drives the sign-in screen against the stub server. A good login stores a bearer token, a refresh
 * token and the signed-in flag, then opens Home, and neither the password nor the token reaches
 * OkHttp's log. A wrong password shows the server's message and stores nothing. A stored session
 * goes straight to Home, and an empty username only prompts. signInWith starts the stub server,
 * types the credentials and taps sign in, leaving any waiting to each test.
 */
package org.elmelix.ims.feature.auth

import android.support.design.R as DesignR
import android.widget.EditText
import android.widget.TextView
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.elmelix.ims.R
import org.elmelix.ims.StubServer
import org.elmelix.ims.feature.home.HomeActivity
import org.elmelix.ims.feature.shared.preference.AuthPreference
import org.elmelix.ims.signIn
import org.elmelix.ims.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {

    /**
     * A getter, so each read returns the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun closeDatabase() {
        // Qualified because an unqualified closeDatabase() here would call this method itself.
        org.elmelix.ims.closeDatabase()
    }

    private fun signInWith(username: String, password: String): SignInActivity {
        StubServer.start()
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edtUsername).setText(username)
        activity.findViewById<EditText>(R.id.edtPassword).setText(password)
        activity.findViewById<TextView>(R.id.btnSignIn).performClick()
        return activity
    }

    @Test
    fun signingInStoresTheTokensAndOpensHome() {
        // Collects OkHttp's java.util.logging messages during the login. A copy-on-write list
        // accepts appends from another thread while the test reads it.
        val logged = CopyOnWriteArrayList<String>()
        val httpLog = Logger.getLogger(OkHttpClient::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        httpLog.addHandler(handler)
        val activity = signInWith("fieldstaff", "fieldstaff123")
        waitFor { activity.isFinishing }
        // Removed right after the wait, because loggers are process-wide and the handler would
        // otherwise keep collecting in later tests.
        httpLog.removeHandler(handler)

        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(AuthPreference.getUserLoggedIn(app))
        // The stored token keeps its Bearer prefix.
        assertTrue(AuthPreference.getToken(app).matches(Regex("Bearer \\S+")))
        assertTrue(AuthPreference.getRefreshToken(app).isNotEmpty())
        assertTrue(AuthPreference.isTokenValid(app))
        // the HTTP log names the call, not the password or the tokens
        val token = AuthPreference.getToken(app).removePrefix("Bearer ")
        assertTrue(logged.any { it.contains("auth/login") })
        assertFalse(logged.any { it.contains("fieldstaff123") || it.contains(token) })
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        val activity = signInWith("fieldstaff", "wrong")
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("The username or password is incorrect.", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertFalse(AuthPreference.getUserLoggedIn(app))
    }

    @Test
    fun aSignedInUserWhoRelaunchesGoesStraightToHome() {
        signIn(app)
        // With a session already stored, the activity finishes during setup and starts Home.
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()

        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun launcherOpensSignInAndAnEmptyUsernameOnlyPrompts() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent resolves to SignInActivity, and the activity under test is built
        // from that same intent.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SignInActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.edtPassword).setText("secret")
        activity.findViewById<TextView>(R.id.btnSignIn).performClick()
        // Runs the main looper so the snackbar is shown before its text is read.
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
