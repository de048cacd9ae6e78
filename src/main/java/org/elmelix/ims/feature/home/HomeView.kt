/*
 * Home screen contract: HomePresenter fills the profile section and the forms-sent count through
 * it.
 */
package org.elmelix.ims.feature.home

import org.elmelix.ims.feature.shared.base.BaseView
import org.elmelix.ims.feature.shared.model.response.profile.Profile

interface HomeView : BaseView {
    fun populateProfileView(profile: Profile)
    fun populateUserFormsSentView(totalFormsSent: Int)
}
