package org.elmelix.ims.feature.addevent

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.elmelix.ims.R
import org.elmelix.ims.StubServer
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.auth.SignInActivity
import org.elmelix.ims.feature.home.HomeActivity
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.preference.AuthPreference
import org.elmelix.ims.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

val app get() = RuntimeEnvironment.getApplication()

/** Signs fieldstaff in on the sign-in screen and opens Home, whose first open stores the master data. */
fun openHome(): HomeActivity {
    StubServer.start()
    val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
    signIn.type(R.id.edtUsername, "fieldstaff")
    signIn.type(R.id.edtPassword, "fieldstaff123")
    signIn.findViewById<View>(R.id.btnSignIn).performClick()
    waitFor { AuthPreference.getUserLoggedIn(signIn) }
    val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(signIn).nextStartedActivity).setup().get()
    val synced = home.getString(R.string.data_successfully_synced)
    waitFor { lastToast() == synced }
    return home
}

/** Taps lylAddEvent and waits until the form is filled from the stored master data. */
fun HomeActivity.openForm(): NewEventActivity {
    findViewById<View>(R.id.lylAddEvent).performClick()
    val form = Robolectric.buildActivity(NewEventActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()
    waitFor { form.findViewById<Spinner>(R.id.sprCommunity).count > 0 }
    settle()
    return form
}

/** Runs the main looper a second on: layouts, spinner callbacks and the form's 500 ms posts. */
fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    settle()
}

fun Activity.select(spinnerId: Int, position: Int) {
    findViewById<Spinner>(spinnerId).setSelection(position)
    settle()
}

fun Activity.items(spinnerId: Int): List<String> =
    findViewById<Spinner>(spinnerId).let { s -> (0 until s.count).map { s.adapter.getItem(it).toString() } }

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Activity.type(id: Int, value: String) = findViewById<EditText>(id).setText(value)

fun Activity.shown(id: Int): Boolean = findViewById<View>(id).visibility == View.VISIBLE

/** Opens the multi-select dialog of textId, ticks the rows at positions and presses OK. */
fun Activity.choose(textId: Int, vararg positions: Int) {
    click(textId)
    val dialog = latestDialog()
    val rows = dialog.findViewById<RecyclerView>(R.id.rcvFieldValues)
    positions.forEach { rows.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
    dialog.findViewById<View>(R.id.txvDialogOk).performClick()
    settle()
}

/** Taps save and waits until the stored event has taken the form back to Home. */
fun Activity.saveAndLeave() {
    click(R.id.btnSaveEvent)
    waitFor { isFinishing }
}

/** Picks year-month(0-based)-day in the date picker of textId. */
fun Activity.pickDate(textId: Int, year: Int, month: Int, day: Int) {
    click(textId)
    val picker = latestDialog() as DatePickerDialog
    picker.updateDate(year, month, day)
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    settle()
}

private fun Activity.rows(rcvId: Int): List<View> =
    findViewById<RecyclerView>(rcvId).let { r -> (0 until r.adapter!!.itemCount).map { r.findViewHolderForAdapterPosition(it)!!.itemView } }

/** The titles of the count rows (NumberAdapter) of rcvId. */
fun Activity.rowTitles(rcvId: Int): List<String> = rows(rcvId).map { it.findViewById<TextView>(R.id.txvTitle).text.toString() }

/** Types the values into the count rows of rcvId. */
fun Activity.counts(rcvId: Int, vararg values: String) =
    rows(rcvId).forEachIndexed { i, row -> row.findViewById<EditText>(R.id.edtNumber).setText(values[i]) }

/** Fills what a training (the preselected programme) needs: partners 1 and 3, dates 10 to 12 March, 5 participants. */
fun Activity.fillValidForm() {
    choose(R.id.txvPns, 0, 2)
    pickDate(R.id.txvStartDate, 2026, 2, 10)
    pickDate(R.id.txvEndDate, 2026, 2, 12)
    type(R.id.edtVenueDetails, "Ward office hall")
    type(R.id.edtTrainer, "Ram Thapa")
    listOf(R.id.edtMaleParticipant to "3", R.id.edtFemaleParticipant to "2", R.id.edtOtherParticipant to "0",
        R.id.edtBcts to "2", R.id.edtJanajati to "2", R.id.edtDalit to "1", R.id.edtOtherMinorities to "0",
        R.id.edtKeyAchievements to "Trained", R.id.edtMajorChallenges to "Rain", R.id.edtSolutionApplied to "Tent",
        R.id.edtSupportRequired to "None", R.id.edtRemarks to "Good").forEach { (id, value) -> type(id, value) }
    counts(R.id.rcvOther, "1", "0", "0")
    settle()
}

/** fieldstaff's (profile 7) unsent events, read off the main thread as Room wants. */
fun unsentEvents(): List<FormDbModel> {
    var events: List<FormDbModel>? = null
    Thread { events = AppDatabase.getAppDatabase(app)!!.appDao().getEventsFromDbForUser(7, false).blockingGet() }
        .apply { start() }.join()
    return events!!
}

/** A real JPEG of the given size, as a gallery or camera app hands over. */
fun jpeg(width: Int, height: Int): ByteArray =
    ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
