/*
 * Shared base for repositories that turns HTTP error bodies into display messages and closes an
 * app database.
 */
package org.elmelix.ims.feature.shared.repository

import java.io.IOException

import okhttp3.ResponseBody

import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.network.RetrofitHelper
import org.elmelix.ims.utils.constant.ApiConstants

open class BaseRepository {

    @Throws(IOException::class)
    protected fun parseApiError(code: Int, responseBody: ResponseBody?): String {
        val errorContent = RetrofitHelper().getFormattedError(code, responseBody)
        // Only credential and unauthenticated errors pass the server's detail text through; a 500
        // gets fixed text and any other code gets a generic retry message.
        return when (errorContent.code) {
            ApiConstants.codeCredentialError -> errorContent.detail
            ApiConstants.codeInternalServerError -> "500 Internal Server Error"
            ApiConstants.codeUnauthenticated -> errorContent.detail
            else -> "Unexpected error occurred. Please try again later."
        }
    }

    protected fun closeDb(appDatabase: AppDatabase?): Unit? {
        // Returns null without closing anything when no database is given.
        return appDatabase?.close()
    }
}
