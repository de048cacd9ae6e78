/*
 * Stores one bulk payload of lookup lists as a Room entity row, read by Gson from hyphenated JSON
 * keys.
 */
package org.elmelix.ims.feature.shared.model.response.bulk

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import org.elmelix.ims.feature.shared.model.response.communityName.CommunityName
import org.elmelix.ims.feature.shared.model.response.householdOwnerName.HouseHoldOwnerName
import org.elmelix.ims.utils.constant.DbConstants

/**
 * id is the Room primary key and has no SerializedName, so Gson matches it by field name. Each
 * list is nullable because Gson leaves a field null when its key is missing.
 */
@Entity(tableName = DbConstants.tableBulk)
data class BaseBulkData(
    @PrimaryKey var id: Int,
    @SerializedName("partners") val partners: List<BulkData>?,
    @SerializedName("sectors") val sectors: List<BulkData>?,
    @SerializedName("projects") val projects: List<BulkData>?,
    @SerializedName("activities") val activities: List<BulkData>?,
    @SerializedName("program-type") val programType: List<BulkData>?,
    @SerializedName("venue") val venue: List<BulkData>?,
    @SerializedName("pwd-types") val pwdTypes: List<BulkData>?,
    @SerializedName("age-range") val ageRange: List<BulkData>?,
    @SerializedName("other-participate") val otherParticipate: List<BulkData>?,
    @SerializedName("special-program-type") val specialProgramType: List<BulkData>?,
    @SerializedName("house-hold-owner-name") val houseHoldOwnerNameList: List<HouseHoldOwnerName>?,
    @SerializedName("community-name") val communityName: List<CommunityName>?
)
