/*
 * Checks that a stale access token is renewed before a server call. After sign-in, the stored
 * login time is moved back; the home screen then loads the profile, and the stored token must
 * differ from the old one and be valid.
 */
package org.elmelix.ims.feature.shared.base

import android.content.Context
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.home.HomeActivity
import org.elmelix.ims.feature.shared.preference.AuthPreference
import org.elmelix.ims.signIn
import org.elmelix.ims.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun closeDatabase() {
        org.elmelix.ims.closeDatabase()
    }

    @Test
    fun anExpiredTokenIsRenewedWithTheRefreshTokenBeforeTheCallGoesOut() {
        signIn(app)
        val expiredToken = AuthPreference.getToken(app)
        // Moves the stored loginTime back by 3600000 ms plus one second, using commit so the
        // change is written before the activity reads it.
        app.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE).edit()
            .putLong("loginTime", System.currentTimeMillis() - 3600000 - 1000).commit()

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor { home.findViewById<TextView>(R.id.txvName).text.isNotEmpty() }

        assertEquals("Sita Sharma", home.findViewById<TextView>(R.id.txvName).text.toString())
        assertNotEquals(expiredToken, AuthPreference.getToken(app))
        assertTrue(AuthPreference.isTokenValid(app))
    }
}
