/*
 * Wraps the login and profile network calls, and local profile storage, as RxJava Singles. Each
 * network request runs on the IO scheduler and is observed on the Android main thread. Its result
 * is re-emitted through Single.create: data from a successful body, a Throwable built by
 * parseApiError for an error status, or ApiConstants.defaultError otherwise. Database methods
 * accept a nullable AppDatabase.
 */
package org.elmelix.ims.feature.shared.repository

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.shared.model.request.login.LoginRequestModel
import org.elmelix.ims.feature.shared.model.response.login.Login
import org.elmelix.ims.feature.shared.model.response.profile.Profile
import org.elmelix.ims.network.RetrofitHelper
import org.elmelix.ims.utils.constant.ApiConstants
import org.elmelix.ims.utils.util.GlobalUtils

class SignInRepository : BaseRepository() {
    fun doLogin(loginRequest: LoginRequestModel): Single<Login> {
        // A successful status with a null body or null data falls to the elvis branch and reports
        // defaultError.
        return Single.create { e ->
            RetrofitHelper().getApiService().doLogin(
                GlobalUtils.buildGson(loginRequest)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) response.body()?.data?.let { e.onSuccess(it) } ?: e.onError(
                        ApiConstants.defaultError
                    )
                    else e.onError(Throwable(parseApiError(response.code(), response.errorBody())))
                }) {
                    // Transport errors and exceptions are replaced by defaultError, so the
                    // original throwable is dropped.
                    e.onError(ApiConstants.defaultError)
                }
        }
    }

    fun getProfile(token: String): Single<Profile> {
        return Single.create { e ->
            RetrofitHelper().getApiService().getProfile(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) response.body()?.data?.let { e.onSuccess(it) }
                        ?: e.onError(
                            ApiConstants.defaultError
                        )
                    else e.onError(Throwable(parseApiError(response.code(), response.errorBody())))
                }) {
                    e.onError(ApiConstants.defaultError)
                }
        }
    }

    fun saveProfileToDb(appDatabase: AppDatabase?, profile: Profile): Single<Boolean> {
        // No scheduler is set here, so the insert runs on the caller's scheduler. It emits true
        // once the action returns without throwing, and also when appDatabase is null and nothing
        // is written.
        return Completable.fromAction {
            appDatabase?.appDao()?.insertProfile(profile)
        }.toSingleDefault(true)
    }

    /**
     * Both failure paths call closeDb on the given database before emitting the error.
     */
    fun getProfileFromDb(appDatabase: AppDatabase?): Single<Profile> {
        return Single.create { e ->
            appDatabase?.appDao()?.getProfile()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ profile ->
                    if (profile != null) e.onSuccess(profile)
                    else {
                        // No stored profile: release the database before reporting the failure
                        closeDb(appDatabase)
                        e.onError(ApiConstants.defaultError)
                    }
                }) {
                    // Unlike the network methods, this passes the DAO's own error through
                    // unchanged.
                    closeDb(appDatabase)
                    e.onError(it)
                }
        }
    }

    fun deleteProfileFromDb(appDatabase: AppDatabase?): Single<Boolean> {
        return Completable.fromAction {
            // As with saving, true means only that the call returned, not that a row was deleted.
            appDatabase?.appDao()?.deleteProfile()
        }.toSingleDefault(true)
    }
}
