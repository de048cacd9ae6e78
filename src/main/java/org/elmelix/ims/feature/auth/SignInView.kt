/*
 * Adds home navigation to the base view contract that the sign-in presenter drives.
 */
package org.elmelix.ims.feature.auth

import org.elmelix.ims.feature.shared.base.BaseView

interface SignInView: BaseView {
    fun navigateToHome()
}
