/*
 * Stores a list of String in one Room text column as a JSON array, such as ["a","b"], and reads it
 * back.
 */
package org.elmelix.ims.database.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TypeConverterStringList {

    @TypeConverter
    fun stringToList(data: String?): List<String>?{

        // A null column yields an empty list instead of null.
        if (data == null) {
            return emptyList()
        }
        val listType = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun listToString(someObjects: List<String>?): String? {
        return Gson().toJson(someObjects)
    }

}
