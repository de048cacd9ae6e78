package org.elmelix.ims.feature.addevent

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.utils.extensions.addValueToString
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.LocaleHelper

class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(),
        NewEventView,
        View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        TextWatcherListener,
        EventFieldAdapter.OnPartnerListChangeListener {

    /** for bulk data */
    lateinit var bulkData: BaseBulkData

    lateinit var formDbModel: FormDbModel

    private lateinit var projectLinkList: List<ProjectLink>
    private lateinit var subActivityList: MutableList<String>
    private lateinit var subActivityAdapter: ArrayAdapter<String>

    private var startDate = ""
    private var endDate = ""

    private lateinit var selectedPartners: MutableList<Int>

    // Fills the sub-activity spinner for the selected project, sector and activity,
    // and restores the saved sub-activity selection when a form is loaded
    private fun setDataToSubActivity() {
        // The sector and activity lookups return null when their data is missing, which leaves the
        // sub-activity spinner empty.
        val subActivities = projectLinkList[findViewById<Spinner>(R.id.sprProject)!!.selectedItemPosition]
                .sectors.data?.get(findViewById<Spinner>(R.id.sprSectors)!!.selectedItemPosition)?.sectorDetail?.data
                ?.activities?.data?.get(findViewById<Spinner>(R.id.sprActivityEvents)!!.selectedItemPosition)?.subActivitiesLink?.data

        // Cleared first so entries from a previously selected activity do not remain.
        subActivityList.clear()
        // One entry is added per sub-activity, even with no name, so spinner positions match
        // indices in subActivities when restoring the selection below.
        for (i in 0 until (subActivities?.size ?: 0)) {
            subActivityList.add(
                    if (LocaleHelper.isNepali(this))
                        subActivities?.get(i)?.nameNepali ?: subActivities?.get(i)?.title ?: ""
                    else subActivities?.get(i)?.title ?: ""
            )
        }
        findViewById<Spinner>(R.id.sprSubActivityEvents)?.adapter = subActivityAdapter

        // Reading formDbModel before it is assigned would throw, so this step is skipped when no
        // saved form is set.
        if (::formDbModel.isInitialized) {
            formDbModel.subActivity?.let { subactivity ->
                subActivities?.let { subActivity ->
                    if (subActivity.isNotEmpty()) {
                        // If the saved sub-activity id is not in the list, the first entry is
                        // selected.
                        var pos = 0
                        for (i in 0 until subActivity.size) {
                            if (subActivity[i].id == subactivity) {
                                pos = i
                                break
                            }
                        }
                        findViewById<Spinner>(R.id.sprSubActivityEvents)?.setSelection(pos)
                    }
                }
            }
        }
    }

    // Appends the names of the saved partners to the partner text view
    private fun setDataToPNS() {
        if (::formDbModel.isInitialized) {

            // Cleared first so repeated calls do not duplicate partner ids.
            selectedPartners.clear()
            formDbModel.pns?.let { list ->
                selectedPartners.addAll(list)
            }

            for (i in 0 until (bulkData.partners?.size ?: 0)) {
                // A partner with a null id never matches, because selectedPartners holds only
                // non-null ids.
                if (selectedPartners.contains(bulkData.partners?.get(i)?.id)) {
                    if (LocaleHelper.isNepali(this))
                        findViewById<TextView>(R.id.txvPns)?.let { textView ->
                            textView.text = addValueToString(
                                    findViewById<TextView>(R.id.txvPns)?.text.toString(), bulkData.partners?.get(i)?.nameNepali ?: bulkData.partners?.get(i)?.name ?: ""
                            )
                        }

                    else
                        findViewById<TextView>(R.id.txvPns)?.let { textView ->
                            textView.text = addValueToString(
                                    findViewById<TextView>(R.id.txvPns)?.text.toString(),
                                    bulkData.partners?.get(i)?.name ?: ""
                            )
                        }
                }
            }
        }
    }

    /**
     * Restores saved start and end dates to both the fields and the text views; a missing date
     * becomes an empty string.
     */
    private fun setDataToDate() {
        if (::formDbModel.isInitialized) {
            startDate = formDbModel.startDate ?: ""
            endDate = formDbModel.endDate ?: ""

            findViewById<TextView>(R.id.txvStartDate)?.let { textView ->
                textView.text = formDbModel.startDate ?: ""
            }

            findViewById<TextView>(R.id.txvEndDate)?.let { textView ->
                textView.text = formDbModel.endDate ?: ""
            }
        }
    }
}
