/*
 * Wraps a FormDbModel so that Gson serializes it under the JSON key "data".
 */
package org.elmelix.ims.feature.shared.model.request.event

import com.google.gson.annotations.SerializedName
import org.elmelix.ims.feature.shared.model.form.FormDbModel

data class EventRequestModel(
    @SerializedName("data")
    private val data: FormDbModel
)
