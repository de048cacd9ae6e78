/*
 * Drives the new-event form under Robolectric and checks five things: its guard against taps
 * before data loads, its cascading spinners and multi-select dialogs, its live totals, the prompt
 * on going back, and its save rules. The first test builds the activity directly. The others open
 * it from Home. The save test breaks one value at a time, so each toast names the first rule still
 * failing. It then stores a training and a household visit and reads both back as unsent events.
 * The database is closed after every test.
 */
package org.elmelix.ims.feature.addevent

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.elmelix.ims.R
import org.elmelix.ims.closeDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The event form, from Home's lylAddEvent. */
@RunWith(RobolectricTestRunner::class)
class NewEventFormTest {

    @After
    fun closeDb() {
        closeDatabase()
    }

    @Test
    fun multiSelectFieldsTappedBeforeTheFormDataHasLoadedDoNotCrash() {
        // A TestScheduler only runs queued work when its clock is advanced, and nothing here
        // advances it. Every IO task the activity schedules therefore stays pending, and the
        // form's lists stay empty.
        RxJavaPlugins.setIoSchedulerHandler { TestScheduler() }
        try {
            val a = Robolectric.buildActivity(NewEventActivity::class.java).setup().get()
            // Each multi-select field still opens its dialog, with zero rows, instead of failing
            // on data that has not arrived.
            listOf(R.id.txvPns, R.id.txvAgeRange, R.id.txvPwdTypes).forEach {
                a.click(it)
                assertEquals(0, latestDialog().findViewById<RecyclerView>(R.id.rcvFieldValues).adapter!!.itemCount)
            }
            // The special programme field answers with an error toast while its data is missing.
            a.click(R.id.txvSpecialProgramType)
            assertEquals(a.getString(R.string.error_special_program_type), lastToast())
        } finally {
            // Puts back the default IO scheduler even when an assertion failed, so later tests run
            // their IO work.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }

    @Test
    fun spinnersCascadeDialogsFillTheFieldsTotalsFollowAndBackAsks() {
        val a = openHome().openForm()
        // province -> district -> local body -> ward -> community
        assertEquals(listOf("Koshi Province", "Bagmati Province"), a.items(R.id.sprProvience))
        assertEquals(listOf("Shanti Tole", "Pragati Tole"), a.items(R.id.sprCommunity))
        // Choosing the second province and then its second district narrows the local bodies to
        // that district's two.
        a.select(R.id.sprProvience, 1)
        a.select(R.id.sprDistrict, 1)
        assertEquals(listOf("Lalitpur Metropolitan City", "Godawari Municipality"), a.items(R.id.sprLocalBodies))
        a.select(R.id.sprWard, 1)
        assertEquals(listOf("Ganesh Tole"), a.items(R.id.sprCommunity))
        // Going back to the first province and the first ward restores the first district and
        // community lists.
        a.select(R.id.sprProvience, 0)
        a.select(R.id.sprWard, 0)
        assertEquals(listOf("Morang", "Sunsari"), a.items(R.id.sprDistrict))
        assertEquals(listOf("Shanti Tole", "Pragati Tole"), a.items(R.id.sprCommunity))

        // programme types: special, other, household
        assertEquals(listOf("Training", "Awareness programme", "Special programme", "Household visit", "Other"), a.items(R.id.sprPrograms))
        // Index 2, Special programme, shows both the special type row and the household owner row.
        a.select(R.id.sprPrograms, 2)
        assertTrue(a.shown(R.id.lnrSpecialProgramType) && a.shown(R.id.lnrHouseHoldOwner))
        // Picking rows 0 and 1 writes their names into the field, joined by a comma and a space.
        a.choose(R.id.txvSpecialProgramType, 0, 1)
        assertEquals("Nutrition support, Cash transfer", a.text(R.id.txvSpecialProgramType))
        a.choose(R.id.txvHouseHoldOwner, 0, 1)
        assertEquals("Hari Bahadur Karki, Gita Devi Rai", a.text(R.id.txvHouseHoldOwner))
        // Index 4 (Other) shows the other-type row and hides the special one. Index 3 (Household
        // visit) hides the people counts and the photo area. Index 0 (Training) brings the counts
        // back.
        a.select(R.id.sprPrograms, 4)
        assertTrue(a.shown(R.id.lnlOtherProgramType) && !a.shown(R.id.lnrSpecialProgramType))
        a.select(R.id.sprPrograms, 3)
        assertFalse(a.shown(R.id.lnlPeopleDirect) || a.shown(R.id.lnlPeopleInDirect) || a.shown(R.id.rllPhoto))
        a.select(R.id.sprPrograms, 0)
        assertTrue(a.shown(R.id.lnlPeopleDirect) && !a.shown(R.id.lnlOtherProgramType))

        // project -> sector (other sector) -> activity -> sub-activity; venue
        assertEquals(listOf("Health", "Education", "Other"), a.items(R.id.sprSectors))
        assertEquals(listOf("Eye check-up", "Dental check-up"), a.items(R.id.sprSubActivityEvents))
        assertTrue(a.shown(R.id.lnlSubActivity))
        // The second activity has no sub-activities, so the sub-activity row is hidden.
        a.select(R.id.sprActivityEvents, 1)
        assertFalse(a.shown(R.id.lnlSubActivity))
        // The third sector, Other, shows the free-text sector row and narrows the activities to
        // one.
        a.select(R.id.sprSectors, 2)
        assertTrue(a.shown(R.id.lnlOtherSector))
        assertEquals(listOf("Other activity"), a.items(R.id.sprActivityEvents))
        // Switching to the second project gives a new sector list without the other-sector row,
        // plus that project's own sub-activities.
        a.select(R.id.sprProject, 1)
        assertEquals(listOf("Livelihood", "Other"), a.items(R.id.sprSectors))
        assertFalse(a.shown(R.id.lnlOtherSector))
        assertEquals(listOf("Tailoring", "Mobile phone repair"), a.items(R.id.sprSubActivityEvents))
        assertEquals(listOf("Community hall", "School", "Health post"), a.items(R.id.sprVenue))

        // multi-select dialogs and their count rows; the choice is kept for the next opening
        a.choose(R.id.txvPns, 0, 2)
        assertEquals("Sunrise Community Trust, Women's Empowerment Forum", a.text(R.id.txvPns))
        a.choose(R.id.txvAgeRange, 0, 2)
        assertEquals("Below 18, 60 and above", a.text(R.id.txvAgeRange))
        // Each chosen age range adds a row to the count list, titled with a trailing asterisk.
        assertEquals(listOf("Below 18 *", "60 and above *"), a.rowTitles(R.id.rcvAgeRange))
        a.choose(R.id.txvPwdTypes, 1, 2)
        assertEquals(listOf("Visual *", "Hearing *"), a.rowTitles(R.id.rcvPwdTypes))
        // The dialog reopens with rows 0 and 2 still ticked, so tapping row 0 again unticks it and
        // only the 60 and above row remains.
        a.choose(R.id.txvAgeRange, 0)
        assertEquals(listOf("60 and above *"), a.rowTitles(R.id.rcvAgeRange))
        // Reopening the partner dialog shows rows 0 and 2 still ticked from the earlier choice.
        a.click(R.id.txvPns)
        val rows = latestDialog().findViewById<RecyclerView>(R.id.rcvFieldValues)
        assertEquals(listOf(true, false, true), (0..2).map {
            rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<CheckBox>(R.id.ckbField).isChecked
        })
        latestDialog().dismiss()

        // dates and totals
        a.pickDate(R.id.txvStartDate, 2026, 2, 10)
        a.pickDate(R.id.txvEndDate, 2026, 2, 12)
        assertEquals("2026-03-10", a.text(R.id.txvStartDate))
        assertEquals("2026-03-12", a.text(R.id.txvEndDate))
        listOf(R.id.edtMaleParticipant to "3", R.id.edtFemaleParticipant to "2", R.id.edtOtherParticipant to "1",
            R.id.edtMaleParticipantIndirect to "4", R.id.edtFemaleParticipantIndirect to "0", R.id.edtOtherParticipantIndirect to "1",
            R.id.edtMaleParticipantMobilized to "1", R.id.edtFemaleParticipantMobilized to "2", R.id.edtOtherParticipantMobilized to "1")
            .forEach { (id, value) -> a.type(id, value) }
        // Totals follow each typed count: direct 3+2+1=6, indirect 4+0+1=5, people reached 6+5=11,
        // and mobilized 1+2+1=4.
        assertEquals(listOf("6", "5", "11", "4"), listOf(R.id.edtTotalParticipant, R.id.edtTotalParticipantIndirect,
            R.id.edtTotalPeopleReached, R.id.edtTotalParticipantMobilized).map { a.text(it) })

        // the back arrow asks; cancel stays, ignore leaves
        val toolbar = a.findViewById<Toolbar>(R.id.tlbEvent)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        settle()
        latestDialog().findViewById<View>(R.id.btnCancelChanges).performClick()
        settle()
        // Cancel keeps the form open. The later back press followed by ignore finishes it without
        // storing anything.
        assertFalse(a.isFinishing)
        a.onBackPressed()
        settle()
        latestDialog().findViewById<View>(R.id.lylIgnoreChanges).performClick()
        settle()
        assertTrue(a.isFinishing)
        assertTrue(unsentEvents().isEmpty())
    }

    @Test
    fun saveShowsTheFirstFailingRuleOrStoresTheEvent() {
        val home = openHome()
        val a = home.openForm()
        // Taps save and expects the toast for the given message, which is the first rule still
        // failing.
        fun saveSays(messageId: Int) {
            a.click(R.id.btnSaveEvent)
            assertEquals(a.getString(messageId), lastToast())
        }
        // With nothing filled in, the partner organisation check fails first.
        saveSays(R.string.pns_required)
        a.fillValidForm()
        // Ethnicity counts must match the direct total. The stored values 2+2+1+0 make 5, matching
        // 3+2+0 direct, so a Dalit count of 2 gives 6 and fails.
        a.type(R.id.edtDalit, "2")
        saveSays(R.string.total_gender_ethnicity_equal_required)
        a.type(R.id.edtDalit, "1")
        a.choose(R.id.txvAgeRange, 0, 1)
        // Age counts of 3+3=6 go past the direct total of 5 and fail. 3+2=5 passes.
        a.counts(R.id.rcvAgeRange, "3", "3")
        saveSays(R.string.total_age_range_should_exceed_total_gender_total)
        a.counts(R.id.rcvAgeRange, "3", "2")
        a.type(R.id.edtPwdParticipants, "1")
        a.choose(R.id.txvPwdTypes, 0, 1)
        // Two PwD types counted 1+1=2 go past the single PwD participant. 0+1=1 passes.
        a.counts(R.id.rcvPwdTypes, "1", "1")
        saveSays(R.string.total_pwd_participant_range_should_exceed_total_types__of_pwd)
        a.counts(R.id.rcvPwdTypes, "0", "1")
        // A start on the 13th falls after the end date, which the stored event shows as the 12th.
        // The 11th passes.
        a.pickDate(R.id.txvStartDate, 2026, 2, 13)
        saveSays(R.string.date_not_valid)
        a.pickDate(R.id.txvStartDate, 2026, 2, 11)
        a.saveAndLeave()
        assertEquals(a.getString(R.string.success_form_save), lastToast())

        // single() also shows that none of the failed attempts stored an event.
        val e = unsentEvents().single()
        // Spinner choices are stored as ids, with the province kept as a string.
        assertEquals(listOf("1", 104, 10401, 1, 1), listOf(e.province, e.district, e.localBodies, e.ward, e.communityNameId))
        assertEquals(listOf(listOf(1, 3), 1, 1, 1, 1, 1, 1), listOf(e.pns, e.programType, e.project, e.sector, e.activity, e.subActivity, e.venue))
        assertEquals(listOf("2026-03-11", "2026-03-12", "Ward office hall", "Ram Thapa", "Good"),
            listOf(e.startDate, e.endDate, e.venueDetails, e.trainer, e.remarks))
        assertEquals(listOf(3, 2, 0, 5, 2, 2, 1, 0, 1), listOf(e.maleDirectParticipant, e.femaleDirectParticipant,
            e.otherDirectParticipant, e.totalDirectParticipant?.toInt(), e.bcts, e.janajati, e.dalit, e.otherMinorities, e.pwdParticipants))
        assertEquals(listOf(1 to "3", 2 to "2"), e.ageRange!!.map { it.id to it.value })
        assertEquals(listOf(1 to "0", 2 to "1"), e.pwdTypes!!.map { it.id to it.value })
        assertEquals(listOf("1", "0", "0"), e.others!!.map { it.value })
        assertEquals(false, e.formSentToServer)

        // a household visit skips the counts
        val h = home.openForm()
        // With Household visit chosen, saving needs no people counts.
        h.select(R.id.sprPrograms, 3)
        h.choose(R.id.txvPns, 1)
        h.pickDate(R.id.txvStartDate, 2026, 2, 10)
        h.pickDate(R.id.txvEndDate, 2026, 2, 10)
        h.type(R.id.edtVenueDetails, "Courtyard")
        h.type(R.id.edtTrainer, "Sita Sharma")
        h.type(R.id.edtRemarks, "Visited")
        h.saveAndLeave()
        // The household visit is picked out of the two unsent events by its flag.
        val visit = unsentEvents().single { it.isHousehold }
        assertEquals(listOf(listOf(2), 4, "Visited"), listOf(visit.pns, visit.programType, visit.remarks))
        assertNull(visit.maleDirectParticipant)
    }
}
