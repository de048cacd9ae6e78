/*
 * Sign-in screen that reads a username and password, rejects either one if it is blank after
 * trimming, and hands both to SignInPresenter, which reports back through the SignInView methods.
 * If the stored logged-in flag is set, the form is skipped and the user goes straight to home. The
 * route to home passes isFinish = true to Router.
 */
package org.elmelix.ims.feature.auth

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.View
import kotlinx.android.synthetic.main.activity_sign_in.*
import org.elmelix.ims.R
import org.elmelix.ims.feature.home.HomeActivity
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.preference.AuthPreference
import org.elmelix.ims.utils.extensions.enableView
import org.elmelix.ims.utils.router.Router

class SignInActivity: BaseActivity<SignInView, SignInPresenter>(), SignInView, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        initListeners()
        // This check runs on every creation, after the layout and listener are set up, so a user
        // who is already logged in never has to sign in again.
        if (AuthPreference.getUserLoggedIn(this)) navigateToHome()
    }

    override fun createPresenter(): SignInPresenter {
        return SignInPresenter()
    }

    //region - View Click Listener

    override fun onClick(view: View) {
        when(view) {
            // The click is matched by view identity, so only btnSignIn starts a login.
            btnSignIn ->
                if (validateCredentials())
                    // validateCredentials checks the same trimmed text that is sent.
                    presenter?.doLogin(edtUsername?.text.toString().trim(), edtPassword?.text.toString().trim())
        }
    }

    override fun navigateToHome() {
        Router.navigateActivity(this, isFinish = true, destination = HomeActivity::class)
    }

    //endregion

    //region - Initializers

    private fun initListeners() {
        btnSignIn?.setOnClickListener(this)
    }

    //endregion

    //region - Validators

    private fun validateCredentials(): Boolean {
        // The username is checked before the password, so at most one prompt shows per click. A
        // null field is skipped and counts as filled.
        if (edtUsername != null && edtUsername.text.toString().trim().isEmpty()) {
            btnSignIn?.let { it.enableView() }
            Snackbar.make(edtUsername, R.string.emptyUsernamePrompt, Snackbar.LENGTH_LONG).show()
            return false
        }

        if (edtPassword != null && edtPassword.text.toString().trim().isEmpty()) {
            btnSignIn?.let { it.enableView() }
            Snackbar.make(edtPassword, R.string.emptyPasswordPrompt, Snackbar.LENGTH_LONG).show()
            return false
        }

        return true
    }

    //endregion
}
