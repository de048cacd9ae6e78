/*
 * Starts a login only while a view is attached. It shows loading first. On success the view saves
 * the response and goes home; on failure it shows the error's localized message.
 */
package org.elmelix.ims.feature.auth

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class SignInPresenter: MvpBasePresenter<SignInView>() {

    private val signInInteractor = SignInInteractor()

    fun doLogin(username: String, password: String) = ifViewAttached {view ->
        view.showLoading()
        // No scheduler is chosen here, so both callbacks run on whatever thread the interactor's
        // Single emits on.
        signInInteractor.doLogin(username, password)
                .subscribe({
                    view.hideLoading()
                    view.saveLoginResponse(it)
                    view.navigateToHome()
                }, {
                    view.hideLoading()
                    view.showMessage(it.localizedMessage)
                })
    }
}
