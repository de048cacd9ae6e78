/*
 * Name of the authentication preference file and the keys it stores for login state, tokens and
 * timing.
 */
package org.elmelix.ims.utils.constant

object PreferenceConstants {
    const val authPref = "AuthenticationPreference"
    const val isLoggedIn = "isLoggedIn"
    const val tokenType = "tokenType"
    const val token = "token"
    const val refreshToken = "refreshToken"
    const val expireTime = "expireTime"
    const val loginTime = "loginTime"
}
