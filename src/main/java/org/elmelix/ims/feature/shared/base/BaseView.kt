/*
 * Declares the view-side contract, on top of Mosby's MvpView, for loading indicators, user
 * messages, storing a Login response, reading tokens and ending or reloading the session.
 */
package org.elmelix.ims.feature.shared.base

import com.hannesdorfmann.mosby3.mvp.MvpView
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.shared.model.response.login.Login

interface BaseView : MvpView {

    fun showLoading()

    fun showLoading(msgId:Int)

    fun showLoading(msg:String)

    fun hideLoading()

    fun saveLoginResponse(login: Login)

    fun showMessage(message: String)

    fun showMessage(msgId: Int)

    fun terminateUser()

    fun reloadMIS()

    fun getToken():String

    fun getRefreshToken():String

    /**
     * The return is nullable, so callers must handle null.
     */
    fun getAppDatabase():AppDatabase?

    fun isTokenValid(): Boolean
}
