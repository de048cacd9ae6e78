/*
 * Holds the fields of a password-grant login body, which Gson writes under the JSON keys given.
 */
package org.elmelix.ims.feature.shared.model.request.login

import com.google.gson.annotations.SerializedName

/**
 * All properties are private, so callers can only build and serialize it. clientId, clientSecret
 * and grantType have fixed defaults.
 */
data class LoginRequest(
    @SerializedName("clientId") private val clientId: String? = "YOUR_CLIENT_ID",
    @SerializedName("clientSecret") private val clientSecret: String? = "YOUR_CLIENT_SECRET",
    @SerializedName("username") private val username: String?,
    @SerializedName("password") private val password: String?,
    @SerializedName("grantType") private val grantType: String = "password",
    @SerializedName("refreshToken") private val refreshToken: String = ""
)
