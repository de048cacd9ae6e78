/*
 * Gives presenters a Single that yields a usable access token, refreshing it through
 * SignInInteractor when the view reports it invalid and saving the new login before emitting.
 */
package org.elmelix.ims.feature.shared.base

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import io.reactivex.Single

import org.elmelix.ims.feature.auth.SignInInteractor

open class BasePresenter<T : BaseView> : MvpBasePresenter<T>() {

    val signInInteractor: SignInInteractor = SignInInteractor()

    fun getToken(): Single<String> {
        return Single.create<String> { e ->
            ifViewAttached {
                if (it.isTokenValid()) e.onSuccess(it.getToken())
                else {
                    signInInteractor.doRefresh(it.getRefreshToken())
                            .subscribe({ login ->
                                it.saveLoginResponse(login)
                                e.onSuccess(it.getToken())
                            }, { error ->
                                e.onError(error)
                            })
                }
            }
        }
    }

}
