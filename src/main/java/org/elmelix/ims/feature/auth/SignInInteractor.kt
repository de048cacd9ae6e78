/*
 * Builds login request bodies and sends them through SignInRepository, which returns a
 * Single<Login>. Password login and token refresh use the same repository call and differ only in
 * which LoginRequest fields are set.
 */
package org.elmelix.ims.feature.auth

import io.reactivex.Single
import org.elmelix.ims.feature.shared.model.request.login.LoginRequest
import org.elmelix.ims.feature.shared.model.request.login.LoginRequestModel
import org.elmelix.ims.feature.shared.model.response.login.Login
import org.elmelix.ims.feature.shared.repository.SignInRepository
import org.elmelix.ims.utils.constant.ApiConstants

class SignInInteractor {

    private val signInRepository = SignInRepository()

    fun doLogin(username: String, password: String): Single<Login> {
        val loginRequest = LoginRequest(
                username = username,
                password = password
        )
        return signInRepository.doLogin(LoginRequestModel(loginRequest = loginRequest))

    }
    fun doRefresh(refreshToken: String): Single<Login> {
        // A refresh sends an empty username and password and the refresh grant type, so the
        // refresh token is what identifies the user.
        val loginRequest = LoginRequest(
                username = "",
                password = "",
                grantType = ApiConstants.refreshGrantType,
                refreshToken = refreshToken
        )
        return signInRepository.doLogin(LoginRequestModel(loginRequest = loginRequest))

    }
}
