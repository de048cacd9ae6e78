/*
 * Describes one local government unit parsed by Gson, the innermost level of the States to
 * Districts to LocalGov nesting.
 */
package org.elmelix.ims.feature.shared.model.response.states

import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

data class LocalGov(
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
    val type: String?
)
