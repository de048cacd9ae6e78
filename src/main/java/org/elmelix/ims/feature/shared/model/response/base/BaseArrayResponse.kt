/*
 * Response envelope pairing a nullable list of T under "data" with nullable "errors".
 */
package org.elmelix.ims.feature.shared.model.response.base

import com.google.gson.annotations.SerializedName

import org.elmelix.ims.feature.shared.model.response.error.Errors

class BaseArrayResponse<T>(

    @SerializedName("data") val data: List<T>?,
    @SerializedName("errors") val errors: List<Errors>?
)
