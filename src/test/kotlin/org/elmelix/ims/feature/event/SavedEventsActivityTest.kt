/*
 * Tests the saved-events list opened from Home's tile, over events written straight to the
 * database with storeEvent and formEvent. The first test covers which events are listed, how
 * selection drives the delete and send buttons, and that deleting asks first. The second opens two
 * events in edit mode through editAndSave, checks the restored fields and expects saving to write
 * back equal records. The third sends events to the stub server, then sends again with the server
 * stopped. tearDown starts the stub server again, since the third test stops it.
 */
package org.elmelix.ims.feature.event

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import java.util.concurrent.TimeUnit
import org.elmelix.ims.R
import org.elmelix.ims.StubServer
import org.elmelix.ims.closeDatabase
import org.elmelix.ims.feature.addevent.NewEventActivity
import org.elmelix.ims.feature.event.savedevents.SavedEventsActivity
import org.elmelix.ims.feature.home.HomeActivity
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SavedEventsActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The send test stops the stub server, so starting it here leaves it running for the next
        // test.
        StubServer.start()
        closeDatabase()
    }

    private fun openSavedEvents(home: HomeActivity): SavedEventsActivity {
        // Under Robolectric the tap only records an intent, so the list activity is built from it
        // here.
        home.findViewById<View>(R.id.lylEditSavedEvents).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SavedEventsActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(SavedEventsActivity::class.java, intent).setup().get()
        // The list loads in the background, and a hidden progress view means its rows are in
        // place.
        waitFor { activity.findViewById<View>(R.id.rllProgress).visibility == View.GONE }
        return activity
    }

    /**
     * boundRows binds every adapter item, including rows that would be off screen.
     */
    private fun SavedEventsActivity.rows(): List<EventsViewHolder> = findViewById<RecyclerView>(R.id.rcvEventList).boundRows()
    private fun SavedEventsActivity.button(id: Int) = findViewById<Button>(id)
    /**
     * Form ids of user 7's unsent events, sorted so the assertions do not depend on list order.
     */
    private fun SavedEventsActivity.unsentIds() = readDb(app) { db -> db.appDao().getEventsFromDbForUser(7, false).blockingGet().map { it.formId }.sorted() }

    @Test
    fun listsThisUsersUnsentEventsSelectsDeletesAndOpensTheFormInEditMode() {
        val home = openHomeWithMasterData(app).get()
        val empty = openSavedEvents(home)
        // With no events, the error text is shown instead of rows.
        waitFor { empty.findViewById<View>(R.id.txvError).visibility == View.VISIBLE }
        assertEquals(0, empty.rows().size)

        // Only events 1 and 2 should be listed: 3 is already sent and 4 belongs to user 8.
        storeEvent(app, formEvent(1))
        storeEvent(app, formEvent(2, community = 2))
        storeEvent(app, formEvent(3, sent = true))
        storeEvent(app, formEvent(4, createdBy = 8))
        val activity = openSavedEvents(home)

        val rows = activity.rows()
        // Each row shows the event name, and the trainer with the end date.
        assertEquals(
            setOf(
                "Koshi Province-Morang-Biratnagar Metropolitan City-1-Shanti Tole|Trainer 1, 2026-12-6",
                "Koshi Province-Morang-Biratnagar Metropolitan City-1-Pragati Tole|Trainer 2, 2026-12-6"
            ),
            rows.map { "${it.txvProjectName.text}|${it.txvEventMeta.text}" }.toSet()
        )
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txvError).visibility)

        // select all, then clear
        activity.button(R.id.btnSelectAll).performClick()
        // After select all, every row is ticked and both delete and send are enabled. A second
        // press clears the ticks and disables both again.
        assertTrue(activity.rows().all { it.eventCheckBox.isChecked })
        assertTrue(activity.button(R.id.btnDeleteSelected).isEnabled && activity.button(R.id.btnSendSelected).isEnabled)
        activity.button(R.id.btnSelectAll).performClick()
        assertFalse(activity.button(R.id.btnDeleteSelected).isEnabled || activity.button(R.id.btnSendSelected).isEnabled)

        // one checkbox on and off, then on again and delete it after confirming
        val first = rows.first { it.txvEventMeta.text.startsWith("Trainer 1") }
        first.eventCheckBox.performClick()
        assertTrue(activity.button(R.id.btnDeleteSelected).isEnabled && activity.button(R.id.btnSendSelected).isEnabled)
        // the row bound again, as after scrolling it off screen and back, keeps its tick
        assertTrue(activity.rows().first { it.txvEventMeta.text.startsWith("Trainer 1") }.eventCheckBox.isChecked)
        first.eventCheckBox.performClick()
        assertFalse(activity.button(R.id.btnDeleteSelected).isEnabled || activity.button(R.id.btnSendSelected).isEnabled)
        first.eventCheckBox.performClick()
        activity.button(R.id.btnDeleteSelected).performClick()
        // Nothing is deleted until the confirmation dialog's positive button is pressed.
        assertEquals(listOf(1, 2), activity.unsentIds())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.deleting_form_successful) }
        waitFor { activity.rows().size == 1 }
        assertEquals(listOf(2), activity.unsentIds())
        // The sent event 3 is untouched by the delete.
        assertEquals(listOf(3), readDb(app) { it.appDao().getEventsFromDbForUser(7, true).blockingGet().map { e -> e.formId } })

        // a tap opens the form in edit mode for that event
        activity.rows()[0].rllEvent.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(NewEventActivity::class.java.name, intent.component!!.className)
        // The intent carries the edit flag and the form id of the one remaining event.
        assertTrue(intent.getBooleanExtra("isEditType", false))
        assertEquals(2, intent.getIntExtra("formId", -1))
    }

    /** Taps the event in the saved list, waits for the form to restore it, then saves it unchanged. */
    private fun editAndSave(home: HomeActivity, formId: Int, check: (NewEventActivity) -> Unit) {
        val list = openSavedEvents(home)
        // The trailing comma stops a trainer such as "Trainer 5" from also matching "Trainer 50".
        list.rows().first { it.txvEventMeta.text.startsWith("Trainer $formId,") }.rllEvent.performClick()
        // Tapping a row finishes the list as it opens the form.
        assertTrue(list.isFinishing)
        val form = Robolectric.buildActivity(NewEventActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitFor { form.findViewById<View>(R.id.rllProgress).visibility == View.GONE }
        // Advances the main looper by 1.5 seconds so delayed restore steps run before the fields
        // are checked.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        check(form)
        form.findViewById<View>(R.id.btnSaveEvent).performClick()
        waitFor { form.isFinishing }
        // An edit save shows its own success message, not the one for a new form.
        assertEquals(form.getString(R.string.success_form_edit), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editModeRestoresEveryFieldAndSavingReplacesTheRecord() {
        // Registers Picasso's provider, as the photos test does, since this event carries two
        // photos.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "org.elmelix.ims.com.squareup.picasso")
        val home = openHomeWithMasterData(app).get()
        // a special programme in Lalitpur ward 2 under an "other" sector; a training with a sub-activity
        val special = formEvent(5, photos = listOf(photoFile(app, "a.jpg"), photoFile(app, "b.jpg")), programType = 3, special = true)
            .copy(formName = "Bagmati Province-Lalitpur-Lalitpur Metropolitan City-2-Ganesh Tole", province = "3", district = 303,
                localBodies = 30301, ward = 2, communityNameId = 6, houseHoldOwnerName = listOf(6), sector = 4,
                otherSector = "Water supply", activity = 6, subActivity = null, venue = 3)
        // A Kathmandu training under project 2 whose sub-activity 4 must come back selected.
        val training = formEvent(6).copy(formName = "Bagmati Province-Kathmandu-Kathmandu Metropolitan City-1-Bishnu Tole",
            province = "3", district = 302, localBodies = 30201, communityNameId = 5, programType = 2, project = 2,
            sector = 3, activity = 4, subActivity = 4, venue = 2)
        storeEvent(app, special)
        storeEvent(app, training)

        editAndSave(home, 5) { form ->
            fun spinner(id: Int) = form.findViewById<Spinner>(id).selectedItem.toString()
            fun text(id: Int) = form.findViewById<TextView>(id).text.toString()
            assertEquals(
                listOf("Bagmati Province", "Lalitpur", "Lalitpur Metropolitan City", "2", "Ganesh Tole", "Special programme",
                    "Community Health Project", "Other", "Other activity", "Health post"),
                listOf(R.id.sprProvience, R.id.sprDistrict, R.id.sprLocalBodies, R.id.sprWard, R.id.sprCommunity, R.id.sprPrograms,
                    R.id.sprProject, R.id.sprSectors, R.id.sprActivityEvents, R.id.sprVenue).map { spinner(it) }
            )
            assertEquals("Water supply", text(R.id.edtOtherSector))
            assertEquals("Sunrise Community Trust, Women's Empowerment Forum", text(R.id.txvPns))
            assertEquals("Nutrition support, Cash transfer", text(R.id.txvSpecialProgramType))
            assertEquals("Laxmi Maharjan", text(R.id.txvHouseHoldOwner))
            assertEquals("Below 18, 18 to 59", text(R.id.txvAgeRange))
            assertEquals("Visual", text(R.id.txvPwdTypes))
            // Counts come back from the record: male 5, direct total 10, indirect total 3+2+1=6,
            // people reached 10+6=16, and mobilized 1+1+0=2.
            assertEquals(listOf("5", "10", "6", "16", "2"),
                listOf(R.id.edtMaleParticipant, R.id.edtTotalParticipant, R.id.edtTotalParticipantIndirect,
                    R.id.edtTotalPeopleReached, R.id.edtTotalParticipantMobilized).map { text(it) })
            assertEquals("2026-12-5 2026-12-6", text(R.id.txvStartDate) + " " + text(R.id.txvEndDate))
            // Both stored photo paths come back as rows.
            assertEquals(2, form.findViewById<RecyclerView>(R.id.rcvPhoto).adapter!!.itemCount)
            assertEquals("26.4525, 87.2718", text(R.id.txvGeoPoint))
        }
        editAndSave(home, 6) { form ->
            assertEquals("Mobile phone repair", form.findViewById<Spinner>(R.id.sprSubActivityEvents).selectedItem.toString())
        }

        // each save replaced its record with the same values
        val saved = readDb(app) { db -> db.appDao().getEventsFromDbForUser(7, false).blockingGet() }.associateBy { it.formId }
        assertEquals(setOf(5, 6), saved.keys)
        // createdAt is zeroed on both sides, so the comparison covers every other field.
        assertEquals(special.copy(createdAt = 0), saved.getValue(5).copy(createdAt = 0))
        assertEquals(training.copy(createdAt = 0), saved.getValue(6).copy(createdAt = 0))
    }

    @Test
    fun sendingUploadsPhotosPostsTheEventsMarksThemSentAndARefusalLeavesThemUnsent() {
        val homeController = openHomeWithMasterData(app)
        val home = homeController.get()
        storeEvent(app, formEvent(1, photos = listOf(photoFile(app, "p1.jpg"), photoFile(app, "p2.jpg"))))
        storeEvent(app, formEvent(2, community = 2))
        val list = openSavedEvents(home)
        list.button(R.id.btnSelectAll).performClick()
        list.button(R.id.btnSendSelected).performClick()
        // Sending shows the success toast, and the list then empties and shows its error text.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.sending_form_successful) }
        waitFor { list.findViewById<View>(R.id.txvError).visibility == View.VISIBLE }

        val sent = readDb(app) { it.appDao().getEventsFromDbForUser(7, true).blockingGet() }.associateBy { it.formId }
        assertEquals(setOf(1, 2), sent.keys)
        val urls = sent.getValue(1).photoUrlList!!.map { it.imageUrl!! }
        assertEquals(2, urls.size)
        // Each uploaded photo's URL lies under the images path of the API address held in the
        // ims.api.url system property.
        assertTrue(urls.all { it.startsWith(System.getProperty("ims.api.url") + "images/") })
        assertTrue(sent.getValue(2).photoUrlList.isNullOrEmpty())
        // The user's sent-form counter rises by the two events.
        assertEquals(2, readDb(app) { it.appDao().getUserFromDbSimple(7)!!.totalFormsSent })
        // Pausing and resuming Home lets the test wait for it to show the new counter.
        homeController.pause().resume()
        waitFor { home.findViewById<TextView>(R.id.txvTotalForms).text.toString() == "2" }

        // With the server stopped, the send fails: the error toast shows, event 3 stays unsent and
        // the counter stays at 2.
        StubServer.stop()
        storeEvent(app, formEvent(3))
        val again = openSavedEvents(home)
        again.button(R.id.btnSelectAll).performClick()
        again.button(R.id.btnSendSelected).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.unexpected_error_occurred) }
        assertEquals(listOf(3), again.unsentIds())
        assertEquals(2, readDb(app) { it.appDao().getUserFromDbSimple(7)!!.totalFormsSent })
    }
}
