/*
 * Lets Room store a BaseArrayResponse of ActivitiesLink in one text column by writing it as JSON
 * with Gson and parsing it back on read.
 */
package org.elmelix.ims.database.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.elmelix.ims.feature.shared.model.response.base.BaseArrayResponse
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ActivitiesLink

class TypeConverterActivities {

    @TypeConverter
    fun stringToList(data: String?): BaseArrayResponse<ActivitiesLink>? {

        // A null column yields a response built from two empty lists, not null.
        if (data == null) {
            return BaseArrayResponse(arrayListOf(), arrayListOf())
        }
        val listType = object : TypeToken<BaseArrayResponse<ActivitiesLink>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun listToString(someObjects: BaseArrayResponse<ActivitiesLink>?): String {
        return Gson().toJson(someObjects)
    }

}
