package org.elmelix.ims.feature.shared.model.response.communityName

import com.google.gson.annotations.SerializedName

/**
 * A community of the bulk master data, placed by province code, district and local body codes
 * and ward number.
 */
data class CommunityName(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val name: String?,
    @SerializedName("title_nep") val nameNepali: String?,
    @SerializedName("province") val province: String?,
    @SerializedName("district") val district: Int?,
    @SerializedName("local_bodies") val localbodies: Int?,
    @SerializedName("ward") val ward: Int?
)
