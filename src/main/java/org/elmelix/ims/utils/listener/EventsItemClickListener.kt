package org.elmelix.ims.utils.listener

/**
 * Events list callbacks: a row tapped, and the selection becoming non-empty or empty.
 */
interface EventsItemClickListener {
    fun onViewClicked(formId: Int)
    fun moreEventsSelected()
    fun zeroEventsSelected()
}
