package org.elmelix.ims.feature.shared.repository

import java.io.IOException

import okhttp3.ResponseBody

import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.network.RetrofitHelper

open class BaseRepository {

    @Throws(IOException::class)
    protected fun parseApiError(code: Int, responseBody: ResponseBody?): String {
        val errorContent = RetrofitHelper().getFormattedError(code, responseBody)
        // Only these three codes produce a specific message. Any other or unknown code gets the
        // generic text.
        return when (errorContent.code) {
            "code.invalid_credentials" -> errorContent.detail
            "code.internal_error" -> "500 Internal Server Error"
            "code.680" -> errorContent.detail
            else -> "Unexpected error occurred. Please try again later."
        }
    }

    /**
     * Returns null when there is no database.
     */
    protected fun closeDb(appDatabase: AppDatabase?): Unit? {
        return appDatabase?.close()
    }
}
