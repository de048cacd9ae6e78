/*
 * Stores a list of ImageModel in a single Room column as Gson JSON text and parses it back.
 */
package org.elmelix.ims.database.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.elmelix.ims.feature.shared.model.request.image.ImageModel

class TypeConverterImage {

    @TypeConverter
    fun stringToList(data: String?): List<ImageModel>?{

        if (data == null) {
            return emptyList()
        }
        val listType = object : TypeToken<List<ImageModel>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun listToString(someObjects: List<ImageModel>?): String? {
        return Gson().toJson(someObjects)
    }

}
