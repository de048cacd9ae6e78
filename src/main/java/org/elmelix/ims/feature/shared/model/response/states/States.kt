/*
 * Describes a state stored by Room in the DbConstants.tableStates table and parsed by Gson, with
 * its districts nested in a BaseArrayResponse.
 */
package org.elmelix.ims.feature.shared.model.response.states

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import org.elmelix.ims.feature.shared.model.response.base.BaseArrayResponse
import org.elmelix.ims.utils.constant.DbConstants

@Entity(tableName = DbConstants.tableStates)
data class States(
    @PrimaryKey
    @SerializedName("code")
    val code: String,
    @SerializedName("title")
    val name: String?,
    @SerializedName("title_nep")
    val nameNepali: String?,
    @SerializedName("area")
    val area: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("districts")
    val districts: BaseArrayResponse<Districts>?
)
