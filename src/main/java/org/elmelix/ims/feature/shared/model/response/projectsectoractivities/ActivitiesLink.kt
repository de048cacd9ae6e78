/*
 * Describes one activity as Gson parses it, with its sub-activities nested inside a
 * BaseArrayResponse.
 */
package org.elmelix.ims.feature.shared.model.response.projectsectoractivities

import com.google.gson.annotations.SerializedName

import org.elmelix.ims.feature.shared.model.response.base.BaseArrayResponse

/**
 * The title_nep key is read into nameNepali.
 */
data class ActivitiesLink(
    @SerializedName(value = "id") val id: Int,
    @SerializedName(value = "title") val title: String?,
    @SerializedName(value = "title_nep") val nameNepali: String?,
    @SerializedName(value = "subactivities") val subActivitiesLink: BaseArrayResponse<SubActivitiesLink>
)
