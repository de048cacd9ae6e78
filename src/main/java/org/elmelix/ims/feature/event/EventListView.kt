/*
 * Screen contract for showing events, hiding progress and reloading the list.
 */
package org.elmelix.ims.feature.event

import org.elmelix.ims.feature.shared.base.BaseView
import org.elmelix.ims.feature.shared.model.form.FormDbModel

interface EventListView: BaseView {
    fun populateEvents(eventList: List<FormDbModel>)
    fun hideProgressBar()
    fun reloadEventsData()
}
