/*
 * Loads and stores project links as RxJava Singles: one call fetches them from the remote API, and
 * three calls insert, read and delete them through the local database DAO. Remote responses are
 * unwrapped from the body, and HTTP failures become errors via parseApiError. The methods share no
 * state, so callers may fetch, save and read back in any order.
 */
package org.elmelix.ims.feature.shared.repository

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.network.RetrofitHelper
import org.elmelix.ims.utils.constant.ApiConstants

class ProjectActivitiesRepository : BaseRepository() {

    fun getProjectActivities(token: String): Single<List<ProjectLink>> {
        return Single.create { e ->
            val retrofitHelper = RetrofitHelper()
            // The request runs on the io scheduler, and its outcome is passed to e on the main
            // thread.
            retrofitHelper.getApiService().getProjectActivities(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // A successful response without data is reported as the default error, not
                        // as an empty list.
                        if (response.body()?.data != null) {
                            e.onSuccess(response.body()?.data as List<ProjectLink>)
                        } else {
                            e.onError(ApiConstants.defaultError)
                        }
                    } else {
                        // For a non-successful response, the status code and error body go to
                        // parseApiError, and its message becomes the Throwable.
                        val errorString = parseApiError(response.code(), response.errorBody())
                        e.onError(Throwable(errorString))
                    }
                }, {
                    e.onError(ApiConstants.defaultError)
                })
        }
    }

    fun saveProjectLinkToDb(
        appDatabase: AppDatabase?,
        projectLinkList: List<ProjectLink>
    ): Single<Boolean> {
        // If appDatabase is null, the action does nothing, yet the Single still emits true.
        return Completable.fromAction {
            appDatabase?.appDao()?.insertAllProjectLink(projectLinkList)
        }.toSingleDefault(true)
    }

    fun getProjectActivitiesFromDb(appDatabase: AppDatabase?): Single<List<ProjectLink>> {
        return Single.create { e ->
            appDatabase?.appDao()?.getAllProjectLink()?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                    if (it != null) e.onSuccess(it)
                    else {
                        // closeDb runs only on the two error paths, never after a successful read.
                        closeDb(appDatabase)
                        e.onError(ApiConstants.defaultError)
                    }
                }, {
                    closeDb(appDatabase)
                    e.onError(it)
                })
        }
    }

    fun deleteProjectLinkFromDb(
        appDatabase: AppDatabase?
    ): Single<Boolean> {
        return Completable.fromAction {
            appDatabase?.appDao()?.deleteProjectLink()
        }.toSingleDefault(true)
    }
}
