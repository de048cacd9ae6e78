/*
 * Holds the token response that Gson parses from JSON, mapping the snake_case keys onto nullable
 * properties, so absent keys become null.
 */
package org.elmelix.ims.feature.shared.model.response.login

import com.google.gson.annotations.SerializedName

data class Login(
    @SerializedName(value = "token_type") val tokenType: String?,
    @SerializedName(value = "expires_in") val expiresIn: Long?,
    @SerializedName(value = "access_token") val accessToken: String?,
    @SerializedName(value = "refresh_token") val refreshToken: String?
)
