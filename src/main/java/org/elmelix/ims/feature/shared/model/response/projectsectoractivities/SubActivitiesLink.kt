/*
 * Describes one sub-activity parsed by Gson, taking its title and Nepali title from the "title"
 * and "title_nep" keys.
 */
package org.elmelix.ims.feature.shared.model.response.projectsectoractivities

import com.google.gson.annotations.SerializedName

data class SubActivitiesLink (
    @SerializedName("id")
    val id:Int,
    @SerializedName("title")
    val title:String?,
    @SerializedName("title_nep")
    val nameNepali:String?)
