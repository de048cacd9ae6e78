/*
 * Describes one sector entry that Gson fills from JSON, with its sector details nested under a
 * BaseResponse wrapper.
 */
package org.elmelix.ims.feature.shared.model.response.projectsectoractivities

import com.google.gson.annotations.SerializedName
import org.elmelix.ims.feature.shared.model.response.base.BaseResponse

/**
 * JSON "title" fills sectorName and "sectorsDetail" fills sectorDetail, so the property names
 * differ from the keys.
 */
data class SectorLink(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("sector_id")
    val sectorId: Int?,
    @SerializedName("outcome_code")
    val outcomeCode: String?,
    @SerializedName("title")
    val sectorName: String?,
    @SerializedName("title_nep")
    val nameNepali: String?,
    @SerializedName("sectorsDetail")
    val sectorDetail: BaseResponse<SectorDetailsLink>
)
