package org.elmelix.ims.feature.shared.preference

import android.content.Context
import android.content.SharedPreferences

import org.elmelix.ims.feature.shared.model.response.login.Login

object AuthPreference {

    fun saveUserLoggedIn(context: Context, login: Login) {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "AuthenticationPreference",
                Context.MODE_PRIVATE
        )
        sharedPreferences.edit().apply {
            putString("tokenType", login.tokenType)
            putString("token", login.accessToken)
            putString("refreshToken", login.refreshToken)
            // expiresIn is later compared with elapsed milliseconds, so it has to be in
            // milliseconds. A null becomes 0, which makes isTokenValid return false.
            putLong("expireTime", login.expiresIn ?: 0)
            putLong("loginTime", System.currentTimeMillis())
            putBoolean("isLoggedIn", true)
            apply()
        }
    }

    fun getUserLoggedIn(context: Context): Boolean {
        return context.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)
    }

    fun getToken(context: Context?): String {
        val sharedPreferences = context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)
        val tokenType = sharedPreferences?.getString("tokenType", "") ?: ""
        val token = sharedPreferences?.getString("token", "")
        // Joined by a space, e.g. "Bearer abc". If nothing is stored, the result is a single
        // space.
        return "$tokenType $token"
    }

    fun getRefreshToken(context: Context?): String {
        val sharedPreferences = context?.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)
        return sharedPreferences?.getString("refreshToken", "") ?: ""
    }

    /**
     * This removes every key, isLoggedIn included, so getUserLoggedIn returns false afterwards.
     */
    fun terminateUser(context: Context) {
        context.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()
    }

    fun isTokenValid(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences("AuthenticationPreference", Context.MODE_PRIVATE)
        val loginTime = sharedPreferences.getLong("loginTime", 0)
        val expireTime = sharedPreferences.getLong("expireTime", 0)
        // With loginTime 1000 and expireTime 3600000, this is true until the clock reaches
        // 3601000. If nothing is stored, both are 0 and the result is false.
        return (System.currentTimeMillis() - loginTime) < expireTime
    }
}
