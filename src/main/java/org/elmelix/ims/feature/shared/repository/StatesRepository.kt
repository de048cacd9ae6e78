/*
 * Wraps the remote states request and local database access for states in RxJava Singles.
 * getStates runs the API call on the io scheduler, observes on the Android main thread and passes
 * the response's data list or an error to the outer Single. The database reads relay a DAO stream
 * the same way and call closeDb before each error. The writes wrap DAO calls in Completables that
 * become a Single emitting true.
 */
package org.elmelix.ims.feature.shared.repository

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.network.RetrofitHelper
import org.elmelix.ims.utils.constant.ApiConstants

class StatesRepository : BaseRepository() {

    fun getStates(token: String): Single<List<States>> {
        return Single.create { e ->
            RetrofitHelper().getApiService()
                .getStates(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // A successful response whose body or data is null still fails, with
                        // ApiConstants.defaultError.
                        response.body()?.data?.let {
                            e.onSuccess(it)
                        } ?: e.onError(ApiConstants.defaultError)
                    } else {
                        // A non-success status fails with a Throwable whose message parseApiError
                        // builds from the status code and error body.
                        e.onError(Throwable(parseApiError(response.code(), response.errorBody())))
                    }
                }, {
                    // Transport failures are replaced by the default error, so the original
                    // throwable is not passed on.
                    e.onError(ApiConstants.defaultError)
                })
        }
    }

    fun saveStatesToDb(appDatabase: AppDatabase?, statesList: List<States>): Single<Boolean> {
        // No scheduler is set here, so the insert runs on whatever thread subscribes; with a null
        // appDatabase the action does nothing and true is still emitted.
        return Completable.fromAction { appDatabase?.appDao()?.insertAllStates(statesList) }
            .toSingleDefault(true)
    }

    fun getAllStatesFromDb(appDatabase: AppDatabase?): Single<List<States>> {
        return Single.create { e ->
            appDatabase?.appDao()?.getAllStates()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // A null item from the DAO stream is turned into the default error after
                    // closeDb.
                    it?.let {
                        e.onSuccess(it)
                    } ?: run {
                        closeDb(appDatabase)
                        e.onError(ApiConstants.defaultError)
                    }
                }, {
                    closeDb(appDatabase)
                    e.onError(it)
                })
        }
    }

    /**
     * Follows getAllStatesFromDb step for step, reading through getOneState instead.
     */
    fun getOneStatesFromDb(appDatabase: AppDatabase?): Single<List<States>> {
        return Single.create { e ->
            appDatabase?.appDao()?.getOneState()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    it?.let {
                        e.onSuccess(it)
                    } ?: run {
                        closeDb(appDatabase)
                        e.onError(ApiConstants.defaultError)
                    }
                }, {
                    closeDb(appDatabase)
                    e.onError(it)
                })
        }
    }

    fun deleteStatesFromDb(appDatabase: AppDatabase?): Single<Boolean> {
        // An exception thrown by deleteStates fails the Single instead of emitting true.
        return Completable.fromAction { appDatabase?.appDao()?.deleteStates() }
            .toSingleDefault(true)
    }

}
