/*
 * Converts a BaseArrayResponse of SectorLink to JSON text for a Room column and back again, using
 * Gson.
 */
package org.elmelix.ims.database.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.elmelix.ims.feature.shared.model.response.base.BaseArrayResponse
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.SectorLink

class TypeConverterSectors {

    @TypeConverter
    fun stringToList(data: String?): BaseArrayResponse<SectorLink>? {

        if (data == null) {
            return BaseArrayResponse(arrayListOf(), arrayListOf())
        }
        // The TypeToken keeps the SectorLink type argument at run time, so Gson builds SectorLink
        // objects instead of generic maps.
        val listType = object : TypeToken<BaseArrayResponse<SectorLink>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun listToString(someObjects: BaseArrayResponse<SectorLink>?): String {
        return Gson().toJson(someObjects)
    }

}
