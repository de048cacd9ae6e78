/*
 * Sends each finished edit of a count field to one of four listener methods, chosen by the view id
 * the watcher was built with. One class can serve every count field, but each field needs its own
 * instance so that the id matches that field. An id outside the listed ones triggers nothing.
 */
package org.elmelix.ims.utils.util

import android.text.Editable
import android.text.TextWatcher
import org.elmelix.ims.R
import org.elmelix.ims.utils.listener.TextWatcherListener

/**
 * Watches one count field and, after each change, calls the listener method of the group that
 * the field's id belongs to.
 */
class GenericTextWatcher(private val viewId: Int, private val listener: TextWatcherListener) : TextWatcher {

    /**
     * Only the finished edit matters, so this callback and the next are left empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        when (viewId) {
            R.id.edtMaleParticipant, R.id.edtFemaleParticipant, R.id.edtOtherParticipant ->
                listener.onParticipantTextChange()
            R.id.edtMaleParticipantIndirect, R.id.edtFemaleParticipantIndirect, R.id.edtOtherParticipantIndirect ->
                listener.onParticipantIndirectTextChange()
            R.id.edtMaleParticipantMobilized, R.id.edtFemaleParticipantMobilized, R.id.edtOtherParticipantMobilized ->
                listener.onParticipantMobilizedTextChange()
            // The two total fields share one callback: editing edtTotalParticipantIndirect calls
            // onTotalPeopleTextChange, just as edtTotalParticipant does.
            R.id.edtTotalParticipant, R.id.edtTotalParticipantIndirect ->
                listener.onTotalPeopleTextChange()
        }
    }
}
