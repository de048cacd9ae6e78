/*
 * Callbacks the presenter uses to drive the event detail screen: hide progress, close, and fill
 * rows.
 */
package org.elmelix.ims.feature.eventdetail

import org.elmelix.ims.feature.shared.base.BaseView
import org.elmelix.ims.feature.shared.model.form.EventDetailModel

interface EventDetailView : BaseView {

    fun hideProgressBar()

    fun navigateToHome()

    fun populateView(eventDetailList: List<EventDetailModel>)

}
