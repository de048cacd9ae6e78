/*
 * Writes a list of Int to a Room text column as a JSON array such as [1,2] and reads it back.
 */
package org.elmelix.ims.database.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TypeConverterIntList {

    @TypeConverter
    fun stringToList(data: String?): List<Int>?{

        // A null column reads as an empty list.
        if (data == null) {
            return emptyList()
        }
        val listType = object : TypeToken<List<Int>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun listToString(someObjects: List<Int>?): String? {
        return Gson().toJson(someObjects)
    }
}
