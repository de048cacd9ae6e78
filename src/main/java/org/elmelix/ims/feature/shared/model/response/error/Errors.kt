package org.elmelix.ims.feature.shared.model.response.error

import com.google.gson.annotations.SerializedName

/**
 * One entry of the server's "errors" list; both fields are empty when the body names no error.
 */
data class Errors(
    @SerializedName("code") val code: String = "",
    @SerializedName("detail") val detail: String = ""
)
