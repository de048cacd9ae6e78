/*
 * Keeps a BaseArrayResponse of LocalGov in one Room text column by serializing it to JSON with
 * Gson and deserializing it on read.
 */
package org.elmelix.ims.database.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.elmelix.ims.feature.shared.model.response.base.BaseArrayResponse
import org.elmelix.ims.feature.shared.model.response.states.LocalGov

class TypeConverterLocalGov {

    @TypeConverter
    fun stringToList(data: String?): BaseArrayResponse<LocalGov>? {

        // Null column text becomes a response of two empty lists, so a null column never reaches
        // callers as null.
        if (data == null) {
            return BaseArrayResponse(arrayListOf(), arrayListOf())
        }
        val listType = object : TypeToken<BaseArrayResponse<LocalGov>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun listToString(someObjects: BaseArrayResponse<LocalGov>?): String {
        return Gson().toJson(someObjects)
    }

}
