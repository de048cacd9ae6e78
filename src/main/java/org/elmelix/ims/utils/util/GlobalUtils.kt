package org.elmelix.ims.utils.util

import okhttp3.MediaType
import okhttp3.RequestBody
import org.elmelix.ims.network.RetrofitHelper

object GlobalUtils {

    /**
     * The model written as a JSON request body, with the Gson that reads the answers.
     */
    fun buildGson(model: Any): RequestBody {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), RetrofitHelper.gson.toJson(model))
    }
}
