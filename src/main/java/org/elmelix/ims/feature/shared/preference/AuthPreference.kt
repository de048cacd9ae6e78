/*
 * Keeps the login session in a private shared-preferences file. saveUserLoggedIn writes the token
 * data with a login timestamp, the getters read it back for request headers and session checks,
 * and terminateUser wipes it. Every method opens the same file by PreferenceConstants.authPref, so
 * they share state only through those stored keys.
 */
package org.elmelix.ims.feature.shared.preference

import android.content.Context
import android.content.SharedPreferences

import org.elmelix.ims.feature.shared.model.response.login.Login
import org.elmelix.ims.utils.constant.PreferenceConstants

object AuthPreference {

    fun saveUserLoggedIn(context: Context, login: Login) {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                PreferenceConstants.authPref,
                Context.MODE_PRIVATE
        )
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // later reads in this process already see them.
        sharedPreferences.edit().apply {
            putString(PreferenceConstants.tokenType, login.tokenType)
            putString(PreferenceConstants.token, login.accessToken)
            putString(PreferenceConstants.refreshToken, login.refreshToken)
            // A missing expiresIn is stored as 0, which makes isTokenValid return false.
            putLong(PreferenceConstants.expireTime, login.expiresIn ?: 0)
            // This is the login time in milliseconds, and isTokenValid measures elapsed time from
            // it.
            putLong(PreferenceConstants.loginTime, System.currentTimeMillis())
            putBoolean(PreferenceConstants.isLoggedIn, true)
            apply()
        }
    }

    fun getUserLoggedIn(context: Context): Boolean {
        return context.getSharedPreferences(PreferenceConstants.authPref, Context.MODE_PRIVATE)
                .getBoolean(PreferenceConstants.isLoggedIn, false)
    }

    fun getToken(context: Context?): String {
        val sharedPreferences = context?.getSharedPreferences(PreferenceConstants.authPref, Context.MODE_PRIVATE)
        val tokenType = sharedPreferences?.getString(PreferenceConstants.tokenType, "") ?: ""
        val token = sharedPreferences?.getString(PreferenceConstants.token, "")
        // Joins the type and the token with a space, so tokenType "Bearer" and token "abc" give
        // "Bearer abc".
        return "$tokenType $token"
    }

    fun getRefreshToken(context: Context?): String {
        val sharedPreferences = context?.getSharedPreferences(PreferenceConstants.authPref, Context.MODE_PRIVATE)
        return sharedPreferences?.getString(PreferenceConstants.refreshToken, "") ?: ""
    }

    fun terminateUser(context: Context) {
        // clear() drops every key, so getUserLoggedIn falls back to false afterwards.
        context.getSharedPreferences(PreferenceConstants.authPref, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()
    }

    fun isTokenValid(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(PreferenceConstants.authPref, Context.MODE_PRIVATE)
        val loginTime = sharedPreferences.getLong(PreferenceConstants.loginTime, 0)
        val expireTime = sharedPreferences.getLong(PreferenceConstants.expireTime, 0)
        // Elapsed milliseconds are compared directly with the stored expireTime. For example,
        // loginTime 1000, expireTime 3600 and now 4000 give 3000 < 3600, so true; with nothing
        // saved both are 0 and the result is false.
        return (System.currentTimeMillis() - loginTime) < expireTime
    }
}
