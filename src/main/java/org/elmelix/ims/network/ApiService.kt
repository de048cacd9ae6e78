/*
 * Declares the server endpoints as a Retrofit interface; RetrofitHelper builds the implementation
 * against its base URL, so every path here is relative to it. Each call returns an RxJava Single
 * of the raw Response rather than the body alone, so callers can check the status code and pass a
 * failed body to RetrofitHelper.getFormattedError. Every call except login takes the Authorization
 * header value as a plain string, so the caller supplies the whole value to be sent.
 */
package org.elmelix.ims.network

import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.elmelix.ims.feature.shared.model.request.image.ImageModel
import org.elmelix.ims.feature.shared.model.response.base.BaseArrayResponse
import org.elmelix.ims.feature.shared.model.response.base.BaseResponse
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.event.EventResponse
import org.elmelix.ims.feature.shared.model.response.login.Login
import org.elmelix.ims.feature.shared.model.response.profile.Profile
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.utils.constant.ApiConstants
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiService {
    @POST(ApiConstants.login)
    fun doLogin(@Body request: RequestBody): Single<Response<BaseResponse<Login>>>

    @GET(ApiConstants.profiles)
    fun getProfile(@Header(ApiConstants.authentication) bearerToken: String): Single<Response<BaseResponse<Profile>>>

    @GET(ApiConstants.bulkMasterData)
    fun getBulkData(@Header(ApiConstants.authentication) bearerToken: String): Single<Response<BaseResponse<BaseBulkData>>>

    @GET(ApiConstants.states)
    fun getStates(@Header(ApiConstants.authentication) bearerToken: String): Single<Response<BaseArrayResponse<States>>>

    @GET(ApiConstants.projectActivities)
    fun getProjectActivities(@Header(ApiConstants.authentication) bearerToken: String): Single<Response<BaseArrayResponse<ProjectLink>>>

    @POST(ApiConstants.event)
    fun postEvent(
        @Header(ApiConstants.authentication) bearerToken: String,
        @Body request: RequestBody
    ): Single<Response<BaseResponse<EventResponse>>>

    /**
     * Multipart upload in which Retrofit sends each prepared part as its own form part; the reply
     * is an array of ImageModel entries.
     */
    @Multipart
    @POST(ApiConstants.eventImage)
    fun postEventImage(
        @Header(ApiConstants.authentication) bearerToken: String,
        @Part file: List<MultipartBody.Part>?,
    ): Single<Response<BaseArrayResponse<ImageModel>>>

}
