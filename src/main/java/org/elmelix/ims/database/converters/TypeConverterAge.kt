/*
 * Stores a list of AgeModel in a single Room text column as a Gson JSON array and rebuilds the
 * list when reading.
 */
package org.elmelix.ims.database.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.elmelix.ims.feature.shared.model.form.AgeModel

class TypeConverterAge {

    @TypeConverter
    fun stringToList(data: String?): List<AgeModel>?{

        // Null column text reads as an empty list rather than null.
        if (data == null) {
            return emptyList()
        }
        val listType = object : TypeToken<List<AgeModel>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun listToString(someObjects: List<AgeModel>?): String? {
        return Gson().toJson(someObjects)
    }

}
