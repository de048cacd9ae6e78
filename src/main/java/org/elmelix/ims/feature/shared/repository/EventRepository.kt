/*
 * Moves event forms between the local Room database and the server, and returns every operation as
 * an RxJava Single. Database writes and deletes run inside Completable actions that emit true once
 * the action finishes. Reads and network calls subscribe to their own source on the io scheduler,
 * observe on the Android main thread, and pass results or errors to an outer emitter. No state is
 * kept between calls: each method uses the database passed in or builds a fresh API service. Two
 * Calendar helpers supply the current month's bounds for pruning.
 */
package org.elmelix.ims.feature.shared.repository

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Calendar
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.request.event.EventRequestModel
import org.elmelix.ims.feature.shared.model.request.image.ImageModel
import org.elmelix.ims.feature.shared.model.response.event.EventResponse
import org.elmelix.ims.network.RetrofitHelper
import org.elmelix.ims.utils.constant.ApiConstants
import org.elmelix.ims.utils.util.GlobalUtils

/**
 * Holds no fields, so calls don't affect each other; closeDb and parseApiError come from
 * BaseRepository.
 */
class EventRepository : BaseRepository() {

    /*
    * Saves single event to room db
    *
    * */
    fun saveEventToDb(appDatabase: AppDatabase?, formDbModel: FormDbModel): Single<Boolean> {
        // The DAO insert runs when the Single is subscribed, not when this method is called; with
        // a null appDatabase nothing is written and the Single still emits true, while an
        // exception from the insert surfaces as onError.
        return Completable.fromAction {
            appDatabase?.appDao()?.insertEventForm(formDbModel)
        }.toSingleDefault(true)
    }

