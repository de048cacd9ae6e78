/*
 * Drives the sent-events screen end to end under Robolectric. Events are stored for user 7 and for
 * another user, and the screen is reached from the home screen's sent-events tile. The test then
 * checks the listing, select-all toggling, confirmed deletion and opening a row's detail. Helpers
 * from this package seed master data, store events and read the database, and tearDown closes the
 * database so each test starts fresh.
 */
package org.elmelix.ims.feature.event

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import org.elmelix.ims.R
import org.elmelix.ims.closeDatabase
import org.elmelix.ims.feature.event.sentevents.SentEventsActivity
import org.elmelix.ims.feature.eventdetail.EventDetailActivity
import org.elmelix.ims.feature.shared.adapter.event.EventsViewHolder
import org.elmelix.ims.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SentEventsActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        closeDatabase()
    }

    /**
     * Reads the form ids of user 7's events with the flag set to true, sorted so the comparison
     * does not depend on query order; with the flag false the same query gives the unsent event 3,
     * as the last database check shows.
     */
    private fun sentIds() = readDb(app) { db -> db.appDao().getEventsFromDbForUser(7, true).blockingGet().map { it.formId }.sorted() }

    @Test
    fun listsTheSentEventsDeletesTheSelectedAfterConfirmingAndATapOpensTheDetail() {
        val home = openHomeWithMasterData(app).get()
        storeEvent(app, formEvent(1, sent = true))
        storeEvent(app, formEvent(2, community = 2, sent = true))
        // Event 3 is unsent and event 4 is sent by user 8, so only events 1 and 2 may appear in
        // the list.
        storeEvent(app, formEvent(3))
        storeEvent(app, formEvent(4, sent = true, createdBy = 8))
        home.findViewById<View>(R.id.lylSentEvents).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(SentEventsActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(SentEventsActivity::class.java, started).setup().get()
        // The list loads asynchronously, so rows are only read once the progress overlay is gone.
        waitFor { activity.findViewById<View>(R.id.rllProgress).visibility == View.GONE }
        // A local function rather than a value, so each call reads the rows bound at that moment,
        // after selection and deletion have changed them.
        fun rows() = activity.findViewById<RecyclerView>(R.id.rcvSentEvent).boundRows<EventsViewHolder>()
        val delete = activity.findViewById<Button>(R.id.btnDeleteSelected)
        val selectAll = activity.findViewById<Button>(R.id.btnSelectAll)

        assertEquals(setOf("Trainer 1, 2026-12-6", "Trainer 2, 2026-12-6"), rows().map { it.txvEventMeta.text.toString() }.toSet())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txvError).visibility)

        // Select all acts as a toggle: the first click checks every row and enables delete, and
        // the second unchecks all rows and disables it.
        selectAll.performClick()
        assertTrue(rows().all { it.eventCheckBox.isChecked } && delete.isEnabled)
        selectAll.performClick()
        assertFalse(rows().any { it.eventCheckBox.isChecked } || delete.isEnabled)

        rows().first { it.txvEventMeta.text.startsWith("Trainer 1") }.eventCheckBox.performClick()
        assertTrue(delete.isEnabled)
        delete.performClick()
        // Clicking delete only opens a confirmation dialog; both sent events stay stored until its
        // positive button is pressed.
        assertEquals(listOf(1, 2), sentIds())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.deleting_form_successful) }
        waitFor { rows().size == 1 }
        assertEquals(listOf(2), sentIds())
        // Only the checked sent event was removed; the unsent event 3 is untouched.
        assertEquals(listOf(3), readDb(app) { it.appDao().getEventsFromDbForUser(7, false).blockingGet().map { e -> e.formId } })

        rows()[0].rllEvent.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(EventDetailActivity::class.java.name, detail.component!!.className)
        // The detail screen receives the remaining row's form id under the "formId" extra.
        assertEquals(2, detail.getIntExtra("formId", -1))
    }
}
