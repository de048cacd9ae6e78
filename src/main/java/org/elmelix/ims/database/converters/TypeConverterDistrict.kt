/*
 * Lets Room keep a BaseArrayResponse of Districts in one text column, writing it with Gson as JSON
 * and parsing it back with a TypeToken that keeps the generic type.
 */
package org.elmelix.ims.database.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.elmelix.ims.feature.shared.model.response.base.BaseArrayResponse
import org.elmelix.ims.feature.shared.model.response.states.Districts

class TypeConverterDistrict {

    @TypeConverter
    fun stringToList(data: String?): BaseArrayResponse<Districts>? {

        // A null column gives a response of two empty lists.
        if (data == null) {
            return BaseArrayResponse(arrayListOf(), arrayListOf())
        }
        val listType = object : TypeToken<BaseArrayResponse<Districts>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun listToString(someObjects: BaseArrayResponse<Districts>?): String {
        return Gson().toJson(someObjects)
    }

}
