/*
 * Sends stored form events to a server one at a time, deletes forms by id one at a time, and loads
 * the current user's events for display. postEvents and deleteFormEvent each walk their list by
 * recursion: every successful async chain calls the method again with isFirst false, and a
 * nullable counter field keeps the current index between calls. A run must start with isFirst true
 * so a stale counter is cleared. An error ends the run without clearing the counter. Once the
 * index passes the end, the view shows success and reloads.
 */
package org.elmelix.ims.feature.event

import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.elmelix.ims.R
import org.elmelix.ims.feature.home.HomeInteractor
import org.elmelix.ims.feature.shared.base.BasePresenter
import org.elmelix.ims.feature.shared.model.form.FormDbModel

class EventListPresenter : BasePresenter<EventListView>() {
    private val eventListInteractor = EventListInteractor()
    private val homeInteractor = HomeInteractor()

    // Index of the item currently being processed; null when no run is in progress
    private var listCounter: Int? = null
    /**
     * Plays the same role for deleteFormEvent, so a delete run and a send run keep separate
     * positions.
     */
    private var deleteListCounter: Int? = null

    fun postEvents(isFirst: Boolean, eventList: List<FormDbModel>){
        if (isFirst)
            listCounter = null
        ifViewAttached { view ->
            if (listCounter == null && eventList.isNotEmpty()) {
                listCounter = 0
                view.showLoading(R.string.sending_form)
            }
            else if (listCounter != null) {
                // Advances until the last index, so for size 3 the indices go 0, 1, 2, and the
                // call after index 2 sets null and reports success.
                if (listCounter!! < eventList.size - 1)
                    listCounter = listCounter!! + 1
                else
                    listCounter = null
            } else
                listCounter = null

            if (listCounter != null){
                val event = eventList[listCounter!!]
                // A token is fetched before the image upload and fetched again before the event
                // post.
                getToken().flatMap {
                    eventListInteractor.postImage(it, event.photoList)
                }.flatMap {
                    // Keeps the existing photoUrlList when the upload returns no URLs.
                    if (it.isNotEmpty())
                        event.photoUrlList = it
                    getToken().flatMap { token ->
                        eventListInteractor.postEvents(token, event)
                    }
                }.flatMap {
                    // Sets the flag on the model before the database write so the stored row is
                    // marked as sent.
                    event.formSentToServer = true
                    eventListInteractor
                        .updateEventInDb(view.getAppDatabase(), event)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }.flatMap {
                   // Loads the profile so the user record can be updated by its id.
                   homeInteractor.getProfileFromDb(view.getAppDatabase())
                }.flatMap {
                    homeInteractor
                        .updateUserDb(it.id, view.getAppDatabase())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }.subscribe({
                    // Moves on to the next event only after every step for this one has succeeded.
                    postEvents(false, eventList)
                }, {
                    // Stops the run here, so a later retry needs isFirst true.
                    view.showMessage(R.string.unexpected_error_occurred)
                    view.hideLoading()
                })
            } else {
                view.showMessage(R.string.sending_form_successful)
                view.hideLoading()
                view.reloadEventsData()
            }
        }
    }

    fun deleteFormEvent(isFirst: Boolean, formIdList: List<Int>){
        if (isFirst)
            deleteListCounter = null
        ifViewAttached { view ->
            if (deleteListCounter == null && formIdList.isNotEmpty()) {
                deleteListCounter = 0
                view.showLoading(R.string.deleting_form)
            }
            else if (deleteListCounter != null) {
                if (deleteListCounter!! < formIdList.size - 1)
                    deleteListCounter = deleteListCounter!! + 1
                else
                    deleteListCounter = null
            } else
                deleteListCounter = null

            if (deleteListCounter != null){
                // Deletes the form whose id sits at the current index.
                eventListInteractor.deleteFormsForId(
                    view.getAppDatabase(),
                    formIdList[deleteListCounter!!]
                        )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        deleteFormEvent(false, formIdList)
                    }, { e ->
                        view.showMessage(R.string.unexpected_error_occurred)
                        view.hideLoading()
                    })
            } else {
                view.showMessage(R.string.deleting_form_successful)
                view.hideLoading()
                view.reloadEventsData()
            }
        }
    }

    /**
     * Looks up the stored profile first, then fetches that profile's events filtered by the sent
     * flag.
     */
    fun getEventsFromDbForUser(isSentToServer: Boolean) {
        ifViewAttached { view ->
            homeInteractor.getProfileFromDb(view.getAppDatabase())
                .flatMap {
                    eventListInteractor
                    .getEventsFromDbForUser(
                        view.getAppDatabase(),
                        it.id,
                        isSentToServer
                    ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null) {
                        // Shows the events in the reverse of the order the interactor returns.
                        view.populateEvents(it.reversed())
                    } else
                        view.showMessage(R.string.form_load_error)
                    view.hideProgressBar()
                }, { e ->
                    Log.d("Xais-form-load-error", e.localizedMessage ?: "")
                    view.showMessage(R.string.form_load_error)
                    view.hideProgressBar()
                })
        }
    }

}
