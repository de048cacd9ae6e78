/*
 * Describes a sector's details as Gson parses them, with its activities nested inside a
 * BaseArrayResponse. Every scalar field here, id included, is nullable.
 */
package org.elmelix.ims.feature.shared.model.response.projectsectoractivities

import com.google.gson.annotations.SerializedName

import org.elmelix.ims.feature.shared.model.response.base.BaseArrayResponse

/**
 * The is_other key arrives as a nullable integer, not a boolean.
 */
data class SectorDetailsLink(
    @SerializedName(value = "id") val id: Int?,
    @SerializedName(value = "title_code") val titleCode: String?,
    @SerializedName(value = "title") val title: String?,
    @SerializedName(value = "title_nep") val titleNep: String?,
    @SerializedName(value = "is_other") val isOther: Int?,
    @SerializedName(value = "activities") val activities: BaseArrayResponse<ActivitiesLink>
)
