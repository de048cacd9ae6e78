/*
 * Describes one entry of bulk reference data as parsed from JSON by Gson, where each property is
 * filled from the key named in its @SerializedName rather than from its own name, so "title"
 * becomes name and "title_nep" becomes nameNepali.
 */
package org.elmelix.ims.feature.shared.model.response.bulk

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-nullable; the flags is_other, is_special and is_household come in as nullable Int
 * values, not Boolean, and the null default on isHousehold applies only when the class is built
 * from Kotlin code.
 */
data class BulkData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val name: String?,
    @SerializedName("title_nep")
    val nameNepali: String?,
    @SerializedName("is_other")
    val isOther: Int?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("is_special")
    val isSpecial: Int?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("project_id")
    val projectId: List<Int>?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("is_household")
    val isHousehold: Int? = null
)
