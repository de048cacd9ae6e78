/*
 * Wraps a LoginRequest under a JSON "data" key.
 */
package org.elmelix.ims.feature.shared.model.request.login

import com.google.gson.annotations.SerializedName

data class LoginRequestModel(
    @SerializedName("data") private val loginRequest: LoginRequest
)
