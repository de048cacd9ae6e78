/*
 * Round-trips CommunityName lists through Gson JSON text for one Room column.
 */
package org.elmelix.ims.database.converters

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.elmelix.ims.feature.shared.model.response.communityName.CommunityName

class TypeConverterCommunityName {

    @TypeConverter
    fun stringToList(data: String?): List<CommunityName>? {

        if (data == null) {
            return arrayListOf()
        }
        val listType = object : TypeToken<List<CommunityName>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun listToString(someObjects: List<CommunityName>?): String {
        return Gson().toJson(someObjects)
    }

}
