package org.elmelix.ims.feature.shared.model.response.error

import com.google.gson.annotations.SerializedName

/**
 * Body of a failed call: {"errors": [{"code": ..., "detail": ...}]}.
 */
data class ErrorWrapper(
    @SerializedName("errors") val errors: List<Errors>?
)
