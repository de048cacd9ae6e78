package org.elmelix.ims.feature.shared.model.response.event

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a posted event: the id it stored the event under.
 */
data class EventResponse(
    @SerializedName("id") val id: Int?
)