    /*
    * Gets events from room db
    *
    * */
    fun getEventsFromDbForUser(
        appDatabase: AppDatabase?,
        userId: Int,
        isSentToServer: Boolean
    ): Single<List<FormDbModel>> {
        // Bridges the DAO's reactive query into a new Single: the list is forwarded on the main
        // thread, and on a null list or a query error closeDb is called before the error is passed
        // on.
        return Single.create {
            appDatabase?.appDao()?.getEventsFromDbForUser(userId, isSentToServer)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ events ->
                    if (events != null) {
                        it.onSuccess(events)
                    } else {
                        closeDb(appDatabase)
                        it.onError(ApiConstants.defaultError)
                    }
                }, { throwable ->
                    closeDb(appDatabase)
                    it.onError(throwable)
                })
        }
    }

    /*
    * Sends an event to server
    *
    * */
    fun sendEvents(token: String, event: FormDbModel): Single<EventResponse> {
        // The event is wrapped in an EventRequestModel and serialized with GlobalUtils.buildGson
        // before it is posted with the token.
        return Single.create { emitter ->
            RetrofitHelper().getApiService().postEvent(
                token,
                GlobalUtils.buildGson(EventRequestModel(event))
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // A successful HTTP status is not enough on its own; a response with no
                        // data payload is reported as the default error.
                        if (response.body()?.data != null) {
                            emitter.onSuccess(response.body()?.data as EventResponse)
                        } else {
                            emitter.onError(ApiConstants.defaultError)
                        }
                    } else {
                        // For unsuccessful responses the status code and error body go to
                        // parseApiError, whose result becomes the Throwable message.
                        emitter.onError(
                            Throwable(
                                parseApiError(
                                    response.code(),
                                    response.errorBody()
                                )
                            )
                        )
                    }
                }, {
                    // Transport failures are replaced by the default error, so the original cause
                    // never reaches the subscriber.
                    emitter.onError(ApiConstants.defaultError)
                })
        }
    }


    /*
    * Sends image files to server
    *
    * */
    fun sendEventImage(token: String, imageFilePathList: List<String>?): Single<List<ImageModel>> {
        // isNullOrEmpty covers both null and zero items, which is what lets the !! below hold.
        if (imageFilePathList.isNullOrEmpty().not()) {
            val fileList = ArrayList<MultipartBody.Part>()
            val MEDIA_TYPE_IMAGE = MediaType.parse("image/*")
            // Parts are built on the calling thread as soon as this method runs, not at
            // subscription time.
            val imageCount = imageFilePathList!!.size
            for (i in 0 until imageCount) {
                val imageFile = File(imageFilePathList[i])
                // Paths whose file does not exist are skipped silently; if none exist, the request
                // is still sent with an empty part list.
                if (imageFile.exists()) {
                    val requestFile = RequestBody.create(MEDIA_TYPE_IMAGE, imageFile)
                    // Every part shares the form field name from ApiConstants and keeps the file's
                    // own name, e.g. the path "/sdcard/a.jpg" gives a part with filename "a.jpg".
                    val filePart =
                        MultipartBody.Part.createFormData(
                            ApiConstants.imageUploadParameter,
                            imageFile.name,
                            requestFile
                        )
                    fileList.add(filePart)
                }
            }

            return Single.create { emitter ->
                RetrofitHelper().getApiService().postEventImage(
                    token,
                    fileList
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        if (response.isSuccessful) {
                            if (response.body()?.data != null)
                                emitter.onSuccess(response.body()?.data as List<ImageModel>)
                            else
                                emitter.onError(ApiConstants.defaultError)
                        } else {
                            emitter.onError(
                                Throwable(
                                    parseApiError(
                                        response.code(),
                                        response.errorBody()
                                    )
                                )
                            )
                        }
                    }, {
                        emitter.onError(ApiConstants.defaultError)
                    })
            }


        } else {
            // Emits an empty list at once, without any network call.
            return Single.just(emptyList())
        }
    }


    /*
   * Deletes the entry of event from form db model table
   *
   * */
    fun deleteFormsForId(appDatabase: AppDatabase?, formId: Int): Single<Boolean> {
        // Like the insert, the delete runs on subscription and still reports true when appDatabase
        // is null.
        return Completable.fromAction {
            appDatabase?.appDao()?.deleteFormsForId(formId)
        }.toSingleDefault(true)
    }


    /*
    * Gets the form for formId from db
    *
    * */
    fun getEventForFormIdFromDbForUser(
        appDatabase: AppDatabase?,
        formId: Int,
        userId: Int
    ): Single<FormDbModel> {
        return Single.create {
            // Same bridging and error handling as getEventsFromDbForUser, for one form matched by
            // both formId and userId.
            appDatabase?.appDao()?.getEventForFormIdFromDbForUser(formId, userId)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ events ->
                    if (events != null) {
                        it.onSuccess(events)
                    } else {
                        closeDb(appDatabase)
                        it.onError(ApiConstants.defaultError)
                    }
                }, { throwable ->
                    closeDb(appDatabase)
                    it.onError(throwable)
                })
        }

    }

    /**
     * Passes the current month's first and last instants, in epoch milliseconds, to the DAO; which
     * rows get removed relative to that range is decided by the DAO query.
     */
    fun deleteFormsOfOldMonthForUser(
        userId: Int,
        appDatabase: AppDatabase?
    ): Single<Boolean> {
        return Completable.fromAction {
            appDatabase?.appDao()?.deleteOldEventsFromDbForUser(
                userId,
                getFirstDateOfCurrentMonth(),
                getLastDateOfCurrentMonth()
            )
        }.toSingleDefault(true)
    }

    /**
     * Returns day 1 at 00:00:00.000 of this month.
     */
    private fun getFirstDateOfCurrentMonth(): Long {
        // Calendar.getInstance uses the device's default time zone and locale, so both bounds
        // follow the device settings.
        val aCalendar = Calendar.getInstance()
        // getActualMinimum gives 1 for DATE and 0 for each time field, so any day in March maps to
        // March 1, 00:00:00.000 local time.
        aCalendar.set(Calendar.DATE, aCalendar.getActualMinimum(Calendar.DATE))
        aCalendar.set(Calendar.HOUR_OF_DAY, aCalendar.getActualMinimum(Calendar.HOUR_OF_DAY))
        aCalendar.set(Calendar.MINUTE, aCalendar.getActualMinimum(Calendar.MINUTE))
        aCalendar.set(Calendar.SECOND, aCalendar.getActualMinimum(Calendar.SECOND))
        aCalendar.set(Calendar.MILLISECOND, aCalendar.getActualMinimum(Calendar.MILLISECOND))
        return aCalendar.timeInMillis
    }

    /**
     * For a 30-day month this returns day 30 at 23:59:59.999.
     */
    private fun getLastDateOfCurrentMonth(): Long {
        val aCalendar = Calendar.getInstance()
        // getActualMaximum reads the length of the current month, so February of a non-leap year
        // yields day 28, and the time fields become 23, 59, 59 and 999.
        aCalendar.set(Calendar.DATE, aCalendar.getActualMaximum(Calendar.DATE))
        aCalendar.set(Calendar.HOUR_OF_DAY, aCalendar.getActualMaximum(Calendar.HOUR_OF_DAY))
        aCalendar.set(Calendar.MINUTE, aCalendar.getActualMaximum(Calendar.MINUTE))
        aCalendar.set(Calendar.SECOND, aCalendar.getActualMaximum(Calendar.SECOND))
        aCalendar.set(Calendar.MILLISECOND, aCalendar.getActualMaximum(Calendar.MILLISECOND))
        return aCalendar.timeInMillis
    }

}
