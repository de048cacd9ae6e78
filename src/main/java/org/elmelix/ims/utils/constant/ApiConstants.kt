/*
 * Endpoint paths relative to the Retrofit base URL, the Authorization header name, the image part
 * name, and error code strings compared against server Errors.
 */
package org.elmelix.ims.utils.constant

object ApiConstants {
    const val profiles = "auth/profiles"
    const val login = "auth/login"
    const val bulkMasterData = "bulk-master-data"
    const val states = "states"
    const val projectActivities = "project-activities"
    const val event = "event"
    const val eventImage = "event/upload-image"
    const val imageUploadParameter = "file_upload[]"

    const val refreshGrantType = "refresh_token"

    const val authentication = "Authorization"

    const val codeInternalServerError = "code.internal_error"
    const val codeCredentialError = "code.invalid_credentials"
    const val codeInvalidRequest = "code.refresh_token"
    const val codeUnauthenticated = "code.680"

    /**
     * Because this is a getter, each read builds a new Throwable with the same message.
     */
    val defaultError: Throwable get() {
        return Throwable("Unexpected error occurred. Please try again later.")
    }
}
