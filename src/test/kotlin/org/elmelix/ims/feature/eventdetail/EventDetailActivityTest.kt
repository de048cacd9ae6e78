/*
 * Checks how the event detail screen turns a stored event's codes into readable rows. Before each
 * test, master data is loaded through the home screen and the Picasso provider is registered. Each
 * test then stores an event, opens the detail screen with its form id, waits for loading to end
 * and reads the bound rows through Shown, looking up a row by its label text. The cases cover
 * found and unknown codes, Nepali names with an English fallback, a household event without counts
 * or photos, and an unknown form id.
 */
package org.elmelix.ims.feature.eventdetail

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.squareup.picasso.PicassoProvider
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.elmelix.ims.R
import org.elmelix.ims.closeDatabase
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.event.boundRows
import org.elmelix.ims.feature.event.formEvent
import org.elmelix.ims.feature.event.openHomeWithMasterData
import org.elmelix.ims.feature.event.readDb
import org.elmelix.ims.feature.event.storeEvent
import org.elmelix.ims.feature.shared.adapter.eventdetail.EventDetailAdapter
import org.elmelix.ims.feature.shared.adapter.eventdetail.EventDetailsSubTitleAdapter
import org.elmelix.ims.feature.shared.model.request.image.ImageModel
import org.elmelix.ims.utils.constant.Constants
import org.elmelix.ims.utils.util.LocaleHelper
import org.elmelix.ims.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EventDetailActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Registers PicassoProvider under this authority so Picasso can be used when the photo
        // rows bind.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "org.elmelix.ims.com.squareup.picasso")
        // Only the side effect is needed here: the master data that codes are looked up in is
        // stored before any event is opened.
        openHomeWithMasterData(app)
    }

    @After
    fun tearDown() {
        closeDatabase()
    }

    /**
     * Builds the activity with the id under the "formId" extra, the same key the sent-events list
     * passes, and runs it through setup.
     */
    private fun openDetail(formId: Int): EventDetailActivity {
        val intent = Intent(app, EventDetailActivity::class.java).putExtra("formId", formId)
        return Robolectric.buildActivity(EventDetailActivity::class.java, intent).setup().get()
    }

    /** The rows as the list shows them, with a lookup of the first row under a label. */
    private class Shown(val holders: List<EventDetailAdapter.EventDetailsViewHolder>) {
        /**
         * first throws when no row has the label, so a missing row fails the test; has is used
         * where absence is expected.
         */
        fun value(label: String) = holders.first { it.txtTitle!!.text.toString() == label }.txtTitleValue!!.text.toString()
        fun has(label: String) = holders.any { it.txtTitle!!.text.toString() == label }
    }

    /**
     * Waits for the progress overlay to go before reading rows, because the details load
     * asynchronously.
     */
    private fun EventDetailActivity.shown(): Shown {
        waitFor { findViewById<View>(R.id.rllProgress).visibility == View.GONE }
        return Shown(findViewById<RecyclerView>(R.id.rcvEventDetails).boundRows())
    }

    @Test
    fun namesFoundAndNotFoundNestedCountsPhotosAndExit() {
        // Photo URLs are built on the API base URL read from the ims.api.url system property.
        val url = System.getProperty("ims.api.url") + "images/"
        // Community 99 matches no master record, and the partner ids include an unknown id 9 among
        // known ones.
        storeEvent(app, formEvent(10, sent = true).copy(communityNameId = 99, pns = listOf(3, 9, 1))
            .apply { photoUrlList = listOf(ImageModel(1, url + "1-a.jpg"), ImageModel(2, url + "2-b.jpg")) })
        val activity = openDetail(10)
        val shown = activity.shown()

        // Maps each label to its expected text. The unknown community shows N/A, the partner row
        // joins with a comma only the two names that were found, and the male count and photo
        // count appear as plain numbers.
        mapOf(
            R.string.eventlabelProvince to "Koshi Province", R.string.eventlabelDistrict to "Morang",
            R.string.eventlabellocalbodies to "Biratnagar Metropolitan City", R.string.eventlabelWard to "1",
            R.string.eventlabelCommunity to "N/A", R.string.eventlabelPns to "Sunrise Community Trust, Women's Empowerment Forum",
            R.string.eventlabelProject to "Community Health Project", R.string.eventlabelSector to "Health",
            R.string.eventlabelActivityEvent to "Health camp", R.string.eventlabelSubActivityEvent to "Eye check-up",
            R.string.eventlabelProgramType to "Training", R.string.eventlabelVenue to "Community hall",
            R.string.eventlabelTrainername to "Trainer 10", R.string.eventlabelGeoPoint to "26.4525, 87.2718",
            R.string.male_required to "5", R.string.eventlabelAge to "Below 18, 18 to 59",
            R.string.eventlabelRemark to "Remarks 10", R.string.eventlabelSelectPicture to "2"
        ).forEach { (label, value) -> assertEquals(value, shown.value(activity.getString(label))) }

        // The age row carries its own inner list, which pairs each age group with its count.
        val ages = shown.holders.first { it.txtTitle!!.text.toString() == activity.getString(R.string.eventlabelAge) }
        assertEquals(listOf("Below 18 6", "18 to 59 4"), ages.rcvSentEventDetailsInner!!
            .boundRows<EventDetailsSubTitleAdapter.EventDetailsSubTitleTextVH>().map { "${it.txtSubTitle!!.text} ${it.txtSubTitleValue!!.text}" })
        val photos = shown.holders.first { it.txtTitle!!.text.toString() == activity.getString(R.string.eventlabelSelectPicture) }
        val images = photos.rcvSentEventDetailsInner!!.boundRows<EventDetailsSubTitleAdapter.EventDetailsSubTitleVHBase>()
        assertEquals(2, images.size)
        // Each of the two photos is bound as an image row with its delete control hidden.
        assertTrue(images.all { it is EventDetailsSubTitleAdapter.EventDetailsSubTitleImageVH && it.rllDelete!!.visibility == View.GONE })

        activity.findViewById<View>(R.id.btnExit).performClick()
        // The exit button finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSavedCodeNoLongerInTheMasterDataLeavesItsRowEmptyAndTheRestShown() {
        // Each event carries exactly one code that is not in the master data: the province,
        // district, project or sector.
        listOf(
            formEvent(20, sent = true).copy(province = "9") to R.string.eventlabelProvince,
            formEvent(21, sent = true).copy(district = 999) to R.string.eventlabelDistrict,
            formEvent(22, sent = true).copy(project = 99) to R.string.eventlabelProject,
            formEvent(23, sent = true).copy(sector = 99) to R.string.eventlabelSector
        ).forEach { (event, label) ->
            storeEvent(app, event)
            val activity = openDetail(event.formId)
            val shown = activity.shown()
            // The unresolved row reads N/A while other rows, such as the remark, still show, so
            // one failed lookup does not stop the rest of the screen.
            assertEquals("N/A", shown.value(activity.getString(label)))
            assertEquals("Remarks ${event.formId}", shown.value(activity.getString(R.string.eventlabelRemark)))
        }
    }

    @Test
    fun nepaliNamesWithAndWithoutANepaliName() {
        // Runs on the io scheduler and blocks until the changed bulk data is stored, so partner 3
        // already has no Nepali name when the event is opened.
        Completable.fromAction {
            val dao = AppDatabase.getAppDatabase(app)!!.appDao()
            val bulk = dao.getBulk().blockingGet()
            dao.insertBulkData(bulk.copy(partners = bulk.partners!!.map { if (it.id == 3) it.copy(nameNepali = null) else it }))
        }.subscribeOn(Schedulers.io()).blockingAwait()
        storeEvent(app, formEvent(11, sent = true))
        // The language is stored before the activity is built, so the detail screen starts in
        // Nepali.
        LocaleHelper.setLanguage(app, Constants.nepaliCode)
        val activity = openDetail(11)
        val shown = activity.shown()

        assertEquals("कोशी प्रदेश", shown.value(activity.getString(R.string.eventlabelProvince)))
        assertEquals("विराटनगर महानगरपालिका", shown.value(activity.getString(R.string.eventlabellocalbodies)))
        // The partner whose Nepali name was cleared falls back to its English name, while the
        // other partner keeps its Nepali name in the same joined row.
        assertEquals("सूर्योदय सामुदायिक ट्रस्ट, Women's Empowerment Forum", shown.value(activity.getString(R.string.eventlabelPns)))
        assertEquals("सामुदायिक स्वास्थ्य परियोजना", shown.value(activity.getString(R.string.eventlabelProject)))
        assertEquals("आँखा जाँच", shown.value(activity.getString(R.string.eventlabelSubActivityEvent)))
        assertEquals("तालिम", shown.value(activity.getString(R.string.eventlabelProgramType)))
        // Age group labels are translated as well.
        assertEquals("१८ वर्ष मुनि, १८ देखि ५९ वर्ष", shown.value(activity.getString(R.string.eventlabelAge)))
    }

    @Test
    fun aHouseholdEventShowsNoCountsAndNoPhotos() {
        // A household event with program type 4, with every count, age, reach, achievement and
        // photo field set to null.
        storeEvent(app, formEvent(12, sent = true, programType = 4).copy(
            isHousehold = true, photoList = null, maleDirectParticipant = null, femaleDirectParticipant = null,
            otherDirectParticipant = null, totalDirectParticipant = null, bcts = null, janajati = null, dalit = null,
            otherMinorities = null, ageRange = null, others = null, pwdParticipants = null, pwdTypes = null,
            maleInDirectParticipant = null, femaleInDirectParticipant = null, otherInDirectParticipant = null,
            totalInDirectParticipant = null, totalPeopleReached = null, keyAchievements = null,
            majorChallenges = null, solutionApplied = null, supportRequired = null
        ))
        val activity = openDetail(12)
        val shown = activity.shown()

        assertEquals("Household visit", shown.value(activity.getString(R.string.eventlabelProgramType)))
        // Rows whose fields are null are still built and read N/A.
        listOf(R.string.male_required, R.string.total_required, R.string.eventlabelAge, R.string.eventlabelTotalReach,
            R.string.eventlabelkeyAchievements).forEach { assertEquals("N/A", shown.value(activity.getString(it))) }
        assertEquals("Remarks 12", shown.value(activity.getString(R.string.eventlabelRemark)))
        // No photo row is built at all for this event.
        assertTrue(!shown.has(activity.getString(R.string.eventlabelSelectPicture)))
    }

    @Test
    fun anUnknownFormIdShowsTheLoadErrorAndCloses() {
        storeEvent(app, formEvent(13, sent = true))
        // No stored event has form id 99.
        val activity = openDetail(99)
        // The screen closes itself after the failed lookup; waitFor is needed because the lookup
        // runs asynchronously.
        waitFor { activity.isFinishing }
        assertEquals(app.getString(R.string.form_load_error), ShadowToast.getTextOfLatestToast())
        // The failed lookup leaves the stored event in place.
        assertEquals(listOf(13), readDb(app) { it.appDao().getEventsFromDbForUser(7, true).blockingGet().map { e -> e.formId } })
    }
}
