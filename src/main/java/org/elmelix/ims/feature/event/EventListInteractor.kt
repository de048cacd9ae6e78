/*
 * Gives the event list access to EventRepository operations. It can read a user's stored forms
 * filtered by whether they were sent, upload a form or its images with a token, and save or delete
 * stored forms. Each method returns the repository's Single unchanged, so threading and error
 * handling fall to the subscriber.
 */
package org.elmelix.ims.feature.event

import io.reactivex.Single
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.request.image.ImageModel
import org.elmelix.ims.feature.shared.model.response.event.EventResponse
import org.elmelix.ims.feature.shared.repository.EventRepository

class EventListInteractor {

    private val eventRepository = EventRepository()

    fun getEventsFromDbForUser(appDatabase: AppDatabase?, userId: Int, isSentToServer: Boolean): Single<List<FormDbModel>> {
        return eventRepository.getEventsFromDbForUser(appDatabase, userId, isSentToServer)
    }

    fun postEvents(token: String, event: FormDbModel): Single<EventResponse> {
        return eventRepository.sendEvents(token, event)
    }

    /**
     * An update reuses the repository's save call.
     */
    fun updateEventInDb(appDatabase: AppDatabase?, event: FormDbModel): Single<Boolean> {
        return eventRepository.saveEventToDb(appDatabase, event)
    }

    fun postImage(token: String, imageFilePathList: List<String>?): Single<List<ImageModel>> {
        return eventRepository.sendEventImage(token, imageFilePathList)
    }

    fun deleteFormsForId(appDatabase: AppDatabase?, formId: Int): Single<Boolean> {
        return eventRepository.deleteFormsForId(appDatabase, formId)
    }

}
