/*
 * Describes a project that Gson parses from JSON and Room stores as a row keyed by id, with its
 * sectors nested inside it.
 */
package org.elmelix.ims.feature.shared.model.response.projectsectoractivities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import org.elmelix.ims.feature.shared.model.response.base.BaseArrayResponse
import org.elmelix.ims.utils.constant.DbConstants

/**
 * The key title maps to projectTitle and sectorsOutcome to sectors. Room cannot store a
 * BaseArrayResponse column directly, so saving sectors needs a registered TypeConverter.
 */
@Entity(tableName = DbConstants.tableProjectLink)
data class ProjectLink(
    @SerializedName(value = "id") @PrimaryKey val id: Int,
    @SerializedName(value = "title") val projectTitle: String?,
    @SerializedName(value = "title_nep") val nameNepali: String?,
    @SerializedName(value = "sectorsOutcome") val sectors: BaseArrayResponse<SectorLink>
)
