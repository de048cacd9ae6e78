package org.elmelix.ims.feature.addevent

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.adapter.ImageAdapter
import org.elmelix.ims.feature.shared.adapter.NumberAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.AgeModel
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.utils.extensions.addValueToString
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.LocaleHelper
import java.io.File

class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(), NewEventView, View.OnClickListener,
    AdapterView.OnItemSelectedListener, TextWatcherListener, EventFieldAdapter.OnPartnerListChangeListener {

    lateinit var bulkData: BaseBulkData
    lateinit var imagesList: MutableList<File>
    lateinit var formDbModel: FormDbModel
    lateinit var imageAdapter: ImageAdapter

    private lateinit var pwdTypesList: MutableList<AgeModel>
    private lateinit var pwdTypesAdapter: NumberAdapter
    private lateinit var selectedPwds: MutableList<Int>

    private fun setDataToPWDType() {
        // lateinit formDbModel may never be set; reading it unset would throw, so this fills
        // nothing until a form model exists.
        if (this::formDbModel.isInitialized) {
            // Cleared first so ids from an earlier call don't linger and mark extra types.
            selectedPwds.clear()
            for (item in 0 until (formDbModel.pwdTypes?.size ?: 0)) {
                formDbModel.pwdTypes?.get(item)?.id?.let { selectedPwds.add(it) }
            }
            for (item in 0 until (bulkData.pwdTypes?.size ?: 0)) {
                // Only bulk types whose id was saved on the form are appended to the label, in
                // bulk list order.
                if (selectedPwds.contains(bulkData.pwdTypes?.get(item)?.id)) {
                    // In Nepali the Nepali name is used, falling back to the English name, then to
                    // an empty value.
                    if (LocaleHelper.isNepali(this)) {
                        findViewById<TextView>(R.id.txvPwdTypes)?.text =
                            findViewById<TextView>(R.id.txvPwdTypes)?.text.toString()
                                .addValueToString(bulkData.pwdTypes?.get(item)?.nameNepali
                                    ?: bulkData.pwdTypes?.get(item)?.name ?: "")
                    } else {
                        findViewById<TextView>(R.id.txvPwdTypes)?.text =
                            findViewById<TextView>(R.id.txvPwdTypes)?.text.toString()
                                .addValueToString(bulkData.pwdTypes?.get(item)?.name
                                    ?: "")
                    }
                }
            }

            for (item in 0 until (formDbModel.pwdTypes?.size ?: 0)) {
                formDbModel.pwdTypes?.get(item)?.let { pwdTypesList.add(it) }
                pwdTypesAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun setDataToPhotos() {
        if (this::formDbModel.isInitialized) {
            // Cleared before refilling so repeated calls don't add the same photos twice.
            imagesList.clear()
            for (item in 0 until (formDbModel.photoList?.size ?: 0)) {
                // Saved paths whose file no longer exists on disk are left out of the gallery.
                if (File(formDbModel.photoList?.get(item)).exists()) {
                    imagesList.add(File((formDbModel.photoList?.get(item))))
                }
            }
            imageAdapter.notifyDataSetChanged()
        }
    }

    // Household programs hide the photo, participant and outcome sections.
    private fun updateViewIfHouseHold() {
        // Uses the spinner position as an index into bulkData.programType, so both must list
        // programs in the same order.
        val isHouseHold =
            bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isHousehold
        // Only 1 counts as household; a null program list, null flag or any other value shows
        // every section.
        if (isHouseHold == 1) {
            findViewById<RelativeLayout>(R.id.rllPhoto)?.visibility = View.GONE
            findViewById<TextView>(R.id.txvParticipantsTitle)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnlPeopleDirect)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnlPeopleInDirect)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnlKeyAchievements)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnlMajorChallenges)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnlSolutionApplied)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnlSupport)?.visibility = View.GONE
            findViewById<TextView>(R.id.txvComments)?.text = getString(R.string.eventlabelRemark)
        } else {
            findViewById<RelativeLayout>(R.id.rllPhoto)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txvParticipantsTitle)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnlPeopleDirect)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnlPeopleInDirect)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnlKeyAchievements)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnlMajorChallenges)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnlSolutionApplied)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnlSupport)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txvComments)?.text = getString(R.string.other_comments)
        }
    }

    /**
     * Required by OnItemSelectedListener; clearing the selection changes nothing here.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
