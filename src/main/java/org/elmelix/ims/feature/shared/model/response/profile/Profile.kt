/*
 * Describes a user profile that Gson parses from JSON and Room stores as a table row, so one class
 * serves both the network response and local storage.
 */
package org.elmelix.ims.feature.shared.model.response.profile

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName
import org.elmelix.ims.utils.constant.DbConstants

/**
 * The JSON id also serves as the Room primary key, and every other field is nullable.
 */
@Entity(tableName = DbConstants.tableProfile)
data class Profile(
    @PrimaryKey @SerializedName(value = "id") val id: Int,
    @SerializedName(value = "username") val username: String?,
    @SerializedName(value = "email") val email: String?,
    @SerializedName(value = "firstName") val firstName: String?,
    @SerializedName(value = "lastName") val lastName: String?,
    @SerializedName(value = "phone_no1") val phoneNo1: String?,
    @SerializedName(value = "phone_no2") val phoneNo2: String?,
    @SerializedName(value = "region_role_id") val regionRoleId: String?
)
