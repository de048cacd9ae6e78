package org.elmelix.ims.feature.addevent

import android.annotation.SuppressLint
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.adapter.NumberAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.AgeModel
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.utils.customviews.CustomEditText
import org.elmelix.ims.utils.extensions.addValueToString
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.LocaleHelper

class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(), NewEventView,
        View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcherListener,
        EventFieldAdapter.OnPartnerListChangeListener {

    lateinit var formDbModel: FormDbModel

    private lateinit var ageRangeAdapter: NumberAdapter

    lateinit var bulkData: BaseBulkData

    private lateinit var ageRangeList: MutableList<AgeModel>

    /**
     * These hold the event's coordinates as text and stay empty until a stored point with both
     * values is loaded.
     */
    private var lat = ""
    private var lng = ""


    /**
     * Holds only the ids of the chosen age ranges.
     */
    private lateinit var selectedAgeRange: MutableList<Int>



    // Fills the people-reached fields and the geo point from the stored form model.
    @SuppressLint("SetTextI18n")
    private fun setDataToPeopleReached() {

        // formDbModel is lateinit, so without this check reading it would throw when no stored
        // form has been assigned; in that case the fields are left untouched.
        if (this::formDbModel.isInitialized) {

            val edtTrainer: CustomEditText? = findViewById(R.id.edtTrainer)
            // The elvis turns a null field into an empty box instead of the text "null"; non-null
            // values show as their string form, e.g. 12 becomes "12".
            edtTrainer?.setText("${formDbModel.trainer ?: ""}")

            val edtMaleParticipants: CustomEditText? = findViewById(R.id.edtMaleParticipant)
            edtMaleParticipants?.setText("${formDbModel.maleDirectParticipant ?: ""}")

            val edtFemaleParticipant: CustomEditText? = findViewById(R.id.edtFemaleParticipant)
            edtFemaleParticipant?.setText("${formDbModel.femaleDirectParticipant ?: ""}")

            val edtOtherParticipant: CustomEditText? = findViewById(R.id.edtOtherParticipant)
            edtOtherParticipant?.setText("${formDbModel.otherDirectParticipant ?: ""}")

            val edtBcts: CustomEditText? = findViewById(R.id.edtBcts)
            edtBcts?.setText("${formDbModel.bcts ?: ""}")

            val edtJanajati: CustomEditText? = findViewById(R.id.edtJanajati)
            edtJanajati?.setText("${formDbModel.janajati ?: ""}")

            val edtDalit: CustomEditText? = findViewById(R.id.edtDalit)
            edtDalit?.setText("${formDbModel.dalit ?: ""}")

            val edtOtherMinorities: CustomEditText? = findViewById(R.id.edtOtherMinorities)
            edtOtherMinorities?.setText("${formDbModel.otherMinorities ?: ""}")

            val edtPwdParticipant: CustomEditText? = findViewById(R.id.edtPwdParticipants)
            edtPwdParticipant?.setText("${formDbModel.pwdParticipants ?: ""}")

            val edtIndirectMaleP: CustomEditText? = findViewById(R.id.edtMaleParticipantIndirect)
            edtIndirectMaleP?.setText("${formDbModel.maleInDirectParticipant ?: ""}")

            val edtIndirectFemaleP: CustomEditText? = findViewById(R.id.edtFemaleParticipantIndirect)
            edtIndirectFemaleP?.setText("${formDbModel.femaleInDirectParticipant ?: ""}")

            val edtIndirectOtherP: CustomEditText? = findViewById(R.id.edtOtherParticipantIndirect)
            edtIndirectOtherP?.setText("${formDbModel.otherInDirectParticipant ?: ""}")

            val mobilizedMPeople: CustomEditText? = findViewById(R.id.edtMaleParticipantMobilized)
            mobilizedMPeople?.setText("${formDbModel.mobilizedMale ?: ""}")

            val mobilizedFPeople: CustomEditText? = findViewById(R.id.edtFemaleParticipantMobilized)
            mobilizedFPeople?.setText("${formDbModel.mobilizedFemale ?: ""}")

            val mobilizedOthers: CustomEditText? = findViewById(R.id.edtOtherParticipantMobilized)
            mobilizedOthers?.setText("${formDbModel.mobilizedOther ?: ""}")

            val edtKeyAchievements: CustomEditText? = findViewById(R.id.edtKeyAchievements)
            edtKeyAchievements?.setText("${formDbModel.keyAchievements ?: ""}")

            val edtMajorChallenges: CustomEditText? = findViewById(R.id.edtMajorChallenges)
            edtMajorChallenges?.setText("${formDbModel.majorChallenges ?: ""}")

            val edtSolutionApplied: CustomEditText? = findViewById(R.id.edtSolutionApplied)
            edtSolutionApplied?.setText("${formDbModel.solutionApplied ?: ""}")

            val edtSupportRequired: CustomEditText? = findViewById(R.id.edtSupportRequired)
            edtSupportRequired?.setText("${formDbModel.supportRequired ?: ""}")

            val edtRemarks: CustomEditText? = findViewById(R.id.edtRemarks)
            edtRemarks?.setText("${formDbModel.remarks ?: ""}")

            // The point is shown and kept only when both coordinates are non-empty; otherwise lat
            // and lng keep their earlier values, "" at first.
            if (!formDbModel.lat.isNullOrEmpty() && !formDbModel.lng.isNullOrEmpty()) {
                val txvGeoPoint: TextView? = findViewById(R.id.txvGeoPoint)
                txvGeoPoint?.text = "${formDbModel.lat}, ${formDbModel.lng}"
                lat = formDbModel.lat ?: ""
                lng = formDbModel.lng ?: ""
            }

        }

    }


    // Marks the stored age ranges as selected and shows their names.
    private fun setDataToAgeRange() {
        if (this::formDbModel.isInitialized) {
            // Cleared before refilling so a repeated call does not add the same ids twice.
            selectedAgeRange.clear()
            for (i in 0 until (formDbModel.ageRange?.size ?: 0)) {
                formDbModel.ageRange?.get(i)?.let {
                    selectedAgeRange.add(it.id)
                }
            }

            // Unlike formDbModel, bulkData, selectedAgeRange, ageRangeList and ageRangeAdapter are
            // read without a check, so they must all be set before this runs.
            for (i in 0 until (bulkData.ageRange?.size ?: 0)) {
                // Names are appended in bulkData order, not stored order; an entry with a null id
                // never matches.
                if (selectedAgeRange.contains(bulkData.ageRange?.get(i)?.id)) {
                    // In Nepali the English name is used when nameNepali is null, and an empty
                    // string when both are null.
                    if (LocaleHelper.isNepali(this)) {

                        // Each name is appended to the text already shown, which is not reset
                        // here.
                        findViewById<TextView>(R.id.txvAgeRange)?.let {
                            it.text = addValueToString(
                                it.text.toString(),
                                bulkData.ageRange?.get(i)?.nameNepali ?: bulkData.ageRange?.get(i)?.name ?: ""
                            )
                        }

                    } else {
                        findViewById<TextView>(R.id.txvAgeRange)?.let {
                            it.text = addValueToString(
                                it.text.toString(),
                                bulkData.ageRange?.get(i)?.name ?: ""
                            )
                        }
                    }
                }
            }

            // ageRangeList is not cleared first, so stored entries are added after any already
            // present.
            for (i in 0 until (formDbModel.ageRange?.size ?: 0)) {
                formDbModel.ageRange?.get(i)?.let {
                    ageRangeList.add(it)
                }
                // Called once per stored entry, so with no stored age ranges the adapter is not
                // notified.
                ageRangeAdapter.notifyDataSetChanged()
            }
        }

    }
}
