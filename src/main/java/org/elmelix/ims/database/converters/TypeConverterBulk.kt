/*
 * Converts lists of BulkData to and from JSON text so Room can keep them in one column.
 */
package org.elmelix.ims.database.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.elmelix.ims.feature.shared.model.response.bulk.BulkData

class TypeConverterBulk {

    @TypeConverter
    fun stringToList(data: String?): List<BulkData>? {

        if (data == null) {
            return arrayListOf()
        }
        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // builds BulkData objects.
        val listType = object : TypeToken<List<BulkData>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun listToString(someObjects: List<BulkData>?): String {
        return Gson().toJson(someObjects)
    }

}
