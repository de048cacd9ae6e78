/*
 * Loads a profile and a forms-sent count into a HomeView, either from the local database or by a
 * remote sync, and can clear local data. Each method acts only through ifViewAttached and chains
 * HomeInteractor calls with flatMap, so a step starts only after the previous one emits, and any
 * failure goes straight to the error handler. The view supplies the database on every call.
 */
package org.elmelix.ims.feature.home

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.base.BasePresenter

class HomePresenter : BasePresenter<HomeView>() {
    private val homeInteractor: HomeInteractor = HomeInteractor()

    /**
     * Any failure, including the data check, falls back to a full sync via getData; because the
     * profile is shown before the user lookup, a failure there leaves the profile shown.
     */
    fun getDataIfDbEmpty() {
        ifViewAttached { view ->
            homeInteractor.checkDbHasData(view.getAppDatabase())
                    .flatMap { homeInteractor.getProfileFromDb(view.getAppDatabase()) }
                    .flatMap { profile ->
                        view.populateProfileView(profile)
                        homeInteractor.getUserFromDb(profile.id, view.getAppDatabase())
                    }
                    .subscribe(
                            { user ->
                                view.populateUserFormsSentView(user.totalFormsSent)
                            },
                            { getData() }
                    )
        }
    }

    /**
     * The steps must run in this order: the token feeds the form request, and the stored profile's
     * id is needed to delete old forms.
     */
    fun getData() {
        ifViewAttached { view ->
            view.showLoading()

            // Each database step runs on the IO scheduler and is observed on the main thread, so
            // the view calls in the next flatMap run on the main thread.
            getToken()
                    .flatMap { homeInteractor.getAllFormData(it) }
                    .flatMap { homeInteractor.saveDataToDb(it, view.getAppDatabase()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
                    .flatMap { homeInteractor.insertUserIfEmpty(it, view.getAppDatabase()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
                    .flatMap { user ->
                        view.populateUserFormsSentView(user.totalFormsSent)
                        homeInteractor.getProfileFromDb(view.getAppDatabase()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    }
                    .flatMap { profile ->
                        view.populateProfileView(profile)
                        // The success message appears only after this deletion completes, so a
                        // failure here reports an error even though the new data was already
                        // saved.
                        homeInteractor.deleteFormsOfOldMonthForUser(profile.id, view.getAppDatabase()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    }
                    .subscribe(
                            {
                                view.showMessage(R.string.data_successfully_synced)
                                view.hideLoading()
                            },
                            { throwable ->
                                view.showMessage(throwable.localizedMessage)
                                throwable.printStackTrace()
                                view.hideLoading()
                            }
                    )
        }
    }

    fun clearAllDbExceptEvents() {
        ifViewAttached { view ->
            view.showLoading()
            // On success the loading indicator is hidden first, then terminateUser and reloadMIS
            // run in that order; on failure only a message is shown.
            homeInteractor.clearAllDbExceptEvents(view.getAppDatabase())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                view.hideLoading()
                                view.terminateUser()
                                view.reloadMIS()
                            },
                            { throwable ->
                                view.hideLoading()
                                view.showMessage(throwable.localizedMessage)
                            }
                    )
        }
    }

    /**
     * A failure, such as a missing profile or user, shows 0 instead of an error.
     */
    fun getTotalFormsSent() {
        ifViewAttached { view ->
            homeInteractor.getProfileFromDb(view.getAppDatabase())
                    .flatMap { profile -> homeInteractor.getUserFromDb(profile.id, view.getAppDatabase()) }
                    .subscribe(
                            { user ->
                                view.populateUserFormsSentView(user.totalFormsSent)
                            },
                            { view.populateUserFormsSentView(0) }
                    )
        }
    }
}
