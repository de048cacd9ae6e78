package org.elmelix.ims.feature.addevent

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import java.util.Calendar
import java.util.Locale
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.adapter.ImageAdapter
import org.elmelix.ims.feature.shared.adapter.NumberAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.AgeModel
import org.elmelix.ims.utils.customviews.CustomEditText
import org.elmelix.ims.utils.extensions.toDate
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.GenericTextWatcher
import org.elmelix.ims.utils.util.LocaleHelper

class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(), NewEventView,
    View.OnClickListener, AdapterView.OnItemSelectedListener,
    TextWatcherListener, EventFieldAdapter.OnPartnerListChangeListener {

    // Age range
    private lateinit var ageRangeList: List<AgeModel>
    private lateinit var ageRangeAdapter: NumberAdapter

    // Pwd Types
    private lateinit var pwdTypesList: List<AgeModel>
    private lateinit var pwdTypesAdapter: NumberAdapter

    // Images
    internal lateinit var imagesList: List<File>
    internal lateinit var imageAdapter: ImageAdapter

    // Others
    private lateinit var othersList: List<AgeModel>
    private lateinit var othersAdapter: NumberAdapter

    /**
     * An empty string means no date has been picked yet.
     */
    private var startDate = ""
    private var endDate = ""

    /**
     * Passed to saveFormToDb so the presenter knows whether this form edits an existing event.
     */
    private var isEditType = false

    private fun initRecyclerViews() {
        // Age Range
        findViewById<RecyclerView>(R.id.rcvAgeRange)?.layoutManager = LinearLayoutManager(this)
        ageRangeList = ArrayList()
        ageRangeAdapter = NumberAdapter(this, ageRangeList)
        findViewById<RecyclerView>(R.id.rcvAgeRange)?.adapter = ageRangeAdapter

        // Pwd Types
        findViewById<RecyclerView>(R.id.rcvPwdTypes)?.layoutManager = LinearLayoutManager(this)
        pwdTypesList = ArrayList()
        pwdTypesAdapter = NumberAdapter(this, pwdTypesList)
        findViewById<RecyclerView>(R.id.rcvPwdTypes)?.adapter = pwdTypesAdapter

        // Photos
        findViewById<RecyclerView>(R.id.rcvPhoto)?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        imagesList = ArrayList()
        // Removes the image at the given position
        imageAdapter = ImageAdapter(imagesList) { position: Int ->
            (imagesList as? MutableList<File>)?.removeAt(position)
            // Redraws the whole list because every photo after the removed one shifts up by one
            // position.
            imageAdapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.rcvPhoto)?.adapter = imageAdapter

        // Others
        findViewById<RecyclerView>(R.id.rcvOther)?.layoutManager = LinearLayoutManager(this)
        othersList = ArrayList()
        othersAdapter = NumberAdapter(this, othersList)
        findViewById<RecyclerView>(R.id.rcvOther)?.adapter = othersAdapter
    }

    /**
     * Each watcher carries its field's id, so the single callback on this activity can tell which
     * count changed.
     */
    private fun initTextWatcher() {
        //Male
        findViewById<CustomEditText>(R.id.edtMaleParticipant)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtMaleParticipant).id,
                this
            )
        )
        //Female
        findViewById<CustomEditText>(R.id.edtFemaleParticipant)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtFemaleParticipant).id,
                this
            )
        )
        //Others
        findViewById<CustomEditText>(R.id.edtOtherParticipant)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtOtherParticipant).id,
                this
            )
        )

        //Indirect
        //Male
        findViewById<CustomEditText>(R.id.edtMaleParticipantIndirect)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtMaleParticipantIndirect).id,
                this
            )
        )
        //Female
        findViewById<CustomEditText>(R.id.edtFemaleParticipantIndirect)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtFemaleParticipantIndirect).id,
                this
            )
        )
        //Others
        findViewById<CustomEditText>(R.id.edtOtherParticipantIndirect)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtOtherParticipantIndirect).id,
                this
            )
        )

        //Mobilized
        //Male
        findViewById<CustomEditText>(R.id.edtMaleParticipantMobilized)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtMaleParticipantMobilized).id,
                this
            )
        )
        //Female
        findViewById<CustomEditText>(R.id.edtFemaleParticipantMobilized)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtFemaleParticipantMobilized).id,
                this
            )
        )
        //Others
        findViewById<CustomEditText>(R.id.edtOtherParticipantMobilized)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtOtherParticipantMobilized).id,
                this
            )
        )

        // The direct and indirect total fields are watched as well, so edits to them also reach
        // the callback.
        findViewById<CustomEditText>(R.id.edtTotalParticipant)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtTotalParticipant).id,
                this
            )
        )
        findViewById<CustomEditText>(R.id.edtTotalParticipantIndirect)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtTotalParticipantIndirect).id,
                this
            )
        )
    }

    /**
     * Suppresses the lint warning for text built in code rather than from resources.
     */
    @SuppressLint("SetTextI18n")
    private fun showDatePicker(target: TextView) {
        val cal = Calendar.getInstance()

        // The target is matched against the start and end date views, so this picker serves both
        // fields.
        if (target == findViewById<TextView>(R.id.txvStartDate)) {
            if (startDate.isNotEmpty())
                // Opens the picker on the date chosen earlier; with nothing chosen it starts on
                // today.
                cal.time = startDate.toDate()
        } else if (target == findViewById<TextView>(R.id.txvEndDate)) {
            if (endDate.isNotEmpty())
                cal.time = endDate.toDate()
        }

        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val formattedYear = String.format("%02d", year)
            // DatePicker months are zero-based, so index 0 (January) becomes "01" for display.
            val month = String.format("%02d", monthOfYear + 1)
            val day = String.format("%02d", dayOfMonth)
            val dateView = "$formattedYear-$month-$day"

            val monthString: String
            // Builds the zero-padded month for the stored date, e.g. month index 8 gives "09" and
            // index 10 gives "11".
            if ((monthOfYear + 1) < 10) {
                monthString = "0" + (monthOfYear + 1)
            } else {
                monthString = "" + (monthOfYear + 1)
            }

            if (target == findViewById<TextView>(R.id.txvStartDate)) {
                findViewById<TextView>(R.id.txvStartDate)?.let { it.text = String.format(Locale.getDefault(), dateView) }
                // The stored date pads the month but keeps the day as picked: month index 2 and
                // day 5 give "-03-5" here, while the label shows "-03-05".
                startDate = "$year-$monthString-$dayOfMonth"
            } else if (target == findViewById<TextView>(R.id.txvEndDate)) {
                findViewById<TextView>(R.id.txvEndDate)?.let { it.text = String.format(Locale.getDefault(), dateView) }
                endDate = "$year-$monthString-$dayOfMonth"
            }
        }

        DatePickerDialog(
            this,
            dateSetListener,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun saveForm() {
        showLoading()
        // Other-sector input is sent only while its section is visible on screen.
        val otherSector = (findViewById<LinearLayout>(R.id.lnlOtherSector)?.visibility == View.VISIBLE)
        // Sub-activity input is sent only while its section is visible on screen.
        val isSubActivityShown = (findViewById<LinearLayout>(R.id.lnlSubActivity)?.visibility == View.VISIBLE)
        // The Nepali flag tells the presenter which locale the form was filled in.
        presenter?.saveFormToDb(this, isEditType, getFormData(), otherSector, isSubActivityShown, LocaleHelper.isNepali(this))
    }
}
