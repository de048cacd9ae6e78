/*
 * Saves a list of HouseHoldOwnerName in one Room text column as Gson JSON and restores it on read.
 */
package org.elmelix.ims.database.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.elmelix.ims.feature.shared.model.response.householdOwnerName.HouseHoldOwnerName

class TypeConverterHouseHoldOwnerName {

    @TypeConverter
    fun stringToList(data: String?): List<HouseHoldOwnerName>? {

        // Null text maps to an empty list; malformed JSON is left to Gson, which throws a
        // JsonSyntaxException.
        if (data == null) {
            return arrayListOf()
        }
        val listType = object : TypeToken<List<HouseHoldOwnerName>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun listToString(someObjects: List<HouseHoldOwnerName>?): String {
        return Gson().toJson(someObjects)
    }

}
