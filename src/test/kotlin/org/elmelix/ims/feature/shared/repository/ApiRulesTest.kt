/*
 * Checks the rules that the server calls rest on, run under Robolectric with the stub server
 * started before each test. A small BaseRepository subclass exposes parseApiError so error-body
 * handling can be checked directly. One test swaps the stub server for a bare HTTP server that
 * answers every request with an empty JSON object, and the last test moves the stored login time
 * around a token lifetime.
 */
package org.elmelix.ims.feature.shared.repository

import android.content.Context
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.elmelix.ims.StubServer
import org.elmelix.ims.feature.auth.SignInInteractor
import org.elmelix.ims.feature.shared.model.response.login.Login
import org.elmelix.ims.feature.shared.preference.AuthPreference
import org.elmelix.ims.utils.constant.ApiConstants
import org.elmelix.ims.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the server calls rest on: error bodies, answers without data, the token's lifetime. */
@RunWith(RobolectricTestRunner::class)
class ApiRulesTest {

    /**
     * Exposes parseApiError, wrapping the body text as a JSON ResponseBody.
     */
    private class Repository : BaseRepository() {
        fun parse(code: Int, body: String) =
            parseApiError(code, ResponseBody.create(MediaType.parse("application/json"), body))
    }

    @Before
    fun startStubServer() {
        // Before RetrofitHelper first reads ims.api.url.
        StubServer.start()
    }

    /**
     * Builds an error body with one entry whose detail is "Detail of " plus the code, so a
     * returned detail can be traced back to its code.
     */
    private fun error(code: String) = """{"errors":[{"code":"$code","detail":"Detail of $code"}]}"""

    @Test
    fun parseApiErrorShowsTheDetailOnlyForCredentialAndSessionErrors() {
        val generic = "Unexpected error occurred. Please try again later."
        // A 401 with these codes gives the server's detail. A 500 gives the status text even with
        // the same body, and other codes, or a body without errors, give the generic message.
        assertEquals("Detail of code.invalid_credentials", Repository().parse(401, error("code.invalid_credentials")))
        assertEquals("Detail of code.680", Repository().parse(401, error("code.680")))
        assertEquals("500 Internal Server Error", Repository().parse(500, error("code.680")))
        assertEquals(generic, Repository().parse(400, error("code.refresh_token")))
        assertEquals(generic, Repository().parse(404, "{}"))
    }

    @Test
    fun aSuccessfulAnswerWithoutDataGivesTheDefaultError() {
        val port = System.getProperty("ims.stub.port").toInt()
        // The stub server is stopped to free its port, so the bare server can take that same port.
        StubServer.stop()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        var answered = 0
        // Counts the requests and answers each one with status 200 and the body {}.
        server.createContext("/") { exchange ->
            answered++
            val body = "{}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            var error: Throwable? = null
            SignInInteractor().doLogin("fieldstaff", "fieldstaff123").subscribe({}, { error = it })
            waitFor { error != null }
            // Exactly one request was made, and a 200 without data surfaced as
            // ApiConstants.defaultError.
            assertEquals(1, answered)
            assertEquals(ApiConstants.defaultError.message, error!!.message)
        } finally {
            // The stub server is restarted even when an assertion fails, so later tests still have
            // it.
            server.stop(0)
            StubServer.start()
        }
    }

    @Test
    fun aTokenIsValidOnlyWhileLessTimeThanItsLifetimeHasPassed() {
        val app = RuntimeEnvironment.getApplication()
        val preferences = app.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)
        // No login has been saved yet, so there is no valid token.
        assertFalse(AuthPreference.isTokenValid(app))

        // With a lifetime of 60000 ms, the token is still valid 59000 ms after login but not at
        // exactly 60000 ms, so less time than the lifetime must have passed.
        AuthPreference.saveUserLoggedIn(app, Login("Bearer", 60000, "access", "refresh"))
        assertTrue(AuthPreference.isTokenValid(app))
        preferences.edit().putLong("loginTime", System.currentTimeMillis() - 59000).commit()
        assertTrue(AuthPreference.isTokenValid(app))
        preferences.edit().putLong("loginTime", System.currentTimeMillis() - 60000).commit()
        assertFalse(AuthPreference.isTokenValid(app))

        // A login saved without a lifetime never gives a valid token.
        AuthPreference.saveUserLoggedIn(app, Login("Bearer", null, "access", "refresh"))
        assertFalse(AuthPreference.isTokenValid(app))
    }
}
