package org.elmelix.ims.utils.listener

/**
 * Told by GenericTextWatcher which group of participant counts changed.
 */
interface TextWatcherListener {
    fun onParticipantTextChange()
    fun onParticipantIndirectTextChange()
    fun onParticipantMobilizedTextChange()
    fun onTotalPeopleTextChange()
}
