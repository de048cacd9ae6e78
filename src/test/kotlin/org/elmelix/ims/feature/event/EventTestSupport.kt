package org.elmelix.ims.feature.event

import android.content.Context
import android.support.v7.widget.RecyclerView
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.elmelix.ims.R
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.home.HomeActivity
import org.elmelix.ims.feature.shared.model.form.AgeModel
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.repository.EventRepository
import org.elmelix.ims.onIo
import org.elmelix.ims.signIn
import org.elmelix.ims.waitFor
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Signs fieldstaff in and opens Home, whose first open stores the master data. */
fun openHomeWithMasterData(context: Context): ActivityController<HomeActivity> {
    signIn(context)
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
    waitFor { ShadowToast.getTextOfLatestToast() == context.getString(R.string.data_successfully_synced) }
    return home
}

/** Stores the event through the form's save path (EventRepository.saveEventToDb). */
fun storeEvent(context: Context, event: FormDbModel) {
    EventRepository().saveEventToDb(AppDatabase.getAppDatabase(context), event)
        .subscribeOn(Schedulers.io()).blockingGet()
}

/** Reads the database off the main thread, as Room wants. */
fun <T : Any> readDb(context: Context, read: (AppDatabase) -> T): T =
    onIo { read(AppDatabase.getAppDatabase(context)!!) }

fun photoFile(context: Context, name: String): String =
    File(context.filesDir, name).apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }.absolutePath

private fun age(id: Int, name: String, nep: String?, value: String, slug: String) = AgeModel(id, name, nep, value, slug)

/**
 * An event of fieldstaff (profile 7) as NewEventActivity.getFormData fills it, with the ids of
 * stubs/data.json: Koshi / Morang / Biratnagar / ward 1, community 1 or 2, project 1 / Health /
 * Health camp / Eye check-up, training at the community hall.
 */
fun formEvent(
    formId: Int,
    community: Int = 1,
    sent: Boolean = false,
    createdBy: Int = 7,
    photos: List<String> = emptyList(),
    programType: Int = 1,
    special: Boolean = false
) = FormDbModel(
    formId,
    "Koshi Province-Morang-Biratnagar Metropolitan City-1-" + (if (community == 1) "Shanti Tole" else "Pragati Tole"),
    createdBy, sent, false, "1", 104, 10401, 1, community, listOf(1, 3), programType, null,
    special, false, if (special) listOf(1, 2) else null, if (special) listOf(1, 2) else null,
    1, 1, null, 1, 1, "2026-12-5", "2026-12-6", 1, "Ward office hall", "Trainer $formId",
    5, 4, 1, 10, 4, 3, 2, 1,
    listOf(age(1, "Below 18", "१८ वर्ष मुनि", "6", "below-18"), age(2, "18 to 59", "१८ देखि ५९ वर्ष", "4", "18-59")),
    listOf(
        age(1, "Pregnant women", "गर्भवती महिला", "1", "pregnant-women"),
        age(2, "Single women", "एकल महिला", "0", "single-women"),
        age(3, "Senior citizens", "ज्येष्ठ नागरिक", "0", "senior-citizens")
    ),
    2, listOf(age(2, "Visual", "दृष्टि", "2", "visual")),
    3, 2, 1, 6, 16, 1, 1, 0, 2,
    "Key achievement", "Major challenge", "Solution applied", "Support required", "Remarks $formId",
    photos, null, "26.4525", "87.2718", System.currentTimeMillis()
)

/** Binds every row of a RecyclerView's adapter off screen, as the list would. */
fun <VH : RecyclerView.ViewHolder> RecyclerView.boundRows(): List<VH> {
    @Suppress("UNCHECKED_CAST")
    val adapter = adapter as RecyclerView.Adapter<VH>
    return (0 until adapter.itemCount).map { i ->
        adapter.createViewHolder(this, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }
    }
}
