/*
 * Exercises the home screen against the stub server and the Room database after a sign-in. The
 * first open downloads the profile and master data and stores them, and a later open works from
 * the database with the server stopped. The sync menu downloads again and prunes old events,
 * logout clears stored data except the events, and the language menu stores the choice and
 * recreates the screen. tearDown restarts the stub server, which one test stops, before closing
 * the database.
 */
package org.elmelix.ims.feature.home

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import java.util.Calendar
import org.elmelix.ims.R
import org.elmelix.ims.StubServer
import org.elmelix.ims.closeDatabase
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.addevent.NewEventActivity
import org.elmelix.ims.feature.auth.SignInActivity
import org.elmelix.ims.feature.shared.preference.AuthPreference
import org.elmelix.ims.onIo
import org.elmelix.ims.signIn
import org.elmelix.ims.testEvent
import org.elmelix.ims.utils.constant.Constants
import org.elmelix.ims.utils.util.LocaleHelper
import org.elmelix.ims.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks AppDatabase for the current instance rather than keeping one past
     * a test that closes the database.
     */
    private val dao get() = AppDatabase.getAppDatabase(app)!!.appDao()

    @Before
    fun setUp() {
        signIn(app)
    }

    @After
    fun tearDown() {
        StubServer.start()
        closeDatabase()
    }

    private fun openHome(): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The profile name and the form count are both filled asynchronously; once both are
        // non-empty the load has finished.
        waitFor { activity.text(R.id.txvName).isNotEmpty() && activity.text(R.id.txvTotalForms).isNotEmpty() }
        return activity
    }

    private fun HomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun firstOpenDownloadsAndStoresTheDataAndLaterOpensReadTheDatabase() {
        val first = openHome()

        assertEquals("Sita Sharma", first.text(R.id.txvName))
        assertEquals("fieldstaff", first.text(R.id.txvDistrict))
        assertEquals("sita.sharma@example.org", first.text(R.id.txvEmail))
        assertEquals("9800000001", first.text(R.id.txvContact))
        assertEquals("Field Officer", first.text(R.id.txvRole))
        // No events are stored yet, so the count is 0.
        assertEquals("0", first.text(R.id.txvTotalForms))
        // The profile, the two states, the partners in the bulk data and the two project links
        // were all stored by the first open.
        assertEquals(7, onIo { dao.getProfile().blockingGet() }.id)
        assertEquals(2, onIo { dao.getAllStates().blockingGet() }.size)
        assertTrue(onIo { dao.getBulk().blockingGet() }.partners!!.isNotEmpty())
        assertEquals(2, onIo { dao.getAllProjectLink().blockingGet() }.size)

        // With the server down, the second screen can only get the profile from the database.
        StubServer.stop()
        val second = openHome()
        assertEquals("Sita Sharma", second.text(R.id.txvName))
        assertEquals("Field Officer", second.text(R.id.txvRole))
    }

    @Test
    fun syncDownloadsAgainAndDeletesThisUsersEventsOfEarlierMonths() {
        val activity = openHome()
        val synced = activity.getString(R.string.data_successfully_synced)
        // The first open's own sync toast is awaited and then cleared, so the wait after the menu
        // click can only match the new toast.
        waitFor { ShadowToast.getTextOfLatestToast() == synced }
        ShadowToast.reset()
        // Events 1 and 3 are dated a month back, by users 7 and 8; event 2 is dated now, by user
        // 7.
        val lastMonth = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.timeInMillis
        onIo { dao.insertEventForm(testEvent(1, createdAt = lastMonth)) }
        onIo { dao.insertEventForm(testEvent(2, createdAt = System.currentTimeMillis())) }
        onIo { dao.insertEventForm(testEvent(3, createdAt = lastMonth, createdBy = 8)) }
        // Deleting the profile lets the test show that sync stores it again.
        onIo { dao.deleteProfile() }

        shadowOf(activity).clickMenuItem(R.id.itmSync)
        waitFor { ShadowToast.getTextOfLatestToast() == synced }

        assertEquals(7, onIo { dao.getProfile().blockingGet() }.id)
        // Only user 7's event from the earlier month is deleted; user 8's event 3 from last month
        // is kept.
        assertEquals(listOf(2), onIo { dao.getEventsFromDbForUser(7, false).blockingGet() }.map { it.formId })
        assertEquals(listOf(3), onIo { dao.getEventsFromDbForUser(8, false).blockingGet() }.map { it.formId })
    }

    @Test
    fun logoutClearsAllButTheEventsAndShowsTheLauncher() {
        val activity = openHome()
        onIo { dao.insertEventForm(testEvent(1, createdAt = System.currentTimeMillis())) }

        shadowOf(activity).clickMenuItem(R.id.itmLogout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { activity.isFinishing }

        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(AuthPreference.getUserLoggedIn(app))
        assertTrue(onIo { dao.getOneState().blockingGet() }.isEmpty())
        assertTrue(onIo { dao.getAllProjectLink().blockingGet() }.isEmpty())
        // Once their rows are gone these single-value queries fail instead of returning an empty
        // result, so the test checks for failure.
        assertTrue(runCatching { onIo { dao.getProfile().blockingGet() } }.isFailure)
        assertTrue(runCatching { onIo { dao.getBulk().blockingGet() } }.isFailure)
        // The stored event survives logout.
        assertEquals(1, onIo { dao.getEventsFromDbForUser(7, false).blockingGet() }.size)
    }

    @Test
    fun changingTheLanguageStoresItRecreatesTheScreenAndShowsNepaliNames() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        waitFor { activity.text(R.id.txvName).isNotEmpty() }

        shadowOf(activity).clickMenuItem(R.id.itmChangeLocale)
        ShadowDialog.getLatestDialog().findViewById<RadioButton>(R.id.rabNepali).performClick()
        // Choosing Nepali recreates the activity, so the controller's current activity changes.
        waitFor { controller.get() !== activity }

        assertEquals(Constants.nepaliCode, LocaleHelper.getLanguage(app))
        assertTrue(LocaleHelper.isNepali(controller.get()))
        assertNotSame(activity, controller.get())
        // A newly opened event form lists provinces by their Nepali names.
        assertEquals("कोशी प्रदेश", firstProvinceOnTheEventForm())

        shadowOf(controller.get()).clickMenuItem(R.id.itmChangeLocale)
        // There is no wait here; the stored language is asserted right after the click.
        ShadowDialog.getLatestDialog().findViewById<RadioButton>(R.id.rabEnglish).performClick()
        assertEquals(Constants.englishCode, LocaleHelper.getLanguage(app))
        assertEquals("Koshi Province", firstProvinceOnTheEventForm())
    }

    /**
     * Opens a fresh event form, waits until its province spinner's adapter has items, and returns
     * the first one, so it shows which language the names were read in.
     */
    private fun firstProvinceOnTheEventForm(): Any? {
        val form = Robolectric.buildActivity(NewEventActivity::class.java).setup().get()
        val provinces = form.findViewById<Spinner>(R.id.sprProvience)
        waitFor { (provinces.adapter?.count ?: 0) > 0 }
        return provinces.adapter.getItem(0)
    }
}
