/*
 * Describes one district parsed by Gson, with its local governments nested inside a
 * BaseArrayResponse under the capitalised "LocalGov" key.
 */
package org.elmelix.ims.feature.shared.model.response.states

import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import org.elmelix.ims.feature.shared.model.response.base.BaseArrayResponse

data class Districts(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    @SerializedName("code")
    val code: String?,
    @SerializedName("title")
    val name: String?,
    @SerializedName("title_nep")
    val nameNepali: String?,
    @SerializedName("area")
    val area: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("LocalGov")
    val localGov: BaseArrayResponse<LocalGov>?
)
