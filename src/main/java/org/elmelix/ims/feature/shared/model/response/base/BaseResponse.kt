/*
 * Response envelope pairing one nullable T under "data" with nullable "errors".
 */
package org.elmelix.ims.feature.shared.model.response.base

import com.google.gson.annotations.SerializedName

import org.elmelix.ims.feature.shared.model.response.error.Errors

data class BaseResponse<T>(

    @SerializedName("data") val data: T?,
    @SerializedName("errors") val errors: List<Errors>?
)
