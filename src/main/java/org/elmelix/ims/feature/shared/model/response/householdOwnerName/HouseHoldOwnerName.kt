package org.elmelix.ims.feature.shared.model.response.householdOwnerName

import com.google.gson.annotations.SerializedName

/**
 * A household owner of the bulk master data, placed by project, province, district, local body,
 * ward and community (the CommunityName id).
 */
data class HouseHoldOwnerName(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val name: String?,
    @SerializedName("title_nep") val nameNepali: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("project_id") val projectId: Int?,
    @SerializedName("province") val province: String?,
    @SerializedName("district") val district: Int?,
    @SerializedName("local_bodies") val localBodies: Int?,
    @SerializedName("ward") val ward: Int?,
    @SerializedName("community_id") val community: Int?
)
