/*
 * Fetches the bulk master data from the API and caches it as one database record, and can also
 * read or delete that record. getBulkMasterData and getBulkDataFromDb wrap inner subscriptions in
 * Single.create, work on the io scheduler and deliver on the main thread. The save and delete
 * methods run on whatever thread subscribes to them.
 */
package org.elmelix.ims.feature.shared.repository

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.network.RetrofitHelper
import org.elmelix.ims.utils.constant.ApiConstants

class BulkMasterRepository : BaseRepository() {

    fun getBulkMasterData(token: String): Single<BaseBulkData> {
        return Single.create { emitter ->
            RetrofitHelper().getApiService().getBulkData(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { response ->
                                if (response.isSuccessful) {
                                    // A successful response without a data field is still reported
                                    // as the default error.
                                    if (response.body()?.data != null) {
                                        emitter.onSuccess(response.body()?.data!!)
                                    } else {
                                        emitter.onError(ApiConstants.defaultError)
                                    }
                                } else {
                                    // Non-2xx responses carry the message built by parseApiError.
                                    emitter.onError(Throwable(parseApiError(response.code(), response.errorBody())))
                                }
                            },
                            { emitter.onError(ApiConstants.defaultError) } // Handle network errors
                    )
        }
    }

    fun saveBulkDataToDb(appDatabase: AppDatabase?, bulkData: BaseBulkData): Single<Boolean> {
        // The fixed id 1 makes the cached bulk record always use the same key.
        bulkData.id = 1
        // Emits true after the insert; with a null database the action does nothing and still
        // yields true.
        return Completable.fromAction {
            appDatabase?.appDao()?.insertBulkData(bulkData)
        }
                .toSingleDefault(true)
    }

    fun getBulkDataFromDb(appDatabase: AppDatabase?): Single<BaseBulkData> {
        // The inner query subscription is handed to emitter.setDisposable, so disposing the
        // returned Single cancels it.
        return Single.create { emitter ->
            appDatabase?.appDao()?.getBulk()?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ data ->
                        if (data != null) {
                            emitter.onSuccess(data)
                        } else {
                            // The database is closed only on the empty and error paths, not after
                            // a successful read.
                            closeDb(appDatabase)
                            emitter.onError(ApiConstants.defaultError)
                        }
                    }, {
                        closeDb(appDatabase)
                        emitter.onError(it)
                    })?.let { emitter.setDisposable(it) }
        }
    }

    fun deleteBulkFromDb(appDatabase: AppDatabase?): Single<Boolean> {
        return Completable.fromAction {
            appDatabase?.appDao()?.deleteBulk()
        }
                .toSingleDefault(true)
    }
}
